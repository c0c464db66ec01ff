/*
 * Maps the integer a Wire message uses for an exchange to an enum constant, so messages can encode
 * and decode it through ADAPTER. ADAPTER writes getValue and reads back through fromValue.
 */
package app.quote.market;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Exchange a security or trade belongs to.
 */
public enum Exchange implements WireEnum
{
    EXCHANGE_NONE(0);

    public static final ProtoAdapter<Exchange> ADAPTER = new Adapter();

    private final int value;

    Exchange(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static Exchange fromValue(int value)
    {
        // EXCHANGE_NONE is the only constant, so 0 returns it and any other value returns null,
        // which Wire's EnumAdapter reports as an unknown constant.
        for (Exchange e : values())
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

    private static final class Adapter extends EnumAdapter<Exchange>
    {
        Adapter()
        {
            super(Exchange.class);
        }

        @Override
        protected Exchange fromValue(int value)
        {
            return Exchange.fromValue(value);
        }
    }
}
