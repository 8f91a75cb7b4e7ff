/*
 * Holds the dataset count decoded from the reply body.
 */
package com.zalleto.reader.agrident.commands;

public class GetAmountOfDatasetsResponse extends Response {

    private int numberOfDatasets = 0;

    public int getNumberOfDatasets() {
        return numberOfDatasets;
    }

    public GetAmountOfDatasetsResponse(byte[] response) {
        // The first two reply bytes form a big-endian count, so 0x01 0x02 gives 258. A shorter
        // reply throws.
        this.numberOfDatasets += (response[0] & 0xFF) << 8;
        this.numberOfDatasets += (response[1] & 0xFF);
    }
}
