/*
 * Protobuf enum for the first-level security type, each constant carrying its wire number.
 * fromValue maps numbers back, and the nested Adapter passes that lookup to Wire's EnumAdapter
 * behind ADAPTER.
 */
package app.quote.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * First-level security type.
 */
public enum Type1 implements WireEnum
{
    ST1_NONE(0),
    ST1_1(1),
    ST1_2(2),
    ST1_3(3),
    ST1_4(4),
    ST1_5(5),
    ST1_6(6),
    ST1_9(9);

    public static final ProtoAdapter<Type1> ADAPTER = new Adapter();

    private final int value;

    Type1(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static Type1 fromValue(int value)
    {
        // Linear scan: fromValue(9) gives ST1_9, while 7 and 8, which have no constant, give null.
        for (Type1 e : values())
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

    private static final class Adapter extends EnumAdapter<Type1>
    {
        Adapter()
        {
            super(Type1.class);
        }

        @Override
        protected Type1 fromValue(int value)
        {
            return Type1.fromValue(value);
        }
    }
}
