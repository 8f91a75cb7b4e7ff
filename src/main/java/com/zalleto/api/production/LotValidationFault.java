/*
 * Checked exception pairing a message with a LotValidationFault_Structure detail, whose Errors
 * element lists the failures; @WebFault binds it to that SOAP fault element.
 */
package com.zalleto.api.production;

import javax.xml.ws.WebFault;

@WebFault(name = "LotValidationFault", targetNamespace = "http://api.zalleto.com/api/")
public class LotValidationFault extends Exception {
	
    private com.zalleto.api.production.LotValidationFaultStructure faultInfo;

    public LotValidationFault(String message, LotValidationFaultStructure faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public LotValidationFault(String message, LotValidationFaultStructure faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * Returns the stored detail as given, null included.
     */
    public com.zalleto.api.production.LotValidationFaultStructure getFaultInfo() {
        return this.faultInfo;
    }
}
