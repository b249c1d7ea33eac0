// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.event;

/** The order in which handlers run, first to last. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
