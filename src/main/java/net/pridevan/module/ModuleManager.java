/*
 * Builds the module list in init. There add appends each instance to ALL and, for HUD elements,
 * also to HUD, and selected instances go into the static fields for direct access. Those fields
 * stay null and the lists stay empty until init runs, and each call appends a fresh set of
 * instances. tick drives enabled modules in registration order, and defaultLayout positions HUD
 * elements by id through hud.
 */
package net.pridevan.module;

import java.util.ArrayList;
import java.util.List;

import net.pridevan.modules.FeatureModules;
import net.pridevan.modules.FpsBoost;
import net.pridevan.modules.HudModules;
import net.pridevan.sky.CustomSky;

/** Central registry for every module. */
public final class ModuleManager {

    public static final List<Module> ALL = new ArrayList<>();
    public static final List<HudModule> HUD = new ArrayList<>();

    public static FeatureModules.Zoom ZOOM;
    public static FeatureModules.Perspective PERSPECTIVE;
    public static FeatureModules.Fullbright FULLBRIGHT;
    public static FeatureModules.NoHurtCam NO_HURT_CAM;
    public static FeatureModules.NoFireOverlay LOW_FIRE;
    public static CustomSky SKY;
    public static FpsBoost FPS_BOOST;
    public static HudModules.FriendsList FRIENDS;

    private ModuleManager() {}

    public static void init() {
        add(new HudModules.Fps());
        add(new HudModules.Cps());
        add(new HudModules.Keystrokes());
        add(new HudModules.Coords());
        add(new FeatureModules.ToggleSprint());
        add(new HudModules.Ping());
        add(new HudModules.ArmorStatus());
        add(new HudModules.Potions());
        add(new HudModules.Clock());
        add(new HudModules.Speed());
        add(new HudModules.Memory());
        add(new HudModules.ServerAddress());
        add(new HudModules.DayCounter());
        add(new HudModules.Totems());
        FRIENDS = add(new HudModules.FriendsList());

        ZOOM = add(new FeatureModules.Zoom());
        PERSPECTIVE = add(new FeatureModules.Perspective());
        FULLBRIGHT = add(new FeatureModules.Fullbright());
        NO_HURT_CAM = add(new FeatureModules.NoHurtCam());
        LOW_FIRE = add(new FeatureModules.NoFireOverlay());
        SKY = add(new CustomSky());
        FPS_BOOST = add(new FpsBoost());
    }

    /**
     * Returns its argument with its own type, which lets init register an instance and store it in
     * a typed static field in one step.
     */
    private static <M extends Module> M add(M m) {
        ALL.add(m);
        if (m instanceof HudModule h) HUD.add(h);
        return m;
    }

    /** Lay the HUD out in the default arrangement for the given screen size. */
    public static void defaultLayout(int sw, int sh) {
        // Left column, stacked top-down; taller elements get more room below them
        int y = 2;
        for (String id : new String[]{"fps", "cps", "ping", "togglesprint", "coords", "potions", "speed", "day"}) {
            HudModule m = hud(id);
            if (m != null) {
                m.place(2, y, sw, sh);
                // Each present element moves the cursor down 19 px, coords 47 and potions 32. That
                // puts fps at 2, cps 21, ping 40, togglesprint 59, coords 78, potions 125, speed
                // 157 and day 176. A missing id is skipped and does not advance the cursor.
                y += "coords".equals(id) ? 47 : "potions".equals(id) ? 32 : 19;
            }
        }
        // Negative coordinates anchor to the right or bottom edge through HudModule.place, so
        // keystrokes sits 92 px above the bottom.
        place("keystrokes", 2, -92, sw, sh);
        place("clock", -44, 2, sw, sh);
        place("memory", -150, 21, sw, sh);
        place("server", sw / 2 - 40, 2, sw, sh);
        place("armor", -64, -110, sw, sh);
        place("totems", sw / 2 + 96, -26, sw, sh);
        place("friends", -110, 60, sw, sh);
    }

    private static void place(String id, int x, int y, int sw, int sh) {
        HudModule m = hud(id);
        if (m != null) m.place(x, y, sw, sh);
    }

    public static HudModule hud(String id) {
        // Linear search where the first id match wins; it returns null when the id is absent,
        // which both callers above check.
        for (HudModule m : HUD) if (m.id.equals(id)) return m;
        return null;
    }

    public static void tick() {
        for (Module m : ALL) if (m.isEnabled()) m.onTick();
    }
}
