/*
 * JAXB-bound request body that names an incomplete lot by its number and date and carries the lot
 * data to update it with. Its three elements are written in the order LotNumber, LotDate, Lot,
 * after whatever the base request type contributes. All three are marked required in the schema,
 * but the setters accept null.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateIncompleteLotRequest_Structure", propOrder = {
        "lotNumber",
        "lotDate",
        "lot"
})
public class UpdateIncompleteLotRequestStructure
        extends AbstractRequestStructure {
    @XmlElement(name = "LotNumber", required = true)
    protected String lotNumber;
    // Mapped to the schema date type rather than a full date-time.
    @XmlElement(name = "LotDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar lotDate;
    @XmlElement(name = "Lot", required = true)
    protected LotStructure lot;

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String value) {
        this.lotNumber = value;
    }

    public XMLGregorianCalendar getLotDate() {
        return lotDate;
    }

    public void setLotDate(XMLGregorianCalendar value) {
        this.lotDate = value;
    }

    public LotStructure getLot() {
        return lot;
    }

    public void setLot(LotStructure value) {
        this.lot = value;
    }
}
