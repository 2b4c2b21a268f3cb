/* The mixin hooks: each handler called as its injection point would, on stand-in objects. */
package net.pridevan.mixin;

import static net.pridevan.TestGame.click;
import static net.pridevan.TestGame.key;
import static net.pridevan.TestGame.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_11910;
import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_315;
import net.minecraft.class_4184;
import net.minecraft.class_442;
import net.minecraft.class_4587;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_7172;
import net.minecraft.class_7920;
import net.minecraft.class_8685;
import net.minecraft.class_972;
import net.minecraft.class_9909;
import net.minecraft.client.main.Main;
import net.pridevan.TestGame;
import net.pridevan.api.NitroApi;
import net.pridevan.compat.Compat;
import net.pridevan.cosmetics.Cosmetics;
import net.pridevan.cosmetics.Emotes;
import net.pridevan.gui.ModMenuScreen;
import net.pridevan.gui.NitroTitleScreen;
import net.pridevan.module.ModuleManager;
import net.pridevan.modules.ClickCounter;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Each test calls boot first, which clears ModuleManager's lists, deletes the config and starts a
 * new client. Module settings one test changes, such as pop-ups or smooth zoom, therefore do not
 * reach the next test. The backend starts once for the class in up, and everything stops in down.
 */
class MixinHooksTest {
    static class_310 mc;

    @BeforeAll
    static void up() {
        TestGame.startBackend();
    }

    @AfterAll
    static void down() {
        TestGame.stop();
    }

    /** A new start with a fresh config, in the test world (no screen) when asked. */
    static void boot(boolean world) throws Exception {
        // The lists are static, so without clearing them they would still hold the previous
        // start's entries when Main.start runs again.
        ModuleManager.ALL.clear();
        ModuleManager.HUD.clear();
        Files.deleteIfExists(Path.of("run", "config", "pridevan.json"));
        mc = Main.start();
        if (world) Compat.createFlatTestWorld(mc, "t");
        Main.tick(mc);
    }

    static CallbackInfo ci() {
        // The second argument makes the callback cancellable, so a handler may cancel it and the
        // tests can read isCancelled.
        return new CallbackInfo("test", true);
    }

    /** The model's frame pose for the state, then the pose hook; the six parts' angles. */
    @SuppressWarnings("unchecked")
    static float[] posed(Object model, class_10034 state) throws Exception {
        ((class_572<class_10034>) model).method_17087(state);
        // The vanilla pose runs first and the hook second, as at the real injection point. The
        // result holds three angles for each of the six parts in the order of the array below, so
        // part 2's angles sit at a[6], a[7] and a[8].
        Mixins.call(model, "nitro$emote", state, ci());
        class_591 m = (class_591) model;
        float[] a = new float[18];
        class_630[] parts = {m.field_3398, m.field_3391, m.field_3401, m.field_27433, m.field_3392, m.field_3397};
        for (int i = 0; i < 6; i++) {
            a[i * 3] = parts[i].field_3654;
            a[i * 3 + 1] = parts[i].field_3675;
            a[i * 3 + 2] = parts[i].field_3674;
        }
        return a;
    }

    @Test
    void emotesTabPreviewsAndPlaysAndTheWheelPlaysOnReleasingB() throws Exception {
        boot(true);
        until("owned emotes", () -> NitroApi.canUse("emote", "groove"));
        Emotes.Emote groove = Emotes.byId("groove");
        Object model = Mixins.apply(HumanoidModelMixin.class, class_591.class, false);
        class_10055 preview = new class_10055();
        // Tagging the state with Emotes.PREVIEW_ID makes the hook pose it from the previewed
        // emote; with no preview set, the next call gives the unchanged baseline pose.
        preview.field_53528 = Emotes.PREVIEW_ID;
        Emotes.setPreview(null);
        float[] still = posed(model, preview);

        // 854x480: the emote grid starts at (398, 97), 107 x 34 cards, Groove first.
        mc.method_1507(new ModMenuScreen(null, ModMenuScreen.Tab.EMOTES));
        // The first card spans x 398 to 505 and y 97 to 131, so (450, 114) is its centre: 398 +
        // 107/2 and 97 + 34/2, rounded down.
        click(450, 114);
        assertSame(groove, Emotes.preview());
        Thread.sleep(250); // past the blend-in
        assertFalse(Arrays.equals(still, posed(model, preview)));
        click(313, 403); // "Play in world" under the stage
        // Playing in the world closes the menu and makes the previewed emote the active one.
        assertNull(mc.field_1755);
        assertSame(groove, Emotes.active());
        Emotes.stop();

        // A second argument of 1 presses B and 0 releases it: the press opens the wheel and the
        // release plays the emote.
        key(66, 1);
        Main.tick(mc);
        assertInstanceOf(net.pridevan.gui.EmoteWheelScreen.class, mc.field_1755);
        // 427 is half of 854, the centre x, and 144 is 96 pixels above the centre y of 240.
        // Hovering the slot previews the emote before the release plays it.
        mc.field_1729.method_1600(0L, 427, 144); // straight up from the centre: slot 0
        Main.tick(mc);
        assertSame(groove, Emotes.preview());
        key(66, 0);
        Main.tick(mc);
        assertNull(mc.field_1755);
        assertSame(groove, Emotes.active());
        Emotes.stop();
    }

