/*
 * Lists the push kinds as protobuf enum constants numbered 1 to 13, each with a distinct number.
 * The nested adapter turns wire numbers back into constants through fromValue, and getValue
 * supplies the number when encoding.
 */
package quote.proto.api.message.model;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Kind of data a PushItem carries.
 */
public enum PushType implements WireEnum
{
    RT(1),
    KL(2),
    TS(3),
    TSPRE(4),
    TSAFTER(5),
    TK(6),
    TKPRE(7),
    TKAFTER(8),
    CAP(9),
    CN(10),
    OB(11),
    OBCHART(12),
    OBV2(13);

    public static final ProtoAdapter<PushType> ADAPTER = new Adapter();

    /**
     * The number written on the wire; because each constant's number differs, fromValue can match
     * at most one.
     */
    private final int value;

    PushType(int value)
    {
        this.value = value;
    }

    /**
     * Returns the constant with this value, or null when there is none.
     */
    public static PushType fromValue(int value)
    {
        // Scans values() in order. No constant has 0, so fromValue(0) returns null, which
        // EnumAdapter reports as EnumConstantNotFoundException.
        for (PushType e : values())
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

    private static final class Adapter extends EnumAdapter<PushType>
    {
        Adapter()
        {
            super(PushType.class);
        }

        @Override
        protected PushType fromValue(int value)
        {
            return PushType.fromValue(value);
        }
    }
}
