// Stand-in for a v1_12_R1 block: its type, data and, for a skull, the skull state last updated.
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

public class CraftBlock implements Block {
    final CraftWorld world;
    final int x;
    final int z;
    Material type = Material.AIR;
    byte data;
    CraftSkull skull;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public void setType(Material type) {
        this.type = type;
        this.data = 0;
        this.skull = null;
    }

    @Override
    public BlockState getState() {
        // Only skulls get a special state here, where CraftBukkit gives chests, signs and other
        // tile blocks states of their own.
        return type == Material.SKULL ? new CraftSkull(this, skull) : new CraftBlockState(this);
    }
}
