package proto;

import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

/**
 * Reads a whole ProtoInput as one message through its Wire adapter.
 */
public final class ProtoParser<M>
{
    private final ProtoAdapter<M> adapter;

    public ProtoParser(ProtoAdapter<M> adapter)
    {
        this.adapter = adapter;
    }

    public M parseFrom(ProtoInput input) throws IOException
    {
        return adapter.decode(input.reader());
    }
}
