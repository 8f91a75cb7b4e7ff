/*
 * An empty JPanel subclass that declares no members of its own.
 */
package uk.co.brivito.zalleto.desktop.swing;

import javax.swing.JPanel;

public class PassportBarcodePanel extends JPanel {

}
