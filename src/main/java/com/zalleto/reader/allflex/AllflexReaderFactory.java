/*
 * Creates Allflex stick readers from a configuration or a connector and supplies the name used for
 * Bluetooth discovery.
 */
package com.zalleto.reader.allflex;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;

public class AllflexReaderFactory extends AbstractReaderFactory {
	/**
	 * True, so configurations for this reader carry serial port settings.
	 */
	public boolean requiresSerialSettings() {
		return true;
	}

	public Reader createReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {
		return createReader(buildConnector(configuration));
	}

	public Reader createReader(Connector connector) {
		return new AllflexReader(connector);
	}

	@Override
	public String getId() {
		return "Allflex stick (serial)";
	}

	@Override
	public String defaultBluetoothDiscoveryName() {
		// Default device name searched for when the stick is found over Bluetooth.
		return "Stick Reader V3";
	}
}
