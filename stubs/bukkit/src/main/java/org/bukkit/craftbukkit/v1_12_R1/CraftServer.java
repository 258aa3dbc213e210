// Stand-in for a Minecraft server (v1_12_R1): it loads the plug-in jars in plugins/, enables
// them, and runs console commands and main-thread tasks on one main thread. Its own commands are
// stop and say. No world is simulated.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Unlike CraftBukkit, this one object is also the scheduler and the console sender, so
 * getScheduler and getConsoleSender return it.
 */
public class CraftServer implements Server, BukkitScheduler, ConsoleCommandSender {
    private final File root;
    private final int port;
    private final PluginManager pluginManager = new PluginManager();
    private final CraftWorld world = new CraftWorld("world");
    private final BlockingQueue<Runnable> mainThread = new LinkedBlockingQueue<>();
    private final ExecutorService async = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger taskIds = new AtomicInteger();
    private volatile boolean running = true;

    /** Runs in the given folder; server.properties there may set server-port. */
    public CraftServer(File root) throws IOException {
        this.root = root;
        Properties properties = new Properties();
        File file = new File(root, "server.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
        this.port = Integer.parseInt(properties.getProperty("server-port", "25565").trim());
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."));
        server.start();
        Thread console = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    String command = line;
                    server.mainThread.add(() -> server.dispatchCommand(server, command));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        console.setDaemon(true);
        console.start();
        server.loop();
        System.exit(0);
    }

    /** Loads and enables the plug-ins in plugins/. */
    public void start() throws Exception {
        Bukkit.setServer(this);
        pluginManager.loadPlugins(new File(root, "plugins"));
        pluginManager.enablePlugins();
        System.out.println("Done: stand-in server on port " + port + "; type stop to stop it");
    }

    /** The main thread: runs console commands and main-thread tasks until the server stops. */
    public void loop() throws InterruptedException {
        while (running) {
            try {
                mainThread.take().run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        pluginManager.disablePlugins();
        running = false;
        mainThread.add(() -> { });
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        if (words[0].isEmpty()) {
            return false;
        }
        System.out.println(sender.getName() + " issued command: " + commandLine.trim());
        String label = words[0].toLowerCase();
        if (label.equals("stop")) {
            stop();
            return true;
        }
        if (label.equals("say")) {
            System.out.println("[Server] " + commandLine.trim().substring(3).trim());
            return true;
        }
        PluginCommand command = pluginManager.getCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command: " + label);
            return false;
        }
        // A disabled plug-in's command gets a message and false here, where Bukkit's PluginCommand
        // throws a CommandException instead.
        if (!command.getPlugin().isEnabled()) {
            sender.sendMessage("Cannot run " + label + ": " + command.getPlugin().getName() + " is disabled");
            return false;
        }
        // No permission check comes first, unlike Bukkit's PluginCommand, which tests the
        // command's permission before it runs the executor.
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (!command.getExecutor().onCommand(sender, command, label, args) && !command.getUsage().isEmpty()) {
            for (String line : command.getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return true;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return pluginManager.getCommand(name);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public World getWorld(String name) {
        // Only the one world named "world" is found, and every other name gives null.
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        mainThread.add(task);
        int id = taskIds.incrementAndGet();
        return () -> id;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        async.execute(task);
        int id = taskIds.incrementAndGet();
        return () -> id;
    }

    /** The console sender prints to standard output. */
    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
