/*
 * Keeps the application's settings in one YAML file, which holds a single top-level map, and
 * exposes each entry as a typed field. fromFile fixes the file path and calls load, which reads
 * every key and falls back to the static defaultSettings table for any key that is absent. save
 * writes every field back as one fresh map. sharedInstance caches a single instance rooted in the
 * .zalleto directory under the user's home. Toolbar and lot-panel visibility and locking are
 * stored as integer bit masks over the UI_* constants. getLotStore builds a JDBC store from the
 * connection settings on first use.
 */
package com.zalleto.settings;

import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.models.Lot;
import com.zalleto.store.jdbc.JDBCStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.ho.yaml.Yaml;
import org.ho.yaml.exception.YamlException;

/**
 * Holds settings.
 */
public class SettingsManager {
    /**
     * Each UI_* value is a distinct power of two, so each one owns one bit of the uiOptions and
     * uiLockedOptions masks. Options are combined with | and tested with &; for example,
     * UI_UPLOAD_SELECTED | UI_DELETE_SELECTED is 3.
     */
    public static final int UI_UPLOAD_SELECTED = 1;
    public static final int UI_DELETE_SELECTED = 2;
    public static final int UI_READ_STORED_DATA = 4;
    public static final int UI_CLEAR_STORED_DATA = 8;
    public static final int UI_READ_LIVE_DATA = 16;
    public static final int UI_NEW_LOT = 32;
    public static final int UI_STOP = 64;
    public static final int UI_SETTINGS = 128;
    public static final int UI_QUIT = 256;
    public static final int UI_LOT_FORM = 512;
    public static final int UI_LOT_SUMMARY = 1024;
    public static final int UI_LOT_COMPLETE_BUTTON = 2048;

    /**
     * These strings are the keys of the top-level YAML map. Changing one makes existing files fall
     * back to the default for that setting, because load no longer finds the stored key.
     */
    private static final String READERS_KEY = "readers";
    private static final String ADDRESSES_KEY = "addresses";

    private static final String DEFAULT_LOT_KEY = "default_lot";
    private static final String READER_SETTINGS_LOCKED_KEY = "reader_settings_locked";
    private static final String MART_MODE_KEY = "mart_mode";
    private static final String USER_KEY = "user";
    private static final String PASSWORD_KEY = "password";
    private static final String ZALLETO_ENVIRONMENT_KEY = "zalleto_environment";
    private static final String AUTO_START_KEY = "auto_start";
    private static final String DISPLAY_DECIMAL_KEY = "display_decimal";
    private static final String LOT_SERVER_PORT_KEY = "lot_server_port";
    private static final String PLUGINS_KEY="plugins";
    private static final String PLUGIN_SETTINGS_KEY="plugin_settings";
    private static final String LOT_NUMBER_OFFSET_KEY = "lot_number_offset";
        // Old key, may be present in older settings files.
    private static final String FILTER_PREVIOUS_LOT_KEY = "filter_previous_lot_duplicates";
    /**
     * This exact string is the key under which save writes the lot count and load reads it back.
     */
    private static final String FILTER_LOT_COUNT_KEY = "filter_lot_count_key";
    private static final String CONNECTION_STRING_KEY = "connection_string";
    private static final String CONNECTION_DRIVER_KEY = "connection_driver";
    private static final String TOUCH_SCREEN_UI_KEY = "touch_screen_ui";
    private static final String LIVE_DISPLAY_KEY = "live_display";
    private static final String UI_OPTIONS_KEY = "ui_options";
    private static final String UI_LOCKED_OPTIONS_KEY = "ui_locked_options";
    private static final String UI_PASSWORD_KEY = "ui_password";
    private static final String RAW_DATA_LOGGING_KEY = "raw_data_logging";
    private static final String SPECIES_FILTER_KEY = "species_filter";
    private static final String WYSIWYG_FILTER_KEY = "wysiwyg_filter";

    /**
     * Consulted by readObject only when a key is absent from the file. USER_KEY and PASSWORD_KEY
     * have no entry here, so a missing user or password loads as null.
     */
    private static final HashMap defaultSettings = new HashMap();

