/*
 * Reads and writes NBT tags on Bukkit items by reflection on version-specific server classes, and
 * turns an item into Base64 text and back. The static block resolves those classes once; an
 * instance holds an NMS copy of the item plus its tag compound, which set and the getters work on.
 * Changes reach a Bukkit item only when getItem writes the compound back and converts the copy.
 * toBase64 writes a one-element tag list to bytes, and base64ToItem reads that list and rebuilds
 * the item from its first compound.
 */
package com.briveno.core.nms;

import com.briveno.core.HECore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class HEItem {
    
    public static Class<?> CraftItemStackCS;
    public static Class<?> NBTBaseCS;
    public static Class<?> NBTTagListCS;
    public static Class<?> NBTReadLimiterCS;
    public static Class<?> NBTTagCompoundCS;
    public static Class<?> NBTCompressedStreamToolsCS;
    public static Class<?> NMSItemStackCS;
    
    static {
        // Failures are only logged, and HEMCSPackage.getClass returns null for missing classes, so
        // a null field shows up later as a failing reflective call.
        try {
            NBTTagCompoundCS = HEMCSPackage.MINECRAFT.getClass("NBTTagCompound");
            NBTBaseCS = HEMCSPackage.MINECRAFT.getClass("NBTBase");
            CraftItemStackCS = HEMCSPackage.CRAFTBUKKIT.getClass("inventory.CraftItemStack");
            NBTCompressedStreamToolsCS = HEMCSPackage.MINECRAFT.getClass("NBTCompressedStreamTools");
            NBTReadLimiterCS = HEMCSPackage.MINECRAFT.getClass("NBTReadLimiter");
            NMSItemStackCS = HEMCSPackage.MINECRAFT.getClass("ItemStack");
            NBTTagListCS = HEMCSPackage.MINECRAFT.getClass("NBTTagList");
        } catch (Exception e) {
            HECore.getConsole().debug(e.getMessage());
            if (HECore.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //                实例化部分
    //
    ///////////////////////////////////////////////////////////////////////////
    
    public ItemStack item;
    public Object nmsItem;
    public Object compound;
    
    public HEItem(ItemStack item) {
        this.item = item;
        nmsItem = HENms.invokeStaticMethod(CraftItemStackCS, "asNMSCopy", new ParamGroup(item, ItemStack.class));
        Object obj = HENms.invokeMethod(nmsItem, "hasTag");
        // If the copy failed, hasTag yields null; either way an item without a tag starts from a
        // new empty compound, which getItem later attaches.
        compound = (obj != null && (boolean)obj) ? HENms.invokeMethod(nmsItem, "getTag") : HENms.create(NBTTagCompoundCS);
    }
    
    public void set(String key, Object value) {
        // The tag class follows the runtime type: Integer, Double and Short get their numeric tags
        // with primitive constructor types, anything else takes the string tag, so it must be a
        // String. Example: set("level", 3) builds an int tag.
        Class<?> cs = HEMCSPackage.MINECRAFT.getClass("NBTTagString");
        Class<?> type = String.class;
        if (value.getClass().equals(Integer.class)) {
            cs = HEMCSPackage.MINECRAFT.getClass("NBTTagInt");
            type = int.class;
        }
        if (value.getClass().equals(Double.class)) {
            cs = HEMCSPackage.MINECRAFT.getClass("NBTTagDouble");
            type = double.class;
        }
        if (value.getClass().equals(Short.class)) {
            cs = HEMCSPackage.MINECRAFT.getClass("NBTTagShort");
            type = short.class;
        }
        Object nms = HENms.create(cs, new ParamGroup(value, type));
        HENms.invokeMethod(compound, "set", new ParamGroup(key), new ParamGroup(nms, NBTBaseCS));
    }
    
    public ItemStack getItem() {
        // Call after all set calls; the result is a new Bukkit copy, and the constructor's item
        // stays unchanged.
        HENms.invokeMethod(nmsItem, "setTag", new ParamGroup(compound, NBTTagCompoundCS));
        return (ItemStack)HENms.invokeStaticMethod(CraftItemStackCS, "asBukkitCopy", new ParamGroup(nmsItem));
    }
    
    public Object get(String key) {
        return HENms.invokeMethod(compound, "get", new ParamGroup(key));
    }
    
    public Integer getAsInt(String key) {
        // Getters read the working compound, so they see values from set before getItem; each
        // gives null if the reflective call fails.
        return (Integer)HENms.invokeMethod(compound, "getInt", new ParamGroup(key));
    }
    
    public String getAsString(String key) {
        return (String)HENms.invokeMethod(compound, "getString", new ParamGroup(key));
    }
    
    public Double getAsDouble(String key) {
        return (Double)HENms.invokeMethod(compound, "getDouble", new ParamGroup(key));
    }
    
    public Short getAsShort(String key) {
        return (Short)HENms.invokeMethod(compound, "getShort", new ParamGroup(key));
    }
    
    /**
     * @return Base64 string of the item, or null on failure
     */
    public String toBase64() {
        // Works from the constructor's item, not the compound, so values added through set are not
        // in the output.
        Object nmsItem = HENms.invokeStaticMethod(CraftItemStackCS, "asNMSCopy", new ParamGroup(item, ItemStack.class));
        if (nmsItem == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream(output);
        try {
            // Count becomes 1 and damage or data 0 on this copy only; above version 12 the setter
            // is setDamage, so 13 uses setDamage and 12 uses setData.
            nmsItem.getClass().getMethod("setCount", int.class).invoke(nmsItem, 1);
            if (HENms.getVersion() > 12) {
                nmsItem.getClass().getMethod("setDamage", int.class).invoke(nmsItem, 0);
            }else {
                nmsItem.getClass().getMethod("setData", int.class).invoke(nmsItem, 0);
            }
            // The saved compound goes into a one-element list because base64ToItem reads a list
            // and takes element 0.
            Object tagList = NBTTagListCS.getConstructor().newInstance();
            Object craftItem = CraftItemStackCS.getMethod("asCraftCopy", ItemStack.class).invoke(item, item);
            Object tag = NBTTagCompoundCS.getConstructor().newInstance();
            if (craftItem != null) {
                nmsItem.getClass().getMethod("save", NBTTagCompoundCS).invoke(nmsItem, tag);
            }
            tagList.getClass().getMethod("add", NBTBaseCS).invoke(tagList, tag);
            Method write = NBTCompressedStreamToolsCS.getDeclaredMethod("a", NBTBaseCS, DataOutput.class);
            write.setAccessible(true);
            write.invoke(null, tagList, dataOutput);
        } catch (Exception e) {
            HECore.getConsole().debug(e.getMessage());
            if (HECore.isDebug()) {
                e.printStackTrace();
            }
            return null;
        }
        // decodeLines in base64ToItem accepts the line breaks encodeLines inserts.
        return Base64Coder.encodeLines(output.toByteArray());
    }
    
    public static String toBase64(ItemStack item) {
        return new HEItem(item).toBase64();
    }
    
    /**
     * @param base64
     * @return ItemStack
     */
    public static ItemStack base64ToItem(String base64) {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(Base64Coder.decodeLines(base64));
            Method read = NBTCompressedStreamToolsCS.getDeclaredMethod("a", DataInput.class, int.class, NBTReadLimiterCS);
            read.setAccessible(true);
            Object limiter = NBTReadLimiterCS.getConstructor(long.class).newInstance(Long.MAX_VALUE);
            Object tagList = read.invoke(null, new DataInputStream(input), 0, limiter);
            // An empty list or an empty first compound gives null.
            if ((int)tagList.getClass().getMethod("size").invoke(tagList) <= 0) {
                return null;
            }
            Object tag = tagList.getClass().getMethod("get", int.class).invoke(tagList, 0);
            if ((boolean)tag.getClass().getMethod("isEmpty").invoke(tag)) {
                return null;
            }
            Object nmsItem;
            // From version 11 the NMS stack is built with its compound constructor, before that
            // with the static createStack; asCraftMirror then wraps it as the returned Bukkit
            // item.
            if (HENms.getVersion() >= 11) {
                Constructor<?> constructor = NMSItemStackCS.getConstructor(NBTTagCompoundCS);
                nmsItem = constructor.newInstance(tag);
                nmsItem = CraftItemStackCS.getMethod("asCraftMirror", NMSItemStackCS).invoke(nmsItem, nmsItem);
            }else {
                nmsItem = CraftItemStackCS.getMethod("asCraftMirror", NMSItemStackCS).invoke(tag, NMSItemStackCS.getMethod("createStack", NBTTagCompoundCS).invoke(tag, tag));
            }
            return (ItemStack) nmsItem;
        } catch (Exception e) {
            HECore.getConsole().debug(e.getMessage());
            if (HECore.isDebug()) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
