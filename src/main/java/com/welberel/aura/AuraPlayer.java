/*
 * Holds one player's aura progress and live state in memory: level with carried EXP, an on/off
 * flag, an energy pool capped at 100, the selected skill index, the last unique-skill time and the
 * kill, death and play-time counters. addExp is the only method that raises the level by itself,
 * while the setters store whatever they are given without checks. regenerateEnergy clamps at the
 * top and consumeEnergy refuses to take more than is held, and getAuraInfo renders the current
 * state as text.
 */
package com.welberel.aura;

import java.util.UUID;

/**
 * Aura data of one player: level and EXP, aura state, energy, skill selection and statistics
 */
public class AuraPlayer {
    
    /**
     * Both the cap for regenerateEnergy and the starting energy, so a new player begins full.
     */
    private static final double MAX_AURA_ENERGY = 100.0;
    
    private final UUID playerId;
    private final String playerName;
    private final boolean bedrockPlayer;
    
    /**
     * A new object starts at level 1 with 0 EXP, and the tests rely on that after a reset.
     */
    private AuraLevel currentLevel = AuraLevel.LEVEL_1;
    private int currentExp = 0;
    private boolean auraActive = false;
    private double auraEnergy = MAX_AURA_ENERGY;
    private int selectedSkillIndex = 0;
    /**
     * The tests set this back to 0 to clear the unique-skill cooldown.
     */
    private long lastUniqueSkillUse = 0;
    private int killCount = 0;
    private int deathCount = 0;
    private long totalPlayTime = 0;
    
    public AuraPlayer(UUID playerId, String playerName, boolean bedrockPlayer) {
        this.playerId = playerId;
        this.playerName = playerName;
        this.bedrockPlayer = bedrockPlayer;
    }
    
    public UUID getPlayerId() {
        return playerId;
    }
    
    public String getPlayerName() {
        return playerName;
    }
    
    public boolean isBedrockPlayer() {
        return bedrockPlayer;
    }
    
    public AuraLevel getCurrentLevel() {
        return currentLevel;
    }
    
    public void setCurrentLevel(AuraLevel currentLevel) {
        this.currentLevel = currentLevel;
    }
    
    public int getCurrentExp() {
        return currentExp;
    }
    
    public void setCurrentExp(int currentExp) {
        this.currentExp = currentExp;
    }
    
    /**
     * Add EXP; each level's requirement reached is taken off the EXP and the level goes up, up to
     * level 10, where EXP only grows
     */
    public void addExp(int amount) {
        // A negative amount lowers EXP but never lowers the level.
        currentExp += amount;
        // The loop can climb several levels in one call, and the level test comes before getNext
        // so it never steps past level 10. At level 3 with 0 EXP, adding 700 takes off 600 and
        // leaves level 4 with 100. At level 1, adding 350 takes off 100 and leaves level 2 with
        // 250. At level 10 the loop is skipped, so adding 5000 just gives 5000.
        while (currentLevel.getLevel() < 10 && currentExp >= currentLevel.getExpRequired()) {
            currentExp -= currentLevel.getExpRequired();
            currentLevel = currentLevel.getNext();
        }
    }
    
    public boolean isAuraActive() {
        return auraActive;
    }
    
    public void activateAura() {
        auraActive = true;
    }
    
    public void deactivateAura() {
        auraActive = false;
    }
    
    public double getAuraEnergy() {
        return auraEnergy;
    }
    
    public double getMaxAuraEnergy() {
        return MAX_AURA_ENERGY;
    }
    
    /**
     * Regenerate energy, never past the maximum
     */
    public void regenerateEnergy(double amount) {
        auraEnergy = Math.min(MAX_AURA_ENERGY, auraEnergy + amount);
    }
    
    /**
     * Use energy; with less than asked nothing is taken and false is returned
     */
    public boolean consumeEnergy(double amount) {
        // The test is strict, so asking for exactly what is left succeeds and leaves 0. At 0
        // energy a request for 10 returns false and nothing changes.
        if (auraEnergy < amount) {
            return false;
        }
        auraEnergy -= amount;
        return true;
    }
    
    public int getSelectedSkillIndex() {
        return selectedSkillIndex;
    }
    
    public void setSelectedSkillIndex(int selectedSkillIndex) {
        this.selectedSkillIndex = selectedSkillIndex;
    }
    
    public long getLastUniqueSkillUse() {
        return lastUniqueSkillUse;
    }
    
    public void setLastUniqueSkillUse(long lastUniqueSkillUse) {
        this.lastUniqueSkillUse = lastUniqueSkillUse;
    }
    
    public int getKillCount() {
        return killCount;
    }
    
    public void setKillCount(int killCount) {
        this.killCount = killCount;
    }
    
    public int getDeathCount() {
        return deathCount;
    }
    
    public void setDeathCount(int deathCount) {
        this.deathCount = deathCount;
    }
    
    public long getTotalPlayTime() {
        return totalPlayTime;
    }
    
    public void setTotalPlayTime(long totalPlayTime) {
        this.totalPlayTime = totalPlayTime;
    }
    
    /**
     * Summary shown by /aura info and /aurainfo, one line per fact
     */
    public String getAuraInfo() {
        // EXP is shown against the current level's requirement. Energy is formatted with "%.0f",
        // so a fractional value prints rounded to a whole number.
        return "§6=== Aura Info: §f" + playerName + " §6===\n" +
                "§fLevel: §e" + currentLevel.getLevel() + " §7- " + currentLevel.getDisplayName() + "\n" +
                "§7" + currentLevel.getDescription() + "\n" +
                "§fEXP: §e" + currentExp + "/" + currentLevel.getExpRequired() + "\n" +
                "§fEnergy: §b" + String.format("%.0f", auraEnergy) + "/" + String.format("%.0f", MAX_AURA_ENERGY) + "\n" +
                "§fAura: " + (auraActive ? "§aActive" : "§cInactive") + "\n" +
                "§fKills: §e" + killCount + " §fDeaths: §e" + deathCount + "\n" +
                "§fPlatform: §e" + (bedrockPlayer ? "Bedrock" : "Java");
    }
}
