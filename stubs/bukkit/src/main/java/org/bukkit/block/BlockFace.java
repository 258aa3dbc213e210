// Stand-in for the Bukkit API: only the members that the plug-ins call.
package org.bukkit.block;

public enum BlockFace {
    NORTH, NORTH_NORTH_EAST, NORTH_EAST, EAST_NORTH_EAST,
    EAST, EAST_SOUTH_EAST, SOUTH_EAST, SOUTH_SOUTH_EAST,
    SOUTH, SOUTH_SOUTH_WEST, SOUTH_WEST, WEST_SOUTH_WEST,
    WEST, WEST_NORTH_WEST, NORTH_WEST, NORTH_NORTH_WEST
}
