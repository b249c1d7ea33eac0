// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** A command that a plug-in declares in plugin.yml and runs through its executor. */
public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String usage, String permission, Plugin owner) {
        super(usage, permission);
        this.owner = owner;
    }

    public Plugin getPlugin() {
        return owner;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return tabCompleter;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }
}
