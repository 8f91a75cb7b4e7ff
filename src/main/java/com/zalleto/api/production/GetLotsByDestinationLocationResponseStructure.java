package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetLotsByDestinationLocationResponse_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetLotsByDestinationLocationResponse_Structure">
 *   &lt;complexContent>
 *     &lt;extension base="{http://api.zalleto.com/api/Production/Schema/}AbstractResponse_Structure">
 *       &lt;sequence>
 *         &lt;element name="Lots" type="{http://api.zalleto.com/api/Production/Schema/}Lots_Structure" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetLotsByDestinationLocationResponse_Structure", propOrder = {
    "lots"
})
public class GetLotsByDestinationLocationResponseStructure
    extends AbstractResponseStructure
{

    // Lots is optional, so this field stays null when the response has no Lots element. Callers
    // must check for null before reading the lots.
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
        // May return null; it is not replaced by an empty structure.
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
