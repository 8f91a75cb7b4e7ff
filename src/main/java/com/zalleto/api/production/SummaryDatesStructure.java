package com.zalleto.api.production;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SummaryDates_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SummaryDates_Structure", propOrder = {
    "summaryDate"
})
public class SummaryDatesStructure {

    // One SummaryDate element per entry, in list order. Nothing here keeps the entries sorted or
    // stops two entries from sharing a date.
    @XmlElement(name = "SummaryDate")
    protected List<SummaryDateStructure> summaryDate;

    /**
     * Gets the value of the summaryDate property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the summaryDate property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSummaryDate().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SummaryDateStructure }
     * 
     * 
     */
    public List<SummaryDateStructure> getSummaryDate() {
        // The list is created on first access, so callers never get null, even when no SummaryDate
        // element was read.
        if (summaryDate == null) {
            summaryDate = new ArrayList<SummaryDateStructure>();
        }
        return this.summaryDate;
    }

}
