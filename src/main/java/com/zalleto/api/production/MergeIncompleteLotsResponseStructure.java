package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MergeIncompleteLotsResponse_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MergeIncompleteLotsResponse_Structure", propOrder = {
    "lot"
})
public class MergeIncompleteLotsResponseStructure
    extends AbstractResponseStructure
{

    // Lot is optional here, unlike the required Lot of UpdateCompleteLotResponseStructure, so
    // getLot can return null for a response without one.
    @XmlElement(name = "Lot")
    protected LotStructure lot;

    /**
     * Gets the value of the lot property.
     * 
     * @return
     *     possible object is
     *     {@link LotStructure }
     *     
     */
    public LotStructure getLot() {
        return lot;
    }

    /**
     * Sets the value of the lot property.
     * 
     * @param value
     *     allowed object is
     *     {@link LotStructure }
     *     
     */
    public void setLot(LotStructure value) {
        this.lot = value;
    }

}
