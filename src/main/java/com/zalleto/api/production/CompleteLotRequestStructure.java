package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for CompleteLotRequest_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CompleteLotRequest_Structure">
 *   &lt;complexContent>
 *     &lt;extension base="{http://api.zalleto.com/api/}AbstractRequest_Structure">
 *       &lt;sequence>
 *         &lt;element name="LotNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LotDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element ref="{http://api.zalleto.com/api/}Lot" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompleteLotRequest_Structure", propOrder = {
    "lotNumber",
    "lotDate",
    "lot"
})
public class CompleteLotRequestStructure
    extends AbstractRequestStructure
{

    // LotNumber and LotDate are mandatory in the schema, but required only shapes the schema. A
    // null value is left out when marshalling rather than rejected here, so callers must set both.
    // Elements are written in propOrder: LotNumber, LotDate, Lot.
    @XmlElement(name = "LotNumber", required = true)
    protected String lotNumber;
    // Written as xs:date, so only the year, month, day and optional timezone of the calendar
    // belong in it.
    @XmlElement(name = "LotDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar lotDate;
    // Optional (minOccurs 0): a null lot simply leaves the element out of the request.
    @XmlElement(name = "Lot")
    protected LotStructure lot;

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
        this.lotDate = value;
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
