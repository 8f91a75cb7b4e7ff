// Stand-in for Impinj's LTK custom message classes (org.llrp.ltk.generated.custom, not served by any registry): called members only, carried as an LLRP CUSTOM_MESSAGE.
package org.llrp.ltk.generated.custom.messages;

import org.jdom.Document;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.messages.CUSTOM_MESSAGE;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * The reader's answer to IMPINJ_ENABLE_EXTENSIONS: a CUSTOM_MESSAGE with the same vendor number,
 * subtype 22 and an LLRPStatus parameter. The stock LTK hands such a reply over as a plain
 * CUSTOM_MESSAGE; new IMPINJ_ENABLE_EXTENSIONS_RESPONSE(reply.encodeBinary()) reads it.
 */
public class IMPINJ_ENABLE_EXTENSIONS_RESPONSE extends LLRPMessage {

    public static final int MESSAGE_SUBTYPE = 22;

    protected LLRPStatus lLRPStatus;

    public IMPINJ_ENABLE_EXTENSIONS_RESPONSE() {
        setVersion(new BitList(0, 0, 1));
    }

    /** Decodes a whole binary message, header included. */
    public IMPINJ_ENABLE_EXTENSIONS_RESPONSE(byte[] message) throws InvalidLLRPMessageException {
        decodeBinary(message);
    }

    public LLRPStatus getLLRPStatus() {
        return lLRPStatus;
    }

    public void setLLRPStatus(LLRPStatus status) {
        this.lLRPStatus = status;
    }

    @Override
    protected LLRPBitList encodeBinarySpecific() throws InvalidLLRPMessageException {
        if (lLRPStatus == null) {
            throw new InvalidLLRPMessageException("LLRPStatus not set for " + getName());
        }
        LLRPBitList bits = new LLRPBitList();
        bits.append(new UnsignedInteger(IMPINJ_ENABLE_EXTENSIONS.VENDOR_IDENTIFIER).encodeBinary());
        bits.append(new UnsignedByte(MESSAGE_SUBTYPE).encodeBinary());
        bits.append(lLRPStatus.encodeBinary());
        return bits;
    }

    /** Vendor number (32 bits), subtype (8 bits), then the LLRPStatus TLV. */
    @Override
    protected void decodeBinarySpecific(LLRPBitList bits) throws InvalidLLRPMessageException {
        int position = 0;
        long vendor = new UnsignedInteger(bits.subList(position, UnsignedInteger.length())).toLong();
        position += UnsignedInteger.length();
        int subtype = new UnsignedByte(bits.subList(position, UnsignedByte.length())).intValue();
        position += UnsignedByte.length();
        if (vendor != IMPINJ_ENABLE_EXTENSIONS.VENDOR_IDENTIFIER || subtype != MESSAGE_SUBTYPE) {
            throw new InvalidLLRPMessageException("Not an " + getName() + " message");
        }
        // A TLV parameter: first bit clear, 5 more reserved bits, 10-bit type, 16-bit byte length.
        if (bits.length() < position + 32 || bits.get(position)) {
            throw new InvalidLLRPMessageException(getName() + " misses its LLRPStatus");
        }
        SignedShort type = new SignedShort(bits.subList(position + 6, 10));
        int length = new UnsignedShort(bits.subList(position + 16, UnsignedShort.length())).intValue() * 8;
        if (!type.equals(LLRPStatus.TYPENUM) || position + length > bits.length()) {
            throw new InvalidLLRPMessageException(getName() + " misses its LLRPStatus");
        }
        lLRPStatus = new LLRPStatus(bits.subList(position, length));
    }

    /** The XML form is that of the equivalent CUSTOM_MESSAGE. */
    @Override
    public Document encodeXML() throws InvalidLLRPMessageException {
        return new CUSTOM_MESSAGE(encodeBinary()).encodeXML();
    }

    @Override
    public void decodeXML(Document document) throws InvalidLLRPMessageException {
        decodeBinary(new CUSTOM_MESSAGE(document).encodeBinary());
    }

    @Override
    public SignedShort getTypeNum() {
        return CUSTOM_MESSAGE.TYPENUM;
    }

    @Override
    public String getResponseType() {
        return "";
    }

    @Override
    public String getName() {
        return "IMPINJ_ENABLE_EXTENSIONS_RESPONSE";
    }
}
