// Stand-in for Minecraft (not served here): an NBT list of tags.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    /**
     * Accepts any tag, unlike Minecraft's ListTag, which refuses an element whose type differs
     * from the list's.
     */
    public boolean add(Tag tag) { return list.add(tag); }

    public int size() { return list.size(); }

    public Tag get(int i) { return list.get(i); }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }

    @Override public byte getId() { return TAG_LIST; }

    @Override public void write(DataOutput out) throws IOException {
        // Writes a type byte before each element, unlike Minecraft, which writes one element type
        // for the whole list, ahead of its length.
        out.writeInt(list.size());
        for (Tag t : list) {
            out.writeByte(t.getId());
            t.write(out);
        }
    }

    static ListTag readBody(DataInput in) throws IOException {
        ListTag tag = new ListTag();
        int n = in.readInt();
        for (int i = 0; i < n; i++) tag.add(Tag.read(in.readByte(), in));
        return tag;
    }

    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }

    @Override public int hashCode() { return list.hashCode(); }

    @Override public String toString() { return list.toString(); }
}
