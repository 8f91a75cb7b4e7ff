package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for Lot_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Lot_Structure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LotReference" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ExternalReference" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LotNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LotDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="MovementType" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="Species" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="BatchMark" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LotDescription" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="ArrivalDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="DepartureDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="HeadCount" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="ReadCount" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="DOACount" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="AllEID" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="VisuallyRead" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="DepartureLocation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ReadLocation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DestinationLocation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DepartureKeeperFlockNumber" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="DestinationKeeperFlockNumber" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="DepartureKeeper" type="{http://api.zalleto.com/api/Production/Schema/}Keeper_Structure" minOccurs="0"/>
 *         &lt;element name="DestinationKeeper" type="{http://api.zalleto.com/api/Production/Schema/}Keeper_Structure" minOccurs="0"/>
 *         &lt;element name="TransportInformation" type="{http://api.zalleto.com/api/Production/Schema/}TransportInformation_Structure" minOccurs="0"/>
 *         &lt;element name="BuyerInvoiceNumber" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="SellerPaymentNumber" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="FCI" type="{http://api.zalleto.com/api/Production/Schema/}FCI_Structure" minOccurs="0"/>
 *         &lt;element name="TagReadings" type="{http://api.zalleto.com/api/Production/Schema/}TagReadings_Structure" minOccurs="0"/>
 *         &lt;element name="FlockTags" type="{http://api.zalleto.com/api/Production/Schema/}FlockTags_Structure" minOccurs="0"/>
 *         &lt;element name="PigIdentities" type="{http://api.zalleto.com/api/Production/Schema/}PigIdentities_Structure" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Lot_Structure", propOrder = {
    "lotReference",
    "externalReference",
    "lotNumber",
    "lotDate",
    "movementType",
    "species",
    "batchMark",
    "lotDescription",
    "arrivalDate",
    "departureDate",
    "headCount",
    "readCount",
    "doaCount",
    "allEID",
    "visuallyRead",
    "departureLocation",
    "readLocation",
    "destinationLocation",
    "departureKeeperFlockNumber",
    "destinationKeeperFlockNumber",
    "departureKeeper",
    "destinationKeeper",
    "transportInformation",
    "buyerInvoiceNumber",
    "sellerPaymentNumber",
    "fci",
    "tagReadings",
    "flockTags",
    "pigIdentities"
})
public class LotStructure {

