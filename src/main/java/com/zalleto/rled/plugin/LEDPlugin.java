/*
 * Plugin entry point for an LED display and a lot button that share one serial port. setup()
 * registers an LEDPluginEventListener with the shared AsyncReadEventListener only when a
 * "portName" setting exists, and getReader() returns a new LotButtonReader. The static connect()
 * and close() share a single SerialPort between LEDDisplay and LotButtonInputStream by counting
 * references. The first successful connect opens the configured port at 2400 baud, 8 data bits, 1
 * stop bit, no parity and no flow control. The close that brings the count to zero closes the
 * port.
 */
package com.zalleto.rled.plugin;

import com.zalleto.plugin.AsyncReadEventListener;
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

/**
 *
 * the plugin class
 */
public class LEDPlugin implements Plugin {

    /**
     * Number of connect() calls that returned a port and have not yet been matched by a close().
     */
    private static int connectionCount = 0;

    private LEDPluginEventListener listener = null;

    public void setup() {
        Map<String, Object> settings = SettingsManager.sharedInstance().getPluginSettings(
                this.getClass().getName());
        if (settings != null) {
            if (settings.containsKey("portName")) {
                listener = new LEDPluginEventListener();
                AsyncReadEventListener.sharedInstance().addReadEventListener(listener);
            }
        }
    }

    public SettingsPanel settingsPanel() {
        return new LEDDisplaySettingsPanel();
    }

    @Override
    public String toString() {
        return "Red LED Display/Lot Button";
    }

    public Reader getReader() {
        return new LotButtonReader();
    }
    private static SerialPort serialPort = null;

    /**
     * Synchronized on the class, so concurrent callers get one port and a consistent count.
     */
    static synchronized SerialPort connect() {
        if (serialPort == null) {
            Map<String, Object> settings = SettingsManager.sharedInstance().getPluginSettings(
                    LEDPlugin.class.getName());
            if (settings != null) {
                if (settings.containsKey("portName")) {
                    try {
                        CommPortIdentifier identifier = CommPortIdentifier.getPortIdentifier(
                                (String) settings.get("portName"));
                            // Waits up to 2000 ms for the port. If a parameter below is rejected,
                            // the exception is logged but serialPort stays assigned to the opened
                            // port.
                            serialPort = (SerialPort) identifier.open(
                                    LEDPlugin.class.getName(), 2000);
                            serialPort.setSerialPortParams(2400,
                                    SerialPort.DATABITS_8,
                                    SerialPort.STOPBITS_1,
                                    SerialPort.PARITY_NONE);
                            serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                    } catch (UnsupportedCommOperationException ex) {
                        Logger.getLogger(LEDPlugin.class.getName()).log(Level.SEVERE,
                                null, ex);
                    } catch (PortInUseException ex) {
                        Logger.getLogger(LEDPlugin.class.getName()).log(Level.SEVERE,
                                null, ex);
                    } catch (NoSuchPortException ex) {
                        Logger.getLogger(LEDPlugin.class.getName()).log(Level.SEVERE,
                                null, ex);
                    }
                }
            }
        }
                // The count rises only when a port is returned, so a failed open needs no matching
                // close().
                if (serialPort != null) {
            connectionCount++;
        }
        return serialPort;
    }

    /**
     * Example: the display and the button stream both connect, so the count is 2; the first close
     * leaves 1 and the port open, and the second reaches 0 and closes it.
     */
    static synchronized void close() {
        // reference counting
        if (connectionCount > 0) {
            connectionCount--;
            if (connectionCount == 0) {
                serialPort.close();
                serialPort = null;
            }
        }
    }

    /**
     * Unregisters and drops the listener, and releases a port reference while a port is open.
     */
    public void shutdown() {
        if (listener != null) {
            AsyncReadEventListener.sharedInstance().removeReadEventListener(listener);
            listener = null;
        }
        // Releases one reference only while a port is open.
        if (serialPort != null) {
            close();
        }
    }

    /**
     * Re-reads the settings, so a changed "portName" decides again whether a listener is
     * registered.
     */
    public void reload() {
        shutdown();
        setup();
    }
}
