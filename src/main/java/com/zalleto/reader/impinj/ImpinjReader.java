/*
 * Drives an RFID reader over LLRP. connect() opens the connection and configures the reader:
 * antenna powers, one inventory ROSpec and one AccessSpec that reads user memory, then it enables
 * the ROSpec. Tag reports come in through the connector callback in messageReceived, become
 * TagReading objects and go onto a shared blocking queue. getInventory drains that queue after a
 * one-second run, and nextReading hands readings out one at a time. writeTag adds and enables an
 * AccessSpec, runs the ROSpec and waits on writeLock until the callback posts the write result;
 * every request draws its message ID from one counter, and start(), stop() and writes need
 * connect() to have added the ROSpec first.
 */
package com.zalleto.reader.impinj;

import com.zalleto.connector.Connector;
import com.zalleto.connector.ConnectorConfigurationError;
import com.zalleto.connector.ConnectorConnectionError;
import com.zalleto.connector.network.NetworkConnector;
import com.zalleto.io.ReadingInputStream;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagReading;
import com.zalleto.reader.AbstractUHFReader;
import com.zalleto.reader.TagWriteException;
import com.zalleto.reader.UHFAntennaConfiguration;
import com.zalleto.reader.UHFReader;
import com.zalleto.settings.ReaderConfiguration;
import com.zalleto.utils.ByteConverter;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.custom.messages.IMPINJ_ENABLE_EXTENSIONS;
import org.llrp.ltk.generated.custom.messages.IMPINJ_ENABLE_EXTENSIONS_RESPONSE;
import org.llrp.ltk.generated.enumerations.AISpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AccessReportTriggerType;
import org.llrp.ltk.generated.enumerations.AccessSpecState;
import org.llrp.ltk.generated.enumerations.AccessSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AirProtocols;
import org.llrp.ltk.generated.enumerations.C1G2WriteResultType;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.enumerations.ROSpecStartTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.ROSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpec;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult;
import org.llrp.ltk.generated.interfaces.SpecParameter;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.ADD_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.CLOSE_CONNECTION;
import org.llrp.ltk.generated.messages.CLOSE_CONNECTION_RESPONSE;
import org.llrp.ltk.generated.messages.DISABLE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DISABLE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.START_ROSPEC;
import org.llrp.ltk.generated.messages.START_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.STOP_ROSPEC;
import org.llrp.ltk.generated.messages.STOP_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AISpecStopTrigger;
import org.llrp.ltk.generated.parameters.AccessCommand;
import org.llrp.ltk.generated.parameters.AccessReportSpec;
import org.llrp.ltk.generated.parameters.AccessSpec;
import org.llrp.ltk.generated.parameters.AccessSpecStopTrigger;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.C1G2Read;
import org.llrp.ltk.generated.parameters.C1G2ReadOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2TagSpec;
import org.llrp.ltk.generated.parameters.C1G2TargetTag;
import org.llrp.ltk.generated.parameters.C1G2Write;
import org.llrp.ltk.generated.parameters.C1G2WriteOpSpecResult;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.generated.parameters.EPC_96;
import org.llrp.ltk.generated.parameters.InventoryParameterSpec;
import org.llrp.ltk.generated.parameters.ROBoundarySpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ROSpecStartTrigger;
import org.llrp.ltk.generated.parameters.ROSpecStopTrigger;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.LLRPParameter;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

/**
 * The reader passes itself to LLRPConnector as the endpoint, so messages the connector delivers
 * outside a transaction reply (tag reports, event notifications, errors) come back through
 * messageReceived and errorOccured on this same object.
 */
public class ImpinjReader extends AbstractUHFReader implements UHFReader, LLRPEndpoint {

    /**
     * The constructor sets this logger's level to OFF, so the logger.info calls throughout the
     * class produce no output, while the System.out prints still appear.
     */
    private static final Logger logger = Logger.getLogger("com.zalleto.reader.impinj.ImpinjReader");

    /**
     * Milliseconds allowed for the LLRP socket connect; close() reuses it minus 1000, giving 4000
     * ms for CLOSE_CONNECTION.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    /**
     * Milliseconds each request/response transaction may wait; GET_READER_CONFIG in
     * setConfiguration is given five times this, 25000 ms.
     */
    private static final int TRANSACTION_TIMEOUT = 5000;
    /**
     * Stays null unless the configured connector is a NetworkConnector; connect() refuses to run
     * while it is null.
     */
    private String ip = null;
    private LLRPConnector connection = null;
    /**
     * Holds the spec from buildSimpleInventorySpec; enable(), start() and stop() read its ROSpec
     * ID, so they fail with a NullPointerException if called before connect() reaches addRoSpec.
     */
    private ROSpec rospec = null;
    /**
     * Unbounded queue filled by the callback thread and emptied by getInventory (non-blocking
     * poll) and nextReading (blocking take), so readings not consumed by one stay for the other.
     */
    private BlockingQueue<TagReading> q = new LinkedBlockingQueue<>();

    /**
     * Maps a configured antenna power of 1 to 30 to the transmit power index sent to the reader,
     * looked up at power - 1: power 1 gives 1, power 11 gives 5, power 12 gives 9 and power 30
     * gives 81.
     */
    private int[] transmitIndices = new int[]{
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
        5, 9, 13, 17, 21, 25, 29, 33, 37, 41,
        45, 49, 53, 57, 61, 65, 69, 73, 77, 81
    };

    /**
     * Op spec IDs placed in the access commands and compared against each op spec result in
     * tagReportDataReceived to decide whether a result ends a write wait or carries user memory to
     * decode.
     */
    private UnsignedShort WRITE_EPC_OP_SPEC_ID = new UnsignedShort(111);
    private UnsignedShort WRITE_USER_MEMORY_OP_SPEC_ID = new UnsignedShort(112);
    private UnsignedShort READ_USER_MEMORY_OP_SPEC_ID = new UnsignedShort(113);
    /**
     * AccessSpec IDs used when adding a spec and again in ENABLE_ACCESSSPEC and DISABLE_ACCESSSPEC
     * to name it.
     */
    private static final UnsignedInteger WRITE_EPC_ACCESS_SPEC_ID = new UnsignedInteger(456);
    private static final UnsignedInteger WRITE_USER_MEMORY_ACCESS_SPEC_ID = new UnsignedInteger(457);
    private static final UnsignedInteger READ_USER_MEMORY_ACCESS_SPEC_ID = new UnsignedInteger(458);

