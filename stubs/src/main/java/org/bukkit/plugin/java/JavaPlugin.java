// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.StandInServer;

/** A plug-in loaded from plugin.yml; the server hands it its description, folder and logger. */
public abstract class JavaPlugin implements Plugin {
    private StandInServer server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;

    public final void init(StandInServer server, PluginDescriptionFile description, File dataFolder, Logger logger) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = logger;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** The plug-in's command of that name, as plugin.yml declares it, or null. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = server.getCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    /** A file packed with the plug-in, or null. */
    public InputStream getResource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }

    /** Copies the packed config.yml into the data folder unless it is there already. */
    public void saveDefaultConfig() {
        File config = new File(dataFolder, "config.yml");
        try (InputStream in = getResource("config.yml")) {
            if (in != null && !config.exists()) {
                Files.copy(in, config.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
