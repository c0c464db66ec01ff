/*
 * Maps the integer a Wire message uses for a warrant's kind, such as Warrant's tag 1, to an enum
 * constant. ADAPTER writes a constant by getValue and reads one back through fromValue.
 */
package app.quote.data;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Kind of warrant.
 */
public enum WarrantType implements WireEnum
{
    WT_NONE(0);

    public static final ProtoAdapter<WarrantType> ADAPTER = new Adapter();

    private final int value;

    WarrantType(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static WarrantType fromValue(int value)
    {
        // Only 0 matches here; any other value returns null, and Warrant's decoder then keeps that
        // integer as an unknown varint field instead of failing.
        for (WarrantType e : values())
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

    private static final class Adapter extends EnumAdapter<WarrantType>
    {
        Adapter()
        {
            super(WarrantType.class);
        }

        @Override
        protected WarrantType fromValue(int value)
        {
            return WarrantType.fromValue(value);
        }
    }
}
