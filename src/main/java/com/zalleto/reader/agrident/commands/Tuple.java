/*
 * Ordered list of arbitrary elements with position-by-position equality, hashing and ordering.
 * addElement returns the tuple itself so calls can chain.
 */
package com.zalleto.reader.agrident.commands;

import java.util.Enumeration;
import java.util.Vector;

public class Tuple implements Comparable {

    Vector elements = new Vector();

    public Tuple addElement(Object e) {
        elements.addElement(e);
        return this;
    }

    /**
     * The cast comes before the null check, so a null argument returns false but a non-Tuple
     * throws ClassCastException. A null element in this tuple throws NullPointerException when
     * compared.
     */
    public boolean equals(Object o) {
        Tuple t2 = (Tuple) o;
        if (t2 == null) {
            return false;
        }
        if (t2.elements.size() != this.elements.size()) {
            return false;
        }
        for (int i = 0; i < this.elements.size(); i++) {
            Object o1 = this.elements.elementAt(i);
            Object o2 = t2.elements.elementAt(i);
            if (!o1.equals(o2)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int result = 0;
        Enumeration e = elements.elements();
        while (e.hasMoreElements()) {
            int h = e.nextElement().hashCode();
            // For example, elements hashing to 1 and then 2 give 1 * 37 + 2 = 39. An empty tuple
            // hashes to 0.
            result = result * 37 + h;
        }
        return result;
    }

    /**
     * Every element must be Comparable. Only this tuple's length is walked: a shorter t2 throws,
     * and a tuple that is a prefix of t2 compares as 0.
     */
    public int compareTo(Object o) {
        Tuple t2 = (Tuple) o;
        for (int i = 0; i < this.elements.size(); i++) {
            int compare = ((Comparable) this.elements.elementAt(i)).compareTo(t2.elements.elementAt(i));
            if (compare != 0) {
                return compare;
            }

        }
        return 0;
    }

}
