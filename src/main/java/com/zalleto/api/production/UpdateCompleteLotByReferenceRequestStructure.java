package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UpdateCompleteLotByReferenceRequest_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateCompleteLotByReferenceRequest_Structure", propOrder = {
    "lotReference",
    "lot"
})
public class UpdateCompleteLotByReferenceRequestStructure
    extends AbstractRequestStructure
{

    // propOrder writes LotReference before Lot. Both are required in the schema, but neither
    // setter rejects null.
    @XmlElement(name = "LotReference", required = true)
    protected String lotReference;
    // Same element name and type as in UpdateIncompleteLotByReferenceRequestStructure. Only the
    // request type name tells the two operations apart.
    @XmlElement(name = "Lot", required = true)
    protected LotStructure lot;

    /**
     * Gets the value of the lotReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLotReference() {
        return lotReference;
    }

    /**
     * Sets the value of the lotReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLotReference(String value) {
        this.lotReference = value;
    }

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