    static {
        defaultSettings.put(READERS_KEY, new ArrayList<ReaderConfiguration>());
        defaultSettings.put(ADDRESSES_KEY, new ArrayList<AddressBookEntry>());
        defaultSettings.put(DEFAULT_LOT_KEY, null);
        defaultSettings.put(READER_SETTINGS_LOCKED_KEY, false);
        defaultSettings.put(MART_MODE_KEY, false);
        defaultSettings.put(ZALLETO_ENVIRONMENT_KEY, "production");
        defaultSettings.put(AUTO_START_KEY, false);
        defaultSettings.put(DISPLAY_DECIMAL_KEY, true);
        defaultSettings.put(LOT_SERVER_PORT_KEY, null);
        defaultSettings.put(PLUGINS_KEY, new HashMap<String,Map<String,Object>>());
        defaultSettings.put(PLUGIN_SETTINGS_KEY, new HashMap<String,Map<String,Object>>());
        defaultSettings.put(LOT_NUMBER_OFFSET_KEY, new Integer(0));
        // A count of 1 is also what load assigns when the legacy filter flag is false.
        defaultSettings.put(FILTER_LOT_COUNT_KEY, new Integer(1));
        // Both values are computed once, when the class is loaded, from the user.home property as
        // it is at that moment.
        defaultSettings.put(CONNECTION_STRING_KEY, getDefaultConnectionString());
        defaultSettings.put(CONNECTION_DRIVER_KEY, getDefaultConnectionDriver());
        defaultSettings.put(TOUCH_SCREEN_UI_KEY, false);
        defaultSettings.put(LIVE_DISPLAY_KEY, false);
        // Every option except the quit button is shown by default.
        defaultSettings.put(
            UI_OPTIONS_KEY,
            new Integer(
                UI_UPLOAD_SELECTED
                    | UI_DELETE_SELECTED
                    | UI_READ_STORED_DATA
                    | UI_CLEAR_STORED_DATA
                    | UI_READ_LIVE_DATA
                    | UI_NEW_LOT
                    | UI_STOP
                    | UI_SETTINGS
                    | UI_LOT_FORM
                    | UI_LOT_SUMMARY
                    | UI_LOT_COMPLETE_BUTTON));
        // A mask of 0 protects nothing, so isUIOptionProtected returns false for every option
        // until a mask is set. The visibility default above sums to 3839, with bit 256 (UI_QUIT)
        // clear.
        defaultSettings.put(UI_LOCKED_OPTIONS_KEY, new Integer(0));
        defaultSettings.put(UI_PASSWORD_KEY, null);
        defaultSettings.put(RAW_DATA_LOGGING_KEY, false);
        defaultSettings.put(SPECIES_FILTER_KEY, null);
        defaultSettings.put(WYSIWYG_FILTER_KEY, false);
    }

    /**
     * For a home of /home/u on Unix this gives
     * "jdbc:derby:/home/u/.zalleto/derby/zalleto;create=true". With create=true, Derby creates the
     * database on first connect instead of failing when it is absent.
     */
    private static String getDefaultConnectionString() {
        StringBuilder connectionString = new StringBuilder();
        connectionString.append("jdbc:derby:");
        connectionString.append(System.getProperty("user.home"));
        connectionString.append(File.separatorChar);
        connectionString.append(".zalleto");
        connectionString.append(File.separatorChar);
        connectionString.append("derby");
        connectionString.append(File.separatorChar);
        connectionString.append("zalleto;create=true");
        return connectionString.toString();
    }

    /**
     * The embedded Derby driver runs the database inside the application's own process, which
     * matches the jdbc:derby URL built above.
     */
    private static String getDefaultConnectionDriver() {
        return "org.apache.derby.jdbc.EmbeddedDriver";
    }

    /**
     * Full path of the YAML file, including the .yml suffix. It is set by fromFile before load
     * runs, and both load and save use it.
     */
    protected String fileName;

    public String getDocumentRoot() {
        return this.documentRoot;
    }

    protected String documentRoot;

