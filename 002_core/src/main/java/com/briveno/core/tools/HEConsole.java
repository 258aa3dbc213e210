/*
 * Writes to the proxy console with a prefix of §b> plus the given name, and errors add a red 错误
 * tag. send colours every bracket pair, so info("端口:[%s]", 25570) under 地狱核心 prints §b> 地狱核心
 * 端口:§4[§c25570§4]§b.
 */
package com.briveno.core.tools;

import net.md_5.bungee.api.ProxyServer;

/**
 * 代理端终端
 */
public class HEConsole {

    private StringBuffer prefix = new StringBuffer("§b>");

    public HEConsole(String prefix) {
        this.prefix.append(" ").append(prefix);
    }

    public void info(String format, Object... info) {
        info(String.format(format, info));
    }

    public void info(Object log) {
        send(String.format("%s %s", this.prefix, log));
    }

    public void error(String format, Object... info) {
        error(String.format(format, info));
    }

    public void error(Object error) {
        send(prefix + " §4错误 §b" + error);
    }

    @SuppressWarnings("deprecation")
    public void send(String log) {
        log = log.replace("[", "§4[§c");
        log = log.replace("]", "§4]§b");
        ProxyServer.getInstance().getConsole().sendMessage(log);
    }
}
