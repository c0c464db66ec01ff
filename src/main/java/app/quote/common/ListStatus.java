/*
 * Protobuf enum for listing status whose constants carry wire numbers. fromValue maps a number
 * back to a constant, and the nested Adapter hands that lookup to Wire's EnumAdapter so ADAPTER
 * can encode and decode the field.
 */
package app.quote.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Listing status of a security.
 */
public enum ListStatus implements WireEnum
{
    LS_NONE(0),
    LS_5(5);

    public static final ProtoAdapter<ListStatus> ADAPTER = new Adapter();

    private final int value;

    ListStatus(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static ListStatus fromValue(int value)
    {
        // Linear scan over the constants: fromValue(5) gives LS_5, while fromValue(3) gives null.
        for (ListStatus e : values())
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

    private static final class Adapter extends EnumAdapter<ListStatus>
    {
        Adapter()
        {
            super(ListStatus.class);
        }

        @Override
        protected ListStatus fromValue(int value)
        {
            return ListStatus.fromValue(value);
        }
    }
}
