/*
 * Holds one byte NBT value, which getValue returns boxed as a Byte.
 */
package com.briveno.core.nbt.tag;

public class ByteTag extends Tag {
    private final byte value;

    public ByteTag(byte value) {
        this.value = value;
    }

    @Override
    public Byte getValue() {
        return value;
    }
}
