// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import standin.StandInServer;

/** A joined player: what is sent to them is printed on the console under their name. */
public class Player extends LivingEntity implements CommandSender {
    private final StandInServer server;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();
    private final Map<PotionEffectType, PotionEffect> potionEffects = new HashMap<>();
    private float walkSpeed = 0.2f;
    private boolean sneaking;

    public Player(StandInServer server, UUID uniqueId, String name, Location location) {
        super(uniqueId, name, location, 20);
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.printLines("[" + getName() + "] ", message);
    }

    public void sendActionBar(String message) {
        server.print("[" + getName() + " action bar] " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print("[" + getName() + " title] " + title + " / " + subtitle);
    }

    /** Players hold no permissions: an admin permission is the console's. */
    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        getWorld().playSound(location, sound, volume, pitch);
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        getWorld().spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra);
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float walkSpeed) {
        this.walkSpeed = walkSpeed;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public void removeMetadata(String key, Plugin owner) {
        metadata.remove(key);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        potionEffects.put(effect.getType(), effect);
        return true;
    }

    public Map<PotionEffectType, PotionEffect> getActivePotionEffects() {
        return potionEffects;
    }

    /**
     * One tick of the potion effects, as the game runs them: regeneration heals 1 on each tick whose
     * remaining duration is a multiple of 50 >> amplifier (every tick once that is 0), then every
     * effect loses a tick and ends when none is left.
     */
    public void tickEffects() {
        for (PotionEffect effect : new ArrayList<>(potionEffects.values())) {
            int interval = 50 >> effect.getAmplifier();
            if (effect.getType() == PotionEffectType.REGENERATION && (interval == 0 || effect.getDuration() % interval == 0)) {
                heal(1);
            }
            if (effect.getDuration() > 1) {
                potionEffects.put(effect.getType(), new PotionEffect(effect.getType(), effect.getDuration() - 1,
                        effect.getAmplifier(), false, false));
            } else {
                potionEffects.remove(effect.getType());
            }
        }
    }

    /** A player who dies comes back where they stand, at full health. */
    @Override
    protected void onDeath() {
        heal();
    }
}
