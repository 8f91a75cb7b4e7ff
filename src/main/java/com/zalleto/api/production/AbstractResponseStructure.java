package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for AbstractResponse_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AbstractResponse_Structure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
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
@XmlType(name = "AbstractResponse_Structure", propOrder = {
    "timestamp"
})
@XmlSeeAlso({
    // Every response type is listed so that a context built from this base knows them all. A
    // response class missing from this list cannot be handled through that context.
    GetCompleteLotByReferenceResponseStructure.class,
    MergeIncompleteLotsResponseStructure.class,
    FindIncompleteLotsResponseStructure.class,
    SplitIncompleteLotAtResponseStructure.class,
    GetLotsByDestinationLocationResponseStructure.class,
    CreateIncompleteLotResponseStructure.class,
    GetCompleteLotsResponseStructure.class,
    FindCompleteLotsResponseStructure.class,
    DeleteIncompleteLotResponseStructure.class,
    GetCompleteLotResponseStructure.class,
    GetIncompleteLotResponseStructure.class,
    GetAnimalsOnHoldingResponseStructure.class,
    FindLotsByDepartureLocationResponseStructure.class,
    GetLotsByDepartureLocationResponseStructure.class,
    CompleteLotResponseStructure.class,
    UpdateCompleteLotResponseStructure.class,
    GetSummaryByLotResponseStructure.class,
    FindLotsByDestinationLocationResponseStructure.class,
    CreateCompleteLotResponseStructure.class,
    UpdateIncompleteLotResponseStructure.class,
    FindIncompleteLotDatesResponseStructure.class,
    GetIncompleteLotsResponseStructure.class,
    GetSummaryByMovementResponseStructure.class
})
public class AbstractResponseStructure {

    // This is the only element shared by all responses. As an xs:dateTime value it holds both date
    // and time. The required flag is not checked on marshalling, so a null timestamp is simply
    // left out.
    @XmlElement(name = "Timestamp", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;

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
