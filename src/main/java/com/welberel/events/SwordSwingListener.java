package com.welberel.events;

import com.welberel.aura.AuraLevel;
import com.welberel.aura.AuraManager;
import com.welberel.aura.AuraPlayer;
import com.welberel.effects.EffectManager;
import com.welberel.skills.SkillManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Listener for sword interactions
 * - Basic slash (Right Click with sword)
 * - Skill activation (Shift + Left Click with sword): Activate selected skill
 * - Aura Toggle (Right Click + Moving + Sneaking): Toggle aura
 */
public class SwordSwingListener implements Listener {

    private final AuraManager auraManager;
    private final EffectManager effectManager;
    private final SkillManager skillManager;

    // Players who changed block position recently
    private final Set<UUID> movingPlayers = new HashSet<>();

    // Basic slash energy cost
    private static final double SLASH_ENERGY_COST = 10.0;

    public SwordSwingListener(AuraManager auraManager, EffectManager effectManager, SkillManager skillManager) {
        this.auraManager = auraManager;
        this.effectManager = effectManager;
        this.skillManager = skillManager;
    }

    /**
     * Track if player is moving
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Only whole-block changes count as movement, so turning the head or small shifts inside a
        // block do not mark the player as moving.
        if (event.getFrom().getBlockX() != event.getTo().getBlockX() ||
                event.getFrom().getBlockZ() != event.getTo().getBlockZ() ||
                event.getFrom().getBlockY() != event.getTo().getBlockY()) {

            movingPlayers.add(event.getPlayer().getUniqueId());

            // Reset moving state after a short delay
            Bukkit.getScheduler().runTaskLater(effectManager.getPlugin(), () -> {
                // The event is captured by the lambda, so the same player's id is removed even if
                // they have since logged out.
                movingPlayers.remove(event.getPlayer().getUniqueId());
            }, 5L);
        }
    }

    /**
     * Handle player interaction
     * Priority: Aura Toggle (Shift + Right Click Moving) > Basic Slash (Right Click) / Skill Use (Shift + Left Click)
     */
    @EventHandler
    public void onPlayerSwing(PlayerInteractEvent event) {
        // A right click on a block fires once for each hand; only the main hand's event is handled.
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }

        Player player = event.getPlayer();
        Action action = event.getAction();
        ItemStack itemInHand = player.getInventory().getItemInMainHand();

        // Check if player is holding a sword
        if (!isSword(itemInHand.getType())) {
            return;
        }

        // Toggle check: Shift + Right Click + Moving
        if ((action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) &&
                player.isSneaking() && movingPlayers.contains(player.getUniqueId())) {

            // Toggle aura
            auraManager.toggleAura(player);
            // Cancelled so the toggle click does not also use the sword or a block.
            event.setCancelled(true);
            return;
        }

        // Slash and skill use need an active aura; without one the click passes through normally.
        AuraPlayer auraPlayer = auraManager.getAuraPlayer(player);
        if (auraPlayer == null || !auraPlayer.isAuraActive()) {
            return;
        }

        AuraLevel level = auraPlayer.getCurrentLevel();

        // Basic slash: Right Click (without the toggle condition)
        if (action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) {
            handleBasicSlash(player, auraPlayer, level);
        }

        // Skill use: Shift + Left Click
        else if ((action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK) && player.isSneaking()) {
            skillManager.tryUseSkill(player);
        }
    }

    private void handleBasicSlash(Player player, AuraPlayer auraPlayer, AuraLevel level) {
        // Consume energy for basic slash
        if (!auraPlayer.consumeEnergy(SLASH_ENERGY_COST)) {
            player.sendMessage("§c✗ Energy tidak cukup! (" +
                    String.format("%.0f", auraPlayer.getAuraEnergy()) + "/" +
                    String.format("%.0f", auraPlayer.getMaxAuraEnergy()) + ")");
            return;
        }

        // Trigger sword swing effect
        effectManager.onSwordSwing(player, level);

        // Action bar feedback
        player.sendActionBar("§a⚔ Slash! §7[Energy: " +
                String.format("%.0f", auraPlayer.getAuraEnergy()) + "/" +
                String.format("%.0f", auraPlayer.getMaxAuraEnergy()) + "]");
    }

    /**
     * Check if a material is a sword
     */
    private boolean isSword(Material material) {
        return material.name().endsWith("_SWORD");
    }
}
