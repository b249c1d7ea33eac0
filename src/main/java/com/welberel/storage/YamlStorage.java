package com.welberel.storage;

import com.welberel.WelberelAuraPlugin;
import com.welberel.aura.AuraLevel;
import com.welberel.aura.AuraPlayer;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * YAML file storage for player data
 * Saves each player to a separate file: players/{UUID}.yml in the plugin data folder
 * Config is stored in config.yml in the plugin data folder
 */
public class YamlStorage {
    
    private final WelberelAuraPlugin plugin;
    private final File dataFolder;
    private final File playersFolder;
    
    /**
     * The constructor does not touch the disk. initialize must run before saves, or writes into
     * the missing players folder fail and are only logged.
     */
    public YamlStorage(WelberelAuraPlugin plugin) {
        this.plugin = plugin;
        this.dataFolder = plugin.getDataFolder();
        this.playersFolder = new File(dataFolder, "players");
    }
    
    /**
     * Initialize YAML storage (create directories and default config)
     */
    public void initialize() {
        // Create main data folder
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }
        
        // Create players subfolder
        if (!playersFolder.exists()) {
            playersFolder.mkdirs();
        }
        
        // Ensure default config exists in data folder
        File configFile = new File(dataFolder, "config.yml");
        if (!configFile.exists()) {
            // If a default resource exists in the JAR, save it. Otherwise create an empty file as fallback.
            if (plugin.getResource("config.yml") != null) {
                plugin.saveDefaultConfig();
            } else {
                try {
                    if (configFile.createNewFile()) {
                        plugin.getLogger().log(Level.WARNING, "config.yml not found in JAR; created empty config file");
                    }
                } catch (IOException e) {
                    plugin.getLogger().log(Level.SEVERE, "Failed to create config.yml", e);
                }
            }
        }
    }
    
    /**
     * Load player aura data from YAML file
     * Returns null if file doesn't exist (new player)
     */
    public AuraPlayer loadPlayerAura(UUID playerId) {
        // One file per player, named by UUID, inside the players folder.
        File playerFile = new File(playersFolder, playerId + ".yml");
        
        // Returns null for a new player, but also for a load failure below, so callers cannot tell
        // the two apart.
        if (!playerFile.exists()) {
            return null;
        }
        
        try {
            // Bukkit's loadConfiguration logs malformed YAML and returns an empty config instead
            // of throwing, so a corrupt file yields a player with all defaults.
            FileConfiguration config = YamlConfiguration.loadConfiguration(playerFile);
            
            String playerName = config.getString("name", "Unknown");
            boolean isBedrockPlayer = config.getBoolean("bedrock", false);
            
            AuraPlayer auraPlayer = new AuraPlayer(playerId, playerName, isBedrockPlayer);
            
            // Load aura data
            int level = config.getInt("aura.level", 1);
            auraPlayer.setCurrentLevel(AuraLevel.getByLevel(level));
            auraPlayer.setCurrentExp(config.getInt("aura.exp", 0));
            auraPlayer.setKillCount(config.getInt("stats.kills", 0));
            auraPlayer.setDeathCount(config.getInt("stats.deaths", 0));
            auraPlayer.setTotalPlayTime(config.getLong("stats.playtime", 0));
            
            return auraPlayer;
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Error loading player data for " + playerId, e);
            return null;
        }
    }
    
    /**
     * Save player aura data to YAML file
     */
    public void savePlayerAura(AuraPlayer auraPlayer) {
        File playerFile = new File(playersFolder, auraPlayer.getPlayerId() + ".yml");
        
        try {
            // A fresh config is used on every save, so the whole file is rewritten and any key not
            // set here is dropped.
            FileConfiguration config = new YamlConfiguration();
            
            // Player info
            config.set("name", auraPlayer.getPlayerName());
            config.set("bedrock", auraPlayer.isBedrockPlayer());
            config.set("last_save", System.currentTimeMillis());
            
            // Aura data
            config.set("aura.level", auraPlayer.getCurrentLevel().getLevel());
            config.set("aura.exp", auraPlayer.getCurrentExp());
            config.set("aura.active", auraPlayer.isAuraActive());
            
            // Statistics
            config.set("stats.kills", auraPlayer.getKillCount());
            config.set("stats.deaths", auraPlayer.getDeathCount());
            config.set("stats.playtime", auraPlayer.getTotalPlayTime());
            
            config.save(playerFile);
        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Error saving player data for " + auraPlayer.getPlayerId(), e);
        }
    }
    
    /**
     * Delete player data file
     */
    public void deletePlayerAura(UUID playerId) {
        File playerFile = new File(playersFolder, playerId + ".yml");
        if (playerFile.exists()) {
            playerFile.delete();
        }
    }
}
