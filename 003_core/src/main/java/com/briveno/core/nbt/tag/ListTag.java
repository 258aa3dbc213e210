/*
 * NBT list tag holding the given list of child tags by reference, returned as is.
 */
package com.briveno.core.nbt.tag;

import java.util.List;

public class ListTag extends Tag {
    private final List<Tag> value;

    public ListTag(List<Tag> value) {
        this.value = value;
    }

    @Override
    public List<Tag> getValue() {
        return value;
    }
}
