/*
 * Keeps the reply bytes as a string decoded with the platform default charset.
 */
package com.zalleto.reader.agrident.commands;

public class GetVersionResponse extends Response {

    String version;

    public GetVersionResponse(byte[] response) {
        version = new String(response);
    }

    public String getVersionString() {
        return this.version;
    }
}
