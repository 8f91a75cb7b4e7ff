/*
 * Response carrying one Lot element of type LotStructure, marked required in the schema. The
 * setter still accepts null, and a null lot is simply not written when marshalled.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCompleteLotByReferenceResponse_Structure", propOrder = {"lot"})
public class GetCompleteLotByReferenceResponseStructure
        extends AbstractResponseStructure {

    @XmlElement(name = "Lot", required = true)
    protected LotStructure lot;

    public LotStructure getLot() {
        return lot;
    }

    public void setLot(LotStructure value) {
        this.lot = value;
    }

}
