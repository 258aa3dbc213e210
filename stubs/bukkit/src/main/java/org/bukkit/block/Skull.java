// Stand-in for the Bukkit API: only the members that the plug-ins call.
package org.bukkit.block;

import org.bukkit.SkullType;

public interface Skull extends BlockState {
    String getOwner();

    boolean setOwner(String name);

    BlockFace getRotation();

    void setRotation(BlockFace rotation);

    SkullType getSkullType();

    void setSkullType(SkullType type);
}
