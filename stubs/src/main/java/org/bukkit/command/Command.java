// Stand-in for the Bukkit API's Command.
package org.bukkit.command;

public abstract class Command {
    private final String usage;

    /**
     * Built from usage text; Bukkit's Command takes a name.
     */
    protected Command(final String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }
}
