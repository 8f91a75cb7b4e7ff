/*
 * Base class that gives its subclasses an inclusive range check.
 */
package com.zalleto.reader.mti.implementation;

public class SingulationAlgorithmParameters
{
    
    /**
     * Both bounds are inclusive; for example, min 0 and max 7 accept 7 and reject 8.
     */
    protected static void assertInRange(int min, int max, int val)
    {
        if (val < min)
        {
            throw new IllegalArgumentException("Argument out of range");
        }
        if (val > max)
        {
            throw new IllegalArgumentException("Argument out of range");
        }
    }
}
