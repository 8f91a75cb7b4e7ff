/*
 * Request carrying a single required LotDate, typed xs:date, for finding complete lots. The field
 * is bound directly, and the accessors only read or replace it, so a null date is stored as given.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindCompleteLotsRequest_Structure", propOrder = {"lotDate"})
public class FindCompleteLotsRequestStructure
        extends AbstractRequestStructure {

    @XmlElement(name = "LotDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar lotDate;

    public XMLGregorianCalendar getLotDate() {
        return lotDate;
    }

    public void setLotDate(XMLGregorianCalendar value) {
        this.lotDate = value;
    }

}
