/*
 * Bungee plugin entry. onEnable loads HECobConfig, creates the console and starts the hub server
 * on the configured port. Config and console are kept in static fields that other classes read
 * through the getters. A failure is printed and leaves the later steps undone, so server may stay
 * null.
 */
package com.briveno.core;

import com.briveno.core.config.HECobConfig;
import com.briveno.core.file.HEConfig;
import com.briveno.core.modular.cob.session.HECobServer;
import com.briveno.core.tools.HEConsole;

import java.util.Objects;

import net.md_5.bungee.api.plugin.Plugin;

/**
 * BungeeCord 插件主类, 启动地狱指挥网
 */
public class HECore extends Plugin {

    private static HECobConfig config;

    private static HEConsole console;

    private HECobServer server;

    @Override
    public void onEnable() {
        try {
            // 加载配置文件
            config = HEConfig.get(this, HECobConfig.class);
            console = new HEConsole("地狱核心");
            // 启动指挥网
            server = new HECobServer(this, Objects.requireNonNull(config));
            server.start();
            console.info("地狱指挥网 端口:[%s]", config.getPort());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisable() {
        // Null when onEnable failed before the server was created.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * 获取配置
     */
    public static HECobConfig getConfig() {
        return config;
    }

    /**
     * 获取 HECore 终端
     */
    public static HEConsole getConsole() {
        return console;
    }
}
