/*
 * Writes colored, prefixed messages to the server console or to a player through Bukkit. Each
 * instance fixes its prefix and debug flag at construction. The info, error and debug overloads
 * format the text and pass it to the two send methods, and only console output gets its brackets
 * recolored.
 */
package com.briveno.core.tools;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class HEConsole {


    public void sendToBackstage(String en, String zh, String version, boolean update){
        ArrayList<Object> backstageStr = new ArrayList<>();
        backstageStr.add(String.format("§c%s", en));
        backstageStr.add(String.format("§c%s", zh));
        backstageStr.add("");
        backstageStr.add("§a作者: §bExampleAuthor");
        backstageStr.add("§a创作: §bExampleCreator");
        backstageStr.add("§a官方网站: §bmc.example");
        backstageStr.add("§a官方交流群: §b123456789");
        backstageStr.add("");
        backstageStr.add(String.format("§a当前版本: §cv%s", version));
        backstageStr.add(String.format("§%s", update ? "c有新版本,请前往官网下载更新": "a已为最新版本，无需更新"));
        backstageStr.add("");
        backstageStr.add(String.format("§a%s部署完成", zh));
        Object[] params = backstageStr.toArray();
        // Index 0 gets the opening corner, the last index gets the closing corner and all others
        // get the middle tee; with the twelve lines built above, index 11 closes the box.
        for (int i = 0; i < params.length; i++)
            send(String.format("§7%s %s", (i == 0 ? "┍" : (i + 1) == params.length ? "┕" : "┝"), params[i]));
        backstageStr.clear();
    }



    private boolean debug = false;
    /**
     * Starts as the colored marker, and each constructor appends a space and the given text once.
     */
    private StringBuffer prefix = new StringBuffer("§b>");

    public HEConsole(String prefix) {
        this.prefix.append(" ").append(prefix);
    }

    public HEConsole(String prefix, boolean debug) {
        this.prefix.append(" ").append(prefix);
        this.debug = debug;
    }

    public void info(String format, Object... info){
        info(String.format(format, info));
    }

    public void info(Object log){
        send(String.format("%s %s", this.prefix, log));
    }

    public void info(Player player, String format, Object... info){
        info(player, String.format(format, info));
    }

    public void info(Player player, Object log){
        send(player, String.format("%s %s", this.prefix, log));
    }

    public void error(String format, Object... info){
        error(String.format(format, info));
    }

    public void error(Object error){
        send(prefix + " §4错误 §b" + error);
    }

    public void error(Player player, String format, Object... info){
        error(player, String.format(format, info));
    }

    public void error(Player player, Object error){
        send(player, prefix + " §4错误 §b" + error);
    }

    public void send(String log){
        // Recolors square brackets, so every console line, the banner included, shows bracketed
        // words in red.
        log = log.replace("[", "§4[§c");
        log = log.replace("]", "§4]§b");
        Bukkit.getConsoleSender().sendMessage(log);
    }

    public void send(Player player, String log){
        // Messages to a null or offline player are silently dropped.
        if (player != null && player.isOnline())
            player.sendMessage(log);
    }

    public void debug(Object debug){
        // Prints only when debug was enabled through the two-argument constructor.
        if (this.debug)
            send(prefix + " §d调试 §b" + debug);
    }

}
