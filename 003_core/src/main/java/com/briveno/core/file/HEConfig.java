/*
 * Loads a YAML file from the plugin's data folder, copying the bundled resource there first when
 * absent, and can fill an annotated class from it by reflection. The class-level get takes the
 * file from @HEEntity and a key prefix from @HENode, then handleClass creates an instance and
 * walks its declared fields. @HEBranch fields recurse under a longer prefix, @HENode fields read
 * one value, and @HEMap fields build a map of nested objects, one per child key.
 */
package com.briveno.core.file;

import com.briveno.core.annotation.HEBranch;
import com.briveno.core.annotation.HEEntity;
import com.briveno.core.annotation.HEMap;
import com.briveno.core.annotation.HENode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class HEConfig {

    private String path = null;
    private String name;
    private JavaPlugin instance;
    private FileConfiguration config;

    public HEConfig(JavaPlugin instance, String name) {
        this.instance = instance;
        this.name = name;
        init();
    }

    public HEConfig(JavaPlugin instance, String name, String path) {
        this.instance = instance;
        this.path = path;
        this.name = name;
        init();
    }

    /**
     * The same relative name is used for the data-folder file and the jar resource, so path "lang"
     * with name "en.yml" means lang/en.yml in both.
     */
    private void init() {
        String fileName = name;
        if (path != null && !path.equals("")) {
            fileName = String.format("%s/%s", path, name);
        }
        File configFile = new File(instance.getDataFolder(), fileName);
        // Copies only when missing and without replacing, so edits to the file on disk are kept.
        if (!configFile.exists()) {
            instance.saveResource(fileName, false);
        }
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public static FileConfiguration get(JavaPlugin instance, String name) {
        return new HEConfig(instance, name).getConfig();
    }

    public static FileConfiguration get(JavaPlugin instance, String name, String path) {
        return new HEConfig(instance, name, path).getConfig();
    }

    public static <T> T get(JavaPlugin plugin, Class<T> cs) throws Exception {
        HEEntity entity = cs.getAnnotation(HEEntity.class);
        if (entity == null) {
            return null;
        }
        String name = entity.value();
        String path = entity.path();
        return get(plugin, name, path, cs);
    }

    public static <T> T get(JavaPlugin plugin, String name, String path, Class<T> cs) throws Exception {
        FileConfiguration config = get(plugin, name, path);
        if (config == null) {
            return null;
        }
        String base = "";
        HENode node = cs.getAnnotation(HENode.class);
        // Example: @HENode("settings") on the class gives base "settings.", so a field node "port"
        // reads settings.port.
        if (node != null) {
            base = String.format("%s.", node.value());
        }
        return handleClass(plugin, config, base, cs);
    }

    private static <T> T handleClass(JavaPlugin plugin, FileConfiguration config, String base, Class<T> cs) throws Exception
    {
        // Needs an accessible no-argument constructor; only fields declared on this class are
        // visited, not inherited ones.
        T object = cs.newInstance();
        for (Field field : object.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            // 子结构转换
            HEBranch branch = field.getAnnotation(HEBranch.class);
            // Annotations are tried as branch, node, then map, and the first with a non-empty
            // value decides the field.
            if (branch != null && !branch.value().isEmpty()) {
                field.set(object, getBranch(plugin, config, String.format("%s%s.", base, branch.value()), field.getType()));
                continue;
            }
            // 基础类型转换
            HENode node = field.getAnnotation(HENode.class);
            if (node != null && !node.value().isEmpty()) {
                // The field's current value, such as its initializer, is the default for an absent
                // key; a stored value of another type makes field.set throw and ends the whole
                // load.
                field.set(object, config.get(String.format("%s%s", base, node.value()), field.get(object)));
                continue;
            }
            // 针对于Map的处理
            HEMap map = field.getAnnotation(HEMap.class);
            if (map != null && !map.value().isEmpty()) {
                MemorySection memory;
                // When the key is absent the field keeps its initial value.
                if ((memory = (MemorySection) config.get(String.format("%s%s", base, map.value()))) != null) {
                    // 这里要处理Map了，先收集所有节点
                    HashMap<String, Object> hash = new HashMap<>();
                    // Each child key becomes an instance of map.type() read under base.map.key.; a
                    // failed entry is printed and skipped, not fatal.
                    memory.getKeys(false).forEach((item) -> {
                        try {
                            Class<?> type = Class.forName(map.type());
                            hash.put(item, handleClass(plugin, config, String.format("%s%s.%s.", base, map.value(), item), type));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    });
                    field.set(object, hash);
                }
            }
        }
        return object;
    }

    private static <T> T getBranch(JavaPlugin plugin, FileConfiguration config, String base, Class<T> cs) throws Exception {
        HENode node;
        // Example: base "", branch "db" and @HENode("mysql") on the branch type give prefix
        // db.mysql.
        if ((node = cs.getAnnotation(HENode.class)) != null) {
            base = String.format("%s%s.", base, node.value());
        }
        return handleClass(plugin, config, base, cs);
    }
}
