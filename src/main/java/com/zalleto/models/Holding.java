/*
 * Represents a holding by a slash-separated code with an optional name that falls back to the
 * code. forString turns loose input into that code or null. equals and hashCode use only the code.
 * isValid checks the first two numbers against a table that the class loads once from a CSV
 * resource.
 */
package com.zalleto.models;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Holding {

    /**
     * Input is trimmed, with null treated as empty. Four or seven characters, or SH/ with four
     * digits, go under 99/000/, so "SH/1234" becomes "99/000/1234". A code starting NN/NNN/NNNN is
     * cut before its first hyphen, so "12/345/6789-SC-01" becomes "12/345/6789". Anything else
     * returns null.
     */
    public static Holding forString(String cph) {
        if (cph == null) cph = "";

        cph = cph.trim();

        if (cph.length() == 4) {
            return new Holding("99/000/" + cph);
        } else if (cph.length() == 7 || (cph.length() == 8 && cph.matches("^SH/[0-9]{4,4}/?"))) {
            String mhs = cph.replaceFirst("sh/", "").replaceFirst("SH/", "").replaceAll("/", "");

            return new Holding("99/000/" + mhs);
        } else {
            if (cph.length() >= 11 && cph.substring(0, 11).matches("^[0-9]{2,2}/[0-9]{3,3}/[0-9]{4,4}")) {
                // @todo Validate the SC- part
                if (cph.contains("-")) {
                    cph = cph.substring(0, cph.indexOf('-'));
                }

                return new Holding(cph);
            }


            return null;
        }
    }

    private String name = null;
    private String cphCode = null;
    /**
     * Maps each first-part number to the set of second-part numbers in the resource; only the
     * static initializer writes it.
     */
    private static final Map<Integer,Set<Integer>> parishCounties = new HashMap<Integer,Set<Integer>>();

    public Holding() {}

    public Holding(String cphCode) {
        this.cphCode = cphCode;
    }

    public Holding(String cphCode, String name) {
        this.cphCode = cphCode;
        this.name = name;
    }

    public String getCPH() {
        return cphCode;
    }

    public boolean equals(Object o) {
        if (o instanceof Holding) {
            return ((Holding) o).cphCode.equals(this.cphCode);
        }

        return false;
    }

    public int hashCode() {
        return this.cphCode.hashCode();
    }

    public void setCPH(String cphCode) {
        this.cphCode = cphCode;
    }

    public String toString() {
        return getName();
    }

    public String getName() {
        return name == null ? cphCode : name;
    }

    /**
     * Both parts parse as integers, so "01/002/0003" looks up 1 and 2. 99/999/9999 is rejected,
     * and otherwise the pair must be in the table.
     */
    public boolean isValid() {
        String parts[] = cphCode.split("/");
        Integer cc = Integer.valueOf(parts[0]);
        Integer ppp = Integer.valueOf(parts[1]);

        if (cphCode.equals("99/999/9999")) return false;

        if (parishCounties.get(cc) != null && parishCounties.get(cc).contains(ppp)) {
            return true;
        }

        return false;
    }

    static {
        String line;
        BufferedReader in = null;

        // Lines with a missing or non-numeric field are printed and skipped, and any other failure
        // is logged, keeping what was read so far.
        try {
            in = new BufferedReader(new InputStreamReader(Holding.class.getResourceAsStream("/com/zalleto/resources/ccppp_names.csv")));

            while ((line = in.readLine()) != null) {
                String parts[] = line.split(",");
                try {
                    Integer cc = Integer.valueOf(parts[0]);
                    Integer ppp = Integer.valueOf(parts[1]);

                    Set<Integer> s;
                    if (parishCounties.containsKey(cc)) {
                        s = parishCounties.get(cc);
                    } else {
                        s = new HashSet<Integer>();
                        parishCounties.put(cc, s);
                    }

                    s.add(ppp);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
                    System.out.println(line);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(Holding.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Logger.getLogger(Holding.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }    
}
