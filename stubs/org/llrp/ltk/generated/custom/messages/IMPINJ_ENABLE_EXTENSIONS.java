// Stand-in for Impinj's LTK custom message classes (org.llrp.ltk.generated.custom, not served by any registry): called members only, carried as an LLRP CUSTOM_MESSAGE.
package org.llrp.ltk.generated.custom.messages;

import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.messages.CUSTOM_MESSAGE;
import org.llrp.ltk.types.BytesToEnd_HEX;
import org.llrp.ltk.types.LLRPBitList;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;

/**
 * Asks the reader to turn on its vendor extensions: a CUSTOM_MESSAGE with the vendor's IANA
 * enterprise number, subtype 21 and 4 reserved zero bytes. The reader answers with
 * IMPINJ_ENABLE_EXTENSIONS_RESPONSE.
 */
public class IMPINJ_ENABLE_EXTENSIONS extends CUSTOM_MESSAGE {

    public static final long VENDOR_IDENTIFIER = 25882;
    public static final int MESSAGE_SUBTYPE = 21;
    private static final int RESERVED_BYTES = 4;

    public IMPINJ_ENABLE_EXTENSIONS() {
        setVendorIdentifier(new UnsignedInteger(VENDOR_IDENTIFIER));
        setMessageSubtype(new UnsignedByte(MESSAGE_SUBTYPE));
        setData(new BytesToEnd_HEX(new LLRPBitList(new byte[RESERVED_BYTES])));
    }

    /** Rejects a CUSTOM_MESSAGE of another vendor or subtype. */
    @Override
    protected void decodeBinarySpecific(LLRPBitList binary) throws InvalidLLRPMessageException {
        super.decodeBinarySpecific(binary);
        if (getVendorIdentifier().toLong() != VENDOR_IDENTIFIER || getMessageSubtype().intValue() != MESSAGE_SUBTYPE) {
            throw new InvalidLLRPMessageException("Not an " + getName() + " message");
        }
    }

    /**
     * The stock LTK decodes every custom reply as a plain CUSTOM_MESSAGE, so that is the name
     * LLRPConnection.transact waits for (an empty name would make it return at once).
     */
    @Override
    public String getResponseType() {
        return "CUSTOM_MESSAGE";
    }

    @Override
    public String getName() {
        return "IMPINJ_ENABLE_EXTENSIONS";
    }
}
