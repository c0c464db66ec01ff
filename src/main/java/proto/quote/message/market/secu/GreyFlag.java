/*
 * Lists the grey-market flag codes 0, 1 and 2 and gives Wire an adapter that maps ints to
 * constants.
 */
package proto.quote.message.market.secu;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Grey-market flag of a security.
 */
public enum GreyFlag implements WireEnum
{
    GF_NONE(0),
    GF_1(1),
    GF_2(2);

    public static final ProtoAdapter<GreyFlag> ADAPTER = new Adapter();

    private final int value;

    GreyFlag(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static GreyFlag fromValue(int value)
    {
        // Linear scan over the three constants. Code 3 or any negative code returns null, which
        // the adapter reports as EnumConstantNotFoundException during decode.
        for (GreyFlag e : values())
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

    private static final class Adapter extends EnumAdapter<GreyFlag>
    {
        Adapter()
        {
            super(GreyFlag.class);
        }

        @Override
        protected GreyFlag fromValue(int value)
        {
            return GreyFlag.fromValue(value);
        }
    }
}
