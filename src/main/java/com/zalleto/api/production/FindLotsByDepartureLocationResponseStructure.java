/*
 * Response for a departure-location search holding an optional Lots element. When lots is null the
 * element is not written and getLots returns null, so callers must check before reading lots.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindLotsByDepartureLocationResponse_Structure", propOrder = {"lots"})
public class FindLotsByDepartureLocationResponseStructure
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
