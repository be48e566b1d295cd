// Stand-in for the Paper server and its world: it runs the plug-in, and reads a console.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.java.JavaPlugin;

import static java.util.stream.Collectors.*;

public class Server {

    // Every block that isn't air, and every item dropped.
    public final Map<Block, Material> blocks = new HashMap<>();
    public final List<ItemStack> drops = new ArrayList<>();
    public final CommandSender console = new CommandSender("CONSOLE");
    private final File folder;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    public void enable() throws ReflectiveOperationException {
        (plugin = JavaPlugin.load(this, folder)).onEnable();
    }

    public Server getPluginManager() { return this; }

    public Server getScheduler() { return this; }

    public Collection<Player> getOnlinePlayers() { return players.values(); }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, Material type) {
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) getBlockAt(x, y, z).setType(type);
    }

    /**
     * Only records the item and ignores the location, while Bukkit's World spawns an item entity
     * there and returns it.
     */
    public void dropItemNaturally(Block location, ItemStack item) { drops.add(item); }

    public Player join(String name, Locale locale, boolean op) {
        players.put(name, new Player(name, locale, op));
        return players.get(name);
    }

    /**
     * Takes every public handler method in registration order and ignores the plug-in argument,
     * while Bukkit files each handler under its event class and orders handlers by priority.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class)) {
                method.setAccessible(true);
                handlers.put(method, listener);
            }
    }

    public void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        callEvent(event);
        if (event.isCancelled()) return;
        block.getDrops(player.getItemInMainHand()).forEach(drop -> dropItemNaturally(block, drop));
        block.setType(Material.AIR);
    }

    // Handlers that ignore cancelled events miss one cancelled before them.
    public void callEvent(BlockBreakEvent event) {
        // Any handler exception stops the remaining handlers and reaches the caller, while Bukkit
        // logs it and goes on to the next handler.
        handlers.forEach((method, listener) -> {
            if (!event.isCancelled() || !method.getAnnotation(EventHandler.class).ignoreCancelled()) {
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    // A typed line, without its slash.
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        // The executor's return value is dropped, while Bukkit sends the command's usage when it
        // is false.
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) sender.sendMessage("Unknown command.");
        else command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Task runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, t -> task.run(), delay, period);
    }

    public Task runTaskTimer(JavaPlugin plugin, Consumer<Task> body, long delay, long period) {
        Task task = new Task();
        task.body = body;
        task.next = currentTick + delay;
        task.period = period;
        tasks.add(task);
        return task;
    }

    // 50 ms a tick, so time kept in milliseconds runs as in game.
    public void tick(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            Thread.sleep(50);
            currentTick++;
            for (Task task : List.copyOf(tasks)) {
                if (!task.cancelled && task.next <= currentTick) {
                    task.next += task.period;
                    task.body.accept(task);
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    // Stand-in for Bukkit's BukkitTask.
    public static class Task {

        private Consumer<Task> body;
        private long next, period;
        private boolean cancelled;

        public void cancel() { cancelled = true; }
    }

    // The start: a server in the current folder, run from its console.
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.enable();
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop"); ) {
            try {
                server.run(line, line.split("\\s+"));
            } catch (Exception e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        server.plugin.onDisable();
    }

    private void run(String line, String[] w) throws Exception {
        switch (w[0]) {
            case "" -> { }
            case "join" -> join(w[1], locale(w[2]), w.length > 3 && w[3].equals("op"));
            case "locale" -> player(w[1]).locale = locale(w[2]);
            case "hold" -> {
                ItemStack item = new ItemStack(Material.valueOf(w[2]));
                if (w.length > 3) item.addEnchantment(Enchantment.UNBREAKING, n(w[3]));
                player(w[1]).setItemInMainHand(item);
            }
            case "fill" -> fill(n(w[1]), n(w[2]), n(w[3]), n(w[4]), n(w[5]), n(w[6]), Material.valueOf(w[7]));
            case "break" -> breakBlock(player(w[1]), getBlockAt(n(w[2]), n(w[3]), n(w[4])));
            case "tick" -> tick(n(w[1]));
            case "show" -> {
                System.out.println("Blocks: " + count(blocks.values().stream()));
                System.out.println("Drops: " + count(drops.stream().map(ItemStack::getType)));
                for (Player p : players.values()) {
                    ItemStack item = p.getItemInMainHand();
                    System.out.println(p.name + " holds " + item.getType() + " x" + item.getAmount()
                            + ", damage " + (item.getItemMeta() instanceof Damageable d ? d.getDamage() : 0));
                }
            }
            default -> {
                if (w[0].startsWith("/")) dispatch(console, line.substring(1));
                else if (w.length > 1 && w[1].startsWith("/")) dispatch(player(w[0]), line.substring(line.indexOf('/') + 1));
                else System.out.println("Unknown verb: " + w[0]);
            }
        }
    }

    private static Map<Material, Long> count(Stream<Material> types) {
        return types.collect(groupingBy(type -> type, TreeMap::new, counting()));
    }

    private Player player(String name) { return Objects.requireNonNull(players.get(name), "Unknown player: " + name); }

    private static Locale locale(String tag) { return Locale.forLanguageTag(tag.replace('_', '-')); }

    private static int n(String number) { return Integer.parseInt(number); }
}
