// Stand-in for v1_12_R1 item meta: it keeps the item's NBT tag.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta, Cloneable {
    NBTTagCompound tag = new NBTTagCompound();

    public static CraftMetaItem of(Material type) {
        // Only SKULL_ITEM gets its own meta class here, where CraftBukkit has more, such as book
        // meta.
        return type == Material.SKULL_ITEM ? new CraftMetaSkull() : new CraftMetaItem();
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem meta = (CraftMetaItem) super.clone();
            meta.tag = tag.clone();
            return meta;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
