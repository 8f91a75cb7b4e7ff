package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UnmergeableLotsFault_Structure complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnmergeableLotsFault_Structure")
public class UnmergeableLotsFaultStructure
    extends AbstractFaultStructure
{


}
