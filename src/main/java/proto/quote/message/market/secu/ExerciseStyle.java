/*
 * Lists the wire codes for an option's exercise style (at present only ES_NONE = 0) and gives Wire
 * an adapter that maps ints to constants.
 */
package proto.quote.message.market.secu;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Exercise style of an option.
 */
public enum ExerciseStyle implements WireEnum
{
    ES_NONE(0);

    public static final ProtoAdapter<ExerciseStyle> ADAPTER = new Adapter();

    private final int value;

    ExerciseStyle(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static ExerciseStyle fromValue(int value)
    {
        // Linear scan over values(). Any code other than 0 returns null; the adapter turns that
        // into EnumConstantNotFoundException, which OptionExtra's decoder catches and keeps as an
        // unknown field.
        for (ExerciseStyle e : values())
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

    private static final class Adapter extends EnumAdapter<ExerciseStyle>
    {
        Adapter()
        {
            super(ExerciseStyle.class);
        }

        @Override
        protected ExerciseStyle fromValue(int value)
        {
            return ExerciseStyle.fromValue(value);
        }
    }
}
