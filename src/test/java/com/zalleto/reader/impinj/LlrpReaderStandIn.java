// Stand-in for an LLRP UHF reader (a device), for tests only: it takes one connection on
// 127.0.0.1, decodes the LLRP binary messages with ltkjava and answers each; while its ROSpec runs
// it reports the tags in its field in RO_ACCESS_REPORTs, running the enabled access specs on them.
package com.zalleto.reader.impinj;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.llrp.ltk.generated.LLRPMessageFactory;
import org.llrp.ltk.generated.custom.messages.IMPINJ_ENABLE_EXTENSIONS;
import org.llrp.ltk.generated.custom.messages.IMPINJ_ENABLE_EXTENSIONS_RESPONSE;
import org.llrp.ltk.generated.enumerations.C1G2ReadResultType;
import org.llrp.ltk.generated.enumerations.C1G2WriteResultType;
import org.llrp.ltk.generated.enumerations.ConnectionAttemptStatusType;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpec;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult;
import org.llrp.ltk.generated.messages.*;
import org.llrp.ltk.generated.parameters.*;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.Integer96_HEX;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.SignedByte;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedLong_DATETIME;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

/**
 * The constructor binds the socket and starts run() on a daemon thread; run() sends a
 * connection-success notification, starts a reporter thread and then answers each incoming message
 * in order. answer() and report() are synchronized on this object, so the antenna list and spec
 * maps only change between report rounds, never during one.
 */
class LlrpReaderStandIn implements Runnable {

    /** A tag in the field: 6 EPC words, 32 user memory words, the antenna (1-based) that sees it. */
    static class Tag {
        /**
         * Six 16-bit words make the 96 bits sent as EPC_96 in each report.
         */
        final int[] epc = new int[6];
        final int[] user = new int[32];
        final int antenna;
        final int rssi;
        /** A locked tag refuses every write. */
        volatile boolean locked;

        /**
         * epcHex needs at least 24 hex digits; each group of four becomes one word, e.g. "3000..."
         * sets epc[0] to 0x3000. A shorter or non-hex string throws.
         */
        Tag(String epcHex, int antenna, int rssi) {
            for (int i = 0; i < 6; i++) {
                epc[i] = Integer.parseInt(epcHex.substring(i * 4, i * 4 + 4), 16);
            }
            this.antenna = antenna;
            this.rssi = rssi;
        }

        /**
         * The inverse of the constructor: each word is written as four upper-case hex digits, 24
         * in all, which is the text report() hands to Integer96_HEX.
         */
        String epcHex() {
            StringBuilder b = new StringBuilder();
            for (int w : epc) {
                b.append(String.format("%04X", w));
            }
            return b.toString();
        }

        /**
         * Bit i counts from the most significant bit of word 0: i = 17 picks word 1 and mask
         * 0x8000 >> 1 = 0x4000.
         */
        boolean epcBit(int i) {
            return (epc[i / 16] & (0x8000 >> (i % 16))) != 0;
        }
    }

    /**
     * Copy-on-write, so another thread can add or remove tags while report() iterates.
     */
    final List<Tag> field = new CopyOnWriteArrayList<Tag>();
    /** Transmit power index by 1-based antenna; 10 until set. */
    final int[] transmitPower = new int[5];
    private final ServerSocket server;
    private OutputStream out;
    /**
     * Set by the message loop after a START_ROSPEC reply and cleared by STOP_ROSPEC; volatile
     * because the reporter thread polls it.
     */
    private volatile boolean running;
    /**
     * Ends both the message loop and the reporter thread; set by close(), after a CLOSE_CONNECTION
     * reply, or by any exception in run().
     */
    private volatile boolean closed;
    /**
     * Antenna IDs from every ADD_ROSPEC, appended with duplicates kept; report() includes only
     * tags seen on one of them.
     */
    private final List<Integer> antennas = new ArrayList<Integer>();
    /**
     * Access specs that report() runs, in enable order, so the first enabled spec that matches a
     * tag is the one that runs.
     */
    private final Map<Long, AccessSpec> enabledSpecs = new LinkedHashMap<Long, AccessSpec>();
    /**
     * Every added access spec by ID, enabled or not; ENABLE_ACCESSSPEC looks specs up here.
     */
    private final Map<Long, AccessSpec> specs = new LinkedHashMap<Long, AccessSpec>();
    /**
     * Operations left per enabled spec, copied from its stop trigger at enable time and counted
     * down by report().
     */
    private final Map<Long, Integer> operations = new LinkedHashMap<Long, Integer>();

