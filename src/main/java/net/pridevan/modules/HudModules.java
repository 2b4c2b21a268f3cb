/*
 * Defines the built-in HUD modules as static nested subclasses of HudModule. Each overrides
 * render(g, preview) to draw itself from the top-left corner of its own area, reading live client
 * state through mc. Modules that draw their own background or icons must set the inherited width
 * and height on every frame; text-only modules pass their lines to line or lines instead. When
 * preview is true, several modules swap in sample data so they still show up while there is
 * nothing real to display. Some also override hidden, and Speed does its sampling in onTick rather
 * than in render.
 */
package net.pridevan.modules;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2350;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_642;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.pridevan.compat.Compat;
import net.pridevan.friends.Friends;
import net.pridevan.gui.Render2D;
import net.pridevan.gui.UI;
import net.pridevan.module.HudModule;
import net.pridevan.module.Setting;

/** All the built-in HUD modules, in one file. */
public final class HudModules {
    /**
     * The private constructor means this class only groups the modules and is never instantiated.
     */
    private HudModules() {}

    public static class Fps extends HudModule {
        public Fps() {
            super("fps", "FPS", "Shows your frames per second.", "FPS", true, 0.005, 0.01);
        }
        @Override public void render(class_332 g, boolean preview) { line(g, mc.method_47599() + " FPS"); }
    }

    public static class Cps extends HudModule {
        final Setting.Bool showRight = add(new Setting.Bool("right", "Show right click", true));

        public Cps() {
            super("cps", "CPS", "Clicks per second for left and right mouse buttons.",
                    "CPS", true, 0.005, 0.05);
        }
        @Override public void render(class_332 g, boolean preview) {
            // With showRight off, only the left count is shown, e.g. "7 CPS" instead of "7 | 3
            // CPS".
            String s = showRight.get()
                    ? ClickCounter.left() + " | " + ClickCounter.right() + " CPS"
                    : ClickCounter.left() + " CPS";
            line(g, s);
        }
    }

    public static class Keystrokes extends HudModule {
        final Setting.Bool mouse = add(new Setting.Bool("mouse", "Mouse buttons", true));
        final Setting.Bool space = add(new Setting.Bool("space", "Space bar", true));
        final Setting.Bool cps   = add(new Setting.Bool("cps", "CPS on mouse keys", true));
        /**
         * Holds one press level from 0 to 1 per key, indexed 0 to 6 in the order render draws W,
         * A, S, D, LMB, RMB and space, so the size must match that count.
         */
        private final float[] anim = new float[7];

        public Keystrokes() {
            super("keystrokes", "Keystrokes", "Shows WASD, mouse and jump key presses.",
                    "WASD", true, 0.005, 0.72);
        }

        @Override public void render(class_332 g, boolean preview) {
            // All keys are 20 pixels square with a 2-pixel gap, which makes each full row 64
            // pixels wide.
            final int k = 20, gap = 2;
            class_315 o = mc.field_1690;
            int y = 0;
            key(g, 0, k + gap, y, k, k, "W", o.field_1894.method_1434());
            y += k + gap;
            key(g, 1, 0, y, k, k, "A", o.field_1913.method_1434());
            key(g, 2, k + gap, y, k, k, "S", o.field_1881.method_1434());
            key(g, 3, (k + gap) * 2, y, k, k, "D", o.field_1849.method_1434());
            y += k + gap;
            int full = k * 3 + gap * 2;
            if (mouse.get()) {
                // The mouse row splits 64 minus the gap into 31 pixels for the left button and 31
                // for the right, so both edges line up with the letter rows.
                int mw = (full - gap) / 2;
                key(g, 4, 0, y, mw, k, cps.get() ? "LMB " + ClickCounter.left() : "LMB", o.field_1886.method_1434());
                key(g, 5, mw + gap, y, full - mw - gap, k, cps.get() ? "RMB " + ClickCounter.right() : "RMB", o.field_1904.method_1434());
                y += k + gap;
            }
            if (space.get()) {
                // The space bar is a shorter 11-pixel row across the full width.
                key(g, 6, 0, y, full, 11, "\u2014\u2014", o.field_1903.method_1434());
                y += 11 + gap;
            }
            width = full;
            // The last row added a trailing gap, so it is taken back off; with every row shown, y
            // ends at 79 and the height is 77.
            height = y - gap;
        }

