package com.zalleto.api.production;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for MergeIncompleteLotsRequest_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MergeIncompleteLotsRequest_Structure", propOrder = {
    "lotDate",
    "lotNumber"
})
public class MergeIncompleteLotsRequestStructure
    extends AbstractRequestStructure
{

    // propOrder writes this before LotNumber. As an xs:date, only year, month, day and any
    // timezone are written; time-of-day fields on the value are not sent.
    @XmlElement(name = "LotDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar lotDate;
    // One LotNumber element is written per list entry. The schema wants at least one, but nothing
    // here stops an empty list from being sent.
    @XmlElement(name = "LotNumber", required = true)
    protected List<String> lotNumber;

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
     * Gets the value of the lotNumber property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lotNumber property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLotNumber().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getLotNumber() {
        // The list is created lazily, so it is never null, and the same instance is returned on
        // every later call.
        if (lotNumber == null) {
            lotNumber = new ArrayList<String>();
        }
        return this.lotNumber;
    }

}
