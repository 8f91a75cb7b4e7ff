/*
 * Request identifying a complete lot by one required LotReference string. JAXB reads and writes
 * the field directly, and the setter accepts any value, so an empty or null reference is not
 * rejected here.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCompleteLotByReferenceRequest_Structure", propOrder = {"lotReference"})
public class GetCompleteLotByReferenceRequestStructure
        extends AbstractRequestStructure {

    @XmlElement(name = "LotReference", required = true)
    protected String lotReference;

    public String getLotReference() {
        return lotReference;
    }

    public void setLotReference(String value) {
        this.lotReference = value;
    }

}
