/*
 * Backend sync and the Locked state of emotes and cosmetics: NitroApi against the backend
 * stand-in on a free port. The client is the stand-in game's session; "Bob", a second player,
 * speaks to the server with plain HTTP calls. A test-only subclass of the server makes a player
 * paid; the server itself never does.
 */
package net.pridevan.api;

import static net.pridevan.TestGame.await;
import static org.junit.jupiter.api.Assertions.*;

import backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1043;
import net.minecraft.class_310;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tests NitroApi against one shared BackendServer whose paid answer comes from PAID, using the
 * live game session's UUID as me. Each test points nitro.api at a server, drives NitroApi, and
 * waits with await, which polls without ticking, because results arrive later. bob and mine send
 * plain HTTP requests as a second player so the server's view can be checked directly. The
 * per-test cleanup clears nitro.api and PAID so neither carries into the next test.
 */
class NitroApiTest {
    /**
     * A concurrent set, so test writes and reads inside plus need no locking.
     */
    static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    static final UUID BOB = UUID.fromString("00000000-0000-4000-8000-00000000b0b0");
    static BackendServer server;
    static UUID me;

    @BeforeAll
    static void up() {
        // Reuses a client made by an earlier test class in this JVM, else makes one at 854×480.
        if (class_310.method_1551() == null) new class_310(new File("run"), 854, 480);
        me = class_310.method_1551().method_1548().method_44717();
        server = new BackendServer(0) {
            @Override
            protected boolean plus(String uuid) {
                // Paid status is looked up by the UUID string, so entries must match
                // me.toString().
                return PAID.contains(uuid);
            }
        };
    }

    @AfterAll
    static void down() {
        server.stop();
    }

    @AfterEach
    void offline() {
        System.clearProperty("nitro.api");
        PAID.clear();
    }

    static String url(BackendServer s) {
        return "http://127.0.0.1:" + s.port();
    }

