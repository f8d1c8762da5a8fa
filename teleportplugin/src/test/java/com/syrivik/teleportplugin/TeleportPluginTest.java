package com.syrivik.teleportplugin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrivik.teleportplugin.utils.TpaManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.StandInServer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each command is typed by a player, as the stand-in server's console types it into the enabled plug-in.
 */
class TeleportPluginTest {

    /**
     * JUnit gives each test a new empty directory, so a config.yml written by one test never
     * reaches another; the plug-in's data folder is TeleportPlugin under it.
     */
    @TempDir
    File plugins;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;
    private TeleportPlugin plugin;
    /**
     * Taken once after the joins; a later join of the same name puts a new Player into Bukkit's
     * map, so a test that rejoins must look the player up again.
     */
    private Player alice;
    private Player bob;

    @BeforeEach
    void enable() throws Exception {
        // Autoflush is on, and the console and Player both print to System.out when called, so
        // every message lands in out.
        System.setOut(new PrintStream(out, true, UTF_8));
        // The constructor clears Bukkit's static player and world maps, so no player from an
        // earlier test stays online.
        server = new StandInServer();
        // The test class loader must find plugin.yml and the main class on the classpath, as a
        // jar's loader would.
        plugin = (TeleportPlugin) server.enable(getClass().getClassLoader(), plugins);
        server.dispatch("join alice");
        server.dispatch("join bob");
        alice = Bukkit.getPlayerExact("alice");
        bob = Bukkit.getPlayerExact("bob");
    }

    @Test
    void enableRegistersTheFiveCommandsAndDisableSavesTheConfig() throws Exception {
        File config = new File(plugins, "TeleportPlugin/config.yml");
        // Only enabling and the two joins have run, so enabling alone must write the default
        // config.
        assertTrue(config.exists());
        // Each line starts with a slash, so the console sends it; PluginCommand.execute would
        // throw NullPointerException for a command with no executor set.
        for (String command : new String[] {"sethomex", "homex", "tpax", "tpaxaccept", "tpaxdeny"}) {
            server.dispatch("/" + command);
        }
        // Each executor is there, and refuses the console.
        assertEquals(5, out.toString(UTF_8).split("Solo los jugadores pueden usar este comando.", -1).length - 1);

        // Set only in memory, so finding it in the file after stop shows that onDisable saves the
        // configuration.
        plugin.getConfig().set("homes.probe", "kept");
        assertFalse(server.dispatch("stop"));
        assertTrue(Files.readString(config.toPath()).contains("probe: kept"));
        assertTrue(scheduler().isShutdown());
    }

    @Test
    void setHomeSavesTheWorldAndPositionToDisk() {
        // move takes x, y, z and an optional world, putting alice at 1.5, 70, -3 in world_nether.
        server.dispatch("move alice 1.5 70 -3 world_nether");
        server.dispatch("alice /sethomex casa");

        // A fresh FileConfiguration reads the file, so these values come from disk, not from the
        // plug-in's in-memory copy.
        FileConfiguration saved = new FileConfiguration();
        saved.load(new File(plugins, "TeleportPlugin/config.yml"));
        // Homes sit under the player's UUID, which Player derives from the name, so alice's key is
        // the same after a restart.
        String path = "homes." + alice.getUniqueId() + ".casa";
        assertEquals("world_nether", saved.getString(path + ".world"));
        assertEquals(1.5, saved.getDouble(path + ".x"));
        assertEquals(70, saved.getDouble(path + ".y"));
        assertEquals(-3, saved.getDouble(path + ".z"));
        assertTrue(out.toString(UTF_8).contains("[alice] \ud83c\udfe0 Casa 'casa' guardada correctamente."));
    }

    @Test
    void homeTakesThePlayerBackAfterARestart() throws Exception {
        server.dispatch("move alice 1.5 70 -3 world_nether");
        server.dispatch("alice /sethomex casa");

        // A new server clears players and worlds and enables a new plug-in instance on the same
        // folder, so the home can only come from config.yml.
        server = new StandInServer();
        server.enable(getClass().getClassLoader(), plugins);
        server.dispatch("join alice");
        // Moving alice away first means landing in world_nether proves /homex moved her.
        server.dispatch("move alice 100 64 100 world");
        server.dispatch("alice /homex casa");

        // Looked up again because the alice field still holds the Player from before the restart.
        Location at = Bukkit.getPlayerExact("alice").getLocation();
        assertEquals("world_nether", at.getWorld().getName());
        assertEquals(1.5, at.getX());
        assertEquals(70, at.getY());
        assertEquals(-3, at.getZ());
    }

    @Test
    void tpaxLeavesARequestWithTheTarget() {
        server.dispatch("alice /tpax bob");

        // Requests are looked up by target: asking with bob gives the requester's UUID.
        assertEquals(alice.getUniqueId(), plugin.getTpaManager().getRequestSender(bob));
        String said = out.toString(UTF_8);
        assertTrue(said.contains("[alice] \ud83d\udce8 Solicitud enviada a bob"));
        assertTrue(said.contains("[bob] Escribe /tpaxaccept para aceptar o /tpaxdeny para rechazar. (200s)"));
    }

