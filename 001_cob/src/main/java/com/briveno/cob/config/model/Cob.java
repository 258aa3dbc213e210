package com.briveno.cob.config.model;

import com.briveno.core.annotation.HENode;

/**
 * config.yml 中的 cob 节点
 */
public class Cob {

    /**
     * 本子服在指挥网中的代号
     */
    @HENode("name") private String name = "lobby";

    /**
     * 指挥网 (BC 端 HECore) 的地址与端口
     */
    @HENode("host") private String host = "localhost";

    @HENode("port") private int port = 25570;

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
