package com.zalleto.plugin.jsonlotserver;

@SuppressWarnings("PublicField")
public class JSONLotServerDiscoveryRequest {
    
    @SuppressWarnings("PublicInnerClass")
    public static final String SERVICE_NAME = "com.zalleto.plugin.jsonlotserver.JSONLotServer";
    
    public String getType() {
        return "REQUEST";        
    }
    
    public String getServiceName() {
        return SERVICE_NAME;        
    }
}
