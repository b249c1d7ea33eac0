// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.block;

/** A block of the flat world: solid below y = 64, air above. */
public class Block {
    private final int y;

    public Block(int y) {
        this.y = y;
    }

    public boolean isPassable() {
        return y >= 64;
    }
}
