/*
 * Protobuf enum for the second-level security type. Constants hold their wire numbers, fromValue
 * looks them up, and the nested Adapter lets Wire's EnumAdapter use that lookup through ADAPTER.
 */
package app.quote.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Second-level security type.
 */
public enum Type2 implements WireEnum
{
    ST2_NONE(0),
    ST2_102(102),
    ST2_103(103),
    ST2_201(201),
    ST2_202(202);

    public static final ProtoAdapter<Type2> ADAPTER = new Adapter();

    private final int value;

    Type2(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static Type2 fromValue(int value)
    {
        // Linear scan over values(): fromValue(201) gives ST2_201, while fromValue(101) gives null
        // because no constant holds it.
        for (Type2 e : values())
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

    private static final class Adapter extends EnumAdapter<Type2>
    {
        Adapter()
        {
            super(Type2.class);
        }

        @Override
        protected Type2 fromValue(int value)
        {
            return Type2.fromValue(value);
        }
    }
}
