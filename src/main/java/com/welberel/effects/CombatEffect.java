/*
 * Supplies the combat math and sounds that EffectManager runs on sword hits, swings, skills, kills
 * and activation. Every tunable value is read from the AuraLevel passed in, either through its
 * AuraEffect (damage multiplier, knockback bonus, AOE radius) or through its numeric level. The
 * class holds no state besides one constant, so one instance serves all players. Methods that need
 * a world return early when the location has none.
 */
package com.welberel.effects;

import com.welberel.aura.AuraLevel;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Combat effects for aura attacks
 * Handles damage boosts, knockback, and AOE effects
 */
public class CombatEffect {
    
    // AOE damage percentage of main target damage
    private static final double AOE_DAMAGE_RATIO = 0.5;
    
    /**
     * Apply damage boost based on aura level
     * 
     * @param baseDamage The base damage before boost
     * @param level The player's aura level
     * @return The boosted damage
     */
    public double applyDamageBoost(double baseDamage, AuraLevel level) {
        // Plain multiplication: a base of 6 with a multiplier of 1.5 returns 9, and a multiplier
        // below 1 would lower the damage.
        double multiplier = level.getEffect().getDamageMultiplier();
        return baseDamage * multiplier;
    }
    
    /**
     * Apply knockback to target
     * 
     * @param attacker The attacking player
     * @param victim The target entity
     * @param level The player's aura level
     */
    public void applyKnockback(Player attacker, Entity victim, AuraLevel level) {
        double knockbackBonus = level.getEffect().getKnockbackBonus();
        // A bonus of zero or less skips knockback entirely and leaves the victim's velocity
        // untouched.
        if (knockbackBonus <= 0) return;
        
        // A unit vector from attacker to victim, so the push always points away from the attacker
        // whatever the distance between them. Its length is then scaled by the bonus. A victim at
        // the attacker's exact position has no direction and is only lifted.
        Vector direction = victim.getLocation().toVector()
                .subtract(attacker.getLocation().toVector());
        if (direction.length() > 0) {
            direction.normalize();
        }
        
        // Add upward component for satisfying knockback
        direction.setY(Math.max(direction.getY(), 0.2));
        
        // Apply knockback velocity
        victim.setVelocity(victim.getVelocity().add(direction.multiply(knockbackBonus)));
    }
    
    /**
     * Apply AOE damage to nearby entities
     * 
     * @param attacker The attacking player
     * @param target The main target (excluded from AOE)
     * @param center Center location of AOE
     * @param level The player's aura level
     * @param baseDamage Base damage (will be scaled by AOE_DAMAGE_RATIO)
     */
    public void applyAOEDamage(Player attacker, Entity target, Location center, 
                              AuraLevel level, double baseDamage) {
        // A radius of zero or less turns AOE off for that level.
        double radius = level.getEffect().getAoeRadius();
        if (radius <= 0) return;
        
        World world = center.getWorld();
        if (world == null) return;
        
        // Half the damage passed in. EffectManager passes the already boosted damage, so a hit
        // boosted to 9 deals 4.5 to each bystander.
        double aoeDamage = baseDamage * AOE_DAMAGE_RATIO;
        
        // Find nearby entities
        Collection<Entity> nearbyEntities = world.getNearbyEntities(center, radius, radius, radius);
        
        // getNearbyEntities searches a box with half-size radius on each axis, not a sphere, so
        // entities in the corners are reached beyond radius.
        for (Entity entity : nearbyEntities) {
            // Skip attacker and main target
            if (entity.equals(attacker) || entity.equals(target)) continue;
            
            // Only damage living entities
            if (!(entity instanceof LivingEntity)) continue;
            
            // The attacker is passed as the damage source, so these hits are credited to the
            // player.
            LivingEntity livingEntity = (LivingEntity) entity;
            
            // Deal damage
            livingEntity.damage(aoeDamage, attacker);
            
            // Apply slight knockback from AOE center
            Vector pushDirection = entity.getLocation().toVector()
                    .subtract(center.toVector())
                    .setY(0);
            // A bystander at the centre's x and z has no direction to be pushed in: only lifted.
            if (pushDirection.length() > 0) {
                pushDirection.normalize().multiply(0.5);
            }
            pushDirection.setY(0.2);
            // The push has a horizontal length of 0.5 and a fixed upward 0.2. It is added to the
            // entity's current velocity rather than replacing it.
            entity.setVelocity(entity.getVelocity().add(pushDirection));
        }
    }
    
    /**
     * Play combat sound effect
     * 
     * @param location Where to play the sound
     * @param level The aura level (affects pitch/volume)
     */
    public void playHitSound(Location location, AuraLevel level) {
        World world = location.getWorld();
        if (world == null) return;
        
        // Volume and pitch both rise by 0.05 per level: level 4 gives volume 0.7 and pitch 1.4.
        float volume = 0.5f + (level.getLevel() * 0.05f);
        float pitch = 1.2f + (level.getLevel() * 0.05f);
        
        world.playSound(location, Sound.ENTITY_PLAYER_ATTACK_SWEEP, volume, pitch);
    }
    
    /**
     * Play swing sound
     */
    public void playSwingSound(Location location) {
        World world = location.getWorld();
        if (world == null) return;
        
        // Fixed volume and pitch, so unlike the hit sound the swing sound does not change with
        // level.
        world.playSound(location, Sound.ENTITY_PLAYER_ATTACK_SWEEP, 0.7f, 1.5f);
        world.playSound(location, Sound.ITEM_TRIDENT_THROW, 0.4f, 1.8f);
    }
    
    /**
     * Play activation sound
     */
    public void playActivationSound(Player player) {
        // The sound is played through the world at the player's position, so nearby players hear
        // it too.
        Location location = player.getLocation();
        World world = location.getWorld();
        if (world == null) return;
        
        world.playSound(location, Sound.BLOCK_BEACON_ACTIVATE, 1.0f, 1.2f);
        world.playSound(location, Sound.ENTITY_ENDER_DRAGON_FLAP, 0.5f, 1.5f);
    }
    
    /**
     * Play skill use sound
     */
    public void playSkillSound(Location location, AuraLevel level) {
        World world = location.getWorld();
        if (world == null) return;
        
        world.playSound(location, Sound.ENTITY_WITHER_SHOOT, 0.6f, 1.5f);
        world.playSound(location, Sound.ITEM_TOTEM_USE, 0.3f, 1.8f);
    }
    
    /**
     * Play enemy killed sound
     */
    public void playKillSound(Location location) {
        World world = location.getWorld();
        if (world == null) return;
        
        world.playSound(location, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
    }
}
