/*
 * Builds a fixed lookup table of countries, each holding a two-letter code, a three-digit numeric
 * code and a display name, and answers lookups by either code. Every entry is created in the
 * static initializer, and the private constructor registers each new instance in the shared
 * countryCodes map keyed by its numeric string. find is a direct hash lookup by numeric code,
 * while findByAlpha2 scans all entries. The table is complete once class initialization ends, and
 * no method of the class adds or removes entries afterwards.
 */
package com.zalleto.utils;

import java.util.HashMap;

public class ISO3166 {

    /**
     * Keyed by the three-digit numeric code as a string, e.g. "040" for Austria. It must stay
     * declared above the static block: static initializers run in textual order and the
     * constructor calls put on this map, so moving it below would leave it null there and class
     * initialization would fail with an exception.
     */
    static final HashMap<String, ISO3166> countryCodes = new HashMap<String, ISO3166>();

    /**
     * Exact, case-sensitive match on the numeric string, so an unpadded "40" will not find "040";
     * an unknown code returns null, and so does null, since HashMap accepts a null key.
     */
    public static ISO3166 find(final String code) {
        return countryCodes.get(code);
    }

    /**
     * Linear scan over all entries, comparing each alpha-2 code with the argument by equals, so
     * matching is case-sensitive ("at" finds nothing) and a null argument never matches. HashMap
     * iteration order is unspecified, so when two entries share an alpha-2 the one returned is
     * whichever the iteration reaches first. Returns null when nothing matches.
     */
    public static ISO3166 findByAlpha2(final String alpha2) {
        for (final ISO3166 i : countryCodes.values()) {
            if (i.getAlpha2().equals(alpha2)) {
                return i;
            }
        }
        return null;
    }

