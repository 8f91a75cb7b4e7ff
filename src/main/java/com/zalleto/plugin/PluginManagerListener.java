package com.zalleto.plugin;

/**
 * A fairly simple interface that is there to notify listeners (e.g. the
 * settings form) of any changes to plugins.
 */
public interface PluginManagerListener {
  /**
   * Called at the end of each reload, after plugins have changed.
   */
  public void reloaded();
}