    /** One request as Bob; the JSON answer. */
    static JsonObject bob(BackendServer s, String method, String path, String body) throws Exception {
        // Bob is named by the uuid and name query parameters; a null body sends none.
        HttpRequest req = HttpRequest.newBuilder(URI.create(url(s) + path + "?uuid=" + BOB + "&name=Bob"))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body)).build();
        return JsonParser.parseString(HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    /** What the server holds for the client's player, asked by Bob. */
    static JsonObject mine(BackendServer s) throws Exception {
        // The players endpoint takes a JSON array of UUIDs and answers an object keyed by UUID
        // string.
        return bob(s, "POST", "/v1/players", "[\"" + me + "\"]").getAsJsonObject(me.toString());
    }

    @Test
    void syncsProfileEquippedAndEmotes() throws Exception {
        System.setProperty("nitro.api", url(server));
        NitroApi.refresh(true);
        await("partners", () -> !NitroApi.partners().isEmpty());
        // Unpaid: the starter set passes, the rest stays Locked.
        assertFalse(NitroApi.hasPlus());
        assertTrue(NitroApi.canUse("cape", "aurora") && NitroApi.canUse("emote", "floss") && NitroApi.canUse("wings", "demon"));
        assertFalse(NitroApi.canUse("cape", "ember") || NitroApi.canUse("hat", "tophat") || NitroApi.canUse("emote", "wave"));
        // Access depends on type and id together: aurora passes as a cape but not as an emote.
        assertFalse(NitroApi.canUse("emote", "aurora"));
        NitroApi.Partner p = NitroApi.partners().get(0);
        // The icon URL points at this server, so the icon fetch also goes to it.
        assertEquals(new NitroApi.Partner("Skyhaven", "127.0.0.1:25565", 0xFF3B82F6, 120, url(server) + "/icons/skyhaven.png"), p);
        // The icon turns up once fetched and registered on the game thread (refresh).
        assertNull(NitroApi.icon(p));
        // The icon stays null until a refresh after its download registers the texture.
        await("partner icon", () -> {
            NitroApi.refresh(false);
            return NitroApi.icon(p) != null;
        });
        class_1043 tex = (class_1043) class_310.method_1551().method_1531().method_4619(NitroApi.icon(p));
        // The served icon's pixel (0, 0) carries the partner colour 0xFF3B82F6.
        assertEquals(0xFF3B82F6, tex.method_4525().method_61940(0, 0));

        // Own set and emote reach the server...
        NitroApi.Equipped mine = new NitroApi.Equipped("aurora", "none", "demon", "none", "wyvern", "none", "none");
        NitroApi.pushEquipped(mine);
        NitroApi.pushEmote("floss");
        await("own set and emote on the server", () -> {
            try {
                JsonObject m = mine(server);
                return m.get("emote").isJsonObject() && m.get("equipped").isJsonObject();
            } catch (Exception e) {
                // A failed request counts as not yet, so await keeps polling.
                return false;
            }
        });
        JsonObject m = mine(server);
        assertEquals("demon", m.getAsJsonObject("equipped").get("wings").getAsString());
        assertEquals("floss", m.getAsJsonObject("emote").get("id").getAsString());

        // ...and another player's come back through tickOthers.
        long before = System.currentTimeMillis();
        bob(server, "PUT", "/v1/equipped", "{\"cape\":\"plasma\",\"hat\":\"none\",\"wings\":\"none\",\"shoes\":\"none\",\"pet\":\"bee\",\"companion\":\"tiny_me\",\"body\":\"none\"}");
        bob(server, "PUT", "/v1/emote", "{\"id\":\"groove\"}");
        long after = System.currentTimeMillis();
        // Only asks for Bob's state; the answer lands in the cache later, hence the await.
        NitroApi.tickOthers(List.of(BOB));
        await("Bob's emote", () -> NitroApi.dancing(BOB) != null);
        assertEquals(new NitroApi.Equipped("plasma", "none", "none", "none", "bee", "tiny_me", "none"), NitroApi.equipped(BOB));
        assertEquals("bee", NitroApi.equipped(BOB).get("pet"));
        NitroApi.RemoteEmote e = NitroApi.dancing(BOB);
        assertEquals("groove", e.id());
        assertTrue(e.startedAt() >= before && e.startedAt() <= after);
        // A stopped emote goes from the cache at the next poll.
        bob(server, "PUT", "/v1/emote", "{\"id\":null}");
        NitroApi.tickOthers(List.of(BOB));
        await("Bob's emote gone", () -> NitroApi.dancing(BOB) == null);
        // Ending the emote leaves Bob's cached equipped set in place.
        assertNotNull(NitroApi.equipped(BOB));
    }

    @Test
    void paidPlayerMayUseEverything() throws Exception {
        System.setProperty("nitro.api", url(server));
        PAID.add(me.toString());
        // A new refresh is needed to read the changed paid status.
        NitroApi.refresh(true);
        await("Nitro+", NitroApi::hasPlus);
        assertTrue(NitroApi.canUse("cape", "ember"));
        PAID.clear();
        // Shows that paid status follows the server and is dropped after the next refresh.
        NitroApi.refresh(true);
        await("Nitro+ gone", () -> !NitroApi.hasPlus());
        assertFalse(NitroApi.canUse("cape", "ember"));
    }

    @Test
    void offlineSendsNothingAndAnswersNone() throws Exception {
        // A server nitro.api never names, to show that nothing reaches a backend while offline.
        BackendServer fresh = BackendServer.start(0);
        try {
            // A blank address puts NitroApi offline.
            System.setProperty("nitro.api", " ");
            NitroApi.refresh(true);
            NitroApi.pushEquipped(new NitroApi.Equipped("aurora", "none", "none", "none", "none", "none", "none"));
            NitroApi.pushEmote("floss");
            NitroApi.tickOthers(List.of(BOB));
            // "none" stays usable offline, while the starter cape aurora does not.
            assertTrue(NitroApi.canUse("cape", "none"));
            assertFalse(NitroApi.canUse("cape", "aurora"));
            assertFalse(NitroApi.hasPlus());
            assertTrue(NitroApi.partners().isEmpty());
            assertNull(NitroApi.equipped(BOB));
            assertNull(NitroApi.dancing(BOB));
            // Gives any stray request time to arrive before checking.
            Thread.sleep(200);
            JsonObject m = mine(fresh);
            assertTrue(m.get("equipped").isJsonNull() && m.get("emote").isJsonNull());
        } finally {
            fresh.stop();
        }
    }
}
