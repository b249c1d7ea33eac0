// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.command;

/** Whoever types a command: a player or the console. */
public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);
}
