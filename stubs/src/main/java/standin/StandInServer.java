// Stand-in for a game server: no game, only what loads the plug-in and lets players act, written
// from what the plug-in calls. The console (Console) and the tests drive it.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer {
    private final File folder;
    private final PrintStream out;
    private final List<String> printed = new ArrayList<>();
    private final Logger logger = newLogger("Server");
    private final PluginManager pluginManager = new PluginManager(logger);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private int spawned;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            printLines("[Console] ", message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** A server running in the given folder (plug-ins keep their data under plugins/). */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Prints a line on the console without colour codes, and keeps it for whoever reads it back. */
    public void print(String line) {
        String plain = line.replaceAll("§.", "");
        printed.add(plain);
        out.println(plain);
    }

    /** Prints each line of a message after the same prefix, as a chat window shows it. */
    public void printLines(String prefix, String message) {
        for (String line : message.split("\n")) {
            print(prefix + line);
        }
    }

    public List<String> getPrinted() {
        return new ArrayList<>(printed);
    }

    private Logger newLogger(String name) {
        Logger named = Logger.getAnonymousLogger();
        named.setUseParentHandlers(false);
        named.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    print(trace.toString().strip());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return named;
    }

    /** Loads the plug-in that plugin.yml names, gives it its folder and commands, and enables it. */
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), newLogger(description.getName()));
        description.getCommands().forEach((name, settings) -> commands.put(name, new PluginCommand(
                (String) settings.getOrDefault("usage", ""), (String) settings.get("permission"), plugin)));
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    /** Enables a stand-in plug-in named Geyser-Spigot, as a server with Geyser installed has. */
    public void installGeyser() {
        pluginManager.enablePlugin(new Plugin() {
            @Override
            public String getName() {
                return "Geyser-Spigot";
            }

            @Override
            public void onEnable() {
                print("[INFO] [Geyser-Spigot] Geyser stand-in enabled");
            }

            @Override
            public void onDisable() {
            }
        });
    }

    /** Disables every plug-in, last enabled first. */
    public void stop() {
        List<Plugin> enabled = pluginManager.getPlugins();
        for (int i = enabled.size() - 1; i >= 0; i--) {
            pluginManager.disablePlugin(enabled.get(i));
        }
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld() {
        return world;
    }

    public CommandSender getConsole() {
        return console;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * A player joins at 0, 64, 0 facing south, or comes back if already joined. The UUID comes from
     * the name as an offline-mode server makes it; a name starting with "." is a Bedrock player,
     * whose UUID has its most significant 64 bits at zero, as Floodgate gives.
     */
    public Player join(String name) {
        return players.computeIfAbsent(name, key -> {
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            if (name.startsWith(".")) {
                id = new UUID(0, id.getLeastSignificantBits());
            }
            Player player = new Player(this, id, name, new Location(world, 0, 64, 0, 0, 0));
            world.getEntities().add(player);
            return player;
        });
    }

    /** A living mob named TYPE#N. */
    public LivingEntity spawn(String type, Location at, double health) {
        LivingEntity mob = new LivingEntity(UUID.randomUUID(), type + "#" + (++spawned), at, health);
        world.getEntities().add(mob);
        return mob;
    }

    /** The player moves unless a listener cancels the move; returns whether they moved. */
    public boolean move(Player player, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.teleport(to);
        }
        return !event.isCancelled();
    }

    /**
     * The player clicks; returns whether the click went through (no event of it was cancelled). A
     * right click on a block is offered to the main hand, then to the off hand, each with its own
     * event, as a server does; other clicks are the main hand's alone (the off hand is empty).
     */
    public boolean click(Player player, Action action) {
        boolean through = true;
        for (EquipmentSlot hand : action == Action.RIGHT_CLICK_BLOCK ? EquipmentSlot.values() : new EquipmentSlot[] {EquipmentSlot.HAND}) {
            PlayerInteractEvent event = new PlayerInteractEvent(player, action, hand);
            pluginManager.callEvent(event);
            through &= !event.isCancelled();
        }
        return through;
    }

    /** The player drops the held item; unless a listener cancels it the hand is emptied. */
    public boolean drop(Player player) {
        PlayerDropItemEvent event = new PlayerDropItemEvent(player, new Item(player.getInventory().getItemInMainHand()));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
        }
        return !event.isCancelled();
    }

    /** Runs a typed command line (without "/") as a server does, answering what it cannot run. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        if (command.getPermission() != null && !sender.hasPermission(command.getPermission())) {
            sender.sendMessage("§cI'm sorry, but you do not have permission to perform this command.");
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        try {
            if (!command.getExecutor().onCommand(sender, command, words[0], args)) {
                sender.sendMessage(command.getUsage().replace("<command>", words[0]));
            }
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Error executing command '" + line + "'", e);
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
        }
    }

    /** What the command's tab completer offers for the last word of the line ("" after a space). */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getTabCompleter() == null) {
            return List.of();
        }
        return command.getTabCompleter().onTabComplete(sender, command, words[0],
                Arrays.copyOfRange(words, 1, words.length));
    }
}