        private void key(class_332 g, int i, int x, int y, int w, int h, String label, boolean down) {
            // Moves the level 35% of the way toward its target each frame, so a pressed key climbs
            // from 0 to 0.35 and then to about 0.58.
            anim[i] += ((down ? 1f : 0f) - anim[i]) * 0.35f; // smooth press/release
            int bg = Render2D.lerpColor(background.get() ? 0x8C0B0E14 : 0, 0xD9EEF2F8, anim[i]);
            Render2D.round(g, x, y, w, h, 3, bg);
            int fg = Render2D.lerpColor(textColor(), 0xFF0B0E14, anim[i]);
            // The label is vertically centered on an 8-pixel glyph height, and it loses its shadow
            // once the key is more than half pressed.
            Render2D.centered(g, mc.field_1772, label, x + w / 2, y + (h - 8) / 2, fg, shadow.get() && anim[i] < 0.5f);
        }
    }

    public static class Coords extends HudModule {
        final Setting.Bool facing = add(new Setting.Bool("facing", "Show facing", true));

        public Coords() {
            super("coords", "Coordinates", "Your XYZ position and the direction you face.",
                    "XYZ", true, 0.005, 0.09);
        }
        @Override public void render(class_332 g, boolean preview) {
            // With no player, a fixed placeholder position is drawn whether or not preview is set.
            if (mc.field_1724 == null) { lines(g, List.of("X: 0", "Y: 64", "Z: 0")); return; }
            class_746 p = mc.field_1724;
            List<String> l = new ArrayList<>();
            l.add(String.format("X: %.1f", p.method_23317()));
            l.add(String.format("Y: %.1f", p.method_23318()));
            l.add(String.format("Z: %.1f", p.method_23321()));
            if (facing.get()) {
                class_2350 d = p.method_5735();
                // Any direction outside these four cases gets an empty axis label.
                String axis = switch (d) { case field_11043 -> "-Z"; case field_11035 -> "+Z"; case field_11039 -> "-X"; case field_11034 -> "+X"; default -> ""; };
                String n = d.method_15434();
                // Capitalizes the first character of the direction name, then appends its axis in
                // parentheses.
                l.add(Character.toUpperCase(n.charAt(0)) + n.substring(1) + " (" + axis + ")");
            }
            lines(g, l);
        }
    }

    public static class Ping extends HudModule {
        public Ping() {
            super("ping", "Ping", "Your latency to the server, color coded.", "MS", true, 0.005, 0.2);
        }
        @Override public void render(class_332 g, boolean preview) {
            // Stays 0 when either lookup is null or there is no entry for the player, so the text
            // reads "0 ms".
            int ms = 0;
            if (mc.method_1562() != null && mc.field_1724 != null) {
                class_640 info = mc.method_1562().method_2871(mc.field_1724.method_5667());
                if (info != null) ms = info.method_2959();
            }
            String s = ms + " ms";
            int w = mc.field_1772.method_1727(s);
            width = w + 8; height = 16;
            if (background.get()) Render2D.round(g, 0, 0, width, height, 3, 0x8C0B0E14);
            // The latency color only applies while the color setting is 0. For example, 100 ms is
            // not below 60 but is below 150, so it gets the second color.
            int c = color.get() != 0 ? textColor()
                    : ms < 60 ? 0xFF4ADE80 : ms < 150 ? 0xFFFBBF24 : 0xFFF87171;
            g.method_51433(mc.field_1772, s, 4, 4, c, shadow.get());
        }
    }

    public static class Clock extends HudModule {
        final Setting.Bool h24 = add(new Setting.Bool("24h", "24-hour clock", true));

        public Clock() {
            super("clock", "Clock", "Real-world time.", "12:00", false, 0.92, 0.01);
        }
        @Override public void render(class_332 g, boolean preview) {
            // The pattern is rebuilt on every frame from the current setting, so switching the
            // setting takes effect at once.
            line(g, LocalTime.now().format(DateTimeFormatter.ofPattern(h24.get() ? "HH:mm" : "h:mm a")));
        }
    }

    public static class ArmorStatus extends HudModule {
        final Setting.Bool hand = add(new Setting.Bool("hand", "Show held item", true));
        final Setting.Mode mode = add(new Setting.Mode("dur", "Durability", 0, "Number", "Percent", "Off"));

