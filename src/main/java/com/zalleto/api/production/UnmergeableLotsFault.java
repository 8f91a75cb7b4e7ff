/*
 * Checked exception for the UnmergeableLotsFault SOAP fault, holding a detail bean that adds no
 * fields to AbstractFaultStructure.
 */
package com.zalleto.api.production;

import javax.xml.ws.WebFault;

@WebFault(name = "UnmergeableLotsFault", targetNamespace = "http://api.zalleto.com/api/")
public class UnmergeableLotsFault extends Exception {
    
    private com.zalleto.api.production.UnmergeableLotsFaultStructure faultInfo;

    /**
     * The message becomes the exception message; faultInfo is stored by reference, and a null is
     * kept as null.
     */
    public UnmergeableLotsFault(String message, UnmergeableLotsFaultStructure faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public UnmergeableLotsFault(String message, UnmergeableLotsFaultStructure faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public com.zalleto.api.production.UnmergeableLotsFaultStructure getFaultInfo() {
        return this.faultInfo;
    }
}
