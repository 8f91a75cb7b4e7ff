/*
 * Finds reader factories registered with ServiceLoader. Every call reloads them, so each call
 * returns fresh instances. getFactory and the Bluetooth lookup both scan the sorted list. The
 * instance part holds a Bluetooth inquiry that cancelLocateReaders can stop.
 */
package com.zalleto.reader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import java.util.ServiceLoader;

public class ReaderLocator {


   public static List<ReaderFactory> getAvailableReaders() {
      ArrayList<ReaderFactory> r = new ArrayList<ReaderFactory>();
      Iterator<ReaderFactory> i = ServiceLoader.load(ReaderFactory.class).iterator();

      while (i.hasNext()) {
         r.add(i.next());
      }

      // Sorting by toString gives a stable order; for AbstractReaderFactory subclasses that order
      // is by class name.
      Collections.sort(r, new Comparator() {

         @Override
         public int compare(Object o1, Object o2) {
            return o1.toString().compareTo(o2.toString());
         }
      });

      return r;
   }

   public static ReaderFactory getFactory(String readerId) {
      List<ReaderFactory> readerFactories = getAvailableReaders();
      for (ReaderFactory f : readerFactories) {
         if (f.getId().equals(readerId)) {
            return f;
         }
      }
      return null;
   }

   public static String getReaderIdByBluetoothDiscoveryName(String discoveryName) {
      for (ReaderFactory f : getAvailableReaders()) {
         String name = f.defaultBluetoothDiscoveryName();
         // factories without a Bluetooth discovery name cannot match
         if (name != null && discoveryName.startsWith(name)) {
            return f.getId();
         }
      }
      return null;
   }

   private DiscoveryAgent agent = null;
   private DiscoveryListener dl = null;

   public void cancelLocateReaders() {
      // Does nothing if no inquiry agent is held; after cancelling, both fields are cleared so
      // that a second call is a no-op.
      if (agent != null) {
         agent.cancelInquiry(dl);
         dl = null;
         agent = null;
      }
   }
}
