package quote.proto.api.message.model;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Period of a pushed K-line: the K-line type (1..6 the 1, 5, 15, 30, 60 and 120 minute bars,
 * 7 day, 8 week, 9 month, 10 quarter, 11 half year, 12 year).
 */
public enum KLinePeriodType implements WireEnum
{
    PT_NONE(0),
    PT_1(1),
    PT_2(2),
    PT_3(3),
    PT_4(4),
    PT_5(5),
    PT_6(6),
    PT_7(7),
    PT_8(8),
    PT_9(9),
    PT_10(10),
    PT_11(11),
    PT_12(12);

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
