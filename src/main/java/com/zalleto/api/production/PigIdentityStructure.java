package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PigIdentity_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PigIdentity_Structure")
public class PigIdentityStructure {

    /**
     * Tag is bound as an attribute, not a child element. It is optional, so a null tag leaves the
     * attribute out of the output.
     */
    @XmlAttribute(name = "Tag")
    protected String tag;

    /**
     * Gets the value of the tag property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets the value of the tag property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTag(String value) {
        this.tag = value;
    }

}