    @Test
    void aPlayingEmotePosesThePlayerModelAndStopsWhenThePlayerMoves() throws Exception {
        boot(true);
        Object model = Mixins.apply(HumanoidModelMixin.class, class_591.class, false);
        class_10055 state = new class_10055();
        // The state carries the id returned by mc.field_1724.method_5628(), so the hook poses it
        // with the active emote, not the preview.
        state.field_53528 = mc.field_1724.method_5628();
        float[] still = posed(model, state);
        Emotes.play(Emotes.byId("floss"));
        Thread.sleep(250);
        assertFalse(Arrays.equals(still, posed(model, state)));
        assertTrue(Arrays.equals(still, posed(model, new class_10034()))); // not a player's state

        // Moving one block along x, with z kept, must stop the emote within a single tick.
        mc.field_1724.setPos(mc.field_1724.method_23317() + 1, 64, mc.field_1724.method_23321());
        Main.tick(mc);
        assertNull(Emotes.active());
    }

    @Test
    void freeLookTurnsTheCameraNotThePlayer() throws Exception {
        boot(true);
        class_746 player = (class_746) Mixins.apply(EntityMixin.class, class_746.class, mc.field_1687);
        // The built object is put into mc.field_1724, so the hook sees it as the client's own
        // player.
        mc.field_1724 = player;
        player.method_36456(30);
        player.method_36457(10);
        key(342, 1); // hold Left Alt
        Main.tick(mc);
        assertTrue(ModuleManager.PERSPECTIVE.active());

        CallbackInfo turn = ci();
        // The turn is cancelled and the player's yaw stays at 30. The same call on an object built
        // on class_742 is not cancelled.
        Mixins.call(player, "nitro$perspective", 100.0, 20.0, turn);
        assertTrue(turn.isCancelled());
        assertEquals(30, player.method_36454());
        Object other = Mixins.apply(EntityMixin.class, class_742.class, mc.field_1687);
        CallbackInfo otherTurn = ci();
        Mixins.call(other, "nitro$perspective", 100.0, 20.0, otherTurn);
        assertFalse(otherTurn.isCancelled());

        class_4184 camera = (class_4184) Mixins.apply(CameraMixin.class, class_4184.class);
        camera.method_19321(mc.field_1687, player, true, false, 1f);
        Mixins.call(camera, "nitro$freeLook", mc.field_1687, player, true, false, 1f, ci());
        // The expected 45 and 13 equal 30 + 0.15 × 100 and 10 + 0.15 × 20, which are the deltas
        // given to the cancelled turn above.
        assertEquals(45, camera.method_19330(), 1e-4);
        assertEquals(13, camera.method_19329(), 1e-4);

        key(342, 0);
        Main.tick(mc);
        // After Alt is released and a tick has run, the hook leaves the camera at the player's own
        // yaw of 30.
        camera.method_19321(mc.field_1687, player, false, false, 1f);
        Mixins.call(camera, "nitro$freeLook", mc.field_1687, player, false, false, 1f, ci());
        assertEquals(30, camera.method_19330());
    }

    @Test
    void customSkyPaintsInsteadOfTheVanillaSky() throws Exception {
        boot(true);
        Object renderer = Mixins.apply(LevelRendererMixin.class, class_761.class);
        ModuleManager.SKY.setEnabled(true);
        Main.tick(mc); // SkyBox.prepare
        CallbackInfo on = ci();
        // The hook is tried once with the module on and once with it off; only the call with the
        // module on cancels the vanilla sky.
        Mixins.call(renderer, "nitro$sky", new class_9909(), new class_4184(), null, on);
        assertTrue(on.isCancelled());

        ModuleManager.SKY.setEnabled(false);
        CallbackInfo off = ci();
        Mixins.call(renderer, "nitro$sky", new class_9909(), new class_4184(), null, off);
        assertFalse(off.isCancelled());
    }

