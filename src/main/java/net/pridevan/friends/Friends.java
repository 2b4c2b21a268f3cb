/*
 * Client of the backend's friends and chat endpoints (shared/api.md, "Friends and chat"). tick polls
 * GET /v1/friends every 40 ticks, and the open chat's messages with it, on one background thread;
 * the answers replace the caches that the getters read, so no tick or frame waits on the network.
 * A chat whose unread count went up outside openChat has its messages fetched, and its newest line
 * from someone else becomes a pop-up while popups is on. Error callbacks and pop-ups are queued and
 * handed over on the game thread in tick. Without the nitro.api property nothing is sent and
 * available() stays false until demo() fills the caches with samples.
 */
package net.pridevan.friends;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.pridevan.PrideVan;
import net.pridevan.gui.Render2D;
import net.pridevan.gui.UI;

/** Friends, requests, chats and messages from the backend, plus the new-message pop-ups. */
public final class Friends {
    private Friends() {
    }

    /** A friend; where is "game" or "launcher" while online, version and server may be null. */
    public record Friend(String uuid, String name, boolean online, String where, String version, String server) {
        /** What the friend is doing, for example "Playing on play.example.net" or "Offline". */
        public String status() {
            if (!online) return "Offline";
            if ("launcher".equals(where)) return "In the launcher";
            if (server != null && !server.isBlank()) return "Playing on " + server;
            return version != null && !version.isBlank() ? "In game, " + version : "In game";
        }
    }

    /** A friend request, incoming or sent. */
    public record Request(String uuid, String name) {}

    /** A direct chat (id "dm_" + uuid) or a group; unread counts for this player. */
    public record Chat(String id, String name, boolean group, int members, int unread) {}

    /** One chat line; from is null for a notice, at is epoch milliseconds. */
    public record Msg(String from, String fromName, String text, long at) {}

    /** A pop-up waiting or showing; at is when it was raised. */
    private record Toast(String title, String text, long at) {}

    /** Pop-ups for new messages are raised and drawn only while this is on. */
    public static volatile boolean popups = true;
    /** Chat shown by the open FriendsScreen (null when none); its messages raise no pop-ups. */
    public static volatile String openChat;

