package com.zalleto.reader.vscan;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SerialConnectorSettings;

/**
 * Factory class to create V-Scan tag readers. This factory class uses an
 * abstract base factory to ensure that all factories implement the same interface.
 *
 */
public class VScanReaderFactory extends AbstractReaderFactory {

  /**
   * Build a reader using the given configuration.
   *
   * @param configuration The configuration details to build the reader.
   */
  @Override
  public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
    // The configuration is turned into a connector by the base class, then built as in
    // createReader(Connector).
    return createReader(buildConnector(configuration));
  }

  public boolean requiresBluetoothSettings() {
    return true;
  }

  /**
   * Create a reader for the given connector.
   *
   * @param connector A new connector instance.
   * @return A new reader instance.
   */
  public Reader createReader(Connector connector) {
    return new VScanReader(connector);
  }

  /**
   * Get a unique identifier for this reader factory.
   *
   * @return The identifier.
   */
  @Override
  public String getId() {
    return "V-Scan";
  }

  /**
   * The bluetooth name of a reader as discovered without the trailing ID.
   *
   * For the V-Scan this name is "V-Scan".
   *
   * @return The name of a discoverable reader.
   */
  @Override
  public String defaultBluetoothDiscoveryName() {
    return "V-Scan";
  }

  /**
   * Return the default connector settings for the given connector factory.
   *
   * @param fullConnectorFactoryName The name of a connector that this reader factory can create readers
   * with.
   * @return The connector settings for the type of connector.
   */
  @Override
  public ConnectorSettings defaultConnectorSettings(String fullConnectorFactoryName) {

    // Only the two serial connector factories get these defaults: 115200 baud, 8 data bits, 1 stop
    // bit, with parity and flow control 0. Every other name, Bluetooth included, falls back to the
    // base class.
    if (fullConnectorFactoryName.equals("com.zalleto.connector.serial.SerialConnectorFactory") || fullConnectorFactoryName.equals("com.zalleto.connector.serialport.SerialPortConnectorFactory")) {
      SerialConnectorSettings defaults = new SerialConnectorSettings();
      defaults.setBaudRate(115200);
      defaults.setDataBits(8);
      defaults.setStopBits(1);
      defaults.setFlowControl(0);
      defaults.setParity(0);
      return defaults;

    }

    return super.defaultConnectorSettings(fullConnectorFactoryName);
  }

  /**
   * Return true if the reader will work with the given connector
   *
   * @param fullConnectorFactoryName The name of a connector that this reader factory can create
   * readers with.
   * @return true if the reader can create readers using the named connector
   */
  @Override
  public boolean supportsConnector(String fullConnectorFactoryName) {

    // Names are matched exactly as full class names, so a short name or a different package is
    // rejected. Bluetooth is accepted here but gets no serial defaults above.
    if (fullConnectorFactoryName.equals("com.zalleto.connector.serial.SerialConnectorFactory") || fullConnectorFactoryName.equals("com.zalleto.connector.serialport.SerialPortConnectorFactory") || fullConnectorFactoryName.equals("com.zalleto.connector.bluetooth.BluetoothConnectorFactory")) {
      return true;
    }

    return false;
  }
}
