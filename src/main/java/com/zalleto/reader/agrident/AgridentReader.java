package com.zalleto.reader.agrident;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.LFTagID;
import com.zalleto.models.TagReading;
import com.zalleto.reader.Reader;
import com.zalleto.reader.agrident.commands.ClearAllDatasetsCommand;
import com.zalleto.reader.agrident.commands.ClearAllDatasetsResponse;
import com.zalleto.reader.agrident.commands.Command;
import com.zalleto.reader.agrident.commands.ConnectCommand;
import com.zalleto.reader.agrident.commands.ConnectCommandResponse;
import com.zalleto.reader.agrident.commands.DBReadDatasetStartToEndResponse;
import com.zalleto.reader.agrident.commands.GetAmountOfDatasetsCommand;
import com.zalleto.reader.agrident.commands.GetAmountOfDatasetsResponse;
import com.zalleto.reader.agrident.commands.GetDatasetCommand;
import com.zalleto.reader.agrident.commands.GetDatasetResponse;
import com.zalleto.reader.agrident.commands.GetVersionCommand;
import com.zalleto.reader.agrident.commands.GetVersionResponse;
import com.zalleto.reader.agrident.commands.Response;
import com.zalleto.reader.agrident.commands.SetIDFormatCommand;
import com.zalleto.reader.agrident.commands.SetIDFormatCommandResponse;
import com.zalleto.reader.agrident.commands.SetRTCCommand;
import com.zalleto.reader.agrident.utilities.AgridentUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Agrident reader class. Handles the monitoring of a incoming data stream, and
 * the sending of commands-responses.
 * 
 */
public class AgridentReader implements Reader {
	private Connector connector;

	private OutputStream outputStream;
	private InputStream inputStream;

	private volatile boolean connected;

	private Thread monitorThread = null;

	public final static boolean DEBUG = false;

	private String alias = null;

	public AgridentReader(Connector connector) {
		this.connector = connector;
	}

	@Override
	public ReadingInputStream getBatchInputStream() throws IOException {
		return new AgridentBatchInputStream(this);
	}

	@Override
	public ReadingInputStream getDribbleInputStream() throws IOException {
		return new AgridentDribbleInputStream(this);
	}

	@Override
	public void clearTagStore() throws IOException {
		ClearAllDatasetsCommand c = new ClearAllDatasetsCommand(this);
		ClearAllDatasetsResponse r = (ClearAllDatasetsResponse) c.send();

	}

	/**
	 * Clearing connected first lets the monitor and keep-alive loops exit. The sentinel added last
	 * wakes any thread blocked in nextTagReading.
	 */
	@Override
	public void close() throws IOException {
		connected = false;
		connector.close();
		if (keepAliveThread != null) {
			keepAliveThread.interrupt();
			try {
				keepAliveThread.join();
			} catch (InterruptedException e) {
			}
		}
		if (monitorThread != null) {
			monitorThread.interrupt();
			try {
				monitorThread.join();
			} catch (InterruptedException e) {
			}
		}
		liveReadings.add(new TagReadingSentinel());
	}

	/**
	 * Generic method to send any command and return any response. Returns null
	 * on timeout.
	 */
	public synchronized Response sendCommand(byte src, byte dst, Command command)
			throws InterruptedException {
		// Responses are not matched to commands: the caller gets whichever response is queued
		// first. synchronized keeps only one command waiting at a time.
		write(command.getFullCommandBytes());
		return responseQueue.poll(5000, TimeUnit.MILLISECONDS);
	}

	public synchronized void connect() throws IOException,
			ConnectorConnectionError, ConnectorConfigurationError {
		connector.connect();
		try {
			// Drops a sentinel left by an earlier close, which would otherwise end a new dribble
			// stream at once.
			liveReadings.clear();
			outputStream = connector.getOutputStream();
			inputStream = connector.getInputStream();
			monitorThread = new Thread(new AgridentMonitor(),
					"AgridentMonitor");
			connected = true;
			monitorThread.start();
			sendSetup();
		} catch (IOException ex) {
			// A setup failure closes everything, stopping the monitor thread, before the exception
			// is rethrown.
			try {
				close();
			} catch (Exception e) {
				// ignore
			}
			throw ex;
		}
	}

	private Thread keepAliveThread = null;

	/**
	 * Each call starts another thread. It sends a ConnectCommand every 10 s while connected; any
	 * failure clears connected, which also stops the monitor.
	 */
	void keepAlive() {
		keepAliveThread = new Thread(new AgridentKeepAlive(),
				"AgridentKeepAlive");
		keepAliveThread.start();
	}

