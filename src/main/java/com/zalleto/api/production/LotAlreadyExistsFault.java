/*
 * Checked exception that JAX-WS maps to the LotAlreadyExistsFault fault element, carrying a
 * LotAlreadyExistsFaultStructure as its detail; the constructors store that structure, and
 * getFaultInfo returns it when the fault is marshalled or caught.
 */
package com.zalleto.api.production;

import javax.xml.ws.WebFault;

@WebFault(name = "LotAlreadyExistsFault", targetNamespace = "http://api.zalleto.com/api/")
public class LotAlreadyExistsFault extends Exception {

    private com.zalleto.api.production.LotAlreadyExistsFaultStructure faultInfo;

    public LotAlreadyExistsFault(String message, com.zalleto.api.production.LotAlreadyExistsFaultStructure LotAlreadyExistsFault) {
        super(message);
        this.faultInfo = LotAlreadyExistsFault;
    }

    /**
     * Same as the two-argument constructor, but also chains the underlying cause so the original
     * exception stays in the stack trace.
     */
    public LotAlreadyExistsFault(String message, com.zalleto.api.production.LotAlreadyExistsFaultStructure LotAlreadyExistsFault, Throwable cause) {
        super(message, cause);
        this.faultInfo = LotAlreadyExistsFault;
    }

    public com.zalleto.api.production.LotAlreadyExistsFaultStructure getFaultInfo() {
        return this.faultInfo;
    }
}
