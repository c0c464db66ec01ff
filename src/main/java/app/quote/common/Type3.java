/*
 * Protobuf enum for the third-level security type. Each constant stores its wire number, fromValue
 * maps a number back, and the nested Adapter routes Wire's EnumAdapter decoding through that
 * lookup via ADAPTER.
 */
package app.quote.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Third-level security type.
 */
public enum Type3 implements WireEnum
{
    ST3_NONE(0),
    ST3_10101(10101),
    ST3_20102(20102),
    ST3_20106(20106),
    ST3_40200(40200),
    ST3_50102(50102),
    ST3_50103(50103),
    ST3_50104(50104),
    ST3_50202(50202);

    public static final ProtoAdapter<Type3> ADAPTER = new Adapter();

    private final int value;

    Type3(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static Type3 fromValue(int value)
    {
        // Linear scan, so the cost grows with the number of constants: fromValue(50104) gives
        // ST3_50104, while fromValue(50105) gives null.
        for (Type3 e : values())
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

    private static final class Adapter extends EnumAdapter<Type3>
    {
        Adapter()
        {
            super(Type3.class);
        }

        @Override
        protected Type3 fromValue(int value)
        {
            return Type3.fromValue(value);
        }
    }
}
