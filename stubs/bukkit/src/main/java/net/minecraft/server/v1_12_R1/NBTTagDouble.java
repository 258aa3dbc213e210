// Stand-in for v1_12_R1 NBT: tags kept in memory and written in a simple byte format.
package net.minecraft.server.v1_12_R1;

public class NBTTagDouble extends NBTBase {
    public NBTTagDouble(double data) {
        super(6, data);
    }
}
