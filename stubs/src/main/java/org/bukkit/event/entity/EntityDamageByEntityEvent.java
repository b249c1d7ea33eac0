// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** An entity is about to take damage from another. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee, double damage) {
        super(damagee, damage);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
