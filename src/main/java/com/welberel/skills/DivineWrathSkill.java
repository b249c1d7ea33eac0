/*
 * Strikes every living entity within 10 blocks of the caster, except the caster, with a visual
 * lightning bolt, level-scaled damage and a knockback away from the caster. activate draws a
 * particle sphere and ring first through spawnDivineSphere and plays thunder, then walks the
 * nearby entities. A hit counter decides whether a closing burst, extra particles and a second
 * thunder follow. Shared hit and burst visuals come from EffectManager's particle effect.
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
 * Divine Wrath Skill (Level 9)
 * Lightning effects + Shockwave
 */
public class DivineWrathSkill implements Skill {
    
    private final EffectManager effectManager;
    
    public DivineWrathSkill(EffectManager effectManager) {
        this.effectManager = effectManager;
    }
    
    @Override
    public String getName() {
        return "Divine Wrath";
    }
    
    @Override
    public double getEnergyCost() {
        return 60.0;
    }
    
    @Override
    public long getCooldown() {
        return 12000; // 12 seconds
    }
    
    @Override
    public AuraLevel getRequiredLevel() {
        return AuraLevel.LEVEL_9;
    }
    
    @Override
    public boolean activate(Player player, AuraLevel level) {
        Location center = player.getLocation();
        double radius = 10.0;
        // Damage grows linearly with level; at level 9 each target takes 36.
        double damage = 4.0 * level.getLevel();
        // Counts targets inside the sphere; it is used only to decide on the closing flourish.
        int targetsHit = 0;
        
        // Create sphere effect
        spawnDivineSphere(player, level, center);
        
        // Play dramatic sound
        player.getWorld().playSound(center, Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 1.5f, 0.8f);
        player.getWorld().playSound(center, Sound.ENTITY_LIGHTNING_BOLT_IMPACT, 1.0f, 1.0f);
        
        // Strike all enemies in radius with lightning
        for (Entity entity : player.getWorld().getNearbyEntities(center, radius, radius, radius)) {
            // Only the caster is excluded by UUID; other players in range are hit too.
            if (entity instanceof LivingEntity target && !entity.getUniqueId().equals(player.getUniqueId())) {
                double distance = entity.getLocation().distance(center);
                
                // The box query spans 20 blocks per side, and this check trims it to a sphere of
                // radius 10 measured to the entity's feet, so an entity near a box corner, about
                // 17.3 blocks out, is skipped.
                if (distance <= radius) {
                    Location targetLoc = target.getLocation();
                    
                    // Lightning visual (effect only, no actual strike)
                    player.getWorld().strikeLightningEffect(targetLoc);
                    
                    // Damage
                    target.damage(damage, player);
                    
                    // Knockback
                    Vector knockback = target.getLocation().toVector()
                        .subtract(center.toVector())
                        .setY(0);
                    // Horizontal push of 1.8 plus a fixed 0.7 upward; a target at the caster's x
                    // and z has no direction to be pushed in and is only lifted.
                    if (knockback.length() > 0) {
                        knockback.normalize().multiply(1.8);
                    }
                    target.setVelocity(knockback.setY(0.7));
                    
                    // Blue fire particles
                    player.getWorld().spawnParticle(
                        Particle.SOUL_FIRE_FLAME,
                        targetLoc.clone().add(0, 1, 0),
                        15, 0.3, 0.5, 0.3,
                        0.05
                    );
                    
                    // Hit effect
                    effectManager.getParticleEffect().spawnHitEffect(targetLoc, level.getEffect().getColor());
                    
                    targetsHit++;
                }
            }
        }
        
        // Central burst if targets were hit
        if (targetsHit > 0) {
            // The burst radius is a fixed 3.0, separate from the 10 block strike radius.
            effectManager.getParticleEffect().spawnBurstEffect(center, level.getEffect().getColor(), 3.0);
            
            // Additional visual flourish
            player.getWorld().spawnParticle(
                Particle.END_ROD,
                center.clone().add(0, 2, 0),
                40, 1.5, 1.5, 1.5,
                0.1
            );
            
            player.getWorld().playSound(center, Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 0.8f, 1.2f);
        }
        
        // Returns true even when no target was hit, so casting into empty space still counts as
        // activated.
        return true;
    }
    
    /**
     * Spawn divine sphere particle effect
     */
    private void spawnDivineSphere(Player player, AuraLevel level, Location center) {
        int points = 60;
        double sphereRadius = 2.0;
        
        for (int i = 0; i < points; i++) {
            // theta is uniform around the axis and phi = acos(2u - 1) for uniform u, which spreads
            // the 60 points evenly over the sphere's surface instead of bunching them at the
            // poles.
            double theta = Math.random() * 2 * Math.PI;
            double phi = Math.acos(2 * Math.random() - 1);
            
            double x = sphereRadius * Math.sin(phi) * Math.cos(theta);
            double y = sphereRadius * Math.sin(phi) * Math.sin(theta);
            double z = sphereRadius * Math.cos(phi);
            
            // The +1 lifts the sphere's centre one block above the caster's feet.
            Location point = center.clone().add(x, y + 1, z);
            
            player.getWorld().spawnParticle(
                Particle.DUST,
                point,
                1, 0, 0, 0,
                0,
                new Particle.DustOptions(level.getEffect().getColor(), 2.0f)
            );
            
            // Every third point (i = 0, 3, ..., 57), 20 in all, also gets an END_ROD particle.
            if (i % 3 == 0) {
                player.getWorld().spawnParticle(
                    Particle.END_ROD,
                    point,
                    1, 0, 0, 0,
                    0.02
                );
            }
        }
        
        // Ring at feet
        for (int i = 0; i < 36; i++) {
            // 36 points spaced 2π/36, or 10 degrees, apart on a circle of radius 3, 0.1 above the
            // caster's feet.
            double angle = (Math.PI * 2 / 36) * i;
            double x = 3.0 * Math.cos(angle);
            double z = 3.0 * Math.sin(angle);
            Location ringPoint = center.clone().add(x, 0.1, z);
            
            player.getWorld().spawnParticle(
                Particle.SOUL_FIRE_FLAME,
                ringPoint,
                1, 0, 0, 0,
                0
            );
        }
    }
}
