/*
 * Owns the command network's listening socket. The constructor prepares an accept loop inside an
 * HEThread, and start sets running before running that loop. Each accepted socket becomes an
 * HECobClient that shares this server's client manager, config and plugin. stop clears running,
 * closes every client and then the listening socket. Closing the socket makes a blocked accept
 * throw "socket closed", which the loop's handler does not report.
 */
package com.briveno.core.modular.cob.session;

import com.briveno.core.HECore;
import com.briveno.core.config.HECobConfig;
import com.briveno.core.manage.HECobClientManage;
import com.briveno.core.tools.HEThread;

import java.net.ServerSocket;

public class HECobServer {
    private HECore plugin ;
    private ServerSocket server;
    private HEThread serverThread ;
    private HECobClientManage clientManage ;
    private HECobConfig config ;
    // 是否正在运行
    private boolean running = false ;
    public HECobServer(HECore plugin , HECobConfig config) {
        this.plugin = plugin ;
        this.config = config ;
        this.clientManage = new HECobClientManage();
        this.serverThread = new HEThread((thread, error) -> {
            try {
                this.server = new ServerSocket(config.getPort());
                // running is checked only between accepts, so clearing it does not end a blocked
                // accept; stop closes the socket for that.
                while (this.running) {
                    new HECobClient(this, server.accept());
                }
            } catch (Exception e) {
                if (!e.getMessage().equalsIgnoreCase("socket closed")) {
                    if (HECore.getConfig().isDebug()) {
                        e.printStackTrace();
                    }
                    HECore.getConsole().error("无法建立 地狱指挥网 error:[§e%s]", e.getMessage());
                }
            }
        }, plugin);
    }
    public void start() {
        this.running = true ;
        this.serverThread.run();
    }
    /**
     * Clients are closed before the listener. The "stopped" message is logged only when one of
     * these closes throws.
     */
    public void stop() {
        this.running = false ;
        try {
            this.clientManage.close();
            this.server.close();
        } catch (Exception e ) {
            HECore.getConsole().info("已停止指挥网");
        }
    }

    public HECobClientManage getClientManage() {
        return clientManage;
    }

    public HECore getPlugin() {
        return plugin;
    }

    public HECobConfig getConfig() {
        return config;
    }

    public boolean isRunning() {
        return running;
    }
}
