/*
 * The Cosmetics tab of the mod menu. A click on an owned cape equips it, saves
 * config/pridevan-cosmetics.json and pushes the set to the backend stand-in; a Locked card takes
 * no click.
 */
package net.pridevan.cosmetics;

import static net.pridevan.TestGame.click;
import static net.pridevan.TestGame.until;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import net.pridevan.TestGame;
import net.pridevan.api.NitroApi;
import net.pridevan.gui.ModMenuScreen;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CosmeticsTabTest {
    static class_310 mc;

    @BeforeAll
    static void boot() {
        mc = TestGame.start();
    }

    @AfterAll
    static void down() {
        TestGame.stop();
    }

    /** The cape the backend holds for this client, or null. */
    static String pushedCape() throws Exception {
        String uuid = String.valueOf(mc.method_1548().method_44717());
        HttpRequest r = HttpRequest.newBuilder(URI.create(TestGame.api() + "/v1/players?uuid=x&name=x"))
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
        Main.tick(mc);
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
        Main.tick(mc);
        assertEquals("aurora", Cosmetics.cape, "a Locked card takes no click");
        assertEquals("aurora", Cosmetics.equipped().cape());
    }
}
