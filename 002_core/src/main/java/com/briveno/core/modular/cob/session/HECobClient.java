/*
 * Serves one sub-server connection of the command network. handleClient reads one line at a time,
 * decrypts each line with the shared password, parses it as JSON and checks the required keys. It
 * then passes the message to handleCommand, which dispatches on type. "registry" records this
 * client in the server's manager. "run" forwards through runCommand to one named client or to all
 * of them. "group" replays the command lists in commands/<command>.yml. send is the single
 * outgoing path: it encrypts a JSON object and writes it as one line. The name field is
 * overwritten by every incoming message, and it is the key used for both registration and removal.
 */
package com.briveno.core.modular.cob.session;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.briveno.core.HECore;
import com.briveno.core.file.HEConfig;
import com.briveno.core.security.HEDes;
import com.briveno.core.tools.HERegex;
import com.briveno.core.tools.HEThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.config.Configuration;

public class HECobClient {
    private HECobServer server ;
    // 子服名
    private String name = "未知";
    private Socket socket;
    // 是否是BC子服
    private boolean bungee = false ;
    public HECobClient(HECobServer server, Socket socket) {
        this.server = server ;
        this.socket = socket;
        new HEThread((thread, error) -> {
            this.handleClient();
        }, server.getPlugin()).run();
    }
    /**
     * The loop ends only when readLine returns null or reading throws. Failures on a single line
     * are caught inside the loop, so one bad message does not drop the connection. The Throwable
     * branch catches decryption errors that are not Exceptions.
     */
    private void handleClient() {
        if (socket != null && socket.isConnected()) {
            try {
                BufferedReader br=new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String data ;
                while ((data=br.readLine())!=null) {
                    try {
                        data = HEDes.decrypt(data, server.getConfig().getPass());
                        JsonObject json = new Gson().fromJson(data, JsonObject.class);
                        // A missing key throws before name changes. handleCommand also reads
                        // content and delay, and a missing one of those raises a
                        // NullPointerException that the same catch reports.
                        List<String> keys = Arrays.asList("name", "type", "command", "to");
                        for (String key : keys) {
                            if (!json.has(key)) {
                                throw new Exception(String.format("键值[%s]不存在", key));
                            }
                        }
                        // Set before dispatch so that registration, replies and close all use the
                        // sender's latest name.
                        name = json.get("name").getAsString();
                        handleCommand(json);
                    } catch (Exception e) {
                        this.handleException(e);
                    } catch (Throwable e) {
                        if (HECore.getConfig().isDebug()) {
                            e.printStackTrace();
                        }
                        HECore.getConsole().error("指挥网数据解密失败");
                    }
                }
            } catch (Exception e) {
                this.handleException(e);
            }
        }
    }
    /**
     * delay counts 50 ms units: a delay of 20 waits 1000 ms before the dispatch.
     */
    public void handleCommand(JsonObject json) {
        String to =json.get("to").getAsString();
        String command = json.get("command").getAsString();
        String content = json.get("content").getAsString();
        String type = json.get("type").getAsString() ;
        int delay = json.get("delay").getAsInt() ;
        // 新起线程 用于延迟
        new HEThread((thread, error ) -> {
            try {
                if (delay > 0) {
                    Thread.sleep(delay * 50);
                }
                switch (type) {
                    case "registry":
                        // 注册子网
                        this.server.getClientManage().add(name, this);
                        // content carries the sub-server's own port, for example "25566", which is
                        // compared with each proxy server's address port.
                        if (HERegex.isInt(content)) {
                            server.getPlugin().getProxy().getServers().forEach((bungeeName ,server) -> {
                                if (server.getAddress().getPort() == Integer.parseInt(content)) {
                                    this.bungee = true;
                                }
                            });
                        }
                        // The acknowledgement goes back to this client, with from set to the
                        // network's configured name.
                        send(server.getConfig().getName(), name , "registry", "cob registry ok", "run registry");

                        HECore.getConsole().info("新子网加入 代号:[§e%s] BC子服:[%s] 服务器端口:[%s]", name , bungee ? "是" : "否" , content);
                        break;
                    case "run":
                        // 运行指令
                        this.runCommand(name, to, type, command, content);
                        break;
                    case "group":
                        // 运行某组指令
                        this.groupCommand(name, command, content);
                        break;
                    default:
                        HECore.getConsole().error("未知指令[%s]", type);
                        break;
                }
            } catch (Exception e) {
                this.handleException(e);
            }
        }, server.getPlugin()).run();

    }
    /**
     * A to value of "global", in any case, sends to every registered client whose socket reports
     * connected, which can include the sender. A named target that is unknown or disconnected is
     * skipped without a message.
     */
    public void runCommand(String from , String to , String type ,  String command , String content) {
        HECore.getConsole().info(String.format("接收到指令: 由[§e%s]下达给[§e%s]的指令[§e%s] 附带信息:[§e%s]", from, to, command, content));
        if (to.equalsIgnoreCase("global")) {
            // 群体
            this.server.getClientManage().getList().forEach((k, v) -> {
                if (v.getSocket().isConnected()) {
                    v.send(from , to , type , command , content);
                }
            });
        } else {
            // 个体
            HECobClient target = this.server.getClientManage().get(to);
            if (target != null && target.getSocket().isConnected()) {
                target.send(from, to , type , command , content);
            }
        }
    }
    /**
     * Each top-level key in the group file names a target client or "global", and its value is a
     * list of lines. For example, lobby: ["[run] say hi", "[delay] 20", "[run] list"] runs, waits
     * 1000 ms, then runs again. A missing file sends an "error" message back to the requester.
     */
    public void groupCommand(String  from , String command, String content) throws IOException {
        HECore.getConsole().info(String.format("接收到指令: 由[§e%s]下达的指令组[§e%s] 附带信息:[§e%s]", from, command, content));
        Configuration group = HEConfig.get(server.getPlugin(), String.format("%s.yml", command), "commands");
        if (group != null) {
            group.getKeys().forEach(name -> {
                List<String> commands = group.getStringList(name);
                if (name.equalsIgnoreCase("global")) {
                    this.server.getClientManage().getList().forEach((s, client) -> {
                        this.handleGroup(from, client, commands);
                    });
                } else {
                    // For a name with no registered client, the lines go through the String
                    // overload. There, runCommand looks the name up again and logs each command.
                    new HEThread((thread, error) -> {
                        HECobClient client = this.server.getClientManage().get(name);
                        if (client != null) {
                            this.handleGroup(from, client, commands);
                        } else {
                            this.handleGroup(from, name , commands);
                        }
                    }, server.getPlugin()).run();
                }
            });
        } else {
            String error = String.format("运行指令组失败, 由于BC插件配置[commands]目录下没有[%s.yml]配置文件", command);
            send(server.getConfig().getName(), name , "error", error, "show error");
            HECore.getConsole().error("运行指令组失败, 由于[commands]目录下没有[%s.yml]配置文件", command);
        }
    }
    /**
     * Each "[run] " line is resolved through runCommand, so the target is looked up per line.
     * "[delay] n" sleeps n×50 ms on the current thread before the next line. Other lines are
     * ignored. replace removes every occurrence of the prefix, not only the leading one.
     */
    public void handleGroup(String from , String to , List<String> commands) {
        commands.forEach(command -> {
            if (command.startsWith("[run] ")) {
                this.runCommand(from , to , "run" , command.replace("[run] " , "") , "run command");
            } else if (command.startsWith("[delay] ")) {
                try {
                    Thread.sleep(Integer.parseInt(command.replace("[delay] ", "")) * 50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends straight to the given client under its current name, skipping runCommand's lookup and
     * log line.
     */
    public void handleGroup(String from , HECobClient client , List<String> commands) {
        String to = client.getName();
        commands.forEach(command -> {
            if (command.startsWith("[run] ")) {
                if (client.getSocket().isConnected()) {
                    client.send(from, to , "run" , command.replace("[run] " , "") , "run command");
                }
            } else if (command.startsWith("[delay] ")) {
                try {
                    Thread.sleep(Integer.parseInt(command.replace("[delay] ", "")) * 50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Line separators are stripped from the ciphertext because the receiver reads one readLine per
     * message. A new auto-flushing PrintWriter wraps the same socket stream on each call. A failed
     * send of type "error" is dropped without a log entry.
     */
    public void send(String from, String to , String type ,String command , String content) {
        try {
            JsonObject json = new JsonObject();
            json.addProperty("from", from);
            json.addProperty("to" , to);
            json.addProperty("type", type);
            json.addProperty("command" , command);
            json.addProperty("content" , content);
            String data = HEDes.encrypt(json.toString(), server.getConfig().getPass());
            PrintWriter pw=new PrintWriter(new OutputStreamWriter(socket.getOutputStream(),
                    StandardCharsets.UTF_8),true);
            pw.println(data.replace(System.lineSeparator() , ""));
            pw.flush();
        } catch (IOException e) {
            if (!type.equalsIgnoreCase("error")) {
                HECore.getConsole().error("由[§e%s]给[§e%s]的指令[§e%s]下达失败 error:[§e%s]", from, to, command, e.getMessage());
            }
        } catch (Throwable e) {
            if (HECore.getConfig().isDebug()) {
                e.printStackTrace();
            }
            HECore.getConsole().error("指挥网数据加密失败");

        }
    }

    /**
     * Removal from the manager runs even when the socket is null or closing it throws.
     */
    public void close() {
        if (this.socket != null) {
            try {
                if (socket.isConnected()) {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                    this.socket.close();
                }
            } catch (Exception e) {
                this.handleException(e);
            } finally {
                HECore.getConsole().info("已关闭子网[%s]" , name);
            }

        }
        this.server.getClientManage().remove(name);
    }
    /**
     * Messages from an already closed socket are ignored. "Connection reset" is logged as the
     * sub-server leaving. Anything else is logged, with a stack trace only in debug mode.
     */
    private void handleException(Exception e) {
        String message = e.getMessage();
        if ("Socket is closed".equalsIgnoreCase(message)) {
            return;
        }
        if ("Socket closed".equalsIgnoreCase(message)) {
            return;
        }
        if ("Connection reset".equals(message)) {
            HECore.getConsole().info("子服 §7[§e§l%s§7] §b脱离了地狱指挥网，坠入了深渊之中", this.name);
            return;
        }
        if (HECore.getConfig().isDebug()) {
            e.printStackTrace();
        }
        HECore.getConsole().error("子网通讯失败 error:[§e%s]", message);
    }
    public Socket getSocket() {
        return socket;
    }
    public String getName() {
        return name;
    }

}
