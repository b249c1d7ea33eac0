/*
 * Handles the /auraadmin command for the console and for players with the admin permission: the
 * first argument picks a subcommand that sets a player's level, gives EXP, resets a player, shows
 * the leaderboard of loaded players or the plugin status. Bad or missing arguments are answered in
 * red and change nothing. The same object completes subcommands, online player names and levels.
 */
package com.welberel.commands;

import com.welberel.WelberelAuraPlugin;
import com.welberel.aura.AuraLevel;
import com.welberel.aura.AuraManager;
import com.welberel.aura.AuraPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Command /auraadmin for managing players' auras
 */
public class AuraAdminCommand implements CommandExecutor, TabCompleter {
    
    /**
     * Offered in this order as the first argument, so typing "s" completes to setlevel, then
     * status.
     */
    private static final List<String> SUBCOMMANDS = List.of("setlevel", "addexp", "reset", "top", "status");
    /**
     * The subcommands whose second argument is a player, and so the ones that get online names as
     * completions.
     */
    private static final List<String> PLAYER_SUBCOMMANDS = List.of("setlevel", "addexp", "reset");
    /**
     * Number of rows /auraadmin top shows when no count is given.
     */
    private static final int DEFAULT_TOP_SIZE = 10;
    
    private final AuraManager auraManager;
    private final WelberelAuraPlugin plugin;
    
    public AuraAdminCommand(AuraManager auraManager, WelberelAuraPlugin plugin) {
        this.auraManager = auraManager;
        this.plugin = plugin;
    }
    
    /**
     * Every path returns true, so any error reaches the sender only through the handler's own
     * messages. Subcommand names match without regard to case.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command,
                           @NotNull String label, @NotNull String[] args) {
        
        if (args.length == 0) {
            return sendHelpMessage(sender);
        }
        
        switch (args[0].toLowerCase()) {
            case "setlevel" -> {
                return setLevel(sender, args);
            }
            case "addexp" -> {
                return addExp(sender, args);
            }
            case "reset" -> {
                return resetPlayer(sender, args);
            }
            case "top" -> {
                return showTop(sender, args);
            }
            case "status" -> {
                return showStatus(sender);
            }
            default -> {
                // Unknown names are echoed in lower case, and the help follows, so the help's last
                // line ends the reply.
                sender.sendMessage("§cUnknown subcommand: " + args[0].toLowerCase());
                return sendHelpMessage(sender);
            }
        }
    }
    
    /**
     * Replaces the level outright and sets EXP to 0 without going through addExp, so no level-up
     * messages are sent.
     */
    private boolean setLevel(CommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.sendMessage("§cUsage: /auraadmin setlevel <player> <1-10>");
            return true;
        }
        Player target = findOnlinePlayer(sender, args[1]);
        // The lookup and the parse both run before either result is checked, so an offline name
        // with a bad number reports both problems.
        Integer level = parseNumber(sender, args[2]);
        if (target == null || level == null) {
            return true;
        }
        // The range is checked before AuraLevel.getByLevel is called, so that method only ever
        // sees 1 to 10.
        if (level < 1 || level > 10) {
            sender.sendMessage("§cLevel must be between 1 and 10!");
            return true;
        }
        
        // The tests set a level on a player who has not used /aura yet and then find that player's
        // data loaded.
        AuraPlayer auraPlayer = auraManager.getOrCreateAuraPlayer(target);
        auraPlayer.setCurrentLevel(AuraLevel.getByLevel(level));
        auraPlayer.setCurrentExp(0);
        
