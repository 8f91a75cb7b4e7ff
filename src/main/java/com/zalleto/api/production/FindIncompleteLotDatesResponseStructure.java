/*
 * Returns zero or more LotDate elements, each typed xs:date, as a list.
 */
package com.zalleto.api.production;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindIncompleteLotDatesResponse_Structure", propOrder = {"lotDate"})
public class FindIncompleteLotDatesResponseStructure
        extends AbstractResponseStructure {

    @XmlElement(name = "LotDate")
    @XmlSchemaType(name = "date")
    protected List<XMLGregorianCalendar> lotDate;

    // Creates the list on first call, so it never returns null. There is no setter, so callers add
    // dates to the returned live list. An empty list writes no LotDate elements.
    public List<XMLGregorianCalendar> getLotDate() {
        if (lotDate == null) {
            lotDate = new ArrayList<>();
        }
        return this.lotDate;
    }

}
