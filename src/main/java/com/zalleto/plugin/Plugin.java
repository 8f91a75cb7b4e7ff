package com.zalleto.plugin;

import com.zalleto.reader.Reader;
import com.zalleto.settings.SettingsPanel;

/**
 * Interface for plugins. You need at least two classes to implement a plugin,
 * one that implements this interface and one (or more) that implement something
 * else that your plugin needs to do.
 */
public interface Plugin {
  /**
   * Called once after construction by class name, which needs a public no-argument constructor.
   */
  public void setup();
  public void shutdown();
  public void reload();
  public SettingsPanel settingsPanel();
  public Reader getReader();
}
