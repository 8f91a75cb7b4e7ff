/*
 * JAXB-bound reply to the incomplete-lot update; it adds no elements to the base response type.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateIncompleteLotResponse_Structure")
public class UpdateIncompleteLotResponseStructure
        extends AbstractResponseStructure {
}
