// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/** Something in the world with an id, a name, a position and a velocity. */
public class Entity {
    private final UUID uniqueId;
    private final String name;
    private Location location;
    private Vector velocity = new Vector();

    public Entity(UUID uniqueId, String name, Location location) {
        this.uniqueId = uniqueId;
        this.name = name;
        this.location = location.clone();
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    /** A copy: changing it does not move the entity. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    /** The entities in the box of the given half-sizes around this one, without itself. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>(getWorld().getNearbyEntities(location, x, y, z));
        nearby.remove(this);
        return nearby;
    }
}
