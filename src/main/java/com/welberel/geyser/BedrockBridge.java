package com.welberel.geyser;

import com.welberel.WelberelAuraPlugin;
import com.welberel.aura.AuraManager;

import java.util.logging.Level;

import org.bukkit.Bukkit;

/**
 * BedrockBridge - Bridge for Bedrock player support via Geyser/Floodgate
 */
public class BedrockBridge {

    private final WelberelAuraPlugin plugin;
    private final AuraManager auraManager;

    private boolean isInitialized = false;

    /**
     * Constructor
     */
    public BedrockBridge(WelberelAuraPlugin plugin, AuraManager auraManager) {
        this.plugin = plugin;
        this.auraManager = auraManager;
    }

    /**
     * Initialize the Bedrock bridge (GeyserAPI integration)
     * This is optional and will gracefully degrade if Geyser is not available
     */
    public void initialize() {
        // Any exception during setup is logged and leaves the bridge uninitialised instead of
        // stopping plugin start-up.
        try {
            // Check if Geyser is available
            if (!isGeyserAvailable()) {
                plugin.getLogger().log(Level.WARNING, "Geyser not found - Bedrock support disabled");
                return;
            }

            // Initialize packet listeners
            initializePacketListeners();

            // Register event handlers
            registerEventHandlers();

            // Set only after both setup steps finish, so the sync methods stay inactive after a
            // failed or partial start.
            isInitialized = true;
            plugin.getLogger().log(Level.INFO, "✓ BedrockBridge initialized successfully");

        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to initialize BedrockBridge", e);
        }
    }

    /**
     * Initialize packet listeners for Bedrock compatibility (currently only logs)
     */
    private void initializePacketListeners() {
        plugin.getLogger().log(Level.INFO, "Packet listeners initialized");
    }

    /**
     * Register event handlers for aura synchronization (currently only logs)
     */
    private void registerEventHandlers() {
        plugin.getLogger().log(Level.INFO, "Event handlers registered");
    }

    /**
     * Check if Geyser is available
     */
    private boolean isGeyserAvailable() {
        try {
            // Both the API class and the running plugin are required; the class alone could be on
            // the classpath while Geyser-Spigot is not enabled.
            Class.forName("org.geysermc.geyser.api.GeyserApi");
            return Bukkit.getPluginManager().getPlugin("Geyser-Spigot") != null;
        } catch (ClassNotFoundException e) {
            // A missing class is the normal case on servers without Geyser and simply reports
            // false.
            return false;
        }
    }

    /**
     * Check if Floodgate is available
     */
    private boolean isFloodgateAvailable() {
        try {
            Class.forName("org.geysermc.floodgate.api.FloodgateApi");
            // Same two-step check as Geyser, using the plugin name "floodgate".
            return Bukkit.getPluginManager().getPlugin("floodgate") != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Send aura data to Bedrock players (currently a no-op)
     */
    public void sendAuraDataToBedrock(String playerId, int level) {
        if (!isInitialized)
            return;
    }

    /**
     * Synchronize effects across platforms (currently a no-op)
     */
    public void syncAuraEffects(String playerId) {
        if (!isInitialized)
            return;
    }

    /**
     * Cleanup resources
     */
    public void shutdown() {
        // Logs only once; repeated calls or a bridge that never started do nothing.
        if (isInitialized) {
            isInitialized = false;
            plugin.getLogger().log(Level.INFO, "BedrockBridge shutdown");
        }
    }

    /**
     * Check if BedrockBridge is initialized
     */
    public boolean isInitialized() {
        return isInitialized;
    }
}
