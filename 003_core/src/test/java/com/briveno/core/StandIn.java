/*
 * On the first call, creates a temporary directory and copies whatever HECore's classes were
 * loaded from into plugins/HECore.jar. It then packs every regular file of the example-plugin test
 * resource into plugins/Example.jar, and builds and starts a CraftServer rooted there. Root is set
 * on that first call and the method is synchronized, so later or concurrent callers get the same
 * directory and start no second server.
 */
package com.briveno.core;

import com.briveno.test.ConsoleOutput;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

/** Starts the stand-in server once, with HECore's built jar and the example plug-in in plugins/. */
public final class StandIn {
    private static Path root;

    public static synchronized Path root() throws Exception {
        if (root == null) {
            ConsoleOutput.capture();
            root = Files.createTempDirectory("bukkit");
            Path plugins = Files.createDirectories(root.resolve("plugins"));
            Files.copy(Paths.get(HECore.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
                    plugins.resolve("HECore.jar"));
            Path example = Paths.get(StandIn.class.getResource("/example-plugin").toURI());
            try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(plugins.resolve("Example.jar")));
                 Stream<Path> files = Files.walk(example)) {
                // Casting the method reference to Iterable lets a plain for-each drive the stream,
                // because putNextEntry and Files.copy throw IOException, which a forEach lambda
                // could not throw.
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    // Entry names are relative to the resource folder, and backslashes become '/'
                    // because jar entry names must use forward slashes even where Path text uses
                    // '\'.
                    jar.putNextEntry(new JarEntry(example.relativize(file).toString().replace('\\', '/')));
                    Files.copy(file, jar);
                }
            }
            CraftServer server = new CraftServer(root.toFile());
            server.start();
        }
        return root;
    }

}
