package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A keeper of a lot (departure or destination). The client only creates it; it carries no
 * elements of its own yet.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Keeper_Structure")
public class KeeperStructure {

}
