/*
 * Boots and tears down the aura plugin: onEnable builds storage, then the aura manager, then the
 * effect and skill managers, registers three listeners and three commands, starts the combat HUD,
 * and attaches the Bedrock bridge only when Geyser is present. The order matters because each
 * component receives the ones built before it, and the aura manager reads storage from this plugin
 * in its constructor. Any exception during startup is logged and disables the plugin, so onDisable
 * must tolerate fields that were never assigned. The static instance and the getters expose the
 * built components to other code.
 */
package com.welberel;

import com.welberel.aura.AuraManager;
import com.welberel.commands.AuraAdminCommand;
import com.welberel.commands.AuraCommand;
import com.welberel.commands.AuraInfoCommand;
import com.welberel.effects.EffectManager;
import com.welberel.events.PlayerDamageListener;
import com.welberel.events.SkillSwitchListener;
import com.welberel.events.SwordSwingListener;
import com.welberel.geyser.BedrockBridge;
import com.welberel.skills.SkillManager;
import com.welberel.storage.YamlStorage;
import com.welberel.ui.CombatHUD;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * WelberelAura Plugin - Main entry point
 * Level-based aura system with optional Bedrock support through Geyser
 */
public class WelberelAuraPlugin extends JavaPlugin {
    
    /**
     * Assigned at the very start of onEnable, so getInstance returns null before the plugin has
     * been enabled.
     */
    private static WelberelAuraPlugin instance;
    private AuraManager auraManager;
    private EffectManager effectManager;
    private YamlStorage storage;
    private BedrockBridge bedrockBridge;
    private CombatHUD combatHUD;
    
