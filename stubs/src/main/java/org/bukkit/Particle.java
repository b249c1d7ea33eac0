// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit;

/** The particle kinds the plug-in draws. */
public enum Particle {
    DUST, CRIT, END_ROD, FLAME, SOUL_FIRE_FLAME, SWEEP_ATTACK;

    /** Colour and size of a DUST particle. */
    public static class DustOptions {
        private final Color color;

        public DustOptions(Color color, float size) {
            this.color = color;
        }

        public Color getColor() {
            return color;
        }
    }
}
