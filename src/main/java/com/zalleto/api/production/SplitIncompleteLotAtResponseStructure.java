package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SplitIncompleteLotAtResponse_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SplitIncompleteLotAtResponse_Structure", propOrder = {
    "lots"
})
public class SplitIncompleteLotAtResponseStructure
    extends AbstractResponseStructure
{

    // Lots wraps the list of lots in its own element. It is optional, so getLots may return null,
    // while LotsStructure.getLot never does.
    @XmlElement(name = "Lots")
    protected LotsStructure lots;

    /**
     * Gets the value of the lots property.
     * 
     * @return
     *     possible object is
     *     {@link LotsStructure }
     *     
     */
    public LotsStructure getLots() {
        return lots;
    }

    /**
     * Sets the value of the lots property.
     * 
     * @param value
     *     allowed object is
     *     {@link LotsStructure }
     *     
     */
    public void setLots(LotsStructure value) {
        this.lots = value;
    }

}
