/*
 * Lists three trade-direction constants and the integer each one carries on the wire; ADAPTER
 * writes getValue as a varint and maps a read number back through fromValue.
 */
package proto.quote.message.market.data;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Direction of a trade.
 */
public enum TickDirect implements WireEnum
{
    TD_NONE(0),
    TD_1(1),
    TD_2(2);

    public static final ProtoAdapter<TickDirect> ADAPTER = new Adapter();

    private final int value;

    TickDirect(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static TickDirect fromValue(int value)
    {
        // A linear scan over the three constants; a null result makes the Wire enum adapter throw
        // EnumConstantNotFoundException, which Tick.decode catches.
        for (TickDirect e : values())
        {
            if (e.value == value) return e;
        }
        return null;
    }

    @Override
    public int getValue()
    {
        return value;
    }

    private static final class Adapter extends EnumAdapter<TickDirect>
    {
        Adapter()
        {
            super(TickDirect.class);
        }

        @Override
        protected TickDirect fromValue(int value)
        {
            return TickDirect.fromValue(value);
        }
    }
}
