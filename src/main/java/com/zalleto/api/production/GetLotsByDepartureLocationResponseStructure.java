package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetLotsByDepartureLocationResponse_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetLotsByDepartureLocationResponse_Structure">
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
@XmlType(name = "GetLotsByDepartureLocationResponse_Structure", propOrder = {
    "lots"
})
public class GetLotsByDepartureLocationResponseStructure
    extends AbstractResponseStructure
{

    // Lots is optional. An empty result may come back with no Lots element at all, which leaves
    // this field null rather than holding an empty structure.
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
        // Null when no Lots element was sent, so check before use.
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
