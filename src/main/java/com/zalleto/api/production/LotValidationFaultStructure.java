package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LotValidationFault_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LotValidationFault_Structure", propOrder = {
    "errors"
})
public class LotValidationFaultStructure
    extends AbstractFaultStructure
{

    // Errors is the only element of this type. It is marked required in the schema, but setErrors
    // still accepts null, so getErrors can return null.
    @XmlElement(name = "Errors", required = true)
    protected LotValidationErrorsStructure errors;

    /**
     * Gets the value of the errors property.
     * 
     * @return
     *     possible object is
     *     {@link LotValidationErrorsStructure }
     *     
     */
    public LotValidationErrorsStructure getErrors() {
        return errors;
    }

    /**
     * Sets the value of the errors property.
     * 
     * @param value
     *     allowed object is
     *     {@link LotValidationErrorsStructure }
     *     
     */
    public void setErrors(LotValidationErrorsStructure value) {
        this.errors = value;
    }

}
