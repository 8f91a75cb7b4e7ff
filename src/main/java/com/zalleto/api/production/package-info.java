/**
 * Puts this package's JAXB types and elements in one XML namespace.
 */
@XmlSchema(namespace = "http://api.zalleto.com/api/")
package com.zalleto.api.production;

import javax.xml.bind.annotation.XmlSchema;
