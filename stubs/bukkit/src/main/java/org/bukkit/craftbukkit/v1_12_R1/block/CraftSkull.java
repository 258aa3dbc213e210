// Stand-in for a v1_12_R1 skull block state; its GameProfile sits in the field "profile".
package org.bukkit.craftbukkit.v1_12_R1.block;

import com.mojang.authlib.GameProfile;

import org.bukkit.SkullType;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Skull;

public class CraftSkull extends CraftBlockState implements Skull {
    private GameProfile profile;
    private String owner;
    private BlockFace rotation = BlockFace.NORTH;
    private SkullType skullType = SkullType.SKELETON;

    CraftSkull(CraftBlock block, CraftSkull saved) {
        super(block);
        if (saved != null) {
            profile = saved.profile;
            owner = saved.owner;
            rotation = saved.rotation;
            skullType = saved.skullType;
        }
    }

    @Override
    public String getOwner() {
        return owner;
    }

    /**
     * Always true here, and it clears the profile, where CraftBukkit resolves the name to a
     * GameProfile and returns false for a name it cannot resolve.
     */
    @Override
    public boolean setOwner(String name) {
        owner = name;
        profile = null;
        return true;
    }

    @Override
    public BlockFace getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(BlockFace rotation) {
        this.rotation = rotation;
    }

    @Override
    public SkullType getSkullType() {
        return skullType;
    }

    @Override
    public void setSkullType(SkullType type) {
        this.skullType = type;
    }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (!super.update(force, applyPhysics)) {
            return false;
        }
        block.skull = new CraftSkull(block, this);
        return true;
    }
}
