package com.welberel.aura;

import com.welberel.WelberelAuraPlugin;
import com.welberel.storage.YamlStorage;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

/**
 * Main manager for aura system, player data, and global aura operations
 */
public class AuraManager {
    
    private final WelberelAuraPlugin plugin;
    private final Map<UUID, AuraPlayer> auraPlayers;
    private final YamlStorage storage;
    private BukkitTask tickTask;
    
    // Configuration constants
    private static final double ENERGY_REGEN_PER_TICK = 0.5;
    private static final double SNEAK_ENERGY_REGEN_MULTIPLIER = 5.0;
    private static final float SNEAK_WALK_SPEED = 0.02f;
    private static final long TICK_INTERVAL = 20; // 1 second
    
    public AuraManager(WelberelAuraPlugin plugin) {
        this.plugin = plugin;
        this.auraPlayers = new ConcurrentHashMap<>();
        this.storage = plugin.getStorage();
        
        // Start tick task for energy regen and effects
        startAuraTicker();
    }
    
    /**
     * Get or create AuraPlayer for a player
     */
    public AuraPlayer getOrCreateAuraPlayer(Player player) {
        UUID playerId = player.getUniqueId();
        
        // This check followed by a put is not atomic, so two concurrent callers could each load a
        // separate copy for the same player.
        if (!auraPlayers.containsKey(playerId)) {
            AuraPlayer auraPlayer = storage.loadPlayerAura(playerId);
            if (auraPlayer == null) {
                // Check if player is Bedrock
                boolean isBedrockPlayer = isBedrockPlayer(player);
                auraPlayer = new AuraPlayer(playerId, player.getName(), isBedrockPlayer);
                plugin.getLogger().log(Level.INFO, 
                    "Created new AuraPlayer for " + player.getName() + 
                    (isBedrockPlayer ? " (Bedrock)" : " (Java)"));
            }
            auraPlayers.put(playerId, auraPlayer);
        }
        return auraPlayers.get(playerId);
    }
    
    /**
     * Get AuraPlayer by UUID
     */
    public AuraPlayer getAuraPlayer(UUID playerId) {
        // Returns null for a player who is not cached, and never loads from storage.
        return auraPlayers.get(playerId);
    }
    
    /**
     * Get AuraPlayer by Player instance
     */
    public AuraPlayer getAuraPlayer(Player player) {
        return getAuraPlayer(player.getUniqueId());
    }
    
    /**
     * Remove AuraPlayer from manager
     */
    public void removeAuraPlayer(UUID playerId) {
        auraPlayers.remove(playerId);
    }
    
    /**
     * Check if player is from Bedrock using Floodgate
     */
    private boolean isBedrockPlayer(Player player) {
        try {
            Class<?> floodgateApi = Class.forName("org.geysermc.floodgate.api.FloodgateApi");
            Object instance = floodgateApi.getMethod("getInstance").invoke(null);
            return (Boolean) floodgateApi.getMethod("isFloodgatePlayer", UUID.class).invoke(instance, player.getUniqueId());
        } catch (Exception e) {
            // Floodgate not available or lookup failed
            return false;
        }
    }
    
