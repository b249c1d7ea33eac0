/*
 * Base for every test. Before each test it starts a fresh server in a temporary folder, loads the
 * plugin from plugin.yml and joins Steve, and it stops the server after. Helpers dispatch command
 * lines from a player or the console, search the printed lines, read a player's loaded AuraPlayer
 * and file, and build positions, zombies and held items.
 */
package com.welberel;

import com.welberel.aura.AuraPlayer;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server with the plug-in enabled from plugin.yml, as the console does, with
 * Steve joined at 0, 64, 0 facing south.
 */
abstract class ServerTest {

    @TempDir
    File folder;
    StandInServer server;
    WelberelAuraPlugin plugin;
    Player steve;

    @BeforeEach
    void start() throws Exception {
        start(false);
    }

    void start(boolean geyser) throws Exception {
        // Output goes to a null stream; tests read the server's printed-lines list instead.
        server = new StandInServer(folder, new PrintStream(OutputStream.nullOutputStream()));
        if (geyser) {
            server.installGeyser();
        }
        plugin = (WelberelAuraPlugin) server.loadPlugin();
        steve = server.join("Steve");
    }

    /** Stops the server and starts a new one on the same folder. */
    void restart(boolean geyser) throws Exception {
        // Stopping before the new start lets stop-time saves reach the shared folder.
        server.stop();
        start(geyser);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void type(Player player, String line) {
        server.dispatch(player, line);
    }

    void console(String line) {
        server.dispatch(server.getConsole(), line);
    }

    boolean printed(String text) {
        // Substring match over every line printed since this server started.
        return server.getPrinted().stream().anyMatch(line -> line.contains(text));
    }

    String lastPrinted() {
        // Throws if nothing has been printed yet.
        return server.getPrinted().get(server.getPrinted().size() - 1);
    }

    AuraPlayer aura(Player player) {
        // Null while the player's data is not loaded; this never creates it.
        return plugin.getAuraManager().getAuraPlayer(player);
    }

    File playerFile(Player player) {
        // Same layout the plugin writes to: players/<uuid>.yml under its data folder.
        return new File(folder, "plugins/WelberelAura/players/" + player.getUniqueId() + ".yml");
    }

    Location at(double x, double z) {
        // Yaw 0 faces +z in Bukkit, so positive z is in front of Steve.
        return new Location(server.getWorld(), x, 64, z, 0, 0);
    }

    LivingEntity zombie(double x, double z, double health) {
        return server.spawn("zombie", at(x, z), health);
    }

    void hold(Player player, Material material) {
        player.getInventory().setItemInMainHand(new ItemStack(material));
    }

    /** Steve holds a diamond sword, turns his aura on and is given the level. */
    void swordAndAura(int level) {
        hold(steve, Material.DIAMOND_SWORD);
        type(steve, "aura on");
        // The level is set after "aura on", and setting it also sets EXP to 0.
        console("auraadmin setlevel Steve " + level);
    }
}
