// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.event;

/** An event that a listener can cancel. */
public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
