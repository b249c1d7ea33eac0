/*
 * Ties aura state to visuals and combat. The constructor creates one ParticleEffect and one
 * CombatEffect, then at once starts a repeating task that draws rings around players whose aura is
 * active. The on* methods are entry points called with the player's AuraLevel; each combines
 * damage or knockback from CombatEffect with particles from ParticleEffect and a sound. onSwordHit
 * is the only one that returns a value: the damage meant for the main victim. shutdown cancels the
 * ring task that construction scheduled.
 */
package com.welberel.effects;

import com.welberel.WelberelAuraPlugin;
import com.welberel.aura.AuraLevel;
import com.welberel.aura.AuraManager;
import com.welberel.aura.AuraPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

/**
 * Main effect manager that coordinates all visual and combat effects.
 * Handles aura ring ticker, hit effects, and skill effects.
 */
public class EffectManager {
    
    private final WelberelAuraPlugin plugin;
    private final AuraManager auraManager;
    private final ParticleEffect particleEffect;
    private final CombatEffect combatEffect;
    
    /**
     * Handle to the repeating ring task, kept so shutdown can cancel it.
     */
    private BukkitTask auraRingTask;
    /**
     * At Bukkit's nominal 20 ticks per second, this redraws the rings twice a second.
     */
    private static final long RING_TICK_INTERVAL = 10; // Ticks between aura ring updates
    
    public EffectManager(WelberelAuraPlugin plugin, AuraManager auraManager) {
        this.plugin = plugin;
        this.auraManager = auraManager;
        this.particleEffect = new ParticleEffect();
        this.combatEffect = new CombatEffect();
        
        // Creating an EffectManager is enough to start ring drawing, and each instance schedules
        // its own ring task.
        startAuraRingTicker();
    }
    
    /**
     * Triggered when player hits a target with sword
     */
    public double onSwordHit(Player attacker, Entity victim, AuraLevel level, double baseDamage) {
        // Damage is boosted first, so the AOE splash is half of the boosted value. Knockback and
        // splash happen here, but the main victim's damage is only returned, leaving it to the
        // caller to apply.
        AuraLevel.AuraEffect effect = level.getEffect();
        Color color = effect.getColor();
        Location hitLocation = victim.getLocation();
        
        // Apply damage boost
        double boostedDamage = combatEffect.applyDamageBoost(baseDamage, level);
        
        // Apply knockback
        combatEffect.applyKnockback(attacker, victim, level);
        
        // Apply AOE damage
        combatEffect.applyAOEDamage(attacker, victim, hitLocation, level, boostedDamage);
        
        // Hit effect
        particleEffect.spawnHitEffect(hitLocation, color);
        
        // Sound
        combatEffect.playHitSound(hitLocation, level);
        
        // The victim is excluded from the AOE loop, so this returned value is the only damage it
        // gets from this method.
        return boostedDamage;
    }
    
    /**
     * Triggered when player swings sword
     * Deals AOE damage to nearby enemies in front of the player
     */
    public void onSwordSwing(Player player, AuraLevel level) {
        AuraLevel.AuraEffect effect = level.getEffect();
        Color color = effect.getColor();
        
        // Slash particles and swing sound
        particleEffect.spawnSlashEffect(player, color);
        combatEffect.playSwingSound(player.getLocation());
        
        // Slash AOE damage
        double slashRange = 3.0;
        // This is independent of the hit damage: level 4 deals 6.0 to each entity in the cone.
        double slashDamage = level.getLevel() * 1.5; // Scales with level
        
        Location eyeLoc = player.getEyeLocation();
        // Normalized so the dot product below equals the cosine of the angle between the look
        // direction and each entity.
        Vector lookDir = eyeLoc.getDirection().normalize();
        
        // Set metadata to mark this as aura AOE damage
        player.setMetadata("welberel_aoe_damage", new FixedMetadataValue(plugin, true));
        
        try {
            for (Entity entity : player.getNearbyEntities(slashRange, slashRange, slashRange)) {
                if (!(entity instanceof LivingEntity) || entity.equals(player)) continue;
                
                // Check if entity is in front of player
                Vector toEntity = entity.getLocation().toVector().subtract(player.getLocation().toVector()).normalize();
                // An entity straight ahead gives 1.0 and one at 90 degrees gives 0. The look
                // direction includes pitch while toEntity runs foot to foot, so looking steeply up
                // or down narrows the cone for level targets.
                double dot = lookDir.dot(toEntity);
                
                if (dot > 0.5) { // Within 60 degrees of the look direction
                    ((LivingEntity) entity).damage(slashDamage, player);
                    
                    // Each entity gets its own hit effect
                    particleEffect.spawnHitEffect(entity.getLocation(), color);
                    combatEffect.playHitSound(entity.getLocation(), level);
                }
            }
        } finally {
            // Remove metadata immediately
            player.removeMetadata("welberel_aoe_damage", plugin);
        }
    }
    
