package com.welberel.events;

import com.welberel.aura.AuraManager;
import com.welberel.aura.AuraPlayer;
import com.welberel.skills.SkillManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Listener for skill switching by dropping items (Level 3+)
 * When Aura is active and holding sword, pressing Q cycles through skill slots
 */
public class SkillSwitchListener implements Listener {
    
    private final AuraManager auraManager;
    private final SkillManager skillManager;
    
    public SkillSwitchListener(AuraManager auraManager, SkillManager skillManager) {
        this.auraManager = auraManager;
        this.skillManager = skillManager;
    }
    
    /**
     * Handle Q key press (PlayerDropItemEvent)
     * Cycle through skill slots when holding sword with active aura
     */
    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        ItemStack droppedItem = event.getItemDrop().getItemStack();
        
        // Check if dropped item is a sword
        if (!isSword(droppedItem.getType())) {
            return;
        }
        
        AuraPlayer auraPlayer = auraManager.getAuraPlayer(player);
        
        // Check if aura is active and level is 3+
        if (auraPlayer == null || !auraPlayer.isAuraActive()) {
            return;
        }
        
        // Below level 3 a sword drops normally, so skill cycling is only available from level 3.
        if (auraPlayer.getCurrentLevel().getLevel() < 3) {
            return;
        }
        
        // Cancel the drop event
        event.setCancelled(true);
        
        // Cycle to next skill slot
        skillManager.cycleSkill(player);
    }
    
    /**
     * Check if a material is a sword
     */
    private boolean isSword(Material material) {
        // Matches any material whose enum name ends in _SWORD.
        return material.name().endsWith("_SWORD");
    }
}
