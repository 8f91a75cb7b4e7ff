/*
 * Resolves a breed code: a trailing X marks a cross, so "ABX" looks up "AB" and wraps it in a
 * CrossBreed; null or unknown codes give null.
 */
package com.zalleto.models;

public class BreedHelper {
    
    public static Breed find(String bcmsBreedCode) {
        String search = bcmsBreedCode;
        boolean cross = false;
        if (bcmsBreedCode == null) return null;
        if (bcmsBreedCode.endsWith("X")) {
            search = bcmsBreedCode.substring(0, bcmsBreedCode.length()-1);
            cross = true;
        }
        OverallBreed o = OverallBreed.find(search);
        if (cross && o != null) {
            return new CrossBreed(o);
        }
        return o;
    }
    
}