    /**
     * Triggered when player uses unique skill
     */
    public void onUniqueSkill(Player player, AuraLevel level) {
        AuraLevel.AuraEffect effect = level.getEffect();
        Color color = effect.getColor();
        Location location = player.getLocation();
        
        // Burst effect at self
        double burstRadius = 1.0 + (level.getLevel() * 0.3);
        // The burst radius grows 0.3 per level, so level 4 draws a sphere of radius 2.2.
        particleEffect.spawnBurstEffect(location, color, burstRadius);
        
        // Deal damage to all nearby living entities
        double skillDamage = level.getLevel() * 2.0;
        // Skill damage is twice the level (level 4 deals 8) and uses the level's AOE radius. With
        // a radius of 0, only the burst and the sound play.
        double aoeRadius = effect.getAoeRadius();
        
        if (aoeRadius > 0) {
            for (Entity entity : player.getNearbyEntities(aoeRadius, aoeRadius, aoeRadius)) {
                // Every living entity in the box is hit, with no facing check as in onSwordSwing.
                // Entity.getNearbyEntities leaves out the player itself.
                if (entity instanceof LivingEntity) {
                    ((LivingEntity) entity).damage(skillDamage, player);
                }
            }
        }
        
        // Skill sound
        combatEffect.playSkillSound(location, level);
    }
    
    /**
     * Triggered when player kills an entity
     */
    public void onKill(Player killer, Location location, AuraLevel level) {
        // The burst uses a fixed 1.5 radius at every level; only its color comes from the level.
        Color color = level.getEffect().getColor();
        
        // Kill effect
        particleEffect.spawnBurstEffect(location, color, 1.5);
        
        // Kill sound
        combatEffect.playKillSound(location);
    }
    
    /**
     * Triggered when aura is activated
     */
    public void onAuraActivation(Player player) {
        combatEffect.playActivationSound(player);
        
        // Activation burst
        AuraPlayer auraPlayer = auraManager.getAuraPlayer(player);
        // The sound always plays, but the burst needs an AuraPlayer to read the level color.
        // Without one, only the sound is heard.
        if (auraPlayer != null) {
            Color color = auraPlayer.getCurrentLevel().getEffect().getColor();
            particleEffect.spawnBurstEffect(player.getLocation(), color, 1.5);
        }
    }
    
    /**
     * Start the aura ring ticker task
     */
    private void startAuraRingTicker() {
        // runTaskTimer runs the body on the main server thread, where world and entity calls are
        // allowed. The first run comes after 10 ticks, and then every 10 ticks.
        auraRingTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Get all loaded aura players
            for (AuraPlayer auraPlayer : auraManager.getLoadedAuraPlayers()) {
                // Entries from getLoadedAuraPlayers are checked with isAuraActive, so an
                // entry whose aura was turned off is skipped.
                if (!auraPlayer.isAuraActive()) continue;
                
                Player player = Bukkit.getPlayer(auraPlayer.getPlayerId());
                // Players who are offline or not found are skipped even if their AuraPlayer is
                // still listed.
                if (player == null || !player.isOnline()) continue;
                
                // Spawn aura ring around player
                particleEffect.spawnAuraRing(player, auraPlayer.getCurrentLevel());
            }
        }, RING_TICK_INTERVAL, RING_TICK_INTERVAL);
    }
    
    /**
     * Stop all tasks
     */
    public void shutdown() {
        // The field is not cleared and the ticker is only started from the constructor, so after
        // shutdown this manager draws no more rings.
        if (auraRingTask != null) {
            auraRingTask.cancel();
        }
    }
    
    public ParticleEffect getParticleEffect() {
        return particleEffect;
    }
    
    public CombatEffect getCombatEffect() {
        return combatEffect;
    }
    
    public WelberelAuraPlugin getPlugin() {
        return plugin;
    }
}
