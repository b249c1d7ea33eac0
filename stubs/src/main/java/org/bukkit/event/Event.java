// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.event;

/** Something that happens on the server and is handed to the listeners. */
public abstract class Event {
}
