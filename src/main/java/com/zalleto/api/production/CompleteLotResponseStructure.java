package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Provides the deserialization information for the CompleteLotResponse structure.
 * 
 * 
 * <p>Java class for CompleteLotResponse_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CompleteLotResponse_Structure">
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
@XmlType(name = "CompleteLotResponse_Structure", propOrder = {
    "lot"
})
public class CompleteLotResponseStructure
    extends AbstractResponseStructure
{

    // Marked required, but unmarshalling does not enforce it by default. getLot can therefore
    // return null if a reply arrives without a Lot element, so check the value before using it.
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