	@Override
	public String getAlias() {
		if (alias == null) {
			return toString();
		} else {
			return alias;
		}
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	private class AgridentKeepAlive implements Runnable {
		public void run() {
			try {
				while (connected) {
					Thread.sleep(10000);
					ConnectCommand command = new ConnectCommand(
							AgridentReader.this);
					command.send(10000);
				}
			} catch (Exception ex) {
				connected = false;
			}
		}
	}

	/*********** IO ************/
	private void write(byte[] bytes) {
		// A write failure is only logged; the caller then sees no response within its timeout.
		try {
			boolean esc = false;
			// stop after the first unescaped ETX; DLE escapes the next byte
			for (int i = 0; i < bytes.length; i++) {
				outputStream.write(bytes[i]);
				if (!esc && bytes[i] == Command.DLE) {
					esc = true;
				} else {
					esc = false;
					if (bytes[i] == Command.ETX && i > 0
							&& bytes[i - 1] != Command.DLE) {
						break;
					}
				}
			}
			outputStream.flush();
		} catch (IOException ex) {
			Logger.getLogger(AgridentReader.class.getName()).log(Level.SEVERE,
					null, ex);
		}
	}

	/**
	 * Used to send setup commands after connection approved.
	 */
	public void sendSetup() throws IOException {
		SetRTCCommand rtcCommand = new SetRTCCommand(this);
		SetIDFormatCommand idFormatCommand = new SetIDFormatCommand(this);
		// The clock is set before the ID format, and each waits up to 5 s.
		rtcCommand.send(5000);
		idFormatCommand.send(5000);
	}

	/**
	 * Get the version number of the firmware on the RFID reader.
	 */
	public String getVersion() throws IOException {
		GetVersionCommand c = new GetVersionCommand(this);
		GetVersionResponse r = (GetVersionResponse) c.send(5000);
		return r.getVersionString();

	}

	public int getNumberOfDatasets() throws IOException {
		GetAmountOfDatasetsCommand c = new GetAmountOfDatasetsCommand(this);
		GetAmountOfDatasetsResponse r = (GetAmountOfDatasetsResponse) c
				.send(5000);
		return r.getNumberOfDatasets();
	}

	public TagReading getDataset(int idx) throws IOException {
		GetDatasetCommand c = new GetDatasetCommand(this, idx);
		// Up to six attempts are made, and the sixth failure is rethrown. Interruption ends it at
		// once.
		int retries = 0;
		while (true) {
			retries++;
			try {
				GetDatasetResponse r = (GetDatasetResponse) c.send(5000);
				return r.getTagReading();
			} catch (InterruptedIOException ex) {
				throw ex;
			} catch (IOException ex) {
				Logger.getLogger(AgridentReader.class.getName()).log(
						Level.SEVERE, null, ex);
				if (retries > 5) {
					throw ex;
				}
			}
		}
	}

	/**
	 * Filled only by the monitor thread and read by sendCommand.
	 */
	private BlockingQueue<Response> responseQueue = new LinkedBlockingQueue<Response>();

	/**
	 * Loop thread to monitor data coming from reader. Parse and forward to
	 * appropriate queue.
	 * 
	 */
	private class AgridentMonitor implements Runnable {
		@Override
		public void run() {
			// Each pass reads one frame into a fresh 256-byte buffer. read() returning -1 is
			// polled every 100 ms, and an IOException other than a read timeout ends the monitor.
			while (!Thread.interrupted() && connected) {
				byte[] buffer = new byte[256];
				// timeout after 5 seconds
				try {
					int length = 0;
					boolean esc = false;

					connector.setReadTimeout(5000);

					while (connected) {
						// waiting for data
						int data;
						while ((data = inputStream.read()) == -1 && connected) {
							try {
								Thread.sleep(100);
							} catch (InterruptedException ex) {
								liveReadings.add(new TagReadingSentinel());
								return;
							}
						}
						if (!connected) {
							// disconnect occurred
							liveReadings.add(new TagReadingSentinel());
							return;
						}
						if (length >= buffer.length) {
							// frame too long for the buffer, drop it
							length = 0;
							esc = false;
						}
						// Escape bytes stay in the buffer. The byte after a DLE is never taken as
						// ETX.
						buffer[length++] = (byte) data;
						if (data == Command.DLE && !esc) {
							// escape sequence started
							esc = true;
							continue;
						}
						if (esc) {
							esc = false;
							continue;
						}
						if (data == Command.ETX) {
							// message finished
							break;
						}
					}
					// Frames not starting with STX are dropped without notice.
					if (buffer[0] == Command.STX) {
						// a message has arrived
						if (!verifyChecksum(buffer, length - 1)) {
							System.err.print("CRC error");
							continue;
						}
						// handle ID
						if (buffer[3] == 35) {
							try {
								liveReadings.add(ID
										.parseResponse(AgridentUtilities
												.unescape(Arrays.copyOfRange(
														buffer, 5, length))));
							} catch (Exception e) {
								// tag was not parsed, discard
							}
							continue;
						}
						// handle any other response
						try {
							Response r = buildResponse(buffer, length);
							if (r != null) {
								// Datasets still queued from an earlier block are discarded; the
								// response itself still goes to the sender.
								if (r instanceof DBReadDatasetStartToEndResponse) {
									// start of new dataset collection, clear
									// collection
									dataSets.clear();
								}
								// Dataset frames go to dataSets, never to responseQueue, so they
								// do not end a sendCommand wait.
								if (r instanceof GetDatasetResponse) {
									// handle data separately
									GetDatasetResponse gdr = (GetDatasetResponse) r;
									dataSets.add(gdr.getDataSet());
								} else {
									// add to responses so sending thread can
									// continue
									responseQueue.add(r);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} catch (SocketTimeoutException ex) {
					// no data for 5 seconds, keep monitoring
				} catch (IOException ex) {
					// connection failed, stop monitoring
					liveReadings.add(new TagReadingSentinel());
					return;
				}
			}
			liveReadings.add(new TagReadingSentinel());
		}

		private boolean verifyChecksum(byte[] buffer, int length) {
			short crc = 0;
			for (int i = 0; i < length - 1; i++) {
				crc = AgridentUtilities.calcCRC8(crc,
						(short) (buffer[i] & 0xFF));
			}
			// Compared against the unsigned value of the checksum byte.
			return crc == (buffer[length - 1] & 0xFF);
		}
	}

	/**
	 * Construct a response based on the reply from reader.
	 */
	private Response buildResponse(byte[] buffer, int length) {
		Response r = null;
		// Dispatches on the command byte at index 4, and for 88 on the subcommand at index 5.
		// Unknown codes give null, which the monitor drops.
		switch (buffer[4]) {
		case 1:
			r = new ConnectCommandResponse();
			break;
		case 9:
			r = new GetVersionResponse(AgridentUtilities.unescape(Arrays
					.copyOfRange(buffer, 5, length)));
			break;
		case 40:
			r = new SetIDFormatCommandResponse();
			break;
		case 82:
			r = new Response();
			break;
		case 88:
			switch (buffer[5]) {
			case 5:
				r = new GetDatasetResponse(AgridentUtilities.unescape(Arrays
						.copyOfRange(buffer, 6, length)));
				break;
			case 6:
				r = new ClearAllDatasetsResponse();
				break;
			case 7:
				r = new GetAmountOfDatasetsResponse(
						AgridentUtilities.unescape(Arrays.copyOfRange(buffer,
								6, length)));
				break;
			case 16:
				r = new DBReadDatasetStartToEndResponse();
				break;
			}
			break;
		}
		return r;
	}

	// this queue of TagReadings represents the input stream from the reader
	private BlockingQueue<TagReading> liveReadings = new LinkedBlockingQueue<TagReading>();

	// this queue of Datasets represents memory tags received from the reader
	// this is updated in bulk after a request, rather than alone as a dribble
	// input stream is
	private BlockingQueue<AgridentDataSet> dataSets = new LinkedBlockingQueue<AgridentDataSet>();

	/**
	 * If an error has stopped the reading stream, a TagReadingSentinel will be
	 * placed in the queue, stopping the getter. Null is returned on an error.
	 * 
	 * @return a TagReading from id input stream, or null if error has occured
	 * @throws InterruptedException
	 */
	protected TagReading nextTagReading() throws InterruptedException {
		// Blocks until a reading or the end marker arrives.
		TagReading r = liveReadings.take();
		if (r instanceof TagReadingSentinel) {
			return null;
		} else {
			return r;
		}

	}

	/**
	 * Protected method to iterate over current dataset received. Returns null
	 * if nothing arrives within 10 seconds.
	 */
	protected AgridentDataSet nextDataSet() throws InterruptedException {
		return dataSets.poll(10, TimeUnit.SECONDS);
	}

	/**
	 * Sentinel used only to stop the nextTagReading() method and notify user
	 * that the connection has broken.
	 */
	private class TagReadingSentinel extends TagReading {
		/**
		 * Only its type matters; nextTagReading turns it into null.
		 */
		TagReadingSentinel() {
			super(new LFTagID());
		}
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("Agrident AWR 100");
		if (connector != null) {
			b.append(" @ ");
			b.append(connector.toString());
		}
		return b.toString();
	}
}
