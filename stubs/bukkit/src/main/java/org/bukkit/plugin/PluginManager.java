// Stand-in for the Bukkit API: loads, enables and disables the plug-in jars of a folder.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Map<String, Map<String, Object>> descriptions = new LinkedHashMap<>();
    private final Map<String, File> files = new HashMap<>();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Plugin, List<Listener>> listeners = new HashMap<>();
    private final List<PluginClassLoader> loaders = new ArrayList<>();

    /** Reads each jar's plugin.yml and loads the plug-ins, each after those it depends on. */
    public void loadPlugins(File directory) throws Exception {
        File[] jars = directory.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Arrays.sort(jars);
        for (File jar : jars) {
            try (JarFile file = new JarFile(jar)) {
                if (file.getEntry("plugin.yml") == null) {
                    continue;
                }
                try (InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
                    Map<String, Object> description = new Yaml().load(in);
                    // A later jar with the same name replaces an earlier one here, where Bukkit
                    // reports an ambiguous plug-in name instead.
                    descriptions.put(String.valueOf(description.get("name")), description);
                    files.put(String.valueOf(description.get("name")), jar);
                }
            }
        }
        for (String name : descriptions.keySet()) {
            load(name, directory);
        }
    }

    @SuppressWarnings("unchecked")
    private JavaPlugin load(String name, File directory) throws Exception {
        if (plugins.containsKey(name)) {
            return plugins.get(name);
        }
        Map<String, Object> description = descriptions.get(name);
        // A missing depend throws here and stops all loading, where Bukkit logs it and skips only
        // the plug-in that needs it.
        if (description == null) {
            throw new IllegalStateException("Missing plug-in: " + name);
        }
        // Only depend is read, so softdepend and loadbefore do not change the order.
        for (Object depend : (List<Object>) description.getOrDefault("depend", Collections.emptyList())) {
            load(String.valueOf(depend), directory);
        }
        PluginClassLoader loader = new PluginClassLoader(files.get(name), loaders);
        loaders.add(loader);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main")))
                .getDeclaredConstructor().newInstance();
        plugin.init(name, new File(directory, name), loader);
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>)
                description.getOrDefault("commands", Collections.emptyMap());
        // Only the name is registered here, without the plugin.yml aliases and the
        // plug-in-prefixed label that Bukkit adds.
        declared.forEach((command, values) -> commands.put(command.toLowerCase(), new PluginCommand(
                command, values == null ? "" : String.valueOf(values.getOrDefault("usage", "")), plugin)));
        plugins.put(name, plugin);
        return plugin;
    }

    /** Enables the loaded plug-ins in depend order. */
    public void enablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            System.out.println("[" + plugin.getName() + "] Enabling " + plugin.getName());
            try {
                plugin.setEnabled(true);
            } catch (Throwable e) {
                e.printStackTrace();
                plugin.setEnabled(false);
            }
        }
    }

    public void disablePlugins() {
        List<JavaPlugin> order = new ArrayList<>(plugins.values());
        Collections.reverse(order);
        for (JavaPlugin plugin : order) {
            try {
                disablePlugin(plugin);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void disablePlugin(Plugin plugin) {
        // Only the flag and onDisable change here, where Bukkit also cancels the plug-in's tasks
        // and unregisters its listeners.
        if (plugin.isEnabled()) {
            System.out.println("[" + plugin.getName() + "] Disabling " + plugin.getName());
            ((JavaPlugin) plugin).setEnabled(false);
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Accepted even for a disabled plug-in, where Bukkit throws IllegalPluginAccessException.
        listeners.computeIfAbsent(plugin, key -> new ArrayList<>()).add(listener);
    }

    /** What a plug-in registered; the stand-in fires no events. */
    public List<Listener> getListeners(Plugin plugin) {
        return listeners.getOrDefault(plugin, Collections.emptyList());
    }

    /** Looks in the server's class path, then in each loaded plug-in's jar in load order, its depends first. */
    private static class PluginClassLoader extends URLClassLoader {
        private final List<PluginClassLoader> loaders;

        PluginClassLoader(File jar, List<PluginClassLoader> loaders) throws IOException {
            super(new URL[]{jar.toURI().toURL()}, PluginManager.class.getClassLoader());
            this.loaders = loaders;
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            for (PluginClassLoader loader : loaders) {
                try {
                    Class<?> found = loader.findLoadedClass(name);
                    return found != null ? found : loader.findInJar(name);
                } catch (ClassNotFoundException ignored) {
                    // not in that plug-in
                }
            }
            throw new ClassNotFoundException(name);
        }

        private Class<?> findInJar(String name) throws ClassNotFoundException {
            return super.findClass(name);
        }
    }
}
