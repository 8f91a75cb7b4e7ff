/*
 * Response holding a single Lot element of type LotStructure, required in the schema though the
 * setter accepts null. A null lot is omitted when the response is marshalled.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCompleteLotResponse_Structure", propOrder = {"lot"})
public class GetCompleteLotResponseStructure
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
