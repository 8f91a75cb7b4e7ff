/*
 * Holds eight optional values under FCI_Structure: two free-text medicine fields, five Integer
 * counts and a ZNCPScore string, each written as a child element in propOrder sequence. Because
 * access is by field, JAXB does not use the accessor names, so getZNCPScore and setZNCPScore need
 * not match the zncpScore field for binding to work. None of the elements is required. A null
 * field is left out of the output rather than written empty.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FCI_Structure", propOrder = {"consignmentMedicines", "individualMedicines", "withdrawalPeriodsMet", "injuredPigs", "tailBitePigs", "poorDoerPigs", "herniaPigs", "zncpScore"})
public class FCIStructure {

    @XmlElement(name = "ConsignmentMedicines")
    protected String consignmentMedicines;
    @XmlElement(name = "IndividualMedicines")
    protected String individualMedicines;
    // Declared as Integer rather than int so that an absent element stays null instead of reading
    // as 0. The same holds for the four counts below.
    @XmlElement(name = "WithdrawalPeriodsMet")
    protected Integer withdrawalPeriodsMet;
    @XmlElement(name = "InjuredPigs")
    protected Integer injuredPigs;
    @XmlElement(name = "TailBitePigs")
    protected Integer tailBitePigs;
    @XmlElement(name = "PoorDoerPigs")
    protected Integer poorDoerPigs;
    @XmlElement(name = "HerniaPigs")
    protected Integer herniaPigs;
    // Read by getZNCPScore and written by setZNCPScore. The element name is fixed here, so
    // renaming the field changes nothing in the XML.
    @XmlElement(name = "ZNCPScore")
    protected String zncpScore;

    public String getConsignmentMedicines() {
        return consignmentMedicines;
    }

    public void setConsignmentMedicines(String value) {
        this.consignmentMedicines = value;
    }

    public String getIndividualMedicines() {
        return individualMedicines;
    }

    public void setIndividualMedicines(String value) {
        this.individualMedicines = value;
    }

    public Integer getWithdrawalPeriodsMet() {
        return withdrawalPeriodsMet;
    }

    public void setWithdrawalPeriodsMet(Integer value) {
        this.withdrawalPeriodsMet = value;
    }

    public Integer getInjuredPigs() {
        return injuredPigs;
    }

    public void setInjuredPigs(Integer value) {
        this.injuredPigs = value;
    }

    public Integer getTailBitePigs() {
        return tailBitePigs;
    }

    public void setTailBitePigs(Integer value) {
        this.tailBitePigs = value;
    }

    public Integer getPoorDoerPigs() {
        return poorDoerPigs;
    }

    public void setPoorDoerPigs(Integer value) {
        this.poorDoerPigs = value;
    }

    public Integer getHerniaPigs() {
        return herniaPigs;
    }

    public void setHerniaPigs(Integer value) {
        this.herniaPigs = value;
    }

    public String getZNCPScore() {
        return zncpScore;
    }

    public void setZNCPScore(String value) {
        this.zncpScore = value;
    }

}
