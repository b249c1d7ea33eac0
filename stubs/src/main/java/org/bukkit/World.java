// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.Entity;

/** A flat world (solid below y = 64) that keeps its entities and counts what is drawn and heard. */
public class World {
    private final List<Entity> entities = new ArrayList<>();
    private final Map<String, Integer> effects = new TreeMap<>();

    public List<Entity> getEntities() {
        return entities;
    }

    /** Entities whose position lies in the box of the given half-sizes around the point. */
    public Collection<Entity> getNearbyEntities(Location center, double dx, double dy, double dz) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - center.getX()) <= dx && Math.abs(at.getY() - center.getY()) <= dy
                    && Math.abs(at.getZ() - center.getZ()) <= dz) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count,
                                  double offsetX, double offsetY, double offsetZ, double extra, T data) {
        String kind = data instanceof Particle.DustOptions dust ? particle + " " + dust.getColor() : particle.name();
        effects.merge(kind, count, Integer::sum);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count,
                                  double offsetX, double offsetY, double offsetZ, double extra, T data) {
        spawnParticle(particle, location.getX(), location.getY(), location.getZ(), count, offsetX, offsetY, offsetZ, extra, data);
    }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        effects.merge(sound.name(), 1, Integer::sum);
    }

    public void strikeLightningEffect(Location location) {
        effects.merge("LIGHTNING", 1, Integer::sum);
    }

    /** The particles and sounds counted since the last call, by kind; the count starts again. */
    public Map<String, Integer> drainEffects() {
        Map<String, Integer> counted = new TreeMap<>(effects);
        effects.clear();
        return counted;
    }
}
