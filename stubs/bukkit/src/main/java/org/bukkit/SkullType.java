// Stand-in for the Bukkit API: only the members that the plug-ins call.
package org.bukkit;

public enum SkullType {
    SKELETON, WITHER, ZOMBIE, PLAYER, CREEPER
}
