/*
 * Handles a standalone info command that prints the sender's aura summary, using the same
 * AuraManager lookup as the info subcommand of /aura.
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
 * Command untuk melihat status aura
 */
public class AuraInfoCommand implements CommandExecutor {
    
    private final AuraManager auraManager;
    
    public AuraInfoCommand(AuraManager auraManager) {
        this.auraManager = auraManager;
    }
    
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, 
                           @NotNull String label, @NotNull String[] args) {
        
        // Non-players are refused, and true is returned so no usage text follows.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cCommand hanya bisa digunakan oleh player!");
            return true;
        }
        
        Player player = (Player) sender;
        AuraPlayer auraPlayer = auraManager.getAuraPlayer(player);
        
        // A player with no AuraPlayer gets no reply at all, yet the command is still reported as
        // handled.
        if (auraPlayer != null) {
            player.sendMessage(auraPlayer.getAuraInfo());
        }
        
        return true;
    }
}
