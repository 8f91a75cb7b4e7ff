package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for TagReading_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TagReading_Structure", propOrder = {
    "animal"
})
public class TagReadingStructure {

    // Animal is the only child element. Hex, ISO24631, Type and Timestamp are attributes, so
    // propOrder fixes only where Animal goes.
    @XmlElement(name = "Animal")
    protected AnimalStructure animal;
    // Hex and ISO24631 are both optional and independent of each other. This class does not check
    // that either is set or that the two agree.
    @XmlAttribute(name = "Hex")
    protected String hex;
    @XmlAttribute(name = "ISO24631")
    protected String iso24631;
    // Type is optional. When the attribute is absent, getType returns null, not a default such as
    // EID.
    @XmlAttribute(name = "Type")
    protected TagReadingTypeType type;
    // Timestamp is the only required attribute. It is written as an xs:dateTime, so both the date
    // and the time of day are sent.
    @XmlAttribute(name = "Timestamp", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;

    /**
     * Gets the value of the animal property.
     * 
     * @return
     *     possible object is
     *     {@link AnimalStructure }
     *     
     */
    public AnimalStructure getAnimal() {
        return animal;
    }

    /**
     * Sets the value of the animal property.
     * 
     * @param value
     *     allowed object is
     *     {@link AnimalStructure }
     *     
     */
    public void setAnimal(AnimalStructure value) {
        this.animal = value;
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

    /**
     * Gets the value of the iso24631 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getISO24631() {
        return iso24631;
    }

    /**
     * Sets the value of the iso24631 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setISO24631(String value) {
        this.iso24631 = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link TagReadingTypeType }
     *     
     */
    public TagReadingTypeType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link TagReadingTypeType }
     *     
     */
    public void setType(TagReadingTypeType value) {
        this.type = value;
    }

    /**
     * Gets the value of the timestamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setTimestamp(XMLGregorianCalendar value) {
        this.timestamp = value;
    }

}