    /**
     * The socket is bound before the thread starts, so a client can connect as soon as the
     * constructor returns; it listens on the loopback address only.
     */
    LlrpReaderStandIn(int port) throws IOException {
        // Index 0 is never used; antennas 1 to 4 start at power index 10.
        Arrays.fill(transmitPower, 10);
        server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Closing the server socket makes a pending accept() throw, so run() ends if no client has
     * connected yet; closed also stops the reporter thread.
     */
    void close() throws IOException {
        closed = true;
        server.close();
    }

    @Override
    public void run() {
        // Only one connection is ever accepted, and try-with-resources closes it when the loop
        // ends.
        try (Socket s = server.accept()) {
            out = s.getOutputStream();
            DataInputStream in = new DataInputStream(s.getInputStream());
            // As LLRP requires, the reader speaks first with a READER_EVENT_NOTIFICATION whose
            // ConnectionAttemptEvent says Success, before any request arrives.
            ConnectionAttemptEvent attempt = new ConnectionAttemptEvent();
            attempt.setStatus(new ConnectionAttemptStatusType(ConnectionAttemptStatusType.Success));
            ReaderEventNotificationData data = new ReaderEventNotificationData();
            UTCTimestamp now = new UTCTimestamp();
            // The LLRP timestamp is in microseconds since the epoch, hence milliseconds times
            // 1000.
            now.setMicroseconds(new UnsignedLong_DATETIME(System.currentTimeMillis() * 1000));
            data.setTimestamp(now);
            data.setConnectionAttemptEvent(attempt);
            READER_EVENT_NOTIFICATION hello = new READER_EVENT_NOTIFICATION();
            hello.setReaderEventNotificationData(data);
            send(hello);
            // Every 50 ms, while a ROSpec runs, sends one report round; any exception, including
            // an interrupt or a failed send, ends this thread for good.
            Thread reporter = new Thread(new Runnable() {
                public void run() {
                    while (!closed) {
                        try {
                            Thread.sleep(50);
                            if (running) {
                                report();
                            }
                        } catch (Exception ex) {
                            return;
                        }
                    }
                }
            });
            reporter.setDaemon(true);
            reporter.start();
            while (!closed) {
                // An LLRP header is 10 bytes: version and type (2), total length including the
                // header (4, big-endian), then message ID (4).
                byte[] header = new byte[10];
                in.readFully(header);
                // Arrays.copyOf keeps the header and pads to the full length, so a 14-byte message
                // leaves 4 body bytes for the next read.
                byte[] message = Arrays.copyOf(header, ByteBuffer.wrap(header, 2, 4).getInt());
                in.readFully(message, 10, message.length - 10);
                LLRPMessage m = LLRPMessageFactory.createLLRPMessage(message);
                LLRPMessage reply = answer(m);
                // Each reply carries the request's message ID so the client can pair them.
                reply.setMessageID(m.getMessageID());
                // The reply is sent before running is set, so the START_ROSPEC response always
                // precedes the first RO_ACCESS_REPORT.
                send(reply);
                running = running || m instanceof START_ROSPEC;
                closed = m instanceof CLOSE_CONNECTION;
            }
        } catch (Exception ex) {
            closed = true;
        }
    }

    /**
     * Synchronized because the message loop and the reporter thread share one stream; holding the
     * lock keeps each encoded message whole on the wire.
     */
    private synchronized void send(LLRPMessage m) throws Exception {
        out.write(m.encodeBinary());
        out.flush();
    }

    /**
     * A fresh status for every reply, so a caller can change its code, as the error path for
     * unknown custom messages does, without affecting other replies.
     */
    private static LLRPStatus success() {
        LLRPStatus status = new LLRPStatus();
        status.setStatusCode(new StatusCode("M_Success"));
        status.setErrorDescription(new UTF8String_UTF_8(""));
        return status;
    }

    /**
     * Only the vendor extension request and unknown custom messages return early. Every other
     * message, after any state change below, gets the response class whose name the library gives
     * for it, created by reflection with a success status.
     */
    private synchronized LLRPMessage answer(LLRPMessage m) throws Exception {
        if (m instanceof CUSTOM_MESSAGE) {
            CUSTOM_MESSAGE c = (CUSTOM_MESSAGE) m;
            // Matched on both vendor ID and subtype; any other custom message gets an
            // ERROR_MESSAGE with M_UnsupportedMessage.
            if (c.getVendorIdentifier().toLong() == IMPINJ_ENABLE_EXTENSIONS.VENDOR_IDENTIFIER
                    && c.getMessageSubtype().intValue() == IMPINJ_ENABLE_EXTENSIONS.MESSAGE_SUBTYPE) {
                IMPINJ_ENABLE_EXTENSIONS_RESPONSE r = new IMPINJ_ENABLE_EXTENSIONS_RESPONSE();
                r.setLLRPStatus(success());
                return r;
            }
            ERROR_MESSAGE e = new ERROR_MESSAGE();
            LLRPStatus status = success();
            status.setStatusCode(new StatusCode("M_UnsupportedMessage"));
            e.setLLRPStatus(status);
            return e;
        } else if (m instanceof GET_READER_CONFIG) {
            GET_READER_CONFIG_RESPONSE r = new GET_READER_CONFIG_RESPONSE();
            List<AntennaConfiguration> list = new ArrayList<AntennaConfiguration>();
            // One configuration per antenna 1 to 4, each with hop table 1, channel 1 and its
            // current power index.
            for (int a = 1; a < transmitPower.length; a++) {
                RFTransmitter tx = new RFTransmitter();
                tx.setHopTableID(new UnsignedShort(1));
                tx.setChannelIndex(new UnsignedShort(1));
                tx.setTransmitPower(new UnsignedShort(transmitPower[a]));
                AntennaConfiguration c = new AntennaConfiguration();
                c.setAntennaID(new UnsignedShort(a));
                c.setRFTransmitter(tx);
                list.add(c);
            }
            r.setAntennaConfigurationList(list);
            r.setLLRPStatus(success());
            return r;
        } else if (m instanceof SET_READER_CONFIG) {
            SET_READER_CONFIG set = (SET_READER_CONFIG) m;
            // A factory reset restores power 10 and forgets the antennas and access specs before
            // this message's own antenna settings are applied.
            if (set.getResetToFactoryDefault().toBoolean()) {
                Arrays.fill(transmitPower, 10);
                antennas.clear();
                specs.clear();
                enabledSpecs.clear();
            }
            for (AntennaConfiguration c : set.getAntennaConfigurationList()) {
                // The antenna ID indexes transmitPower directly, so IDs 1 to 4 fit the array.
                transmitPower[c.getAntennaID().intValue()] = c.getRFTransmitter().getTransmitPower().intValue();
            }
        } else if (m instanceof ADD_ROSPEC) {
            // The first spec parameter is cast to AISpec; its antenna IDs are added to any already
            // held.
            AISpec ai = (AISpec) ((ADD_ROSPEC) m).getROSpec().getSpecParameterList().get(0);
            for (int i = 0; i < ai.getAntennaIDs().size(); i++) {
                antennas.add(ai.getAntennaIDs().get(i).intValue());
            }
        } else if (m instanceof STOP_ROSPEC) {
            // Reporting stops from the next round; the ROSpec's antennas stay in the list.
            running = false;
        } else if (m instanceof ADD_ACCESSSPEC) {
            AccessSpec spec = ((ADD_ACCESSSPEC) m).getAccessSpec();
            // Adding replaces any spec with the same ID but does not enable it.
            specs.put(spec.getAccessSpecID().toLong(), spec);
        } else if (m instanceof ENABLE_ACCESSSPEC) {
            long id = ((ENABLE_ACCESSSPEC) m).getAccessSpecID().toLong();
            AccessSpec spec = specs.get(id);
            enabledSpecs.put(id, spec);
            // The count is reloaded on every enable; e.g. a stop trigger of 2 lets the spec run on
            // two tags before report() removes it.
            operations.put(id, spec.getAccessSpecStopTrigger().getOperationCountValue().intValue());
        } else if (m instanceof DISABLE_ACCESSSPEC) {
            // The spec stays in specs, so enabling it again restarts its count from the trigger.
            enabledSpecs.remove(((DISABLE_ACCESSSPEC) m).getAccessSpecID().toLong());
        }
        // The class is looked up in the generated messages package under the name
        // getResponseType() returns, e.g. ADD_ROSPEC_RESPONSE for ADD_ROSPEC, and its
        // setLLRPStatus is called reflectively.
        LLRPMessage r = (LLRPMessage) Class.forName(ADD_ROSPEC.class.getPackage().getName() + "." + m.getResponseType()).newInstance();
        r.getClass().getMethod("setLLRPStatus", LLRPStatus.class).invoke(r, success());
        return r;
    }

    /** One inventory round: every tag on an antenna of the ROSpec, with the results of the access specs run on it. */
    private synchronized void report() throws Exception {
        // Tags on antennas the ROSpec does not list are left out; a report is sent each round even
        // when its list is empty.
        List<TagReportData> reports = new ArrayList<TagReportData>();
        for (Tag tag : field) {
            if (!antennas.contains(tag.antenna)) {
                continue;
            }
            TagReportData d = new TagReportData();
            EPC_96 epc = new EPC_96();
            epc.setEPC(new Integer96_HEX(tag.epcHex(), 16));
            d.setEPCParameter(epc);
            AntennaID antenna = new AntennaID();
            antenna.setAntennaID(new UnsignedShort(tag.antenna));
            d.setAntennaID(antenna);
            PeakRSSI rssi = new PeakRSSI();
            rssi.setPeakRSSI(new SignedByte(tag.rssi));
            d.setPeakRSSI(rssi);
            List<AccessCommandOpSpecResult> results = new ArrayList<AccessCommandOpSpecResult>();
            // Iterates over a copy because a spec whose count reaches zero is removed inside the
            // loop; break means only the first matching spec runs on a tag.
            for (Map.Entry<Long, AccessSpec> e : new ArrayList<Map.Entry<Long, AccessSpec>>(enabledSpecs.entrySet())) {
                if (matches(e.getValue(), tag)) {
                    for (AccessCommandOpSpec op : e.getValue().getAccessCommand().getAccessCommandOpSpecList()) {
                        results.add(run(op, tag));
                    }
                    // One decrement per tag, whatever the number of op specs: with count 1 the
                    // spec runs on the first matching tag and is then removed from both maps.
                    int left = operations.get(e.getKey()) - 1;
                    operations.put(e.getKey(), left);
                    if (left == 0) {
                        enabledSpecs.remove(e.getKey());
                        specs.remove(e.getKey());
                    }
                    break;
                }
            }
            d.setAccessCommandOpSpecResultList(results);
            reports.add(d);
        }
        RO_ACCESS_REPORT report = new RO_ACCESS_REPORT();
        report.setTagReportDataList(reports);
        send(report);
    }

    /** Target tags on the EPC bank only; the bit pointer counts from the start of the bank (EPC at bit 32). */
    private static boolean matches(AccessSpec spec, Tag tag) {
        // Every target must agree with its match flag: with match true the masked bits must be
        // equal, with match false they must differ. A spec with no targets matches every tag.
        C1G2TagSpec tagSpec = (C1G2TagSpec) spec.getAccessCommand().getAirProtocolTagSpec();
        for (C1G2TargetTag target : tagSpec.getC1G2TargetTagList()) {
            BitArray_HEX mask = target.getTagMask();
            BitArray_HEX data = target.getTagData();
            // Pointer 32 is EPC bit 0, because the bank begins with the CRC and PC words; pointer
            // 48 gives start 16, the second EPC word.
            int start = target.getPointer().intValue() - 32;
            // A target on another bank, or one running past bit 96, counts as not equal.
            boolean equal = target.getMB().intValue() == 1 && start >= 0 && start + mask.size() <= 96;
            for (int i = 0; equal && i < mask.size(); i++) {
                // A clear mask bit is a don't-care; e.g. mask bits 8 at pointer 32 compare data
                // bits 0 to 7 with EPC bits 0 to 7.
                equal = !mask.get(i).toBoolean() || data.get(i).toBoolean() == tag.epcBit(start + i);
            }
            if (equal != target.getMatch().toBoolean()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A write goes to the EPC or the user bank and fails whole on a locked tag, with zero words
     * written. Any op that is not a write is cast to a read, which takes user memory whatever its
     * bank.
     */
    private static AccessCommandOpSpecResult run(AccessCommandOpSpec op, Tag tag) {
        if (op instanceof C1G2Write) {
            C1G2Write w = (C1G2Write) op;
            if (tag.locked) {
                C1G2WriteOpSpecResult r = new C1G2WriteOpSpecResult();
                r.setResult(new C1G2WriteResultType(C1G2WriteResultType.Tag_Memory_Locked_Error));
                r.setOpSpecID(w.getOpSpecID());
                r.setNumWordsWritten(new UnsignedShort(0));
                return r;
            }
            int[] bank = w.getMB().intValue() == 1 ? tag.epc : tag.user;
            // Word pointers count from the start of the EPC bank, where the EPC begins at word 2,
            // so pointer 2 writes epc[0]; user memory is indexed directly.
            int offset = w.getMB().intValue() == 1 ? -2 : 0;
            UnsignedShortArray_HEX words = w.getWriteData();
            for (int i = 0; i < words.size(); i++) {
                bank[w.getWordPointer().intValue() + offset + i] = words.get(i).intValue();
            }
            C1G2WriteOpSpecResult r = new C1G2WriteOpSpecResult();
            r.setResult(new C1G2WriteResultType(C1G2WriteResultType.Success));
            r.setOpSpecID(w.getOpSpecID());
            r.setNumWordsWritten(new UnsignedShort(words.size()));
            return r;
        }
        C1G2Read read = (C1G2Read) op;
        UnsignedShortArray_HEX words = new UnsignedShortArray_HEX();
        for (int i = 0; i < read.getWordCount().intValue(); i++) {
            // E.g. word pointer 0 with count 2 returns user[0] and user[1].
            words.add(new UnsignedShort(tag.user[read.getWordPointer().intValue() + i]));
        }
        C1G2ReadOpSpecResult r = new C1G2ReadOpSpecResult();
        r.setResult(new C1G2ReadResultType(C1G2ReadResultType.Success));
        r.setOpSpecID(read.getOpSpecID());
        r.setReadData(words);
        return r;
    }
}
