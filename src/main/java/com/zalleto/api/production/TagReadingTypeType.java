package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TagReadingType_Type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="TagReadingType_Type"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="eid"/&gt;
 *     &lt;enumeration value="manual"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "TagReadingType_Type")
@XmlEnum
public enum TagReadingTypeType {

    /**
     * The constant names differ in case from their XML values. Convert with value() and fromValue,
     * not name() and valueOf.
     */
    @XmlEnumValue("eid")
    EID("eid"),
    @XmlEnumValue("manual")
    MANUAL("manual");
    private final String value;

    TagReadingTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive, so "EID" fails. A null argument matches nothing and
     * also throws IllegalArgumentException.
     */
    public static TagReadingTypeType fromValue(String v) {
        for (TagReadingTypeType c: TagReadingTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
