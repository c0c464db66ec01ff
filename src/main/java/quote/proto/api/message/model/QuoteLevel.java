/*
 * Defines the quote levels as protobuf enum constants and the adapter that maps wire numbers back
 * to them through fromValue.
 */
package quote.proto.api.message.model;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Quote level of a pushed realtime item.
 */
public enum QuoteLevel implements WireEnum
{
    QL_0(0),
    QL_1(1),
    QL_2(2),
    QL_3(3),
    /**
     * The numbering skips 4 and 5, so those numbers have no constant, and fromValue returns null
     * for them.
     */
    QL_6(6);

    public static final ProtoAdapter<QuoteLevel> ADAPTER = new Adapter();

    private final int value;

    QuoteLevel(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static QuoteLevel fromValue(int value)
    {
        // Linear scan over the five constants. Example: fromValue(6) returns QL_6, and
        // fromValue(4) falls through to null.
        for (QuoteLevel e : values())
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

    private static final class Adapter extends EnumAdapter<QuoteLevel>
    {
        Adapter()
        {
            super(QuoteLevel.class);
        }

        @Override
        protected QuoteLevel fromValue(int value)
        {
            return QuoteLevel.fromValue(value);
        }
    }
}