    /**
     * Add experience to player
     */
    public void addPlayerExp(Player player, int amount) {
        AuraPlayer auraPlayer = getOrCreateAuraPlayer(player);
        int oldLevel = auraPlayer.getCurrentLevel().getLevel();
        
        auraPlayer.addExp(amount);
        
        int newLevel = auraPlayer.getCurrentLevel().getLevel();
        
        // Level up message and effects
        if (newLevel > oldLevel) {
            player.sendMessage("§a✓ Level Up! Sekarang level " + newLevel);
            player.playSound(player.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1f, 1f);
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
            
            // Spawn level up particles
            player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 
                    50, 0.5, 0.5, 0.5, 0.1);
            player.spawnParticle(Particle.FLAME, player.getLocation().add(0, 1, 0),
                    50, 0.5, 0.5, 0.5, 0.1);
            
            // Title display
            player.sendTitle("§6Level Up!", "§e" + auraPlayer.getCurrentLevel().getDisplayName(), 10, 70, 20);
        }
    }
    
    /**
     * Activate aura for player
     */
    public void activateAura(Player player) {
        AuraPlayer auraPlayer = getOrCreateAuraPlayer(player);
        auraPlayer.activateAura();
        plugin.getEffectManager().onAuraActivation(player);
        player.sendMessage("§a✓ Aura activated!");
    }
    
    /**
     * Deactivate aura for player
     */
    public void deactivateAura(Player player) {
        AuraPlayer auraPlayer = getOrCreateAuraPlayer(player);
        auraPlayer.deactivateAura();
        // Puts the walk speed back to 0.2 here, because the ticker only sets the speed while the
        // aura is active.
        player.setWalkSpeed(0.2f); // Reset walk speed
        player.sendMessage("§c✗ Aura deactivated!");
    }
    
    /**
     * Toggle aura for player
     */
    public void toggleAura(Player player) {
        AuraPlayer auraPlayer = getOrCreateAuraPlayer(player);
        if (auraPlayer.isAuraActive()) {
            deactivateAura(player);
        } else {
            activateAura(player);
        }
    }
    
    /**
     * Record player kill (increases EXP)
     */
    public void recordKill(Player killer, Player victim) {
        AuraPlayer killerAura = getOrCreateAuraPlayer(killer);
        killerAura.setKillCount(killerAura.getKillCount() + 1);
        
        // Grant EXP based on victim's level
        AuraPlayer victimAura = getOrCreateAuraPlayer(victim);
        int expReward = victimAura.getCurrentLevel().getLevel() * 10;
        addPlayerExp(killer, expReward);
    }
    
    /**
     * Record player death
     */
    public void recordDeath(Player player) {
        AuraPlayer auraPlayer = getOrCreateAuraPlayer(player);
        auraPlayer.setDeathCount(auraPlayer.getDeathCount() + 1);
    }
    
    /**
     * Startup hook for player data; only logs a message
     */
    public void loadAllPlayerData() {
        // Player data is lazy-loaded, so no need to load all at startup
        plugin.getLogger().log(Level.INFO, "Player data loaded");
    }
    
    /**
     * Save all player data to storage
     */
    public void saveAllPlayerData() {
        auraPlayers.forEach((uuid, auraPlayer) -> {
            storage.savePlayerAura(auraPlayer);
        });
        plugin.getLogger().log(Level.INFO, "Saved " + auraPlayers.size() + " player aura data");
    }
    
    /**
     * Get all loaded aura players
     */
    public Collection<AuraPlayer> getLoadedAuraPlayers() {
        return auraPlayers.values();
    }
    
    /**
     * Get leaderboard (top players by level, then EXP)
     */
    public List<AuraPlayer> getLeaderboard(int limit) {
        return auraPlayers.values().stream()
                .sorted((a, b) -> {
                    if (a.getCurrentLevel().getLevel() != b.getCurrentLevel().getLevel()) {
                        return b.getCurrentLevel().getLevel() - a.getCurrentLevel().getLevel();
                    }
                    return b.getCurrentExp() - a.getCurrentExp();
                })
                .limit(limit)
                .toList();
    }
    
    /**
     * Start the aura ticker that regenerates energy and applies effects
     */
    private void startAuraTicker() {
        tickTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            auraPlayers.forEach((uuid, auraPlayer) -> {
                Player player = Bukkit.getPlayer(uuid);
                // Regenerate energy faster while sneaking with aura active, slowly otherwise
                if (auraPlayer.isAuraActive() && player != null && player.isOnline() && player.isSneaking()) {
                    auraPlayer.regenerateEnergy(ENERGY_REGEN_PER_TICK * SNEAK_ENERGY_REGEN_MULTIPLIER);
                    player.setWalkSpeed(SNEAK_WALK_SPEED);
                } else {
                    auraPlayer.regenerateEnergy(ENERGY_REGEN_PER_TICK);
                }
                
                // Apply aura effects if active
                if (auraPlayer.isAuraActive() && player != null && player.isOnline()) {
                    applyPassiveEffects(player, auraPlayer);
                }
            });
        }, TICK_INTERVAL, TICK_INTERVAL);
    }
    
    /**
     * Apply passive aura effects to player
     */
    private void applyPassiveEffects(Player player, AuraPlayer auraPlayer) {
        AuraLevel.AuraEffect effect = auraPlayer.getCurrentLevel().getEffect();
        
        // Speed boost on top of the default walk speed of 0.2
        if (!player.isSneaking()) {
            player.setWalkSpeed((float) (0.2 + (effect.getSpeedBoost() * 0.02)));
        }
        
        // Regeneration, renewed every second for 60 ticks: longer than the 50 ticks between heals
        // at amplifier 0, so every level heals
        if (effect.getRegenerationLevel() > 0) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 60, 
                    effect.getRegenerationLevel() - 1, true, false));
        }
    }
    
    /**
     * Shutdown manager
     */
    public void shutdown() {
        if (tickTask != null) {
            tickTask.cancel();
        }
        saveAllPlayerData();
    }
}
