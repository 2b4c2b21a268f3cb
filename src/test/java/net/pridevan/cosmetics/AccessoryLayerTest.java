/*
 * The accessory layer that the start's callback adds to both player renderers submits the
 * equipped hat, rigged and flapping wings, pet, Tiny Me, bodywear and sneakers; nothing while
 * invisible; sneakers skipped over real boots and wings under an elytra.
 */
package net.pridevan.cosmetics;

import static org.junit.jupiter.api.Assertions.*;

import backend.BackendServer;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12079;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7920;
import net.minecraft.class_8685;
import net.minecraft.client.main.Main;
import net.pridevan.TestGame;
import net.pridevan.api.NitroApi;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AccessoryLayerTest {
    static class_310 mc;

    @BeforeAll
    static void boot() throws Exception {
        // Test code alone may make the player paid, so every catalog item may be worn.
        mc = TestGame.start(new BackendServer(0) {
            @Override
            protected boolean plus(String uuid) {
                return true;
            }
        });
        NitroApi.refresh(true);
        TestGame.await("Nitro+", NitroApi::hasPlus);
        mc.field_1687 = new class_638();
        mc.field_1724 = new class_746(mc.field_1687);
    }

    @AfterAll
    static void down() {
        Cosmetics.hat = Cosmetics.wings = Cosmetics.pet = Cosmetics.companion = Cosmetics.body = Cosmetics.shoes = "none";
        TestGame.stop();
    }

    static class_10055 state() {
        class_10055 s = new class_10055();
        s.field_53528 = mc.field_1724.method_5628();
        s.field_55309 = s.field_53418 = s.field_53420 = class_1799.field_8037;
        class_2960 skin = class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");
        s.field_53520 = new class_8685(new class_12079.class_10726(skin, skin), null, null, class_7920.field_41123, false);
        return s;
    }

    static List<class_11659.Submit> draw(class_10055 s) {
        class_11659.Recording out = new class_11659.Recording();
        layer().method_4199(new class_4587(), out, 0xA0, s, 0f, 0f);
        return out.submits;
    }

    static AccessoryLayer layer() {
        return (AccessoryLayer) Main.PLAYER_RENDERERS.get(0).features.stream()
                .filter(f -> f instanceof AccessoryLayer).findFirst().orElseThrow();
    }

    static long count(List<class_11659.Submit> l, Predicate<class_11659.Submit> p) {
        return l.stream().filter(p).count();
    }

    static Predicate<class_11659.Submit> tex(class_2960 t) {
        return x -> x.layer() != null && t.equals(x.layer().texture);
    }

    @Test
    void equippedSetIsSubmittedAndHiddenByRules() throws Exception {
        // Registered through the start's callback on the wide and the slim player renderer.
        assertEquals(2, Main.PLAYER_RENDERERS.size());
        Main.PLAYER_RENDERERS.forEach(r -> assertEquals(1, r.features.stream().filter(f -> f instanceof AccessoryLayer).count()));

        Cosmetics.hat = "tophat";
        Cosmetics.wings = "demon";
        Cosmetics.pet = "bee";
        Cosmetics.companion = "tiny_me";
        Cosmetics.body = "flamehands";
        Cosmetics.shoes = "sneakers";
        Accessories.Item hat = Accessories.find("hat", "tophat"), shoes = Accessories.find("shoes", "sneakers");
        WingRig.Spec demon = Accessories.find("wings", "demon").wing();
        class_2960 flame = class_2960.method_60655("pridevan", "model/models_flamehands_json");

        List<class_11659.Submit> all = draw(state());
        assertEquals(1, count(all, tex(Accessories.texture(hat))));
        // Two wings of three segments, each a bone and a membrane in the spec's colours.
        assertEquals(6, count(all, x -> x.tint() == demon.c1()));
        assertEquals(6, count(all, x -> x.tint() == demon.c2()));
        assertEquals(3, count(all, x -> x.tint() == 0xFFF5C518 || x.tint() == 0xFF2B2B2B || x.tint() == 0xFFDDEEFF));
        assertEquals(1, count(all, x -> x.kind().equals("model")));
        // Belt at @body and a flame on each arm, each with its glow pass.
        assertEquals(3, count(all, tex(flame)));
        assertEquals(2, count(all, tex(Accessories.texture(shoes))));

        // The rig flaps with time: the wing tip moves between frames.
        Thread.sleep(80);
        List<class_11659.Submit> later = draw(state());
        class_11659.Submit tip0 = all.stream().filter(x -> x.tint() == demon.c2()).reduce((a, b) -> b).orElseThrow();
        class_11659.Submit tip1 = later.stream().filter(x -> x.tint() == demon.c2()).reduce((a, b) -> b).orElseThrow();
        assertNotEquals(tip0.pose(), tip1.pose());

        class_10055 hidden = state();
        hidden.field_53333 = true;
        assertTrue(draw(hidden).isEmpty());

        class_10055 geared = state();
        geared.field_53420 = new class_1799(new class_1792("iron_boots", 195));
        geared.field_53418 = new class_1799(class_1802.field_8833);
        List<class_11659.Submit> g = draw(geared);
        assertEquals(0, count(g, tex(Accessories.texture(shoes))));
        assertEquals(0, count(g, x -> x.tint() == demon.c1()));
        assertEquals(1, count(g, tex(Accessories.texture(hat))));
    }
}
