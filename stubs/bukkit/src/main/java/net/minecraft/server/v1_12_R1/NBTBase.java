// Stand-in for v1_12_R1 NBT: tags kept in memory and written in a simple byte format.
package net.minecraft.server.v1_12_R1;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {
    private final byte typeId;
    private final Object value;

    /** A number or text tag has its value here; lists and compounds keep their own. */
    NBTBase(int typeId, Object value) {
        this.typeId = (byte) typeId;
        this.value = value;
    }

    byte getTypeId() {
        return typeId;
    }

    Object value() {
        return value;
    }

    void write(DataOutput out) throws IOException {
        switch (typeId) {
            case 2:
                out.writeShort((Short) value);
                break;
            case 3:
                out.writeInt((Integer) value);
                break;
            case 6:
                out.writeDouble((Double) value);
                break;
            default:
                out.writeUTF((String) value);
        }
    }

    /** Number and text tags never change, so they are their own copy. */
    @Override
    public NBTBase clone() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    static NBTBase read(byte type, DataInput in, NBTReadLimiter limiter) throws IOException {
        limiter.a(8);
        switch (type) {
            case 2:
                return new NBTTagShort(in.readShort());
            case 3:
                return new NBTTagInt(in.readInt());
            case 6:
                return new NBTTagDouble(in.readDouble());
            case 8:
                return new NBTTagString(in.readUTF());
            case 9:
                return NBTTagList.read(in, limiter);
            case 10:
                return NBTTagCompound.read(in, limiter);
            default:
                throw new IOException("Unknown NBT type " + type);
        }
    }
}
