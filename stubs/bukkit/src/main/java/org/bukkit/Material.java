// Stand-in for the Bukkit API: only the members that the plug-ins call.
package org.bukkit;

public enum Material {
    AIR, STONE, SKULL, SKULL_ITEM
}
