/*
 * Runs the plugin. On enable it loads config.yml into HECobConfig, builds the shared console,
 * opens an HECobClient, and registers itself as listener and as executor for /cob. onCommand
 * parses the "send" and "group" forms into a target, a type, the command text and a tick delay,
 * refuses nested cob commands, and hands the result to the client's handleSend. The console and
 * config sit in static fields behind static getters, so they are set only once onEnable has
 * reached those steps.
 */
package com.briveno.cob;

import com.briveno.cob.config.HECobConfig;
import com.briveno.cob.session.HECobClient;
import com.briveno.core.file.HEConfig;
import com.briveno.core.tools.HEConsole;
import com.briveno.core.tools.HERegex;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * 插件主类
 */
public class HECob extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Static so other classes can reach it through getConsole; it is null until onEnable builds
     * it.
     */
    private static HEConsole console;
    private static HECobConfig config;
    private HECobClient client;
    private static HECob instance;
    public static HECob getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Assigned first so getInstance already works while the rest of startup runs.
        instance = this;

        // A startup failure is printed and disables the plugin, as fields assigned after the
        // failing step stay unset.
        try {
            //生成配置文件
            saveDefaultConfig();
            // saveDefaultConfig writes config.yml only when it is missing, so reloading here makes
            // HEConfig map the file as it is on disk.
            reloadConfig();
            config = HEConfig.get(this, HECobConfig.class);
            // The console has to exist before the client is created, because the connection result
            // below is reported through it.
            console = new HEConsole("地狱指挥网", Objects.requireNonNull(config).isDebug());
            console.sendToBackstage(
                    "HECob",
                    "地狱指挥网",
                    "0.0.2",
                    false
            );
            // 启动
            client = new HECobClient();
            if (client.isConnected()) {
                console.info("已成功接入指挥网");
            }
            else {
                console.error("无法接入指挥网");
                // Only a failed first connection hands over to autoConnect; a connected client is
                // left as it is.
                client.autoConnect();
            }

            //事件
            getServer().getPluginManager().registerEvents(this,this);
            // getPluginCommand returns null when Cob is not declared in plugin.yml, and the
            // resulting exception falls into the catch below.
            Bukkit.getPluginCommand("Cob").setExecutor(this);

        }
        catch (Exception e) {
            e.printStackTrace();
            getServer().getPluginManager().disablePlugin(this);
        }
    }

    /**
     * 获取控制台
     * @return HEConsole
     */
    public static HEConsole getConsole() {
        return console;
    }

    /**
     * 获取配置
     * @return HECobConfig
     */
    public static HECobConfig getCobConfig() {
        return config;
    }


    /**
     * 命令处理
     * @param sender `CommandSender`
     * @param command `Command`
     * @param label `String`
     * @param args `String[]`
     * @return `boolean`
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("Cob")) {
            // Player stays null for console senders, and tips and nestingTips use that to choose
            // the output. Only players are checked for HECob.admin.
            Player player = null;
            if (sender instanceof Player) {
                player = (Player) sender;
                // Returning false makes Bukkit send the command's usage text instead of the tips
                // below.
                if (!player.hasPermission("HECob.admin")) {
                    return false;
                }
            }
            if (args.length > 0) {
                // The group form keeps the "global" target, since only send overwrites it.
                String to = "global", run;
                String type;
                int delay = 0;

                switch (args[0].toLowerCase()) {
                    case "send":
                        // Four arguments is the least a plain send can have: send, target, run and
                        // one command word.
                        if (args.length < 4)  {
                            tips(player);
                            return false;
                        }
                        int i = 4;
                        to = args[1];
                        // Example: "send global delay 20 run say hi" has 7 arguments, so delay is
                        // 20, type comes from args[4] and the command words start at args[5].
                        if (args[2].equalsIgnoreCase("delay")) {
                            if (args.length < 6 || !HERegex.isInt(args[3])) {
                                tips(player);
                                return false;
                            }
                            delay = Integer.parseInt(args[3]);
                        }
                        type = args[2];
                        // A delay of 0 or less leaves type as "delay", so the run check below
                        // rejects the command.
                        if (delay > 0) {
                            type = args[4];
                            i = 6;
                        }
                        if (!type.equalsIgnoreCase("run")) {
                            tips(player);
                            return false;
                        }
                        // i is one past the first command word, so the builder starts with args[i
                        // - 1]. For example, "send lobby run say hi" gives i = 4 and run "say hi".
                        StringBuilder sb = new StringBuilder(args[i - 1]);
                        for (; i < args.length; i++)
                            sb.append(" ").append(args[i]);
                        run = sb.toString();
                        break;
                    case "group":
                        type = "group";
                        // The group name alone becomes run, so the group form always sends with
                        // target "global" and delay 0.
                        if (args.length == 2)
                            run = args[1];
                        else {
                            tips(player);
                            return false;
                        }
                        break;
                    default:
                        tips(player);
                        return false;
                }
                // The text is lowercased before matching, so "COB SEND ..." is refused as well.
                if (run.toLowerCase().startsWith("cob send") || run.toLowerCase().startsWith("cob group")) {
                    nestingTips(player);
                    return false;
                }

                // Both forms pass the fixed label "run command" along with the parsed values.
                client.handleSend(to, type, run, "run command", delay);
                return true;
            }
            else {
                tips(player);
            }
        }
        return false;
    }

    /**
     * A null player means the sender was the console, so the usage lines go there instead of to a
     * player.
     */
    private void tips(Player player) {
        if (player == null) {
            console.error("§c命令参数错误,正确打开方式:");
            console.send("§b/cob group <配置的命令组>");
            console.send("§b/cob send <配置中的子服名称> run <运行的命令>");
            console.send("§b/cob send <配置中的子服名称/global> delay <延时时间 单位:tick> run <运行的命令>");
        }
        else {
            console.error(player, "§c命令参数错误,正确打开方式:");
            console.info(player, "§b/cob group <配置的命令组>");
            console.info(player, "§b/cob send <配置中的子服名称> run <运行的命令>");
            console.info(player, "§b/cob send <配置中的子服名称/global> delay <延时时间 单位:tick> run <运行的命令>");
        }
    }

    private void nestingTips(Player player) {
        if (player == null) {
            console.error("§c禁止套娃");
        }
        else {
            console.error(player, "§c禁止套娃");
        }
    }

    @Override
    public void onDisable() {
        super.onDisable();
    }

}