    static {
        // Each constructor call stores itself in countryCodes as a side effect, which is why the
        // new objects are not assigned anywhere. A repeated numeric code would overwrite the
        // earlier entry under that key, while a repeated alpha-2 leaves both entries in the map.
        new ISO3166("AF", "004", "Afghanistan");
        new ISO3166("AL", "008", "Albania");
        new ISO3166("AQ", "010", "Antarctica");
        new ISO3166("DZ", "012", "Algeria");
        new ISO3166("AS", "016", "American Samoa");
        new ISO3166("AD", "020", "Andorra");
        new ISO3166("AO", "024", "Angola");
        new ISO3166("AG", "028", "Antigua and Barbuda");
        new ISO3166("AZ", "031", "Azerbaijan");
        new ISO3166("AR", "032", "Argentina");
        new ISO3166("AU", "036", "Australia");
        new ISO3166("AT", "040", "Austria");
        new ISO3166("BS", "044", "Bahamas");
        new ISO3166("BH", "048", "Bahrain");
        new ISO3166("BD", "050", "Bangladesh");
        new ISO3166("AM", "051", "Armenia");
        new ISO3166("BB", "052", "Barbados");
        new ISO3166("BE", "056", "Belgium");
        new ISO3166("BM", "060", "Bermuda");
        new ISO3166("BT", "064", "Bhutan");
        new ISO3166("BO", "068", "Bolivia");
        new ISO3166("BA", "070", "Bosnia and Herzegovina");
        new ISO3166("BW", "072", "Botswana");
        new ISO3166("BV", "074", "Bouvet Island");
        new ISO3166("BR", "076", "Brazil");
        new ISO3166("BZ", "084", "Belize");
        new ISO3166("IO", "086", "British Indian Ocean Territory");
        new ISO3166("SB", "090", "Solomon Islands");
        new ISO3166("VG", "092", "Virgin Islands, British");
        new ISO3166("BN", "096", "Brunei Darussalam");
        new ISO3166("BG", "100", "Bulgaria");
        new ISO3166("MM", "104", "Myanmar");
        new ISO3166("BI", "108", "Burundi");
        new ISO3166("BY", "112", "Belarus");
        new ISO3166("KH", "116", "Cambodia");
        new ISO3166("CM", "120", "Cameroon");
        new ISO3166("CA", "124", "Canada");
        new ISO3166("CV", "132", "Cape Verde");
        new ISO3166("KY", "136", "Cayman Islands");
        new ISO3166("CF", "140", "Central African Republic");
        new ISO3166("LK", "144", "Sri Lanka");
        new ISO3166("TD", "148", "Chad");
        new ISO3166("CL", "152", "Chile");
        new ISO3166("CN", "156", "China");
        new ISO3166("TW", "158", "Taiwan, Province of China");
        new ISO3166("CX", "162", "Christmas Island");
        new ISO3166("CC", "166", "Cocos (Keeling) Islands");
        new ISO3166("CO", "170", "Colombia");
        new ISO3166("KM", "174", "Comoros");
        new ISO3166("YT", "175", "Mayotte");
        new ISO3166("CG", "178", "Congo");
        new ISO3166("CD", "180", "Congo, the Democratic Republic of the");
        new ISO3166("CK", "184", "Cook Islands");
        new ISO3166("CR", "188", "Costa Rica");
        new ISO3166("HR", "191", "Croatia");
        new ISO3166("CU", "192", "Cuba");
        new ISO3166("CY", "196", "Cyprus");
        new ISO3166("CZ", "203", "Czech Republic");
        new ISO3166("BJ", "204", "Benin");
        new ISO3166("DK", "208", "Denmark");
        new ISO3166("DM", "212", "Dominica");
        new ISO3166("DO", "214", "Dominican Republic");
        new ISO3166("EC", "218", "Ecuador");
        new ISO3166("SV", "222", "El Salvador");
        new ISO3166("GQ", "226", "Equatorial Guinea");
        new ISO3166("ET", "231", "Ethiopia");
        new ISO3166("ER", "232", "Eritrea");
        new ISO3166("EE", "233", "Estonia");
        new ISO3166("FO", "234", "Faroe Islands");
        new ISO3166("FK", "238", "Falkland Islands (Malvinas)");
        new ISO3166("GS", "239", "South Georgia and the South Sandwich Islands");
        new ISO3166("FJ", "242", "Fiji");
        new ISO3166("FI", "246", "Finland");
        // Names with non-ASCII letters, here and in a few later rows, depend on the source being
        // compiled with the encoding it was saved in; a mismatch alters the stored name but not
        // the codes.
        new ISO3166("AX", "248", "Åland Islands");
        new ISO3166("FR", "250", "France");
        new ISO3166("GF", "254", "French Guiana");
        new ISO3166("PF", "258", "French Polynesia");
        new ISO3166("TF", "260", "French Southern Territories");
        new ISO3166("DJ", "262", "Djibouti");
        new ISO3166("GA", "266", "Gabon");
        new ISO3166("GE", "268", "Georgia");
        new ISO3166("GM", "270", "Gambia");
        new ISO3166("PS", "275", "Palestinian Territory, Occupied");
        new ISO3166("DE", "276", "Germany");
        new ISO3166("GH", "288", "Ghana");
        new ISO3166("GI", "292", "Gibraltar");
        new ISO3166("KI", "296", "Kiribati");
        new ISO3166("GR", "300", "Greece");
        new ISO3166("GL", "304", "Greenland");
        new ISO3166("GD", "308", "Grenada");
        new ISO3166("GP", "312", "Guadeloupe");
        new ISO3166("GU", "316", "Guam");
        new ISO3166("GT", "320", "Guatemala");
        new ISO3166("GN", "324", "Guinea");
        new ISO3166("GY", "328", "Guyana");
        new ISO3166("HT", "332", "Haiti");
        new ISO3166("HM", "334", "Heard Island and McDonald Islands");
        new ISO3166("VA", "336", "Holy See (Vatican City State)");
        new ISO3166("HN", "340", "Honduras");
        new ISO3166("HK", "344", "Hong Kong");
        new ISO3166("HU", "348", "Hungary");
        new ISO3166("IS", "352", "Iceland");
        new ISO3166("IN", "356", "India");
        new ISO3166("ID", "360", "Indonesia");
        new ISO3166("IR", "364", "Iran, Islamic Republic of");
        new ISO3166("IQ", "368", "Iraq");
        new ISO3166("IE", "372", "Ireland");
        new ISO3166("IL", "376", "Israel");
        new ISO3166("IT", "380", "Italy");
        new ISO3166("CI", "384", "Côte d'Ivoire");
        new ISO3166("JM", "388", "Jamaica");
        new ISO3166("JP", "392", "Japan");
        new ISO3166("KZ", "398", "Kazakhstan");
        new ISO3166("JO", "400", "Jordan");
        new ISO3166("KE", "404", "Kenya");
        new ISO3166("KP", "408", "Korea, Democratic People's Republic of");
        new ISO3166("KR", "410", "Korea, Republic of");
        new ISO3166("KW", "414", "Kuwait");
        new ISO3166("KG", "417", "Kyrgyzstan");
        new ISO3166("LA", "418", "Lao People's Democratic Republic");
        new ISO3166("LB", "422", "Lebanon");
        new ISO3166("LS", "426", "Lesotho");
        new ISO3166("LV", "428", "Latvia");
        new ISO3166("LR", "430", "Liberia");
        new ISO3166("LY", "434", "Libyan Arab Jamahiriya");
        new ISO3166("LI", "438", "Liechtenstein");
        new ISO3166("LT", "440", "Lithuania");
        new ISO3166("LU", "442", "Luxembourg");
        new ISO3166("MO", "446", "Macao");
        new ISO3166("MG", "450", "Madagascar");
        new ISO3166("MW", "454", "Malawi");
        new ISO3166("MY", "458", "Malaysia");
        new ISO3166("MV", "462", "Maldives");
        new ISO3166("ML", "466", "Mali");
        new ISO3166("MT", "470", "Malta");
        new ISO3166("MQ", "474", "Martinique");
        new ISO3166("MR", "478", "Mauritania");
        new ISO3166("MU", "480", "Mauritius");
        new ISO3166("MX", "484", "Mexico");
        new ISO3166("MC", "492", "Monaco");
        new ISO3166("MN", "496", "Mongolia");
        new ISO3166("MD", "498", "Moldova");
        new ISO3166("ME", "499", "Montenegro");
        new ISO3166("MS", "500", "Montserrat");
        new ISO3166("MA", "504", "Morocco");
        new ISO3166("MZ", "508", "Mozambique");
        new ISO3166("OM", "512", "Oman");
        new ISO3166("NA", "516", "Namibia");
        new ISO3166("NR", "520", "Nauru");
        new ISO3166("NP", "524", "Nepal");
        new ISO3166("NL", "528", "Netherlands");
        new ISO3166("AN", "530", "Netherlands Antilles");
        new ISO3166("AW", "533", "Aruba");
        new ISO3166("NC", "540", "New Caledonia");
        new ISO3166("VU", "548", "Vanuatu");
        new ISO3166("NZ", "554", "New Zealand");
        new ISO3166("NI", "558", "Nicaragua");
        new ISO3166("NE", "562", "Niger");
        new ISO3166("NG", "566", "Nigeria");
        new ISO3166("NU", "570", "Niue");
        new ISO3166("NF", "574", "Norfolk Island");
        new ISO3166("NO", "578", "Norway");
        new ISO3166("MP", "580", "Northern Mariana Islands");
        new ISO3166("UM", "581", "United States Minor Outlying Islands");
        new ISO3166("FM", "583", "Micronesia, Federated States of");
        new ISO3166("MH", "584", "Marshall Islands");
        new ISO3166("PW", "585", "Palau");
        new ISO3166("PK", "586", "Pakistan");
        new ISO3166("PA", "591", "Panama");
        new ISO3166("PG", "598", "Papua New Guinea");
        new ISO3166("PY", "600", "Paraguay");
        new ISO3166("PE", "604", "Peru");
        new ISO3166("PH", "608", "Philippines");
        new ISO3166("PN", "612", "Pitcairn");
        new ISO3166("PL", "616", "Poland");
        new ISO3166("PT", "620", "Portugal");
        new ISO3166("GW", "624", "Guinea-Bissau");
        new ISO3166("TL", "626", "Timor-Leste");
        new ISO3166("PR", "630", "Puerto Rico");
        new ISO3166("QA", "634", "Qatar");
        new ISO3166("RE", "638", "Réunion");
        new ISO3166("RO", "642", "Romania");
        new ISO3166("RU", "643", "Russian Federation");
        new ISO3166("RW", "646", "Rwanda");
        new ISO3166("BL", "652", "Saint Barthélemy");
        new ISO3166("SH", "654", "Saint Helena");
        new ISO3166("KN", "659", "Saint Kitts and Nevis");
        new ISO3166("AI", "660", "Anguilla");
        new ISO3166("LC", "662", "Saint Lucia");
        new ISO3166("MF", "663", "Saint Martin (French part)");
        new ISO3166("PM", "666", "Saint Pierre and Miquelon");
        new ISO3166("VC", "670", "Saint Vincent and the Grenadines");
        new ISO3166("SM", "674", "San Marino");
        new ISO3166("ST", "678", "Sao Tome and Principe");
        new ISO3166("SA", "682", "Saudi Arabia");
        new ISO3166("SN", "686", "Senegal");
        new ISO3166("RS", "688", "Serbia");
        new ISO3166("SC", "690", "Seychelles");
        new ISO3166("SL", "694", "Sierra Leone");
        new ISO3166("SG", "702", "Singapore");
        new ISO3166("SK", "703", "Slovakia");
        new ISO3166("VN", "704", "Viet Nam");
        new ISO3166("SI", "705", "Slovenia");
        new ISO3166("SO", "706", "Somalia");
        new ISO3166("ZA", "710", "South Africa");
        new ISO3166("ZW", "716", "Zimbabwe");
        new ISO3166("ES", "724", "Spain");
        new ISO3166("EH", "732", "Western Sahara");
        new ISO3166("SD", "736", "Sudan");
        new ISO3166("SR", "740", "Suriname");
        new ISO3166("SJ", "744", "Svalbard and Jan Mayen");
        new ISO3166("SZ", "748", "Swaziland");
        new ISO3166("SE", "752", "Sweden");
        new ISO3166("CH", "756", "Switzerland");
        new ISO3166("SY", "760", "Syrian Arab Republic");
        new ISO3166("TJ", "762", "Tajikistan");
        new ISO3166("TH", "764", "Thailand");
        new ISO3166("TG", "768", "Togo");
        new ISO3166("TK", "772", "Tokelau");
        new ISO3166("TO", "776", "Tonga");
        new ISO3166("TT", "780", "Trinidad and Tobago");
        new ISO3166("AE", "784", "United Arab Emirates");
        new ISO3166("TN", "788", "Tunisia");
        new ISO3166("TR", "792", "Turkey");
        new ISO3166("TM", "795", "Turkmenistan");
        new ISO3166("TC", "796", "Turks and Caicos Islands");
        new ISO3166("TV", "798", "Tuvalu");
        new ISO3166("UG", "800", "Uganda");
        new ISO3166("UA", "804", "Ukraine");
        new ISO3166("MK", "807", "Macedonia, the former Yugoslav Republic of");
        new ISO3166("EG", "818", "Egypt");
        // These two rows share the alpha-2 "UK" but have different numeric keys, so both are
        // stored: find("826") and find("828") each return their own entry, and findByAlpha2("UK")
        // returns one of them depending on map iteration order.
        new ISO3166("UK", "826", "United Kingdom");
        new ISO3166("UK", "828", "United Kingdom");
        new ISO3166("GG", "831", "Guernsey");
        new ISO3166("JE", "832", "Jersey");
        new ISO3166("IM", "833", "Isle of Man");
        new ISO3166("TZ", "834", "Tanzania, United Republic of");
        new ISO3166("US", "840", "United States");
        new ISO3166("VI", "850", "Virgin Islands, U.S.");
        new ISO3166("BF", "854", "Burkina Faso");
        new ISO3166("UY", "858", "Uruguay");
        new ISO3166("UZ", "860", "Uzbekistan");
        new ISO3166("VE", "862", "Venezuela");
        new ISO3166("WF", "876", "Wallis and Futuna");
        new ISO3166("WS", "882", "Samoa");
        new ISO3166("YE", "887", "Yemen");
        new ISO3166("ZM", "894", "Zambia");
    }

