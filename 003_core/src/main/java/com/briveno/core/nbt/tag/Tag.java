/*
 * Base of the NBT tag types; each shown subclass narrows getValue's return type.
 */
package com.briveno.core.nbt.tag;

/**
 * NBT 标签
 */
public abstract class Tag {

    public abstract Object getValue();
}
