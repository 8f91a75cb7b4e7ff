package com.zalleto.plugin;

import com.zalleto.models.Lot;
import com.zalleto.models.TagReading;
import com.zalleto.runner.ReadEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * This class uses a producer/consumer pattern to dispatch read events to all
 * currently registered listeners. Any exceptions thrown by listeners are caught
 * and ignored.
 *
 * This does not need to be used by classes implementing reader drivers,
 * it should perhaps, for clean reasons, therefore be made package private for
 * the reader package, but this is not the case at the moment.
 *
 * It's also not very extensible right now as it's now a singleton, though it
 * could be used by a plugin to act as an intermediate.
 */
public class AsyncReadEventListener implements ReadEventListener {

  private List<ReadEventListener> readEventListeners;
  private BlockingQueue<QueuedEvent> queue;

  /**
   * Created on first call; the plugin manager and every plugin get this same instance.
   */
  private static AsyncReadEventListener sharedInstance = null;

  private AsyncReadEventListener() {
    queue = new LinkedBlockingQueue<QueuedEvent>();
    readEventListeners = new ArrayList<ReadEventListener>();
  }

  public static AsyncReadEventListener sharedInstance() {
    if (sharedInstance == null) {
      sharedInstance = new AsyncReadEventListener();
    }
    return sharedInstance;
  }

  /**
   * Not immediately thread-safe
   * @param listener
   */
  public void addReadEventListener(ReadEventListener listener) {
    readEventListeners.add(listener);
  }

  /**
   * Not immediately thread-safe
   * @param listener
   */
  public void removeReadEventListener(ReadEventListener listener) {
    readEventListeners.remove(listener);
  }

  private Thread consumerThread = null;

  /**
   * Only the first call creates and starts the consumer; later calls do nothing.
   */
  public void start() {
    if (consumerThread == null) {
      consumerThread = new Thread(new EventConsumer(), "AsyncReadEventListener consumer");
      consumerThread.start();
    }
  }

  /**
   * Constants that define some simple events.
   */
  private final int SESSION_START_EVENT = 1;
  private final int SESSION_STOP_EVENT = 2;
  private final int NEW_LOT_EVENT = 3;
  private final int READ_RECEIVED_EVENT = 4;
  private final int LOT_COMPLETE_EVENT = 5;

  /**
   * Holds one event until the consumer delivers it; only the event types that carry a lot or a
   * reading set that field, the other stays null.
   */
  private class QueuedEvent {

    private int eventType;
    private Lot lot = null;
    private TagReading tagReading = null;

    QueuedEvent(int eventType, Lot lot) {
      this.eventType = eventType;
      this.lot = lot;
    }

    QueuedEvent(int eventType, TagReading reading) {
      this.eventType = eventType;
      tagReading = reading;
    }

    private QueuedEvent(int eventType) {
      this.eventType = eventType;
    }

    /**
     * An unknown event type matches no case and reaches no listener.
     */
    public void fire(ReadEventListener listener) {
      switch (eventType) {
        case SESSION_START_EVENT:
          listener.sessionStart();
          break;
        case SESSION_STOP_EVENT:
          listener.sessionStop();
          break;
        case NEW_LOT_EVENT:
          listener.newLot(lot);
          break;
        case READ_RECEIVED_EVENT:
          listener.readReceived(tagReading);
          break;
        case LOT_COMPLETE_EVENT:
          listener.lotComplete(lot);
          break;
      }
    }
  }
  
  /**
   * Each callback only enqueues and returns, so the calling reader thread never waits on
   * listeners. The queue is unbounded, so events sent before start() are kept and later delivered
   * in arrival order.
   */
  @Override
  public void sessionStart() {
    queue.add(new QueuedEvent(SESSION_START_EVENT));
  }
  
  @Override
  public void sessionStop() {
    queue.add(new QueuedEvent(SESSION_STOP_EVENT));
  }
  
  @Override
  public void newLot(Lot lot) {
    queue.add(new QueuedEvent(NEW_LOT_EVENT, lot));
  }
  
  @Override
  public void readReceived(TagReading reading) {
    queue.add(new QueuedEvent(READ_RECEIVED_EVENT, reading));
  }
  
  @Override
  public void lotComplete(Lot lot) {
    queue.add(new QueuedEvent(LOT_COMPLETE_EVENT, lot));
  }
  
  @Override
  public void readError(String message) {
    // We are not using this yet
  }
  
  private class EventConsumer implements Runnable {
    
    @Override
    public void run() {
      try {
        QueuedEvent e = null;

        // Consider whether this is thread safe, but works for now.
        while ((e = queue.take()) != null) {
          // Walking from the end means a listener that removes itself during fire does not make
          // the next one be skipped; the most recently added listener hears each event first.
          for (int i = readEventListeners.size() - 1; i >= 0; i--) {
            ReadEventListener listener = readEventListeners.get(i);
            try {
              e.fire(listener);
            } catch (Exception ex) {
              // We catch exceptions thrown by plugins so that we don't crash
              // this thread. It's a single one handing all events to all listeners.
            }
          }
        }
      } catch (InterruptedException ex) {
      }
    }
  }
}