        public ArmorStatus() {
            super("armor", "Armor Status", "Your armor and held item with durability.",
                    "ARM", true, 0.9, 0.62);
        }
        @Override public void render(class_332 g, boolean preview) {
            List<class_1799> items = new ArrayList<>();
            if (mc.field_1724 != null) {
                if (hand.get()) items.add(mc.field_1724.method_6047());
                // The held item, when enabled, comes first, followed by these four slots in this
                // fixed order.
                for (class_1304 s : new class_1304[]{
                        class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166})
                    items.add(mc.field_1724.method_6118(s));
            }
            // Drops every stack for which method_7960 is true, so only real items take up rows.
            items.removeIf(class_1799::method_7960);
            if (items.isEmpty() && preview) {
                // Sample items are shown only in preview; any entry for which UI.stack returns
                // null is skipped.
                for (var it : new class_1792[]{
                        class_1802.field_8802, class_1802.field_8805, class_1802.field_8058,
                        class_1802.field_8348, class_1802.field_8285}) {
                    class_1799 st = UI.stack(it);
                    if (st != null) items.add(st);
                }
            }
            int y = 4, w = 16;
            // Each row is 17 pixels tall, with 8 pixels of padding minus one trailing pixel. Five
            // items give 92, and the size is clamped to at least one row.
            int bgH = Math.max(items.size(), 1) * (w + 1) + 8 - 1;
            int maxText = 0;
            // Kept parallel to items by index, so the drawing loop can reuse each label and the
            // width measured here.
            List<String> texts = new ArrayList<>();
            for (class_1799 st : items) {
                String t = "";
                // Mode index 2 is "Off". With a maximum of 250 and 50 used, 200 are left, which
                // shows as "200" or "80%".
                if (st.method_7963() && mode.get() != 2) {
                    int left = st.method_7936() - st.method_7919();
                    t = mode.get() == 0 ? String.valueOf(left)
                            : Math.round(left * 100f / st.method_7936()) + "%";
                } else if (st.method_7947() > 1) t = String.valueOf(st.method_7947());
                texts.add(t);
                maxText = Math.max(maxText, mc.field_1772.method_1727(t));
            }
            // Leaves room for the label plus 4 pixels only when at least one label is non-empty.
            width = 8 + w + (maxText > 0 ? maxText + 4 : 0);
            height = items.isEmpty() ? 20 : bgH;
            if (background.get()) Render2D.round(g, 0, 0, width, height, 3, 0x8C0B0E14);
            for (int i = 0; i < items.size(); i++) {
                class_1799 st = items.get(i);
                g.method_51427(st, 4, y);
                String t = texts.get(i);
                if (!t.isEmpty()) {
                    int c = textColor();
                    if (st.method_7963() && color.get() == 0) {
                        // f is the fraction of durability remaining. Above 0.6 it gets the first
                        // color, above 0.3 the second, and anything lower the third.
                        float f = 1f - (float) st.method_7919() / st.method_7936();
                        c = f > 0.6f ? 0xFF4ADE80 : f > 0.3f ? 0xFFFBBF24 : 0xFFF87171;
                    }
                    g.method_51433(mc.field_1772, t, 4 + w + 4, y + 4, c, shadow.get());
                }
                y += w + 1;
            }
        }
    }

