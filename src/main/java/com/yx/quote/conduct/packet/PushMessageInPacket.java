package com.yx.quote.conduct.packet;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import proto.ProtoInput;

/**
 * A message from the server to the user rather than a quote (command 6): logout, kick-out or a
 * notice. The body is UTF-8 JSON, handed on as it is.
 */
public class PushMessageInPacket extends BaseInPacket {
    private String mData;

    @Override
    public ProtoInput parser(ByteBuffer buffer, ProtoInput input) {
        ByteBuffer body = buffer.duplicate();
        body.position(body.position() + HEADER_LENGTH);
        mData = StandardCharsets.UTF_8.decode(body).toString();
        return super.parser(buffer, input);
    }

    @Override
    protected void parserBody(ProtoInput input) {
        // The body was read as text in parser.
    }

    public String getData() {
        return mData;
    }

    @Override
    public boolean isPush() {
        return true;
    }

    @Override
    public String toString() {
        return "PushMessageInPacket=>" + super.toString() + ", data=" + mData;
    }
}
