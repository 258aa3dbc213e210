/*
 * NBT tag holding one string value, returned unchanged by getValue.
 */
package com.briveno.core.nbt.tag;

public class StringTag extends Tag {
    private final String value;

    public StringTag(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
