// Stand-in for a game server's console: loads the plug-in like a server and lets players act,
// one line at a time, until "stop" or the end of the input. The verbs are listed in the README.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public final class Console {
    private final StandInServer server;
    private Player player;

    private Console(StandInServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File("."), out);
        if (Arrays.asList(args).contains("--geyser")) {
            server.installGeyser();
        }
        server.loadPlugin();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.strip().equals("stop")) {
            if (!line.isBlank()) {
                server.print("> " + line.strip());
                try {
                    console.run(line.stripLeading());
                } catch (RuntimeException e) {
                    server.print("Could not do that: " + e);
                }
            }
        }
        server.stop();
    }

    /** Runs one line; "tab" keeps a trailing space, which starts a new argument. */
    private void run(String line) {
        String[] words = line.strip().split("\\s+");
        String verb = words[0];
        if (verb.equals("join")) {
            player = server.join(words[1]);
            server.print(player.getName() + " joined (" + player.getUniqueId() + ")");
        } else if (verb.equals("tab")) {
            String typed = line.substring(4);
            server.print("offers " + server.tabComplete(typed.startsWith("/") ? needPlayer() : server.getConsole(),
                    typed.replaceFirst("^/", "")));
        } else if (verb.equals("spawn")) {
            LivingEntity mob = server.spawn(words[1], new Location(server.getWorld(), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0),
                    words.length > 5 ? Double.parseDouble(words[5]) : 20);
            server.print("Spawned " + mob.getName() + " at " + mob.getLocation());
        } else if (verb.equals("tick")) {
            // Time stands still between input lines: the scheduler moves only by the ticks asked
            // for, where a real server runs about twenty ticks each second on its own.
            server.getScheduler().tick(Integer.parseInt(words[1]));
        } else if (verb.equals("list")) {
            server.getWorld().getEntities().forEach(entity -> server.print(describe(entity)));
        } else if (verb.equals("effects")) {
            Map<String, Integer> effects = server.getWorld().drainEffects();
            server.print(effects.isEmpty() ? "No particles or sounds" : "Particles and sounds: " + effects);
        } else if (line.startsWith("/")) {
            server.dispatch(needPlayer(), line.substring(1));
        } else if (!runPlayerVerb(words)) {
            server.dispatch(server.getConsole(), line);
        }
    }

    /** The verbs that act for the current player; false when the line is none of them. */
    private boolean runPlayerVerb(String[] words) {
        switch (words[0]) {
            case "hold" -> needPlayer().getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[1].toUpperCase())));
            case "sneak" -> needPlayer().setSneaking(words[1].equals("on"));
            case "move" -> {
                Location to = needPlayer().getLocation();
                to = new Location(to.getWorld(), Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        words.length > 5 ? Float.parseFloat(words[4]) : to.getYaw(), words.length > 5 ? Float.parseFloat(words[5]) : to.getPitch());
                server.print(server.move(player, to) ? player.getName() + " moved to " + to : "The move was cancelled");
            }
            case "rightclick", "leftclick" -> {
                // A left click never targets a block here: only LEFT_CLICK_AIR is sent, while
                // Bukkit also has LEFT_CLICK_BLOCK for a left click on a block.
                Action action = !words[0].equals("rightclick") ? Action.LEFT_CLICK_AIR
                        : words.length > 1 && words[1].equals("block") ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR;
                server.print(server.click(needPlayer(), action) ? action + " went through" : action + " was cancelled");
            }
            case "drop" -> {
                Material held = needPlayer().getInventory().getItemInMainHand().getType();
                server.print(server.drop(player) ? player.getName() + " dropped " + held : "The drop was cancelled");
            }
            case "attack" -> {
                LivingEntity target = (LivingEntity) server.getWorld().getEntities().stream()
                        .filter(entity -> entity.getName().equals(words[1])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no entity named " + words[1]));
                target.damage(Double.parseDouble(words[2]), needPlayer());
                server.print(player.getName() + " hit " + target.getName() + ": health " + String.format("%.2f", target.getHealth()));
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private Player needPlayer() {
        if (player == null) {
            throw new IllegalStateException("no player: join NAME first");
        }
        return player;
    }

    private static String describe(Entity entity) {
        LivingEntity living = (LivingEntity) entity;
        String text = String.format("%s at %s health %.2f/%.0f velocity %s", entity.getName(), entity.getLocation(),
                living.getHealth(), living.getMaxHealth(), entity.getVelocity());
        if (entity instanceof Player p) {
            text += String.format(" walk speed %.2f sneaking %s holding %s effects %s", p.getWalkSpeed(),
                    p.isSneaking() ? "yes" : "no", p.getInventory().getItemInMainHand().getType(), p.getActivePotionEffects().values());
        }
        return text;
    }
}
