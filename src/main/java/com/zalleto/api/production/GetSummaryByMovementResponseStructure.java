package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetSummaryByMovementResponse_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetSummaryByMovementResponse_Structure">
 *   &lt;complexContent>
 *     &lt;extension base="{http://api.zalleto.com/api/Production/Schema/}AbstractResponse_Structure">
 *       &lt;sequence>
 *         &lt;element name="SummaryDates" type="{http://api.zalleto.com/api/Production/Schema/}SummaryDates_Structure"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetSummaryByMovementResponse_Structure", propOrder = {
    "summaryDates"
})
public class GetSummaryByMovementResponseStructure
    extends AbstractResponseStructure
{

    // SummaryDates is required in the schema, but JAXB does not reject a missing element without
    // validation. This field can therefore be null after unmarshalling, and callers should check
    // it.
    @XmlElement(name = "SummaryDates", required = true)
    protected SummaryDatesStructure summaryDates;

    /**
     * Gets the value of the summaryDates property.
     * 
     * @return
     *     possible object is
     *     {@link SummaryDatesStructure }
     *     
     */
    public SummaryDatesStructure getSummaryDates() {
        // Returns the held instance, not a copy.
        return summaryDates;
    }

    /**
     * Sets the value of the summaryDates property.
     * 
     * @param value
     *     allowed object is
     *     {@link SummaryDatesStructure }
     *     
     */
    public void setSummaryDates(SummaryDatesStructure value) {
        this.summaryDates = value;
    }

}
