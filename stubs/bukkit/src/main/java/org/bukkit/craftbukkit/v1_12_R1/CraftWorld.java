// Stand-in for a v1_12_R1 world: blocks are kept as they are set; nothing is sent to players.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;

public class CraftWorld implements World {
    private final String name;
    private final Map<String, CraftBlock> blocks = new HashMap<>();

    public CraftWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public synchronized Block getBlockAt(int x, int y, int z) {
        // One object per coordinate holds the block's data, where CraftBukkit builds a new
        // CraftBlock on each call.
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new CraftBlock(this, x, y, z));
    }

    @Override
    public boolean refreshChunk(int x, int z) {
        return true;
    }

    public Chunk getChunkAt(int x, int z) {
        return new Chunk() {
            @Override
            public int getX() {
                return x;
            }

            @Override
            public int getZ() {
                return z;
            }
        };
    }
}
