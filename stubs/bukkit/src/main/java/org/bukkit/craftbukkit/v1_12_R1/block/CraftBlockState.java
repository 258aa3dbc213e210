// Stand-in for a v1_12_R1 block state: a copy of a block that update writes back.
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockState;

public class CraftBlockState implements BlockState {
    protected final CraftBlock block;
    private final Material type;
    private byte data;

    public CraftBlockState(CraftBlock block) {
        this.block = block;
        this.type = block.type;
        this.data = block.data;
    }

    @Override
    public World getWorld() {
        return block.world;
    }

    @Override
    public Chunk getChunk() {
        return block.world.getChunkAt(block.x >> 4, block.z >> 4);
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public byte getRawData() {
        return data;
    }

    @Override
    public void setRawData(byte data) {
        this.data = data;
    }

    /** Without force, a block whose type changed since the copy is left alone. */
    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.type != type) {
            return false;
        }
        block.type = type;
        block.data = data;
        return true;
    }
}
