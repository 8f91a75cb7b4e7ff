/*
 * Wraps a repeated FlockTag element, each entry a FlockTagStructure.
 */
package com.zalleto.api.production;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FlockTags_Structure", propOrder = {"flockTag"})
public class FlockTagsStructure {

    @XmlElement(name = "FlockTag")
    protected List<FlockTagStructure> flockTag;

    // Lazily creates the list, so it is never null. With no setter, entries are added through the
    // returned live list.
    public List<FlockTagStructure> getFlockTag() {
        if (flockTag == null) {
            flockTag = new ArrayList<>();
        }
        return this.flockTag;
    }

}
