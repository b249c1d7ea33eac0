// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** A dropped item. */
public class Item {
    private final ItemStack itemStack;

    public Item(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
