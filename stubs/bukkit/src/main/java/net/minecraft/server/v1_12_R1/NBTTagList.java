// Stand-in for v1_12_R1 NBT: tags kept in memory and written in a simple byte format.
package net.minecraft.server.v1_12_R1;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> list = new ArrayList<>();

    public NBTTagList() {
        super(9, null);
    }

    public void add(NBTBase tag) {
        list.add(tag);
    }

    /** The compound at the index, or an empty one when the tag there is no compound. */
    public NBTTagCompound get(int index) {
        NBTBase tag = list.get(index);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    public int size() {
        return list.size();
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeInt(list.size());
        for (NBTBase tag : list) {
            out.writeByte(tag.getTypeId());
            tag.write(out);
        }
    }

    static NBTTagList read(DataInput in, NBTReadLimiter limiter) throws IOException {
        NBTTagList tags = new NBTTagList();
        for (int i = in.readInt(); i > 0; i--) {
            tags.add(NBTBase.read(in.readByte(), in, limiter));
        }
        return tags;
    }

    @Override
    public NBTTagList clone() {
        NBTTagList copy = new NBTTagList();
        list.forEach(tag -> copy.add(tag.clone()));
        return copy;
    }
}