    public static class Potions extends HudModule {
        public Potions() {
            super("potions", "Potion Effects", "Active effects with level and time left.",
                    "POT", true, 0.005, 0.32);
        }
        @Override public void render(class_332 g, boolean preview) {
            List<String> l = new ArrayList<>();
            if (mc.field_1724 != null) {
                for (class_1293 e : mc.field_1724.method_6026()) {
                    class_6880<class_1291> h = e.method_5579();
                    String name = h.comp_349().method_5560().getString();
                    // The level is one more than method_5578. Level 1 shows no numeral, and level
                    // 3 shows " III".
                    int amp = e.method_5578() + 1;
                    String lvl = amp > 1 ? " " + roman(amp) : "";
                    // The remaining value is divided by 20 before formatting. Effects for which
                    // method_48559 is true show an infinity sign instead.
                    String time = e.method_48559() ? "\u221e" : fmt(e.method_5584() / 20);
                    l.add(name + lvl + "  " + time);
                }
            }
            if (l.isEmpty()) {
                // Outside preview, an empty list only sets a small placeholder size and draws
                // nothing.
                if (!preview) { width = 60; height = 12; return; } // collapse when nothing is showing
                l = List.of("Speed II  1:30", "Strength  3:00");
            }
            lines(g, l);
        }
        /**
         * Splits seconds into minutes and zero-padded seconds, so fmt(90) gives "1:30".
         */
        static String fmt(int s) { return (s / 60) + ":" + String.format("%02d", s % 60); }
        static String roman(int n) {
            String[] r = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
            // Numerals cover 1 to 10; 11 and up fall back to plain digits, so 12 gives "12".
            return n < r.length ? r[n] : String.valueOf(n);
        }
        /**
         * Hidden whenever there is no player or no active effects, independent of preview.
         */
        @Override public boolean hidden() { return mc.field_1724 == null || mc.field_1724.method_6026().isEmpty(); }
    }

    public static class Speed extends HudModule {
        /**
         * Updated only by onTick and read by render; it keeps its last value while there is no
         * player.
         */
        private double last;
        public Speed() {
            super("speed", "Speed", "Your movement speed in blocks per second.", "BPS", false, 0.005, 0.25);
        }
        @Override public void onTick() {
            if (mc.field_1724 == null) return;
            double dx = mc.field_1724.method_23317() - mc.field_1724.field_6014;
            double dz = mc.field_1724.method_23321() - mc.field_1724.field_5969;
            // Uses only the x and z differences, so vertical motion is ignored. For example, dx
            // 0.3 and dz 0.4 give 0.5, times 20 is 10.00.
            last = Math.sqrt(dx * dx + dz * dz) * 20.0;
        }
        @Override public void render(class_332 g, boolean preview) {
            line(g, String.format("%.2f m/s", last));
        }
    }

    public static class Memory extends HudModule {
        public Memory() {
            super("memory", "Memory", "Java memory usage.", "RAM", false, 0.85, 0.05);
        }
        @Override public void render(class_332 g, boolean preview) {
            Runtime r = Runtime.getRuntime();
            // Both values are divided into mebibytes (1048576 bytes) before the percentage is
            // taken.
            long used = (r.totalMemory() - r.freeMemory()) / 1048576L;
            long max = r.maxMemory() / 1048576L;
            // Math.max guards against dividing by zero when the max rounds down to 0. For example,
            // 512 of 2048 MB shows "25%".
            line(g, "Mem: " + used * 100 / Math.max(max, 1) + "% " + used + "/" + max + "MB");
        }
    }

    public static class ServerAddress extends HudModule {
        public ServerAddress() {
            super("server", "Server Address", "The server you're connected to.", "IP", false, 0.4, 0.01);
        }
        @Override public void render(class_332 g, boolean preview) {
            class_642 s = mc.method_1558();
            // With no server entry, it shows "Singleplayer" when method_1496 is true and a fixed
            // placeholder address otherwise.
            line(g, s != null ? s.field_3761 : (mc.method_1496() ? "Singleplayer" : "play.example.net"));
        }
    }

    public static class FriendsList extends HudModule {
        public final Setting.Bool status = add(new Setting.Bool("status", "Show what they are doing", true));
        public final Setting.Bool popups = add(new Setting.Bool("popups", "Message pop-ups", true));
        public final Setting.Slider max = add(new Setting.Slider("max", "Most friends shown", 5, 1, 12, 1, ""));

        public FriendsList() {
            super("friends", "Friends", "Your online friends and what they are doing. Press J for friends and chat.",
                    "FR", true, 0.84, 0.30);
        }

