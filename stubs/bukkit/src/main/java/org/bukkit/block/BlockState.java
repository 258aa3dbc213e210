// Stand-in for the Bukkit API: only the members that the plug-ins call.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;

public interface BlockState {
    World getWorld();

    Chunk getChunk();

    Material getType();

    byte getRawData();

    void setRawData(byte data);

    boolean update(boolean force, boolean applyPhysics);
}
