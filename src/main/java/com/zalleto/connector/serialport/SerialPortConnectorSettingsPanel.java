/*
 * Swing form that edits the serial settings of a reader: port name, baud rate, data bits, parity,
 * stop bits and flow control. Port names come from SerialPortLocal.getPortList() on a background
 * thread and reach the port combo through a custom model on the Swing event thread; every other
 * combo holds IntegerListItem entries that pair a setting code with a display name.
 * setReaderConfiguration selects the entries matching stored SerialConnectorSettings, and
 * persistSettings reads the selections back into new SerialConnectorSettings set on that
 * configuration. Selection relies on IntegerListItem equality, so a stored value absent from a
 * list leaves that combo unselected.
 */
package com.zalleto.connector.serialport;

import Serialio.SerialPortLocal;

import com.zalleto.connector.ConnectorSettingsPanel;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.settings.SerialConnectorSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SerialPortConnectorSettingsPanel extends javax.swing.JPanel implements ConnectorSettingsPanel {

   /**
    * Target of persistSettings; while it is null, persistSettings does nothing.
    */
   private ReaderConfiguration readerConfiguration;

   /**
    * Combo model whose list fills in once background enumeration finishes, while its selected item
    * can be any object, listed or not.
    */
   private class SerialPortComboBoxModel implements ComboBoxModel {

      public SerialPortComboBoxModel() {
         // Port enumeration runs on a background thread
         Runnable r = new Runnable() {

            // Runs on its own thread, so the getPortList() call does not block the Swing event
            // thread; names collect in a local list that no other thread sees.
            public void run() {
               try {
                  final ArrayList<String> found = new ArrayList<String>();
                  for (String portName : SerialPortLocal.getPortList()) {
                     found.add(portName);
                  }

                  // The found ports are added on the Swing event thread. The listener is told the
                  // whole range changed so the combo shows them. If no listener is attached yet,
                  // nothing is sent.
                  SwingUtilities.invokeLater(new Runnable() {

                     public void run() {
                        // portNames is changed only here, on the event thread, where Swing
                        // components also read the model.
                        portNames.addAll(found);
                        if (l != null) {
                           l.contentsChanged(new ListDataEvent(SerialPortComboBoxModel.this,
                                   ListDataEvent.CONTENTS_CHANGED,
                                   0,
                                   portNames.size()));
                        }
                     }
                  });
               } catch (IOException ex) {
                  // On failure the list stays empty, and only a log entry is made.
                  Logger.getLogger(SerialPortConnectorSettingsPanel.class.getName()).log(Level.SEVERE, null, ex);
               }
            }
         };

         // Started from the constructor; field initializers run before the constructor body, so
         // portNames already exists when the thread runs.
         Thread t = new Thread(r, "SerialPortComboBoxModel");
         t.start();

      }
      /**
       * Holds a single listener: adding another replaces it, and removing any listener clears it.
       */
      private ListDataListener l;
      private Object selectedItem = null;
      /**
       * Starts empty and only grows; nothing in the model removes a port.
       */
      private ArrayList<String> portNames = new ArrayList<String>();

      /**
       * Stores the item as given, without checking it against portNames.
       */
      public void setSelectedItem(Object anItem) {
         this.selectedItem = anItem;
         // Announced even when the port is not listed, so the box shows it.
         if (l != null) {
            l.contentsChanged(new ListDataEvent(this,
                    ListDataEvent.CONTENTS_CHANGED,
                    0,
                    portNames.size()));
         }
      }

      public Object getSelectedItem() {
         return this.selectedItem;
      }

      public int getSize() {
         return portNames.size();
      }

      /**
       * The index must lie within 0 to getSize()-1, otherwise ArrayList.get throws
       * IndexOutOfBoundsException.
       */
      public Object getElementAt(int index) {
         return portNames.get(index);
      }

      public void addListDataListener(ListDataListener l) {
         this.l = l;
      }

      public void removeListDataListener(ListDataListener l) {
         this.l = null;
      }
   }

   /**
    * With connector settings of another type, the combos keep their current selections while the
    * configuration is still stored.
    */
   public void setReaderConfiguration(ReaderConfiguration configuration) {

      this.readerConfiguration = configuration;

      if (configuration != null) {
         if (configuration.getConnectorSettings() instanceof SerialConnectorSettings) {
            SerialConnectorSettings settings = (SerialConnectorSettings) configuration.getConnectorSettings();

            // Each call maps a stored Integer to a list entry; for example a baud rate of 9600
            // selects the third baud entry, while 110, which is not listed, clears the baud
            // selection.
            setSelectedIntegerValue(cmbBaudRate, settings.getBaudRate());
            setSelectedIntegerValue(cmbDataBits, settings.getDataBits());
            setSelectedIntegerValue(cmbFlowControl, settings.getFlowControl());
            setSelectedIntegerValue(cmbParity, settings.getParity());
            setSelectedIntegerValue(cmbStopBits, settings.getStopBits());

            // Set on the model, so the port name is selected even if enumeration has not listed it
            // (yet): the combo itself refuses an item that is not in its list.
            cmbPort.getModel().setSelectedItem(settings.getPortName());
         }
      } else {
         readerConfiguration = null;
      }

   }

   /**
    * List entry pairing a setting code with the text the combo shows; the combo displays
    * toString(), so the name is what the user sees.
    */
   private class IntegerListItem {

      private final Integer value;
      private final String name;

      /**
       * The display name defaults to the decimal value, e.g. 19200 shows as "19200".
       */
      IntegerListItem(Integer value) {
         this.value = value;
         this.name = value.toString();
      }

      IntegerListItem(Integer value, String name) {
         this.value = value;
         this.name = name;
      }

      @Override
      public String toString() {
         return name;
      }

      public Integer getValue() {
         return value;
      }

      /**
       * Compares by value against an Integer, another IntegerListItem or a numeric String, so new
       * IntegerListItem(9600) equals both Integer 9600 and "9600".
       */
      @Override
      public boolean equals(Object o) {
         if (o instanceof Integer) {
            Integer i = (Integer) o;
            return this.getValue().equals(i);
         }
         if (o instanceof IntegerListItem) {
            IntegerListItem i = (IntegerListItem) o;
            return this.getValue().equals(i.getValue());
         }
         if(o instanceof String) {
            Integer i;
            try {
               // A non-numeric String such as "abc" leaves i null, and the method returns false.
               i = Integer.valueOf((String)o);
            } catch(NumberFormatException ex) {
               i = null;
            }
            if(i == null && o == null) {
               return true;
            }
            if((i == null && o != null) || (i != null && o == null)) {
               return false;
            }
            return this.getValue().equals(i);

         }
         // Any other type, including null, is unequal.
         return false;
      }

      @Override
      public int hashCode() {
         // Hashes by value, consistent with equals between two items; an item and an Integer of
         // the same value also share a hash code, because Integer.hashCode is the value itself.
         return this.getValue().hashCode();
      }
   }

   /** Creates new form SerialPortConnectorSettingsPanel */
   @SuppressWarnings("unchecked")
   public SerialPortConnectorSettingsPanel() {
      // Must come first: it creates the combo boxes whose models are replaced below.
      initComponents();

      // Offers 2400 to 115200 baud; SerialPortConnector also maps 110, 150 and 300, but a
      // configuration holding one of those shows no baud selection here.
      cmbBaudRate.setModel(new DefaultComboBoxModel(new Object[]{
               new IntegerListItem(new Integer(2400)),
               new IntegerListItem(new Integer(4800)),
               new IntegerListItem(new Integer(9600)),
               new IntegerListItem(new Integer(19200)),
               new IntegerListItem(new Integer(38400)),
               new IntegerListItem(new Integer(57600)),
               new IntegerListItem(new Integer(115200))}));
      // Data bits 5 to 8 and stop bits 1 or 2 are exactly the values SerialPortConnector converts
      // to Serialio codes.
      cmbDataBits.setModel(new DefaultComboBoxModel(new Object[]{
               new IntegerListItem(new Integer(5), "5"),
               new IntegerListItem(new Integer(6), "6"),
               new IntegerListItem(new Integer(7), "7"),
               new IntegerListItem(new Integer(8), "8")}));
      cmbStopBits.setModel(new DefaultComboBoxModel(new Object[]{
               new IntegerListItem(new Integer(1), "1"),
               new IntegerListItem(new Integer(2), "2")}));

      // Codes 2, 1 and 0 are the parity values SerialPortConnector passes to SerialConfig and
      // prints as E, O and N.
      cmbParity.setModel(new DefaultComboBoxModel(new Object[]{
               new IntegerListItem(new Integer(2), "Even"),
               new IntegerListItem(new Integer(1), "Odd"),
               new IntegerListItem(new Integer(0), "None")}));
      // Code 0 is the only flow-control value SerialPortConnector acts on, turning hardware flow
      // and handshake off.
      cmbFlowControl.setModel(new DefaultComboBoxModel(new Object[]{
               new IntegerListItem(new Integer(0), "None")}));
      // Replaces the default model with one that lists ports as enumeration finishes, so the list
      // can be empty when the form first appears.
      cmbPort.setModel(new SerialPortComboBoxModel());
   }

   /** Creates and lays out the form components. */
   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      jLabel1 = new javax.swing.JLabel();
      jLabel2 = new javax.swing.JLabel();
      jLabel3 = new javax.swing.JLabel();
      jLabel4 = new javax.swing.JLabel();
      jLabel5 = new javax.swing.JLabel();
      cmbPort = new javax.swing.JComboBox();
      cmbBaudRate = new javax.swing.JComboBox();
      cmbDataBits = new javax.swing.JComboBox();
      cmbParity = new javax.swing.JComboBox();
      cmbStopBits = new javax.swing.JComboBox();
      jLabel6 = new javax.swing.JLabel();
      cmbFlowControl = new javax.swing.JComboBox();

      jLabel1.setText("Port:");

      jLabel2.setText("Parity:");

      jLabel3.setText("Stop bits:");

      jLabel4.setText("Data bits:");

      jLabel5.setText("Baud rate:");

      jLabel6.setText("Flow control:");

      org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
      this.setLayout(layout);
      // Labels share one column; the combos sit 30 pixels to the right with a preferred width of
      // 293 pixels and may widen.
      layout.setHorizontalGroup(
         layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
         .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
               .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .add(jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(30, 30, 30)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
               .add(org.jdesktop.layout.GroupLayout.TRAILING, cmbBaudRate, 0, 293, Short.MAX_VALUE)
               .add(org.jdesktop.layout.GroupLayout.TRAILING, cmbStopBits, 0, 293, Short.MAX_VALUE)
               .add(org.jdesktop.layout.GroupLayout.TRAILING, cmbFlowControl, 0, 293, Short.MAX_VALUE)
               .add(org.jdesktop.layout.GroupLayout.TRAILING, cmbParity, 0, 293, Short.MAX_VALUE)
               .add(cmbDataBits, 0, 293, Short.MAX_VALUE)
               .add(org.jdesktop.layout.GroupLayout.TRAILING, cmbPort, 0, 293, Short.MAX_VALUE))
            .addContainerGap())
      );
      // Rows run top to bottom as port, baud rate, data bits, parity, stop bits and flow control,
      // each label aligned to its combo's baseline.
      layout.setVerticalGroup(
         layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
         .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
               .add(jLabel1)
               .add(cmbPort, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
               .add(jLabel5)
               .add(cmbBaudRate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
               .add(jLabel4)
               .add(cmbDataBits, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
               .add(jLabel2)
               .add(cmbParity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
               .add(jLabel3)
               .add(cmbStopBits, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
               .add(jLabel6)
               .add(cmbFlowControl, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
   }// </editor-fold>//GEN-END:initComponents

   /**
    * Writes only when a configuration is set, replacing its connector settings with a new
    * SerialConnectorSettings built from the current selections.
    */
   public void persistSettings() {
      if (this.readerConfiguration != null) {
         SerialConnectorSettings settings = new SerialConnectorSettings();
         // The port combo holds plain Strings, from enumeration or setReaderConfiguration; with
         // nothing selected, the port name is null.
         settings.setPortName((String)cmbPort.getSelectedItem());
         // An unselected combo gives null here, for example after a stored baud rate that is
         // missing from the list.
         settings.setBaudRate(getIntegerValue(cmbBaudRate));
         settings.setDataBits(getIntegerValue(cmbDataBits));
         settings.setStopBits(getIntegerValue(cmbStopBits));
         settings.setParity(getIntegerValue(cmbParity));
         settings.setFlowControl(getIntegerValue(cmbFlowControl));

         readerConfiguration.setConnectorSettings(settings);
      }
   }

   /**
    * Returns the code of the selected IntegerListItem, or null when nothing is selected.
    */
   private Integer getIntegerValue(JComboBox comboBox) {
      if (comboBox.getSelectedItem() == null) {
         return null;
      } else {
         IntegerListItem i = (IntegerListItem) comboBox.getSelectedItem();
         return i.getValue();
      }
   }

   private void setSelectedIntegerValue(JComboBox comboBox, Integer value) {
      // Assumes the DefaultComboBoxModel installed in the constructor; the port combo's model is
      // not one and must not be passed.
      DefaultComboBoxModel model = (DefaultComboBoxModel) comboBox.getModel();
      if (value == null) {
         // Index -1 clears the combo's selection.
         comboBox.setSelectedIndex(-1);
      } else {
         // getIndexOf finds the first entry equal to a fresh item of the same value, or -1 when
         // none matches, and -1 then clears the selection.
         int idx = model.getIndexOf(new IntegerListItem(value));
         comboBox.setSelectedIndex(idx);
      }
   }
   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JComboBox cmbBaudRate;
   private javax.swing.JComboBox cmbDataBits;
   private javax.swing.JComboBox cmbFlowControl;
   private javax.swing.JComboBox cmbParity;
   /**
    * Uses SerialPortComboBoxModel, so its entries and selection are port-name Strings, unlike the
    * IntegerListItem entries of the other combos.
    */
   private javax.swing.JComboBox cmbPort;
   private javax.swing.JComboBox cmbStopBits;
   private javax.swing.JLabel jLabel1;
   private javax.swing.JLabel jLabel2;
   private javax.swing.JLabel jLabel3;
   private javax.swing.JLabel jLabel4;
   private javax.swing.JLabel jLabel5;
   private javax.swing.JLabel jLabel6;
   // End of variables declaration//GEN-END:variables
}
