/*
 * One run of the real start (Main.main in its own JVM, own run folder):
 * -Dnitro.autotest=true walks the screens, the test world, emotes, cosmetics and sky, logs its
 * [bench] lines, saves its screenshots and quits; the menu shows the -Dnitro.background image;
 * the -Dnitro.status file says menu, then singleplayer once the test world is loaded.
 */
package net.pridevan;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the game once in its own JVM from the class-wide setup, polling the status file every 50 ms
 * for up to 180 s and keeping each change of state, then keeps the exit value and the merged log.
 * The three tests only read these shared static results: the exit value, bench line count and
 * screenshot files; the colour of one title pixel; and the recorded state order. The closing step
 * deletes the whole run folder.
 */
class WalkthroughTest {
    /**
     * The child's working folder; its screenshots land under run/screenshots here.
     */
    static Path dir;
    /**
     * The child's exit value, or -1 if it was still alive after the deadline and the forced kill.
     */
    static int exit;
    static String log;
    /**
     * Holds consecutive distinct states, since a state equal to the last entry is not added again.
     */
    static final List<String> STATES = new ArrayList<>();

    @BeforeAll
    static void walk() throws Exception {
        dir = Files.createTempDirectory("walkthrough");
        // A solid green image; menuShowsTheBackgroundImage checks for this green dominance in the
        // title screenshot.
        BufferedImage bg = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        var g = bg.createGraphics();
        g.setColor(new Color(0x20C040));
        g.fillRect(0, 0, 64, 36);
        g.dispose();
        ImageIO.write(bg, "png", dir.resolve("bg.png").toFile());
        Path status = dir.resolve("status.json");
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // Surefire's test class path when set, else this JVM's own, so the child loads the same
        // classes.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // Output and errors both go to log.txt, which the assertions print on failure.
        Process p = new ProcessBuilder(java, "-Djava.awt.headless=true", "-Dnitro.autotest=true",
                "-Dnitro.background=" + dir.resolve("bg.png"), "-Dnitro.status=" + status,
                "-cp", cp, "net.minecraft.client.main.Main")
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("log.txt").toFile()).start();
        long end = System.currentTimeMillis() + 180_000;
        while (p.isAlive() && System.currentTimeMillis() < end) {
            try {
                // Fails while the file is missing or half written; the catch ignores that and the
                // next poll retries.
                String s = JsonParser.parseString(Files.readString(status)).getAsJsonObject().get("state").getAsString();
                if (STATES.isEmpty() || !STATES.get(STATES.size() - 1).equals(s)) STATES.add(s);
            } catch (Exception notYet) {
                // no status file yet
            }
            Thread.sleep(50);
        }
        // One more second to exit on its own before a forced kill.
        if (!p.waitFor(1, TimeUnit.SECONDS)) p.destroyForcibly();
        exit = p.isAlive() ? -1 : p.exitValue();
        log = Files.readString(dir.resolve("log.txt"));
    }

    @AfterAll
    static void clean() throws Exception {
        try (var files = Files.walk(dir)) {
            // Reverse order deletes files before their folders; failed deletes are ignored.
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    @Test
    void walkthroughRunsToItsQuit() {
        assertEquals(0, exit, log);
        // The log is the failure message, so a wrong count shows the whole run.
        assertEquals(5, log.lines().filter(l -> l.contains("[bench]")).count(), log);
        for (String shot : new String[] {"nitro-intro-a", "nitro-title", "nitro-menu", "nitro-cosmetics", "nitro-emotes",
                "nitro-hud-editor", "nitro-friends", "nitro-friends-chat", "nitro-dance-groove", "nitro-dance-dab",
                "nitro-wings-a", "nitro-cape-run-front", "nitro-cosmetics-ingame", "nitro-wheel", "nitro-hud",
                "nitro-sky-custom", "nitro-mods-sky", "last"}) {
            assertTrue(Files.exists(dir.resolve("run/screenshots/" + shot + ".png")), shot);
        }
    }

    @Test
    void menuShowsTheBackgroundImage() throws Exception {
        // Pixel (200, 150) of the saved title screenshot.
        int rgb = ImageIO.read(dir.resolve("run/screenshots/nitro-title.png").toFile()).getRGB(200, 150);
        Color c = new Color(rgb);
        // For 0x20C040 green is 192, above 2×32 red and 2×64 blue.
        assertTrue(c.getGreen() > 2 * c.getRed() && c.getGreen() > 2 * c.getBlue(), c.toString()); // not the blue panorama
    }

    @Test
    void statusFileFollowsTheGame() {
        // A whole-list match also means no third state came after singleplayer.
        assertEquals(List.of("menu", "singleplayer"), STATES);
    }
}
