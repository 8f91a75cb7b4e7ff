/*
 * Mutable keeper record of name, first address line, reference and flock number, with a comparison
 * by flock number.
 */
package com.zalleto.models;

public class Keeper {
    private String name, address1, reference;
    private int flockNumber;

    public String getName() {
        return this.name;
    }

    public String getAddress1() {
        return this.address1;
    }

    public int getFlockNumber() {
        return this.flockNumber;
    }

    public String getReference() {
        return this.reference;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setFlockNumber(int flockNumber) {
        this.flockNumber = flockNumber;
    }
    
    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Matches on flock number alone; because the parameter is a Keeper, this overloads
     * equals(Object) rather than overriding it.
     */
    public boolean equals(Keeper k) {
        return this.flockNumber == k.flockNumber;
    }
}
