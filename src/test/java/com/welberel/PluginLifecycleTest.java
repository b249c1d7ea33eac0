/*
 * Tests plugin start and stop, persistence and Bedrock handling. Start-up creates the data folder
 * with a players directory and an empty config.yml. Stopping saves loaded players, and stored data
 * is read back only when the player next uses the plugin. An unreadable file falls back to
 * defaults, a name starting with a dot is treated as Bedrock, and Geyser turns on a bridge that is
 * shut down on stop.
 */
package com.welberel;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Jobs 1, 15 and 16: start and stop, persistence, Bedrock. */
class PluginLifecycleTest extends ServerTest {

    @Test
    void enablesFromPluginYmlAndSavesLoadedPlayersOnStop() {
        assertTrue(printed("WelberelAura Plugin - v1.0.0"));
        assertTrue(printed("Geyser not found - Bedrock support disabled"));
        assertTrue(printed("Plugin loaded successfully!"));
        File data = new File(folder, "plugins/WelberelAura");
        assertTrue(new File(data, "players").isDirectory());
        assertEquals(0, new File(data, "config.yml").length());
        assertFalse(plugin.isBedrockEnabled());

        type(steve, "aura on");
        // Stopping the server writes each loaded player, including the active flag.
        server.stop();
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(playerFile(steve));
        assertEquals("Steve", saved.getString("name", null));
        assertTrue(saved.getBoolean("aura.active", false));
    }

    @Test
    void playerDataLoadsOnFirstUseAfterRestart() throws Exception {
        console("auraadmin setlevel Steve 4");
        console("auraadmin addexp Steve 50");
        aura(steve).setKillCount(3);
        aura(steve).setDeathCount(2);
        aura(steve).setTotalPlayTime(77);
        // The restart keeps the folder, so only the file carries the values across.
        restart(false);

        assertNull(aura(steve));
        type(steve, "aura on");
        assertEquals(4, aura(steve).getCurrentLevel().getLevel());
        assertEquals(50, aura(steve).getCurrentExp());
        assertEquals(3, aura(steve).getKillCount());
        assertEquals(2, aura(steve).getDeathCount());
        assertEquals(77, aura(steve).getTotalPlayTime());
    }

    @Test
    void malformedPlayerFileGivesTheDefaults() throws Exception {
        console("auraadmin setlevel Steve 4");
        restart(false);
        // Invalid YAML makes loading log "Cannot load" and start the player at level 1 with 0 EXP.
        Files.writeString(playerFile(steve).toPath(), "aura: [level: 4\n");

        type(steve, "aura on");
        assertEquals(1, aura(steve).getCurrentLevel().getLevel());
        assertEquals(0, aura(steve).getCurrentExp());
        assertTrue(printed("Cannot load"));
    }

    @Test
    void bedrockPlayerIsCreatedAndSavedAsBedrock() {
        // The leading dot alone marks the player as Bedrock, even with Geyser absent.
        Player alex = server.join(".Alex");
        type(alex, "aura on");
        assertTrue(printed("Created new AuraPlayer for .Alex (Bedrock)"));
        server.stop();
        assertTrue(YamlConfiguration.loadConfiguration(playerFile(alex)).getBoolean("bedrock", false));
    }

    @Test
    void geyserStartsTheBedrockBridgeUntilDisable() throws Exception {
        // Geyser is installed before the plugin loads, so start-up sees it.
        restart(true);
        assertTrue(plugin.isBedrockEnabled());
        assertTrue(printed("Geyser Bridge initialized - Bedrock support enabled!"));
        server.stop();
        assertTrue(printed("BedrockBridge shutdown"));
    }
}
