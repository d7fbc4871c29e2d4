// Stand-in for Minecraft's CompoundTag: a typed string-keyed map of the saved values (numbers, strings, UUIDs, nested compounds).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private static final int TYPE_BYTE = 1;
    private static final int TYPE_INT = 3;
    private static final int TYPE_FLOAT = 5;
    private static final int TYPE_DOUBLE = 6;
    private static final int TYPE_STRING = 8;
    private static final int TYPE_COMPOUND = 10;
    private static final int TYPE_INT_ARRAY = 11;
    private static final int ANY_NUMERIC = 99;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public CompoundTag() {
    }

    /** Stores a nested tag (here a compound, the only Tag the stand-in knows). */
    public void m_128365_(String key, Tag tag) {
        // Returns nothing, unlike Minecraft's CompoundTag, whose put returns the tag the key held
        // before, or null when it held none.
        values.put(key, tag);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** True when the key holds a value of the NBT type id (1 byte, 3 int, 5 float, 6 double, 8 string, 10 compound, 11 int array/UUID; 99 any number). */
    public boolean m_128425_(String key, int type) {
        int actual = typeOf(values.get(key));
        return actual == type || (type == ANY_NUMERIC && actual >= TYPE_BYTE && actual <= TYPE_DOUBLE);
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public float m_128457_(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0.0F;
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Number n && n.byteValue() != 0;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public UUID m_128342_(String key) {
        if (values.get(key) instanceof UUID uuid) return uuid;
        throw new IllegalArgumentException("No UUID stored under " + key);
    }

    /** The compound stored under the key, or a new empty (unattached) one when there is none. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    private static int typeOf(Object value) {
        if (value instanceof Byte) return TYPE_BYTE;
        if (value instanceof Integer) return TYPE_INT;
        if (value instanceof Float) return TYPE_FLOAT;
        if (value instanceof Double) return TYPE_DOUBLE;
        if (value instanceof String) return TYPE_STRING;
        if (value instanceof CompoundTag) return TYPE_COMPOUND;
        if (value instanceof UUID) return TYPE_INT_ARRAY;
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        // Gives Java's map text, such as {PosX=1.0}, unlike Minecraft, whose CompoundTag prints
        // SNBT text, such as {PosX:1.0d}.
        return values.toString();
    }
}