    /**
     * Both lists are returned directly by their getters and are changed in place by the setters
     * below, so any caller holding a reference sees later changes, and save writes the same
     * objects.
     */
    protected List<ReaderConfiguration> readerConfigurations;
    protected List<AddressBookEntry> addressBookEntries;

    protected Lot defaultLot;

    private boolean readerSettingsLocked;
    private boolean martMode;
    private String environment;
    private boolean autoStart;
    private boolean displayDecimal;
    private String user;
    private String password;
    /**
     * Null unless the file holds a value, since the default is null.
     */
    private Integer lotServerPort;
	private List<String> plugins;
    private HashMap<String,Map<String,Object>> pluginSettings;
	private Integer lotNumberOffset;
    private Integer filterLotCount;
    private String connectionString;
    private String connectionDriver;
    private boolean touchScreenUI;
    private boolean liveDisplay;
    private Integer uiOptions;
    private Integer uiLockedOptions;
    private String uiPassword;
    private boolean rawDataLogging;
    /**
     * Defaults to null when the key is absent.
     */
    private Integer speciesFilter;
    private boolean wysiwygFilter;

    /**
     * Set on the first call to sharedInstance and returned unchanged by every later call.
     */
    private static SettingsManager sharedInstance = null;

    /**
     * Leaves every field unset. fromFile sets fileName and calls load, which gives each field its
     * value.
     */
    SettingsManager() {

    }

    /**
     * A null filename becomes "settings". For example, documentRoot "/data" with filename "site"
     * gives "/data/site.yml". Because load runs here, a missing or unparseable file still produces
     * an instance filled with defaults.
     */
    public static SettingsManager fromFile(String documentRoot, String filename){
        if(filename == null){
            filename = "settings";
        }
        SettingsManager s = new SettingsManager();
        s.documentRoot = documentRoot;
        s.fileName = documentRoot + File.separatorChar + filename + ".yml";
        s.load();
        return s;
    }

    /**
     * Uses the default file name, settings.yml.
     */
    public static SettingsManager fromFile(String documentRoot){
        return SettingsManager.fromFile(documentRoot, null);
    }

    /**
     * If this call creates the instance, it uses settings.yml.
     */
    public static SettingsManager sharedInstance() {
        return sharedInstance(null);
    }

    /**
     * Only the first call creates the instance, under the .zalleto directory in the user's home.
     * The filename passed by any later call is ignored and the cached instance is returned.
     */
    public static SettingsManager sharedInstance(String filename) {
        if (SettingsManager.sharedInstance == null) {
            StringBuilder appRoot = new StringBuilder();
            appRoot.append(System.getProperty("user.home"));
            appRoot.append(File.separatorChar);
            appRoot.append(".zalleto");
            appRoot.append(File.separatorChar);
            SettingsManager.sharedInstance = SettingsManager.fromFile(appRoot.toString(), filename);
        }
        return SettingsManager.sharedInstance;
    }

    /**
     * Lists all twelve options in display order. Unlike the default visibility mask, it includes
     * UI_QUIT.
     */
    public static int[] getUIOptionList() {
        return new int[] {
            UI_UPLOAD_SELECTED,
            UI_DELETE_SELECTED,
            UI_READ_STORED_DATA,
            UI_CLEAR_STORED_DATA,
            UI_READ_LIVE_DATA,
            UI_NEW_LOT,
            UI_STOP,
            UI_SETTINGS,
            UI_QUIT,
            UI_LOT_FORM,
            UI_LOT_SUMMARY,
            UI_LOT_COMPLETE_BUTTON
        };
    }

    /**
     * Holds only the nine toolbar options. The three lot-panel options (form, summary and complete
     * button) are not in the set.
     */
    public static Set<Integer> getUILockableOptionList() {
        Set<Integer> r = new HashSet<Integer>();
        r.add(UI_UPLOAD_SELECTED);
        r.add(UI_DELETE_SELECTED);
        r.add(UI_READ_STORED_DATA);
        r.add(UI_CLEAR_STORED_DATA);
        r.add(UI_READ_LIVE_DATA);
        r.add(UI_NEW_LOT);
        r.add(UI_STOP);
        r.add(UI_SETTINGS);
        r.add(UI_QUIT);
        return r;
    }

