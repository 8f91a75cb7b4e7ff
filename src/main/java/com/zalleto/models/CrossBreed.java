/*
 * Presents an OverallBreed as its cross, sharing its ID and appending X to the code and " Cross"
 * to the name; isCross is always true.
 */
package com.zalleto.models;

public class CrossBreed implements Breed {
    
    private OverallBreed overallBreed = null;

    public CrossBreed(OverallBreed breed) {
        this.overallBreed = breed;
    }

    public int getID() {
        return overallBreed.getID();
    }

    public String getCode() {
        return String.format("%sX", overallBreed.getCode());
    }

    public String getName() {
        return String.format("%s Cross", overallBreed.getName());
    }

    public boolean isCross() {
        return true;
    }

}
