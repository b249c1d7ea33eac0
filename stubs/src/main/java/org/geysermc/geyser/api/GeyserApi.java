// Stand-in for Geyser's API, written from what the plug-in calls; not the real library.
package org.geysermc.geyser.api;

/** Geyser's API; the plug-in only checks that the class loads. Whether Geyser runs is the server's plug-in list. */
public interface GeyserApi {
}