    @Test
    void zoomDividesTheFovTakesTheScrollAndSlowsTheMouse() throws Exception {
        boot(true);
        Object renderer = Mixins.apply(GameRendererMixin.class, class_757.class);
        Object mouse = Mixins.apply(MouseHandlerMixin.class, class_312.class, mc);
        // Smoothing is turned off so the field of view read after one tick is the exact zoomed
        // value.
        ModuleManager.ZOOM.smooth.set(false);
        key(67, 1); // hold C
        Main.tick(mc);
        CallbackInfoReturnable<Float> fov = new CallbackInfoReturnable<>("method_3196", true, 70f);
        Mixins.call(renderer, "nitro$zoom", new class_4184(), 1f, true, fov);
        // A field of view of 70 comes back as 17.5, that is 70 divided by 4.
        assertEquals(17.5f, fov.getReturnValue());

        CallbackInfo scroll = ci();
        // While zoomed, a scroll of 1.0 is consumed, and after a tick the divisor goes from 4 to
        // 4.6, so 70 becomes about 15.217.
        Mixins.call(mouse, "nitro$onScroll", 0L, 0.0, 1.0, scroll);
        assertTrue(scroll.isCancelled());
        Main.tick(mc);
        fov = new CallbackInfoReturnable<>("method_3196", true, 70f);
        Mixins.call(renderer, "nitro$zoom", new class_4184(), 1f, true, fov);
        assertEquals(70 / 4.6f, fov.getReturnValue(), 1e-4);

        // The turn deltas gathered by the mouse shrink by the same 4.6 before the player turns.
        Field dx = class_312.class.getDeclaredField("field_1789");
        dx.setAccessible(true);
        // 46 divided by the current 4.6 gives 10, so the stored delta is scaled in place before
        // the turn goes on.
        dx.set(mouse, 46.0);
        Mixins.call(mouse, "nitro$turnPlayer", 0.0, ci());
        assertEquals(10.0, (double) dx.get(mouse), 1e-6);

        // Once C is released, scrolling is no longer consumed.
        key(67, 0);
        CallbackInfo free = ci();
        Mixins.call(mouse, "nitro$onScroll", 0L, 0.0, 1.0, free);
        assertFalse(free.isCancelled());
    }

    @Test
    void fullbrightNoHurtCamAndLowFire() throws Exception {
        boot(false);
        // Two option objects are built with 0.5, but only the one stored in the gamma field is
        // overridden, to 15.0; the other is not cancelled.
        Object gamma = Mixins.apply(OptionInstanceMixin.class, class_7172.class, 0.5);
        Object other = Mixins.apply(OptionInstanceMixin.class, class_7172.class, 0.5);
        Field g = class_315.class.getDeclaredField("gamma");
        g.setAccessible(true);
        g.set(mc.field_1690, gamma);
        ModuleManager.FULLBRIGHT.setEnabled(true);
        CallbackInfoReturnable<Object> read = new CallbackInfoReturnable<>("method_41753", true);
        Mixins.call(gamma, "nitro$fullbright", read);
        assertEquals(15.0, read.getReturnValue());
        CallbackInfoReturnable<Object> sens = new CallbackInfoReturnable<>("method_41753", true);
        Mixins.call(other, "nitro$fullbright", sens);
        assertFalse(sens.isCancelled());

        CallbackInfo tilt = ci();
        // On a fresh config, the hurt-tilt hook cancels the vanilla tilt.
        Mixins.call(Mixins.apply(GameRendererMixin.class, class_757.class), "nitro$noHurtCam", new class_4587(), 1f, tilt);
        assertTrue(tilt.isCancelled());

        class_4587 pose = new class_4587();
        // Push adds one level to the pose stack, depth 1 to 2, with a y translation of -0.3 (m31
        // in the JOML matrix). Pop restores depth 1 and a zero translation, so the two calls must
        // stay paired.
        Mixins.call(ScreenEffectRendererMixin.class, "nitro$lowFirePush", pose, null, null, ci());
        assertEquals(2, pose.depth());
        assertEquals(-0.3f, pose.method_23760().position.m31(), 1e-6);
        Mixins.call(ScreenEffectRendererMixin.class, "nitro$lowFirePop", pose, null, null, ci());
        assertEquals(1, pose.depth());
        assertEquals(0f, pose.method_23760().position.m31());
    }

