// Stand-in for a v1_12_R1 NMS item stack: an item name, count, data and NBT tag.
package net.minecraft.server.v1_12_R1;

public class ItemStack {
    private final String id;
    private int count;
    private int data;
    private NBTTagCompound tag;

    public ItemStack(String id, int count, int data) {
        this.id = id;
        this.count = count;
        this.data = data;
    }

    /** Reads a stack written by save. */
    public ItemStack(NBTTagCompound compound) {
        this(compound.getString("id"), compound.getInt("Count"), compound.getShort("Damage"));
        if (compound.get("tag") instanceof NBTTagCompound) {
            tag = ((NBTTagCompound) compound.get("tag")).clone();
        }
    }

    public NBTTagCompound save(NBTTagCompound compound) {
        compound.set("id", new NBTTagString(id));
        // Count goes in as an int tag here, whereas the server's ItemStack writes it as a byte
        // tag.
        compound.set("Count", new NBTTagInt(count));
        compound.set("Damage", new NBTTagShort((short) data));
        if (tag != null) {
            compound.set("tag", tag.clone());
        }
        return compound;
    }

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
