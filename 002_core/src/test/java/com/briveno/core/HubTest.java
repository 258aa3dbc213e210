/*
 * Copies the built HECore jar, named by the hecore.jar property, into a temporary proxy folder
 * whose server list holds lobby at localhost:25566. It starts the proxy and plays sub-servers over
 * sockets to port 25570. HEDes is loaded through the plugin's own class loader and called by
 * reflection, so test lines are encrypted by the same code the hub uses. Tests without an order
 * may run in any sequence, but the shutdown test is ordered last because it stops the hub.
 */
package com.briveno.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveno.test.ConsoleOutput;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.proxy.StandInProxy;

/** Starts the stand-in proxy on HECore's built jar and plays sub-servers over plain sockets. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HubTest {
    /**
     * Used for every line except the one deliberately sent with a wrong key.
     */
    static final String PASS = "HECobNet";
    static StandInProxy proxy;
    static Path root;
    static Method encrypt;
    static Method decrypt;

    @BeforeAll
    static void start() throws Exception {
        ConsoleOutput.capture();
        root = Files.createTempDirectory("proxy");
        Files.copy(Paths.get(System.getProperty("hecore.jar")),
                Files.createDirectories(root.resolve("plugins")).resolve("HECore.jar"));
        Files.writeString(root.resolve("config.yml"), "servers:\n  lobby: localhost:25566\n");
        proxy = new StandInProxy(root.toFile());
        proxy.start();
        // Loaded from the class loader that loaded HECore, since the plugin's classes live there.
        Class<?> des = proxy.getPluginManager().getPlugin("HECore").getClass().getClassLoader()
                .loadClass("com.briveno.core.security.HEDes");
        encrypt = des.getMethod("encrypt", String.class, String.class);
        decrypt = des.getMethod("decrypt", String.class, String.class);
    }

    /** One sub-server's end of the wire. */
    static class Sub implements AutoCloseable {
        final String name;
        final Socket socket;
        final BufferedReader in;
        final PrintWriter out;

        /**
         * Registers on construction: it sends its port as registration content and requires the
         * hub's cob registry ok reply, so each Sub is live before the test uses it. The 3 s
         * timeout keeps a missing reply from hanging the test.
         */
        Sub(String name, int port) throws Exception {
            this.name = name;
            socket = new Socket("localhost", 25570);
            socket.setSoTimeout(3000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(socket.getOutputStream(), true);
            send("registry", "global", "registry", String.valueOf(port), 0);
            assertEquals("cob registry ok", read().get("command").getAsString());
        }

        void send(String type, String to, String command, String content, int delay) throws Exception {
            JsonObject json = new JsonObject();
            json.addProperty("name", name);
            json.addProperty("type", type);
            json.addProperty("command", command);
            json.addProperty("to", to);
            json.addProperty("content", content);
            json.addProperty("delay", delay);
            line(json.toString(), PASS);
        }

        /**
         * Encrypts raw text with any key, letting tests send malformed or wrongly keyed lines.
         */
        void line(String text, String pass) throws Exception {
            out.println(encrypt.invoke(null, text, pass));
        }

        JsonObject read() throws Exception {
            String line = in.readLine();
            // Null at end of stream, which the shutdown test uses to see that the hub closed its
            // session.
            return line == null ? null : new Gson().fromJson((String) decrypt.invoke(null, line, PASS), JsonObject.class);
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    static void awaitOutput(String text) throws InterruptedException {
        assertTrue(ConsoleOutput.await(text), text);
    }

    @Test
    void startWritesConfigAndListens() throws Exception {
        try (JarFile jar = new JarFile(System.getProperty("hecore.jar"))) {
            // The config written to the plugin folder must match the jar's config.yml exactly, and
            // the following connect proves the hub is listening.
            assertEquals(new String(jar.getInputStream(jar.getEntry("config.yml")).readAllBytes(), StandardCharsets.UTF_8),
                    Files.readString(root.resolve("plugins/HECore/config.yml")));
        }
        new Socket("localhost", 25570).close();
    }

    @Test
    void registryAnswersAndTellsProxyServers() throws Exception {
        // lobby registers with 25566, the port listed for lobby in the proxy config, so it is
        // logged as a proxy sub-server; other, with 30000, is not.
        try (Sub lobby = new Sub("lobby", 25566); Sub other = new Sub("other", 30000)) {
            awaitOutput("代号:§4[§c§elobby§4]§b BC子服:§4[§c是§4]§b 服务器端口:§4[§c25566§4]§b");
            awaitOutput("代号:§4[§c§eother§4]§b BC子服:§4[§c否§4]§b");
        }
    }

    @Test
    void runReachesTheNamedSubServerAfterItsDelayOrAllForGlobal() throws Exception {
        try (Sub a = new Sub("a", 1); Sub b = new Sub("b", 2)) {
            long start = System.currentTimeMillis();
            // Delay 10 must hold the message at least 500 ms, and the receiver sees the sender's
            // name in from.
            a.send("run", "b", "say hi", "run command", 10);
            JsonObject got = b.read();
            assertTrue(System.currentTimeMillis() - start >= 500);
            assertEquals("a", got.get("from").getAsString());
            assertEquals("run", got.get("type").getAsString());
            assertEquals("say hi", got.get("command").getAsString());
            // A global run reaches every session, the sender included; afterwards a must have
            // nothing more, so its 300 ms read times out.
            b.send("run", "global", "say all", "run command", 0);
            assertEquals("say all", a.read().get("command").getAsString());
            assertEquals("say all", b.read().get("command").getAsString());
            a.socket.setSoTimeout(300);
            assertThrows(SocketTimeoutException.class, a::read);
        }
    }

    @Test
    void groupSendsItsFileInOrderOrAnErrorWhenMissing() throws Exception {
        Files.createDirectories(root.resolve("plugins/HECore/commands"));
        // The group file maps a sub-server name, or global, to lines tagged [run] or [delay]. Here
        // d gets say one, a delay and say two, and every session gets say all.
        Files.writeString(root.resolve("plugins/HECore/commands/g.yml"),
                "d:\n  - '[run] say one'\n  - '[delay] 4'\n  - '[run] say two'\nglobal:\n  - '[run] say all'\n");
        try (Sub c = new Sub("c", 3); Sub d = new Sub("d", 4)) {
            c.send("group", "global", "g", "run command", 0);
            assertEquals("say all", c.read().get("command").getAsString());
            List<String> got = new ArrayList<>();
            // say all may land anywhere among d's three lines, so it is removed before checking
            // that say one precedes say two.
            for (int i = 0; i < 3; i++) {
                got.add(d.read().get("command").getAsString());
            }
            assertTrue(got.contains("say all"));
            got.remove("say all");
            assertEquals(List.of("say one", "say two"), got);

            // A missing group file is answered to the sender as an error naming none.yml and is
            // also logged on the hub.
            c.send("group", "global", "none", "run command", 0);
            JsonObject error = c.read();
            assertEquals("error", error.get("type").getAsString());
            assertTrue(error.get("command").getAsString().contains("none.yml"));
            awaitOutput("运行指令组失败, 由于§4[§ccommands§4]§b目录下没有§4[§cnone.yml§4]§b配置文件");
        }
    }

    @Test
    void badLinesAreLoggedAndTheSessionGoesOn() throws Exception {
        try (Sub e = new Sub("e", 5)) {
            // A wrong key and a line without to each log one communication failure, so the count
            // must rise by exactly two. An unknown type is logged, and a later run still arrives,
            // showing the session survived all three.
            int failures = ConsoleOutput.count("子网通讯失败");
            e.line("{\"name\":\"e\"}", "WrongKey");
            e.line("{\"name\":\"e\",\"type\":\"run\",\"command\":\"x\"}", PASS);
            awaitOutput("键值§4[§cto§4]§b不存在");
            assertEquals(failures + 2, ConsoleOutput.count("子网通讯失败"));
            e.send("jump", "e", "x", "run command", 0);
            awaitOutput("未知指令§4[§cjump§4]§b");
            e.send("run", "e", "say still here", "run command", 0);
            assertEquals("say still here", e.read().get("command").getAsString());
        }
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void endClosesSessionsAndTheServerSocket() throws Exception {
        try (Sub f = new Sub("f", 6)) {
            // end stops the proxy, and the hub closes f's session, so read returns null.
            proxy.command("end");
            assertNull(f.read());
            // the listening socket is released once its accepting thread has woken
            long until = System.currentTimeMillis() + 2000;
            // Connects every 20 ms for up to 2 s. The assertion passes only once a connect is
            // refused, because the listening socket can stay open until its accepting thread
            // wakes.
            assertThrows(IOException.class, () -> {
                while (System.currentTimeMillis() < until) {
                    new Socket("localhost", 25570).close();
                    Thread.sleep(20);
                }
            });
        }
    }
}
