// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;

/** An entity with health that takes damage and dies: a mob leaves the world, a player comes back. */
public class LivingEntity extends Entity {
    private final double maxHealth;
    private double health;
    private EntityDamageEvent lastDamageCause;
    private Player killer;

    public LivingEntity(UUID uniqueId, String name, Location location, double maxHealth) {
        super(uniqueId, name, location);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public double getHealth() {
        return health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public Player getKiller() {
        return killer;
    }

    /** Raises the damage event; unless it is cancelled its damage comes off the health. */
    public void damage(double amount, Entity source) {
        if (health <= 0) {
            return;
        }
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        lastDamageCause = event;
        if (source instanceof Player player) {
            killer = player;
        }
        health = Math.max(0, health - event.getDamage());
        if (health == 0) {
            Bukkit.getPluginManager().callEvent(new EntityDeathEvent(this));
            onDeath();
        }
    }

    protected void onDeath() {
        getWorld().getEntities().remove(this);
    }

    protected void heal() {
        health = maxHealth;
    }

    protected void heal(double amount) {
        health = Math.min(maxHealth, health + amount);
    }
}
