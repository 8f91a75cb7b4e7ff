package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Provides the deserialization information for the CreateCompleteLotResponse structure.
 * 
 * 
 * <p>Java class for CreateCompleteLotResponse_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CreateCompleteLotResponse_Structure">
 *   &lt;complexContent>
 *     &lt;extension base="{http://api.zalleto.com/api/}AbstractResponse_Structure">
 *       &lt;sequence>
 *         &lt;element ref="{http://api.zalleto.com/api/}Lot"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateCompleteLotResponse_Structure", propOrder = {
    "lot"
})
public class CreateCompleteLotResponseStructure
    extends AbstractResponseStructure
{

    // Marked required, but unmarshalling does not enforce it by default. getLot can still return
    // null when the response lacks a Lot element, so callers should not assume a value.
    @XmlElement(name = "Lot", required = true)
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
