// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.event;

/** A class whose @EventHandler methods receive events. */
public interface Listener {
}
