/*
 * Checked exception that JAX-WS maps to the LotNotFoundFault fault element; its detail travels as
 * a LotNotFoundFaultStructure, stored by either constructor and exposed through getFaultInfo.
 */
package com.zalleto.api.production;

import javax.xml.ws.WebFault;

@WebFault(name = "LotNotFoundFault", targetNamespace = "http://api.zalleto.com/api/")
public class LotNotFoundFault extends Exception {

    private com.zalleto.api.production.LotNotFoundFaultStructure faultInfo;

    public LotNotFoundFault(String message, com.zalleto.api.production.LotNotFoundFaultStructure LotNotFoundFault) {
        super(message);
        this.faultInfo = LotNotFoundFault;
    }

    /**
     * Variant that also keeps the underlying cause, so the triggering exception remains visible
     * when this fault is logged.
     */
    public LotNotFoundFault(String message, com.zalleto.api.production.LotNotFoundFaultStructure LotNotFoundFault, Throwable cause) {
        super(message, cause);
        this.faultInfo = LotNotFoundFault;
    }

    public com.zalleto.api.production.LotNotFoundFaultStructure getFaultInfo() {
        return this.faultInfo;
    }
}
