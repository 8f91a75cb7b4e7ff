/*
 * Builds JAX-WS client proxies for the SOAP service described by the Api interface. A static block
 * parses the fixed WSDL URL once; constructors given no URL read it through __getWsdlLocation,
 * which rethrows any stored parse error, and getApiSOAP asks the Service base for an Api proxy
 * bound to the apiSOAP port.
 */
package com.zalleto.api.production;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "api", targetNamespace = "http://api.zalleto.com/api/", wsdlLocation = "http://api.zalleto.com/api?wsdl")
public class Api_Service
    extends Service
{

    private final static URL API_WSDL_LOCATION;
    private final static WebServiceException API_EXCEPTION;
    private final static QName API_QNAME = new QName("http://api.zalleto.com/api/", "api");

    static {
        URL url = null;
        WebServiceException e = null;
        // A parse failure is kept in API_EXCEPTION rather than thrown, so loading the class still
        // succeeds and the error appears only when a constructor without a URL runs.
        try {
            url = new URL("http://api.zalleto.com/api?wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        API_WSDL_LOCATION = url;
        API_EXCEPTION = e;
    }

    public Api_Service() {
        super(__getWsdlLocation(), API_QNAME);
    }

    public Api_Service(WebServiceFeature... features) {
        super(__getWsdlLocation(), API_QNAME, features);
    }

    /**
     * Constructors that take a URL skip the stored location and its error entirely.
     */
    public Api_Service(URL wsdlLocation) {
        super(wsdlLocation, API_QNAME);
    }

    public Api_Service(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, API_QNAME, features);
    }

    public Api_Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Api_Service(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns Api
     */
    @WebEndpoint(name = "apiSOAP")
    public Api getApiSOAP() {
        // The port QName shares the service namespace; the WSDL must declare a port with this
        // name.
        return super.getPort(new QName("http://api.zalleto.com/api/", "apiSOAP"), Api.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns Api
     */
    @WebEndpoint(name = "apiSOAP")
    public Api getApiSOAP(WebServiceFeature... features) {
        return super.getPort(new QName("http://api.zalleto.com/api/", "apiSOAP"), Api.class, features);
    }

    private static URL __getWsdlLocation() {
        // Rethrows the same stored exception instance on every call.
        if (API_EXCEPTION!= null) {
            throw API_EXCEPTION;
        }
        return API_WSDL_LOCATION;
    }

}
