// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.event.block;

/** What a player's click did. */
public enum Action {
    LEFT_CLICK_AIR, LEFT_CLICK_BLOCK, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
