/*
 * Plugin entry point that ties the LED display and the lot button together. setup creates the
 * display listener and the button reader, and registers the listener for read events only when a
 * port is configured. connect and close manage one static serial port that LEDDisplay and
 * LotButtonInputStream share through a reference count. The port opens on the first successful
 * connect and closes when the count returns to zero, so each connect that returns a port needs
 * exactly one matching close.
 */
package com.zalleto.led.plugin;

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
     * Constructor
     */
    public LEDPlugin() {
    }

    private LEDPluginEventListener listener = null;
    private Reader reader;

    /**
     * Plugin lifecycle methods
     */
    public void setup() {
        // Guards against repeat setup; a fresh listener and reader are built only after shutdown
        // has cleared listener.
        if (listener == null)
        {
            listener = new LEDPluginEventListener();
            // Created even without a configured port; its streams then get a null port, and read()
            // throws.
            reader = new LotButtonReader();

            Map<String, Object> settings = SettingsManager.sharedInstance().getPluginSettings(this.getClass().getName());

            if (settings != null && settings.containsKey("portName"))
            {
                AsyncReadEventListener.sharedInstance().addReadEventListener(listener);
            }
        }
    }

    public SettingsPanel settingsPanel() {
        return new LEDDisplaySettingsPanel();
    }

    @Override
    public String toString() {
        return "LCD Display/Lot Button";
    }

    public Reader getReader() {
        return reader;
    }

    private static SerialPort serialPort = null;

    /**
     * Opens the configured port at 2400 baud, 8 data bits, 1 stop bit, no parity and no flow
     * control, waiting up to 2000 ms for ownership. Failures are logged and give null, which is
     * not counted. If only setting the parameters fails, the port is already open and is returned
     * and counted.
     */
    static synchronized SerialPort connect()
    {
        if (null == serialPort) {
            Map<String, Object> settings = SettingsManager.sharedInstance().getPluginSettings(LEDPlugin.class.getName());

            if (settings != null && settings.containsKey("portName")) {
                try {

                    CommPortIdentifier identifier = CommPortIdentifier.getPortIdentifier((String)settings.get("portName"));
                    serialPort = (SerialPort)identifier.open(LEDPlugin.class.getName(), 2000);
                    serialPort.setSerialPortParams(2400, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                    serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                }
                catch (UnsupportedCommOperationException ex) {
                    Logger.getLogger(LEDPlugin.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (PortInUseException ex) {
                    Logger.getLogger(LEDPlugin.class.getName()).log(Level.SEVERE, null, ex);
                }
                catch (NoSuchPortException ex) {
                    Logger.getLogger(LEDPlugin.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        
        if (serialPort != null)
        {
            // Counts every caller that received the port, including callers that reuse an already
            // open one.
            connectionCount++;
        }

        return serialPort;
    }

    static synchronized void close()
    {
        // Calls made while the count is zero are ignored, so it never goes negative.
        if (connectionCount > 0)
        {
            connectionCount--;
            if (connectionCount == 0)
            {
                serialPort.close();
                serialPort = null;
            }
        }
    }

    private static int connectionCount = 0;


    /**
     * Unregisters and drops the listener, and releases a port reference while a port is open.
     */
    public void shutdown() {
        if (listener != null)
        {
            AsyncReadEventListener.sharedInstance().removeReadEventListener(listener);
            listener = null;
        }
        if (serialPort != null)
        {
            close();
        }
    }

    public void reload() {
        // Must run first, because setup does nothing while listener is still set.
        shutdown();
        setup();
    }
}
