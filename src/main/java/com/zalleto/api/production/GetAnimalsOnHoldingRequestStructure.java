/*
 * Request with a single required HoldingNumber string for fetching the animals on a holding. The
 * field is bound directly, and the setter stores any value, null included, without checks.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetAnimalsOnHoldingRequest_Structure", propOrder = {"holdingNumber"})
public class GetAnimalsOnHoldingRequestStructure
        extends AbstractRequestStructure {

    @XmlElement(name = "HoldingNumber", required = true)
    protected String holdingNumber;

    public String getHoldingNumber() {
        return holdingNumber;
    }

    public void setHoldingNumber(String value) {
        this.holdingNumber = value;
    }

}
