/*
 * Shows every online player whose aura is active an action bar line with their aura energy as a
 * number and a 20-segment coloured bar, then the cooldown state of their selected skill. start
 * schedules a repeating task that runs updateAllPlayers, which builds each line with buildHUD and
 * sends it. The task handle is the only mutable state, so stop has something to cancel only after
 * start has run.
 */
package com.welberel.ui;

import com.welberel.WelberelAuraPlugin;
import com.welberel.aura.AuraManager;
import com.welberel.aura.AuraPlayer;
import com.welberel.skills.Skill;
import com.welberel.skills.SkillManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class CombatHUD {

    private final WelberelAuraPlugin plugin;
    private final AuraManager auraManager;
    private final SkillManager skillManager;
    private BukkitTask hudTask;

    // Update every 10 ticks (half a second)
    private static final long HUD_INTERVAL = 10;

    public CombatHUD(WelberelAuraPlugin plugin, AuraManager auraManager, SkillManager skillManager) {
        this.plugin = plugin;
        this.auraManager = auraManager;
        this.skillManager = skillManager;
    }

    /**
     * Start the HUD update task
     */
    public void start() {
        // The first run comes after a 20-tick delay, then one every HUD_INTERVAL ticks on the
        // server thread.
        hudTask = Bukkit.getScheduler().runTaskTimer(plugin, this::updateAllPlayers, 20L, HUD_INTERVAL);
    }

    /**
     * Stop the HUD update task
     */
    public void stop() {
        if (hudTask != null) hudTask.cancel();
    }

    private void updateAllPlayers() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            AuraPlayer auraPlayer = auraManager.getAuraPlayer(player);
            // Players with no aura record or an inactive aura are skipped.
            if (auraPlayer != null && auraPlayer.isAuraActive()) {
                String hudText = buildHUD(player, auraPlayer);
                player.sendActionBar(hudText);
            }
        }
    }

    private String buildHUD(Player player, AuraPlayer auraPlayer) {
        StringBuilder hud = new StringBuilder();

        double energy = auraPlayer.getAuraEnergy();
        double maxEnergy = auraPlayer.getMaxAuraEnergy();

        // Build energy bar
        int barLength = 20;
        // With energy 45 and max 100, the ratio is 0.45, times 20 gives 9 filled segments.
        int filled = (int) Math.round((energy / maxEnergy) * barLength);

        String energyColor;
        // Above 0.6 is green, above 0.3 up to 0.6 is yellow, and the rest is red, so 0.45 is
        // yellow.
        if (energy / maxEnergy > 0.6) energyColor = "§a"; // Green
        else if (energy / maxEnergy > 0.3) energyColor = "§e"; // Yellow
        else energyColor = "§c"; // Red

        hud.append(energyColor).append("⚡ ");
        // The %.0f format rounds, so 44.6 shows as 45.
        hud.append(String.format("%.0f", energy)).append("/").append(String.format("%.0f", maxEnergy));
        hud.append(" ");

        // Energy bar visualization
        hud.append("§8[");
        // This always emits exactly barLength marks: filled ones in the energy colour, the rest as
        // grey dots.
        for (int i = 0; i < barLength; i++) {
            if (i < filled) {
                hud.append(energyColor).append("|");
            } else {
                hud.append("§7.");
            }
        }
        hud.append("§8] ");

        // Selected skill cooldown
        Skill selectedSkill = skillManager.getSelectedSkill(player);
        if (selectedSkill != null) {
            long lastUse = auraPlayer.getLastUniqueSkillUse();
            long cooldownMs = selectedSkill.getCooldown();
            long elapsed = System.currentTimeMillis() - lastUse;
            // With a 5000 ms cooldown and 3200 ms elapsed, 1800 remains and shows as "1.8s".
            long remaining = cooldownMs - elapsed;

            // A remaining time of exactly zero counts as ready.
            if (remaining > 0) {
                double secondsLeft = remaining / 1000.0;
                hud.append("§c⏳ ").append(selectedSkill.getName());
                hud.append(" §7(").append(String.format("%.1fs", secondsLeft)).append(")");
            } else {
                hud.append("§b⚔ ").append(selectedSkill.getName());
                hud.append(" §a✓");
            }
        }

        return hud.toString();
    }
}