    /**
     * Expects a single bit. Any other value, including a combination such as 3, falls to the
     * default case and returns "??".
     */
    public static String getUIOptionDescription(int uiOption) {
        // TODO externalize strings
        switch (uiOption) {
            case UI_UPLOAD_SELECTED:
                return "Toolbar: Upload Selected";

            case UI_DELETE_SELECTED:
                return "Toolbar: Delete Selected";

            case UI_READ_STORED_DATA:
                return "Toolbar: Read Stored Data";

            case UI_CLEAR_STORED_DATA:
                return "Toolbar: Clear Stored Data";

            case UI_READ_LIVE_DATA:
                return "Toolbar: Read Live Data";

            case UI_NEW_LOT:
                return "Toolbar: New Lot";

            case UI_STOP:
                return "Toolbar: Stop";

            case UI_SETTINGS:
                return "Toolbar: Settings";

            case UI_QUIT:
                return "Toolbar: Quit";

            case UI_LOT_FORM:
                return "Lot panel: Lot details form";

            case UI_LOT_SUMMARY:
                return "Lot panel: Lot number/head count summary";

            case UI_LOT_COMPLETE_BUTTON:
                return "Lot panel: Complete lot button";

            default:
                return "??";
        }
    }


    public boolean readerSettingsLocked() { return this.readerSettingsLocked; }

    public void setReaderSettingsLocked(boolean locked) { this.readerSettingsLocked = locked; }

    /**
     * Returns the live list. Changes made through this reference are written by the next save.
     */
    public List<AddressBookEntry> getLegacyAddressBookEntries() { return this.addressBookEntries; }

    /**
     * Clears the stored list before copying, so the argument must be a different list object.
     * Passing the list returned by getLegacyAddressBookEntries would clear it first and leave it
     * empty. The save at the end writes every setting, not only the addresses.
     */
    public void setAddressBookEntries(List<AddressBookEntry> entries) {
        this.addressBookEntries.clear();
        for(AddressBookEntry entry : entries) {
            this.addressBookEntries.add(entry);
        }
        this.save();
    }

    /**
     * Replaces every stored configuration with this one and saves at once.
     */
    public void setReaderConfiguration(ReaderConfiguration readerConfiguration) {
        this.readerConfigurations.clear();
        this.readerConfigurations.add(readerConfiguration);
        this.save();
    }

    /**
     * The same rule applies here: passing the list returned by getReaderConfigurations would clear
     * it before the loop and leave it empty.
     */
    public void setReaderConfiguration(List<ReaderConfiguration> readerConfigurations) {
        this.readerConfigurations.clear();
        for (ReaderConfiguration cfg : readerConfigurations) {
            this.readerConfigurations.add(cfg);
        }
        this.save();
    }

    /**
     * Appends without checking for duplicates and writes the whole file on each call.
     */
    public void addReaderConfiguration(ReaderConfiguration readerConfiguration) {
        this.readerConfigurations.add(readerConfiguration);
        this.save();
    }

    public List<ReaderConfiguration> getReaderConfigurations() { return this.readerConfigurations; }

    public Lot getDefaultLot() { return this.defaultLot; }

    /**
     * Only changes the field; the lot reaches the file on the next save.
     */
    public void setDefaultLot(Lot lot) { this.defaultLot = lot; }

    public boolean getMartMode() {
        return this.martMode;
    }
    
    public boolean getAutoStart() { return this.autoStart; }
    
    public boolean getDisplayDecimal() { return this.displayDecimal; }
    
    public void setDisplayDecimal(boolean displayDecimal) { this.displayDecimal = displayDecimal; }
   
    public String getUser() { return this.user; }

    public String getPassword() { return this.password; }

    public String getZalleToEnvironment() { return this.environment; }

    public Integer getLotServerPort() { return this.lotServerPort; }

    /**
     * Unboxes the Integer field, so this throws NullPointerException if the file stored an
     * explicit null under the lot count key.
     */
    public int getFilterLotCount() { return this.filterLotCount; }

