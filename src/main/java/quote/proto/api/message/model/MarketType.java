/*
 * Protobuf enum of three market families numbered 1 to 3, with no constant for 0; lookups go
 * through fromValue, a linear scan of values().
 */
package quote.proto.api.message.model;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Market family of a pushed item.
 */
public enum MarketType implements WireEnum
{
    Cryptos(1),
    FUTU(2),
    Cfd(3);

    public static final ProtoAdapter<MarketType> ADAPTER = new Adapter();

    private final int value;

    MarketType(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static MarketType fromValue(int value)
    {
        for (MarketType e : values())
        {
            if (e.value == value) return e;
        }
        // Null for any other number, including 0; the adapter passes that null on, and Wire's enum
        // adapter then throws EnumConstantNotFoundException.
        return null;
    }

    @Override
    public int getValue()
    {
        return value;
    }

    private static final class Adapter extends EnumAdapter<MarketType>
    {
        Adapter()
        {
            super(MarketType.class);
        }

        @Override
        protected MarketType fromValue(int value)
        {
            return MarketType.fromValue(value);
        }
    }
}
