// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.command;

import java.util.List;

/** Offers completions for the argument being typed (the last one). */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
