package com.briveno.core;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

/** Starts the stand-in server once, with HECore's built jar and the example plug-in in plugins/. */
public final class StandIn {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static Path root;

    public static synchronized Path root() throws Exception {
        if (root == null) {
            PrintStream console = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    console.write(b, off, len);
                    synchronized (OUT) {
                        OUT.write(b, off, len);
                    }
                }
            }, true, "UTF-8"));
            root = Files.createTempDirectory("bukkit");
            Path plugins = Files.createDirectories(root.resolve("plugins"));
            Files.copy(Paths.get(HECore.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
                    plugins.resolve("HECore.jar"));
            Path example = Paths.get(StandIn.class.getResource("/example-plugin").toURI());
            try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(plugins.resolve("Example.jar")));
                 Stream<Path> files = Files.walk(example)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    jar.putNextEntry(new JarEntry(example.relativize(file).toString().replace('\\', '/')));
                    Files.copy(file, jar);
                }
            }
            CraftServer server = new CraftServer(root.toFile());
            server.start();
        }
        return root;
    }

    public static String output() {
        synchronized (OUT) {
            return new String(OUT.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
