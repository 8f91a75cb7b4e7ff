/*
 * Checked exception for the SecurityFault SOAP fault; its detail bean adds no fields to
 * AbstractFaultStructure.
 */
package com.zalleto.api.production;

import javax.xml.ws.WebFault;

@WebFault(name = "SecurityFault", targetNamespace = "http://api.zalleto.com/api/")
public class SecurityFault extends Exception {
    
    private com.zalleto.api.production.SecurityFaultStructure faultInfo;

    public SecurityFault(String message, SecurityFaultStructure faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public SecurityFault(String message, SecurityFaultStructure faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * JAX-WS reads this getter to fill the fault detail, so it must keep this name and return
     * type.
     */
    public com.zalleto.api.production.SecurityFaultStructure getFaultInfo() {
        return this.faultInfo;
    }
}
