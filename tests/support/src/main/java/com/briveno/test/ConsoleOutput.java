package com.briveno.test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Keeps what the servers under test print to standard output. */
public final class ConsoleOutput {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static boolean capturing;

    private ConsoleOutput() {
    }

    /** From now on standard output is also kept here. */
    public static synchronized void capture() {
        if (capturing) {
            return;
        }
        capturing = true;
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
        }, true, StandardCharsets.UTF_8));
    }

    public static String text() {
        synchronized (OUT) {
            return OUT.toString(StandardCharsets.UTF_8);
        }
    }

    public static int count(String part) {
        return text().split(part, -1).length - 1;
    }

    /** Waits up to ten seconds for the text to be printed. */
    public static boolean await(String part) throws InterruptedException {
        for (int i = 0; i < 200 && !text().contains(part); i++) {
            Thread.sleep(50);
        }
        return text().contains(part);
    }
}
