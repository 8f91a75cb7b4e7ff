package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for AbstractRequest_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AbstractRequest_Structure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ApplicationName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ApplicationVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SchemaVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Timestamp" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractRequest_Structure", propOrder = {
    "applicationName",
    "applicationVersion",
    "schemaVersion",
    "timestamp"
})
@XmlSeeAlso({
    // Listing every request type lets a context created from this base alone marshal and unmarshal
    // all of them. A request class added without an entry here stays unknown to that context.
    GetCompleteLotRequestStructure.class,
    GetSummaryByLotRequestStructure.class,
    GetCompleteLotByReferenceRequestStructure.class,
    UpdateIncompleteLotByReferenceRequestStructure.class,
    FindCompleteLotsRequestStructure.class,
    GetAnimalsOnHoldingRequestStructure.class,
    FindIncompleteLotsRequestStructure.class,
    SplitIncompleteLotAtRequestStructure.class,
    GetLotsByDestinationLocationRequestStructure.class,
    GetIncompleteLotRequestStructure.class,
    UpdateIncompleteLotRequestStructure.class,
    CompleteLotRequestStructure.class,
    MergeIncompleteLotsRequestStructure.class,
    FindLotsByDestinationLocationRequestStructure.class,
    FindLotsByDepartureLocationRequestStructure.class,
    FindIncompleteLotDatesRequestStructure.class,
    GetLotsByDepartureLocationRequestStructure.class,
    DeleteIncompleteLotRequestStructure.class,
    GetIncompleteLotsRequestStructure.class,
    GetCompleteLotsRequestStructure.class,
    CreateCompleteLotRequestStructure.class,
    GetSummaryByMovementRequestStructure.class,
    UpdateCompleteLotByReferenceRequestStructure.class,
    CreateIncompleteLotRequestStructure.class
})
public class AbstractRequestStructure {

    // Field access binds these fields directly, so propOrder must name them exactly as declared,
    // and renaming one without updating it fails when the context is created. The order also fixes
    // the element sequence that is written out. None of the four required flags is enforced here,
    // so a null field is omitted on output instead of raising an error.
    @XmlElement(name = "ApplicationName", required = true)
    protected String applicationName;
    @XmlElement(name = "ApplicationVersion", required = true)
    protected String applicationVersion;
    @XmlElement(name = "SchemaVersion", required = true)
    protected String schemaVersion;
    // As an xs:dateTime value, this carries a time of day as well as a date.
    @XmlElement(name = "Timestamp", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;

    /**
     * Gets the value of the applicationName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * Sets the value of the applicationName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApplicationName(String value) {
        this.applicationName = value;
    }

    /**
     * Gets the value of the applicationVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApplicationVersion() {
        return applicationVersion;
    }

    /**
     * Sets the value of the applicationVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApplicationVersion(String value) {
        this.applicationVersion = value;
    }

    /**
     * Gets the value of the schemaVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSchemaVersion() {
        return schemaVersion;
    }

    /**
     * Sets the value of the schemaVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSchemaVersion(String value) {
        this.schemaVersion = value;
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
        // The caller's calendar object is stored, not copied, and the getter returns that same
        // mutable object, so later changes to it show up in the request.
        this.timestamp = value;
    }

}
