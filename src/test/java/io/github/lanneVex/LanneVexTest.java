/*
 * Drives the plug-in end to end through the stub server, with a fresh server for each test. start
 * registers a listener that cancels any break at negative x ahead of the plug-in, enables the
 * plug-in with its files in a JUnit temporary folder, and joins operator Ana with a US locale.
 * Tests then dispatch commands, break blocks and advance ticks. They check the messages sent, what
 * the block map holds, the drops, shear damage and item cooldowns. tree builds the shared setting,
 * and at and count read the world back.
 */
package io.github.lanneVex;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

class LanneVexTest {

    /**
     * JUnit makes a new folder for each test, so the plugins/LanneVex files written on enable, and
     * any config a test rewrites, never carry over to the next test.
     */
    @TempDir
    File folder;
    Server server;
    Player ana;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        // A protection plug-in, before this one, for negative x.
        server.registerEvents(new Listener() {
            @EventHandler
            public void protect(BlockBreakEvent event) {
                // Registered first, so the stub's callEvent runs it before any plug-in handler,
                // and a handler marked ignoreCancelled then never sees these breaks.
                if (event.getBlock().x() < 0) event.setCancelled(true);
            }
        }, null);
        // Must come after the protection listener, because handlers run in registration order;
        // enabling also writes the default files that the first test checks.
        server.enable();
        // true makes Ana an operator, and the stub grants an operator every permission.
        ana = server.join("Ana", Locale.US, true);
    }

    // 120 leaves in a 5x5x5 box around a trunk of ten logs; Ana has the feature on and holds shears.
    private ItemStack tree() {
        server.fill(0, 60, 0, 4, 64, 4, OAK_LEAVES);
        // The trunk column at x=2, z=2 replaces five of the box's 125 leaves, those for y 60 to
        // 64, which leaves 120 leaves and ten logs running from y 55 to 64.
        server.fill(2, 55, 2, 2, 64, 2, OAK_LOG);
        server.dispatch(ana, "lannevex toggle");
        ana.setItemInMainHand(new ItemStack(SHEARS));
        // Returns the very stack in hand, so a test can read the damage the plug-in puts on it.
        return ana.getItemInMainHand();
    }

    private Block at(int x, int y, int z) {
        return server.getBlockAt(x, y, z);
    }

    private long count(Material type) {
        // Counts map entries, so a type counts only while it is set; setType removes air, so air
        // is never counted.
        return server.blocks.values().stream().filter(type::equals).count();
    }

    @Test
    void enableWritesDefaultsAndHelpAnswersNoOrUnknownArgument() {
        // The folder name comes from plugin.yml's name, which JavaPlugin.load uses to build the
        // data folder.
        for (String file : List.of("config.yml", "messages/en.yml", "messages/pt.yml"))
            assertTrue(new File(folder, "plugins/LanneVex/" + file).isFile());
        server.dispatch(ana, "lannevex");
        server.dispatch(ana, "lannevex nope");
        // The help runs to nine lines, and index 2 is the toggle line.
        assertEquals("§7/lannevex toggle - leaf breaker on/off", ana.messages.get(2));
        // Messages 0 to 8 answer the bare command and 9 to 17 the unknown argument, so both get
        // the same help.
        assertEquals(ana.messages.subList(0, 9), ana.messages.subList(9, 18));
    }

    @Test
    void toggleTurnsTheFeatureOnThenOff() {
        server.dispatch(ana, "lannevex toggle");
        // Upper case still toggles, so the subcommand is matched without regard to case.
        server.dispatch(ana, "lannevex TOGGLE");
        assertEquals(List.of("§aLeaf breaker on.", "§cLeaf breaker off."), ana.messages);
    }

    @Test
    void debugSendsLeafDebugLinesOnlyWhileOn() throws Exception {
        tree();
        // Starts a cluster while debug is still off; no tick follows, so the cluster's leaves stay
        // standing.
        server.breakBlock(ana, at(0, 60, 0));
        // With fresh shears the next break goes through, whereas the cooldown test keeps the same
        // pair and sees that same break cancelled.
        ana.setItemInMainHand(new ItemStack(SHEARS));
        server.dispatch(ana, "lannevex debug");
        server.breakBlock(ana, at(4, 64, 4));
        assertEquals(4, ana.messages.size());
        // 119 is the tree's 120 leaves less the one broken at (0,60,0), since no tick has run to
        // take the rest.
        assertEquals("§8[§bLeafDebug§8] §7Found 119 leaves.", ana.messages.get(3));
    }

    @Test
    void reloadedConfigShowsInStatusAndCapsTheCluster() throws Exception {
        // SnakeYAML reads these numbers as integers, and the reload below takes them in.
        Files.writeString(new File(folder, "plugins/LanneVex/config.yml").toPath(), "cooldown: 5\nmax-leaves: 7");
        server.dispatch(ana, "lannevex reload");
        server.dispatch(ana, "lannevex status");
        // The status lines at index 5 and 6 echo the values just written.
        assertEquals(List.of("§7Cooldown (ticks): 5", "§7Max leaves: 7"), ana.messages.subList(5, 7));
        tree();
        server.breakBlock(ana, at(0, 60, 0));
        server.tick(2);
        // The cap stops the cluster at seven leaves, well inside the twenty that two ticks at ten
        // a tick allow: 120 − 7 = 113.
        assertEquals(113, count(OAK_LEAVES));
    }

    @Test
    void versionShowsPluginAndApiVersion() {
        server.dispatch(ana, "lannevex version");
        // Both the plug-in version and the API version come from plugin.yml, as read by the stub
        // JavaPlugin.
        assertEquals("§aLanneVex 1.0.0 (API 1.21)", ana.messages.get(0));
    }

    @Test
    void reloadIsRefusedToNonOperatorAndCommandsToTheConsole() {
        // false makes Bob a non-operator, so the permission check fails for him.
        Player bob = server.join("Bob", Locale.US, false);
        server.dispatch(bob, "lannevex reload");
        server.dispatch(server.console, "lannevex toggle");
        assertEquals(List.of("§cNo permission."), bob.messages);
        // The console is a CommandSender but not a Player.
        assertEquals(List.of("Only players can use this command."), server.console.messages);
    }

    @Test
    void portugueseClientGetsPortugueseAndLocaleChangesReachTheCache() throws Exception {
        Player bia = server.join("Bia", Locale.forLanguageTag("pt-BR"), false);
        server.dispatch(bia, "lannevex toggle");
        // Changes only the stub field, so the plug-in has to read it again before the change
        // shows.
        bia.locale = Locale.US;
        server.dispatch(bia, "lannevex toggle");
        // The English locale shows only after these 20 ticks; the second toggle, sent before them,
        // still answered in Portuguese.
        server.tick(20);
        server.dispatch(bia, "lannevex toggle");
        assertEquals(List.of("§aQuebra-folhas ligado.", "§cQuebra-folhas desligado.", "§aLeaf breaker on."), bia.messages);
    }

    @Test
    void shearsBreakTheConnectedLeavesTenATick() throws Exception {
        ItemStack shears = tree();
        server.breakBlock(ana, at(0, 60, 0));
        // One tick takes ten leaves: 120 − 10 = 110.
        server.tick(1);
        assertEquals(110, count(OAK_LEAVES));
        server.tick(12);
        // After 13 ticks in all, the 120 leaves are gone at ten a tick and each left a drop, while
        // the ten logs stand; 0L and 10L match the longs from count, and 120 matches the int from
        // drops.size().
        assertEquals(List.of(0L, 10L, 120), List.of(count(OAK_LEAVES), count(OAK_LOG), server.drops.size()));
        // The whole 120-leaf tree costs 12 damage, read from the meta the stub's getItemMeta
        // returns.
        assertEquals(12, ((Damageable) shears.getItemMeta()).getDamage());
        // A 60-tick cooldown on shears, recorded by the stub's setCooldown.
        assertEquals(60, ana.cooldowns.get(SHEARS));
        ana.cooldowns.clear();
        ana.setItemInMainHand(new ItemStack(SHEARS));
        // Two leaves on row y 60, one at x = -1 and one at x = 0.
        server.fill(-1, 60, 0, 0, 60, 0, OAK_LEAVES);
        // The protection listener cancels this break because x is negative.
        server.breakBlock(ana, at(-1, 60, 0));
        // The empty cooldown map shows the plug-in did nothing for the cancelled break.
        assertTrue(ana.cooldowns.isEmpty());
        server.breakBlock(ana, at(0, 60, 0));
        server.tick(1);
        // One tick later, one of the two leaves is still there.
        assertEquals(1, count(OAK_LEAVES));
    }

    @Test
    void breakDuringTheCooldownIsCancelledUntilItRunsOut() throws Exception {
        tree();
        server.breakBlock(ana, at(0, 60, 0));
        // This break falls inside the 60-tick cooldown, so it is cancelled and the leaf stays.
        server.breakBlock(ana, at(4, 64, 4));
        assertEquals(OAK_LEAVES, at(4, 64, 4).getType());
        // 60 ticks outlast the cooldown, and at ten a tick they also clear the first cluster; they
        // take three real seconds, since each tick sleeps 50 ms.
        server.tick(60);
        at(9, 60, 9).setType(OAK_LEAVES);
        server.breakBlock(ana, at(9, 60, 9));
        // Once the cooldown is over, a lone leaf breaks normally.
        assertEquals(AIR, at(9, 60, 9).getType());
    }

    @Test
    void nothingHappensWithTheFeatureOffOnALogOrWithoutShears() throws Exception {
        tree();
        // The feature goes off again before the first break and back on before the log break.
        server.dispatch(ana, "lannevex toggle");
        server.breakBlock(ana, at(0, 60, 0));
        server.dispatch(ana, "lannevex toggle");
        // A log, not a leaf, broken with shears in hand.
        server.breakBlock(ana, at(2, 55, 2));
        ana.setItemInMainHand(new ItemStack(OAK_LOG));
        // A leaf, broken with a log in hand instead of shears.
        server.breakBlock(ana, at(4, 64, 4));
        // None of the three breaks set a cooldown.
        assertTrue(ana.cooldowns.isEmpty());
    }

    @Test
    void shearsReachingMaxDurabilityAreGone() throws Exception {
        ItemStack shears = tree();
        Damageable meta = (Damageable) shears.getItemMeta();
        // 226 plus the 12 damage a full tree cost in the shears test makes 238, the stub's shear
        // durability.
        meta.setDamage(226);
        shears.setItemMeta(meta);
        server.breakBlock(ana, at(0, 60, 0));
        // Checked right after the break with no tick run, so the shears are used up at once.
        assertEquals(0, shears.getAmount());
    }
}