    @Test
    void ownAndOtherSkinsGetTheirCapesAndTheClothCapeSubmits() throws Exception {
        boot(true);
        until("owned capes", () -> NitroApi.canUse("cape", "aurora"));
        String before = Cosmetics.equipped().cape();
        // The finally block puts the previous cape back, so later tests see the cape that was
        // equipped before this test.
        Cosmetics.equip("aurora");
        try {
            class_742 own = (class_742) Mixins.apply(AbstractClientPlayerMixin.class, class_746.class, mc.field_1687);
            mc.field_1724 = (class_746) own;
            class_742 other = (class_742) Mixins.apply(AbstractClientPlayerMixin.class, class_742.class, mc.field_1687);
            // Each callback is seeded with the vanilla skin, which the hook may replace with one
            // carrying the cape texture.
            CallbackInfoReturnable<class_8685> mine = new CallbackInfoReturnable<>("method_52814", true, own.method_52814());
            Mixins.call(own, "nitro$cosmetics", mine);
            assertEquals(Cosmetics.capeById("aurora").texture(), mine.getReturnValue().comp_1627().comp_3627());
            // Nothing reported for the other player by the backend: its skin stays without a cape.
            CallbackInfoReturnable<class_8685> theirs = new CallbackInfoReturnable<>("method_52814", true, other.method_52814());
            Mixins.call(other, "nitro$cosmetics", theirs);
            assertNull(theirs.getReturnValue().comp_1627());
        } finally {
            Cosmetics.equip(before);
        }

        // The cape layer is built on the first player renderer, and the state gets a skin whose
        // cape texture is aurora's.
        Object layer = Mixins.apply(CapeLayerMixin.class, class_972.class, Main.PLAYER_RENDERERS.get(0));
        class_10055 state = new class_10055();
        state.field_53532 = true;
        class_2960 tex = class_2960.method_60655("pridevan", "textures/cape/aurora.png");
        state.field_53520 = new class_8685(null, new class_12079.class_10726(tex, tex), null, class_7920.field_41123, false);
        class_11659.Recording out = new class_11659.Recording();
        class_4587 pose = new class_4587();
        CallbackInfo cape = ci();
        // The cloth hook cancels the vanilla cape, leaves the pose stack at depth 1 and records
        // one submit of kind custom with vertices.
        Mixins.call(layer, "nitro$cloth", pose, out, 0xF000F0, state, 0f, 0f, cape);
        assertTrue(cape.isCancelled());
        assertEquals(1, pose.depth());
        assertEquals("custom", out.submits.get(0).kind());
        assertFalse(out.submits.get(0).vertices().isEmpty());
    }

    @Test
    void theVanillaTitleIsSwappedUnlessAskedFor() throws Exception {
        // Made before the start, which makes the client the game uses.
        Object client = Mixins.apply(MinecraftMixin.class, class_310.class, new File("run"), 854, 480);
        boot(false);
        class_442 vanilla = new class_442();
        // A vanilla title screen is swapped for a NitroTitleScreen, the original is returned while
        // showVanilla is set, and null is passed through as null. The static flag is reset in
        // finally so it cannot leak into other tests.
        assertInstanceOf(NitroTitleScreen.class, Mixins.call(client, "nitro$titleScreen", vanilla));
        NitroTitleScreen.showVanilla = true;
        try {
            assertSame(vanilla, Mixins.call(client, "nitro$titleScreen", vanilla));
        } finally {
            NitroTitleScreen.showVanilla = false;
        }
        assertNull(Mixins.call(client, "nitro$titleScreen", (Object) null));
    }

    @Test
    void clicksAreCountedOnlyWithNoScreenOpen() throws Exception {
        boot(true);
        Object mouse = Mixins.apply(MouseHandlerMixin.class, class_312.class, mc);
        int n = ClickCounter.left();
        // An action of 1 counts as a click and 0 as a release. The count is read again after the
        // press, so the last check expects no increase from the release or from a press made while
        // a screen is open.
        Mixins.call(mouse, "nitro$onButton", 0L, new class_11910(0, 0), 1, ci());
        assertEquals(n + 1, ClickCounter.left());
        n = ClickCounter.left();
        Mixins.call(mouse, "nitro$onButton", 0L, new class_11910(0, 0), 0, ci()); // release
        mc.method_1507(new ModMenuScreen(null));
        Mixins.call(mouse, "nitro$onButton", 0L, new class_11910(0, 0), 1, ci());
        assertEquals(n, ClickCounter.left());
    }
}
