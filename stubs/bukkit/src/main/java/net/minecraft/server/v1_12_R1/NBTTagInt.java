// Stand-in for v1_12_R1 NBT: tags kept in memory and written in a simple byte format.
package net.minecraft.server.v1_12_R1;

public class NBTTagInt extends NBTBase {
    public NBTTagInt(int data) {
        super(3, data);
    }
}
