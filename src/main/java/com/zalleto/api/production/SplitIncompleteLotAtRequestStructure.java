package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for SplitIncompleteLotAtRequest_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SplitIncompleteLotAtRequest_Structure", propOrder = {
    "lotNumber",
    "lotDate",
    "splitAt"
})
public class SplitIncompleteLotAtRequestStructure
    extends AbstractRequestStructure
{

    // The sequence is LotNumber, LotDate, SplitAt, while the merge request puts the date before
    // the number. Reordering propOrder changes the XML this produces.
    @XmlElement(name = "LotNumber", required = true)
    protected String lotNumber;
    // This is an xs:date, so only year, month, day and any timezone are written, even if the value
    // also holds a time.
    @XmlElement(name = "LotDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar lotDate;
    // Unlike LotDate, this is an xs:dateTime, so the time of day is kept. Pass a full timestamp,
    // not just a date.
    @XmlElement(name = "SplitAt", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar splitAt;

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
     * Gets the value of the splitAt property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getSplitAt() {
        return splitAt;
    }

    /**
     * Sets the value of the splitAt property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setSplitAt(XMLGregorianCalendar value) {
        this.splitAt = value;
    }

}
