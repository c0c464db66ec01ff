/*
 * Lists the status codes a market may report, each bound to the integer used on the wire, and
 * supplies the Wire adapter that maps wire numbers back to constants.
 */
package app.quote.data;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Status of a market (MsInfo.status).
 */
public enum MarketStatus implements WireEnum
{
    MS_NONE(0),
    MS_1(1),
    MS_2(2),
    MS_3(3),
    MS_4(4),
    MS_5(5),
    MS_6(6),
    MS_7(7),
    MS_55(55),
    MS_56(56),
    MS_57(57);

    public static final ProtoAdapter<MarketStatus> ADAPTER = new Adapter();

    private final int value;

    MarketStatus(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static MarketStatus fromValue(int value)
    {
        // Linear scan over all eleven constants. The numbers jump from 7 to 55, so a value such as
        // 8 or 54 gives null.
        for (MarketStatus e : values())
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

    private static final class Adapter extends EnumAdapter<MarketStatus>
    {
        Adapter()
        {
            super(MarketStatus.class);
        }

        @Override
        protected MarketStatus fromValue(int value)
        {
            // A null here makes EnumAdapter throw EnumConstantNotFoundException, which MsInfo's
            // decoder catches.
            return MarketStatus.fromValue(value);
        }
    }
}
