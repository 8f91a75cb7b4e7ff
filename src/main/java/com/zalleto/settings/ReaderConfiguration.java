/*
 * Describes one configured reader. It holds an id used to find the reader's ReaderFactory through
 * ReaderLocator, the class name of its ConnectorFactory, the connector settings, a map of reader
 * settings, an alias, a region, q, lbt and per-antenna settings. Factories are not stored:
 * getReaderFactory, getConnectorFactory and toString resolve them again on every call, so a
 * changed id or connector name takes effect on the next call. getAntennaConfigurations depends on
 * the id, because it uses the reader factory to build default antennas.
 */
package com.zalleto.settings;

import com.zalleto.connector.ConnectorFactory;
import com.zalleto.connector.ConnectorSettings;
import com.zalleto.reader.ReaderFactory;
import com.zalleto.reader.ReaderLocator;
import com.zalleto.reader.UHFAntennaConfiguration;
import com.zalleto.reader.UHFRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReaderConfiguration {
    
    /**
     * Key passed to ReaderLocator. While it is null, getReaderFactory returns null and toString
     * prints New Reader.
     */
    private String id = null;
    /**
     * Fully qualified name of a ConnectorFactory class, which getConnectorFactory loads by
     * reflection.
     */
    private String connectorName=null;
    private com.zalleto.connector.ConnectorSettings connectorSettings = null;
    private Map<String,Object> readerSettings=null;
    private String alias=null;
    private UHFRegion region=null;
    private int q;
    private boolean lbt;
    private java.util.List<UHFAntennaConfiguration> antennaConfigurations;
    
    /** Creates a new instance of ReaderConfiguration */
    public ReaderConfiguration() {
    }
    
    /**
     * Copy constructor. The antenna list is a new list of copied antennas, and a null list becomes
     * an empty one. The reader settings map is shared, not copied. Connector settings are cloned
     * when present.
     */
    public ReaderConfiguration(ReaderConfiguration readerConfiguration) {
        this.id = readerConfiguration.getId();
        this.connectorName = readerConfiguration.connectorName;
        this.readerSettings = readerConfiguration.readerSettings;
        this.region = readerConfiguration.region;
        this.lbt = readerConfiguration.lbt;
        this.q = readerConfiguration.q;
        this.antennaConfigurations = new java.util.ArrayList<UHFAntennaConfiguration>();
        if (readerConfiguration.antennaConfigurations != null) {
            for (UHFAntennaConfiguration a : readerConfiguration.antennaConfigurations) {
                // Only the id, the enabled flag and the power are carried into the new entry, so
                // later changes to the copy's antennas leave the original's entries untouched.
                this.antennaConfigurations.add(new UHFAntennaConfiguration(a.getId(), a.isEnabled(), a.getPower()));
            }
        }
        this.alias = readerConfiguration.alias;
        if (readerConfiguration.connectorSettings != null) {
            // How deep this copy goes depends on the settings type; BluetoothConnectorSettings,
            // for example, copies its three fields into a new object.
            connectorSettings = readerConfiguration.connectorSettings.clone();
        }
    }
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConnectorName() {
        return connectorName;
    }

    public void setConnectorName(String connectorName) {
        this.connectorName = connectorName;
    }

    public com.zalleto.connector.ConnectorSettings getConnectorSettings() {
        return connectorSettings;
    }

    public void setConnectorSettings(com.zalleto.connector.ConnectorSettings connectorSettings) {
        this.connectorSettings = connectorSettings;
    }

    public Map<String,Object> getReaderSettings() {
        return readerSettings;
    }

    public void setReaderSettings(Map<String,Object> readerSettings) {
        this.readerSettings = readerSettings;
    }
    
    public UHFRegion getRegion() {
        return region;
    }

    public void setRegion(UHFRegion region) {
        this.region = region;
    }

    public int getQ() {
        return q;
    }

    public void setQ(int q) {
        this.q = q;
    }

    public boolean isLbt() {
        return lbt;
    }

    public void setLbt(boolean lbt) {
        this.lbt = lbt;
    }

    public java.util.List<UHFAntennaConfiguration> getAntennaConfigurations() {
        // Lazily fills a null or empty list with defaults, one disabled zero-power antenna for
        // each slot the reader supports; a factory with a maximum count of 4 gives ids 0 to 3. An
        // empty list passed to the setter is replaced the same way. When there is no factory, the
        // list is returned unchanged, so the result can still be null or empty.
        if (antennaConfigurations == null || antennaConfigurations.isEmpty()) {
            ReaderFactory f = getReaderFactory();
            if (f != null) {
                antennaConfigurations = new java.util.ArrayList<UHFAntennaConfiguration>();
                for(int i=0; i<f.getMaxAntennaCount(); ++i) {
                    antennaConfigurations.add(new UHFAntennaConfiguration(i,false,0));
                }
            }
        }
        return antennaConfigurations;
    }

    public void setAntennaConfigurations(java.util.List<UHFAntennaConfiguration> antennaConfigurations) {
        this.antennaConfigurations = antennaConfigurations;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public ConnectorFactory getConnectorFactory() {
        // Without a connector name, this returns a NullConnectorFactory from the connector
        // package, so the caller gets a factory rather than null.
        if (getConnectorName() == null) {
            return new com.zalleto.connector.NullConnectorFactory();
        }
        Class factoryClass;
        try {
            factoryClass = Class.forName(getConnectorName());
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ReaderConfiguration.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        ConnectorFactory f;
        try {
            // Needs a public no-argument constructor, and each call creates a new factory
            // instance. If the class cannot be loaded or built, the failure is logged at SEVERE
            // and the method returns null.
            f = (ConnectorFactory)factoryClass.newInstance();
        } catch (InstantiationException ex) {
            Logger.getLogger(ReaderConfiguration.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } catch (IllegalAccessException ex) {
            Logger.getLogger(ReaderConfiguration.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return f;
    }


    public ReaderFactory getReaderFactory() {
        if (getId() == null) {
            return null;
        }

        return ReaderLocator.getFactory(getId());
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("");
        ReaderFactory f = null;
        if (getId() != null) {
            f = ReaderLocator.getFactory(getId());
        }
        // Falls back to New Reader both when no id is set and when the locator finds no factory
        // for the id.
        if (f == null) {
            b.append("New Reader");
        } else {
            b.append(f.toString());
        }
        return b.toString();
    }
}
