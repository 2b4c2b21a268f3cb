/*
 * Job 12: the Cosmetics tab of the mod menu. A click on an owned cape equips it, saves
 * config/pridevan-cosmetics.json and pushes the set to the backend stand-in; a Locked card takes
 * no click.
 */
package net.pridevan.cosmetics;

import static org.junit.jupiter.api.Assertions.*;

import backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import net.pridevan.api.NitroApi;
import net.pridevan.gui.ModMenuScreen;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CosmeticsTabTest {
    static BackendServer server;
    static class_310 mc;

    @BeforeAll
    static void boot() {
        server = BackendServer.start(0);
        System.setProperty("nitro.api", "http://127.0.0.1:" + server.port());
        mc = Main.start();
    }

    @AfterAll
    static void down() {
        System.clearProperty("nitro.api");
        server.stop();
    }

    /** Ticks the game until ok holds, at most about 10 s. */
    static void until(String what, BooleanSupplier ok) throws Exception {
        for (int i = 0; i < 1000 && !ok.getAsBoolean(); i++) {
            Main.tick(mc);
            Thread.sleep(10);
        }
        assertTrue(ok.getAsBoolean(), what);
    }

    /** Hovers for a frame (the menu lays out its hits while drawing), then presses and releases. */
    static void click(int x, int y) {
        mc.field_1729.method_1600(0L, x, y);
        Main.tick(mc);
        mc.field_1729.method_1601(0L, new class_11910(0, 0), 1);
        mc.field_1729.method_1601(0L, new class_11910(0, 0), 0);
        Main.tick(mc);
    }

    /** The cape the backend holds for this client, or null. */
    static String pushedCape() throws Exception {
        String uuid = String.valueOf(mc.method_1548().method_44717());
        HttpRequest r = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + "/v1/players?uuid=x&name=x"))
                .POST(HttpRequest.BodyPublishers.ofString("[\"" + uuid + "\"]")).build();
        String body = HttpClient.newHttpClient().send(r, HttpResponse.BodyHandlers.ofString()).body();
        JsonObject o = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject(uuid);
        return o == null || !o.get("equipped").isJsonObject() ? null : o.getAsJsonObject("equipped").get("cape").getAsString();
    }

    @Test
    void ownedCapeEquipsSavesAndPushesLockedTakesNoClick() throws Exception {
        // The stand-in owns aurora and plasma; ember stays Locked (never Nitro+).
        NitroApi.refresh(true);
        until("profile", () -> NitroApi.canUse("cape", "aurora") && !NitroApi.hasPlus());
        assertFalse(NitroApi.canUse("cape", "ember"));
        Cosmetics.cape = "none";
        Path file = FabricLoader.getInstance().getConfigDir().resolve("pridevan-cosmetics.json");
        Cosmetics.save();
        Cosmetics.sync(); // an earlier test in this JVM may have pushed aurora already

        ModMenuScreen.openType = null;
        mc.method_1507(new ModMenuScreen(null, ModMenuScreen.Tab.COSMETICS));
        for (int i = 0; i < 5; i++) Main.tick(mc);
        // 854x480 at scale 1: the cape grid starts at (398, 159) with 4 columns of 78 + 7 gap and
        // cards 104 high; card 0 is None, then aurora, plasma, ember.
        click(398 + 85 + 39, 159 + 52);
        assertEquals("aurora", Cosmetics.cape);
        assertEquals("aurora", JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("cape").getAsString());
        until("pushed", () -> {
            try {
                return "aurora".equals(pushedCape());
            } catch (Exception e) {
                return false;
            }
        });

        click(398 + 3 * 85 + 39, 159 + 52);
        assertEquals("aurora", Cosmetics.cape, "a Locked card takes no click");
        assertEquals("aurora", Cosmetics.equipped().cape());
    }
}
