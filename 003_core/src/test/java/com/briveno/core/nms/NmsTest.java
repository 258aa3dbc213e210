/*
 * Starts the shared server directory once before all tests, since HEItem and HESkulls need a
 * running server and a loaded world. The tests then check typed tag storage and Base64 round trips
 * through HEItem, the cached skull items from HESkulls, and how setSkullBlock turns a tag map plus
 * a data byte into skull type, rotation, raw data, owner and game profile.
 */
package com.briveno.core.nms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.briveno.core.StandIn;
import com.briveno.core.nbt.tag.ByteTag;
import com.briveno.core.nbt.tag.CompoundTag;
import com.briveno.core.nbt.tag.ListTag;
import com.briveno.core.nbt.tag.StringTag;
import com.briveno.core.nbt.tag.Tag;
import com.briveno.core.tools.HESkulls;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Skull;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NmsTest {

    @BeforeAll
    static void start() throws Exception {
        StandIn.root();
    }

    @Test
    void itemTagsAndBase64RoundTrip() {
        HEItem item = new HEItem(new ItemStack(Material.STONE, 3, (short) 0));
        // A non-ASCII text value checks that strings survive being written into and read back from
        // the item.
        item.set("name", "剑");
        item.set("level", 7);
        item.set("speed", 1.5);
        item.set("slot", (short) 2);
        // Wrapping the stack from getItem in a fresh HEItem proves that set wrote into the stack
        // itself and did not only hold the values in the wrapper.
        HEItem copy = new HEItem(item.getItem());
        assertEquals("剑", copy.getAsString("name"));
        assertEquals(7, copy.getAsInt("level"));
        assertEquals(1.5, copy.getAsDouble("speed"));
        assertEquals((short) 2, copy.getAsShort("slot"));
        // The raw value from get must print as just 7, with no type marker.
        assertEquals("7", String.valueOf(copy.get("level")));

        // The round trip keeps the type and the tags, but the stack of 3 is expected back with
        // amount 1.
        ItemStack back = HEItem.base64ToItem(HEItem.toBase64(copy.item));
        assertEquals(Material.STONE, back.getType());
        assertEquals(1, back.getAmount());
        assertEquals(7, new HEItem(back).getAsInt("level"));
    }

    @Test
    void skullItemsCarryTheirTexture() {
        // Durability 3 marks a player head; asking again for the same texture must return the
        // identical object, so callers share one cached stack per texture.
        ItemStack skull = HESkulls.getSkull("texture-a");
        assertEquals(Material.SKULL_ITEM, skull.getType());
        assertEquals(3, skull.getDurability());
        assertEquals("texture-a", HESkulls.getTexture(skull));
        assertSame(skull, HESkulls.getSkull("texture-a"));
    }

    @Test
    void skullBlocksTakeTypeRotationOwnerAndProfileFromTags() throws Exception {
        // A random UUID ensures the profile id check cannot pass from an earlier run.
        String id = UUID.randomUUID().toString();
        // Value and Signature sit in a compound inside the textures list under Owner.Properties,
        // the layout a player skull keeps in its tag.
        Map<String, Tag> texture = Map.of("Value", new StringTag("texture-b"), "Signature", new StringTag("sig"));
        Map<String, Tag> owner = Map.of("Name", new StringTag("Alex"), "Id", new StringTag(id),
                "Properties", new CompoundTag(Map.of("textures", new ListTag(List.of(new CompoundTag(texture))))));
        Block block = Bukkit.getWorld("world").getBlockAt(1, 64, 1);
        block.setType(Material.SKULL);
        // SkullType 3 should give PLAYER, the fourth SkullType, and Rot 4 should give EAST, the
        // fifth BlockFace counting from NORTH; the last argument becomes raw data 1.
        HESkulls.setSkullBlock(block, Map.of("SkullType", new ByteTag((byte) 3), "Rot", new ByteTag((byte) 4),
                "Owner", new CompoundTag(owner)), (byte) 1);
        Skull skull = (Skull) block.getState();
        assertEquals(SkullType.PLAYER, skull.getSkullType());
        assertEquals(BlockFace.EAST, skull.getRotation());
        assertEquals(1, skull.getRawData());
        assertEquals("Alex", skull.getOwner());
        // Skull offers no getter for the profile, so it is read by reflection from the state's
        // profile field.
        Field field = skull.getClass().getDeclaredField("profile");
        field.setAccessible(true);
        GameProfile profile = (GameProfile) field.get(skull);
        assertEquals(id, profile.getId().toString());
        assertEquals("sig", profile.getProperties().get("textures").getSignature());

        // without block data the skull stands and the rotation comes from the tag
        HESkulls.setSkullBlock(block, Map.of("Rot", new ByteTag((byte) 8)), (byte) 0);
        // Rot 8 should give SOUTH, the ninth BlockFace; with no SkullType tag the type falls back
        // to SKELETON, the first SkullType, and block data 0 comes out as raw data 2.
        skull = (Skull) block.getState();
        assertEquals(BlockFace.SOUTH, skull.getRotation());
        assertEquals(SkullType.SKELETON, skull.getSkullType());
        assertEquals(2, skull.getRawData());

        Block stone = Bukkit.getWorld("world").getBlockAt(2, 64, 2);
        stone.setType(Material.STONE);
        // On a block that is not a skull, setSkullBlock is expected to leave both the type and the
        // raw data unchanged.
        HESkulls.setSkullBlock(stone, Map.of("SkullType", new ByteTag((byte) 3)), (byte) 1);
        assertEquals(Material.STONE, stone.getType());
        assertEquals(0, stone.getState().getRawData());
    }
}
