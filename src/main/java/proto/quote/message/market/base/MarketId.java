/*
 * Pairs each market constant with a fixed protobuf enum number; ADAPTER encodes via getValue() and
 * decodes through fromValue, so both directions rely on the same constructor values.
 */
package proto.quote.message.market.base;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Market of a security.
 */
public enum MarketId implements WireEnum
{
    sh(1),
    sz(2),
    hk(3),
    us(4),
    sg(5),
    usoption(6),
    hkfuture(7),
    cryptos(8),
    fx(9);

    public static final ProtoAdapter<MarketId> ADAPTER = new Adapter();

    private final int value;

    MarketId(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static MarketId fromValue(int value)
    {
        // Linear search over the nine constants; 3 yields hk and 9 yields fx, but 0 or 10 match
        // none and reach the final return.
        for (MarketId e : values())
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

    private static final class Adapter extends EnumAdapter<MarketId>
    {
        Adapter()
        {
            super(MarketId.class);
        }

        @Override
        protected MarketId fromValue(int value)
        {
            return MarketId.fromValue(value);
        }
    }
}
