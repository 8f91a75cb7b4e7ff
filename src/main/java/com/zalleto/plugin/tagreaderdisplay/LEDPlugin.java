/*
 * Connects the LED display and lot button to the application's plugin and settings framework.
 * setup creates an LEDPluginEventListener and registers it with the shared async read dispatcher
 * only when a portName setting exists, and it applies any saved updateInterval. shutdown
 * unregisters that listener. The static connect and close pair share one SerialPort among all
 * callers. The port is opened on first use at 9600 baud, 8 data bits, 1 stop bit, no parity and no
 * flow control. It is closed when the last holder releases it.
 */
package com.zalleto.plugin.tagreaderdisplay;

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

public class LEDPlugin implements Plugin {
    /**
     * Counts the connect calls that received a port and have not yet called close; the port closes
     * when this drops to 0.
     */
    private static int connectionCount = 0;
    private LEDPluginEventListener listener = null;

    public LEDPlugin() { }

    @Override
    public void setup() {
        Map<String, Object> settings = SettingsManager.sharedInstance().getPluginSettings(this.getClass().getName());
        if (settings != null && settings.containsKey("portName")) {
            listener = new LEDPluginEventListener();
            if (settings.containsKey("updateInterval")) {
                // The value must be an Integer, as the settings panel stores it; any other type
                // throws ClassCastException.
                listener.setUpdateInterval((Integer) settings.get("updateInterval"));
            }
            AsyncReadEventListener.sharedInstance().addReadEventListener(listener);
        }
    }

    @Override
    public SettingsPanel settingsPanel() {
        return new LEDDisplaySettingsPanel();
    }

    @Override
    public String toString() {
        return "Tag Reader Display/Lot Button";
    }

    @Override
    public Reader getReader() {
        return new LotButtonReader();
    }

    private static SerialPort serialPort = null;

    // Shared, reference-counted serial port; released by close()
    static synchronized SerialPort connect()  {
        // Opens the port only when none is open; later callers reuse it and only raise the count.
        if (serialPort == null) {
            Map<String, Object> settings = SettingsManager.sharedInstance().getPluginSettings(LEDPlugin.class.getName());
            if (settings != null && settings.containsKey("portName")) {
                try {
                    CommPortIdentifier identifier = CommPortIdentifier.getPortIdentifier((String) settings.get("portName"));
                    // Waits up to 2000 ms for the port; if the port opens but setting its
                    // parameters fails, serialPort stays assigned and is still returned and
                    // counted.
                    serialPort = (SerialPort) identifier.open(LEDPlugin.class.getName(), 2000);
                    serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                    serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                } catch (UnsupportedCommOperationException ex) {
                    Logger.getLogger(LEDPlugin.class.getName()).log(Level.SEVERE, null, ex);
                } catch (PortInUseException ex) {
                    Logger.getLogger(LEDPlugin.class.getName()).log(Level.SEVERE, null, ex);
                } catch (NoSuchPortException ex) {
                    Logger.getLogger(LEDPlugin.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        // A failed open returns null and leaves the count unchanged.
        if (serialPort != null) {
            connectionCount++;
        }
        return serialPort;
    }
    
    /**
     * Each close undoes one successful connect; the last one closes and forgets the port, so the
     * next connect opens it again using the current settings.
     */
    static synchronized void close() {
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
        AsyncReadEventListener.sharedInstance().removeReadEventListener(listener);
        listener = null;
    }

    @Override
    public void reload() {
        // setup reads the settings again, so a changed interval or port name reaches the new
        // listener; a shared port that is already open is not reopened until its count falls to 0.
        this.shutdown();
        this.setup();
    }
}
