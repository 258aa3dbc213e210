// Stand-in for v1_12_R1 NBT: tags kept in memory and written in a simple byte format.
package net.minecraft.server.v1_12_R1;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTCompressedStreamTools {
    /** Writes one tag with its type. */
    public static void a(NBTBase tag, DataOutput out) throws IOException {
        out.writeByte(tag.getTypeId());
        tag.write(out);
    }

    /** Reads one tag written by a(NBTBase, DataOutput). */
    public static NBTBase a(DataInput in, int depth, NBTReadLimiter limiter) throws IOException {
        return NBTBase.read(in.readByte(), in, limiter);
    }
}
