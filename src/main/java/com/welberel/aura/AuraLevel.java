/*
 * Defines ten aura tiers, each pairing a level number, an EXP figure, a colored display name, a
 * bundle of combat modifiers and a description. getByLevel finds a tier by its number and falls
 * back to the first tier for any unknown number, while getNext steps up one tier and stays at the
 * top tier. The nested AuraEffect holds immutable modifiers and converts its color name to an RGB
 * color for particles.
 */
package com.welberel.aura;

import org.bukkit.Color;

/**
 * Enum representing different aura levels with their requirements and effects
 */
public enum AuraLevel {
    // Level 1-10 progression
    LEVEL_1(1, 100, "§7Novice Aura", new AuraEffect(1.05, 0.5, 1, 0.1, 5.0, "RED", true, false),
            "Mulai perjalanan menjadi swordsman sejati"),
    
    /**
     * Effect arguments, in order: damage multiplier, speed boost, regeneration level, knockback
     * bonus, AoE radius, particle color name, slash-effect flag, unique-skill flag.
     */
    LEVEL_2(2, 300, "§fApprentice Aura", new AuraEffect(1.10, 1.0, 2, 0.15, 7.5, "ORANGE", true, false),
            "Aura mulai memancar dengan kuat"),
    
    /**
     * From this tier on hasUniqueSkill is true; the first two tiers have it false.
     */
    LEVEL_3(3, 600, "§eJourneyman Aura", new AuraEffect(1.15, 1.5, 3, 0.20, 10.0, "YELLOW", true, true),
            "Kekuatan terlihat jelas di sekitarmu"),
    
    LEVEL_4(4, 1000, "§aExpert Aura", new AuraEffect(1.20, 2.0, 4, 0.25, 12.5, "LIME", true, true),
            "Sudah mencapai level expert dalam seni pedang"),
    
    /**
     * The EXP figure grows by 200, 300, 400 and 500 through the first five tiers, then by a flat
     * 500 per tier up to 4000.
     */
    LEVEL_5(5, 1500, "§bMaster Aura", new AuraEffect(1.30, 2.5, 5, 0.30, 15.0, "CYAN", true, true),
            "Penguasaan pedang yang luar biasa"),
    
    LEVEL_6(6, 2000, "§dGrandmaster Aura", new AuraEffect(1.40, 3.0, 6, 0.35, 17.5, "PURPLE", true, true),
            "Aura berdaya penuh - legenda hidup"),
    
    /**
     * Reuses RED from the first tier, so particle color alone does not tell tiers 1 and 7 apart.
     */
    LEVEL_7(7, 2500, "§cLegendary Aura", new AuraEffect(1.50, 3.5, 7, 0.40, 20.0, "RED", true, true),
            "Kekuatan legendaris tercapai"),
    
    LEVEL_8(8, 3000, "§6Transcendent Aura", new AuraEffect(1.60, 4.0, 8, 0.45, 22.5, "GOLD", true, true),
            "Melampaui batas-batas manusia"),
    
    LEVEL_9(9, 3500, "§fCelestial Aura", new AuraEffect(1.70, 4.5, 9, 0.50, 25.0, "WHITE", true, true),
            "Aura seperti cahaya bintang"),
    
    /**
     * The aura manager turns the speed boost into walk speed 0.2 + 5.0 × 0.02 = 0.3 here, and
     * regeneration level 10 into potion amplifier 9.
     */
    LEVEL_10(10, 4000, "§5Divine Aura", new AuraEffect(1.80, 5.0, 10, 0.60, 30.0, "BLUE", true, true),
            "Kekuatan ilahi - puncak perjalanan");
    
    private final int level;
    private final int expRequired;
    private final String displayName;
    private final AuraEffect effect;
    private final String description;
    
    AuraLevel(int level, int expRequired, String displayName, AuraEffect effect, String description) {
        this.level = level;
        this.expRequired = expRequired;
        this.displayName = displayName;
        this.effect = effect;
        this.description = description;
    }
    
    public int getLevel() {
        return level;
    }
    
    public int getExpRequired() {
        return expRequired;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public AuraEffect getEffect() {
        return effect;
    }
    
    public String getDescription() {
        return description;
    }
    
    /**
     * Get AuraLevel by level number
     */
    public static AuraLevel getByLevel(int level) {
        for (AuraLevel auraLevel : values()) {
            if (auraLevel.level == level) {
                return auraLevel;
            }
        }
        // Any number with no tier, such as 0 or 11, maps to LEVEL_1 rather than null.
        return LEVEL_1;
    }
    
    /**
     * Get next level
     */
    public AuraLevel getNext() {
        // The top tier returns itself, so a caller detects the maximum by comparing the result
        // with the current tier, not by checking for null.
        if (level >= 10) {
            return LEVEL_10;
        }
        return getByLevel(level + 1);
    }
    
    /**
     * Class storing aura effects and modifiers
     */
    public static class AuraEffect {
        private final double damageMultiplier;
        private final double speedBoost;
        private final int regenerationLevel;
        private final double knockbackBonus;
        private final double aoeRadius;
        private final String particleColor;
        private final boolean hasSlashEffect;
        private final boolean hasUniqueSkill;
        
        public AuraEffect(double damageMultiplier, double speedBoost, int regenerationLevel, 
                         double knockbackBonus, double aoeRadius, String particleColor,
                         boolean hasSlashEffect, boolean hasUniqueSkill) {
            this.damageMultiplier = damageMultiplier;
            this.speedBoost = speedBoost;
            this.regenerationLevel = regenerationLevel;
            this.knockbackBonus = knockbackBonus;
            this.aoeRadius = aoeRadius;
            this.particleColor = particleColor;
            this.hasSlashEffect = hasSlashEffect;
            this.hasUniqueSkill = hasUniqueSkill;
        }
        
        public double getDamageMultiplier() { return damageMultiplier; }
        public double getSpeedBoost() { return speedBoost; }
        /**
         * The aura manager applies Regeneration with amplifier regenerationLevel - 1, and only
         * when this value is above zero, so a value of 1 gives the base effect.
         */
        public int getRegenerationLevel() { return regenerationLevel; }
        public double getKnockbackBonus() { return knockbackBonus; }
        public double getAoeRadius() { return aoeRadius; }
        public String getParticleColor() { return particleColor; }
        public boolean hasSlashEffect() { return hasSlashEffect; }
        public boolean hasUniqueSkill() { return hasUniqueSkill; }
        
        /**
         * Get particle color from string
         */
        public Color getColor() {
            // Uppercasing makes the lookup case-insensitive; any unlisted name falls back to
            // white, the same as WHITE.
            return switch (particleColor.toUpperCase()) {
                case "RED" -> Color.fromRGB(255, 0, 0);
                case "ORANGE" -> Color.fromRGB(255, 165, 0);
                case "YELLOW" -> Color.fromRGB(255, 255, 0);
                case "LIME" -> Color.fromRGB(0, 255, 0);
                case "CYAN" -> Color.fromRGB(0, 255, 255);
                case "BLUE" -> Color.fromRGB(0, 0, 255);
                case "PURPLE" -> Color.fromRGB(128, 0, 128);
                case "WHITE" -> Color.fromRGB(255, 255, 255);
                case "GOLD" -> Color.fromRGB(255, 215, 0);
                default -> Color.fromRGB(255, 255, 255);
            };
        }
    }
}
