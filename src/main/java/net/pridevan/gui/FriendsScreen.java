/*
 * Draws a two-column messenger panel: the left column lists incoming requests, groups, friends and
 * sent requests above an add-friend box, and the right column shows the open chat's log above a
 * message box. Every draw call clears and refills hits with click rectangles, so a mouse click
 * acts on what the last frame drew. Typed text, backspace, paste and submit go to the add box
 * while addFocused is set, and to the message box otherwise. Submitting hands the text to Friends.
 * The open chat id is also kept in a static field, so the next screen starts on it.
 */
package net.pridevan.gui;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.pridevan.compat.Compat;
import net.pridevan.friends.Friends;

import org.lwjgl.glfw.GLFW;

/** Messenger screen: direct messages and groups. */
public class FriendsScreen extends class_437 {
    /**
     * Panel palette as ARGB; CARD_ON fills the selected row and CARD_HOVER a hovered one.
     */
    private static final int BG = 0xf20b0e14;
    private static final int CARD = 0x14ffffff;
    private static final int CARD_HOVER = 0x26ffffff;
    private static final int CARD_ON = 0x383b82f6;

    private static final int TEXT = 0xffffffff;
    private static final int MUTED = 0xffb6becc;
    private static final int FAINT = 0xff737c8c;

    private static final int GREEN = 0xff35d07f;
    private static final int BLUE = 0xff3b82f6;
    private static final int RED = 0xffff5d5d;
    /**
     * Formats message timestamps as hours and minutes in the system time zone.
     */
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault());

    /**
     * Click rectangle recorded while drawing; method_25402 tests these newest first.
     */
    private record Hit(int x, int y, int w, int h, Runnable click) {}

    /**
     * One row of the chat log: a negative indent centers it, bold marks a sender header, and gap
     * adds that many pixels above the row.
     */
    private record Line(String text, int color, boolean bold, int indent, int gap) {}

    /**
     * Rebuilt every frame; order matters because later entries win over earlier ones at the same
     * spot.
     */
    private final List<Hit> hits = new ArrayList<>();
    private final class_437 parent;
    /**
     * Open time in milliseconds, used only for the backdrop fade-in.
     */
    private final long opened = System.currentTimeMillis();
    /**
     * Static, so it outlives the screen; method_25394 writes it every frame.
     */
    private static String lastOpen;

    // Sets the chat the next opened screen starts on.
    public static void openNext(String chat) {
        lastOpen = chat;
    }

    /**
     * Read once, when the instance is created, so a value set by openNext before construction
     * takes effect.
     */
    private String open = lastOpen;
    private String message = "";
    private String addName = "";
    private String note = "";
    private boolean noteBad;
    private boolean addFocused;
    /**
     * Time of the last say call; the note shows for 5000 ms after it.
     */
    private long noteAt;
    private double listScroll;
    private double chatScroll;
    /**
     * listMax and chatMax are the largest scroll offsets, computed while drawing and used to clamp
     * wheel input.
     */
    private int listMax;
    private int chatMax;
    /**
     * Throttles Friends.read calls for the open chat.
     */
    private long readAt;

    public FriendsScreen(class_437 parent) {
        super(class_2561.method_43470("Friends"));
        this.parent = parent;
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float delta) {
        // t ramps from 0 to 1 over the first 160 ms after opening (0.5 at 80 ms) and then stays at
        // 1.
        float t = Math.min(1, (System.currentTimeMillis() - opened) / 160f);
        g.method_25296(0, 0, field_22789, field_22790, Render2D.alpha(0x8c05070b, t), Render2D.alpha(0xb005070b, t));
    }

    private void say(String text, boolean bad) {
        note = text;
        noteBad = bad;
        noteAt = System.currentTimeMillis();
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        super.method_25394(g, mx, my, delta);
        // Cleared first so clicks only match targets drawn in this frame.
        hits.clear();

        // Panel is at most 560 by 320 and keeps 12 pixels free on each side; a 400 wide window
        // gives w 376 and x 12.
        int w = Math.min(field_22789 - 24, 560);
        int h = Math.min(field_22790 - 24, 320);
        int x = (field_22789 - w) / 2;
        int y = (field_22790 - h) / 2;
        Render2D.shadow(g, x, y, w, h, 8, 14, 0x5a);
        Render2D.round(g, x, y, w, h, 8, BG);
        Render2D.border(g, x, y, w, h, 8, 0x1fffffff);

        // Drops an id that Friends no longer knows as a chat or as a DM friend, before the columns
        // read it.
        if (open != null && Friends.chat(open) == null && Friends.friendOfDm(open) == null) open = null;
        Friends.openChat = open;
        lastOpen = open;

        // Left column takes two fifths of the panel, up to 170: 560 gives 170 and 300 gives 120.
        // method_25401 repeats this math to split wheel scrolling.
        int lw = Math.min(170, w * 2 / 5);
        left(g, mx, my, x + 8, y + 8, lw - 8, h - 16);
        g.method_25296(x + lw + 4, y + 8, x + lw + 5, y + h - 8, CARD, CARD);
        right(g, mx, my, x + lw + 12, y + 8, w - lw - 20, h - 16);
    }

    private void left(class_332 g, int mx, int my, int x, int y, int w, int h) {
        UI.bold(g, "Friends", x + 2, y + 2, TEXT);
        long online = Friends.friends().stream().filter(Friends.Friend::online).count();
        String count = online + " online";
        UI.text(g, count, x + w - UI.w(count) - 2, y + 2, FAINT);

        int top = y + 16;
        // Leaves 34 pixels under the list for the add box, which is drawn after method_44380.
        int bottom = y + h - 34;
        g.method_44379(x, top, x + w, bottom);
        // Rows start above top by the scroll offset.
        int cy = top - (int) listScroll;
        if (!Friends.incoming().isEmpty()) {
            cy = label(g, "REQUESTS", x, cy);
            for (Friends.Request r : Friends.incoming()) {
                // Hover also needs the mouse within the list band, so rows scrolled past the edges
                // don't light up.
                boolean hov = inside(mx, my, x, cy, w, 22) && my >= top && my < bottom;
                Render2D.round(g, x, cy, w, 22, 4, hov ? CARD_HOVER : CARD);
                UI.text(g, Friends.fit(r.name(), w - 54), x + 6, cy + 7, TEXT);
                int bx = x + w - 44;
                Render2D.round(g, bx, cy + 3, 18, 16, 4, BLUE);
                UI.center(g, "+", bx + 9, cy + 7, TEXT);
                Render2D.round(g, bx + 22, cy + 3, 18, 16, 4, 0x33ffffff);
                UI.center(g, "x", bx + 31, cy + 7, MUTED);
                // Buttons are registered only for rows at or near the visible band, so rows
                // scrolled far away take no clicks.
                if (cy >= top - 22 && cy < bottom) {
                    hits.add(new Hit(bx, cy + 3, 18, 16, () -> {
                        Friends.accept(r.uuid());
                        say("You and " + r.name() + " are now friends", false);
                    }));
                    hits.add(new Hit(bx + 22, cy + 3, 18, 16, () -> Friends.decline(r.uuid())));
                }
                // 22 pixel card plus 3 pixels of spacing.
                cy += 25;
            }
        }

        // The GROUPS label is drawn only when the first group chat turns up.
        boolean anyGroup = false;
        for (Friends.Chat c : Friends.chats()) {
            if (!c.group()) continue;
            if (!anyGroup) {
                cy = label(g, "GROUPS", x, cy);
                anyGroup = true;
            }
            cy = row(g, mx, my, x, cy, w, top, bottom, c.id(), c.name(), c.members() + " people", BLUE, c.unread(), true);
        }

        cy = label(g, "FRIENDS", x, cy);
        if (Friends.friends().isEmpty()) {
            UI.text(g, "No friends yet", x + 2, cy + 2, FAINT);
            cy += 16;
        }
        for (Friends.Friend f : Friends.friends()) {
            // A friend row selects the DM chat id; its badge uses that chat's unread count, or 0
            // when no chat exists yet.
            String id = Friends.dmId(f.uuid());
            Friends.Chat c = Friends.chat(id);
            cy = row(g, mx, my, x, cy, w, top, bottom, id, f.name(), f.status(), f.online() ? GREEN : 0xff4b5563, c == null ? 0 : c.unread(), f.online());
        }

        if (!Friends.outgoing().isEmpty()) {
            cy = label(g, "SENT", x, cy);
            for (Friends.Request r : Friends.outgoing()) {
                UI.text(g, Friends.fit(r.name() + "  waiting", w - 6), x + 4, cy + 2, FAINT);
                cy += 13;
            }
        }
        g.method_44380();
        // Content height minus visible height. For example, 300 pixels of rows in a 200 pixel band
        // give 100. The clamp after it pulls the offset back when the list shrinks.
        listMax = Math.max(0, cy + (int) listScroll - bottom);
        listScroll = Math.max(0, Math.min(listMax, listScroll));

        // Add box and feedback, pinned at the bottom of the column.
        int ay = y + h - 30;
        // The feedback note replaces the label for 5000 ms after say, and then the label returns.
        String shown = note.isEmpty() || System.currentTimeMillis() - noteAt > 5000 ? "" : note;
        if (!shown.isEmpty()) {
            UI.text(g, Friends.fit(shown, w), x + 2, ay, noteBad ? RED : GREEN);
        } else {
            UI.text(g, "Add a friend", x + 2, ay, FAINT);
        }
        input(g, x, ay + 11, w, addName, "Minecraft name", addFocused);
        // Clicking the box focuses it; clicking the message box clears focus again.
        hits.add(new Hit(x, ay + 11, w, 18, () -> addFocused = true));
    }

    private int label(class_332 g, String s, int x, int y) {
        UI.scaled(g, UI.b(s), x + 2, y + 4, 0.8f, FAINT);
        // Each label takes 15 pixels.
        return y + 15;
    }

    private int row(class_332 g, int mx, int my, int x, int y, int w, int top, int bottom, String id, String title, String sub, int dot, int unread, boolean bright) {
        boolean on = id.equals(open);
        // Same hover rule as request rows: the mouse must also be within the list band.
        boolean hov = inside(mx, my, x, y, w, 26) && my >= top && my < bottom;
        Render2D.round(g, x, y, w, 26, 4, on ? CARD_ON : hov ? CARD_HOVER : CARD);
        Render2D.round(g, x + 6, y + 10, 6, 6, 3, dot);

        // Title width leaves 22 pixels for the dot and padding, and 18 more when a badge is drawn.
        int tw = w - 22 - (unread > 0 ? 18 : 0);
        UI.bold(g, Friends.fit(title, tw), x + 17, y + 4, bright ? TEXT : MUTED);
        // The subline is drawn at 0.85 scale, so it may use tw / 0.85 unscaled pixels, for example
        // 148 when tw is 126. It is green only on bright rows with the GREEN dot.
        UI.scaled(g, UI.t(Friends.fit(sub, (int) (tw / 0.85f))), x + 17, y + 15, 0.85f, bright && dot == GREEN ? GREEN : FAINT);
        if (unread > 0) {
            // Counts above 9 show as 9+.
            String n = unread > 9 ? "9+" : String.valueOf(unread);
            Render2D.round(g, x + w - 19, y + 6, 14, 14, 7, RED);
            UI.centerBold(g, n, x + w - 12, y + 9, TEXT);
        }
        if (y >= top - 26 && y < bottom) {
            // The target is clamped to the list band; a row starting 10 pixels above bottom, or
            // ending 10 pixels below top, gets a target only 10 pixels tall.
            hits.add(new Hit(x, Math.max(y, top), w, Math.min(y + 26, bottom) - Math.max(y, top), () -> {
                // Selecting a chat moves focus to the message box and jumps to the newest
                // messages.
                open = id;
                addFocused = false;
                chatScroll = 0;
            }));
        }
        // 26 pixel row plus 3 pixels of spacing.
        return y + 29;
    }

    private void input(class_332 g, int x, int y, int w, String value, String hint, boolean focused) {
        Render2D.round(g, x, y, w, 18, 4, 0x33000000);
        Render2D.border(g, x, y, w, 18, 4, focused ? 0xcc3b82f6 : 0x1fffffff);
        // The caret blinks: shown for 500 ms, hidden for 500 ms.
        boolean caret = focused && System.currentTimeMillis() / 500 % 2 == 0;
        // The hint shows only when the box is empty and unfocused.
        if (value.isEmpty() && !focused) {
            UI.text(g, Friends.fit(hint, w - 10), x + 6, y + 5, FAINT);
            return;
        }
        String s = value;
        while (UI.w(s) > w - 14 && s.length() > 1) s = s.substring(1);
        UI.text(g, s + (caret ? "|" : ""), x + 6, y + 5, TEXT);
    }

    private void right(class_332 g, int mx, int my, int x, int y, int w, int h) {
        Friends.Chat chat = open == null ? null : Friends.chat(open);
        Friends.Friend friend = open == null ? null : Friends.friendOfDm(open);
        // Shows a placeholder when no chat is open or the id resolves to nothing.
        if (open == null || (chat == null && friend == null)) {
            UI.centerBold(g, "Pick a friend or a group", x + w / 2, y + h / 2 - 10, TEXT);
            UI.center(g, "Make groups in the launcher's Friends page", x + w / 2, y + h / 2 + 4, FAINT);
            return;
        }

        boolean group = chat != null && chat.group();
        // Groups use the chat name. DMs prefer the friend's name and fall back to the chat name.
        String title = group ? chat.name() : friend != null ? friend.name() : chat.name();
        UI.bold(g, Friends.fit(title, w - 4), x + 2, y + 2, TEXT);
        String sub = group ? chat.members() + " people" : friend != null ? friend.status() : "";
        UI.scaled(g, UI.t(Friends.fit(sub, w)), x + 2, y + 13, 0.85f, friend != null && friend.online() ? GREEN : FAINT);
        g.method_25296(x, y + 25, x + w, y + 26, CARD, CARD);

        // Marks the chat read at most once every 2500 ms while it has unread messages, instead of
        // on every frame.
        if (chat != null && chat.unread() > 0 && System.currentTimeMillis() - readAt > 2500) {
            readAt = System.currentTimeMillis();
            Friends.read(open);
        }

        List<Line> lines = new ArrayList<>();
        String prevFrom = "";
        long prevAt = 0;
        for (Friends.Msg m : Friends.messages(open)) {
            // Messages without a sender become centered lines. Resetting prevFrom forces a header
            // on the next message.
            if (m.from() == null) {
                lines.add(new Line(m.text(), FAINT, false, -1, 5));
                prevFrom = "";
                continue;
            }
            boolean mine = m.from().equals(Friends.me());
            // A header is added when the sender changes or more than 300000 ms passed. Two
            // messages from one sender three minutes apart share a header.
            if (!m.from().equals(prevFrom) || m.at() - prevAt > 300000L) {
                String who = mine ? "You" : m.fromName() == null ? "Unknown" : m.fromName();
                lines.add(new Line(who + "  " + CLOCK.format(Instant.ofEpochMilli(m.at())), mine ? 0xff60a5fa : TEXT, true, 0, 6));
            }
            // Body text is wrapped to w - 12, leaving room for the 4 pixel inset.
            for (String part : wrap(m.text(), w - 12)) lines.add(new Line(part, MUTED, false, 0, 0));
            prevFrom = m.from();
            prevAt = m.at();
        }

        int top = y + 30;
        int bottom = y + h - 24;
        int total = 0;
        // Each line takes 10 pixels plus its gap.
        for (Line line : lines) total += 10 + line.gap();
        chatMax = Math.max(0, total - (bottom - top));
        chatScroll = Math.max(0, Math.min(chatMax, chatScroll));
        g.method_44379(x, top, x + w, bottom);
        if (lines.isEmpty()) {
            UI.center(g, "No messages yet. Say hi!", x + w / 2, (top + bottom) / 2 - 4, FAINT);
        }
        // Lines are laid out from the newest upward. cy starts at the end of the content, capped
        // at bottom, and chatScroll pushes it down to reveal older lines. With 100 pixels of
        // content in a 200 pixel area, cy starts at top + 100, so a short log hangs from the top.
        int cy = Math.min(bottom, top + total) + (int) chatScroll;
        for (int i = lines.size() - 1; i >= 0; i--) {
            Line line = lines.get(i);
            cy -= 10;
            // Only lines overlapping the band are drawn; the loop still walks all lines to keep
            // positions right.
            if (cy < bottom && cy > top - 10) {
                if (line.indent() < 0) UI.center(g, Friends.fit(line.text(), w - 8), x + w / 2, cy, line.color());
                else if (line.bold()) UI.bold(g, line.text(), x + 4, cy, line.color());
                else UI.text(g, line.text(), x + 4, cy, line.color());
            }
            cy -= line.gap();
        }
        g.method_44380();

        // The message box counts as focused whenever the add box is not.
        input(g, x, y + h - 18, w, message, "Message " + title, !addFocused);
        hits.add(new Hit(x, y + h - 18, w, 18, () -> addFocused = false));
    }

    /**
     * Greedy word wrap by pixel width. Words wider than width are cut into the longest prefixes
     * that fit, each on its own line, and the rest carries on. The result always has at least one
     * line, which is empty for empty text.
     */
    private static List<String> wrap(String text, int width) {
        List<String> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            while (UI.w(word) > width) {
                if (line.length() > 0) {
                    out.add(line.toString());
                    line.setLength(0);
                }
                int end = word.length();
                while (end > 1 && UI.w(word.substring(0, end)) > width) end--;
                out.add(word.substring(0, end));
                word = word.substring(end);
            }
            String next = line.length() == 0 ? word : line + " " + word;
            if (UI.w(next) > width) {
                out.add(line.toString());
                line.setLength(0);
                line.append(word);
            } else {
                line.setLength(0);
                line.append(next);
            }
        }
        if (line.length() > 0 || out.isEmpty()) out.add(line.toString());
        return out;
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return Render2D.inside(mx, my, x, y, w, h);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubled) {
        // Only button 0 is handled; other buttons fall through.
        if (event.method_74245() != 0) return false;
        // Scans newest first, so targets added later in the frame win where they overlap.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit hit = hits.get(i);
            if (inside(event.comp_4798(), event.comp_4799(), hit.x(), hit.y(), hit.w(), hit.h())) {
                hit.click().run();
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double x, double y, double horizontal, double vertical) {
        int w = Math.min(field_22789 - 24, 560);
        int px = (field_22789 - w) / 2;
        int lw = Math.min(170, w * 2 / 5);
        // Points left of the divider scroll the list and others the chat, 18 pixels per wheel
        // step. The chat adds vertical instead because its offset counts up from the newest line.
        if (x < px + lw + 4) listScroll = Math.max(0, Math.min(listMax, listScroll - vertical * 18));
        else chatScroll = Math.max(0, Math.min(chatMax, chatScroll + vertical * 18));
        return true;
    }

    public boolean method_25400(class_11905 event) {
        // Events for which method_74227 is false are left unhandled.
        if (!event.method_74227()) return false;
        String typed = event.method_74226();
        if (addFocused) {
            // The add box accepts only one word character at a time, up to 16. Messages are capped
            // at 500 characters and need an open chat.
            if (addName.length() < 16 && typed.matches("\\w")) addName += typed;
        } else if (open != null && message.length() < 500) message += typed;
        return true;
    }

    @Override
    public boolean method_25404(class_11908 event) {
        int key = event.comp_4795();
        // Escape closes the screen and Tab switches focus between the two boxes.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        if (key == GLFW.GLFW_KEY_TAB) {
            addFocused = !addFocused;
            return true;
        }
        // Backspace deletes the last character of the focused box.
        if (key == GLFW.GLFW_KEY_BACKSPACE) {
            if (addFocused) {
                if (!addName.isEmpty()) addName = addName.substring(0, addName.length() - 1);
            } else if (!message.isEmpty()) message = message.substring(0, message.length() - 1);
            return true;
        }
        // V pressed while either Control is held appends pasted text. Carriage returns, newlines
        // and U+00A7 become spaces, the add box keeps only word characters, and both boxes keep
        // their length caps.
        if (key == GLFW.GLFW_KEY_V && (Compat.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || Compat.isKeyDown(GLFW.GLFW_KEY_RIGHT_CONTROL))) {
            String clip = field_22787.field_1774.method_1460().replaceAll("[\\r\\n\\u00a7]", " ");
            if (addFocused) addName = (addName + clip.replaceAll("\\W", "")).substring(0, Math.min(16, (addName + clip.replaceAll("\\W", "")).length()));
            else if (open != null) message = (message + clip).substring(0, Math.min(500, (message + clip).length()));
            return true;
        }
        // Every other key except the two Enter keys is consumed with no effect; those two submit.
        if (key != GLFW.GLFW_KEY_ENTER && key != GLFW.GLFW_KEY_KP_ENTER) return true;
        if (addFocused) {
            String who = addName.trim();
            // Names shorter than 3 characters stay in the box. The success note shows at once, and
            // an error passed to the callback replaces it with a red one.
            if (who.length() >= 3) {
                Friends.add(who, err -> say(err, true));
                say("Request sent to " + who, false);
                addName = "";
            }
        } else if (open != null && !message.trim().isEmpty()) {
            // Sends the trimmed text and scrolls back to the newest messages.
            Friends.send(open, message.trim(), err -> say(err, true));
            message = "";
            chatScroll = 0;
        }
        return true;
    }

    @Override
    public void method_25419() {
        // Only openChat is cleared; lastOpen keeps the id for the next screen.
        Friends.openChat = null;
        field_22787.method_1507(parent);
    }

    public boolean method_25421() {
        return false;
    }
}
