package com.briveno.core.nbt.tag;

public class IntTag extends Tag {
    private final int value;

    public IntTag(int value) {
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }
}
