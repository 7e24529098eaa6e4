// Stand-in for Minecraft (not served here): the scalar NBT values (byte, int, string) in one class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ValueTag implements Tag {
    final Object value;

    public ValueTag(Object value) { this.value = value; }

    @Override public Tag copy() { return this; }

    /**
     * Minecraft has separate ByteTag, IntTag and StringTag classes; here, any value not Byte or
     * Integer reports as a string.
     */
    @Override public byte getId() {
        if (value instanceof Byte) return TAG_BYTE;
        if (value instanceof Integer) return TAG_INT;
        return TAG_STRING;
    }

    @Override public void write(DataOutput out) throws IOException {
        switch (getId()) {
            case TAG_BYTE -> out.writeByte((Byte) value);
            case TAG_INT -> out.writeInt((Integer) value);
            default -> out.writeUTF((String) value);
        }
    }

    @Override public boolean equals(Object o) { return o instanceof ValueTag v && v.value.equals(value); }

    @Override public int hashCode() { return value.hashCode(); }

    @Override public String toString() { return String.valueOf(value); }
}