    // Every element of a lot is optional, so any field here may be null. Numbers and flags use
    // Integer and Boolean rather than primitives so that an absent element stays null instead of
    // turning into 0 or false. A null field is left out when marshalling. Elements are written in
    // propOrder sequence, so a new field must be added to propOrder at its schema position, or
    // JAXB refuses to build its context.
    @XmlElement(name = "LotReference")
    protected String lotReference;
    @XmlElement(name = "ExternalReference")
    protected String externalReference;
    // Held as a string, so characters such as leading zeros are kept exactly as sent.
    @XmlElement(name = "LotNumber")
    protected String lotNumber;
    // All three dates here are bound as xs:date.
    @XmlElement(name = "LotDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar lotDate;
    // An integer code whose values are not checked here; any int, or null, is accepted.
    @XmlElement(name = "MovementType")
    protected Integer movementType;
    // Like movementType, an unchecked integer code that may be null.
    @XmlElement(name = "Species")
    protected Integer species;
    @XmlElement(name = "BatchMark")
    protected String batchMark;
    // Despite its name this is an int, not text, so a string cannot be stored here.
    @XmlElement(name = "LotDescription")
    protected Integer lotDescription;
    @XmlElement(name = "ArrivalDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar arrivalDate;
    // Nothing here checks that the departure date comes before the arrival date, or that either
    // relates to lotDate.
    @XmlElement(name = "DepartureDate")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar departureDate;
    // headCount, readCount and doaCount are independent. Nothing here keeps readCount or doaCount
    // at or below headCount, or rejects negative values.
    @XmlElement(name = "HeadCount")
    protected Integer headCount;
    @XmlElement(name = "ReadCount")
    protected Integer readCount;
    // The field is doaCount while the element is DOACount and the accessors are getDOACount and
    // setDOACount. With field access JAXB takes the element name from this annotation, so renaming
    // the accessors does not change the XML.
    @XmlElement(name = "DOACount")
    protected Integer doaCount;
    // Both flags are Boolean, not boolean, so they may be null when the element was absent. Using
    // isAllEID() or isVisuallyRead() directly in a condition unboxes the value and throws
    // NullPointerException in that case.
    @XmlElement(name = "AllEID")
    protected Boolean allEID;
    @XmlElement(name = "VisuallyRead")
    protected Boolean visuallyRead;
    // The three locations are plain strings with no format check here.
    @XmlElement(name = "DepartureLocation")
    protected String departureLocation;
    @XmlElement(name = "ReadLocation")
    protected String readLocation;
    @XmlElement(name = "DestinationLocation")
    protected String destinationLocation;
    // Held as Integer, so only values within int range fit, and null means the element was absent.
    @XmlElement(name = "DepartureKeeperFlockNumber")
    protected Integer departureKeeperFlockNumber;
    @XmlElement(name = "DestinationKeeperFlockNumber")
    protected Integer destinationKeeperFlockNumber;
    // Both keepers share KeeperStructure and are told apart only by their element names. Swapping
    // the fields swaps departure and destination in the XML.
    @XmlElement(name = "DepartureKeeper")
    protected KeeperStructure departureKeeper;
    @XmlElement(name = "DestinationKeeper")
    protected KeeperStructure destinationKeeper;
    @XmlElement(name = "TransportInformation")
    protected TransportInformationStructure transportInformation;
    // Both numbers are Integer and may be null; they are not checked against each other.
    @XmlElement(name = "BuyerInvoiceNumber")
    protected Integer buyerInvoiceNumber;
    @XmlElement(name = "SellerPaymentNumber")
    protected Integer sellerPaymentNumber;
    // The field is fci, the element FCI, and the accessors getFCI and setFCI. As with doaCount,
    // the annotation alone sets the XML name.
    @XmlElement(name = "FCI")
    protected FCIStructure fci;
    // Nested structures are null when their elements are absent. Their getters return the held
    // instances, so changes made through them alter this lot.
    @XmlElement(name = "TagReadings")
    protected TagReadingsStructure tagReadings;
    @XmlElement(name = "FlockTags")
    protected FlockTagsStructure flockTags;
    @XmlElement(name = "PigIdentities")
    protected PigIdentitiesStructure pigIdentities;

    /**
     * Gets the value of the lotReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLotReference() {
        return lotReference;
    }

    /**
     * Sets the value of the lotReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLotReference(String value) {
        this.lotReference = value;
    }

    /**
     * Gets the value of the externalReference property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExternalReference() {
        return externalReference;
    }

    /**
     * Sets the value of the externalReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExternalReference(String value) {
        this.externalReference = value;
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
     * Gets the value of the movementType property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMovementType() {
        return movementType;
    }

    /**
     * Sets the value of the movementType property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMovementType(Integer value) {
        this.movementType = value;
    }

    /**
     * Gets the value of the species property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSpecies() {
        return species;
    }

    /**
     * Sets the value of the species property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSpecies(Integer value) {
        this.species = value;
    }

    /**
     * Gets the value of the batchMark property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBatchMark() {
        return batchMark;
    }

    /**
     * Sets the value of the batchMark property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBatchMark(String value) {
        this.batchMark = value;
    }

    /**
     * Gets the value of the lotDescription property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLotDescription() {
        return lotDescription;
    }

    /**
     * Sets the value of the lotDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLotDescription(Integer value) {
        this.lotDescription = value;
    }

    /**
     * Gets the value of the arrivalDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getArrivalDate() {
        return arrivalDate;
    }

    /**
     * Sets the value of the arrivalDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setArrivalDate(XMLGregorianCalendar value) {
        this.arrivalDate = value;
    }

    /**
     * Gets the value of the departureDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDepartureDate() {
        return departureDate;
    }

    /**
     * Sets the value of the departureDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDepartureDate(XMLGregorianCalendar value) {
        this.departureDate = value;
    }

    /**
     * Gets the value of the headCount property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getHeadCount() {
        return headCount;
    }

    /**
     * Sets the value of the headCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setHeadCount(Integer value) {
        this.headCount = value;
    }

    /**
     * Gets the value of the readCount property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getReadCount() {
        return readCount;
    }

    /**
     * Sets the value of the readCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setReadCount(Integer value) {
        this.readCount = value;
    }

    /**
     * Gets the value of the doaCount property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDOACount() {
        // Returns null when no DOACount element was present; it is not turned into 0.
        return doaCount;
    }

    /**
     * Sets the value of the doaCount property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDOACount(Integer value) {
        this.doaCount = value;
    }

    /**
     * Gets the value of the allEID property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAllEID() {
        // Named with "is" although it returns Boolean. java.beans.Introspector recognises
        // is-getters only for primitive boolean, so bean-based tools may not see this property.
        // JAXB binds the field directly and is unaffected.
        return allEID;
    }

    /**
     * Sets the value of the allEID property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAllEID(Boolean value) {
        this.allEID = value;
    }

    /**
     * Gets the value of the visuallyRead property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isVisuallyRead() {
        // Same as isAllEID: may return null, and unboxing it without a check throws.
        return visuallyRead;
    }

    /**
     * Sets the value of the visuallyRead property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setVisuallyRead(Boolean value) {
        this.visuallyRead = value;
    }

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
     * Gets the value of the departureKeeperFlockNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDepartureKeeperFlockNumber() {
        return departureKeeperFlockNumber;
    }

    /**
     * Sets the value of the departureKeeperFlockNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDepartureKeeperFlockNumber(Integer value) {
        this.departureKeeperFlockNumber = value;
    }

    /**
     * Gets the value of the destinationKeeperFlockNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDestinationKeeperFlockNumber() {
        return destinationKeeperFlockNumber;
    }

    /**
     * Sets the value of the destinationKeeperFlockNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDestinationKeeperFlockNumber(Integer value) {
        this.destinationKeeperFlockNumber = value;
    }

    /**
     * Gets the value of the departureKeeper property.
     * 
     * @return
     *     possible object is
     *     {@link KeeperStructure }
     *     
     */
    public KeeperStructure getDepartureKeeper() {
        return departureKeeper;
    }

    /**
     * Sets the value of the departureKeeper property.
     * 
     * @param value
     *     allowed object is
     *     {@link KeeperStructure }
     *     
     */
    public void setDepartureKeeper(KeeperStructure value) {
        this.departureKeeper = value;
    }

    /**
     * Gets the value of the destinationKeeper property.
     * 
     * @return
     *     possible object is
     *     {@link KeeperStructure }
     *     
     */
    public KeeperStructure getDestinationKeeper() {
        return destinationKeeper;
    }

    /**
     * Sets the value of the destinationKeeper property.
     * 
     * @param value
     *     allowed object is
     *     {@link KeeperStructure }
     *     
     */
    public void setDestinationKeeper(KeeperStructure value) {
        this.destinationKeeper = value;
    }

    /**
     * Gets the value of the transportInformation property.
     * 
     * @return
     *     possible object is
     *     {@link TransportInformationStructure }
     *     
     */
    public TransportInformationStructure getTransportInformation() {
        return transportInformation;
    }

    /**
     * Sets the value of the transportInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link TransportInformationStructure }
     *     
     */
    public void setTransportInformation(TransportInformationStructure value) {
        this.transportInformation = value;
    }

    /**
     * Gets the value of the buyerInvoiceNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBuyerInvoiceNumber() {
        return buyerInvoiceNumber;
    }

    /**
     * Sets the value of the buyerInvoiceNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBuyerInvoiceNumber(Integer value) {
        this.buyerInvoiceNumber = value;
    }

    /**
     * Gets the value of the sellerPaymentNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSellerPaymentNumber() {
        return sellerPaymentNumber;
    }

    /**
     * Sets the value of the sellerPaymentNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSellerPaymentNumber(Integer value) {
        this.sellerPaymentNumber = value;
    }

    /**
     * Gets the value of the fci property.
     * 
     * @return
     *     possible object is
     *     {@link FCIStructure }
     *     
     */
    public FCIStructure getFCI() {
        // Returns null when the FCI element was absent.
        return fci;
    }

    /**
     * Sets the value of the fci property.
     * 
     * @param value
     *     allowed object is
     *     {@link FCIStructure }
     *     
     */
    public void setFCI(FCIStructure value) {
        this.fci = value;
    }

    /**
     * Gets the value of the tagReadings property.
     * 
     * @return
     *     possible object is
     *     {@link TagReadingsStructure }
     *     
     */
    public TagReadingsStructure getTagReadings() {
        return tagReadings;
    }

    /**
     * Sets the value of the tagReadings property.
     * 
     * @param value
     *     allowed object is
     *     {@link TagReadingsStructure }
     *     
     */
    public void setTagReadings(TagReadingsStructure value) {
        this.tagReadings = value;
    }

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
     * Gets the value of the pigIdentities property.
     * 
     * @return
     *     possible object is
     *     {@link PigIdentitiesStructure }
     *     
     */
    public PigIdentitiesStructure getPigIdentities() {
        return pigIdentities;
    }

    /**
     * Sets the value of the pigIdentities property.
     * 
     * @param value
     *     allowed object is
     *     {@link PigIdentitiesStructure }
     *     
     */
    public void setPigIdentities(PigIdentitiesStructure value) {
        this.pigIdentities = value;
    }

}
