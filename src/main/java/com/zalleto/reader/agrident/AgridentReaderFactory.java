/*
 * Builds Agrident readers: the inherited buildConnector turns the configuration into a connector,
 * which is wrapped in a new AgridentReader that is not yet connected.
 */
package com.zalleto.reader.agrident;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.reader.AbstractReaderFactory;
import com.zalleto.reader.Reader;
import com.zalleto.settings.ReaderConfiguration;

public class AgridentReaderFactory extends AbstractReaderFactory {

	@Override
	public Reader createReader(ReaderConfiguration configuration)
			throws ConnectorConfigurationError {
		return createReader(buildConnector(configuration));
	}

	private Reader createReader(Connector connector) {
		return new AgridentReader(connector);
	}

	@Override
	public String getId() {
		// This id names the serial connection, while toString gives only the model name.
		return "Agrident AWR 100 (Serial)";
	}

	@Override
	public String defaultBluetoothDiscoveryName() {
		return "AWR100";
	}

	@Override
	public String toString() {
		return "Agrident AWR 100";
	}

}
