package com.welberel.skills;

import com.welberel.aura.AuraLevel;

import org.bukkit.entity.Player;

/**
 * Base skill interface for all aura skills
 */
public interface Skill {
    
    /**
     * Get the skill name
     */
    String getName();
    
    /**
     * Get the energy cost to activate this skill
     */
    double getEnergyCost();
    
    /**
     * Get the cooldown in milliseconds
     */
    long getCooldown();
    
    /**
     * Get the minimum aura level required to use this skill
     */
    AuraLevel getRequiredLevel();
    
    /**
     * Activate the skill
     * 
     * @param player The player using the skill
     * @param level The player's current aura level
     * @return true if successfully activated, false otherwise
     */
    boolean activate(Player player, AuraLevel level);
}
