/*
 * Treats a mounted drive holding a CODE.TXT file as a reader. connect searches the drives for that
 * file, the batch stream reads it, and clearing the tag store deletes it. No connector is used,
 * and close only forgets the file. getAlias falls back to the toString name when no alias has been
 * set.
 */
package com.zalleto.reader.iread;

import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.Reader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IReadReader implements Reader {

    private String alias = null;
    private File file = null;
    
    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        return new IReadBatchInputStream(this);
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void clearTagStore() throws IOException {
        // This needs a successful connect, because file is null before that and after close.
        // Deletion counts as failed only if the file still exists afterwards, so a file that is
        // already gone is not an error.
        if (!file.delete() && file.exists()) {
            throw new IOException("Unable to delete " + file.getAbsolutePath());
        }
    }

    @Override
    public void connect()
            throws IOException, ConnectorConnectionError, ConnectorConfigurationError {
        File[] roots = File.listRoots();
        // If "/" is the only root, search the usual mount point directories instead.
        try {
            File nixRoot = new File("/");
            if (roots.length == 1 && roots[0].equals(nixRoot)) {
                File[] altRoots = new File[] {
                    new File("/Volumes"),
                    new File("/mnt"),
                    new File("/media")
                };
                // The entries of every mount directory that exists become the roots to search.
                List<File> found = new ArrayList<File>();
                boolean anyExists = false;
                for (File altRoot : altRoots) {
                    if (altRoot.exists()) {
                        anyExists = true;
                        File[] entries = altRoot.listFiles();
                        if (entries != null) {
                            found.addAll(Arrays.asList(entries));
                        }
                    }
                }
                // If none of the mount directories exists, the original root list is kept. If some
                // exist but all are empty, the list becomes empty and connect fails.
                if (anyExists) {
                    roots = found.toArray(new File[0]);
                }
            }
        } catch (Exception ex) {}
        
        // file is cleared first, so a failed search leaves no earlier file behind.
        file = null;

        // Each root is checked, in listing order, for CODE.TXT directly beneath it, and the first
        // match wins. For example, if /Volumes and /media each hold a drive with the file, the
        // drive under /Volumes is used, since /Volumes is listed first.
        for (File root : roots) {
            File checkFile = new File(root.getAbsoluteFile() + File.separator + "CODE.TXT");
            if (checkFile.exists()) {
                file = checkFile;
                return;
            }
        }
        
        throw new ConnectorConnectionError("Unable to locate CODE.TXT");
    }

    @Override
    public void close() throws IOException {
        file = null;
    }
    
    File getFile() {
        return file;
    }

    @Override
    public String toString() {
        return "I-Read";
    }

    @Override
    public String getAlias() {
        if (alias == null) {
            return toString();
        } else {
            return alias;
        }
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }

}
