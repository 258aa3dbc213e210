/*
 * Bukkit plugin entry point. On enable it stores itself in a static field, loads config.yml
 * through HEConfig, reads the debug flag, builds the shared HEConsole with that flag, logs a
 * start-up line and registers HEListener. Commands are passed on to HECommandEvent. The static
 * getters return null, or false for debug, until onEnable has run.
 */
package com.briveno.core;

import com.briveno.core.commands.HECommandEvent;
import com.briveno.core.file.HEConfig;
import com.briveno.core.listener.HEListener;
import com.briveno.core.tools.HEConsole;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class HECore extends JavaPlugin {

    private static HECore instance;

    private static HEConsole console;

    private static boolean debug = false;

    private FileConfiguration config;

    @Override
    public void onEnable() {
        instance = this;

        // 加载配置文件
        HEConfig config = new HEConfig(this, "config.yml");
        this.config = config.getConfig();
        // The current value, false, is the fallback, so a missing debug key leaves debug mode off.
        debug = this.config.getBoolean("debug", debug);

        // 加载终端并配置调试模式
        console = new HEConsole("地狱核心", debug);

        // 发送日志
        console.sendToBackstage("HECore", "地狱核心", "0.0.2", false);

        // 注册监听器
        instance.getServer().getPluginManager().registerEvents(new HEListener(), this);
    }

    @Override
    public void onDisable() {
        super.onDisable();
    }

    /**
     * 重写 Bukkit 命令处理
     * 交由命令解析类处理
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Bukkit treats a false result as an unhandled command and sends the command's usage text.
        return HECommandEvent.handle(sender, command, label, args);
    }

    public static HECore getInstance(){
        return instance;
    }

    /**
     * 获取是否为调试模式
     */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * 获取 HECore 终端
     */
    public static HEConsole getConsole() {
        return console;
    }

    /**
     * 获取 Config 配置文件
     */
    public FileConfiguration getConfig() {
        return config;
    }
}
