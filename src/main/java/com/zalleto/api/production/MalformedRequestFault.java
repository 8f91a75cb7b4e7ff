/*
 * Checked exception that JAX-WS maps to and from the MalformedRequestFault SOAP fault in the given
 * namespace, with the detail bean kept in faultInfo.
 */
package com.zalleto.api.production;

import javax.xml.ws.WebFault;

@WebFault(name = "MalformedRequestFault", targetNamespace = "http://api.zalleto.com/api/")
public class MalformedRequestFault extends Exception {
    
    private com.zalleto.api.production.MalformedRequestFaultStructure faultInfo;

    public MalformedRequestFault(String message, MalformedRequestFaultStructure faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * Keeps the underlying exception as cause while the detail bean is stored unchanged.
     */
    public MalformedRequestFault(String message, MalformedRequestFaultStructure faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public com.zalleto.api.production.MalformedRequestFaultStructure getFaultInfo() {
        return this.faultInfo;
    }
}
