// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.inventory;

import org.bukkit.Material;

/** A player's inventory: only the main hand. */
public class PlayerInventory {
    private ItemStack mainHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = item;
    }
}
