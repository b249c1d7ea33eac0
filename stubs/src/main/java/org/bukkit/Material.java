// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit;

/** The item types the plug-in and the console name. */
public enum Material {
    AIR, STICK, WOODEN_SWORD, STONE_SWORD, IRON_SWORD, GOLDEN_SWORD, DIAMOND_SWORD, NETHERITE_SWORD
}
