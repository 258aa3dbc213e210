/*
 * Builds and reads player-head items, and sets up placed skull blocks from tag maps. An item gets
 * its texture when a GameProfile is written into the meta's private profile field by reflection,
 * and textured heads are cached per texture string. For blocks, setSkullBlock looks up numeric
 * type and rotation tags in two static tables and reads the owner name, id and texture from a
 * nested Owner compound. It then applies these to the block state and pushes the update.
 */
package com.briveno.core.tools;

import com.briveno.core.nbt.tag.ByteTag;
import com.briveno.core.nbt.tag.CompoundTag;
import com.briveno.core.nbt.tag.ListTag;
import com.briveno.core.nbt.tag.StringTag;
import com.briveno.core.nbt.tag.Tag;
import com.briveno.core.util.Materials;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Skull;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class HESkulls {

    /**
     * ItemStack头颅 缓存
     */
    private static HashMap<String, ItemStack> skulls = new HashMap<>();

    /**
     * 使用ItemStack存储头颅 返回ItemStack头颅信息
     */
    public static ItemStack getSkull(String texture){
        // computeIfAbsent builds each texture's head once, and later calls return the same stored
        // ItemStack, so a change made by one caller is seen by every caller of that texture.
        return skulls.computeIfAbsent(texture, key -> setTexture(Materials.PLAYER_HEAD.parseItem(), texture));
    }


    private static ItemStack setTexture(ItemStack skull, String texture){
        // Random id and no name; only the textures property carries the appearance.
        GameProfile profile = new GameProfile(UUID.randomUUID(), null);
        try {
            SkullMeta meta = (SkullMeta) skull.getItemMeta();
            profile.getProperties().put("textures", new Property("textures", texture, null));
            // Looked up on the meta's runtime class; on failure the error is printed and the head
            // is returned, and cached, without a texture.
            Field field =meta.getClass().getDeclaredField("profile");
            field.setAccessible(true);
            field.set(meta, profile);
            skull.setItemMeta(meta);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return skull;
    }


    /**
     * Returns the value of the first textures property on the head's profile, or null when there
     * is no profile, no such property, or the reflective read fails.
     */
    public static String getTexture(ItemStack skull){
        ItemMeta meta = skull.getItemMeta();
        try {
            Field field =meta.getClass().getDeclaredField("profile");
            field.setAccessible(true);
            GameProfile profile = (GameProfile) field.get(meta);

            if(profile != null){
                for (Property prop : profile.getProperties().values()) {
                    if("textures".equals(prop.getName())){
                        return prop.getValue();
                    }
                }
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Skull type codes run from 0 to 4, and rotation codes from 0 to 15 step clockwise from north
     * in sixteenths of a turn, so 4 is east and 8 is south.
     */
    private static final Map<Integer, SkullType> skullTypeMap = new HashMap<>();
    private static final Map<Integer, BlockFace> skullRotationMap = new HashMap<>();

    static {

        // Create skull type map
        skullTypeMap.put(0, SkullType.SKELETON);
        skullTypeMap.put(1, SkullType.WITHER);
        skullTypeMap.put(2, SkullType.ZOMBIE);
        skullTypeMap.put(3, SkullType.PLAYER);
        skullTypeMap.put(4, SkullType.CREEPER);

        // Create skull rotation map
        skullRotationMap.put(0,  BlockFace.NORTH);
        skullRotationMap.put(1,  BlockFace.NORTH_NORTH_EAST);
        skullRotationMap.put(2,  BlockFace.NORTH_EAST);
        skullRotationMap.put(3,  BlockFace.EAST_NORTH_EAST);
        skullRotationMap.put(4,  BlockFace.EAST);
        skullRotationMap.put(5,  BlockFace.EAST_SOUTH_EAST);
        skullRotationMap.put(6,  BlockFace.SOUTH_EAST);
        skullRotationMap.put(7,  BlockFace.SOUTH_SOUTH_EAST);
        skullRotationMap.put(8,  BlockFace.SOUTH);
        skullRotationMap.put(9,  BlockFace.SOUTH_SOUTH_WEST);
        skullRotationMap.put(10, BlockFace.SOUTH_WEST);
        skullRotationMap.put(11, BlockFace.WEST_SOUTH_WEST);
        skullRotationMap.put(12, BlockFace.WEST);
        skullRotationMap.put(13, BlockFace.WEST_NORTH_WEST);
        skullRotationMap.put(14, BlockFace.NORTH_WEST);
        skullRotationMap.put(15, BlockFace.NORTH_NORTH_WEST);

    }


    /**
     * Does nothing unless the block's state is a Skull and tags is non-null. Without tags, the
     * defaults are a skeleton skull facing north with raw data 2.
     */
    public static void setSkullBlock(Block block, Map<String, Tag> tags, byte data){
        if (!(block.getState() instanceof Skull)) {
            return;
        }
        if(tags == null)
            return;

        Skull skull = (Skull) block.getState();

        // Set default values
        SkullType skullType = skullTypeMap.get(0);
        BlockFace blockFace = skullRotationMap.get(0);
        String ownerUUID = null;
        String ownerName = null;
        String skullTexture = null;
        String skullSignature = null;

        // SkullType
        if (tags.containsKey("SkullType")) {
            // The tag is cast to ByteTag, so a SkullType stored as any other tag type throws;
            // codes that are not in the table keep the default.
            int type = ((ByteTag) tags.get("SkullType")).getValue();
            if (skullTypeMap.containsKey(type)) {
                skullType = skullTypeMap.get(type);
            }
        }

        // Rotation
        // Check for data, otherwise use tag value
        int standing = 2;
        // Data from 1 to 5 becomes the raw block data, so 3 stays 3, while 0, negative values, or
        // 6 and above keep 2.
        if (data > 0 && data < 6) {
            standing = data;
            if (tags.containsKey("Rot")) {
                int rot = ((ByteTag) tags.get("Rot")).getValue();
                if (skullRotationMap.containsKey(standing)) {
                    blockFace = skullRotationMap.get(rot);
                }
            }
        } else if (tags.containsKey("Rot")) {
            int rot = ((ByteTag) tags.get("Rot")).getValue();
            if (skullRotationMap.containsKey(standing)) {
                blockFace = skullRotationMap.get(rot);
            }
        }

        // Owner tag
        if (skullType.equals(SkullType.PLAYER) && tags.containsKey("Owner")) {
            Map<String, Tag> owner = ((CompoundTag) tags.get("Owner")).getValue();

            if (owner.containsKey("Name")) ownerName = ((StringTag) owner.get("Name")).getValue();
            if (owner.containsKey("Id")) ownerUUID = ((StringTag) owner.get("Id")).getValue();

            if(owner.containsKey("Properties")) {
                Map<String, Tag> prop = ((CompoundTag) owner.get("Properties")).getValue();

                if(prop.containsKey("textures")) {
                    ListTag list = (ListTag) prop.get("textures");
                    if(list != null) {
                        // Only the first entry of the textures list is read.
                        Map<String, Tag> texture = ((CompoundTag) list.getValue().get(0)).getValue();

                        if(texture.containsKey("Value")) skullTexture = ((StringTag) texture.get("Value")).getValue();
                        if(texture.containsKey("Signature")) skullSignature = ((StringTag) texture.get("Signature")).getValue();
                    }
                }
            }
        }

        // A null name leaves the current owner as it is.
        if (ownerName != null) skull.setOwner(ownerName);
        skull.setRotation(blockFace);
        skull.setRawData((byte) standing);
        skull.setSkullType(skullType);

        if (skullTexture != null) {
            skull.getWorld().refreshChunk(skull.getChunk().getX(), skull.getChunk().getZ());

            // The Id string must parse as a UUID; without one, a random id is used.
            GameProfile profile = new GameProfile(ownerUUID == null ? UUID.randomUUID() : UUID.fromString(ownerUUID), ownerName);
            profile.getProperties().put("textures", new Property("textures", skullTexture, skullSignature));

            try {
                // Targets the block state's own class; on failure the stack trace is printed and
                // the block is still updated, without the texture.
                Field field = skull.getClass().getDeclaredField("profile");
                field.setAccessible(true);
                field.set(skull, profile);
            } catch(NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Forced, so the state is written even if the block type changed, and no physics update is
        // applied.
        skull.update(true, false);
    }




}
