/*
 * Pairs a Holding with a free-text description the user can read, kept as two plain mutable
 * fields. Either field may be null: the no-argument constructor leaves both null, and the
 * one-argument constructor leaves the description null.
 */
package com.zalleto.settings;

import com.zalleto.models.Holding;

/**
 * A description for a holding which is meaningful to the user
 */
public class AddressBookEntry {
    
    private String description=null;
    private Holding holding = null;
    
    /**
     * Creates a new instance of AddressBookEntry
     */
    public AddressBookEntry() {
    }
    
    public AddressBookEntry(Holding holding) {
        super();
        this.holding = holding;
    }
    
    /**
     * Stores the given references as they are; neither argument is checked or copied.
     */
    public AddressBookEntry(Holding holding, String description) {
        super();
        this.holding = holding;
        this.description = description;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public Holding getHolding() {
        return holding;
    }
    
    public void setHolding(Holding holding) {
        this.holding = holding;
    }
    
    
}
