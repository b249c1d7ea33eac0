package com.welberel;

import org.bukkit.event.block.Action;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Jobs 12 to 14: aura ticker, aura ring, combat HUD. */
class TickerTest extends ServerTest {

    @Test
    void tickerRegeneratesEnergyAndAppliesTheLevelsEffects() {
        swordAndAura(1);
        server.click(steve, Action.RIGHT_CLICK_AIR);
        server.click(steve, Action.RIGHT_CLICK_AIR);
        steve.damage(5, server.join("Alex"));
        server.getScheduler().tick(20);
        assertEquals(80.5, aura(steve).getAuraEnergy());
        assertEquals(0.21f, steve.getWalkSpeed(), 1e-6);
        assertEquals("REGENERATION 0 (59 ticks)", steve.getActivePotionEffects().get(PotionEffectType.REGENERATION).toString());

        steve.setSneaking(true);
        server.getScheduler().tick(20);
        // While sneaking, the gain per second rises from 80.5 to 83, which is 2.5 in one second.
        assertEquals(83, aura(steve).getAuraEnergy());
        assertEquals(0.02f, steve.getWalkSpeed(), 1e-6);
        // The expected 16 is the stub player's 20 health less Alex's 5, plus one point healed
        // back.
        assertEquals(16, steve.getHealth());

        server.getScheduler().tick(20 * 10);
        // At 2.5 a second, ten seconds would go past 100, so 100 here checks the cap.
        assertEquals(100, aura(steve).getAuraEnergy());

        type(steve, "aura off");
        server.click(steve, Action.RIGHT_CLICK_AIR);
        aura(steve).consumeEnergy(50);
        server.getScheduler().tick(20);
        // 50.5 means the click with the aura off cost nothing and the energy came back at 0.5 a
        // second: 100 − 50 + 0.5.
        assertEquals(50.5, aura(steve).getAuraEnergy());
        assertEquals(0.2f, steve.getWalkSpeed(), 1e-6);
    }

    @Test
    void ringIsDrawnInTheLevelsColourWhileTheAuraIsOn() {
        swordAndAura(4);
        // Empties the counts left over from setup, so only the next ten ticks are counted.
        server.getWorld().drainEffects();
        server.getScheduler().tick(10);
        assertEquals(20, server.getWorld().drainEffects().get("DUST #00ff00"));

        type(steve, "aura off");
        server.getScheduler().tick(10);
        assertTrue(server.getWorld().drainEffects().isEmpty());
    }

    @Test
    void hudShowsEnergyBarAndSelectedSkillFromTickTwenty() {
        swordAndAura(3);
        server.click(steve, Action.RIGHT_CLICK_AIR);
        server.getScheduler().tick(19);
        assertFalse(printed("⚡ 9"));
        server.getScheduler().tick(1);
        // Each bar stands for 5 energy: 91 fills 18 of the 20 bars, and 61 below fills 12.
        assertEquals("[Steve action bar] ⚡ 91/100 [||||||||||||||||||..] ⚔ Slash Wave ✓", lastPrinted());

        steve.setSneaking(true);
        server.click(steve, Action.LEFT_CLICK_AIR);
        server.getScheduler().tick(10);
        assertTrue(lastPrinted().startsWith("[Steve action bar] ⚡ 61/100 [||||||||||||........] ⏳ Slash Wave ("));

        type(steve, "aura off");
        int before = server.getPrinted().size();
        server.getScheduler().tick(10);
        assertEquals(before, server.getPrinted().size());
    }
}
