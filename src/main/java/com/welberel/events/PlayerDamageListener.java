/*
 * Boosts sword hits by a player with an active aura, and rewards kills made by such a player.
 * onPlayerDamage passes the event's damage to EffectManager.onSwordHit and writes the returned
 * value back into the event. onEntityDeath finds the killing player and fires the kill effect,
 * then either records a player kill or grants flat EXP for any other kill. Both handlers return
 * early unless AuraManager yields an AuraPlayer whose aura is active.
 */
package com.welberel.events;

import com.welberel.aura.AuraLevel;
import com.welberel.aura.AuraManager;
import com.welberel.aura.AuraPlayer;
import com.welberel.effects.EffectManager;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Listener for player combat interactions
 * Applies aura damage bonuses and handles kill rewards
 */
public class PlayerDamageListener implements Listener {
    
    private final AuraManager auraManager;
    private final EffectManager effectManager;
    
    /**
     * Set on the attacker only while onSwordHit runs, so any damage event that attacker raises in
     * the meantime returns at the metadata check.
     */
    private static final String AOE_DAMAGE_KEY = "welberel_aoe_damage";
    /**
     * Flat EXP for killing anything that is not a player, used for both the award and the action
     * bar text so the two match.
     */
    private static final int MOB_KILL_EXP = 5;
    
    public PlayerDamageListener(AuraManager auraManager, EffectManager effectManager) {
        this.auraManager = auraManager;
        this.effectManager = effectManager;
    }
    
    /**
     * Handle player dealing damage to entities
     * Apply level-based damage bonus when wielding sword with active aura
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerDamage(EntityDamageByEntityEvent event) {
        // Only hits whose direct damager is a player count; a projectile hit has the projectile as
        // damager and is ignored.
        if (!(event.getDamager() instanceof Player attacker)) return;
        if (!(event.getEntity() instanceof LivingEntity victim)) return;
        
        // Skip damage caused by our own AoE handling to avoid recursion
        if (attacker.hasMetadata(AOE_DAMAGE_KEY)) return;
        
        ItemStack itemInHand = attacker.getInventory().getItemInMainHand();
        if (!isSword(itemInHand.getType())) {
            return;
        }
        
        AuraPlayer auraPlayer = auraManager.getAuraPlayer(attacker);
        if (auraPlayer == null || !auraPlayer.isAuraActive()) {
            return;
        }
        
        AuraLevel level = auraPlayer.getCurrentLevel();
        
        // The flag must be set before onSwordHit so nested hits it causes are skipped, and the
        // finally block clears it even if onSwordHit throws, otherwise every later hit by this
        // player would be ignored.
        attacker.setMetadata(AOE_DAMAGE_KEY, new FixedMetadataValue(effectManager.getPlugin(), true));
        try {
            double baseDamage = event.getDamage();
            double boostedDamage = effectManager.onSwordHit(attacker, victim, level, baseDamage);
            event.setDamage(boostedDamage);
        } finally {
            attacker.removeMetadata(AOE_DAMAGE_KEY, effectManager.getPlugin());
        }
    }
    
    /**
     * Handle entity death
     * Award EXP for kills on mobs and players
     */
    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity deadEntity = event.getEntity();
        Player killer = deadEntity.getKiller();
        
        // When Bukkit reports no killer, the last damage cause is used, but only if a player dealt
        // it directly.
        if (killer == null && deadEntity.getLastDamageCause() instanceof EntityDamageByEntityEvent lastDmg) {
            if (lastDmg.getDamager() instanceof Player p) {
                killer = p;
            }
        }
        
        if (killer == null) return;
        
        AuraPlayer auraPlayer = auraManager.getAuraPlayer(killer);
        if (auraPlayer == null || !auraPlayer.isAuraActive()) {
            return;
        }
        
        AuraLevel level = auraPlayer.getCurrentLevel();
        
        effectManager.onKill(killer, deadEntity.getLocation(), level);
        
        // The EXP shown is the victim's aura level times ten, so a level 4 victim shows +40.
        if (deadEntity instanceof Player victim) {
            auraManager.recordKill(killer, victim);
            auraManager.recordDeath(victim);
            // Only sent to the killer
            killer.sendMessage("§a⚔ Kill! §f" + victim.getName() + " §7[+" + 
                (auraManager.getOrCreateAuraPlayer(victim).getCurrentLevel().getLevel() * 10) + " EXP]");
        } else {
            auraManager.addPlayerExp(killer, MOB_KILL_EXP);
            // Action bar for mob kills
            killer.sendActionBar("§a⚔ Kill! §7[+" + MOB_KILL_EXP + " EXP]");
        }
    }
    
    /**
     * Check if a material is a sword
     */
    private boolean isSword(Material material) {
        // Matches on the enum name suffix, so any material ending in _SWORD, such as
        // DIAMOND_SWORD, counts without a list.
        return material.name().endsWith("_SWORD");
    }
}
