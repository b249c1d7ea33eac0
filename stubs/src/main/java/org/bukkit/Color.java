// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit;

/** An RGB colour. */
public final class Color {
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color fromRGB(int red, int green, int blue) {
        return new Color((red << 16) | (green << 8) | blue);
    }

    @Override
    public String toString() {
        return String.format("#%06x", rgb);
    }
}
