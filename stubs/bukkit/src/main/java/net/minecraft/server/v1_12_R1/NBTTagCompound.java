// Stand-in for v1_12_R1 NBT: tags kept in memory and written in a simple byte format.
package net.minecraft.server.v1_12_R1;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    public NBTTagCompound() {
        super(10, null);
    }

    public void set(String key, NBTBase value) {
        map.put(key, value);
    }

    public NBTBase get(String key) {
        return map.get(key);
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    /** The number getters give 0, and getString "", for a key that is missing or of another type. */
    public int getInt(String key) {
        return number(key).intValue();
    }

    public short getShort(String key) {
        return number(key).shortValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public String getString(String key) {
        Object value = value(key);
        return value instanceof String ? (String) value : "";
    }

    private Number number(String key) {
        Object value = value(key);
        return value instanceof Number ? (Number) value : 0;
    }

    private Object value(String key) {
        return map.containsKey(key) ? map.get(key).value() : null;
    }

    @Override
    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> entry : map.entrySet()) {
            out.writeByte(entry.getValue().getTypeId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }

    /**
     * Reads with no depth cap and charges the limiter nothing for keys; the server's
     * NBTTagCompound counts both and throws past depth 512.
     */
    static NBTTagCompound read(DataInput in, NBTReadLimiter limiter) throws IOException {
        NBTTagCompound compound = new NBTTagCompound();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            compound.set(key, NBTBase.read(type, in, limiter));
        }
        return compound;
    }

    @Override
    public NBTTagCompound clone() {
        NBTTagCompound copy = new NBTTagCompound();
        map.forEach((key, tag) -> copy.set(key, tag.clone()));
        return copy;
    }

    /**
     * Gives Java map text such as {level=7}, where the server's compound writes {level:7}.
     */
    @Override
    public String toString() {
        return map.toString();
    }
}
