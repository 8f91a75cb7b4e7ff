/*
 * Reads every record stored on a V-Scan device and hands the records out as reading events. The
 * first read switches the device to its sync protocol, sends the all-records request and starts a
 * worker thread. The worker takes the record count from the first-bulk reply, then reads that many
 * bulk record messages and groups the readings by batch number. Once all records are in, it queues
 * each batch as a lot event followed by that batch's readings in date order. read() takes events
 * from the shared queue, and the worker's volatile flag tells read() when no more events will
 * come.
 */
package com.zalleto.reader.vscan;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.Lot;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An implementation of a tag reader's batch input stream for the V-Scan tag reader.
 *
 */
public class VScanBatchInputStream extends AbstractReadingInputStream implements ReadingInputStream {

  private final VScanReader reader;
  private boolean started = false;
  /**
   * Written by the worker thread and read on the caller's thread, hence volatile. It is set when
   * the worker ends, whether it succeeded or failed.
   */
  private volatile boolean eof = false;
  /**
   * Holds ReadingEvent objects and, if the worker fails, the IOException it caught, so that read()
   * can rethrow that exception on the caller's thread.
   */
  private final BlockingQueue queue = new LinkedBlockingQueue();

  VScanBatchInputStream(VScanReader reader) {
    this.reader = reader;
  }

  @Override
  public ReadingEvent read() throws IOException {

    if (!started) {
      lazyStart();
    }
    try {
      // This blocks until the worker thread has queued an event or has finished. An interrupt
      // surfaces as InterruptedIOException.
      Object next;
      // Uses a timed poll rather than take() so that eof() is rechecked every 100 ms. Without it,
      // read() would block forever once the worker has finished and the queue is empty.
      while ((next = queue.poll(100, TimeUnit.MILLISECONDS)) == null) {
        if (eof()) {
          throw new IOException("EOF");
        }
      }
      if (next instanceof IOException) {
        throw (IOException) next;
      }
      return (ReadingEvent) next;
    } catch (InterruptedException ex) {
      throw new InterruptedIOException();
    }
  }
  /**
   * Keyed by the batch number as a string, so the lots come out in string order: batch "10" before
   * batch "9". Only the worker thread touches this map.
   */
  private final TreeMap<String, ArrayList<TagReading>> batches = new TreeMap();

  // start this running in a thread
  private void lazyStart() throws IOException {

    queue.clear();
    // The protocol switch and the request are written on the caller's thread, so write errors come
    // out of this first read().
    started = true;

    reader.setNedapSyncProtocol();
    /**
     * Now request all records
     */
    reader.getOutputStream().write(new byte[]{0x02, 0x55, 0x47,
          0x30, 0x4C, 0x30, 0x30, 0x36, 0x4F, 0x30, 0x38, 0x50, 0x30,
          0x31, 0x0D});

    Runnable r = new Runnable() {

      @Override
      public void run() {
        boolean frameStarted = false;
        StringBuffer messageData = new StringBuffer();
        try {

          // Stays null until the first-bulk all-records reply arrives. Every message read before
          // it is discarded.
          Integer messageCount = null;
          Integer messagesReceived = new Integer(0);
          VScanMessage msg = null;

          // loop until we know how many messages
          while (messageCount == null) {
            msg = reader.readMessage();
            if (msg.getMessageType() == VScanMessage.MESSAGE_TYPE_FIRST_BULK && msg.getObjectNumber() == VScanMessage.OBJECT_DATABASE && msg.getPropertyNumber() == VScanMessage.PROPERTY_DATABASE_ALL_RECORDS) {
              messageCount = Integer.parseInt(msg.getData());
            }
          }

          // now loop until we've got all the messages
          while (messagesReceived.compareTo(messageCount) != 0) {
            msg = reader.readMessage();
            if (msg.getMessageType() == VScanMessage.MESSAGE_TYPE_BULK && msg.getObjectNumber() == VScanMessage.OBJECT_DATABASE && msg.getPropertyNumber() == VScanMessage.PROPERTY_DATABASE_ALL_RECORDS) {
              try {
                processRead(msg.getData());
              } catch (InterruptedException e) {
                throw new InterruptedIOException();
              }
              // Only bulk all-records messages count toward the total. Other messages are read and
              // ignored.
              messagesReceived++;
            }
          }

          // Readings are held until every record has arrived, so that each batch can be sorted and
          // its lot dated from its earliest reading.
          processBufferedReads();

          eof = true;
        } catch (IOException e) {
          queue.offer(e);
          eof = true;
        }
      }
    };

    Thread t = new Thread(r, "VScanBatchInputStream");
    t.start();
  }
  private String currentBatchNumber = null;

  private void processRead(String data) throws InterruptedException, IOException {
    /**
     * This is what we are looking to split
     * MESSAGETYPE;ANIMALNUM;BATCHNUM;DATE;TIME;P;CH;SPE;TYPE;PROB;STATUS;ID;INDEX;
     *
     * 0;BT165459;3;29/04/2011;09:22;2;;805;1;95;02;200;15872;0;
     */
    String parts[] = data.split(";");
    // A short record throws here, which ends the worker and reaches the caller through the queue.
    if (parts.length < 5) {
      throw new IOException("malformed data");
    }

    String batchNumber = parts[2];
    TagID tagId = null;
    try {
      // A tag number that cannot be parsed becomes a null tag id. The reading is still kept.
      tagId = TagFactory.parseDecimal(parts[1]);
    } catch (TagParseException ex) {
      tagId = null;
    }

    // parse our date string
    String datePart = parts[3];
    String timePart = parts[4];
    // Expects day/month/year and a 24-hour hour:minute. An unparseable value falls back to the
    // current time.
    SimpleDateFormat d = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    StringBuffer dateString = new StringBuffer();
    dateString.append(datePart);
    dateString.append(" ");
    dateString.append(timePart);
    Date date = null;
    try {
      date = d.parse(dateString.toString());
    } catch (Exception ex) {
      date = new Date();
    }

    ArrayList<TagReading> readings = null;
    if (batches.containsKey(batchNumber)) {
      readings = batches.get(batchNumber);
    } else {
      readings = new ArrayList<TagReading>();
      batches.put(batchNumber, readings);
    }

    readings.add(new TagReading(tagId, date));

  }

  private void processBufferedReads() throws InterruptedIOException {
    try {
      Set<String> s = batches.keySet();

      for (String batchNumber : s) {
        Lot l = getLotFactory().getNewLot();
        ArrayList<TagReading> r = batches.get(batchNumber);
        // Sorts the readings by ascending date, so r.get(0) is the earliest reading and supplies
        // the lot date.
        Collections.sort(r, new Comparator() {
          public int compare(Object o1, Object o2) {
            TagReading t1 = (TagReading) o1;
            TagReading t2 = (TagReading) o2;
            return t1.getDate().compareTo(t2.getDate());
          }
        });

        if (r.size() > 0) {
          l.setDate(r.get(0).getDate());
          queue.put(new ReadingEvent(this, l));
          for (TagReading reading : r) {
            queue.put(new ReadingEvent(this, reading));
          }
        }
      }
    } catch (InterruptedException ex) {
      throw new java.io.InterruptedIOException();
    }
  }

  @Override
  public boolean eof() throws IOException {
    // Both conditions are needed: events may still be queued after the worker sets the flag.
    return (eof && queue.isEmpty());
  }

  @Override
  public void close() throws IOException {
    reader.close();
  }
}
