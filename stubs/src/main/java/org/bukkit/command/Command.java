// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.command;

/** A named command with its usage line and the permission it needs, if any. */
public abstract class Command {
    private final String name;
    private final String usage;
    private final String permission;

    protected Command(String name, String usage, String permission) {
        this.name = name;
        this.usage = usage;
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public String getPermission() {
        return permission;
    }
}
