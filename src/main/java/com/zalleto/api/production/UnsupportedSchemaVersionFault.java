/*
 * Checked exception for the UnsupportedSchemaVersionFault SOAP fault; the @WebFault name and
 * namespace tie it to that fault element.
 */
package com.zalleto.api.production;

import javax.xml.ws.WebFault;

@WebFault(name = "UnsupportedSchemaVersionFault", targetNamespace = "http://api.zalleto.com/api/")
public class UnsupportedSchemaVersionFault extends Exception {
    
    private com.zalleto.api.production.UnsupportedSchemaVersionFaultStructure faultInfo;

    /**
     * JAX-WS expects this two-argument form, plus the three-argument one taking a cause, when
     * building the exception from a received fault.
     */
    public UnsupportedSchemaVersionFault(String message, UnsupportedSchemaVersionFaultStructure faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public UnsupportedSchemaVersionFault(String message, UnsupportedSchemaVersionFaultStructure faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public com.zalleto.api.production.UnsupportedSchemaVersionFaultStructure getFaultInfo() {
        return this.faultInfo;
    }
}
