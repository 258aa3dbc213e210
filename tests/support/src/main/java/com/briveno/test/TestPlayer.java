package com.briveno.test;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/** A player who keeps the messages sent to them. */
public class TestPlayer implements Player {
    public final List<String> messages = new ArrayList<>();
    private final boolean online;
    private final String permission;

    /** permission: the one permission the player has, or null for none */
    public TestPlayer(boolean online, String permission) {
        this.online = online;
        this.permission = permission;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public String getName() {
        return "Steve";
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return name.equals(permission);
    }
}
