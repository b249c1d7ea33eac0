// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.util;

/** A mutable 3D vector; the arithmetic changes this vector and returns it. */
public class Vector implements Cloneable {
    private double x;
    private double y;
    private double z;

    public Vector() {
    }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public Vector add(Vector v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    public Vector subtract(Vector v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
        return this;
    }

    public Vector multiply(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    public double dot(Vector v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public double length() {
        return Math.sqrt(dot(this));
    }

    public Vector normalize() {
        return multiply(1 / length());
    }

    public double distance(Vector v) {
        return clone().subtract(v).length();
    }

    @Override
    public Vector clone() {
        return new Vector(x, y, z);
    }

    @Override
    public String toString() {
        // Rounds to two decimals inside brackets, unlike Bukkit's Vector, whose toString gives the
        // full values joined by commas.
        return String.format("(%.2f, %.2f, %.2f)", x, y, z);
    }
}
