package proto.quote.message.market.secu;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Call or put side of a warrant or option.
 */
public enum CallPutFlag implements WireEnum
{
    CPF_NONE(0),
    CPF_1(1);

    public static final ProtoAdapter<CallPutFlag> ADAPTER = new Adapter();

    private final int value;

    CallPutFlag(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static CallPutFlag fromValue(int value)
    {
        for (CallPutFlag e : values())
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

    private static final class Adapter extends EnumAdapter<CallPutFlag>
    {
        Adapter()
        {
            super(CallPutFlag.class);
        }

        @Override
        protected CallPutFlag fromValue(int value)
        {
            return CallPutFlag.fromValue(value);
        }
    }
}
