// Stand-in for a BungeeCord proxy: no players connect. The API's own PluginManager loads and
// enables the plug-in jars in plugins/; an asynchronous scheduler runs their tasks; the servers
// come from the servers: section (name: host:port) of config.yml in the working folder; the
// console prints to standard output, and `end` typed on standard input disables the plug-ins.
package standin.proxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class StandInProxy extends ProxyServer {
    private final File root;
    private final Logger logger = Logger.getLogger("Proxy");
    private final PluginManager pluginManager;
    private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
    private final TaskScheduler scheduler = new StandInScheduler();
    private final CommandSender console = new StandInConsole();

    public StandInProxy(File root) throws IOException {
        this.root = root;
        ProxyServer.setInstance(this);
        this.pluginManager = new PluginManager(this);
        File file = new File(root, "config.yml");
        if (file.exists()) {
            Configuration section = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file)
                    .getSection("servers");
            for (String name : section.getKeys()) {
                // Each value is a plain host:port string here, where BungeeCord's config.yml gives
                // each server a map whose address key holds it.
                String[] address = section.getString(name).split(":");
                InetSocketAddress socket = new InetSocketAddress(address[0], Integer.parseInt(address[1]));
                servers.put(name, new StandInServerInfo(name, socket));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        StandInProxy proxy = new StandInProxy(new File("."));
        proxy.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!proxy.command(line)) {
                System.exit(0);
            }
        }
        // no console: the proxy runs until it is killed
        Thread.sleep(Long.MAX_VALUE);
    }

    public void start() {
        pluginManager.detectPlugins(getPluginsFolder());
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
        System.out.println("Done: stand-in proxy with servers " + servers.keySet() + "; type end to stop it");
    }

    /** Runs a typed console command; false once `end` has stopped the proxy. */
    public boolean command(String line) {
        if (line.trim().equalsIgnoreCase("end")) {
            stop();
            return false;
        }
        // Other lines, plug-in commands included, are only reported here, where BungeeCord passes
        // them to PluginManager.dispatchCommand.
        if (!line.trim().isEmpty()) {
            System.out.println("Unknown command: " + line.trim());
        }
        return true;
    }

    @Override
    public void stop() {
        stop("Proxy stopping");
    }

    @Override
    public void stop(String reason) {
        // The reason is only printed and only onDisable runs here, where BungeeCord also cancels
        // each plug-in's tasks and exits; main does the exit here with System.exit.
        System.out.println(reason);
        List<Plugin> plugins = new ArrayList<>(pluginManager.getPlugins());
        Collections.reverse(plugins);
        for (Plugin plugin : plugins) {
            System.out.println("Disabling " + plugin.getDescription().getName());
            try {
                plugin.onDisable();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getName() {
        // Fixed values here, where BungeeCord reports its own name and build version.
        return "StandInProxy";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public String getTranslation(String name, Object... args) {
        // The key and the arguments are echoed here, where BungeeCord formats a message from its
        // translation bundle.
        return name + " " + java.util.Arrays.toString(args);
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        return servers;
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        return servers.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return new File(root, "plugins");
    }

    @Override
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<String> getDisabledCommands() {
        return Collections.emptyList();
    }

    // What follows is not used by the plug-ins: players, channels and proxy settings.

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        // Throws here, where BungeeCord with no one connected gives an empty collection; the
        // player lookups and counts below also throw instead of giving null, empty or zero.
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getChannels() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getGameVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getProtocolVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getOnlineCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(String message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent... message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxyConfig getConfig() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String match) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Title createTitle() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Unsafe unsafe() {
        throw new UnsupportedOperationException();
    }
}
