/*
 * Maps the integer a Wire message uses for a quote's US session to an enum constant. Only 0 has a
 * constant, so the adapter reports every other integer as not found, which Wire raises as an
 * EnumConstantNotFoundException.
 */
package app.quote.data;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * US trading session of a quote.
 */
public enum UsTime implements WireEnum
{
    US_UNKNOWN_TIME(0);

    public static final ProtoAdapter<UsTime> ADAPTER = new Adapter();

    private final int value;

    UsTime(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static UsTime fromValue(int value)
    {
        // Only the single constant is checked, so any value but 0 returns null.
        for (UsTime e : values())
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

    private static final class Adapter extends EnumAdapter<UsTime>
    {
        Adapter()
        {
            super(UsTime.class);
        }

        @Override
        protected UsTime fromValue(int value)
        {
            return UsTime.fromValue(value);
        }
    }
}
