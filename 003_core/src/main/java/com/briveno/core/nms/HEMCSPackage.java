/*
 * Loads server classes by simple name from the versioned server or CraftBukkit package, fixed from
 * HENms when the enum loads; missing classes are logged and yield null.
 */
package com.briveno.core.nms;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum HEMCSPackage {
    MINECRAFT("net.minecraft.server." + HENms.getServerVersion()), CRAFTBUKKIT("org.bukkit.craftbukkit." + HENms.getServerVersion());
    private String path;
    private HEMCSPackage(String path) {
        this.path = path;
    }
    
    

    public Class<?> getClass(String className) {
        try {
            return Class.forName(String.format("%s.%s", path, className));
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(HEMCSPackage.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
}
