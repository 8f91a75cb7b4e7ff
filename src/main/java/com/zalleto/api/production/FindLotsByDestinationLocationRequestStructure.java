/*
 * Mirrors the departure-location request but keys the search on a required DestinationLocation
 * string. It is followed by required FromDate and ToDate elements typed xs:date, in that order.
 * The fields are bound directly, and the setters accept any value.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindLotsByDestinationLocationRequest_Structure", propOrder = {"destinationLocation", "fromDate", "toDate"})
public class FindLotsByDestinationLocationRequestStructure
        extends AbstractRequestStructure {

    @XmlElement(name = "DestinationLocation", required = true)
    protected String destinationLocation;
    // The two dates are stored independently. Nothing orders or compares them, so a FromDate later
    // than ToDate, or a null in either, passes through the accessors unchanged.
    @XmlElement(name = "FromDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fromDate;
    @XmlElement(name = "ToDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar toDate;

    public String getDestinationLocation() {
        return destinationLocation;
    }

    public void setDestinationLocation(String value) {
        this.destinationLocation = value;
    }

    public XMLGregorianCalendar getFromDate() {
        return fromDate;
    }

    public void setFromDate(XMLGregorianCalendar value) {
        this.fromDate = value;
    }

    public XMLGregorianCalendar getToDate() {
        return toDate;
    }

    public void setToDate(XMLGregorianCalendar value) {
        this.toDate = value;
    }

}
