/*
 * Hub settings read from config.yml: a debug flag, the hub's own code name used as the source of
 * its messages, the listening port, and the DES pass that sub-servers must share.
 */
package com.briveno.core.config;

import com.briveno.core.annotation.HEEntity;
import com.briveno.core.annotation.HENode;

/**
 * Fields are bound to keys in config.yml.
 */
@HEEntity("config.yml")
public class HECobConfig {

    /**
     * Checked by HEThread to decide whether task errors print stack traces.
     */
    @HENode("debug") private boolean debug = false;

    /**
     * 本端在指挥网中的代号, 作为下达指令的来源
     */
    @HENode("name") private String name = "bungee";

    /**
     * 指挥网监听端口
     */
    @HENode("port") private int port = 25570;

    /**
     * DES 密钥, 与各子服相同
     */
    @HENode("pass") private String pass = "";

    public boolean isDebug() {
        return debug;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public String getPass() {
        return pass;
    }
}
