package app.quote.data;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Kind of security a QuoteData2 describes; it picks the filled extension.
 */
public enum QtType implements WireEnum
{
    QT_NONE(0),
    QT_EQTY(1),
    QT_TRST(2),
    QT_BOND(3),
    QT_WRNT(4),
    QT_OPTION(5),
    QT_INDEX(6),
    QT_PLATE(7);

    public static final ProtoAdapter<QtType> ADAPTER = new Adapter();

    private final int value;

    QtType(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static QtType fromValue(int value)
    {
        for (QtType e : values())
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

    private static final class Adapter extends EnumAdapter<QtType>
    {
        Adapter()
        {
            super(QtType.class);
        }

        @Override
        protected QtType fromValue(int value)
        {
            return QtType.fromValue(value);
        }
    }
}
