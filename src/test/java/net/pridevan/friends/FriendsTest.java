/*
 * Runs the friends feature end to end against the backend at TestGame.api(). Other players are
 * played by raw HTTP calls made with their own uuid and name, while the client under test is
 * driven with key presses, typing, clicks and ticks, and its state is read back through Friends
 * and private FriendsScreen fields. Most checks wait with until, because the results arrive only
 * after the client next polls the backend. The client is booted once for the class, so both tests
 * share one client, one Friends state and one backend; each test uses its own player uuids, and
 * the unread checks are measured from a baseline.
 */
package net.pridevan.friends;

import static net.pridevan.TestGame.clickNow;
import static net.pridevan.TestGame.key;
import static net.pridevan.TestGame.type;
import static net.pridevan.TestGame.until;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.client.main.Main;
import net.pridevan.TestGame;
import net.pridevan.gui.FriendsScreen;
import net.pridevan.module.ModuleManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The friends screen, its pop-ups and counts against the stand-in backend. */
class FriendsTest {
    static class_310 mc;
    static final HttpClient HTTP = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    @BeforeAll
    static void boot() {
        mc = TestGame.start();
    }

    @AfterAll
    static void down() {
        TestGame.stop();
    }

    /**
     * Returns the raw response with no status check, so the retry loop in popupsAndUnreadCounts
     * can see a failing code. The player is named by the uuid and URL-encoded name query
     * parameters, and a null body sends a request with no body.
     */
    static HttpResponse<String> call(String uuid, String name, String method, String path, String body) throws Exception {
        URI u = URI.create(TestGame.api() + path + "?uuid=" + uuid + "&name=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
        return HTTP.send(HttpRequest.newBuilder(u).method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** A request as another player; the JSON answer (status must be below 400). */
    static JsonElement as(String uuid, String name, String method, String path, String body) throws Exception {
        HttpResponse<String> r = call(uuid, name, method, path, body);
        assertTrue(r.statusCode() < 400, r.body());
        // A blank body, as an empty success reply gives, parses as an empty JSON object instead of
        // failing the parse.
        return JsonParser.parseString(r.body().isBlank() ? "{}" : r.body());
    }

    static String me() {
        // The client's own name as returned by its session; other players send it as the target
        // name of their friend requests.
        return mc.method_1548().method_1676();
    }

    static boolean friend(String name) {
        // Matches on exact display name, so a friend listed under another spelling does not count.
        return Friends.friends().stream().anyMatch(f -> f.name().equals(name));
    }

    static FriendsScreen screen() {
        // The cast fails with ClassCastException if any other screen is open, so field() works
        // only while the friends screen is shown.
        return (FriendsScreen) mc.field_1755;
    }

    static Object field(String name) throws Exception {
        // Reads a private field such as note, noteBad or open from the screen that is open right
        // now.
        Field f = FriendsScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen());
    }

    @Test
    void friendsScreenRequestsAndChat() throws Exception {
        String bob = "b0b00000-0000-0000-0000-000000000001", carol = "ca201000-0000-0000-0000-000000000002",
                dave = "da7e0000-0000-0000-0000-000000000003";
        // Each player makes one call before it is used, so the backend knows the name when the
        // client later looks it up by name.
        as(bob, "BobFriend", "GET", "/v1/friends", null);
        as(carol, "CarolFriend", "GET", "/v1/friends", null);
        as(dave, "DaveFriend", "GET", "/v1/friends", null);
        // J opens the screen.
        mc.method_1507(null);
        key(74);
        Main.tick(mc);
        assertInstanceOf(FriendsScreen.class, mc.field_1755);

        // Add by name through the add box: Tab focuses it, Enter submits.
        key(258);
        type("BobFriend");
        key(257);
        until("request sent", () -> Friends.outgoing().stream().anyMatch(r -> r.name().equals("BobFriend")));
        // Bob accepts through the backend using the client's own id from Friends.me(); the next
        // wait needs both the new friend and an empty outgoing list.
        as(bob, "BobFriend", "POST", "/v1/friends/requests/" + Friends.me() + "/accept", null);
        until("Bob is a friend", () -> friend("BobFriend") && Friends.outgoing().isEmpty());

        // An unknown name: the server's error shows in red.
        type("NoSuchPlayer1");
        key(257);
        // The error must be flagged as bad and must name the player, so a stale note from the
        // earlier request cannot pass this check.
        until("error shown", () -> unchecked(() -> Boolean.TRUE.equals(field("noteBad")) && ((String) field("note")).contains("NoSuchPlayer1")));

        // Two requests come in: accept the first row, decline the second (panel at 147,80; rows 25 apart).
        as(carol, "CarolFriend", "POST", "/v1/friends/requests", "{\"name\":\"" + me() + "\"}");
        as(dave, "DaveFriend", "POST", "/v1/friends/requests", "{\"name\":\"" + me() + "\"}");
        until("two requests", () -> Friends.incoming().size() == 2);
        Main.tick(mc);
        // Both names are read before any click, because the rows follow the order of the incoming
        // list and accepting or declining removes entries from it.
        String first = Friends.incoming().get(0).name(), second = Friends.incoming().get(1).name();
        // Rows are 25 apart, so y 130 hits the first request row and y 155 the second; x 282 is
        // the accept spot and x 304 the decline spot named in the comment above.
        clickNow(282, 130);
        clickNow(304, 155);
        until("first accepted, second declined", () -> friend(first) && !friend(second) && Friends.incoming().isEmpty());

        // A direct message, read back by Bob: friend rows start at 119, 29 apart.
        Main.tick(mc);
        // Row y is 130 plus 29 times Bob's index in the friends list, so index 1 gives 159. If Bob
        // were missing, indexOf would give -1 and the click would land at 101, above the rows.
        clickNow(200, 130 + 29 * Friends.friends().stream().map(Friends.Friend::uuid).toList().indexOf(bob));
        assertEquals(Friends.dmId(bob), field("open"));
        type("hello bob");
        key(257);
        until("message in my chat", () -> Friends.messages(Friends.dmId(bob)).stream().anyMatch(m -> m.text().equals("hello bob") && m.from().equals(Friends.me())));
        // Bob reads the same chat from his side of the backend; the last entry must be the text
        // just typed.
        JsonArray log = as(bob, "BobFriend", "GET", "/v1/chats/dm_" + Friends.me() + "/messages", null).getAsJsonArray();
        assertEquals("hello bob", log.get(log.size() - 1).getAsJsonObject().get("text").getAsString());

        // Closing must drop the screen and also clear Friends.openChat, or later messages would be
        // counted as read in an open chat.
        key(256);
        assertNull(mc.field_1755);
        assertNull(Friends.openChat);
    }

    @Test
    void popupsAndUnreadCounts() throws Exception {
        String eve = "e7e00000-0000-0000-0000-000000000004";
        as(eve, "EveFriend", "GET", "/v1/friends", null);
        // My name is known once my client has polled.
        until("request sent", () -> unchecked(() -> call(eve, "EveFriend", "POST", "/v1/friends/requests", "{\"name\":\"" + me() + "\"}").statusCode() < 400));
        until("request in", () -> Friends.incoming().stream().anyMatch(r -> r.uuid().equals(eve)));
        Friends.accept(eve);
        until("Eve is a friend", () -> friend("EveFriend"));
        mc.method_1507(null);
        // No screen and no open chat, so the next message counts as unread and may raise a pop-up.
        Friends.openChat = null;

        // Pop-ups on: a message raises the count and a pop-up.
        String dm = "/v1/chats/dm_" + Friends.me() + "/messages";
        // The count is taken as a baseline, because the earlier test in this JVM may have left
        // unread messages.
        int before = Friends.unread();
        as(eve, "EveFriend", "POST", dm, "{\"text\":\"ping one\"}");
        until("count and pop-up", () -> Friends.unread() == before + 1 && toast());
        assertEquals(1, Friends.chat(Friends.dmId(eve)).unread());

        // Pop-ups off: the count rises, no pop-up (and the shown one goes).
        ModuleManager.FRIENDS.popups.set(false);
        as(eve, "EveFriend", "POST", dm, "{\"text\":\"ping two\"}");
        until("count", () -> Friends.unread() == before + 2);
        // Twenty ticks give a pop-up time to appear, or the earlier one time to go, before the
        // frame is checked.
        for (int i = 0; i < 20; i++) Main.tick(mc);
        assertFalse(toast());
        ModuleManager.FRIENDS.popups.set(true);
        // Turning pop-ups back on must not bring back the pop-up that was dropped while they were
        // off.
        for (int i = 0; i < 20; i++) Main.tick(mc);
        assertFalse(toast());

        // On, but the chat is open: no pop-up either.
        Friends.openChat = Friends.dmId(eve);
        as(eve, "EveFriend", "POST", dm, "{\"text\":\"ping three\"}");
        until("count", () -> Friends.unread() == before + 3);
        for (int i = 0; i < 20; i++) Main.tick(mc);
        assertFalse(toast());

        // Marking Eve's chat read removes all three messages, bringing the total back to the
        // baseline.
        Friends.read(Friends.dmId(eve));
        assertEquals(before, Friends.unread());
        Friends.openChat = null;
    }

    /** Draws the pop-ups alone into a cleared frame and looks at the first one's spot, top right. */
    static boolean toast() {
        // Clearing to fully transparent means any pixel with non-zero alpha afterwards was drawn
        // by renderToasts. The test samples 100 pixels left of the right edge and 12 down, which
        // is x 754 on an 854 wide frame; >>> 24 keeps only the alpha byte.
        BufferedImage img = mc.method_1522().image;
        Graphics2D g = img.createGraphics();
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        Friends.renderToasts(new class_332(mc), img.getWidth(), img.getHeight());
        return (img.getRGB(img.getWidth() - 100, 12) >>> 24) > 0;
    }

    interface Check {
        boolean get() throws Exception;
    }

    /**
     * Wraps any checked exception from the check in a RuntimeException, so the lambdas passed to
     * until need no try block and a failure still surfaces.
     */
    static boolean unchecked(Check c) {
        try {
            return c.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
