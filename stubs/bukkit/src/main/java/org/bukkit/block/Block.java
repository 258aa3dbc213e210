// Stand-in for the Bukkit API: only the members that the plug-ins call.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    void setType(Material type);

    /** A snapshot: changes reach the block only through BlockState.update. */
    BlockState getState();
}
