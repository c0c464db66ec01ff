/*
 * Gives each language constant a fixed protobuf enum number; ADAPTER writes getValue() on encode
 * and maps numbers back through fromValue on decode, so both directions share one table.
 */
package proto.quote.message.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Language of a SecuName.
 */
public enum Lang implements WireEnum
{
    LANG_CHN(1),
    LANG_CHI(2),
    LANG_ENG(3),
    LANG_MALAY(4),
    LANG_THAI(5),
    LANG_Jp(6);

    public static final ProtoAdapter<Lang> ADAPTER = new Adapter();

    private final int value;

    Lang(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static Lang fromValue(int value)
    {
        // Scans all six constants in declaration order; 3 finds LANG_ENG, while 0 or 7 match
        // nothing and fall through past the loop.
        for (Lang e : values())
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

    private static final class Adapter extends EnumAdapter<Lang>
    {
        Adapter()
        {
            super(Lang.class);
        }

        @Override
        protected Lang fromValue(int value)
        {
            return Lang.fromValue(value);
        }
    }
}
