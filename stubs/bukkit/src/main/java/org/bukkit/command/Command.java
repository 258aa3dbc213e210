// Stand-in for the Bukkit API: only the members that the plug-ins call.
package org.bukkit.command;

public class Command {
    private final String name;
    private final String usage;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    /** Shown to the sender, with <command> as the typed label, when the executor returns false. */
    public String getUsage() {
        return usage;
    }
}
