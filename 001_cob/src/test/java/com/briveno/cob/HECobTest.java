/*
 * Boots an in-process CraftServer with the HECore and HECob jars on port 25601 and plays the hub
 * itself. No listener exists on 25570 until the first test opens one, so the plugin starts
 * unconnected and has to reconnect. Order(1) creates hub and the first live session. The Order(2)
 * tests reuse that session: they read each encrypted line the plugin sends and answer with lines
 * built by send.
 */
package com.briveno.cob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveno.core.HECore;
import com.briveno.core.security.HEDes;
import com.briveno.test.ConsoleOutput;
import com.briveno.test.TestPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A stand-in server with HECore and HECob; the test plays the hub with a plain server socket. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HECobTest {
    static Path root;
    static ServerSocket hub;
    /**
     * Replaced on each accept, so after a reconnect read and send use the new connection.
     */
    static Socket session;
    static BufferedReader in;

    @BeforeAll
    static void start() throws Exception {
        // Capture starts before the server boots, so startup lines such as the failed first
        // connection can be asserted.
        ConsoleOutput.capture();
        root = Files.createTempDirectory("cob");
        Path plugins = Files.createDirectories(root.resolve("plugins"));
        for (Class<?> main : new Class<?>[]{HECore.class, HECob.class}) {
            Files.copy(Paths.get(main.getProtectionDomain().getCodeSource().getLocation().toURI()),
                    plugins.resolve(main.getSimpleName() + ".jar"));
        }
        // This is the port the plugin reports as content in its registration, asserted as 25601.
        Files.writeString(root.resolve("server.properties"), "server-port=25601\n");
        CraftServer server = new CraftServer(root.toFile());
        server.start();
        // loop blocks, so it runs on its own daemon thread, which does not keep the JVM alive once
        // the tests end.
        Thread main = new Thread(() -> {
            try {
                server.loop();
            } catch (InterruptedException ignored) {
                // the test ends
            }
        });
        main.setDaemon(true);
        main.start();
    }

    static void awaitOutput(String text) throws InterruptedException {
        assertTrue(ConsoleOutput.await(text), text);
    }

    /**
     * Waits up to the hub's 10 s accept timeout for the plugin to connect. It sets a 2 s read
     * timeout so a missing line fails instead of hanging. It then consumes the registration and
     * answers it, so the plugin logs that it joined.
     */
    static JsonObject accept() throws Throwable {
        session = hub.accept();
        session.setSoTimeout(2000);
        in = new BufferedReader(new InputStreamReader(session.getInputStream(), StandardCharsets.UTF_8));
        JsonObject registry = read();
        send("registry", "cob registry ok");
        return registry;
    }

    static JsonObject read() throws Throwable {
        return new Gson().fromJson(HEDes.decrypt(in.readLine(), "HECobNet"), JsonObject.class);
    }

    static void send(String type, String command) throws Throwable {
        // The JSON is concatenated by hand, so type and command must not contain quotes or
        // backslashes; from and to are fixed to bungee and lobby.
        String line = "{\"from\":\"bungee\",\"to\":\"lobby\",\"type\":\"" + type + "\",\"command\":\"" + command
                + "\",\"content\":\"run command\"}";
        new PrintWriter(session.getOutputStream(), true).println(HEDes.encrypt(line, "HECobNet"));
    }

    static void cob(String line) throws Throwable {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
    }

    @Test
    @Order(1)
    void startJoinsTheHubOnceItIsUpAndAgainAfterADrop() throws Throwable {
        assertTrue(Files.exists(root.resolve("plugins/HECob/config.yml")));
        assertTrue(ConsoleOutput.text().contains("地狱指挥网部署完成"));
        assertTrue(ConsoleOutput.text().contains("无法接入指挥网"));
        // Opening the hub now lets the plugin's retry loop, which tries every 3 s, get in within
        // the 10 s accept timeout.
        hub = new ServerSocket(25570);
        hub.setSoTimeout(10000);
        JsonObject registry = accept();
        assertEquals("lobby", registry.get("name").getAsString());
        assertEquals("registry", registry.get("type").getAsString());
        assertEquals("25601", registry.get("content").getAsString());
        awaitOutput("已成功接入指挥网");
        awaitOutput("已加入指挥网 代号:§4[§clobby§4]§b");

        // Closing this end makes the plugin's reader see end of stream. It logs the drop, refuses
        // sends while down and reconnects, and accept then picks up the new registration.
        session.close();
        awaitOutput("与指挥网断开连接");
        cob("cob send b run say lost");
        awaitOutput("未接入指挥网, 指令§4[§csay lost§4]§b无法下达");
        assertEquals("registry", accept().get("type").getAsString());
    }

    @Test
    @Order(2)
    void sendGoesToTheHubAndRelayedRunsAreDispatched() throws Throwable {
        // Everything after run is joined into the command, and with no delay clause the delay
        // field is 0.
        cob("cob send b run say hi there");
        JsonObject line = read();
        assertEquals("lobby", line.get("name").getAsString());
        assertEquals("run", line.get("type").getAsString());
        assertEquals("b", line.get("to").getAsString());
        assertEquals("say hi there", line.get("command").getAsString());
        assertEquals(0, line.get("delay").getAsInt());

        send("run", "say relayed");
        awaitOutput("CONSOLE issued command: say relayed");
    }

    @Test
    @Order(2)
    void sendWithDelayCarriesTheDelay() throws Throwable {
        cob("cob send global delay 20 run say later");
        JsonObject line = read();
        assertEquals("global", line.get("to").getAsString());
        assertEquals("say later", line.get("command").getAsString());
        assertEquals(20, line.get("delay").getAsInt());
    }

    @Test
    @Order(2)
    void groupIsSentAndAHubErrorIsShown() throws Throwable {
        cob("cob group start");
        JsonObject line = read();
        assertEquals("group", line.get("type").getAsString());
        assertEquals("start", line.get("command").getAsString());
        send("error", "no group start");
        awaitOutput("§4错误 §bno group start");
    }

    @Test
    @Order(2)
    void wrongFormsGetTheUsageAndNothingIsSent() throws Throwable {
        // Counts are taken first so output from earlier tests does not matter. Each of the seven
        // forms must add one usage line, including a non-numeric delay, a zero delay and one
        // beyond int range.
        int tips = ConsoleOutput.count("§c命令参数错误");
        for (String wrong : new String[]{"cob", "cob send b run", "cob send b delay x run say", "cob send b delay 0 run say",
                "cob send b delay 99999999999 run say", "cob group", "cob jump"}) {
            cob(wrong);
        }
        assertEquals(tips + 7, ConsoleOutput.count("§c命令参数错误"));
        int nested = ConsoleOutput.count("禁止套娃");
        // A relayed command that itself begins with cob, in any letter case, is refused as
        // nesting.
        cob("cob send b run cob send c run say loop");
        cob("cob send b delay 5 run COB GROUP start");
        assertEquals(nested + 2, ConsoleOutput.count("禁止套娃"));

        TestPlayer admin = new TestPlayer(true, "HECob.admin");
        Bukkit.dispatchCommand(admin, "cob send b");
        assertTrue(admin.messages.get(0).contains("§c命令参数错误"));
        assertTrue(admin.messages.contains("/cob group <配置的命令组>"));
        // The guest gets the group usage line first and three lines in all, while the admin's
        // first line is the argument error.
        TestPlayer guest = new TestPlayer(true, null);
        Bukkit.dispatchCommand(guest, "cob send b run say hi");
        assertEquals("/cob group <配置的命令组>", guest.messages.get(0));
        assertEquals(3, guest.messages.size());

        // A short timeout proves that none of the rejected commands reached the hub; the normal
        // timeout is restored afterwards.
        session.setSoTimeout(300);
        assertThrows(SocketTimeoutException.class, HECobTest::read);
        session.setSoTimeout(2000);
    }
}
