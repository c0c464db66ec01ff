/*
 * Protobuf enum for the kind of a pushed capital flow, with one constant, CFT_NONE, numbered 0;
 * its adapter maps wire numbers through fromValue, so any other number yields null and makes the
 * Wire enum adapter throw EnumConstantNotFoundException, which PushCapFlow's decoder catches.
 */
package quote.proto.api.message.model;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Kind of pushed capital flow.
 */
public enum CapFlowType implements WireEnum
{
    CFT_NONE(0);

    public static final ProtoAdapter<CapFlowType> ADAPTER = new Adapter();

    private final int value;

    CapFlowType(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static CapFlowType fromValue(int value)
    {
        for (CapFlowType e : values())
        {
            if (e.value == value) return e;
        }
        // Reached for every number except 0.
        return null;
    }

    @Override
    public int getValue()
    {
        return value;
    }

    private static final class Adapter extends EnumAdapter<CapFlowType>
    {
        Adapter()
        {
            super(CapFlowType.class);
        }

        @Override
        protected CapFlowType fromValue(int value)
        {
            return CapFlowType.fromValue(value);
        }
    }
}
