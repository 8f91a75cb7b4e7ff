/*
 * Wraps an optional Lots element of type LotsStructure in a find-complete-lots response. When lots
 * is null the element is omitted, and the getter returns null rather than creating one.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindCompleteLotsResponse_Structure", propOrder = {"lots"})
public class FindCompleteLotsResponseStructure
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
