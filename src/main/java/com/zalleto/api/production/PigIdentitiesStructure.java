package com.zalleto.api.production;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PigIdentities_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PigIdentities_Structure", propOrder = {
    "pigIdentity"
})
public class PigIdentitiesStructure {

    // One PigIdentity element per entry, in list order. Duplicates are kept, since the plain
    // ArrayList does no uniqueness check.
    @XmlElement(name = "PigIdentity")
    protected List<PigIdentityStructure> pigIdentity;

    /**
     * Gets the value of the pigIdentity property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pigIdentity property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPigIdentity().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PigIdentityStructure }
     * 
     * 
     */
    public List<PigIdentityStructure> getPigIdentity() {
        // The list is created on first access, so callers may add to it without a null check, even
        // when no PigIdentity element was read.
        if (pigIdentity == null) {
            pigIdentity = new ArrayList<PigIdentityStructure>();
        }
        return this.pigIdentity;
    }

}
