/*
 * Dashes the caster up to 8 blocks horizontally along their facing, then damages and knocks back
 * living entities around the landing spot. activate asks findSafeLanding for a destination, draws
 * a particle trail toward it, teleports, then plays sounds, spawns particles and applies the area
 * hit. The landing burst and hit visuals come from EffectManager's particle effect. Energy cost,
 * cooldown and required level are fixed values returned by the Skill getters.
 */
package com.welberel.skills;

import com.welberel.aura.AuraLevel;
import com.welberel.effects.EffectManager;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Dash Strike Skill (Level 7)
 * 8 block teleport dash with AoE damage
 */
public class DashStrikeSkill implements Skill {
    
    private final EffectManager effectManager;
    
    public DashStrikeSkill(EffectManager effectManager) {
        this.effectManager = effectManager;
    }
    
    @Override
    public String getName() {
        return "Dash Strike";
    }
    
    @Override
    public double getEnergyCost() {
        return 45.0;
    }
    
    @Override
    public long getCooldown() {
        return 8000; // 8 seconds
    }
    
    @Override
    public AuraLevel getRequiredLevel() {
        return AuraLevel.LEVEL_7;
    }
    
    @Override
    public boolean activate(Player player, AuraLevel level) {
        Location origin = player.getLocation();
        Vector direction = origin.getDirection().clone();
        // Dropping the vertical part keeps looking up or down from shortening the dash or aiming
        // it into the ground; after normalizing, each loop step below moves exactly that many
        // blocks.
        direction.setY(0); // Keep horizontal movement
        direction.normalize();
        
        double dashDistance = 8.0;
        // Damage grows linearly with aura level: level 7 deals 21, level 8 deals 24.
        double damage = 3.0 * level.getLevel();
        double burstRadius = 3.0;
        
        // Calculate teleport destination
        Location destination = findSafeLanding(origin, direction, dashDistance);
        
        // Spawn particle trail from origin to destination
        double trailLength = origin.distance(destination);
        // Trail points sit 0.3 blocks apart on the horizontal line, one block above the origin's
        // height, so a full 8 block dash draws about 27 points. trailLength is the straight-line
        // distance, so a lower landing stretches the trail a little past the landing column.
        for (double i = 0; i < trailLength; i += 0.3) {
            Location point = origin.clone().add(direction.clone().multiply(i));
            point.setY(origin.getY() + 1);
            
            // End rod trail
            player.getWorld().spawnParticle(
                Particle.END_ROD,
                point,
                2, 0.1, 0.1, 0.1,
                0.03
            );
            
            // Colored trail
            player.getWorld().spawnParticle(
                Particle.DUST,
                point,
                1, 0.05, 0.05, 0.05,
                0,
                new Particle.DustOptions(level.getEffect().getColor(), 1.2f)
            );
        }
        
        // Teleport player
        destination.setYaw(origin.getYaw());
        // Facing is copied from the origin so the player keeps looking the same way after landing.
        destination.setPitch(origin.getPitch());
        player.teleport(destination);
        
        // Landing burst effect
        player.getWorld().playSound(origin, Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.2f);
        // The teleport sound plays where the player left and the explosion where they arrive.
        player.getWorld().playSound(destination, Sound.ENTITY_GENERIC_EXPLODE, 0.8f, 1.5f);
        
        player.getWorld().spawnParticle(
            Particle.END_ROD,
            destination.clone().add(0, 1, 0),
            30, 1.5, 1, 1.5,
            0.1
        );
        
        player.getWorld().spawnParticle(
            Particle.FLAME,
            destination.clone().add(0, 1, 0),
            20, 1, 0.5, 1,
            0.05
        );
        
        // Landing explosion
        effectManager.getParticleEffect().spawnBurstEffect(destination, level.getEffect().getColor(), burstRadius);
        
        // Damage entities in burst radius
        for (Entity entity : player.getWorld().getNearbyEntities(destination, burstRadius, burstRadius, burstRadius)) {
            // Only the caster is excluded by UUID; every other living entity, players included,
            // can be hit.
            if (entity instanceof LivingEntity target && !entity.getUniqueId().equals(player.getUniqueId())) {
                double distance = entity.getLocation().distance(destination);
                // getNearbyEntities covers a 6 by 6 by 6 box, and this check trims it to a sphere
                // of radius 3 measured to the entity's feet, so an entity near a box corner, about
                // 5.2 blocks out, is skipped.
                if (distance <= burstRadius) {
                    target.damage(damage, player);
                    
                    // Knockback away from impact
                    Vector knockback = target.getLocation().toVector()
                        .subtract(destination.toVector())
                        .setY(0);
                    // Horizontal push of 2.0 with a fixed upward 0.8; a target at the centre's x
                    // and z has no direction to be pushed in and is only lifted.
                    if (knockback.length() > 0) {
                        knockback.normalize().multiply(2.0);
                    }
                    target.setVelocity(knockback.setY(0.8));
                    
                    effectManager.getParticleEffect().spawnHitEffect(target.getLocation(), level.getEffect().getColor());
                }
            }
        }
        
        // Returns true on every path, so each call counts as a successful activation.
        return true;
    }
    
    /**
     * Find a safe landing position for teleport
     */
    private Location findSafeLanding(Location origin, Vector direction, double maxDistance) {
        // Starts at the origin, so if the first probe one block ahead is blocked the player stays
        // put, apart from settling down below.
        Location best = origin.clone();
        double baseY = origin.getY();
        
        // Probes every half block from 1 to 8 blocks out, 15 positions, keeping the farthest one
        // that is open and has ground beneath it.
        for (double i = 1.0; i <= maxDistance; i += 0.5) {
            Location check = origin.clone().add(
                direction.getX() * i,
                0,
                direction.getZ() * i
            );
            // Each probe stays at the caster's height, so the dash never climbs onto a raised
            // step.
            check.setY(baseY);
            
            // Check if position is safe (not in block, has solid ground)
            Block feetBlock = check.getBlock();
            Block headBlock = check.clone().add(0, 1, 0).getBlock();
            
            // The feet and head blocks must both be passable for the player to fit; the first
            // probe that fails ends the search, so the dash cannot go through a wall.
            if (feetBlock.isPassable() && headBlock.isPassable()) {
                // Check for ground within 4 blocks below
                boolean hasGround = false;
                // drop 0 to 3 checks the four blocks directly below; an open probe over a deeper
                // pit is not kept but does not end the search, so the dash can cross a gap and
                // land beyond it.
                for (int drop = 0; drop <= 3; drop++) {
                    Block below = check.clone().subtract(0, drop + 1, 0).getBlock();
                    if (!below.isPassable()) {
                        hasGround = true;
                        break;
                    }
                }
                
                if (hasGround) {
                    best = check.clone();
                }
            } else {
                break; // Hit a wall
            }
        }
        
        // Check downward for ground
        while (best.getY() > 0) {
            Block below = best.clone().subtract(0, 1, 0).getBlock();
            if (!below.isPassable()) {
                break;
            }
            best.subtract(0, 1, 0);
        }
        
        best.add(0, 0.1, 0); // Slightly above ground
        
        return best;
    }
}
