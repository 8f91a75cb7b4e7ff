/*
 * An interface for sidebar panels, which are shown ordered by priority.
 */
package com.zalleto.plugin;

import javax.swing.JComponent;

public interface Sidebar {
  public int getPriority();
  public JComponent getPanel();
}
