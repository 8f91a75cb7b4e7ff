package com.zalleto.models;

/**
 * Read-only view of a breed: its numeric ID, code, name and cross flag.
 */
public interface Breed {
    
    public int getID();
    public String getCode();
    public String getName();
    public boolean isCross();
    
}