    public boolean getLiveDisplay() { return this.liveDisplay; }

    /**
     * Unboxes the mask, so a null stored under UI_OPTIONS_KEY makes this throw. The same holds for
     * the two mask tests below.
     */
    public int getUIOptions() { return this.uiOptions; }

    public boolean getRawDataLogging() { return this.rawDataLogging; }

    public Integer getSpeciesFilter() { return this.speciesFilter; }

    private Boolean getWYSIWYGFilter() { return this.wysiwygFilter; }

    /**
     * With the default mask 3839, UI_QUIT gives 3839 & 256 = 0, which is false, while UI_STOP
     * gives 3839 & 64 = 64, which is true. An argument with several bits set returns true if any
     * one of them is set.
     */
    public boolean isUIOptionSet(int option) {
        return (this.uiOptions & option) != 0;
    }

    /**
     * Uses the same single-bit test against the lock mask.
     */
    public boolean isUIOptionProtected(int option) {
        return (this.uiLockedOptions & option) != 0;
    }

    public int getUILockedOptions() {
        return this.uiLockedOptions;
    }

    public String getUIPassword() { return this.uiPassword; }

    public void setFilterLotCount(int filterLotCount) { this.filterLotCount = filterLotCount; }

    public void setMartMode(boolean martMode) { this.martMode = martMode; }

    public void setAutoStart(boolean autoStart) { this.autoStart = autoStart; }

    public void setUser(String user) { this.user = user; }

    public void setPassword(String password) { this.password = password; }

    public void setZalleToEnvironment(String environment) { this.environment = environment; }

    public void setLotServerPort(Integer lotServerPort) { this.lotServerPort = lotServerPort; }
	
    public void setPlugins(List<String> plugins) { this.plugins = plugins; }

    /**
     * Replaces any earlier entry for the same plugin. The change is written only when save is next
     * called.
     */
    public void setPluginSettings(String plugin,Map<String,Object> settings) { this.pluginSettings.put(plugin, settings); }

    /**
     * Returns null for a plugin that has no stored entry.
     */
    public Map<String,Object> getPluginSettings(String plugin) { return this.pluginSettings.get(plugin); }

    public List<String> getPlugins() { return this.plugins; }

    public Integer getLotNumberOffset() { return this.lotNumberOffset; }

    public void setLotNumberOffset(Integer offset) { this.lotNumberOffset = offset; }

    public String getConnectionString() { return this.connectionString; }

    public void setConnectionString(String connectionString) { this.connectionString = connectionString; }

    public String getConnectionDriver() { return this.connectionDriver; }

    public void setConnectionDriver(String connectionDriver) { this.connectionDriver = connectionDriver; }

    public boolean getTouchScreenUI() { return this.touchScreenUI; }

    public void setTouchScreenUI(boolean touchScreenUI) { this.touchScreenUI = touchScreenUI; }

    public void setLiveDisplay(boolean liveDisplay) { this.liveDisplay = liveDisplay; }

    /**
     * Replaces the whole mask. To change one option, combine the new bit with the value from
     * getUIOptions first.
     */
    public void setUIOptions(int uiOptions) { this.uiOptions = uiOptions; }

    public void setUILockedOptions(int uiLockedOptions) { this.uiLockedOptions = uiLockedOptions; }

    public void setUIPassword(String uiPassword) { this.uiPassword = uiPassword; }

    public void setRawDataLogging(boolean logging) { this.rawDataLogging = logging; }

    public void setSpeciesFilter(Integer species) { this.speciesFilter = species; }

    public void setWYSIWYGFilter(boolean filter) { this.wysiwygFilter = filter; }