    /**
     * Delegates with a null name; every row in the static block uses the three-argument form
     * instead.
     */
    private ISO3166(final String alpha2, final String numeric) {
        this(alpha2, numeric, null);
    }

    /**
     * Fields are assigned before the put, so the entry placed in the map is already fully
     * populated when it becomes reachable through find.
     */
    private ISO3166(final String alpha2, final String numeric, final String name) {
        this.name = name;
        this.alpha2 = alpha2;
        this.numeric = numeric;
        countryCodes.put(numeric, this);
    }

    /**
     * Human-readable name, null when the two-argument constructor is used.
     */
    private String name = null;

    private String alpha2 = null;

    private String numeric = null;

    public String getAlpha2() {
        return alpha2;
    }

    /**
     * Returns the same zero-padded string that serves as this entry's key in countryCodes, so
     * find(x.getNumeric()) returns x unless a later row reused that code.
     */
    public String getNumeric() {
        return numeric;
    }

    /**
     * Orders entries by alpha-2 with String.compareTo, so "AD" against "AF" gives a negative
     * result and two entries sharing an alpha-2 compare as 0; a null argument throws
     * NullPointerException.
     */
    public int compareTo(final ISO3166 o) {
        return getAlpha2().compareTo(o.getAlpha2());
    }
}