    @Test
    void tpaxAcceptMovesTheRequesterToTheTarget() {
        // Bob waits in world_the_end, so the check covers the world as well as x, y and z.
        server.dispatch("move bob 7 80 9 world_the_end");
        server.dispatch("alice /tpax bob");
        server.dispatch("bob /tpaxaccept");

        assertEquals("world_the_end", alice.getLocation().getWorld().getName());
        assertEquals(7, alice.getLocation().getX());
        assertEquals(80, alice.getLocation().getY());
        assertEquals(9, alice.getLocation().getZ());
        assertNull(plugin.getTpaManager().getRequestSender(bob));
        assertTrue(out.toString(UTF_8).contains("[bob] \u2705 Has aceptado el TP de alice"));
    }

    @Test
    void tpaxDenyDropsTheRequestAndTellsTheRequester() {
        server.dispatch("alice /tpax bob");
        server.dispatch("bob /tpaxdeny");

        assertNull(plugin.getTpaManager().getRequestSender(bob));
        assertTrue(out.toString(UTF_8).contains("[alice] \u274c Tu solicitud de TP a bob fue rechazada."));
    }

    @Test
    void anUnansweredRequestExpiresButAnOlderTimerLeavesANewerRequest() throws Exception {
        server.dispatch("join carol");
        server.dispatch("alice /tpax bob");
        server.dispatch("alice /tpax bob");
        // The 200 s timers in the order they were set.
        Runnable[] timers = scheduler().getQueue().toArray(new Runnable[0]);
        // The first timer belongs to alice's replaced request, so the newer one must survive it.
        timers[0].run();
        assertEquals(alice.getUniqueId(), plugin.getTpaManager().getRequestSender(bob));

        server.dispatch("carol /tpax bob");
        timers = scheduler().getQueue().toArray(new Runnable[0]);
        // timers[1] is alice's second timer, now stale because carol's request replaced hers.
        timers[1].run();
        assertEquals(Bukkit.getPlayerExact("carol").getUniqueId(), plugin.getTpaManager().getRequestSender(bob));
        assertFalse(out.toString(UTF_8).contains("ha expirado"));

        // timers[2] is carol's own timer, the only one whose request is still pending.
        timers[2].run();
        assertNull(plugin.getTpaManager().getRequestSender(bob));
        String said = out.toString(UTF_8);
        assertTrue(said.contains("[carol] \u231b Tu solicitud de teleport a bob ha expirado."));
        assertTrue(said.contains("[bob] \u231b La solicitud de carol ha expirado."));
    }

    /**
     * The cast holds only while TpaManager keeps a ScheduledThreadPoolExecutor in its private
     * scheduler field.
     */
    private ScheduledThreadPoolExecutor scheduler() throws Exception {
        Field scheduler = TpaManager.class.getDeclaredField("scheduler");
        scheduler.setAccessible(true);
        return (ScheduledThreadPoolExecutor) scheduler.get(plugin.getTpaManager());
    }

    @Test
    void aWrongNumberOfArgumentsGivesTheUsage() {
        // No name, two names, no player: each count differs from the one argument expected.
        server.dispatch("alice /sethomex");
        server.dispatch("alice /homex casa otra");
        server.dispatch("alice /tpax");

        String said = out.toString(UTF_8);
        assertTrue(said.contains("[alice] Uso: /sethomex <nombre>"));
        // The section-sign codes show up as they are, since Player.sendMessage prints the string
        // unchanged.
        assertTrue(said.contains("[alice] \u00a7eUso correcto: \u00a77/homex <nombre>"));
        assertTrue(said.contains("[alice] Uso: /tpax <jugador>"));
    }

    @Test
    void homeRefusesAnUnknownNameAndAnUnloadedWorld() {
        server.dispatch("alice /homex nada");
        // Written only in memory, which /homex reads too; mundo_borrado was never loaded, so
        // Bukkit.getWorld gives null for it.
        plugin.getConfig().set("homes." + alice.getUniqueId() + ".vieja.world", "mundo_borrado");
        server.dispatch("alice /homex vieja");

        String said = out.toString(UTF_8);
        assertTrue(said.contains("[alice] \u00a7cNo tienes una casa con ese nombre."));
        assertTrue(said.contains("[alice] \u00a7cEl mundo donde guardaste esa casa ya no existe."));
        // Alice is still in world, where join put her.
        assertEquals("world", alice.getLocation().getWorld().getName());
    }

    @Test
    void tpaxRefusesAnAbsentPlayerAndOneself() {
        // carol never joined in this test.
        server.dispatch("alice /tpax carol");
        server.dispatch("alice /tpax alice");

        assertNull(plugin.getTpaManager().getRequestSender(alice));
        String said = out.toString(UTF_8);
        assertTrue(said.contains("[alice] \u274c Jugador no encontrado."));
        assertTrue(said.contains("[alice] \u274c No puedes enviarte un TP a ti mismo."));
    }

    @Test
    void answersWithoutARequesterOnlineAreRefused() {
        server.dispatch("bob /tpaxaccept");
        server.dispatch("bob /tpaxdeny");
        // Same counting as above: both answers, with no request pending, give the refusal once
        // each.
        assertEquals(2, out.toString(UTF_8).split("\\[bob\\] \u274c No tienes solicitudes de teleport pendientes.", -1).length - 1);

        server.dispatch("alice /tpax bob");
        // quit drops alice from the online map, so bob's accept finds no online requester, yet the
        // request is still removed.
        server.dispatch("quit alice");
        server.dispatch("bob /tpaxaccept");
        assertNull(plugin.getTpaManager().getRequestSender(bob));
        assertTrue(out.toString(UTF_8).contains("[bob] \u274c El jugador que solicit\u00f3 el TP no est\u00e1 en l\u00ednea."));
    }
}
