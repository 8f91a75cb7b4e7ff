package com.zalleto.api.production;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Lots_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Lots_Structure", propOrder = {
    "lot"
})
public class LotsStructure {

    // Each list entry becomes one repeated Lot element, in list order. An empty list writes no Lot
    // element at all.
    @XmlElement(name = "Lot")
    protected List<LotStructure> lot;

    /**
     * Gets the value of the lot property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lot property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLot().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LotStructure }
     * 
     * 
     */
    public List<LotStructure> getLot() {
        // The list is created on first access, so callers never get null, even when the XML had no
        // Lot element.
        if (lot == null) {
            lot = new ArrayList<LotStructure>();
        }
        return this.lot;
    }

}
