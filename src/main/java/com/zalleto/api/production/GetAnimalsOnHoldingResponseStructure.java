/*
 * Response holding an optional Animals element of type AnimalsStructure. When animals is null the
 * element is left out of the XML and getAnimals returns null, so callers check before use.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetAnimalsOnHoldingResponse_Structure", propOrder = {"animals"})
public class GetAnimalsOnHoldingResponseStructure
        extends AbstractResponseStructure {

    @XmlElement(name = "Animals")
    protected AnimalsStructure animals;

    public AnimalsStructure getAnimals() {
        return animals;
    }

    public void setAnimals(AnimalsStructure value) {
        this.animals = value;
    }

}
