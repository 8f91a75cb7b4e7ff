// Stand-in for the Serialio library (not served by any registry): called members only, port work handed to jSerialComm.
package Serialio;

/**
 * Port name and line settings, given as Serialio codes. Defaults: 9600 baud, 8 data bits, 1 stop bit,
 * no parity, no flow control.
 */
public class SerialConfig {

    /** Bit rate for each code 0..11. */
    private static final int[] BIT_RATES = {110, 150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200};

    final String portName;
    int bitRate = 9600;
    int dataBits = 8;
    int stopBits = 1;
    int parity = 0;
    boolean hardFlow = false;
    int handshake = 0;

    public SerialConfig(String portName) {
        this.portName = portName;
    }

    /** Code 0..11 = 110, 150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200 baud. */
    public void setBitRate(int code) {
        if (code < 0 || code >= BIT_RATES.length) {
            throw new IllegalArgumentException("bit rate code " + code);
        }
        bitRate = BIT_RATES[code];
    }

    /** Code 0..3 = 5..8 data bits. */
    public void setDataBits(int code) {
        if (code < 0 || code > 3) {
            throw new IllegalArgumentException("data bits code " + code);
        }
        dataBits = code + 5;
    }

    /** Code 0 = 1 stop bit, 1 = 2 stop bits. */
    public void setStopBits(int code) {
        if (code < 0 || code > 1) {
            throw new IllegalArgumentException("stop bits code " + code);
        }
        stopBits = code + 1;
    }

    /** Code 0 none, 1 odd, 2 even, 3 mark, 4 space. */
    public void setParity(int code) {
        if (code < 0 || code > 4) {
            throw new IllegalArgumentException("parity code " + code);
        }
        parity = code;
    }

    /** RTS/CTS hardware flow control. */
    public void setHardFlow(boolean hardFlow) {
        this.hardFlow = hardFlow;
    }

    /** 0 = no handshake; any other code asks for RTS/CTS, as setHardFlow(true). */
    public void setHandshake(int code) {
        handshake = code;
    }
}
