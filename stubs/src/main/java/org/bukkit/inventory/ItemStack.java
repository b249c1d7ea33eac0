// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.inventory;

import org.bukkit.Material;

/** A stack of one item type. */
public class ItemStack {
    private final Material type;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }
}
