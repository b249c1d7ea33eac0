/*
 * Handles the /aura command for players: after a sender check, the first argument picks a
 * subcommand whose helper forwards to the shared AuraManager. Activating, deactivating and
 * toggling are left entirely to AuraManager. Info prints the player's AuraPlayer summary, and help
 * prints a fixed list of lines. Non-player senders are refused before any argument is read, and an
 * empty argument list shows the help.
 */
package com.welberel.commands;

import com.welberel.aura.AuraManager;
import com.welberel.aura.AuraPlayer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Command /aura for controlling welberel aura
 */
public class AuraCommand implements CommandExecutor {
    
    private final AuraManager auraManager;
    
    public AuraCommand(AuraManager auraManager) {
        this.auraManager = auraManager;
    }
    
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, 
                           @NotNull String label, @NotNull String[] args) {
        
        // The Player cast below depends on this check. Console and command blocks get a
        // players-only message, and returning true stops Bukkit from also printing usage.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cCommand hanya bisa digunakan oleh player!");
            return true;
        }
        
        Player player = (Player) sender;
        
        if (args.length == 0) {
            sendHelpMessage(player);
            return true;
        }
        
        // Subcommands match case-insensitively, so "ON" and "on" behave the same. Each branch
        // returns its helper's result, which is always true.
        switch (args[0].toLowerCase()) {
            case "activate", "on" -> {
                return activateAura(player);
            }
            case "deactivate", "off" -> {
                return deactivateAura(player);
            }
            case "toggle" -> {
                return toggleAura(player);
            }
            case "info", "stats" -> {
                return showAuraInfo(player);
            }
            case "help" -> {
                return sendHelpMessage(player);
            }
            // Returning false here, after the help text, makes Bukkit also send the usage message
            // registered for the command.
            default -> {
                player.sendMessage("§cUnknown subcommand: " + args[0].toLowerCase());
                sendHelpMessage(player);
                return false;
            }
        }
    }
    
    private boolean activateAura(Player player) {
        auraManager.activateAura(player);
        return true;
    }
    
    private boolean deactivateAura(Player player) {
        auraManager.deactivateAura(player);
        return true;
    }
    
    private boolean toggleAura(Player player) {
        auraManager.toggleAura(player);
        return true;
    }
    
    /**
     * If AuraManager has no AuraPlayer for this player, nothing is sent and the command still
     * counts as handled.
     */
    private boolean showAuraInfo(Player player) {
        AuraPlayer auraPlayer = auraManager.getAuraPlayer(player);
        if (auraPlayer != null) {
            player.sendMessage(auraPlayer.getAuraInfo());
        }
        return true;
    }
    
    /**
     * Returns true so the help case can return this result directly.
     */
    private boolean sendHelpMessage(Player player) {
        player.sendMessage("§6=== WelberelAura Commands ===");
        player.sendMessage("§f/aura activate §8- Activate aura");
        player.sendMessage("§f/aura deactivate §8- Deactivate aura");
        player.sendMessage("§f/aura toggle §8- Toggle aura on/off");
        player.sendMessage("§f/aura info §8- Show aura info");
        player.sendMessage("§f/aura help §8- Show this help message");
        return true;
    }
}
