/*
 * Lists the wire codes for a fund's asset type (at present only AT_NONE = 0) and gives Wire an
 * adapter that maps ints to constants.
 */
package proto.quote.message.market.secu;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Asset type of a fund.
 */
public enum AssetType implements WireEnum
{
    AT_NONE(0);

    public static final ProtoAdapter<AssetType> ADAPTER = new Adapter();

    private final int value;

    AssetType(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static AssetType fromValue(int value)
    {
        // Linear scan over values(). A code with no constant, such as 1, returns null; the adapter
        // then turns that into an EnumConstantNotFoundException during decode.
        for (AssetType e : values())
        {
            if (e.value == value) return e;
        }
        return null;
    }

    @Override
    public int getValue()
    {
        // This code is what the enum adapter writes as a varint.
        return value;
    }

    private static final class Adapter extends EnumAdapter<AssetType>
    {
        Adapter()
        {
            super(AssetType.class);
        }

        @Override
        protected AssetType fromValue(int value)
        {
            return AssetType.fromValue(value);
        }
    }
}