    private static final Gson GSON = new Gson();
    private static final HttpClient HTTP = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).connectTimeout(Duration.ofSeconds(5)).build();
    /** The one thread every request runs on, in order. */
    private static final ExecutorService EXEC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Nitro friends");
        t.setDaemon(true);
        return t;
    });
    /** Work for the game thread (callbacks, pop-ups), drained by tick. */
    private static final Queue<Runnable> MAIN = new ConcurrentLinkedQueue<>();
    private static final AtomicBoolean POLLING = new AtomicBoolean();
    private static final Map<String, List<Msg>> MESSAGES = new ConcurrentHashMap<>();
    /** Game thread only. */
    private static final List<Toast> TOASTS = new ArrayList<>();

    private static volatile List<Friend> friends = List.of();
    private static volatile List<Request> incoming = List.of();
    private static volatile List<Request> outgoing = List.of();
    private static volatile List<Chat> chats = List.of();
    /** Unread count per chat at the last poll; null before the first, which raises no pop-ups. */
    private static Map<String, Integer> seen;
    private static volatile boolean demo;
    private static int ticks;

    /** True with a backend configured, or after demo(). */
    public static boolean available() {
        return demo || base() != null;
    }

    public static List<Friend> friends() {
        return friends;
    }

    public static List<Request> incoming() {
        return incoming;
    }

    public static List<Request> outgoing() {
        return outgoing;
    }

    public static List<Chat> chats() {
        return chats;
    }

    /** The chat with this id, or null. */
    public static Chat chat(String id) {
        for (Chat c : chats) if (c.id().equals(id)) return c;
        return null;
    }

    /** Cached messages of a chat, oldest first; an id not seen yet is fetched and reads empty meanwhile. */
    public static List<Msg> messages(String id) {
        List<Msg> m = MESSAGES.get(id);
        if (m != null) return m;
        MESSAGES.put(id, List.of());
        run(() -> fetch(id));
        return List.of();
    }

    public static String dmId(String uuid) {
        return "dm_" + uuid;
    }

    /** The friend a direct chat id belongs to, or null for groups and strangers. */
    public static Friend friendOfDm(String id) {
        if (id == null || !id.startsWith("dm_")) return null;
        for (Friend f : friends) if (f.uuid().equals(id.substring(3))) return f;
        return null;
    }

    /** This player's uuid, as messages name their sender. */
    public static String me() {
        return String.valueOf(session().method_44717());
    }

    /** Unread messages over all chats. */
    public static int unread() {
        int n = 0;
        for (Chat c : chats) n += c.unread();
        return n;
    }

    /** Marks a chat read, here at once and on the backend. */
    public static void read(String id) {
        List<Chat> out = new ArrayList<>();
        for (Chat c : chats) out.add(c.id().equals(id) ? new Chat(c.id(), c.name(), c.group(), c.members(), 0) : c);
        chats = List.copyOf(out);
        run(() -> call("POST", "/v1/chats/" + id + "/read", null));
    }

    /** Sends a message; the chat is fetched again after it, errors go to onError on the game thread. */
    public static void send(String id, String text, Consumer<String> onError) {
        run(() -> {
            call("POST", "/v1/chats/" + id + "/messages", Map.of("text", text));
            fetch(id);
            poll();
        }, onError);
    }

    /** Sends a friend request by player name; errors such as "No player named X" go to onError. */
    public static void add(String name, Consumer<String> onError) {
        run(() -> {
            call("POST", "/v1/friends/requests", Map.of("name", name));
            poll();
        }, onError);
    }

    public static void accept(String uuid) {
        run(() -> {
            call("POST", "/v1/friends/requests/" + uuid + "/accept", null);
            poll();
        });
    }

    public static void decline(String uuid) {
        run(() -> {
            call("POST", "/v1/friends/requests/" + uuid + "/decline", null);
            poll();
        });
    }

    /** Cuts text to width pixels of the UI font, ending in ".." when cut. */
    public static String fit(String text, int width) {
        if (UI.w(text) <= width) return text;
        String s = text;
        while (!s.isEmpty() && UI.w(s + "..") > width) s = s.substring(0, s.length() - 1);
        return s + "..";
    }

    /** Runs queued callbacks and, every 40 ticks, polls the backend unless a poll is still running. */
    public static void tick(class_310 client) {
        for (Runnable r; (r = MAIN.poll()) != null; ) r.run();
        if (ticks++ % 40 != 0 || base() == null || !POLLING.compareAndSet(false, true)) return;
        EXEC.execute(() -> {
            try {
                poll();
                String open = openChat;
                if (open != null) fetch(open);
            } catch (Exception e) {
                PrideVan.LOG.debug("Friends poll failed", e);
            } finally {
                POLLING.set(false);
            }
        });
    }

    /** Sample friends, requests, a group g_1 and messages for screenshots; makes available() true. */
    public static void demo() {
        demo = true;
        String me = me();
        long now = System.currentTimeMillis();
        Friend notch = new Friend("00000000-0000-0000-0000-000000000001", "Notch", true, "game", "1.21.11", "play.example.net");
        friends = List.of(notch,
                new Friend("00000000-0000-0000-0000-000000000002", "Dinnerbone", true, "launcher", null, null),
                new Friend("00000000-0000-0000-0000-000000000003", "Alex", true, "game", "1.21.11", null),
                new Friend("00000000-0000-0000-0000-000000000004", "jeb_", false, null, null, null));
        incoming = List.of(new Request("00000000-0000-0000-0000-000000000005", "Steve"));
        outgoing = List.of(new Request("00000000-0000-0000-0000-000000000006", "Herobrine"));
        chats = List.of(new Chat("g_1", "Build team", true, 4, 2), new Chat(dmId(notch.uuid()), "Notch", false, 2, 1));
        MESSAGES.put("g_1", List.of(
                new Msg(null, null, "Notch made the group Build team", now - 3_600_000),
                new Msg(notch.uuid(), "Notch", "Anyone up for the castle tonight?", now - 1_800_000),
                new Msg(me, "You", "Count me in, I'll bring the glass", now - 1_700_000),
                new Msg("00000000-0000-0000-0000-000000000002", "Dinnerbone", "Same server as last time?", now - 600_000),
                new Msg(notch.uuid(), "Notch", "Yes, play.example.net", now - 540_000)));
        MESSAGES.put(dmId(notch.uuid()), List.of(
                new Msg(me, "You", "Nice build yesterday!", now - 7_200_000),
                new Msg(notch.uuid(), "Notch", "Thanks! Come see the tower", now - 300_000)));
    }

    /** Draws the pop-ups, newest at the bottom, top right; each shows for 5 s. */
    public static void renderToasts(class_332 g, int w, int h) {
        long now = System.currentTimeMillis();
        TOASTS.removeIf(t -> now - t.at() > 5000);
        if (!popups) TOASTS.clear();
        int y = 8;
        for (Toast t : TOASTS) {
            // Fades in over 200 ms and out over the last 400 ms.
            long age = now - t.at();
            float a = Math.max(0, Math.min(1, Math.min(age / 200f, (5000 - age) / 400f)));
            int x = w - 178;
            Render2D.round(g, x, y, 170, 32, 6, Render2D.alpha(0xf20b0e14, a));
            Render2D.round(g, x, y, 3, 32, 1, Render2D.alpha(0xff3b82f6, a));
            UI.bold(g, fit(t.title(), 156), x + 10, y + 6, Render2D.alpha(0xffffffff, a));
            UI.text(g, fit(t.text(), 156), x + 10, y + 18, Render2D.alpha(0xffb6becc, a));
            y += 36;
        }
    }

    /** Asks for the lists, and pops up new messages in chats other than the open one. */
    private static void poll() throws Exception {
        JsonObject o = call("GET", "/v1/friends", null).getAsJsonObject();
        List<Friend> fr = new ArrayList<>();
        for (JsonElement e : arr(o, "friends")) {
            JsonObject f = e.getAsJsonObject();
            fr.add(new Friend(str(f, "uuid"), str(f, "name"), f.has("online") && f.get("online").getAsBoolean(),
                    str(f, "where"), str(f, "version"), str(f, "server")));
        }
        List<Chat> ch = new ArrayList<>();
        for (JsonElement e : arr(o, "chats")) {
            JsonObject c = e.getAsJsonObject();
            ch.add(new Chat(str(c, "id"), str(c, "name"), c.has("group") && c.get("group").getAsBoolean(),
                    num(c, "members"), num(c, "unread")));
        }
        friends = List.copyOf(fr);
        incoming = requests(arr(o, "incoming"));
        outgoing = requests(arr(o, "outgoing"));
        chats = List.copyOf(ch);

        Map<String, Integer> before = seen;
        seen = new HashMap<>();
        for (Chat c : ch) seen.put(c.id(), c.unread());
        if (before == null) return;
        String me = me();
        for (Chat c : ch) {
            if (c.unread() <= before.getOrDefault(c.id(), 0) || c.id().equals(openChat) || !popups) continue;
            List<Msg> ms = fetch(c.id());
            for (int i = ms.size() - 1; i >= 0; i--) {
                Msg m = ms.get(i);
                if (m.from() == null || m.from().equals(me)) continue;
                String title = c.group() ? m.fromName() + " in " + c.name() : m.fromName();
                MAIN.add(() -> {
                    TOASTS.add(new Toast(title, m.text(), System.currentTimeMillis()));
                    if (TOASTS.size() > 3) TOASTS.remove(0);
                });
                break;
            }
        }
    }

    /** Fetches a chat's messages into the cache and returns them. */
    private static List<Msg> fetch(String id) throws Exception {
        List<Msg> out = new ArrayList<>();
        for (JsonElement e : call("GET", "/v1/chats/" + id + "/messages", null).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            out.add(new Msg(str(m, "from"), str(m, "fromName"), str(m, "text"), m.has("at") ? m.get("at").getAsLong() : 0));
        }
        List<Msg> list = List.copyOf(out);
        MESSAGES.put(id, list);
        return list;
    }

    private static List<Request> requests(JsonArray a) {
        List<Request> out = new ArrayList<>();
        for (JsonElement e : a) out.add(new Request(str(e.getAsJsonObject(), "uuid"), str(e.getAsJsonObject(), "name")));
        return List.copyOf(out);
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void run(Job job) {
        run(job, null);
    }

    /** Runs job on the background thread when online; a failure's text goes to onError on the game thread. */
    private static void run(Job job, Consumer<String> onError) {
        if (base() == null) return;
        EXEC.execute(() -> {
            try {
                job.run();
            } catch (Exception e) {
                PrideVan.LOG.debug("Friends request failed", e);
                String msg = e instanceof Refused ? e.getMessage() : "Could not reach the friends service";
                if (onError != null) MAIN.add(() -> onError.accept(msg));
            }
        });
    }

    /** A backend answer with status >= 400; the message is its "error" text. */
    private static final class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    /** One request naming this player; the JSON answer, or Refused. */
    private static JsonElement call(String method, String path, Object body) throws Exception {
        class_320 s = session();
        String url = base() + path + "?uuid=" + enc(String.valueOf(s.method_44717())) + "&name=" + enc(s.method_1676());
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10))
                .header("Content-Type", "application/json");
        b.method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(GSON.toJson(body), StandardCharsets.UTF_8));
        HttpResponse<String> r = HTTP.send(b.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        JsonElement json = r.body() == null || r.body().isBlank() ? new JsonObject() : JsonParser.parseString(r.body());
        if (r.statusCode() >= 400) {
            String err = json.isJsonObject() ? str(json.getAsJsonObject(), "error") : null;
            throw new Refused(err != null ? err : "Error " + r.statusCode());
        }
        return json;
    }

    /** The nitro.api property without a trailing slash, or null when unset or blank. */
    private static String base() {
        String b = System.getProperty("nitro.api");
        if (b == null || b.isBlank()) return null;
        return b.endsWith("/") ? b.substring(0, b.length() - 1) : b;
    }

    private static class_320 session() {
        return class_310.method_1551().method_1548();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
