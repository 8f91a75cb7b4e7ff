package com.zalleto.api.production;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Animals_Structure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Animals_Structure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Animal" type="Animal_Structure" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Animals_Structure", propOrder = {
    "animal"
})
public class AnimalsStructure {

    // There is no setter, so animals are added or removed through the list returned by getAnimal.
    // That list has no upper bound and may be empty.
    @XmlElement(name = "Animal")
    protected List<AnimalStructure> animal;

    /**
     * Gets the value of the animal property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the animal property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getAnimal().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link AnimalStructure }
     * 
     * 
     */
    public List<AnimalStructure> getAnimal() {
        // The list is created lazily so callers never receive null. An absent list and an empty
        // one both write no Animal elements, so the two cannot be told apart after a round trip.
        if (animal == null) {
            animal = new ArrayList<AnimalStructure>();
        }
        return this.animal;
    }

}
