/*
 * Request naming a complete lot by a required LotNumber and LotDate, with the date typed xs:date
 * and written after the number as propOrder sets. Both fields are bound directly, and the setters
 * store values without checks.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCompleteLotRequest_Structure", propOrder = {"lotNumber", "lotDate"})
public class GetCompleteLotRequestStructure
        extends AbstractRequestStructure {

    // Kept as a String, so any leading zeros or letters in the number survive unchanged.
    @XmlElement(name = "LotNumber", required = true)
    protected String lotNumber;
    @XmlElement(name = "LotDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar lotDate;

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String value) {
        this.lotNumber = value;
    }

    public XMLGregorianCalendar getLotDate() {
        return lotDate;
    }

    public void setLotDate(XMLGregorianCalendar value) {
        this.lotDate = value;
    }

}
