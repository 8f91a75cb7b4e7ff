/*
 * Response holding an optional Lots element of type LotsStructure. A null lots field is left out
 * on marshalling, and getLots returns it as is, possibly null.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindIncompleteLotsResponse_Structure", propOrder = {"lots"})
public class FindIncompleteLotsResponseStructure
        extends AbstractResponseStructure {

    @XmlElement(name = "Lots")
    protected LotsStructure lots;

    public LotsStructure getLots() {
        return lots;
    }

    public void setLots(LotsStructure value) {
        this.lots = value;
    }

}
