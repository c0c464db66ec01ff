/*
 * Maps the wire numbers 0, 1, 3, 4 and 5 to constants, and ADAPTER converts between these
 * constants and numbers in Wire protobuf messages.
 */
package proto.quote.message.market.secu;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Special trading category of a security.
 */
public enum Stc implements WireEnum
{
    STC_NONE(0),
    STC_1(1),
    /**
     * No constant has the number 2, so fromValue(2) returns null, and decoding 2 makes the adapter
     * throw EnumConstantNotFoundException.
     */
    STC_3(3),
    STC_4(4),
    STC_5(5);

    public static final ProtoAdapter<Stc> ADAPTER = new Adapter();

    private final int value;

    Stc(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static Stc fromValue(int value)
    {
        // A linear scan over the five constants.
        for (Stc e : values())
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

    private static final class Adapter extends EnumAdapter<Stc>
    {
        Adapter()
        {
            super(Stc.class);
        }

        @Override
        protected Stc fromValue(int value)
        {
            return Stc.fromValue(value);
        }
    }
}
