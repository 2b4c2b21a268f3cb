/*
 * The cosmetics loaders' rules: every bundled catalog entry loads along its path (cape textures
 * and frames, boxes with materials, voxel groups, Blender models, wing rigs, emotes); a Blender
 * model's anchor groups and its glow split; a model that fails to load is left out; the wing rig's
 * rates and poses by mode.
 */
package net.pridevan.cosmetics;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.class_11659;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CatalogTest {
    @BeforeAll
    static void boot() {
        Main.start();
    }

    static boolean resource(String path) {
        return CatalogTest.class.getResource("/assets/pridevan/" + path) != null;
    }

    @Test
    void everyEntryLoads() {
        for (String id : List.of("aurora", "plasma")) assertTrue(resource("textures/cape/" + id + ".png"), id);
        assertTrue(Cosmetics.CAPES.stream().anyMatch(Cosmetics.Cape::animated));
        for (Cosmetics.Cape c : Cosmetics.CAPES) {
            if (c.animated()) for (int i = 0; i < c.frames(); i++) assertTrue(resource("textures/cape/" + c.id() + "_" + i + ".png"));
            else assertTrue(resource("textures/cape/" + c.id() + ".png"), c.id());
        }

        Map<String, Set<String>> ids = Accessories.CATALOG.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
                e -> e.getValue().stream().map(Accessories.Item::id).collect(Collectors.toSet())));
        assertEquals(List.of("hat", "wings", "shoes", "pet", "body"), List.copyOf(Accessories.CATALOG.keySet()));
        ids.forEach((type, set) -> assertFalse(set.isEmpty(), type));
        assertTrue(ids.get("wings").containsAll(List.of("demon", "angelwings", "crystalwings")));
        assertTrue(ids.get("pet").containsAll(List.of("wyvern", "bee")));
        assertTrue(ids.get("body").containsAll(List.of("flamehands", "rocketpack")));
        boolean boxes = false, vox = false, blender = false, rig = false;
        for (List<Accessories.Item> list : Accessories.CATALOG.values())
            for (Accessories.Item it : list) {
                if (it.blender()) {
                    blender = true;
                    assertTrue(BlenderModels.hasAnchor(it.model(), "@body"), it.id());
                } else if (it.vox()) {
                    vox = true;
                    assertFalse(Accessories.pieces(it).isEmpty(), it.id());
                } else if (it.wing() != null) {
                    rig = true;
                } else {
                    boxes = true;
                    assertFalse(it.parts().isEmpty() || it.mats().isEmpty(), it.id());
                    assertNotNull(Accessories.model(it));
                    assertNotNull(Accessories.texture(it));
                }
            }
        assertTrue(boxes && vox && blender && rig);

        Set<String> emotes = Emotes.ALL.stream().map(e -> e.id).collect(Collectors.toSet());
        assertTrue(emotes.containsAll(List.of("groove", "floss", "twirl", "dab")));
        assertEquals(Set.of("dance", "gesture", "pose"), Emotes.ALL.stream().map(e -> e.kind).collect(Collectors.toSet()));
        assertTrue(Emotes.ALL.stream().anyMatch(Emotes.Emote::oneShot));
        assertFalse(Emotes.byId("groove").oneShot());
    }

    static List<class_11659.Submit> render(String path, String anchor) {
        class_11659.Recording out = new class_11659.Recording();
        class_4587 pose = new class_4587();
        BlenderModels.render(out, pose, path, 0x50, anchor);
        assertEquals(1, pose.depth(), "pose left as found");
        return out.submits;
    }

    @Test
    void blenderAnchorsGlowSplitAndFailure() {
        String fh = "models/flamehands.json", rp = "models/rocketpack.json";
        assertTrue(BlenderModels.hasAnchor(fh, "@rightArm") && BlenderModels.hasAnchor(fh, "@leftArm") && BlenderModels.hasAnchor(fh, "@body"));
        assertFalse(BlenderModels.hasAnchor(fh, "@head"));
        // Only the flame of that arm; the emissive pixels (alpha 151..229) make a second, full-bright pass.
        List<class_11659.Submit> arm = render(fh, "@rightArm");
        assertEquals(2, arm.size());
        assertEquals(class_2960.method_60655("pridevan", "model/models_flamehands_json"), arm.get(0).layer().texture);
        assertEquals(0x50, arm.get(0).light());
        assertEquals(class_2960.method_60655("pridevan", "model/models_flamehands_json_glow"), arm.get(1).layer().texture);
        assertEquals(0xF000F0, arm.get(1).light());
        // An opaque texture has no glow pass; the pack's three cubes all sit at @body.
        List<class_11659.Submit> pack = render(rp, "@body");
        assertEquals(3, pack.size());
        assertTrue(pack.stream().allMatch(s -> s.light() == 0x50));
        // A model that fails to load has no anchors and draws nothing.
        assertFalse(BlenderModels.hasAnchor("models/missing.json", "@body"));
        assertTrue(render("models/missing.json", "@body").isEmpty());
    }

    @Test
    void wingRigByMode() {
        assertTrue(WingRig.rate(1f, 0) > WingRig.rate(0f, 0));
        assertTrue(WingRig.rate(0f, 1) > WingRig.rate(1f, 0) && WingRig.rate(0f, 2) < WingRig.rate(0f, 0));
        // Gliding spreads the wings, crouching folds them back.
        for (double ph = 0; ph < 6.3; ph += 0.7) {
            assertTrue(WingRig.pose(ph, 0f, 1).sweep() < WingRig.pose(ph, 0f, 0).sweep());
            assertTrue(WingRig.pose(ph, 0f, 2).sweep() > WingRig.pose(ph, 0f, 0).sweep());
        }
        // The flap moves with the phase.
        assertNotEquals(WingRig.pose(0, 0.5f, 0).lift(), WingRig.pose(1.5, 0.5f, 0).lift());
    }
}
