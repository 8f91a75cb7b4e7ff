package com.zalleto.connector.network;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConnectionError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.channels.Channels;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a connection to a reader over TCP/IP.
 */
public class NetworkConnector implements Connector {
 
    /**
     * Null until connect() and again after close(). The stream getters return null in those
     * states.
     */
    private java.nio.channels.SocketChannel socketChannel;
    private InputStream inputStream;
    private OutputStream outputStream;
    private String ipAddress = null;
    private int port = -1;
    
    
    /**
     * Creates a new connector on the specified IP address and port.
     * @param ipAddress The IP address of the reader.
     * @param port The port on which a connection is established with the reader.
     */
    NetworkConnector(String ipAddress, int port) {
        this.ipAddress = ipAddress;
        this.port = port;
    }
    
    @Override
    public String toString() {
        return ipAddress + ":" + port;
    }
    
    public OutputStream getOutputStream() throws IOException {
        return outputStream;
    }
    
    public InputStream getInputStream()throws IOException {
        return inputStream;
    }           
    
    public void connect() throws ConnectorConnectionError {
        try {
            this.socketChannel = java.nio.channels.SocketChannel.open();
            // The connect timeout is 2000 ms. An unresolvable address fails here. So does a port
            // outside 0..65535, such as the -1 the factory uses for a missing port.
            this.socketChannel.socket().connect(new InetSocketAddress(this.ipAddress, this.port), 2000);
            // The socket's own stream, so that setReadTimeout applies to reads.
            inputStream = socketChannel.socket().getInputStream();
            outputStream = Channels.newOutputStream(socketChannel);        
        }
        catch(Exception ex) {
            try {
                close();
            }
            catch (IOException closeEx) {
                Logger.getLogger(NetworkConnector.class.getName()).log(Level.FINE, null, closeEx);
            }
            // Every failure, including a bad port, becomes the same ConnectorConnectionError, and
            // the cause is not kept.
            throw new ConnectorConnectionError();
        }
    }
    
    /**
     * Only valid after connect(), because socketChannel is null before it.
     */
    public void setReadTimeout(int timeout) {
        try {
            socketChannel.socket().setSoTimeout(timeout);
        }
        catch (SocketException ex) {
            Logger.getLogger(NetworkConnector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void clearReadTimeout() {
        try {
            // Zero means reads block with no time limit.
            socketChannel.socket().setSoTimeout(0);
        }
        catch (SocketException ex) {
            Logger.getLogger(NetworkConnector.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void close() throws IOException {
        // A second close, or one before connect(), has nothing to close.
        if (socketChannel != null) {
            socketChannel.close();
        }
        socketChannel = null;
        inputStream = null;
        outputStream = null;
    }

    public String getIPAddress() {        
        return this.ipAddress;
    }
    
    
    public int getPort() {        
        return this.port;
    }    
}
