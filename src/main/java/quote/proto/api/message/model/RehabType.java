/*
 * Defines the price adjustment kinds as a protobuf enum and the adapter that decodes wire numbers
 * through fromValue.
 */
package quote.proto.api.message.model;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Price adjustment of a pushed K-line.
 */
public enum RehabType implements WireEnum
{
    /**
     * The only constant, numbered 0.
     */
    RT_NONE(0);

    public static final ProtoAdapter<RehabType> ADAPTER = new Adapter();

    private final int value;

    RehabType(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static RehabType fromValue(int value)
    {
        // With a single constant, only 0 matches; every other number makes fromValue return null,
        // and EnumAdapter then throws EnumConstantNotFoundException.
        for (RehabType e : values())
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

    private static final class Adapter extends EnumAdapter<RehabType>
    {
        Adapter()
        {
            super(RehabType.class);
        }

        @Override
        protected RehabType fromValue(int value)
        {
            return RehabType.fromValue(value);
        }
    }
}
