// Stand-in for the Bukkit API: only the members that the plug-ins call.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
}
