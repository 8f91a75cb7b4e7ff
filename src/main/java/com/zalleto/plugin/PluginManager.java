/*
 * Keeps one manager that loads plugins by class name and tracks which ones are running. Plugin
 * classes named in the settings are created by reflection, set up, and stored by name. start()
 * also launches the logging plugin and then the shared event dispatcher. reload() brings the
 * running set back in line with the settings and then notifies listeners. The manager also
 * collects sidebar panels and hands them out ordered by priority.
 */
package com.zalleto.plugin;

import com.zalleto.settings.SettingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * Manages the available plugins. We will need to add some code to allow
 * multiple instances of different plugins to be fired up and shut down, or
 * just code some logic in here to handle this.
 *
 */
public class PluginManager {

  private static PluginManager sharedInstance = null;

  /**
   * Created on the first call; every later call returns that same instance.
   */
  public static PluginManager sharedInstance() {
    if (sharedInstance == null) {
      sharedInstance = new PluginManager();
    }
    return sharedInstance;
  }

  private static SettingsManager settingsManager = SettingsManager.sharedInstance();
  /**
   * The logging plugin is always started by start() and is never shut down by reload(), even when
   * it is not in the settings.
   */
  private static String LOGGING_PLUGIN_NAME = "com.zalleto.plugin.simplelogging.SimpleLoggingPlugin";
  /**
   * Keyed by class name, so each plugin class runs as at most one instance.
   */
  private Map<String, Plugin> activePlugins = new HashMap<String, Plugin>();

  private List<Sidebar> sidebars = new ArrayList<Sidebar>();

  // Wraps a plain component as a sidebar with the default priority.
  public void addSidebar(final JComponent component) {
    sidebars.add(new Sidebar() {
      
      @Override
      public int getPriority() {
        return 100;
      }
      
      @Override
      public JComponent getPanel() {
        return component;
      }
    });
  }
  
  public void addSidebar(Sidebar sidebar) {
    sidebars.add(sidebar);
  }
  
  /**
   * Removes every entry whose panel equals the component. The i-- re-checks the index that the
   * next entry shifted into, so for [A, A, B] both A entries are removed.
   */
  public void removeSidebar(JComponent component) {
    for (int i = 0; i < sidebars.size(); i++) {
      Sidebar s = sidebars.get(i);
      if (s.getPanel().equals(component)) {
        sidebars.remove(i);
        i--;
      }
    }
  }
  
  public List<JComponent> getSidebars() {
    // Highest priority first
    Collections.sort(sidebars, new Comparator<Sidebar>() {
      @Override
      public int compare(Sidebar s1, Sidebar s2) {
        // Compares s2 to s1 so the order is descending: priorities 50 and 100 come out as 100,
        // then 50. The stable sort keeps equal priorities in the order they were added, and the
        // stored list stays reordered.
        return Integer.valueOf(s2.getPriority()).compareTo(s1.getPriority());
      }
    });
    List<JComponent> panels = new ArrayList<JComponent>();
    for (int i = 0; i < sidebars.size(); i++) {
      panels.add(sidebars.get(i).getPanel());
    }
    return panels;
  }

  private List<PluginManagerListener> pluginListeners = new ArrayList<PluginManagerListener>();

  public void addPluginManagerListener(PluginManagerListener listener) {
    pluginListeners.add(listener);
  }

  public void removePluginManagerListener(PluginManagerListener listener) {
    pluginListeners.remove(listener);
  }

  /**
   * The dispatcher starts last, once each plugin's setup has had the chance to register its
   * listeners; any events queued before this simply wait.
   */
  public void start() {

    for (String pluginName : settingsManager.getPlugins()) {
      startPlugin(pluginName);
    }
    //TODO Replace this with something more sophisticated if we later add multiple logging plugins.
    if (!activePlugins.containsKey(LOGGING_PLUGIN_NAME)) {
      startPlugin(LOGGING_PLUGIN_NAME);
    }
    
    // Start listening for events, ready to fire them at registered plugins
    AsyncReadEventListener.sharedInstance().start();
  }
  
  private void startPlugin(String pluginName) {
    try {
      // The class needs a public no-argument constructor. Any failure in loading, construction or
      // setup is caught and logged, and the plugin is then not recorded as active.
      Class<?> cls = Class.forName(pluginName);

      Object plugin = cls.newInstance();
      // An object that does not implement Plugin is dropped without any log entry.
      if (plugin instanceof Plugin) {
        Plugin p = (Plugin) plugin;

        p.setup();
        // Recorded only after setup() returns, so a plugin whose setup throws is never active.
        activePlugins.put(pluginName, p);
        Logger.getLogger(PluginManager.class.getName()).log(Level.INFO, "Registered plugin: {0}", p.toString());
      }
    } catch (Exception ex) {
      Logger.getLogger(PluginManager.class.getName()).log(Level.INFO, "Plugin registration failed: {0}", pluginName);
    }
  }

  private void shutdownPlugin(String pluginName) {
    // For a name that is not active, p is null, and the exception that follows is logged as a
    // shutdown failure.
    Plugin p = activePlugins.get(pluginName);
    try {
      p.shutdown();
      // Removed only when shutdown() does not throw, so a plugin whose shutdown fails stays in the
      // active map.
      activePlugins.remove(pluginName);
      Logger.getLogger(PluginManager.class.getName()).log(Level.INFO, "Shutdown plugin: {0}", p.toString());
    } catch (Exception ex) {
      Logger.getLogger(PluginManager.class.getName()).log(Level.INFO, "Plugin shutdown failed: {0}", pluginName);
    }
  }

  public void shutdown() {
    // Iterates over a copy because shutdownPlugin removes keys from activePlugins.
    Set<String> plugins = new HashSet<String>(activePlugins.keySet());
    for (String pluginName : plugins) {
      shutdownPlugin(pluginName);
    }
  }
  
  /**
   * Configured plugins that are already running are reloaded, and the rest are started. Running
   * plugins that are no longer configured are then shut down, apart from the logging plugin.
   * Listeners are told only after both passes.
   */
  public void reload() {
    List<String> configuredPlugins = settingsManager.getPlugins();

    for (String pluginName : configuredPlugins) {
      if (activePlugins.containsKey(pluginName)) {
        Plugin p = activePlugins.get(pluginName);
        try {
          p.reload();
          Logger.getLogger(PluginManager.class.getName()).log(Level.INFO, "Reloaded plugin: {0}", p.toString());
        } catch (Exception ex) {
          Logger.getLogger(PluginManager.class.getName()).log(Level.INFO, "Plugin reloading failed: {0}", pluginName);
        }
      } else {
        startPlugin(pluginName);
      }
    }

    // The keys are copied for the same reason as in shutdown().
    for (String key : new ArrayList<String>(activePlugins.keySet())) {
      if (!configuredPlugins.contains(key) && !key.equals(LOGGING_PLUGIN_NAME)) {
        shutdownPlugin(key);
      }
    }

    for (int i = 0; i < pluginListeners.size(); i++) {
      pluginListeners.get(i).reloaded();
    }
  }
  
  public List<Plugin> getLoadedPlugins() {
    // Returns a new list, so callers cannot change the active map through it.
    return new ArrayList<Plugin>(activePlugins.values());
  }
}
