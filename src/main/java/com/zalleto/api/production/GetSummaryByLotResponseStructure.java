package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetSummaryByLotResponse_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetSummaryByLotResponse_Structure">
 *   &lt;complexContent>
 *     &lt;extension base="{http://api.zalleto.com/api/Production/Schema/}AbstractResponse_Structure">
 *       &lt;sequence>
 *         &lt;element name="FlockTags" type="{http://api.zalleto.com/api/Production/Schema/}FlockTags_Structure" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetSummaryByLotResponse_Structure", propOrder = {
    "flockTags"
})
public class GetSummaryByLotResponseStructure
    extends AbstractResponseStructure
{

    // FlockTags is optional in the schema. A summary with nothing to report can arrive with no
    // FlockTags element, which leaves this field null; callers must check before use.
    @XmlElement(name = "FlockTags")
    protected FlockTagsStructure flockTags;

    /**
     * Gets the value of the flockTags property.
     * 
     * @return
     *     possible object is
     *     {@link FlockTagsStructure }
     *     
     */
    public FlockTagsStructure getFlockTags() {
        // Returns null when the FlockTags element was absent.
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

}
