/*
 * Defines the wire numbers for the kind of closing auction session; only CAS_NONE (0) exists, and
 * the Adapter maps numbers to constants through fromValue.
 */
package proto.quote.message.market.data;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Kind of closing auction session.
 */
public enum CasType implements WireEnum
{
    CAS_NONE(0);

    public static final ProtoAdapter<CasType> ADAPTER = new Adapter();

    private final int value;

    CasType(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static CasType fromValue(int value)
    {
        for (CasType e : values())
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

    private static final class Adapter extends EnumAdapter<CasType>
    {
        Adapter()
        {
            super(CasType.class);
        }

        @Override
        protected CasType fromValue(int value)
        {
            // When this returns null, the library's EnumAdapter throws
            // EnumConstantNotFoundException, which Cas.decode catches.
            return CasType.fromValue(value);
        }
    }
}
