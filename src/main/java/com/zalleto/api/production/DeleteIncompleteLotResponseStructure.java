/*
 * Declares no fields, so its XML carries only what AbstractResponseStructure binds, under the
 * DeleteIncompleteLotResponse_Structure type name.
 */
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeleteIncompleteLotResponse_Structure")
public class DeleteIncompleteLotResponseStructure
        extends AbstractResponseStructure {

}
