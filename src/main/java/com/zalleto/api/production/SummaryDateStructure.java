package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for SummaryDate_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SummaryDate_Structure", propOrder = {
    "flockTags"
})
public class SummaryDateStructure {

    // FlockTags is the only child element. The date is left out of propOrder because attributes
    // have no element order.
    @XmlElement(name = "FlockTags")
    protected FlockTagsStructure flockTags;
    // Written as the date attribute in xs:date form. It is required in the schema, yet setDate
    // accepts null, which leaves the attribute out.
    @XmlAttribute(name = "date", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar date;

    /**
     * Gets the value of the flockTags property.
     * 
     * @return
     *     possible object is
     *     {@link FlockTagsStructure }
     *     
     */
    public FlockTagsStructure getFlockTags() {
        return flockTags;
    }

    /**
     * Sets the value of the flockTags property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlockTagsStructure }
     *     
     */
    public void setFlockTags(FlockTagsStructure value) {
        this.flockTags = value;
    }

    /**
     * Gets the value of the date property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDate(XMLGregorianCalendar value) {
        this.date = value;
    }

}
