/*
 * Builds a fixed set of four skills at construction and, for each player, works out which ones
 * their aura level unlocks, which one is selected, and whether it may fire. The unlocked list is
 * rebuilt from allSkills on every call, in registration order, and the player's stored selected
 * index points into that list. cycleSkill advances the index with wrap-around, getSelectedSkill
 * resets it to 0 when out of range, and tryUseSkill gates activation on one shared cooldown
 * timestamp and on energy. All state that persists between calls lives on the AuraPlayer: selected
 * index, last unique-skill use time and energy.
 */
package com.welberel.skills;

import com.welberel.aura.AuraLevel;
import com.welberel.aura.AuraManager;
import com.welberel.aura.AuraPlayer;
import com.welberel.effects.EffectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Manages aura skills with cycle-based selection system
 * 
 * Level-based skill access: a player gets all skills they've unlocked and can cycle between them
 */
public class SkillManager {
    
    private final AuraManager auraManager;
    private final EffectManager effectManager;
    
    // All registered skills
    private final List<Skill> allSkills = new ArrayList<>();
    
    // Skill registry by required level
    private final Map<AuraLevel, Skill> skillRegistry = new HashMap<>();
    
    /**
     * registerSkills runs only after effectManager is assigned, because every skill is built with
     * it; called earlier it would hand each skill a null.
     */
    public SkillManager(AuraManager auraManager, EffectManager effectManager) {
        this.auraManager = auraManager;
        this.effectManager = effectManager;
        registerSkills();
    }
    
    /**
     * Register all skills and their unlock levels
     */
    private void registerSkills() {
        // Slash Wave - Level 3-4
        Skill slashWave = new SlashWaveSkill(effectManager);
        // The order of adds to allSkills fixes the order of getUnlockedSkills and so what each
        // stored selected index means; inserting a skill earlier in this method shifts which skill
        // a player's saved index points to.
        allSkills.add(slashWave);
        skillRegistry.put(AuraLevel.LEVEL_3, slashWave);
        skillRegistry.put(AuraLevel.LEVEL_4, slashWave);
        
        // Spin Attack - Level 5-6
        Skill spinAttack = new SpinAttackSkill(effectManager);
        allSkills.add(spinAttack);
        skillRegistry.put(AuraLevel.LEVEL_5, spinAttack);
        skillRegistry.put(AuraLevel.LEVEL_6, spinAttack);
        
        // Dash Strike - Level 7-8
        Skill dashStrike = new DashStrikeSkill(effectManager);
        allSkills.add(dashStrike);
        skillRegistry.put(AuraLevel.LEVEL_7, dashStrike);
        skillRegistry.put(AuraLevel.LEVEL_8, dashStrike);
        
        // Divine Wrath - Level 9-10
        Skill divineWrath = new DivineWrathSkill(effectManager);
        allSkills.add(divineWrath);
        skillRegistry.put(AuraLevel.LEVEL_9, divineWrath);
        skillRegistry.put(AuraLevel.LEVEL_10, divineWrath);
    }
    
    /**
     * Get all skills unlocked at or below the player's current level
     */
    public List<Skill> getUnlockedSkills(AuraLevel playerLevel) {
        // A fresh list is built on each call, so callers cannot change allSkills through it; it is
        // empty when the level is below every skill's requirement.
        List<Skill> unlocked = new ArrayList<>();
        for (Skill skill : allSkills) {
            // The comparison is on numeric levels, so a skill stays unlocked at every level above
            // its own requirement rather than only at the levels it is registered under.
            if (playerLevel.getLevel() >= skill.getRequiredLevel().getLevel()) {
                unlocked.add(skill);
            }
        }
        return unlocked;
    }
    
