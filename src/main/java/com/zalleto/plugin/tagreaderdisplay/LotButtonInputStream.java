/*
 * Turns presses of a button on a serial port's carrier-detect (CD) line into new lots, one lot for
 * each accepted press. The constructor opens the port through LEDPlugin.connect. The first read
 * registers a listener that records when CD rises and judges the press when CD falls. An accepted
 * press increments presses under the pressed monitor and wakes read, which blocks on that monitor
 * until a press is available. close removes the listener only if one was registered.
 */
package com.zalleto.plugin.tagreaderdisplay;

import com.zalleto.io.AbstractReadingInputStream;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.reader.ReadingEvent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

class LotButtonInputStream extends AbstractReadingInputStream implements ReadingInputStream {

	private boolean started = false;
	private SerialPort serialPort = null;
	final Object pressed = new Object();
	/**
	 * Accepted releases not yet turned into lots; guarded by pressed.
	 */
	private int presses = 0;
	private long timestamp = -1;
	
	LotButtonInputStream() throws IOException {
		serialPort = LEDPlugin.connect();
		if (serialPort == null)
			throw new IOException("Lot button port not open");
	}

	@Override
	public ReadingEvent read() throws IOException {
		// Registration is deferred to the first read, so CD changes before that are never counted.
		if (!started)
			lazyStart();
		if (!started)
			throw new IOException("Lot button listener could not be added");
		ReadingEvent r;
		synchronized (pressed) {
			try {
				// Each accepted release counted by the listener yields exactly one new lot.
				while (presses == 0)
					pressed.wait();
				presses--;
				// The lot comes from the inherited lot factory, and a new one is made only after a
				// press has been consumed.
				r = new ReadingEvent(this, getLotFactory().getNewLot());
			} catch (InterruptedException ex) {
				Logger.getLogger(LotButtonInputStream.class.getName()).log(Level.SEVERE, null, ex);
				// Rethrowing as InterruptedIOException keeps read's IOException-only contract, but
				// the thread's interrupt flag is not restored.
				throw new InterruptedIOException();
			}
		}
		return r;
	}

	@Override
	public boolean eof() throws IOException {
		return false;
	}
	
	@Override
	public void close() throws IOException {
		if (started)
			serialPort.removeEventListener();
		LEDPlugin.close();
		started = false;
	}
	
	private static int c =0;
	private void lazyStart() {
		try {
			serialPort.addEventListener(new SerialPortEventListener() {
				private long start = -1;
				@Override
				public void serialEvent(SerialPortEvent spe) {
					
					if (spe.getEventType() == spe.CTS) {
						// clear to send: ignored
					} else if (spe.getEventType() == spe.CD) {
						c++;
						Date d = new Date();
						System.out.println(String.format("%s: CD - %s", new Date(), spe.getNewValue()?"1":"0"));
						if (spe.getNewValue()) {
							start = d.getTime();
						} else {
							// release: accept at most one press per 10 s, held longer than 100 ms
							if (timestamp==-1     ||       d.getTime()-timestamp>10000) {
								timestamp = d.getTime();
								// start holds the time of the most recent CD rise; if no rise was
								// seen, it is -1, so the hold time comes out very large and the
								// press passes.
								if (timestamp-start>100) {
									synchronized (pressed) {
										presses++;
										pressed.notify();
									}
								}	
							}
						}
					}
				}
			});
			
			
			// Without carrier-detect notification the listener never receives CD events, and
			// raising DTR powers the line.
			serialPort.notifyOnCarrierDetect(true);
			serialPort.setDTR(true);
			
			
			
			
			// Left false if registering the listener fails, so read throws.
			started = true;
		} catch (TooManyListenersException ex) {
			Logger.getLogger(LotButtonInputStream.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}