    /**
     * Supplies the antenna list used both for power settings in setConfiguration and for the
     * antenna set in buildSimpleInventorySpec.
     */
    private ReaderConfiguration readerConfiguration;

    @Override
    public String toString() {
        return String.format("Impinj Speedway @ %s", ip);
    }

    /**
     * Builds the connector only to read its IP address; nothing is opened here, and connect() must
     * be called before any reader operation.
     */
    ImpinjReader(ReaderConfiguration configuration) throws ConnectorConfigurationError {

        //Load settings such as IP address from config
        Connector connector = configuration.getConnectorFactory().buildConnector(configuration.getConnectorSettings());
        readerConfiguration = configuration;

        // With any other connector type ip stays null, and connect() then throws
        // ConnectorConfigurationError.
        if (connector instanceof NetworkConnector) {
            NetworkConnector nc = (NetworkConnector) connector;
            ip = nc.getIPAddress();
        }

        //Disable logging
        logger.setLevel(Level.OFF);
    }

    /**
     * @see LLRPEndpoint
     */
    public void messageReceived(LLRPMessage message) {

        // Each TagReportData in a report is handled in list order; reader event notifications and
        // every other message type are ignored.
        if (message.getTypeNum() == RO_ACCESS_REPORT.TYPENUM) {
            RO_ACCESS_REPORT report = (RO_ACCESS_REPORT) message;

            List<TagReportData> tdlist = report.getTagReportDataList();

            for (TagReportData tr : tdlist) {
                tagReportDataReceived(tr);
            }

        } else if (message.getTypeNum() == READER_EVENT_NOTIFICATION.TYPENUM) {

        }
    }

    /**
     * @see LLRPEndpoint
     */
    public void errorOccured(String string) {
    }

    /**
     * Turns one tag report into a TagReading, posts any write result to a waiting writeTag,
     * decodes any user-memory read into the tag's extended bytes, and queues the reading.
     */
    private void tagReportDataReceived(TagReportData d) {

        LLRPParameter epcp = (LLRPParameter) d.getEPCParameter();
        // A report without an EPC parameter cannot be tied to a tag, so it is dropped before
        // anything else, including any write result it carries.
        if (epcp == null) {
            return;
        }

        String epcString = "";

        // The EPC arrives in one of two encodings: EPC_96 is encoded to bytes and converted to
        // hex, while EPCData is converted through its own toString.
        if (epcp.getName().equals("EPC_96")) {
            EPC_96 epc96 = (EPC_96) epcp;
            epcString = ByteConverter.byteArrayToHex(epc96.getEPC().encodeBinary().toByteArray());
        } else if (epcp.getName().equals("EPCData")) {
            EPCData epcData = (EPCData) epcp;
            epcString = epcData.getEPC().toString();
        }

        TagID id = TagFactory.tryParseHex(epcString);
        // Reports whose EPC does not parse as a tag are dropped too.
        if (id == null) {
            return;
        }

        // The timestamp is the local time when the report is processed on this host, not a time
        // supplied by the reader.
        Date timestamp = new Date();

        TagReading r = new TagReading(id, timestamp);

        // Antenna ID and peak RSSI are optional in a report and set on the reading only when
        // present.
        if (d.getAntennaID() != null) {
            int antID = d.getAntennaID().getAntennaID().toInteger();
            r.setAntennaID(antID);
        }

        if (d.getPeakRSSI() != null) {
            // The peak RSSI value is narrowed to a short before being stored on the reading.
            short rssi = d.getPeakRSSI().getPeakRSSI().toInteger().shortValue();
            r.setRSSI(rssi);
        }

        if (d.getAccessCommandOpSpecResultList() != null && d.getAccessCommandOpSpecResultList().size() > 0) {
            for (AccessCommandOpSpecResult opSpecResult: d.getAccessCommandOpSpecResultList()) {
                if (opSpecResult instanceof C1G2WriteOpSpecResult) {
                    C1G2WriteOpSpecResult result = (C1G2WriteOpSpecResult) opSpecResult;
                    // Only results of the two write op specs count; setting the flag and result
                    // inside writeLock and calling notifyAll wakes awaitWriteResult, which
                    // rechecks writeResultReceived after waking.
                    if (result.getOpSpecID().equals(WRITE_EPC_OP_SPEC_ID) || result.getOpSpecID().equals(WRITE_USER_MEMORY_OP_SPEC_ID)) {
                        synchronized (writeLock) {
                            writeResultReceived = true;
                            writeResult = result.getResult();
                            writeLock.notifyAll();
                        }
                    }
                } else if (opSpecResult instanceof C1G2ReadOpSpecResult) {
                    C1G2ReadOpSpecResult readResult = (C1G2ReadOpSpecResult) opSpecResult;
                    if (readResult.getOpSpecID().equals(READ_USER_MEMORY_OP_SPEC_ID)) {
                        // The read data is rendered in base 16, trimmed, and any remaining spaces
                        // are replaced with '0' so the whole string can be decoded as hex into
                        // bytes.
                        String userMemoryHex = readResult.getReadData().toString(16);
                        userMemoryHex = userMemoryHex.trim();
                        userMemoryHex = userMemoryHex.replaceAll(" ", "0");
                        System.out.println(String.format("Read user memory of %s - %s", epcString, userMemoryHex));

                        byte[] byteArray = ByteConverter.hexToByteArray(userMemoryHex);
                        // id is the same object the reading r refers to, so the reading queued
                        // below carries the decoded user memory as extended bytes.
                        id.setExtendedBytes(byteArray);
                    }
                }
            }
        }

        // Every report with a parsed EPC is queued, including reports that carry write results.
        q.add(r);
    }

