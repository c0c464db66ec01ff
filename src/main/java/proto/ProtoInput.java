package proto;

import com.squareup.wire.ProtoReader;

import java.nio.ByteBuffer;

import okio.Buffer;

/**
 * The body of one packet, read once by a ProtoParser.
 */
public final class ProtoInput
{
    private final Buffer body = new Buffer();

    /**
     * Takes the bytes from the buffer's position to its limit.
     */
    public ProtoInput(ByteBuffer buffer)
    {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        body.write(bytes);
    }

    ProtoReader reader()
    {
        return new ProtoReader(body);
    }
}
