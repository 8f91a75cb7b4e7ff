/*
 * Declares no fields of its own, so the request's XML carries only what AbstractRequestStructure
 * binds.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindIncompleteLotDatesRequest_Structure")
public class FindIncompleteLotDatesRequestStructure
        extends AbstractRequestStructure {

}