    /**
     * Sends one ADD_ACCESSSPEC and returns only on M_Success; a failure status, an unparseable
     * reply or a timeout each become an IOException.
     */
    private void addAccessSpec(ADD_ACCESSSPEC addSpec) throws IOException {

        logger.info("Sending ADD_ACCESSSPEC message  ...");
        try {
            LLRPMessage response = connection.transact(addSpec, TRANSACTION_TIMEOUT);

            StatusCode status = ((ADD_ACCESSSPEC_RESPONSE) response).getLLRPStatus().getStatusCode();

            if (status.equals(new StatusCode("M_Success"))) {
                logger.info("ADD_ACCESSSPEC was successful");
            } else {
                logger.info(response.toXMLString());
                logger.info("ADD_ACCESSSPEC failures");
                throw new IOException("ADD_ACCESSSPEC failures");
            }

        } catch (InvalidLLRPMessageException ex) {
            throw new IOException("Could not display response string");

        } catch (TimeoutException ex) {
            throw new IOException("Timeout waiting for ADD_ACCESSSPEC response");
        }
    }

    /**
     * Guards writeResultReceived and writeResult, which the writing thread resets and reads while
     * the connector callback thread sets them.
     */
    private final Object writeLock = new Object();
    private final int WRITE_TIMEOUT = 5000;
    /**
     * Reset to false by writeTag before each ROSpec start, so a result from an earlier write
     * cannot end the next wait.
     */
    private boolean writeResultReceived = false;
    private C1G2WriteResultType writeResult = null;

    /**
     * Waits, holding writeLock, until a write result arrives. Stops the ROSpec and throws if none
     * arrives within WRITE_TIMEOUT or the thread is interrupted, or if the result is not a success.
     */
    private void awaitWriteResult() throws IOException, TagWriteException {
        // The caller must hold writeLock, since wait() without the monitor throws
        // IllegalMonitorStateException. The deadline is fixed once and remaining is recomputed
        // after each wake: if the thread wakes 1200 ms in with no result, the next wait lasts
        // about 3800 ms.
        long deadline = System.currentTimeMillis() + WRITE_TIMEOUT;
        try {
            while (!writeResultReceived) {
                long remaining = deadline - System.currentTimeMillis();
                if (remaining <= 0) {
                    stop();
                    throw new IOException("Timeout waiting for write result");
                }
                writeLock.wait(remaining);
            }
            // The result is checked only after the flag is set, and any value other than Success
            // stops the ROSpec and raises TagWriteException.
            if (writeResult.toInteger() != C1G2WriteResultType.Success) {
                stop();
                throw new TagWriteException("Write failed: " + writeResult);
            }
        } catch (InterruptedException ex) {
            stop();
            throw new InterruptedIOException("interrupt!");
        }
    }

    /**
     * Rewrites target's EPC to id's. Then, if id has extended bytes, writes them to user memory.
     * Blocks until each write reports back, or throws IOException after WRITE_TIMEOUT, and
     * TagWriteException when the reader reports the write failed.
     */
    @Override
    public void writeTag(TagID target, TagID id) throws IOException, TagWriteException {
        // The new ID's hex is printed to standard output on every call.
        System.out.println("Write tag: " + id.toHexString());

        // The whole write holds writeLock. Each wait() releases it so the report callback can
        // enter its own synchronized block and call notifyAll, which ends each wait unless
        // WRITE_TIMEOUT runs out first.
        synchronized (writeLock) {
            // Read before any message is sent, so whether the user-memory step runs depends only
            // on id's state at entry.
            boolean writeExtendedData = id.hasExtendedBytes();

            // The EPC write spec matches the tag by its current EPC, target, and writes id's EPC
            // over it.
            ADD_ACCESSSPEC addSpec = buildWriteEPCAccessSpecMessage(target, id);
            addAccessSpec(addSpec);
            enableAccessSpec(WRITE_EPC_ACCESS_SPEC_ID);

            // Reset before start() because the callback may post a result as soon as the ROSpec
            // runs.
            writeResultReceived = false;
            start();
            awaitWriteResult();
            // Stopping after each write also disables the user-memory read spec through stop().
            stop();

            // The second spec matches the tag by id's hex, the EPC written in the first step, so
            // it can only reach the tag after that write has succeeded.
            if (writeExtendedData) {
                ADD_ACCESSSPEC addUserMemorySpec = buildWriteUserMemoryAccessSpecMessage(id);
                addAccessSpec(addUserMemorySpec);
                enableAccessSpec(WRITE_USER_MEMORY_ACCESS_SPEC_ID);

                writeResultReceived = false;
                start();
                awaitWriteResult();
                stop();
            }
        }
    }

