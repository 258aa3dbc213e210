/*
 * Loads YAML configuration files from the plugin's data folder and maps them onto annotated
 * classes by reflection. The static get(plugin, file[, path]) methods build an instance and call
 * the private loader, which copies a bundled resource of the same relative name when the file is
 * missing. get(plugin, Class) reads the file named by the class's HEEntity, and then handleClass
 * creates the object and fills its fields from dotted keys. getBranch and handleClass call each
 * other to descend into nested objects, adding "name." to the key prefix at each level.
 */
package com.briveno.core.file;

import com.briveno.core.annotation.HEBranch;
import com.briveno.core.annotation.HEEntity;
import com.briveno.core.annotation.HENode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class HEConfig {

    private Plugin plugin;
    // 文件名
    private String file ;
    // 文件存放路径
    private String path ;
    public HEConfig(Plugin plugin , String file) {
        this.plugin = plugin;
        this.file  = file;
    }
    public HEConfig(Plugin plugin , String file , String path) {
        this.plugin = plugin;
        this.file  = file;
        this.path = path ;
    }
    /**
     * Returns null when the resolved file lies outside the base folder or the resource copy fails,
     * and otherwise parses the file. For example, path "commands" and file "a.yml" give the name
     * "commands/a.yml", which is used both on disk and as the resource name.
     */
    private Configuration get() throws IOException {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        String name = file ;
        if (path != null && !path.isEmpty()) {
            name = String.format("%s/%s", path, file);
            File folder = new File(plugin.getDataFolder(), path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        // This local shadows the field of the same name; from here on, file means the resolved
        // File.
        File file = new File(plugin.getDataFolder(), name);
        File base = (path != null && !path.isEmpty()) ? new File(plugin.getDataFolder(), path) : plugin.getDataFolder();
        // A file name such as "../x.yml" resolves outside base, so the method returns null instead
        // of reading or creating it.
        if (!isInside(base, file)) {
            return null;
        }
        if (!file.exists()) {
            // If the resource is not bundled, in is null and Files.copy throws, so the catch turns
            // that case into a null result.
            try (InputStream in = plugin.getResourceAsStream(name)) {
                Files.copy(in, file.toPath());
            } catch (Exception e) {
                return null;
            }
        }
        return ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
    }
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling such as ".../commands2" from passing the prefix
        // test for ".../commands".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }
    public static Configuration get(Plugin plugin , String file) throws IOException {
        return new HEConfig(plugin , file).get();
    }
    public static Configuration get(Plugin plugin , String file , String path) throws IOException {
        return new HEConfig(plugin , file , path).get();
    }
    /**
     * A class-level HENode("cob") gives the prefix "cob.", so a field HENode("port") reads
     * "cob.port".
     */
    public static <T> T get(Plugin plugin, Configuration config , Class<T> cs) throws Exception {
        String base = "";
        HENode node = cs.getAnnotation(HENode.class);
        if (node != null) {
            base = String.format("%s.", node.value());
        }
        return handleClass(plugin, config, base, cs);
    }

    public static <T> T get(Plugin plugin, Class<T> cs) throws Exception {
        HEEntity entity = cs.getAnnotation(HEEntity.class);
        if (entity == null) {
            return null;
        }
        String name = entity.value();
        String path = entity.path();
        Configuration config = get(plugin, name, path);
        if (config != null) {
            String base = "";
            HENode node = cs.getAnnotation(HENode.class);
            if (node != null) {
                base = String.format("%s.", node.value());
            }
            return handleClass(plugin, config, base, cs);
        } else {
            return null;
        }
    }
    /**
     * Needs a public no-argument constructor and sees only the fields declared on cs itself. When
     * a field has both annotations, HEBranch wins. For an HENode field, the value set by the
     * constructor or initializer is the default used when the key is absent.
     */
    private static <T> T handleClass(Plugin plugin,  Configuration config, String base, Class<T> cs) throws Exception {
        T object = cs.newInstance();
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            HEBranch branch = field.getAnnotation(HEBranch.class);
            if (branch != null && !branch.value().isEmpty()) {
                field.set(object, getBranch(plugin, config, String.format("%s%s.", base, branch.value()), field.getType()));
                continue;
            }
            HENode node = field.getAnnotation(HENode.class);
            if (node != null && !node.value().isEmpty()) {
                field.set(object, config.get(String.format("%s%s", base, node.value()), field.get(object)));
            }
        }
        return object;
    }
    /**
     * With base "cob." and a branch value of "db", the base arrives as "cob.db.". If the field's
     * type carries HENode("main"), it becomes "cob.db.main.".
     */
    private static <T> T getBranch(Plugin plugin, Configuration config, String base, Class<T> cs) throws Exception {
        HENode node;
        if ((node = cs.getAnnotation(HENode.class)) != null) {
            base = String.format("%s%s.", base, node.value());
        }
        return handleClass(plugin, config, base, cs);
    }


}