    /**
     * Builds a new map from every field and dumps it over the file, so the file always reflects
     * the full current state. The legacy filter key is never written, so after the first save only
     * the new count key remains. Any exception, including an I/O failure, is logged at SEVERE and
     * swallowed, so callers cannot tell whether the write succeeded.
     */
    public void save() {
        try {
            HashMap o = new HashMap();
            o.put(READERS_KEY, this.readerConfigurations);
            o.put(ADDRESSES_KEY, this.addressBookEntries);
            o.put(DEFAULT_LOT_KEY, this.defaultLot);
            o.put(READER_SETTINGS_LOCKED_KEY, this.readerSettingsLocked);
            o.put(MART_MODE_KEY, this.martMode);
            o.put(AUTO_START_KEY, this.autoStart);
            o.put(DISPLAY_DECIMAL_KEY, this.displayDecimal);
            o.put(USER_KEY, this.user);
            o.put(PASSWORD_KEY, this.password);
            o.put(ZALLETO_ENVIRONMENT_KEY, this.environment);
            o.put(LOT_SERVER_PORT_KEY, this.lotServerPort);
            o.put(PLUGINS_KEY, this.plugins);
            o.put(PLUGIN_SETTINGS_KEY,this.pluginSettings);
            o.put(LOT_NUMBER_OFFSET_KEY, this.lotNumberOffset);
            o.put(FILTER_LOT_COUNT_KEY, this.filterLotCount);
            o.put(CONNECTION_STRING_KEY, this.connectionString);
            o.put(CONNECTION_DRIVER_KEY, this.connectionDriver);
            o.put(TOUCH_SCREEN_UI_KEY, this.touchScreenUI);
            o.put(LIVE_DISPLAY_KEY, this.liveDisplay);
            o.put(UI_OPTIONS_KEY, this.uiOptions);
            o.put(UI_LOCKED_OPTIONS_KEY, this.uiLockedOptions);
            o.put(UI_PASSWORD_KEY, this.uiPassword);
            o.put(RAW_DATA_LOGGING_KEY, this.rawDataLogging);
            o.put(SPECIES_FILTER_KEY, this.speciesFilter);
            o.put(WYSIWYG_FILTER_KEY, this.wysiwygFilter);
            Yaml.dump(o, new File(this.fileName));
        }catch(Exception ex) {
            Logger.getLogger(SettingsManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Replaces the value of every field. A missing file or a YAML parse error gives an empty map,
     * so each setting then takes its default.
     */
    protected void load() {
        Map config;
        try {
            config = (Map)Yaml.load(new File(this.fileName));
        } catch (FileNotFoundException ex) {
            config = new HashMap();
        } catch(YamlException ex) {
            config = new HashMap();
        }

        // These lists are later mutated in place by the setters above. When the key is absent, the
        // instance gets a new empty list of its own.
        this.readerConfigurations = config.containsKey(READERS_KEY) ? (List)readObject(config, READERS_KEY) : new ArrayList<ReaderConfiguration>();
        this.addressBookEntries = config.containsKey(ADDRESSES_KEY) ? (List)readObject(config, ADDRESSES_KEY) : new ArrayList<AddressBookEntry>();
        // The typed readers cast outside readObject's try block. A stored value of the wrong type,
        // such as a string under a boolean key, therefore throws ClassCastException out of load
        // and out of fromFile.
        this.defaultLot = readLot(config, DEFAULT_LOT_KEY);
        // readBoolean returns a Boolean, and the assignment to a primitive field unboxes it. Every
        // boolean key has a default, so an absent key cannot yield null here.
        this.readerSettingsLocked = readBoolean(config, READER_SETTINGS_LOCKED_KEY);
        this.martMode = readBoolean(config, MART_MODE_KEY);
        this.autoStart = readBoolean(config, AUTO_START_KEY);
        this.displayDecimal = readBoolean(config, DISPLAY_DECIMAL_KEY);
        this.user = readString(config, USER_KEY);
        this.password = readString(config, PASSWORD_KEY);
        this.environment = readString(config, ZALLETO_ENVIRONMENT_KEY);
        this.lotServerPort = readInteger(config, LOT_SERVER_PORT_KEY);

        this.lotNumberOffset = readInteger(config, LOT_NUMBER_OFFSET_KEY);

        this.liveDisplay = readBoolean(config, LIVE_DISPLAY_KEY);

        // An absent key gives 3839, so every option except Quit is shown.
        this.uiOptions = readInteger(config, UI_OPTIONS_KEY);
        this.uiLockedOptions = readInteger(config, UI_LOCKED_OPTIONS_KEY);
        this.uiPassword = readString(config, UI_PASSWORD_KEY);
        this.rawDataLogging = readBoolean(config, RAW_DATA_LOGGING_KEY);
        this.speciesFilter = readInteger(config, SPECIES_FILTER_KEY);
        this.wysiwygFilter = readBoolean(config, WYSIWYG_FILTER_KEY);

        // The legacy key wins whenever it is present, even if the new count key is stored too.
        if (config.containsKey(FILTER_PREVIOUS_LOT_KEY)) {
            // Obsolete. Replaced by the filterLotCount setting.
            // Map boolean true to level of 2, to include the previous lot number.
            boolean filterPreviousLot = readBoolean(config, FILTER_PREVIOUS_LOT_KEY);
            if (filterPreviousLot) {
                this.filterLotCount = 2;
            } else {
                this.filterLotCount = 1;
            }
        } else {
            // Otherwise, expect new key to be present.
            this.filterLotCount = readInteger(config, FILTER_LOT_COUNT_KEY);
        }

        // An absent key gives the Derby defaults, so the contains check below always has a string
        // to test unless the file stored an explicit null.
        this.connectionString = readString(config, CONNECTION_STRING_KEY);
        this.connectionDriver = readString(config, CONNECTION_DRIVER_KEY);

        // Convert the old default SQLite 'data.sqlite' connection string to the new default Derby connection string and driver.
        if (this.connectionString.contains("data.sqlite")) {
            // Any string that contains "data.sqlite" anywhere is replaced, and the driver is reset
            // with it. The change stays in memory until save runs.
            this.connectionString = getDefaultConnectionString();
            this.connectionDriver = getDefaultConnectionDriver();
        }

        this.touchScreenUI = readBoolean(config, TOUCH_SCREEN_UI_KEY);
        
        // A stored value that is not a list falls back to an empty plugin list.
        try {
            // When the key is absent, readObject returns the default HashMap, which fails this
            // List cast. The catch below then supplies an empty list.
            this.plugins = (List<String>)readObject(config, PLUGINS_KEY);
        } catch (ClassCastException ex) {
            this.plugins = new ArrayList();
        }

        try {
            // The catch covers a stored value that fails the HashMap cast and falls back to an
            // empty map.
            this.pluginSettings = config.containsKey(PLUGIN_SETTINGS_KEY) ? (HashMap<String,Map<String,Object>>)readObject(config,PLUGIN_SETTINGS_KEY) : new HashMap<String,Map<String,Object>>();
        } catch (Exception ex) {
            this.pluginSettings = new HashMap<String,Map<String,Object>>();
        }
    }

    /**
     * Returns null when the key is absent, since the default is null.
     */
    private Lot readLot(Map config, String key){
        return (Lot)readObject(config, key);
    }

    private Boolean readBoolean(Map config, String key){
        return (Boolean)readObject(config, key);
    }

    private String readString(Map config, String key) {
        return (String)readObject(config, key);
    }

    private Integer readInteger(Map config, String key) {
        return (Integer)readObject(config, key);
    }

    /**
     * A key that is present with an explicit null value returns null rather than the default,
     * because containsKey is true. Any exception during the lookup returns the default instead.
     */
    private Object readObject(Map config, String key) {
        Object d = (defaultSettings.containsKey(key)) ? defaultSettings.get(key): null;
        try {
            return (config.containsKey(key)) ? config.get(key) : d;
        } catch(Exception ex) {
            return d;
        }
    }

    /**
     * Created once per instance from the driver and connection string current at the first call.
     * Later calls to setConnectionString or setConnectionDriver do not change the cached store.
     */
    private LotStore store = null;
    public LotStore getLotStore() {
    	if(this.store==null){
            this.store = new JDBCStore(getConnectionDriver(),getConnectionString());
        }
        return this.store;   	
    }

    /**
     * The public way to read the WYSIWYG flag, since getWYSIWYGFilter is private.
     */
    public boolean filterWYSIWYGTags() {
        return this.wysiwygFilter;
    }
}
