package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for Animal_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Animal_Structure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ETASVerified" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="AnimalNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LastReadLocation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LastDestinationLocation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LastMovementType" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="LastMovementDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="Hex" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Animal_Structure", propOrder = {
    "etasVerified",
    "animalNumber",
    "lastReadLocation",
    "lastDestinationLocation",
    "lastMovementType",
    "lastMovementDate"
})
public class AnimalStructure {

    // Every element here is optional, so each field uses a boxed type and null means the element
    // is absent. Field access ignores accessor names, which is why the getter can be named
    // isETASVerified without affecting the binding.
    @XmlElement(name = "ETASVerified")
    protected Boolean etasVerified;
    @XmlElement(name = "AnimalNumber")
    protected String animalNumber;
    @XmlElement(name = "LastReadLocation")
    protected String lastReadLocation;
    @XmlElement(name = "LastDestinationLocation")
    protected String lastDestinationLocation;
    // LastMovementType is an xs:int, so the value must fit the 32-bit signed range, and null omits
    // the element.
    @XmlElement(name = "LastMovementType")
    protected Integer lastMovementType;
    // Marked as xs:date, so only the calendar day and an optional timezone belong in this value. A
    // time of day is not part of that schema form.
    @XmlElement(name = "LastMovementDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar lastMovementDate;
    // Hex is an attribute of the Animal element, not a child element, so it is absent from
    // propOrder. A null value leaves the attribute off entirely.
    @XmlAttribute(name = "Hex")
    protected String hex;

    /**
     * Gets the value of the etasVerified property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isETASVerified() {
        // This returns Boolean rather than boolean so an absent element stays distinct from false.
        // Unboxing the result straight into a boolean throws a NullPointerException when the
        // element was missing.
        return etasVerified;
    }

    /**
     * Sets the value of the etasVerified property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setETASVerified(Boolean value) {
        this.etasVerified = value;
    }

    /**
     * Gets the value of the animalNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAnimalNumber() {
        return animalNumber;
    }

    /**
     * Sets the value of the animalNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAnimalNumber(String value) {
        this.animalNumber = value;
    }

    /**
     * Gets the value of the lastReadLocation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastReadLocation() {
        return lastReadLocation;
    }

    /**
     * Sets the value of the lastReadLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastReadLocation(String value) {
        this.lastReadLocation = value;
    }

    /**
     * Gets the value of the lastDestinationLocation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastDestinationLocation() {
        return lastDestinationLocation;
    }

    /**
     * Sets the value of the lastDestinationLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastDestinationLocation(String value) {
        this.lastDestinationLocation = value;
    }

    /**
     * Gets the value of the lastMovementType property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLastMovementType() {
        return lastMovementType;
    }

    /**
     * Sets the value of the lastMovementType property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLastMovementType(Integer value) {
        this.lastMovementType = value;
    }

    /**
     * Gets the value of the lastMovementDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastMovementDate() {
        // The stored calendar is returned as is, so a change made to it alters this animal's
        // movement date.
        return lastMovementDate;
    }

    /**
     * Sets the value of the lastMovementDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastMovementDate(XMLGregorianCalendar value) {
        this.lastMovementDate = value;
    }

    /**
     * Gets the value of the hex property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHex() {
        return hex;
    }

    /**
     * Sets the value of the hex property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHex(String value) {
        this.hex = value;
    }

}