        @Override public void render(class_332 g, boolean preview) {
            List<Friends.Friend> on = new ArrayList<>();
            // The total counts every friend, while on keeps only those that report online.
            int all = Friends.friends().size();
            for (Friends.Friend f : Friends.friends()) if (f.online()) on.add(f);
            if (preview && on.isEmpty()) {
                // Preview samples are used only when no real friend is online, and the total is
                // forced to 3 to match them.
                on.add(new Friends.Friend("", "Notch", true, "game", "1.21.11", "play.example.net"));
                on.add(new Friends.Friend("", "Dinnerbone", true, "launcher", null, null));
                all = 3;
            }
            int unread = Friends.unread();
            String head = "Friends " + on.size() + "/" + all + (unread > 0 ? "  (" + unread + " new)" : "");
            // Caps the listed friends at the slider value; the rest are summed up in a "+N more"
            // line.
            int rows = Math.min(on.size(), max.get().intValue());
            boolean st = status.get();
            // font line height plus one pixel of spacing
            int lh = mc.field_1772.field_2000 + 1;

            int w = mc.field_1772.method_1727(head);
            for (int i = 0; i < rows; i++) {
                // Names and statuses are drawn 9 pixels further right than the header, so that
                // offset is added to their measured width.
                w = Math.max(w, 9 + mc.field_1772.method_1727(on.get(i).name()));
                if (st) w = Math.max(w, 9 + mc.field_1772.method_1727(on.get(i).status()));
            }
            if (on.size() > rows) w = Math.max(w, mc.field_1772.method_1727("+" + (on.size() - rows) + " more"));
            width = w + 8;
            // Counts the header, one or two lines per row depending on status, and an optional
            // overflow line. For example, 7 online with a cap of 5 and status on gives 7 + 10 × 12
            // = 127.
            height = 7 + lh * (1 + rows * (st ? 2 : 1) + (on.size() > rows ? 1 : 0));

            if (background.get()) Render2D.round(g, 0, 0, width, height, 3, 0x8C0B0E14);
            int y = 4;
            g.method_51433(mc.field_1772, head, 4, y, textColor(), shadow.get());
            y += lh;
            for (int i = 0; i < rows; i++) {
                Friends.Friend f = on.get(i);
                Render2D.round(g, 4, y + 2, 5, 5, 2, 0xFF35D07F); // online dot
                g.method_51433(mc.field_1772, f.name(), 13, y, 0xFFFFFFFF, shadow.get());
                y += lh;
                if (st) {
                    g.method_51433(mc.field_1772, f.status(), 13, y, 0xFFA0A8B8, shadow.get());
                    y += lh;
                }
            }
            if (on.size() > rows) g.method_51433(mc.field_1772, "+" + (on.size() - rows) + " more", 4, y, 0xFFA0A8B8, shadow.get());
        }

        /**
         * Hidden whenever Friends reports itself unavailable, regardless of how many friends are
         * online.
         */
        @Override public boolean hidden() { return !Friends.available(); }
    }

    public static class DayCounter extends HudModule {
        public DayCounter() {
            super("day", "Day Counter", "Current in-game day.", "DAY", false, 0.005, 0.28);
        }
        @Override public void render(class_332 g, boolean preview) {
            // Falls back to 0 with no world loaded, which shows "Day 1".
            long t = mc.field_1687 != null ? Compat.dayTime(mc.field_1687) : 0;
            // Integer division makes the count step up in blocks of 24000, so 50000 gives "Day 3".
            line(g, "Day " + (t / 24000 + 1));
        }
    }

    public static class Totems extends HudModule {
        public Totems() {
            super("totems", "Totem Counter", "How many Totems of Undying you carry.",
                    "TOT", false, 0.47, 0.80);
        }
        @Override public void render(class_332 g, boolean preview) {
            int n = 0;
            if (mc.field_1724 != null) {
                class_1661 inv = mc.field_1724.method_31548();
                // Adds up the stack counts of every inventory slot holding this item, so split
                // stacks are all counted.
                for (int i = 0; i < inv.method_5439(); i++)
                    if (inv.method_5438(i).method_31574(class_1802.field_8288)) n += inv.method_5438(i).method_7947();
            }
            String s = "x" + n;
            // Reserves 24 pixels for the icon column plus 3 pixels of right padding after the
            // text.
            width = 24 + mc.field_1772.method_1727(s) + 3; height = 24;
            if (background.get()) Render2D.round(g, 0, 0, width, height, 3, 0x8C0B0E14);
            class_1799 totem = UI.stack(class_1802.field_8288);
            if (totem != null) g.method_51427(totem, 4, 4);
            // A count of zero uses a separate warning color instead of the normal text color.
            g.method_51433(mc.field_1772, s, 23, 8, n == 0 ? 0xFFF87171 : textColor(), shadow.get());
        }
    }
}
