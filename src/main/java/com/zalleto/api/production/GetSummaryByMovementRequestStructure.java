package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for GetSummaryByMovementRequest_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetSummaryByMovementRequest_Structure">
 *   &lt;complexContent>
 *     &lt;extension base="{http://api.zalleto.com/api/Production/Schema/}AbstractRequest_Structure">
 *       &lt;sequence>
 *         &lt;element name="DepartureLocation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DestinationLocation" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LotDate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="WithinDays" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetSummaryByMovementRequest_Structure", propOrder = {
    "departureLocation",
    "destinationLocation",
    "lotDate",
    "withinDays"
})
public class GetSummaryByMovementRequestStructure
    extends AbstractRequestStructure
{

    // Four elements are written in propOrder sequence: DepartureLocation, DestinationLocation,
    // LotDate, WithinDays. Renaming a field without updating propOrder stops JAXB from building
    // its context.
    @XmlElement(name = "DepartureLocation", required = true)
    protected String departureLocation;
    @XmlElement(name = "DestinationLocation", required = true)
    protected String destinationLocation;
    // Required, yet null is accepted by the setter and causes LotDate to be left out when
    // marshalling.
    @XmlElement(name = "LotDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar lotDate;
    // A primitive int, so WithinDays is always written and carries 0 when never set. After
    // unmarshalling, a missing element also reads as 0, so 0 cannot be told apart from absent.
    @XmlElement(name = "WithinDays")
    protected int withinDays;

    /**
     * Gets the value of the departureLocation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDepartureLocation() {
        return departureLocation;
    }

    /**
     * Sets the value of the departureLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDepartureLocation(String value) {
        this.departureLocation = value;
    }

    /**
     * Gets the value of the destinationLocation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDestinationLocation() {
        return destinationLocation;
    }

    /**
     * Sets the value of the destinationLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDestinationLocation(String value) {
        this.destinationLocation = value;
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
     * Gets the value of the withinDays property.
     * 
     */
    public int getWithinDays() {
        return withinDays;
    }

    /**
     * Sets the value of the withinDays property.
     * 
     */
    public void setWithinDays(int value) {
        // Any int is accepted, including zero and negative values; no range is enforced here.
        this.withinDays = value;
    }

}
