// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.potion;

/** The potion effect types the plug-in gives. */
public enum PotionEffectType {
    REGENERATION
}