    /**
     * Cycle to the next unlocked skill
     */
    public void cycleSkill(Player player) {
        AuraPlayer auraPlayer = auraManager.getAuraPlayer(player);
        // Cycling is ignored while the aura is off, whereas getSelectedSkill has no such check.
        if (auraPlayer == null || !auraPlayer.isAuraActive()) return;
        
        AuraLevel level = auraPlayer.getCurrentLevel();
        List<Skill> unlocked = getUnlockedSkills(level);
        
        if (unlocked.isEmpty()) return;
        
        // Cycle to next skill
        int currentIndex = auraPlayer.getSelectedSkillIndex();
        // Wraps around the unlocked list: with three skills and index 2, (2 + 1) % 3 = 0 returns
        // to the first. A stale index of 5 with two skills also lands in range, since (5 + 1) % 2
        // = 0.
        int nextIndex = (currentIndex + 1) % unlocked.size();
        auraPlayer.setSelectedSkillIndex(nextIndex);
        
        // Notify player
        Skill selected = unlocked.get(nextIndex);
        // The energy cost is cast to int and the cooldown in ms is integer-divided, so 5000 shows
        // "5s" and a 5500 cooldown would also show "5s".
        player.sendActionBar("§e⚔ Skill: §b" + selected.getName() + 
                           " §7[" + (int)selected.getEnergyCost() + " Energy | " + 
                           (selected.getCooldown() / 1000) + "s CD]");
        player.playSound(player.getLocation(), 
                       Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 2f);
    }
    
    /**
     * Get currently selected skill
     */
    public Skill getSelectedSkill(Player player) {
        AuraPlayer auraPlayer = auraManager.getAuraPlayer(player);
        // No aura-active check here, so this also answers while the aura is off.
        if (auraPlayer == null) return null;
        
        AuraLevel level = auraPlayer.getCurrentLevel();
        List<Skill> unlocked = getUnlockedSkills(level);
        
        if (unlocked.isEmpty()) return null;
        
        int index = auraPlayer.getSelectedSkillIndex();
        // The index can outgrow the list when the player's level drops and fewer skills are
        // unlocked; it is then written back as 0, e.g. index 3 with two unlocked skills selects
        // and stores the first.
        if (index < 0 || index >= unlocked.size()) {
            auraPlayer.setSelectedSkillIndex(0);
            index = 0;
        }
        
        return unlocked.get(index);
    }
    
    /**
     * Try to use the currently selected unique skill
     * Shared cooldown across all unique skills
     */
    public void tryUseSkill(Player player) {
        AuraPlayer auraPlayer = auraManager.getAuraPlayer(player);
        if (auraPlayer == null || !auraPlayer.isAuraActive()) return;
        
        AuraLevel level = auraPlayer.getCurrentLevel();
        // Checked before getSelectedSkill, so below this level the call returns without
        // getSelectedSkill resetting the stored index.
        if (level.getLevel() < 3) return;  // Level 1-2 have no unique skills
        
        Skill skill = getSelectedSkill(player);
        if (skill == null) return;
        
        // Check cooldown
        long lastUse = auraPlayer.getLastUniqueSkillUse();
        // The timestamp is shared by all skills but the cooldown is the currently selected
        // skill's: after Slash Wave, switching to Spin Attack means waiting 6000 ms from that last
        // use, not 5000.
        long cooldownMs = skill.getCooldown();
        long timeSinceLast = System.currentTimeMillis() - lastUse;
        
        if (timeSinceLast < cooldownMs) {
            // E.g. a 6000 ms cooldown with 4500 ms elapsed gives 1.5 seconds, shown as "1.5s".
            double secondsLeft = (cooldownMs - timeSinceLast) / 1000.0;
            player.sendActionBar("§c⏳ Skill Cooldown: " + 
                               String.format("%.1fs", secondsLeft));
            return;
        }
        
        // Check energy
        if (auraPlayer.getAuraEnergy() < skill.getEnergyCost()) {
            player.sendActionBar("§c✗ Not enough energy! Need " + 
                               (int) skill.getEnergyCost());
            return;
        }
        
        // Activate skill
        if (skill.activate(player, level)) {
            effectManager.onUniqueSkill(player, level);
            auraPlayer.consumeEnergy(skill.getEnergyCost());
            auraPlayer.setLastUniqueSkillUse(System.currentTimeMillis());
            
            // Shows energy after consumption, with both values rounded to whole numbers.
            player.sendActionBar("§b⚡ " + skill.getName() + " §7[" + 
                               String.format("%.0f", auraPlayer.getAuraEnergy()) + "/" + 
                               String.format("%.0f", auraPlayer.getMaxAuraEnergy()) + " Energy]");
        }
    }
}
