package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AbstractFault_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AbstractFault_Structure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ErrorDescription" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractFault_Structure", propOrder = {
    "errorDescription"
})
@XmlSeeAlso({
    // Subclasses listed here become known to any JAXBContext built from this base class, so a
    // concrete fault can be read or written through a base-typed reference. A fault type left off
    // this list is unknown to such a context.
    LotNotFoundFaultStructure.class,
    MalformedRequestFaultStructure.class,
    SecurityFaultStructure.class,
    LotAlreadyExistsFaultStructure.class,
    LotValidationFaultStructure.class,
    UnsupportedSchemaVersionFaultStructure.class,
    UnmergeableLotsFaultStructure.class
})
public class AbstractFaultStructure {

    // The required flag only shapes the schema and is not checked here, so a null description is
    // left out when marshalled rather than rejected.
    @XmlElement(name = "ErrorDescription", required = true)
    protected String errorDescription;

    /**
     * Gets the value of the errorDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Sets the value of the errorDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setErrorDescription(String value) {
        this.errorDescription = value;
    }

}
