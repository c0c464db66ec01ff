/*
 * Maps the integers a Wire message uses for a security's trading status to enum constants. ADAPTER
 * writes a constant as its getValue number and reads a number back through fromValue.
 */
package app.quote.data;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Trading status of one security.
 */
public enum TradeStatus implements WireEnum
{
    TS_UNKNOWN(0),
    TS_1(1),
    TS_2(2),
    TS_3(3),
    TS_4(4),
    TS_5(5),
    TS_7(7),
    TS_8(8);

    public static final ProtoAdapter<TradeStatus> ADAPTER = new Adapter();

    private final int value;

    TradeStatus(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static TradeStatus fromValue(int value)
    {
        // This is a linear search over the eight constants. A value with no constant, such as 6,
        // returns null, which Wire's EnumAdapter reports as an EnumConstantNotFoundException.
        for (TradeStatus e : values())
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

    private static final class Adapter extends EnumAdapter<TradeStatus>
    {
        Adapter()
        {
            super(TradeStatus.class);
        }

        @Override
        protected TradeStatus fromValue(int value)
        {
            return TradeStatus.fromValue(value);
        }
    }
}
