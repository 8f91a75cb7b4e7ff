package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreateCompleteLotRequest_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CreateCompleteLotRequest_Structure">
 *   &lt;complexContent>
 *     &lt;extension base="{http://api.zalleto.com/api/}AbstractRequest_Structure">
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
@XmlType(name = "CreateCompleteLotRequest_Structure", propOrder = {
    "lot"
})
public class CreateCompleteLotRequestStructure
    extends AbstractRequestStructure
{

    // The only element of this request, and mandatory in the schema. Marshalling does not check
    // required, so a null lot is simply left out of the request instead of failing here.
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
