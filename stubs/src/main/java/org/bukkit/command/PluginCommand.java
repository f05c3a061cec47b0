// Stand-in for the Bukkit API's PluginCommand: a command from plugin.yml and its executor.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(final String usage) {
        super(usage);
    }

    public void setExecutor(final CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        // Null until set here; Bukkit defaults to the owning plug-in.
        return executor;
    }
}
