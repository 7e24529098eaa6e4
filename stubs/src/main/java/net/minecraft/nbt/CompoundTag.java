// Stand-in for Minecraft (not served here): an NBT compound with typed put, get, contains and remove.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Minecraft's CompoundTag, getList here takes no element type, and the byte layout differs
 * (see write).
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    public void m_128379_(String key, boolean value) { tags.put(key, new ValueTag((byte) (value ? 1 : 0))); }

    public void m_128405_(String key, int value) { tags.put(key, new ValueTag(value)); }

    public void putString(String key, String value) { tags.put(key, new ValueTag(value)); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public Tag get(String key) { return tags.get(key); }

    public int m_128451_(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof Number n ? n.intValue() : 0;
    }

    public boolean m_128471_(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof Number n && n.byteValue() != 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof String s ? s : "";
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag getList(String key) {
        return tags.get(key) instanceof ListTag l ? l : new ListTag();
    }

    public void m_128473_(String key) { tags.remove(key); }

    public boolean isEmpty() { return tags.isEmpty(); }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public void write(DataOutput out) throws IOException {
        // Writes an entry count first and no closing end tag, unlike Minecraft, whose compound
        // ends with a zero end tag, so neither side can read bytes the other wrote.
        out.writeInt(tags.size());
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
    }

    static CompoundTag readBody(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            byte id = in.readByte();
            String key = in.readUTF();
            tag.tags.put(key, Tag.read(id, in));
        }
        return tag;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() { return tags.toString(); }
}
