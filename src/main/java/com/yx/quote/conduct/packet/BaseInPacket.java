package com.yx.quote.conduct.packet;

import com.yx.quote.QuoteLog;
import com.yx.quote.domainmodel.base.DomainModelStream;

import java.nio.ByteBuffer;

import proto.ProtoInput;

/**
 * One packet received from the quote server. Every packet, in both directions, is a 16-byte
 * header followed by the body, all integers big-endian:
 * <pre>
 *   offset 0   int32  length   whole packet in bytes, header included
 *   offset 4   int32  command  1 subscribe, 2 unsubscribe, 3 push, 4 heartbeat, 5 login, 6 message
 *   offset 8   int32  seq      set by the client on a request and echoed in the reply; 0 on pushes
 *   offset 12  int32  result   0 ok, otherwise an error code (replies only)
 *   offset 16  body           length - 16 bytes
 * </pre>
 * Subclasses read the body in parserBody. A body that fails to parse sets mResult to -1114 (bad
 * protocol data) or -1115 (any other failure).
 */
public abstract class BaseInPacket {
    public static final int HEADER_LENGTH = 16;

    protected int mLength;
    protected int mCommand;
    protected int mSeq;
    protected int mResult;

    /**
     * Reads the header from the buffer's position, then the body through input, or through a new
     * input over the rest of the buffer when input is null.
     */
    public ProtoInput parser(ByteBuffer buffer, ProtoInput input) {
        mLength = buffer.getInt();
        mCommand = buffer.getInt();
        mSeq = buffer.getInt();
        mResult = buffer.getInt();
        if (input == null) {
            input = new ProtoInput(buffer);
        }
        parserBody(input);
        return input;
    }

    protected abstract void parserBody(ProtoInput input);

    public int getCommand() {
        return mCommand;
    }

    public int getSeq() {
        return mSeq;
    }

    public int getResult() {
        return mResult;
    }

    /**
     * The stream built from the packet, or null when it carries none.
     */
    public DomainModelStream getStream() {
        return null;
    }

    public boolean isPush() {
        return false;
    }

    protected boolean isLogOpen() {
        return QuoteLog.isLogOpen();
    }

    /**
     * An error code carried in the body of a reply replaces the header's result.
     */
    protected void setProtolError(Integer error, String messageName) {
        if (error != null && error != 0) {
            mResult = error;
            QuoteLog.elk("protol_error", messageName, "command " + mCommand + " error " + error);
        }
    }

    protected void parserError(String error, String messageName, String kind) {
        QuoteLog.elk("parser_error", messageName, kind + ": " + error);
    }

    protected void parserFailed(String error, String messageName, String kind) {
        QuoteLog.elk("parser_failed", messageName, kind + ": " + error);
    }

    @Override
    public String toString() {
        return "command=" + mCommand + ", seq=" + mSeq + ", result=" + mResult + ", length=" + mLength;
    }
}
