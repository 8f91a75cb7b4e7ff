package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetIncompleteLotResponse_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetIncompleteLotResponse_Structure">
 *   &lt;complexContent>
 *     &lt;extension base="{http://api.zalleto.com/api/Production/Schema/}AbstractResponse_Structure">
 *       &lt;sequence>
 *         &lt;element name="Lot" type="{http://api.zalleto.com/api/Production/Schema/}Lot_Structure"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetIncompleteLotResponse_Structure", propOrder = {
    "lot"
})
public class GetIncompleteLotResponseStructure
    extends AbstractResponseStructure
{

    // The Lot element is marked required, but JAXB fills this field straight from the XML and does
    // not reject a missing element unless schema validation is on. The field can therefore still
    // be null after unmarshalling.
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
        // Returns the held instance, not a copy, so changes to it alter this response.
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
