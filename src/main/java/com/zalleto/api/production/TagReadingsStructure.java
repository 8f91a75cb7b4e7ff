package com.zalleto.api.production;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TagReadings_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TagReadings_Structure", propOrder = {
    "tagReading"
})
public class TagReadingsStructure {

    // One TagReading element per entry, in list order. Readings are not sorted by Timestamp here,
    // and duplicate readings are kept.
    @XmlElement(name = "TagReading")
    protected List<TagReadingStructure> tagReading;

    /**
     * Gets the value of the tagReading property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tagReading property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTagReading().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TagReadingStructure }
     * 
     * 
     */
    public List<TagReadingStructure> getTagReading() {
        // The list is created on first access, so callers never get null, even when no TagReading
        // element was read.
        if (tagReading == null) {
            tagReading = new ArrayList<TagReadingStructure>();
        }
        return this.tagReading;
    }

}
