package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for GetSummaryByLotRequest_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetSummaryByLotRequest_Structure">
 *   &lt;complexContent>
 *     &lt;extension base="{http://api.zalleto.com/api/Production/Schema/}AbstractRequest_Structure">
 *       &lt;sequence>
 *         &lt;element name="LotDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="ReadLocation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LotNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetSummaryByLotRequest_Structure", propOrder = {
    "lotDate",
    "readLocation",
    "lotNumber"
})
public class GetSummaryByLotRequestStructure
    extends AbstractRequestStructure
{

    // The required elements are written in the order LotDate, ReadLocation, LotNumber, as listed
    // in propOrder. That order must match the schema sequence, and a null field drops its element
    // on marshalling rather than failing here.
    @XmlElement(name = "LotDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar lotDate;
    // ReadLocation and LotNumber are plain strings with no checks here. An empty string is still
    // written as an empty element, while null is left out entirely.
    @XmlElement(name = "ReadLocation", required = true)
    protected String readLocation;
    @XmlElement(name = "LotNumber", required = true)
    protected String lotNumber;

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
        // Stores the caller's calendar without copying it, so later changes to that object show up
        // in this request.
        this.lotDate = value;
    }

    /**
     * Gets the value of the readLocation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReadLocation() {
        return readLocation;
    }

    /**
     * Sets the value of the readLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReadLocation(String value) {
        this.readLocation = value;
    }

    /**
     * Gets the value of the lotNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLotNumber() {
        return lotNumber;
    }

    /**
     * Sets the value of the lotNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLotNumber(String value) {
        this.lotNumber = value;
    }

}
