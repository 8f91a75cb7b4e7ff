package com.zalleto.api.production;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LotValidationErrors_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LotValidationErrors_Structure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Error" type="{http://api.zalleto.com/api/Production/Schema/}LotValidationError_Structure" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LotValidationErrors_Structure", propOrder = {
    "error"
})
public class LotValidationErrorsStructure {

    // The schema calls for at least one Error. This field starts null, and the list may still be
    // empty; nothing here enforces the minimum.
    @XmlElement(name = "Error", required = true)
    protected List<LotValidationErrorStructure> error;

    /**
     * Gets the value of the error property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the error property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getError().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LotValidationErrorStructure }
     * 
     * 
     */
    public List<LotValidationErrorStructure> getError() {
        // Creating the list on first access means this getter never returns null, even for an
        // object unmarshalled with no Error elements. Callers can add to the result without a null
        // check.
        if (error == null) {
            error = new ArrayList<LotValidationErrorStructure>();
        }
        return this.error;
    }

}
