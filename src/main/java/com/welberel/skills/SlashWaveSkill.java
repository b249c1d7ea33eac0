/*
 * Draws a 15-block slash from just below the player's eyes along the look direction and damages
 * living entities close to that line. Particles are placed every 0.2 blocks first; then each
 * nearby entity's position is projected onto the aim direction to test whether it lies ahead of
 * the player and near the line. Damage scales with the level number, while the name, cost,
 * cooldown and required level are constants that SkillManager reads before calling activate.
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
 * LEVEL 3-4 SKILL: Slash Wave
 * Sends a slash wave forward that damages all enemies in front
 * Laser-like, with trail particles
 */
public class SlashWaveSkill implements Skill {
    
    private final EffectManager effectManager;
    
    public SlashWaveSkill(EffectManager effectManager) {
        this.effectManager = effectManager;
    }
    
    @Override
    public String getName() {
        return "Slash Wave";
    }
    
    @Override
    public double getEnergyCost() {
        return 30.0;
    }
    
    @Override
    public long getCooldown() {
        return 5000;  // 5 seconds
    }
    
    @Override
    public AuraLevel getRequiredLevel() {
        return AuraLevel.LEVEL_3;
    }
    
    @Override
    public boolean activate(Player player, AuraLevel level) {
        // This point is the origin for both the particle line and the hit test, so moving it
        // shifts both together.
        Location start = player.getEyeLocation().subtract(0, 0.3, 0);
        Vector direction = start.getDirection().normalize();
        
        // Create slash wave particles (line of particles going forward)
        for (double i = 0.5; i < 15.0; i += 0.2) {
            // i runs from 0.5 to just under 15 in steps of 0.2, about 73 points, each cloned so
            // start and direction stay unchanged.
            Location point = start.clone().add(direction.clone().multiply(i));
            
            // Slash particle with aura color
            player.getWorld().spawnParticle(Particle.SWEEP_ATTACK, point, 1, 0, 0, 0, 0);
            player.getWorld().spawnParticle(Particle.DUST, point, 2, 0.1, 0.1, 0.1, 0, 
                new Particle.DustOptions(level.getEffect().getColor(), 1.5f));
            
            // Trail particles
            if (i % 1.0 < 0.2) {
                // The i % 1.0 < 0.2 test fires roughly once per block as i drifts: 0.9 fails, 1.1
                // gives 0.1 and passes, 1.3 fails.
                player.getWorld().spawnParticle(Particle.END_ROD, point, 1, 0.05, 0.05, 0.05, 0.02);
            }
        }
        
        // Sound
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1.5f, 0.5f);
        
        // Damage enemies in path (line AOE)
        double damage = level.getLevel() * 2.5;
        // The 15-block cube around start is only a coarse prefilter; damage here is level × 2.5,
        // e.g. 10 at level number 4.
        for (Entity entity : player.getWorld().getNearbyEntities(start, 15, 15, 15)) {
            if (entity instanceof LivingEntity target && !entity.equals(player)) {
                // Check if entity is ahead and within 2 blocks of the slash line
                Vector toEntity = entity.getLocation().toVector().subtract(start.toVector());
                // The projection is the entity's feet position measured along the aim, in blocks
                // ahead of start.
                double projection = toEntity.dot(direction);
                // Only entities between 0 and 15 blocks ahead pass, matching the particle line's
                // length.
                if (projection > 0 && projection < 15) {
                    Vector closestPoint = start.toVector().add(direction.clone().multiply(projection));
                    // Perpendicular distance from the line must be under 2 blocks: an entity 10
                    // ahead and 1.5 to the side is hit, one 2.5 to the side is not.
                    if (entity.getLocation().toVector().distance(closestPoint) < 2.0) {
                        target.damage(damage, player);
                        // Pushes the target along the slash at 1.5 speed, with setY replacing the
                        // vertical part by a fixed 0.4 so looking up or down does not change the
                        // lift.
                        target.setVelocity(direction.clone().multiply(1.5).setY(0.4));
                        effectManager.getParticleEffect().spawnHitEffect(target.getLocation(), level.getEffect().getColor());
                    }
                }
            }
        }
        
        // Always true, so SkillManager charges energy and cooldown even when nothing was hit.
        return true;
    }
}
