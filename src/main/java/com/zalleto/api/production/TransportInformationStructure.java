package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for TransportInformation_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransportInformation_Structure", propOrder = {
    "haulierName",
    "driverName",
    "registrationNumber",
    "permitNumber",
    "expectedDuration",
    "departureTime",
    "loadingDateTime",
    "unloadingDateTime"
})
public class TransportInformationStructure {

    // Every element of this type is optional, so any getter may return null. propOrder fixes the
    // order in which the elements appear in the XML.
    @XmlElement(name = "HaulierName")
    protected String haulierName;
    @XmlElement(name = "DriverName")
    protected String driverName;
    @XmlElement(name = "RegistrationNumber")
    protected String registrationNumber;
    // The four name and number fields are free text. This class enforces no format or length on
    // any of them.
    @XmlElement(name = "PermitNumber")
    protected String permitNumber;
    // A boxed Integer, so an absent element reads as null, distinct from zero. No unit or range is
    // checked here.
    @XmlElement(name = "ExpectedDuration")
    protected Integer expectedDuration;
    // This is an xs:time, so only the time of day is written, with no date, unlike the two
    // xs:dateTime fields below.
    @XmlElement(name = "DepartureTime")
    @XmlSchemaType(name = "time")
    protected XMLGregorianCalendar departureTime;
    // Loading and unloading are independent xs:dateTime values. Nothing here checks that unloading
    // follows loading, or that either fits DepartureTime plus ExpectedDuration.
    @XmlElement(name = "LoadingDateTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar loadingDateTime;
    @XmlElement(name = "UnloadingDateTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar unloadingDateTime;

    /**
     * Gets the value of the haulierName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHaulierName() {
        return haulierName;
    }

    /**
     * Sets the value of the haulierName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHaulierName(String value) {
        this.haulierName = value;
    }

    /**
     * Gets the value of the driverName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDriverName() {
        return driverName;
    }

    /**
     * Sets the value of the driverName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDriverName(String value) {
        this.driverName = value;
    }

    /**
     * Gets the value of the registrationNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegistrationNumber() {
        return registrationNumber;
    }

    /**
     * Sets the value of the registrationNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegistrationNumber(String value) {
        this.registrationNumber = value;
    }

    /**
     * Gets the value of the permitNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPermitNumber() {
        return permitNumber;
    }

    /**
     * Sets the value of the permitNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPermitNumber(String value) {
        this.permitNumber = value;
    }

    /**
     * Gets the value of the expectedDuration property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getExpectedDuration() {
        return expectedDuration;
    }

    /**
     * Sets the value of the expectedDuration property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setExpectedDuration(Integer value) {
        this.expectedDuration = value;
    }

    /**
     * Gets the value of the departureTime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDepartureTime() {
        return departureTime;
    }

    /**
     * Sets the value of the departureTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDepartureTime(XMLGregorianCalendar value) {
        this.departureTime = value;
    }

    /**
     * Gets the value of the loadingDateTime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLoadingDateTime() {
        return loadingDateTime;
    }

    /**
     * Sets the value of the loadingDateTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLoadingDateTime(XMLGregorianCalendar value) {
        this.loadingDateTime = value;
    }

    /**
     * Gets the value of the unloadingDateTime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getUnloadingDateTime() {
        return unloadingDateTime;
    }

    /**
     * Sets the value of the unloadingDateTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setUnloadingDateTime(XMLGregorianCalendar value) {
        this.unloadingDateTime = value;
    }

}
