/*
 * NBT compound tag that keeps the given name-to-tag map itself as its value.
 */
package com.briveno.core.nbt.tag;

import java.util.Map;

public class CompoundTag extends Tag {
    private final Map<String, Tag> value;

    public CompoundTag(Map<String, Tag> value) {
        this.value = value;
    }

    @Override
    public Map<String, Tag> getValue() {
        return value;
    }
}