    private void enableAccessSpec(UnsignedInteger id) throws IOException {

        // Any failure, including a failure status, a timeout or a wrong reply type, is rethrown as
        // an IOException carrying only the original message.
        try {
            logger.info("ENABLE_ACCESSSPEC ...");

            ENABLE_ACCESSSPEC ena = new ENABLE_ACCESSSPEC();
            ena.setMessageID(this.getUniqueMessageID());
            ena.setAccessSpecID(id);

            LLRPMessage response = connection.transact(ena, TRANSACTION_TIMEOUT);

            StatusCode status = ((ENABLE_ACCESSSPEC_RESPONSE) response).getLLRPStatus().getStatusCode();

            if (status.equals(new StatusCode("M_Success"))) {
                logger.info("ENABLE_ACCESSSPEC was successful");
            } else {
                throw new IOException("ENABLE_ACCESSSPEC failed ");
            }

        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Called from stop() after every successful STOP_ROSPEC; like enableAccessSpec it rethrows any
     * failure as an IOException with only the message kept.
     */
    private void disableAccessSpec(UnsignedInteger id) throws IOException {

        try {
            logger.info("DISABLE_ACCESSSPEC ...");

            DISABLE_ACCESSSPEC dia = new DISABLE_ACCESSSPEC();
            dia.setMessageID(this.getUniqueMessageID());
            dia.setAccessSpecID(id);

            LLRPMessage response = connection.transact(dia, TRANSACTION_TIMEOUT);

            StatusCode status = ((DISABLE_ACCESSSPEC_RESPONSE) response).getLLRPStatus().getStatusCode();

            if (status.equals(new StatusCode("M_Success"))) {
                logger.info("DISABLE_ACCESSSPEC was successful");
            } else {
                throw new IOException("DISABLE_ACCESSSPEC failed ");
            }

        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public TagID[] getInventory() throws IOException {
        // Clears readings left from earlier runs or unread by a dribble stream, so only tags seen
        // during this sweep are counted.
        q.clear();

        // Starts the ROSpec and then enables the user-memory read spec, so matching tags report
        // their user memory during the sweep.
        startInventory();

        try {
            // The sweep lasts one second; an interrupt during the wait becomes an
            // InterruptedIOException.
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            throw new java.io.InterruptedIOException();
        }

        stop();

        // Repeated readings of a tag merge to one entry as far as TagID's equals and hashCode
        // treat them as equal; antenna, RSSI and time are not kept.
        Set<TagID> inventory = new HashSet<>();

        TagReading r;

        while ((r = q.poll()) != null) {
            inventory.add(r.getTagID());            
        }

        // Returns an empty array when no tag was reported during the sweep.
        return inventory.toArray(new TagID[inventory.size()]);
    }

    @Override
    public ReadingInputStream getBatchInputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ReadingInputStream getDribbleInputStream() throws IOException {
        // The stream receives this reader, whose nextReading blocks on the shared queue.
        return new ImpinjDribbleInputStream(this);
    }

    @Override
    public void clearTagStore() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void connect() throws IOException, ConnectorConnectionError, ConnectorConfigurationError {

        // No network address means there is nothing to connect to, so setup fails before any
        // socket is opened.
        if (ip == null) {
            throw new ConnectorConfigurationError();
        }

        // A new connector is created on each connect, with this reader registered as the endpoint
        // for asynchronous messages.
        connection = new LLRPConnector(this, ip);

        try {
            logger.info("Initiate LLRP connection to reader");
            connection.connect(CONNECT_TIMEOUT);

        } catch (Exception e1) {
            // On a failed connect the connector is disconnected, and the cause's message is passed
            // on as ConnectorConnectionError.
            connection.disconnect();
            throw new ConnectorConnectionError(e1.getMessage());
        }

        try {
            // Order matters: vendor extensions are enabled first, then the factory reset, which
            // comes before the antenna settings and specs are sent so that they are not reset
            // afterwards; the ROSpec must exist before enable() refers to its ID.
            enableImpinjExtensions();

            //Reset to factory defaults
            resetToFactoryDefaults();

            setConfiguration();

            addRoSpec();

            // The user-memory read spec is added here but only enabled per inventory run in
            // startInventory.
            ADD_ACCESSSPEC addSpec = buildReadECMA1AccessSpecMessage();
            addAccessSpec(addSpec);

            enable();
        } catch (IOException | RuntimeException e) {
            // Any setup failure disconnects the socket before the exception is rethrown unchanged.
            connection.disconnect();
            throw e;
        }
    }

    @Override
    public void close() throws IOException {

        // Uses the next shared message ID like every other request.
        CLOSE_CONNECTION close = new CLOSE_CONNECTION();
        close.setMessageID(getUniqueMessageID());

        //Try to send close connection message to reader
        try {
            // Waits 4000 ms for the reply; a failure status, an invalid reply or a timeout is only
            // logged, and close still proceeds.
            LLRPMessage response = connection.transact(close, CONNECT_TIMEOUT - 1000);
            StatusCode status = ((CLOSE_CONNECTION_RESPONSE) response).getLLRPStatus().getStatusCode();

            if (status.equals(new StatusCode("M_Success"))) {
                logger.info("CLOSE_CONNECTION was successful");
            } else {
                logger.info(response.toXMLString());
                logger.info("CLOSE_CONNECTION Failed ... continuing anyway");
            }
        } catch (InvalidLLRPMessageException ex) {
            logger.info("CLOSE_CONNECTION: Received invalid response message");
        } catch (TimeoutException ex) {
            logger.info("CLOSE_CONNECTION Timeouts ... continuing anyway");
        } finally {
            // Disconnects whatever the reply was, then drops the connector, so connect() must run
            // again before any further reader call.
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * Sends the vendor extensions message as the first request after the socket opens and requires
     * M_Success.
     */
    private void enableImpinjExtensions() throws IOException {

        try {
            logger.info("IMPINJ_ENABLE_EXTENSIONS ...");

            IMPINJ_ENABLE_EXTENSIONS ena = new IMPINJ_ENABLE_EXTENSIONS();
            ena.setMessageID(this.getUniqueMessageID());

            LLRPMessage response = connection.transact(ena, TRANSACTION_TIMEOUT);

            // transact returns a generic LLRPMessage, so the reply is re-decoded from its binary
            // form as the extension response type to read its status.
            StatusCode status = new IMPINJ_ENABLE_EXTENSIONS_RESPONSE(response.encodeBinary()).getLLRPStatus().getStatusCode();

            if (status.equals(new StatusCode("M_Success"))) {
                logger.info("IMPINJ_ENABLE_EXTENSIONS was successful");
            } else {
                logger.info(response.toXMLString());
                logger.info("IMPINJ_ENABLE_EXTENSIONS Failure");
                throw new IOException("IMPINJ_ENABLE_EXTENSIONS Failure");
            }

        } catch (InvalidLLRPMessageException ex) {
            throw new IOException("Could not process IMPINJ_ENABLE_EXTENSIONS response");

        } catch (TimeoutException ex) {
            throw new IOException("Timeout Waiting for IMPINJ_ENABLE_EXTENSIONS response");
        }
    }

    /**
     * Asks the reader to reset to factory defaults; unlike the spec methods, any failure is
     * wrapped with the original exception kept as the cause.
     */
    private void resetToFactoryDefaults() throws IOException {
        try {
            logger.info("SET_READER_CONFIG with factory default ...");
            SET_READER_CONFIG set = new SET_READER_CONFIG();
            set.setMessageID(this.getUniqueMessageID());
            set.setResetToFactoryDefault(new Bit(true));

            LLRPMessage response = connection.transact(set, TRANSACTION_TIMEOUT);

            StatusCode status = ((SET_READER_CONFIG_RESPONSE) response).getLLRPStatus().getStatusCode();

            if (status.equals(new StatusCode("M_Success"))) {
                logger.info("SET_READER_CONFIG Factory Default was successful");
            } else {
                logger.info(response.toXMLString());
                logger.info("SET_READER_CONFIG Factory Default Failure");
                throw new IOException("SET_READER_CONFIG Factory Default Failure");
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * Reads the reader's current antenna configurations, changes the transmit power of configured
     * antennas, and writes the whole list back.
     */
    private void setConfiguration() throws IOException {
        try {
            GET_READER_CONFIG get = new GET_READER_CONFIG();
            get.setMessageID(this.getUniqueMessageID());
            get.setRequestedData(new GetReaderConfigRequestedData(0));
            get.setAntennaID(new UnsignedShort(0));
            get.setGPIPortNum(new UnsignedShort(0));
            get.setGPOPortNum(new UnsignedShort(0));

            // Given five times the normal transaction timeout, 25000 ms.
            LLRPMessage response = connection.transact(get, TRANSACTION_TIMEOUT * 5);

            StatusCode status = ((GET_READER_CONFIG_RESPONSE) response).getLLRPStatus().getStatusCode();
            if (status.equals(new StatusCode("M_Success"))) {
                logger.info("GET_READER_CONFIG was successful");
            } else {
                logger.info(response.toXMLString());
                logger.info("GET_READER_CONFIG Failure");
                throw new IOException("GET_READER_CONFIG Failure");
            }

            GET_READER_CONFIG_RESPONSE grcr = (GET_READER_CONFIG_RESPONSE) response;
            List<AntennaConfiguration> currentConfiguration = grcr.getAntennaConfigurationList();

            // Only antennas that are enabled and have a power above zero are changed; the others
            // keep the values the reader returned.
            for (UHFAntennaConfiguration c : readerConfiguration.getAntennaConfigurations()) {
                if (c.isEnabled() && c.getPower() > 0) {
                    for (AntennaConfiguration config : currentConfiguration) {
                        // Configured antenna IDs start at 0 and the reader's start at 1, so
                        // configured antenna 0 matches reader antenna 1.
                        if (config.getAntennaID().equals(new UnsignedShort(c.getId() + 1))) {
                            // Power must be 1 to 30 to index the table; a larger value throws
                            // ArrayIndexOutOfBoundsException, which the catch below handles.
                            int powerIndex = transmitIndices[c.getPower() - 1];
                            config.getRFTransmitter().setTransmitPower(new UnsignedShort(powerIndex));
                        }
                    }
                }
            }

            SET_READER_CONFIG set = new SET_READER_CONFIG();
            set.setMessageID(getUniqueMessageID());
            // The full list goes back, including antennas this method left unchanged.
            set.setAntennaConfigurationList(currentConfiguration);
            // The reset flag is cleared so this SET_READER_CONFIG only applies the antenna list.
            set.setResetToFactoryDefault(new Bit(0));
            // The outgoing configuration is printed as XML on standard output.
            System.out.println(set.toXMLString());
            response = connection.transact(set, TRANSACTION_TIMEOUT);
            status = ((SET_READER_CONFIG_RESPONSE) response).getLLRPStatus().getStatusCode();
            if (status.equals(new StatusCode("M_Success"))) {
                logger.info("SET_READER_CONFIG antenna configuration was successful");
            } else {
                logger.info(response.toXMLString());
                logger.info("SET_READER_CONFIG Antenna Configuration Failure");
                throw new IOException("SET_READER_CONFIG Antenna Configuration Failure");
            }

        } catch (Exception e) {
            // Exceptions here, including a failure status, are printed and not rethrown, so
            // connect() continues with whatever antenna settings the reader holds.
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the inventory ROSpec and adds it to the reader; a failure status, an invalid reply or
     * a timeout each become an IOException.
     */
    private void addRoSpec() throws IOException {
        ADD_ROSPEC addRospec = null;
        addRospec = buildSimpleInventorySpec();
        // Replaces the message ID the builder set, so each call consumes two IDs from the counter.
        addRospec.setMessageID(this.getUniqueMessageID());
        rospec = addRospec.getROSpec();

        logger.info("Sending ADD_ROSPEC message  ...");
        try {
            LLRPMessage response = connection.transact(addRospec, TRANSACTION_TIMEOUT);
            StatusCode status = ((ADD_ROSPEC_RESPONSE) response).getLLRPStatus().getStatusCode();
            if (status.equals(new StatusCode("M_Success"))) {
                logger.info("ADD_ROSPEC was successful");
            } else {
                logger.info(response.toXMLString());
                logger.info("ADD_ROSPEC failures");
                throw new IOException("ADD_ROSPEC failures");
            }

        } catch (InvalidLLRPMessageException ex) {
            throw new IOException("Could not display response string");
        } catch (TimeoutException ex) {
            throw new IOException("Timeout waiting for ADD_ROSPEC response");
        }
    }

    /**
     * Message ID counter shared by every request from this instance; it is not reset on reconnect.
     */
    private int i = 0;
    private String alias;

    /**
     * Post-increment, so the first ID issued is 0 and each call returns the next value.
     */
    private UnsignedInteger getUniqueMessageID() {
        return new UnsignedInteger(i++);
    }

    /**
     * Builds an ADD_ROSPEC with a single AISpec that inventories over every enabled antenna, and
     * stores the ROSpec in the rospec field.
     */
    private ADD_ROSPEC buildSimpleInventorySpec() {
        logger.info("Building ADD_ROSPEC message from scratch ...");
        ADD_ROSPEC addRoSpec = new ADD_ROSPEC();
        addRoSpec.setMessageID(this.getUniqueMessageID());

        // create the ROSPec
        rospec = new ROSpec();
        rospec.setCurrentState(new ROSpecState(0));
        rospec.setPriority(new UnsignedByte(0));
        // ROSpec ID 12345 is the ID that enable(), start() and stop() later send.
        rospec.setROSpecID(new UnsignedInteger(12345));

        // create the BoundarySpec
        ROBoundarySpec boundary = new ROBoundarySpec();
        ROSpecStartTrigger start = new ROSpecStartTrigger();
        ROSpecStopTrigger stop = new ROSpecStopTrigger();
        // Both boundary triggers are built with type 0 and duration 0; running and halting the
        // spec is done by the explicit START_ROSPEC and STOP_ROSPEC requests in start() and
        // stop().
        start.setROSpecStartTriggerType(new ROSpecStartTriggerType(0));
        stop.setROSpecStopTriggerType(new ROSpecStopTriggerType(0));
        stop.setDurationTriggerValue(new UnsignedInteger(0));
        boundary.setROSpecStartTrigger(start);
        boundary.setROSpecStopTrigger(stop);
        rospec.setROBoundarySpec(boundary);

        // create AISpec and AISpecStopTriggers
        AISpec aispec = new AISpec();

        //Add each enabled antenna
        UnsignedShortArray ants = new UnsignedShortArray();

        List<UHFAntennaConfiguration> antConfigs = readerConfiguration.getAntennaConfigurations();

        // Every enabled antenna is listed, even one with power 0 that setConfiguration skipped;
        // configured id 2, for example, is sent as antenna 3.
        for (UHFAntennaConfiguration antConfig : antConfigs) {
            if (antConfig.isEnabled()) {
                int id = 1 + antConfig.getId(); //Impinj antenna indexes start at 1
                ants.add(new UnsignedShort(id));
            }
        }

        aispec.setAntennaIDs(ants);

        AISpecStopTrigger aistop = new AISpecStopTrigger();
        aistop.setAISpecStopTriggerType(new AISpecStopTriggerType(0));
        aistop.setDurationTrigger(new UnsignedInteger(0));
        aispec.setAISpecStopTrigger(aistop);

        // create Inventory Parameter spec
        InventoryParameterSpec ispec = new InventoryParameterSpec();
        // No antenna configurations are attached to the inventory spec, so the only power settings
        // this class sends are those from setConfiguration.
        ispec.setAntennaConfigurationList(null);
        ispec.setInventoryParameterSpecID(new UnsignedShort(23));
        ispec.setProtocolID(new AirProtocols(1));

        List<InventoryParameterSpec> ilist = new ArrayList<>();
        ilist.add(ispec);
        aispec.setInventoryParameterSpecList(ilist);

        List<SpecParameter> slist = new ArrayList<>();
        slist.add(aispec);
        rospec.setSpecParameterList(slist);

        // add rospec to the message
        addRoSpec.setROSpec(rospec);
        return addRoSpec;
    }

    /**
     * Builds a command that writes w's EPC only to a tag whose EPC matches original.
     */
    private AccessCommand buildWriteEPCAccessCommand(TagID original, TagID w) {
        AccessCommand cmd = new AccessCommand();

        List<C1G2TargetTag> targetList = new ArrayList<>();
        C1G2TargetTag target = new C1G2TargetTag();
        target.setMB(new TwoBitField(new Bit[]{new Bit(0), new Bit(1)}));
        // The filter starts at bit 32 of the EPC bank, the same place as word 2 in the write op,
        // and the all-ones mask covers 96 bits, so every bit of original's hex must match.
        target.setPointer(new UnsignedShort(32));
        target.setMatch(new Bit(1));
        target.setTagMask(new BitArray_HEX("FFFFFFFFFFFFFFFFFFFFFFFF"));
        target.setTagData(new BitArray_HEX(original.toHexString()));
        targetList.add(target);

        C1G2TagSpec tagSpec = new C1G2TagSpec();
        tagSpec.setC1G2TargetTagList(targetList);
        cmd.setAirProtocolTagSpec(tagSpec);

        cmd.setAccessCommandOpSpecList(buildWriteEPCAccessCommandOpSpecList(w));

        return cmd;
    }

    /**
     * Assembles the EPC write spec under WRITE_EPC_ACCESS_SPEC_ID; writeTag makes it active
     * separately through enableAccessSpec.
     */
    private AccessSpec buildWriteEPCAccessSpec(TagID original, TagID w) {
        AccessSpec spec = new AccessSpec();

        spec.setAccessSpecID(WRITE_EPC_ACCESS_SPEC_ID);
        spec.setAntennaID(new UnsignedShort(0));
        spec.setProtocolID(new AirProtocols(1));
        spec.setCurrentState(new AccessSpecState(0));
        spec.setROSpecID(new UnsignedInteger(0));

        AccessSpecStopTrigger tr = new AccessSpecStopTrigger();
        tr.setAccessSpecStopTrigger(new AccessSpecStopTriggerType(1));
        tr.setOperationCountValue(new UnsignedShort(1));
        spec.setAccessSpecStopTrigger(tr);

        spec.setAccessCommand(buildWriteEPCAccessCommand(original, w));

        AccessReportSpec ars = new AccessReportSpec();
        ars.setAccessReportTrigger(new AccessReportTriggerType(0));
        spec.setAccessReportSpec(ars);

        return spec;
    }

    /**
     * Builds the single write op: w's EPC written to the EPC bank starting at word 2 with access
     * password 0.
     */
    private List<AccessCommandOpSpec> buildWriteEPCAccessCommandOpSpecList(TagID w) {
        C1G2Write opSpec = new C1G2Write();
        opSpec.setAccessPassword(new UnsignedInteger(0));
        opSpec.setMB(new TwoBitField(new Bit[]{new Bit(0), new Bit(1)}));
        opSpec.setOpSpecID(WRITE_EPC_OP_SPEC_ID);
        opSpec.setWordPointer(new UnsignedShort(2)); //write EPC starting at word 2

        //Convert TagID hex string to word array
        UnsignedShortArray_HEX writeData = new UnsignedShortArray_HEX();
        String writeHex = w.toHexString();

        // Splits the hex into six 4-character words, 96 bits; "300833B2DDD9014000000000" gives
        // 0x3008, 0x33B2 and so on. Hex shorter than 24 characters throws
        // StringIndexOutOfBoundsException, and characters past 24 are ignored.
        for (int m = 0; m < 6; m++) {
            String b = writeHex.substring(m * 4, (m + 1) * 4);
            writeData.add(new UnsignedShort(b, 16));
        }

        opSpec.setWriteData(writeData);

        List<AccessCommandOpSpec> ops = new ArrayList<>();
        ops.add(opSpec);
        return ops;
    }

    /**
     * Wraps the EPC write spec in an ADD_ACCESSSPEC with the next message ID.
     */
    public ADD_ACCESSSPEC buildWriteEPCAccessSpecMessage(TagID original, TagID w) {
        logger.info("Building ADD_ACCESSSPEC message from scratch ...");
        ADD_ACCESSSPEC addSpec = new ADD_ACCESSSPEC();
        addSpec.setMessageID(this.getUniqueMessageID());
        addSpec.setAccessSpec(buildWriteEPCAccessSpec(original, w));
        return addSpec;
    }

    /**
     * Wraps the user-memory write spec in an ADD_ACCESSSPEC with the next message ID.
     */
    public ADD_ACCESSSPEC buildWriteUserMemoryAccessSpecMessage(TagID w) {
        ADD_ACCESSSPEC addSpec = new ADD_ACCESSSPEC();
        addSpec.setMessageID(this.getUniqueMessageID());
        addSpec.setAccessSpec(buildWriteUserMemoryAccessSpec(w));
        return addSpec;
    }

    /**
     * Same shape as the EPC write spec but with its own spec ID, a user-memory write command, and
     * report trigger type 1 instead of 0.
     */
    public AccessSpec buildWriteUserMemoryAccessSpec(TagID w) {
        AccessSpec spec = new AccessSpec();

        spec.setAccessSpecID(WRITE_USER_MEMORY_ACCESS_SPEC_ID);
        spec.setAntennaID(new UnsignedShort(0));
        spec.setProtocolID(new AirProtocols(1));
        spec.setCurrentState(new AccessSpecState(0));
        spec.setROSpecID(new UnsignedInteger(0));

        AccessSpecStopTrigger tr = new AccessSpecStopTrigger();
        tr.setAccessSpecStopTrigger(new AccessSpecStopTriggerType(1));
        tr.setOperationCountValue(new UnsignedShort(1));
        spec.setAccessSpecStopTrigger(tr);

        spec.setAccessCommand(buildWriteUserMemoryAccessCommand(w));

        AccessReportSpec ars = new AccessReportSpec();
        ars.setAccessReportTrigger(new AccessReportTriggerType(1));
        spec.setAccessReportSpec(ars);

        return spec;
    }

    /**
     * The filter uses w's own hex, so only a tag that already carries w's EPC is written.
     */
    public AccessCommand buildWriteUserMemoryAccessCommand(TagID w) {
        AccessCommand cmd = new AccessCommand();

        List<C1G2TargetTag> targetList = new ArrayList<>();
        C1G2TargetTag target = new C1G2TargetTag();
        target.setMB(new TwoBitField(new Bit[]{new Bit(0), new Bit(1)}));
        target.setPointer(new UnsignedShort(32));
        target.setMatch(new Bit(1));
        target.setTagMask(new BitArray_HEX("FFFFFFFFFFFFFFFFFFFFFFFF"));
        target.setTagData(new BitArray_HEX(w.toHexString()));
        targetList.add(target);

        C1G2TagSpec tagSpec = new C1G2TagSpec();
        tagSpec.setC1G2TargetTagList(targetList);
        cmd.setAirProtocolTagSpec(tagSpec);

        cmd.setAccessCommandOpSpecList(buildWriteUserMemoryAccessCommandOpSpecList(w));

        return cmd;
    }

    /**
     * Builds the write op that writes w's extended bytes into user memory from word 0.
     */
    private List<AccessCommandOpSpec> buildWriteUserMemoryAccessCommandOpSpecList(TagID w) {
        C1G2Write opSpec = new C1G2Write();
        opSpec.setAccessPassword(new UnsignedInteger(0));
        opSpec.setMB(new TwoBitField(new Bit[]{new Bit(1), new Bit(1)}));
        opSpec.setOpSpecID(WRITE_USER_MEMORY_OP_SPEC_ID);
        opSpec.setWordPointer(new UnsignedShort(0));

        //Convert extended bytes to word array
        UnsignedShortArray_HEX writeData = new UnsignedShortArray_HEX();
        // writeTag calls this path only when id.hasExtendedBytes() is true.
        byte[] data = w.getExtendedBytes();

        // Each pair of bytes becomes one 16-bit word, high byte first, so N extended bytes write
        // (N + 1) / 2 words starting at word 0 of user memory. An odd last byte is padded with 0.
        for (int k = 0; k < data.length; k += 2) {
            // For bytes 0x12, 0x34, 0x56 the loop writes 0x1234 and then 0x5600; masking with 0xFF
            // keeps negative bytes from sign-extending into the high bits.
            int word = (data[k] & 0xFF) << 8;
            if (k + 1 < data.length) {
                word |= data[k + 1] & 0xFF;
            }
            writeData.add(new UnsignedShort(word));
        }

        // The words being written are printed in base 16 on standard output.
        System.out.println("write user memory: " + writeData.toString(16));

        opSpec.setWriteData(writeData);

        List<AccessCommandOpSpec> ops = new ArrayList<>();
        ops.add(opSpec);
        return ops;
    }

    //Read user memory
    private AccessCommand buildECMA1AccessCommand() {
        // Builds the read command for user memory: tags passing the EPC filter below have two
        // words read from word 0, which the callback turns into extended bytes.
        List<C1G2TargetTag> targetList = new ArrayList<>();

        // Only tags whose EPC bits under the mask equal the data, compared from bit 32 of the EPC
        // bank, are read.
        C1G2TargetTag targetTag = new C1G2TargetTag();
        targetTag.setMB(new TwoBitField(new Bit[]{new Bit(0), new Bit(1)})); // EPC memory bank
        targetTag.setPointer(new UnsignedShort(32)); // AccessSpec pointer
        targetTag.setMatch(new Bit(1)); // AccessSpec target tag state field
        targetTag.setTagData(new BitArray_HEX("000000000000000000000002")); // AccessSpec target tag data
        targetTag.setTagMask(new BitArray_HEX("000000000000000000000002")); // AccessSpec target tag mask
        targetList.add(targetTag);

        C1G2TagSpec tagSpec = new C1G2TagSpec();
        tagSpec.setC1G2TargetTagList(targetList);

        C1G2Read opSpec = new C1G2Read();
        opSpec.setAccessPassword(new UnsignedInteger(0));
        TwoBitField opMemBank = new TwoBitField();
        opMemBank.set(0);
        opMemBank.set(1);
        opSpec.setMB(opMemBank); // user memory bank
        opSpec.setOpSpecID(READ_USER_MEMORY_OP_SPEC_ID); // AccessCommand op spec ID
        // Two 16-bit words, so each matching tag yields four bytes of user memory.
        opSpec.setWordCount(new UnsignedShort(2));
        opSpec.setWordPointer(new UnsignedShort(0));

        List<AccessCommandOpSpec> opSpecList = new ArrayList<>();
        opSpecList.add(opSpec);

        AccessCommand cmd = new AccessCommand();
        cmd.setAccessCommandOpSpecList(opSpecList);
        cmd.setAirProtocolTagSpec(tagSpec);

        return cmd;
    }

    /**
     * Wraps the user-memory read spec in an ADD_ACCESSSPEC; connect() adds it once.
     */
    public ADD_ACCESSSPEC buildReadECMA1AccessSpecMessage() {
        logger.info("Building ADD_ACCESSSPEC message from scratch ...");
        ADD_ACCESSSPEC addSpec = new ADD_ACCESSSPEC();
        addSpec.setMessageID(getUniqueMessageID());
        addSpec.setAccessSpec(buildECMA1AccessSpec());
        return addSpec;
    }

    /**
     * The read spec uses READ_USER_MEMORY_ACCESS_SPEC_ID, which startInventory enables and every
     * successful stop() disables.
     */
    public AccessSpec buildECMA1AccessSpec() {
        AccessSpec as = new AccessSpec();
        as.setAccessCommand(buildECMA1AccessCommand());
        as.setAccessSpecID(READ_USER_MEMORY_ACCESS_SPEC_ID);
        as.setAntennaID(new UnsignedShort(0));
        as.setCurrentState(new AccessSpecState(0));
        as.setProtocolID(new AirProtocols(1));
        as.setROSpecID(new UnsignedInteger(0));

        AccessReportSpec reportSpec = new AccessReportSpec();
        reportSpec.setAccessReportTrigger(new AccessReportTriggerType(0));
        as.setAccessReportSpec(reportSpec);

        AccessSpecStopTrigger stopTrigger = new AccessSpecStopTrigger();
        stopTrigger.setAccessSpecStopTrigger(new AccessSpecStopTriggerType(1));
        stopTrigger.setOperationCountValue(new UnsignedShort(0));
        as.setAccessSpecStopTrigger(stopTrigger);

        return as;
    }

    /**
     * Enables the ROSpec added by addRoSpec; any failure is rethrown as an IOException with only
     * the message kept.
     */
    private void enable() throws IOException {
        try {
            logger.info("ENABLE_ROSPEC ...");

            ENABLE_ROSPEC ena = new ENABLE_ROSPEC();
            ena.setMessageID(this.getUniqueMessageID());
            ena.setROSpecID(rospec.getROSpecID());

            LLRPMessage response = connection.transact(ena, TRANSACTION_TIMEOUT);

            StatusCode status = ((ENABLE_ROSPEC_RESPONSE) response).getLLRPStatus().getStatusCode();

            if (status.equals(new StatusCode("M_Success"))) {
                logger.info("ENABLE_ROSPEC was successful");
            } else {
                throw new IOException("ENABLE_ROSPEC_RESPONSE failed ");
            }

        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Start ROSpec
     * @throws java.io.IOException
     */
    void start() throws IOException {
        // Starts the ROSpec named by rospec; getInventory, the dribble path and writeTag all run
        // the reader this way.
        try {
            logger.info("START_ROSPEC ...");

            START_ROSPEC start = new START_ROSPEC();
            start.setMessageID(this.getUniqueMessageID());
            start.setROSpecID(rospec.getROSpecID());

            LLRPMessage response = connection.transact(start, TRANSACTION_TIMEOUT);

            StatusCode status = ((START_ROSPEC_RESPONSE) response).getLLRPStatus().getStatusCode();

            if (status.equals(new StatusCode("M_Success"))) {
                logger.info("START_ROSPEC was successful");
            } else {
                throw new IOException("START_ROSPEC_RESPONSE failed ");
            }

        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Starts the ROSpec first and then enables the read spec, so user memory is read only on
     * inventory runs and not on write runs.
     */
    void startInventory() throws IOException {
        start();
        enableAccessSpec(READ_USER_MEMORY_ACCESS_SPEC_ID);
    }

    /**
     * Stop ROSpec.
     * @throws IOException
     */
    void stop() throws IOException {
        // Stops the ROSpec and then disables the read spec; a failure status on STOP_ROSPEC throws
        // before the disable is sent.
        try {
            logger.info("STOP_ROSPEC ...");

            STOP_ROSPEC stop = new STOP_ROSPEC();
            stop.setMessageID(this.getUniqueMessageID());
            stop.setROSpecID(rospec.getROSpecID());

            LLRPMessage response = connection.transact(stop, TRANSACTION_TIMEOUT);

            StatusCode status = ((STOP_ROSPEC_RESPONSE) response).getLLRPStatus().getStatusCode();

            if (status.equals(new StatusCode("M_Success"))) {
                logger.info("STOP_ROSPEC was successful");
            } else {
                throw new IOException("STOP_ROSPEC_RESPONSE failed ");
            }
            // Runs after every successful stop, including stops that end a write.
            disableAccessSpec(READ_USER_MEMORY_ACCESS_SPEC_ID);
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Blocks until the callback queues a reading; an interrupt while waiting becomes an
     * InterruptedIOException.
     */
    TagReading nextReading() throws IOException {

        try {
            return q.take();
        } catch (InterruptedException ex) {
            throw new InterruptedIOException("interrupt!");
        }
    }

    @Override
    public String getAlias() {
        // Without an alias set, the reader's toString text, which includes its IP address, is
        // returned.
        if (alias != null) {
            return alias;
        }
        return this.toString();
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }
}
