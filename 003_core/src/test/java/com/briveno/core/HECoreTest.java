/*
 * Checks HECore and the example plugin on the shared test server whose folder StandIn.root()
 * returns. It covers the copied config and the debug reload, the file mappings, and console
 * formatting for the console and for players.
 */
package com.briveno.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveno.core.file.HEConfig;
import com.briveno.core.listener.HEListener;
import com.briveno.core.tools.HEConsole;
import com.briveno.test.ConsoleOutput;
import com.briveno.test.TestPlayer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

class HECoreTest {

    @Test
    void startWritesConfigReadsDebugAndRegistersListener() throws Exception {
        Path config = StandIn.root().resolve("plugins/HECore/config.yml");
        assertEquals(new String(HECore.class.getResourceAsStream("/config.yml").readAllBytes(), "UTF-8"),
                Files.readString(config));
        assertFalse(HECore.isDebug());
        assertTrue(ConsoleOutput.text().contains("地狱核心部署完成"));
        JavaPlugin core = (JavaPlugin) Bukkit.getServer().getPluginManager().getPlugin("HECore");
        // The first listener registered for HECore must be an HEListener.
        assertTrue(Bukkit.getServer().getPluginManager().getListeners(core).get(0) instanceof HEListener);

        // Rewriting the file and re-enabling makes onEnable read it again, so debug turns on. The
        // second rewrite and restart turn it back off for the other tests.
        Files.writeString(config, "debug: true\n");
        core.setEnabled(false);
        core.setEnabled(true);
        assertTrue(HECore.isDebug());
        Files.writeString(config, "debug: false\n");
        core.setEnabled(false);
        core.setEnabled(true);
    }

    @Test
    void configMapsNodesBranchesMapsAndPathFiles() throws Exception {
        // Called with its result unused, before any plugin state is read.
        StandIn.root();
        ExamplePlugin.Settings settings = ExamplePlugin.settings;
        assertEquals("地狱", settings.title);
        // absent keeps its initial value because the file lacks that key, while limits and kits
        // come from the branch and map mappings.
        assertEquals("kept", settings.absent);
        assertEquals(5, settings.limits.size);
        assertEquals(64, settings.kits.get("arrow").amount);
        assertEquals("Blade", settings.kits.get("sword").name);
        assertEquals("你好", ExamplePlugin.lang.greeting);
        // Lang's path puts its file under lang/ in the plugin's folder.
        assertTrue(Files.exists(StandIn.root().resolve("plugins/Example/lang/zh.yml")));
        // a file the plug-in changed is read as it stands, not copied again
        Files.writeString(StandIn.root().resolve("plugins/Example/settings.yml"), "title: changed\n");
        JavaPlugin example = (JavaPlugin) Bukkit.getServer().getPluginManager().getPlugin("Example");
        assertEquals("changed", HEConfig.get(example, ExamplePlugin.Settings.class).title);
    }

    @Test
    void consoleHighlightsFormatsAndSendsToPlayers() throws Exception {
        StandIn.root();
        // The second constructor argument controls debug output. It is off here, so hidden five
        // prints nothing, while the instance built with true shows its line with the 调试 tag.
        HEConsole console = new HEConsole("测试", false);
        console.info("plain [one]");
        console.info("format %d [%s]", 2, "two");
        console.error("error [three]");
        console.error("error %s", "four");
        console.debug("hidden five");
        new HEConsole("测试", true).debug("shown six");
        String out = ConsoleOutput.text();
        // Brackets are coloured on the console, and the error form puts the 错误 tag right after the
        // prefix.
        assertTrue(out.contains("§b> 测试 plain §4[§cone§4]§b"));
        assertTrue(out.contains("§b> 测试 format 2 §4[§ctwo§4]§b"));
        assertTrue(out.contains("§b> 测试 §4错误 §berror §4[§cthree§4]§b"));
        assertTrue(out.contains("§b> 测试 §4错误 §berror four"));
        assertFalse(out.contains("hidden five"));
        assertTrue(out.contains("§b> 测试 §d调试 §bshown six"));

        TestPlayer online = new TestPlayer(true, null);
        TestPlayer offline = new TestPlayer(false, null);
        // Messages to players keep their brackets uncoloured, and an offline player receives
        // nothing.
        console.info(online, "hi %s [x]", "Steve");
        console.error(online, "bad");
        console.info(offline, "gone");
        assertEquals(List.of("§b> 测试 hi Steve [x]", "§b> 测试 §4错误 §bbad"), online.messages);
        assertTrue(offline.messages.isEmpty());
    }
}
