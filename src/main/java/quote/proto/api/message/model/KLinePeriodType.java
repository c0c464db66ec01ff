package quote.proto.api.message.model;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Period of a pushed K-line.
 */
public enum KLinePeriodType implements WireEnum
{
    PT_NONE(0),
    PT_7(7);

    public static final ProtoAdapter<KLinePeriodType> ADAPTER = new Adapter();

    private final int value;

    KLinePeriodType(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static KLinePeriodType fromValue(int value)
    {
        for (KLinePeriodType e : values())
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

    private static final class Adapter extends EnumAdapter<KLinePeriodType>
    {
        Adapter()
        {
            super(KLinePeriodType.class);
        }

        @Override
        protected KLinePeriodType fromValue(int value)
        {
            return KLinePeriodType.fromValue(value);
        }
    }
}
