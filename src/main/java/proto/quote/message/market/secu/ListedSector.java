/*
 * Maps the board codes in quote messages to constants both ways: Wire's adapter turns a wire
 * integer into a constant through fromValue, and a constant back into its code through getValue.
 */
package proto.quote.message.market.secu;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Board a security is listed on.
 */
public enum ListedSector implements WireEnum
{
    LSEC_NONE(0),
    LSEC_3(3),
    LSEC_12(12);

    public static final ProtoAdapter<ListedSector> ADAPTER = new Adapter();

    private final int value;

    ListedSector(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static ListedSector fromValue(int value)
    {
        // A linear scan over the three constants; an unlisted code, such as 5, gives null rather
        // than a constant.
        for (ListedSector e : values())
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

    private static final class Adapter extends EnumAdapter<ListedSector>
    {
        Adapter()
        {
            super(ListedSector.class);
        }

        @Override
        protected ListedSector fromValue(int value)
        {
            // Delegates so that decoding and direct lookups share one mapping.
            return ListedSector.fromValue(value);
        }
    }
}