    @Override
    public void onEnable() {
        instance = this;
        
        // Print startup message
        getLogger().log(Level.INFO, "╔════════════════════════════════════════╗");
        // The version comes from the plugin description (plugin.yml), so this banner line's width
        // changes with the length of the version string.
        getLogger().log(Level.INFO, "║   WelberelAura Plugin - v" + getDescription().getVersion() + "   ║");
        getLogger().log(Level.INFO, "║      Loading Aura System...             ║");
        getLogger().log(Level.INFO, "╚════════════════════════════════════════╝");
        
        try {
            // Initialize core systems
            this.storage = new YamlStorage(this);
            // Must run before AuraManager is built, since its constructor takes getStorage() and
            // keeps that reference for loading and saving players.
            storage.initialize();
            getLogger().log(Level.INFO, "✓ Storage initialized");
            
            this.auraManager = new AuraManager(this);
            getLogger().log(Level.INFO, "✓ Aura Manager initialized");
            
            // Built after the aura manager, which looks up the effect manager through
            // getEffectManager() when a player activates an aura; until this line that getter
            // returns null.
            this.effectManager = new EffectManager(this, auraManager);
            getLogger().log(Level.INFO, "✓ Effect Manager initialized");
            
            // Initialize skill manager
            SkillManager skillManager = new SkillManager(auraManager, effectManager);
            getLogger().log(Level.INFO, "✓ Skill Manager initialized");
            
            // Register listeners
            registerListeners(skillManager);
            getLogger().log(Level.INFO, "✓ Event Listeners registered");
            
            // Register commands
            registerCommands();
            getLogger().log(Level.INFO, "✓ Commands registered");
            
            // Initialize UI (Combat HUD)
            this.combatHUD = new CombatHUD(this, auraManager, skillManager);
            combatHUD.start();
            getLogger().log(Level.INFO, "✓ Combat HUD initialized");
            
            // Check if Geyser is available for Bedrock support
            if (isGeyserAvailable()) {
                // When Geyser is absent bedrockBridge stays null, which is what isBedrockEnabled
                // reports and why onDisable checks it before shutting it down.
                this.bedrockBridge = new BedrockBridge(this, auraManager);
                bedrockBridge.initialize();
                getLogger().log(Level.INFO, "✓ Geyser Bridge initialized - Bedrock support enabled!");
            } else {
                getLogger().log(Level.WARNING, "⚠ Geyser not found - Bedrock support disabled");
                getLogger().log(Level.WARNING, "  To enable Bedrock support, install Geyser-Spigot");
            }
            
            // Load existing player data
            auraManager.loadAllPlayerData();
            getLogger().log(Level.INFO, "✓ Player data loaded");
            
            getLogger().log(Level.INFO, "╔════════════════════════════════════════╗");
            getLogger().log(Level.INFO, "║        Plugin loaded successfully!     ║");
            getLogger().log(Level.INFO, "╚════════════════════════════════════════╝");
            
        } catch (Exception e) {
            getLogger().log(Level.SEVERE, "Failed to initialize WelberelAura plugin!", e);
            // In Bukkit, disabling the plugin also runs onDisable, where any component not yet
            // built at the point of failure is still null.
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }
    
    @Override
    public void onDisable() {
        try {
            // Save all player data
            if (auraManager != null) {
                // Saving comes first, so player data is already written if a later shutdown step
                // throws and the shared catch skips the remaining steps.
                auraManager.saveAllPlayerData();
                getLogger().log(Level.INFO, "✓ Player data saved");
            }
            
            // Shutdown effect manager
            if (effectManager != null) {
                effectManager.shutdown();
            }
            
            // Stop Combat HUD
            if (combatHUD != null) {
                combatHUD.stop();
            }
            
            // Shutdown Bedrock bridge
            if (bedrockBridge != null) {
                bedrockBridge.shutdown();
            }
            
            getLogger().log(Level.INFO, "✓ WelberelAura plugin disabled");
            
        } catch (Exception e) {
            getLogger().log(Level.SEVERE, "Error during plugin shutdown", e);
        }
    }
    
    /**
     * Register all event listeners
     */
    private void registerListeners(SkillManager skillManager) {
        // Each listener gets the same manager instances built in onEnable, so listeners, commands
        // and the HUD all work on one shared set of player aura state.
        Bukkit.getPluginManager().registerEvents(
            new SwordSwingListener(auraManager, effectManager, skillManager), this);
        Bukkit.getPluginManager().registerEvents(
            new PlayerDamageListener(auraManager, effectManager), this);
        Bukkit.getPluginManager().registerEvents(
            new SkillSwitchListener(auraManager, skillManager), this);
    }
    
    /**
     * Register all commands
     */
    private void registerCommands() {
        // /aura command
        getCommand("aura").setExecutor(new AuraCommand(auraManager));
        
        // /aurainfo command
        getCommand("aurainfo").setExecutor(new AuraInfoCommand(auraManager));
        
        // /auraadmin command
        AuraAdminCommand adminCmd = new AuraAdminCommand(auraManager, this);
        // getCommand returns null for a command missing from plugin.yml; the resulting exception
        // reaches the catch in onEnable and disables the plugin.
        getCommand("auraadmin").setExecutor(adminCmd);
        // The same AuraAdminCommand object handles both execution and tab completion for
        // /auraadmin.
        getCommand("auraadmin").setTabCompleter(adminCmd);
    }
    
    /**
     * Check if Geyser plugin is available
     */
    private boolean isGeyserAvailable() {
        try {
            // Class.forName throws ClassNotFoundException when the Geyser API is not on the
            // classpath; otherwise a loaded plugin named Geyser-Spigot must also exist, so both
            // conditions must hold.
            Class.forName("org.geysermc.geyser.api.GeyserApi");
            return Bukkit.getPluginManager().getPlugin("Geyser-Spigot") != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    // Getters
    public static WelberelAuraPlugin getInstance() {
        return instance;
    }
    
    public AuraManager getAuraManager() {
        return auraManager;
    }
    
    public YamlStorage getStorage() {
        return storage;
    }
    
    public EffectManager getEffectManager() {
        return effectManager;
    }
    
    public BedrockBridge getBedrockBridge() {
        return bedrockBridge;
    }
    
    /**
     * Check if Bedrock support (Geyser bridge) is enabled
     */
    public boolean isBedrockEnabled() {
        // True only if Geyser was detected during onEnable; the bridge is not created anywhere
        // else.
        return bedrockBridge != null;
    }
}
