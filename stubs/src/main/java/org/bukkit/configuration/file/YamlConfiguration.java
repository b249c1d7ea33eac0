// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and written as YAML, through SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    /** Loads the file; a missing or malformed file is logged and gives an empty configuration. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Object loaded = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            if (loaded != null && !(loaded instanceof Map)) {
                throw new IllegalArgumentException("Top level is not a Map.");
            }
            if (loaded != null) {
                config.root = (Map<String, Object>) loaded;
            }
        } catch (Exception e) {
            Bukkit.getServer().getLogger().log(Level.SEVERE, "Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(root);
    }
}
