/*
 * Reading stream that JSONLotServerReader returns for dribble input; each getDribbleInputStream
 * call creates a new instance holding the reader that made it.
 */
package com.zalleto.plugin.jsonlotserver.reader;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;

public class JSONDribbleInputStream extends AbstractReadingInputStream {
    
    private JSONLotServerReader reader;
            
    JSONDribbleInputStream(JSONLotServerReader reader) {
        
        this.reader = reader;
    
    }

    @Override
    public ReadingEvent read() throws IOException {
        return null;
    }

    @Override
    public boolean eof() throws IOException {
        return false;
    }

    @Override
    public void close() throws IOException {
        
    }
}
