/*
 * Binds two required int values, FlockNumber and TagCount, as XML attributes rather than child
 * elements.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlockTag_Structure")
public class FlockTagStructure {

    @XmlAttribute(name = "FlockNumber", required = true)
    protected int flockNumber;
    @XmlAttribute(name = "TagCount", required = true)
    protected int tagCount;

    public int getFlockNumber() {
        return flockNumber;
    }

    public void setFlockNumber(int value) {
        this.flockNumber = value;
    }

    public int getTagCount() {
        return tagCount;
    }

    public void setTagCount(int value) {
        this.tagCount = value;
    }

}
