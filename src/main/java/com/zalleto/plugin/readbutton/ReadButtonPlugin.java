/*
 * Registers the manual read button as a plugin and owns the single serial port that all button
 * streams share. setup creates one ReadButtonReader, which getReader returns. Streams call connect
 * and close. connect opens the port lazily from the saved "portName" setting at 2400 baud, 8 data
 * bits, 1 stop bit, no parity and no flow control. A reference count closes the port only when the
 * last stream releases it. Both static methods synchronize on the class, so the count and the port
 * reference change together.
 */
package com.zalleto.plugin.readbutton;

import com.zalleto.plugin.Plugin;
import com.zalleto.reader.Reader;
import com.zalleto.settings.SettingsManager;
import com.zalleto.settings.SettingsPanel;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

public class ReadButtonPlugin implements Plugin {

    /**
     * Number of successful connect calls not yet matched by close; the port stays open while this
     * is above zero.
     */
    private static int connectionCount = 0;
    /**
     * Null until setup runs, so getReader returns null before then.
     */
    private Reader reader = null;

    @Override
    public void setup() {
        // Repeated setup or reload keeps the existing reader.
        if (this.reader == null) {
            this.reader = new ReadButtonReader();
        }
    }

    @Override
    public SettingsPanel settingsPanel() {
        return new ReadButtonSettingsPanel();
    }

    @Override
    public String toString() {
        return "Manual Read Button";
    }

    @Override
    public Reader getReader() {
        return this.reader;
    }
    /**
     * Null whenever no stream holds the port; connect sets it and close clears it once the count
     * reaches zero.
     */
    private static SerialPort serialPort = null;

    /**
     * Opens the shared serial port on first use and counts each connection.
     * @return the shared port, or null if it could not be opened
     */
    synchronized static SerialPort connect() {
        // The port is opened only by the first caller, or by the first caller after a full close;
        // later callers share the open port.
        if (serialPort == null) {
            // lookup port settings from settings manager
            Map<String, Object> settings = SettingsManager.sharedInstance().getPluginSettings(ReadButtonPlugin.class.getName());
            // Missing settings or a missing "portName" key leave the port null, so connect returns
            // null without counting.
            if (settings != null) {
                if (settings.containsKey("portName")) {
                    CommPortIdentifier identifier;
                    try {

                        String portName = (String) settings.get("portName");
                        identifier = CommPortIdentifier.getPortIdentifier(portName);
                        // Waits up to 2000 ms for another owner to free the port;
                        // PortInUseException is thrown if it does not.
                        serialPort = (SerialPort) identifier.open(ReadButtonPlugin.class.getName(), 2000);
                        // The port is already assigned at this point, so if setting parameters or
                        // flow control throws, the opened port is still counted and returned.
                        serialPort.setSerialPortParams(2400, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                        serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                    } catch (UnsupportedCommOperationException ex) {
                        Logger.getLogger(ReadButtonPlugin.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (PortInUseException ex) {
                        Logger.getLogger(ReadButtonPlugin.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (NoSuchPortException ex) {
                        Logger.getLogger(ReadButtonPlugin.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
            }
        }
        if (serialPort != null) {
            connectionCount++;
        }
        return serialPort;
    }

    synchronized static void close() {
        // Calls made while the count is zero are ignored. With two streams connected the count is
        // 2: the first close leaves the port open and the second closes it, so the next connect
        // reopens it using the current settings.
        if (connectionCount > 0) {
            connectionCount--;
            if (connectionCount == 0) {
                serialPort.close();
                serialPort = null;
            }
        }
    }

    @Override
    public void shutdown() {
        // The plugin holds no connection of its own: each button stream releases its own when it
        // closes, so a live stream keeps the port.
    }

    @Override
    public void reload() {
        this.shutdown();
        this.setup();
    }
}
