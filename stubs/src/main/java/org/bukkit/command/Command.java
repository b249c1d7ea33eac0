// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.command;

/** A command with its usage line and the permission it needs, if any. */
public abstract class Command {
    private final String usage;
    private final String permission;

    protected Command(String usage, String permission) {
        this.usage = usage;
        this.permission = permission;
    }

    public String getUsage() {
        return usage;
    }

    public String getPermission() {
        return permission;
    }
}
