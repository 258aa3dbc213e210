/*
 * Builds an item for the running server version. From version 13 on, as HENms.getVersion reports
 * it, the modern Material name is used. Below that it uses the legacy name with amount 1 and the
 * legacy data value, e.g. PLAYER_HEAD becomes SKULL_ITEM with data 3. Material.valueOf throws if
 * the chosen name is not in the server's enum.
 */
package com.briveno.core.util;

import com.briveno.core.nms.HENms;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * 跨版本物品: 1.13 起的名称, 及 1.12 及以前的名称与数据值
 */
public enum Materials {
    PLAYER_HEAD("PLAYER_HEAD", "SKULL_ITEM", 3);

    private final String name;
    private final String legacyName;
    private final short legacyData;

    Materials(String name, String legacyName, int legacyData) {
        this.name = name;
        this.legacyName = legacyName;
        this.legacyData = (short) legacyData;
    }

    /**
     * 按当前服务端版本生成物品
     */
    public ItemStack parseItem() {
        if (HENms.getVersion() >= 13) {
            return new ItemStack(Material.valueOf(name));
        }
        return new ItemStack(Material.valueOf(legacyName), 1, legacyData);
    }
}
