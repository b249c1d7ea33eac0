/*
 * Hits every living entity within 4 blocks of a point half a block above the player's feet and
 * throws each one outward. Three concentric dust rings in the aura colour are drawn first, with
 * sweep particles on the inner ring. Then entities from a cubic query are filtered to a sphere,
 * damaged by level × 2, and given horizontal knockback away from the centre plus a fixed lift.
 * SkillManager reads the cost, cooldown and required level constants before it calls activate.
 */
package com.welberel.skills;

import com.welberel.aura.AuraLevel;
import com.welberel.effects.EffectManager;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * LEVEL 5-6 SKILL: Spin Attack
 * AOE devastating 360-degree slash with circular visual effects
 * Knockback enemies away from center
 */
public class SpinAttackSkill implements Skill {
    
    private final EffectManager effectManager;
    
    public SpinAttackSkill(EffectManager effectManager) {
        this.effectManager = effectManager;
    }
    
    @Override
    public String getName() {
        return "Spin Attack";
    }
    
    @Override
    public double getEnergyCost() {
        return 35.0;
    }
    
    @Override
    public long getCooldown() {
        return 6000;  // 6 seconds
    }
    
    @Override
    public AuraLevel getRequiredLevel() {
        return AuraLevel.LEVEL_5;
    }
    
    @Override
    public boolean activate(Player player, AuraLevel level) {
        Location center = player.getLocation().add(0, 0.5, 0);
        double radius = 4.0;
        double damage = level.getLevel() * 2.0;
        
        // Create spinning circular slash effect (multiple rings)
        for (int ring = 0; ring < 3; ring++) {
            // Rings sit at radius 1, 2.5 and 4, the last matching the damage radius; they have 24,
            // 36 and 48 points and rise 0.2, 0.5 and 0.8 above the centre.
            double ringRadius = 1.0 + (ring * 1.5);
            int points = 24 + (ring * 12);
            
            for (int i = 0; i < points; i++) {
                // Points are spaced evenly around the circle: 24 points give a 15° step, 48 points
                // give 7.5°.
                double angle = 2 * Math.PI / points * i;
                double x = ringRadius * Math.cos(angle);
                double z = ringRadius * Math.sin(angle);
                double y = 0.2 + (ring * 0.3);
                Location point = center.clone().add(x, y, z);
                
                // Ring particles in aura color
                player.getWorld().spawnParticle(Particle.DUST, point, 1, 0, 0, 0, 0,
                    new Particle.DustOptions(level.getEffect().getColor(), 1.5f));
                
                // Only the inner ring gets sweep particles, on every third point: 8 of its 24.
                if (ring == 0 && i % 3 == 0) {
                    player.getWorld().spawnParticle(Particle.SWEEP_ATTACK, point, 1, 0, 0, 0, 0);
                }
            }
        }
        
        // Center vortex particles
        player.getWorld().spawnParticle(Particle.END_ROD, center, 15, 2, 0.5, 2, 0.05);
        
        // Sound
        player.getWorld().playSound(center, Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.5f, 0.6f);
        // Both sounds are played at the centre rather than at the player's feet.
        player.getWorld().playSound(center, Sound.ENTITY_IRON_GOLEM_ATTACK, 0.8f, 1.2f);
        
        // Damage and knockback all nearby enemies
        for (Entity entity : player.getWorld().getNearbyEntities(center, radius, radius, radius)) {
            // The caster is excluded, so their own position inside the radius is never damaged or
            // knocked back.
            if (entity instanceof LivingEntity target && !entity.equals(player)) {
                // getNearbyEntities searches a cube, so this distance check trims it to a sphere:
                // an entity offset (3, 0, 3) from the centre is about 4.24 away and is skipped.
                // Distance uses the entity's feet against a centre raised 0.5.
                double distance = entity.getLocation().distance(center);
                if (distance <= radius) {
                    target.damage(damage, player);
                    
                    // Knockback away from center: 1.5 across (none at the centre's x and z), 0.5 up
                    Vector knockback = target.getLocation().toVector()
                        .subtract(center.toVector()).setY(0);
                    // The guard skips normalizing a zero-length vector, which would divide by
                    // zero.
                    if (knockback.length() > 0) {
                        knockback.normalize().multiply(1.5);
                    }
                    // setY replaces the flattened 0 with a fixed 0.5, e.g. a target 3 blocks east
                    // gets velocity (1.5, 0.5, 0).
                    target.setVelocity(knockback.setY(0.5));
                    
                    // Hit particles
                    effectManager.getParticleEffect().spawnHitEffect(target.getLocation(), level.getEffect().getColor());
                }
            }
        }
        
        // Always true, so energy and the shared cooldown are charged even when no entity was in
        // range.
        return true;
    }
}
