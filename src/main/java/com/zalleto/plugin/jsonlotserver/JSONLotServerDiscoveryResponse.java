/*
 * Reply the announcer sends back to a prober; Gson writes it as
 * {"type":"RESPONSE","serviceName":...}, carrying the same service name as the request, and the
 * getters return the constants the fields start with.
 */
package com.zalleto.plugin.jsonlotserver;

@SuppressWarnings("PublicField")
public class JSONLotServerDiscoveryResponse {
    
    @SuppressWarnings("PublicInnerClass")
    public static final String SERVICE_NAME = "com.zalleto.plugin.jsonlotserver.JSONLotServer";

    // Instance fields, since Gson writes those alone.
    private String type = "RESPONSE";
    private String serviceName = SERVICE_NAME;
    
    public String getType() {
        return "RESPONSE";        
    }
    
    public String getServiceName() {
        return SERVICE_NAME;        
    }
        
}
