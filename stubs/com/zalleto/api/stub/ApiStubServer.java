// Stand-in for the lot web service host, which is not on this machine: publishes ApiStub with
// JAX-WS on 127.0.0.1 behind HTTP Basic authentication.
package com.zalleto.api.stub;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpPrincipal;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.xml.ws.Endpoint;

/**
 * Serves http://127.0.0.1:PORT/api (the WSDL at /api?wsdl). The WSDL and its schema (GET) are
 * open, as the client reads them before it has credentials; every SOAP call (POST) needs the user
 * and password given here.
 *
 * Run: java -cp CLASSPATH com.zalleto.api.stub.ApiStubServer [port [user [password]]], or set
 * -Dapi.stub.port, -Dapi.stub.user, -Dapi.stub.password. Defaults: 18089, user, password.
 */
public class ApiStubServer {

    public static final int DEFAULT_PORT = 18089;

    private final HttpServer server;
    private final ExecutorService executor;
    private final ApiStub api = new ApiStub();

    public ApiStubServer(int port, final String user, final String password) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        HttpContext context = server.createContext("/api");
        context.setAuthenticator(new BasicAuthenticator("api") {
            @Override
            public Result authenticate(HttpExchange exchange) {
                if ("GET".equals(exchange.getRequestMethod())) {
                    return new Success(new HttpPrincipal("", getRealm()));
                }
                return super.authenticate(exchange);
            }

            @Override
            public boolean checkCredentials(String u, String p) {
                return user.equals(u) && password.equals(p);
            }
        });
        Endpoint.create(api).publish(context);
        // ltkjava brings xercesImpl 2.4.0, whose DOM factory is too old for the way JAX-WS writes
        // a fault; the service's threads look up the JDK's own XML parser factories instead.
        final ClassLoader loader = new ClassLoader(ApiStubServer.class.getClassLoader()) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                if (name.startsWith("META-INF/services/javax.xml.parsers.")) {
                    return Collections.<URL>emptyEnumeration();
                }
                return super.getResources(name);
            }
        };
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ApiStubServer");
                t.setDaemon(true);
                t.setContextClassLoader(loader);
                return t;
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    public ApiStub getApi() {
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("api.stub.port", DEFAULT_PORT);
        String user = args.length > 1 ? args[1] : System.getProperty("api.stub.user", "user");
        String password = args.length > 2 ? args[2] : System.getProperty("api.stub.password", "password");
        ApiStubServer s = new ApiStubServer(port, user, password);
        System.out.println("Lot web service stand-in on http://127.0.0.1:" + s.getPort() + "/api?wsdl (user " + user + ")");
    }
}
