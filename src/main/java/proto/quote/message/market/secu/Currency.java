/*
 * Lists the wire codes for a security's currency (at present only CURRENCY_NONE = 0) and gives
 * Wire an adapter that maps ints to constants.
 */
package proto.quote.message.market.secu;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Currency of a security.
 */
public enum Currency implements WireEnum
{
    CURRENCY_NONE(0);

    public static final ProtoAdapter<Currency> ADAPTER = new Adapter();

    private final int value;

    Currency(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static Currency fromValue(int value)
    {
        // Linear scan over values(). Any code other than 0 returns null, which the adapter reports
        // as EnumConstantNotFoundException; message decoders catch this and keep the raw code as
        // an unknown field.
        for (Currency e : values())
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

    private static final class Adapter extends EnumAdapter<Currency>
    {
        Adapter()
        {
            super(Currency.class);
        }

        @Override
        protected Currency fromValue(int value)
        {
            return Currency.fromValue(value);
        }
    }
}
