package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UnsupportedSchemaVersionFault_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnsupportedSchemaVersionFault_Structure")
public class UnsupportedSchemaVersionFaultStructure
    extends AbstractFaultStructure
{


}
