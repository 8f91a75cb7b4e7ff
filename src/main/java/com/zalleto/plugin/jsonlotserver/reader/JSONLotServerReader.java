/*
 * Reader whose connect runs a multicast discovery search for a JSON lot server;
 * getDribbleInputStream returns a new JSONDribbleInputStream bound to this reader, while batch
 * input and clearing the tag store throw UnsupportedOperationException.
 */
package com.zalleto.plugin.jsonlotserver.reader;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.plugin.jsonlotserver.JSONLotServerDiscovery;
import com.zalleto.reader.AbstractReader;

import java.io.IOException;

public class JSONLotServerReader extends AbstractReader {

    JSONLotServerReader(Connector c) {
        super(c);        
    }

    @Override
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
        
        // search blocks until a reply datagram arrives and catches its own I/O errors, so connect
        // neither times out nor throws from discovery.
        JSONLotServerDiscovery disc = new JSONLotServerDiscovery();
        disc.search();
        
    }

    @Override
    protected String getDescription() {
        return "JSON Reader";
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        return new JSONDribbleInputStream(this);
    }

    @Override
    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
