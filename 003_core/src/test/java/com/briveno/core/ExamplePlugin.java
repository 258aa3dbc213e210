/*
 * Sample plugin for HECoreTest. onEnable binds settings.yml to Settings and lang/zh.yml to Lang
 * through HEConfig.get, keeps both in static fields that the test reads, and logs the title. A
 * mapping failure becomes an IllegalStateException, so enabling fails instead of running with null
 * settings.
 */
package com.briveno.core;

import com.briveno.core.annotation.HEBranch;
import com.briveno.core.annotation.HEEntity;
import com.briveno.core.annotation.HEMap;
import com.briveno.core.annotation.HENode;
import com.briveno.core.file.HEConfig;

import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/** A plug-in that builds on HECore, as in the README: it maps its files in onEnable. */
public class ExamplePlugin extends JavaPlugin {
    static Settings settings;
    static Lang lang;

    @Override
    public void onEnable() {
        try {
            settings = HEConfig.get(this, Settings.class);
            lang = HEConfig.get(this, Lang.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        HECore.getConsole().info("Example loaded [%s]", settings.title);
    }

    @HEEntity("settings.yml")
    public static class Settings {
        @HENode("title") String title;
        /**
         * The test expects this initial value to survive, because the file has no absent key.
         */
        @HENode("absent") String absent = "kept";
        @HEBranch("limits") Limits limits;
        /**
         * type is the binary name with $, the form Class.forName needs for a nested class.
         */
        @HEMap(value = "kits", type = "com.briveno.core.ExamplePlugin$Kit") Map<String, Kit> kits;
    }

    @HENode("max")
    public static class Limits {
        @HENode("size") int size;
    }

    public static class Kit {
        @HENode("name") String name;
        @HENode("amount") int amount;
    }

    @HEEntity(value = "zh.yml", path = "lang")
    public static class Lang {
        @HENode("greeting") String greeting;
    }
}
