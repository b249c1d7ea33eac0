// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.plugin;

/** A plug-in the server enables and disables by name. */
public interface Plugin {
    String getName();

    void onEnable();

    void onDisable();
}
