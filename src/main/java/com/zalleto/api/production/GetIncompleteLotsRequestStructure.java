package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for GetIncompleteLotsRequest_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetIncompleteLotsRequest_Structure">
 *   &lt;complexContent>
 *     &lt;extension base="{http://api.zalleto.com/api/Production/Schema/}AbstractRequest_Structure">
 *       &lt;sequence>
 *         &lt;element name="LotDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetIncompleteLotsRequest_Structure", propOrder = {
    "lotDate"
})
public class GetIncompleteLotsRequestStructure
    extends AbstractRequestStructure
{

    // LotDate is required by the schema, but the setter accepts null. Marshalling with a null
    // lotDate leaves the element out, and the XML no longer matches the schema sequence.
    @XmlElement(name = "LotDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar lotDate;

    /**
     * Gets the value of the lotDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLotDate() {
        return lotDate;
    }

    /**
     * Sets the value of the lotDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLotDate(XMLGregorianCalendar value) {
        // The caller's calendar object is kept as is. Later changes to that object also change
        // this request.
        this.lotDate = value;
    }

}
