// Stand-in for v1_12_R1 CraftItemStack: turns Bukkit item stacks into NMS ones and back, tag and all.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {

    private CraftItemStack(net.minecraft.server.v1_12_R1.ItemStack item) {
        super(Material.valueOf(item.getId()), item.getCount(), (short) item.getData());
        setItemMeta(meta(item));
    }

    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack item) {
        net.minecraft.server.v1_12_R1.ItemStack copy = new net.minecraft.server.v1_12_R1.ItemStack(
                item.getType().name(), item.getAmount(), item.getDurability());
        CraftMetaItem meta = (CraftMetaItem) item.getItemMeta();
        if (!meta.tag.isEmpty()) {
            copy.setTag(meta.tag);
        }
        return copy;
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack item) {
        return new CraftItemStack(item);
    }

    public static CraftItemStack asCraftCopy(ItemStack item) {
        return new CraftItemStack(asNMSCopy(item));
    }

    /**
     * Copies here, as asBukkitCopy does, where CraftBukkit's mirror wraps the given NMS stack so
     * that changes show in both.
     */
    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_12_R1.ItemStack item) {
        return new CraftItemStack(item);
    }

    private static CraftMetaItem meta(net.minecraft.server.v1_12_R1.ItemStack item) {
        CraftMetaItem meta = CraftMetaItem.of(Material.valueOf(item.getId()));
        if (item.hasTag()) {
            meta.tag = item.getTag().clone();
        }
        return meta;
    }
}