        sender.sendMessage("§a✓ " + target.getName() + " is now level " + level);
        target.sendMessage("§a✓ Your aura is now level " + level + " §7(" +
                auraPlayer.getCurrentLevel().getDisplayName() + "§7)");
        return true;
    }
    
    private boolean addExp(CommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.sendMessage("§cUsage: /auraadmin addexp <player> <amount>");
            return true;
        }
        Player target = findOnlinePlayer(sender, args[1]);
        Integer amount = parseAmount(sender, args[2]);
        if (target == null || amount == null) {
            return true;
        }
        
        // Through AuraManager, so level-ups show as they do for kills
        auraManager.addPlayerExp(target, amount);
        // Read after the grant so the confirmation shows the result after any level-ups: 700 EXP
        // at level 3 with 0 EXP reports level 4, 100 EXP.
        AuraPlayer auraPlayer = auraManager.getAuraPlayer(target);
        
        sender.sendMessage("§a✓ Gave " + amount + " EXP to " + target.getName() + " §7(level " +
                auraPlayer.getCurrentLevel().getLevel() + ", " + auraPlayer.getCurrentExp() + " EXP)");
        target.sendMessage("§a+" + amount + " EXP");
        return true;
    }
    
    /**
     * Order matters. An active aura is turned off first, while the data is still present, which
     * sends the player the deactivation message. The data is then dropped from memory, so the save
     * on server stop no longer writes it back. Last, the stored file is deleted, so the player's
     * next use starts at level 1.
     */
    private boolean resetPlayer(CommandSender sender, String[] args) {
        if (args.length < 2) {
            sender.sendMessage("§cUsage: /auraadmin reset <player>");
            return true;
        }
        Player target = findOnlinePlayer(sender, args[1]);
        if (target == null) {
            return true;
        }
        
        AuraPlayer auraPlayer = auraManager.getAuraPlayer(target);
        // Null when the player's data was never loaded; any stored file is still deleted.
        if (auraPlayer != null && auraPlayer.isAuraActive()) {
            auraManager.deactivateAura(target);
        }
        auraManager.removeAuraPlayer(target.getUniqueId());
        plugin.getStorage().deletePlayerAura(target.getUniqueId());
        
        sender.sendMessage("§a✓ Aura data of " + target.getName() + " has been reset");
        target.sendMessage("§c✗ Your aura has been reset to level 1");
        return true;
    }
    
    private boolean showTop(CommandSender sender, String[] args) {
        // Integer.valueOf makes both branches Integer. Otherwise the expression would be int, and
        // a null from parseAmount would throw on unboxing instead of being caught by the check
        // below.
        Integer size = args.length > 1 ? parseAmount(sender, args[1]) : Integer.valueOf(DEFAULT_TOP_SIZE);
        if (size == null) {
            return true;
        }
        
        // Only players whose data is loaded can appear. The tests show a higher level ranking
        // first: level 5 with 0 EXP above level 2 with 40 EXP.
        List<AuraPlayer> top = auraManager.getLeaderboard(size);
        sender.sendMessage("§6=== Aura Leaderboard ===");
        // The header is still sent, so an empty board reads as the header plus this note.
        if (top.isEmpty()) {
            sender.sendMessage("§7No players loaded");
        }
        for (int i = 0; i < top.size(); i++) {
            AuraPlayer auraPlayer = top.get(i);
            sender.sendMessage("§e#" + (i + 1) + " §f" + auraPlayer.getPlayerName() + " §7- Level " +
                    auraPlayer.getCurrentLevel().getLevel() + " §7(" + auraPlayer.getCurrentExp() + " EXP)");
        }
        return true;
    }
    
    private boolean showStatus(CommandSender sender) {
        sender.sendMessage("§6=== WelberelAura Status ===");
        // Version as declared in the plugin description.
        sender.sendMessage("§fVersion: §e" + plugin.getDescription().getVersion());
        sender.sendMessage("§fLoaded players: §e" + auraManager.getLoadedAuraPlayers().size());
        sender.sendMessage("§fBedrock support: " + (plugin.isBedrockEnabled() ? "§aenabled" : "§cdisabled"));
        return true;
    }
    
    /**
     * The online player of that name, or null after telling the sender
     */
    private Player findOnlinePlayer(CommandSender sender, String name) {
        // Exact name match ignoring case, among online players only. The first match wins.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        sender.sendMessage("§cPlayer not online: " + name);
        return null;
    }
    
    /**
     * The whole number typed, or null after telling the sender
     */
    private Integer parseNumber(CommandSender sender, String text) {
        try {
            // A leading sign is accepted. Decimals, words and values outside int range all throw
            // and are reported as not a number.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            sender.sendMessage("§cNot a number: " + text);
            return null;
        }
    }
    
    /**
     * A whole number of at least 1, or null after telling the sender
     */
    private Integer parseAmount(CommandSender sender, String text) {
        // A null from parseNumber is passed on unchanged, so the sender gets only the message that
        // was already sent.
        Integer amount = parseNumber(sender, text);
        if (amount != null && amount < 1) {
            sender.sendMessage("§cAmount must be at least 1!");
            return null;
        }
        return amount;
    }
    
    /**
     * Returns true so callers can return its result directly.
     */
    private boolean sendHelpMessage(CommandSender sender) {
        sender.sendMessage("§6=== WelberelAura Admin Commands ===");
        sender.sendMessage("§f/auraadmin setlevel <player> <1-10> §8- Set a player's aura level");
        sender.sendMessage("§f/auraadmin addexp <player> <amount> §8- Give a player aura EXP");
        sender.sendMessage("§f/auraadmin reset <player> §8- Reset a player's aura data");
        sender.sendMessage("§f/auraadmin top [n] §8- Show the leaderboard");
        sender.sendMessage("§f/auraadmin status §8- Show the plugin status");
        return true;
    }
    
    /**
     * Suggestions depend on the argument position: subcommands first, online names second for
     * setlevel, addexp and reset, and levels 1 to 10 third for setlevel only. Every other position
     * gets nothing, such as a count for top.
     */
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
                                      @NotNull String alias, @NotNull String[] args) {
        List<String> options = new ArrayList<>();
        if (args.length == 1) {
            options.addAll(SUBCOMMANDS);
        } else if (args.length == 2 && PLAYER_SUBCOMMANDS.contains(args[0].toLowerCase())) {
            Bukkit.getOnlinePlayers().forEach(player -> options.add(player.getName()));
        } else if (args.length == 3 && args[0].equalsIgnoreCase("setlevel")) {
            IntStream.rangeClosed(1, 10).forEach(level -> options.add(String.valueOf(level)));
        }
        
        // Only what starts with the typed part of the last argument
        String typed = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        options.removeIf(option -> !option.toLowerCase().startsWith(typed));
        return options;
    }
}
