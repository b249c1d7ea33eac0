// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.inventory;

/** The hand an interaction is made with. */
public enum EquipmentSlot {
    HAND, OFF_HAND
}
