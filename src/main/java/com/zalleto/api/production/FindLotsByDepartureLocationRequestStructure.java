/*
 * Carries a required DepartureLocation string followed by FromDate and ToDate, both typed xs:date,
 * written in that order for a search of lots by departure location. The fields are bound directly,
 * so the setters store values without checks.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindLotsByDepartureLocationRequest_Structure", propOrder = {"departureLocation", "fromDate", "toDate"})
public class FindLotsByDepartureLocationRequestStructure
        extends AbstractRequestStructure {

    @XmlElement(name = "DepartureLocation", required = true)
    protected String departureLocation;
    // Nothing here compares fromDate with toDate. A request whose FromDate falls after its ToDate
    // is stored and marshalled unchanged.
    @XmlElement(name = "FromDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fromDate;
    @XmlElement(name = "ToDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar toDate;

    public String getDepartureLocation() {
        return departureLocation;
    }

    public void setDepartureLocation(String value) {
        this.departureLocation = value;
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
