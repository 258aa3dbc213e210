/*
 * Keeps one TCP line to the hub, where each message in either direction is a JSON object encrypted
 * with the configured pass and sent as one text line. The constructor connects once. connect
 * registers this server and hands the socket to an async reader. When that reader reaches end of
 * stream or an error, it starts autoConnect, which retries every RETRY ms until connected or the
 * plugin is disabled. connect and handleSend are synchronized on the instance, so a send never
 * writes through a writer that a reconnect is replacing.
 */
package com.briveno.cob.session;

import com.briveno.cob.HECob;
import com.briveno.core.security.HEDes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;

/**
 * 子服与指挥网的连接: 每行一条以 pass 加密的 JSON
 */
public class HECobClient {

    // 重连间隔 (毫秒)
    private static final long RETRY = 3000;

    /**
     * Volatile because isConnected is read from the retry task, the reader task and command
     * threads; a closed or null socket counts as disconnected.
     */
    private volatile Socket socket;
    private PrintWriter writer;

    /**
     * 连接指挥网并注册本服
     */
    public HECobClient() {
        connect();
    }

    private synchronized boolean connect() {
        try {
            Socket socket = new Socket(HECob.getCobConfig().getCob().getHost(), HECob.getCobConfig().getCob().getPort());
            writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            // The field is set only after the writer exists, so isConnected cannot report true
            // before handleSend is able to write.
            this.socket = socket;
            // The reader gets the local socket, so a stale reader keeps reading its own socket,
            // never a newer one. The registration that follows goes to global with type and
            // command registry and this server's port as content, e.g. 25601 in the tests.
            Bukkit.getScheduler().runTaskAsynchronously(HECob.getInstance(), () -> handleRead(socket));
            // 注册: 附带本服端口
            handleSend("global", "registry", "registry", String.valueOf(Bukkit.getPort()), 0);
            return true;
        } catch (IOException e) {
            HECob.getConsole().debug(e.getMessage());
            return false;
        }
    }

    public boolean isConnected() {
        Socket socket = this.socket;
        return socket != null && !socket.isClosed();
    }

    /**
     * 未接入时按固定间隔重连
     */
    public void autoConnect() {
        Bukkit.getScheduler().runTaskAsynchronously(HECob.getInstance(), () -> {
            // The sleep comes before each try, so after a drop the first reconnect is at least 3 s
            // later; an interrupt ends the loop.
            while (!isConnected() && HECob.getInstance().isEnabled()) {
                try {
                    Thread.sleep(RETRY);
                } catch (InterruptedException e) {
                    return;
                }
                if (connect()) {
                    HECob.getConsole().info("已成功接入指挥网");
                }
            }
        });
    }

    private void handleRead(Socket socket) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                handleLine(line);
            }
        } catch (IOException e) {
            HECob.getConsole().debug(e.getMessage());
        }
        // 关闭 reader 时 socket 已随之关闭
        if (HECob.getInstance().isEnabled()) {
            // Reached on end of stream or a read error; while the plugin is enabled the drop is
            // logged and retrying starts.
            HECob.getConsole().error("与指挥网断开连接");
            autoConnect();
        }
    }

    private void handleLine(String line) {
        JsonObject json;
        try {
            // Any failure in decrypting or parsing, such as a wrong pass, drops only this line and
            // the read loop goes on.
            json = new Gson().fromJson(HEDes.decrypt(line, HECob.getCobConfig().getPass()), JsonObject.class);
        } catch (Throwable e) {
            HECob.getConsole().error("指挥网数据解密失败");
            return;
        }
        String command = json.get("command").getAsString();
        switch (json.get("type").getAsString()) {
            case "run":
                // 在主线程运行指令
                Bukkit.getScheduler().runTask(HECob.getInstance(), () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command));
                break;
            case "registry":
                // to is this server's code as the hub knows it, and from is the hub's name.
                HECob.getConsole().info("已加入指挥网 代号:[%s] 指挥网:[%s]", json.get("to").getAsString(), json.get("from").getAsString());
                break;
            case "error":
                HECob.getConsole().error(command);
                break;
            default:
                break;
        }
    }

    /**
     * 向指挥网下达指令
     */
    public synchronized void handleSend(String to, String type, String command, String content, int delay) {
        if (!isConnected()) {
            HECob.getConsole().error("未接入指挥网, 指令[%s]无法下达", command);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("name", HECob.getCobConfig().getCob().getName());
        json.addProperty("type", type);
        json.addProperty("command", command);
        json.addProperty("to", to);
        json.addProperty("content", content);
        json.addProperty("delay", delay);
        try {
            // The writer flushes on println, so each message goes out at once; PrintWriter reports
            // no write errors, so this catch only sees encryption failures.
            writer.println(HEDes.encrypt(json.toString(), HECob.getCobConfig().getPass()));
        } catch (Throwable e) {
            HECob.getConsole().error("指挥网数据加密失败");
        }
    }
}
