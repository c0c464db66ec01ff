// Stand-in for the broker's quote server: builds, encodes and decodes the app's own Wire protobuf
// message classes (quote.proto.api.message.model.*, app.quote.*, proto.*) by reflection, from
// JSON objects whose keys are the messages' field names, so the push needs no copy of the protocol.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WireCodec {
    private WireCodec() {
    }

    /** The class, or null when it isn't on the class path. */
    static Class<?> find(String name) {
        try {
            return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * A message of the type with the given fields set through its Builder. Keys the message has
     * no field for are skipped, so one JSON object can name a field in each of its spellings.
     */
    static Object build(Class<?> type, JsonElement values) throws ReflectiveOperationException {
        for (Class<?> c : type.getDeclaredClasses()) {
            Method build = null;
            for (Method m : c.getDeclaredMethods()) {
                if (m.getParameterCount() == 0 && m.getReturnType() == type && !Modifier.isStatic(m.getModifiers())) build = m;
            }
            if (build == null) continue;
            java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object builder = ctor.newInstance();
            for (Map.Entry<String, JsonElement> e : values.getAsJsonObject().entrySet()) {
                Field f;
                try {
                    f = c.getField(e.getKey());
                } catch (NoSuchFieldException missing) {
                    continue;
                }
                f.set(builder, convert(f.getGenericType(), e.getValue()));
            }
            build.setAccessible(true);
            return build.invoke(builder);
        }
        throw new NoSuchMethodException("no Builder in " + type.getName());
    }

    private static Object convert(Type t, JsonElement v) throws ReflectiveOperationException {
        if (v == null || v.isJsonNull()) return null;
        if (t instanceof ParameterizedType && List.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
            Type item = ((ParameterizedType) t).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            JsonArray array = v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
            if (!v.isJsonArray()) array.add(v);
            for (JsonElement e : array) list.add(convert(item, e));
            return list;
        }
        if (!(t instanceof Class)) return null;
        Class<?> c = (Class<?>) t;
        if (c == Long.class || c == long.class) return v.getAsLong();
        if (c == Integer.class || c == int.class) return v.getAsInt();
        if (c == Boolean.class || c == boolean.class) return v.getAsBoolean();
        if (c == String.class) return v.getAsString();
        if (c == Double.class || c == double.class) return v.getAsDouble();
        if (c == Float.class || c == float.class) return v.getAsFloat();
        if (c.isEnum()) {
            for (Object constant : c.getEnumConstants()) {
                if (v.getAsJsonPrimitive().isNumber()
                        ? ((Integer) c.getMethod("getValue").invoke(constant)) == v.getAsInt()
                        : ((Enum<?>) constant).name().equals(v.getAsString())) {
                    return constant;
                }
            }
            return null;
        }
        if (v.isJsonObject()) return build(c, v);
        return null;
    }

    static byte[] encode(Object message) throws ReflectiveOperationException {
        Object adapter = message.getClass().getField("ADAPTER").get(null);
        Method m = adapterMethod(adapter, "encode", Object.class, byte[].class);
        return (byte[]) m.invoke(adapter, message);
    }

    static Object decode(Class<?> type, byte[] bytes) throws ReflectiveOperationException {
        Object adapter = type.getField("ADAPTER").get(null);
        Method m = adapterMethod(adapter, "decode", byte[].class, Object.class);
        return m.invoke(adapter, (Object) bytes);
    }

    /** The adapter's one-argument method (param) -> result, by name, else by signature alone. */
    private static Method adapterMethod(Object adapter, String name, Class<?> param, Class<?> result) throws NoSuchMethodException {
        Method bySignature = null;
        for (Method m : adapter.getClass().getMethods()) {
            if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == param && result.isAssignableFrom(m.getReturnType())
                    && m.getReturnType() != void.class) {
                m.setAccessible(true);
                if (m.getName().equals(name)) return m;
                if (bySignature == null) bySignature = m;
            }
        }
        if (bySignature == null) throw new NoSuchMethodException(name + " on " + adapter.getClass().getName());
        return bySignature;
    }

    /** The message's public field, or null when it has none of that name. */
    static Object field(Object message, String name) {
        try {
            return message.getClass().getField(name).get(message);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
