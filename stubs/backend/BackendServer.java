/*
 * Stand-in for the mod's online backend (the service behind net.pridevan.api.NitroApi and
 * net.pridevan.friends.Friends, contract in shared/api.md), which cannot be had here. A small
 * HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver, Gson) with everything in memory: the
 * profile (never Nitro+, the starter set of owned cosmetics and the partner servers from
 * /backend/starter.json), equipped sets and emotes, friends, requests, chats and groups, and the
 * partner icons from /backend/icons/. Players are whoever the uuid and name query parameters say;
 * sign-in and billing are not rebuilt.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {
    /** A player counts as online this long after its last request. */
    private static final long ONLINE_MS = 30_000;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject starter;
    private final Map<String, Player> players = new LinkedHashMap<>();
    /** Groups by their id, direct chats by "dm:" and the two uuids in order. */
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private int groups;

    private static final class Player {
        final String uuid;
        String name;
        long seen;
        JsonObject equipped, emote;
        final Set<String> friends = new LinkedHashSet<>(), incoming = new LinkedHashSet<>(), outgoing = new LinkedHashSet<>();

        Player(String uuid) {
            this.uuid = uuid;
        }
    }

    private static final class Chat {
        final String id, name;
        final boolean group;
        final List<String> members;
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, Integer> unread = new HashMap<>();

        Chat(String id, String name, boolean group, List<String> members) {
            this.id = id;
            this.name = name;
            this.group = group;
            this.members = members;
        }
    }

    /** An error reply: the status and the text for the player. */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String text) {
            super(text, null, false, false);
            this.status = status;
        }
    }

    /** Reads the starter data and serves on 127.0.0.1 at the port (0 = a free one). */
    protected BackendServer(int port) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/starter.json")) {
            starter = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port; 0 picks a free one (see {@link #port()}). */
    public static BackendServer start(int port) {
        return new BackendServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the stand-in on its own: {@code BackendServer [port]} (default 8787). */
    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("Backend stand-in at http://127.0.0.1:" + s.port() + "  (start the game with -Dnitro.api=<that URL>)");
    }

    /** Billing is not rebuilt: every player is unpaid. */
    protected boolean plus(String uuid) {
        return false;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/icons/")) {
                try (InputStream in = BackendServer.class.getResourceAsStream("/backend" + path)) {
                    if (in == null) throw new Fail(404, "Not found");
                    out = in.readAllBytes();
                }
                type = "image/png";
            } else {
                JsonElement reply;
                synchronized (this) {
                    reply = route(ex, path);
                }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = error(f.getMessage());
        } catch (RuntimeException e) {
            // Bodies of the wrong shape (not JSON, a missing field, an array for an object).
            status = 400;
            out = error("Bad request");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] error(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", text);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private JsonElement route(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        String uuid = q.get("uuid");
        if (uuid == null || uuid.isBlank()) throw new Fail(400, "Missing player");
        Player me = players.computeIfAbsent(uuid, Player::new);
        String name = q.get("name");
        if (name != null && !name.isBlank()) me.name = name;
        long now = System.currentTimeMillis();
        me.seen = now;

        // Path segments that carry an id are replaced by * so one switch routes everything.
        String[] p = path.split("/");
        String shape = path, arg = null;
        if (p.length == 5 && p[2].equals("chats")) {
            arg = p[3];
            shape = "/v1/chats/*/" + p[4];
        } else if (p.length == 6 && p[2].equals("friends") && p[3].equals("requests")) {
            arg = p[4];
            shape = "/v1/friends/requests/*/" + p[5];
        }
        String method = ex.getRequestMethod();
        JsonElement body = method.equals("GET") ? null
                : JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject ok = new JsonObject();
        switch (method + " " + shape) {
            case "GET /v1/profile" -> {
                return profile(me, ex);
            }
            case "PUT /v1/equipped" -> me.equipped = body.getAsJsonObject();
            case "PUT /v1/emote" -> {
                JsonElement id = body.getAsJsonObject().get("id");
                me.emote = null;
                if (id != null && !id.isJsonNull()) {
                    me.emote = new JsonObject();
                    me.emote.addProperty("id", id.getAsString());
                    me.emote.addProperty("startedAt", now);
                }
            }
            case "POST /v1/players" -> {
                for (JsonElement e : body.getAsJsonArray()) {
                    Player o = players.get(e.getAsString());
                    JsonObject r = new JsonObject();
                    r.add("equipped", o == null ? null : o.equipped);
                    r.add("emote", o == null ? null : o.emote);
                    ok.add(e.getAsString(), r);
                }
            }
            case "GET /v1/friends" -> {
                return friends(me, now);
            }
            case "POST /v1/friends/requests" -> request(me, body.getAsJsonObject().get("name").getAsString().trim());
            case "POST /v1/friends/requests/*/accept" -> {
                if (!me.incoming.contains(arg)) throw new Fail(404, "No request from that player");
                befriend(me, players.get(arg));
            }
            case "POST /v1/friends/requests/*/decline" -> {
                if (!me.incoming.remove(arg)) throw new Fail(404, "No request from that player");
                players.get(arg).outgoing.remove(me.uuid);
            }
            case "GET /v1/chats/*/messages" -> {
                Chat c = chat(me, arg, false);
                JsonArray a = new JsonArray();
                if (c != null) c.messages.forEach(a::add);
                return a;
            }
            case "POST /v1/chats/*/messages" -> {
                String text = body.getAsJsonObject().get("text").getAsString();
                if (text.isBlank()) throw new Fail(400, "Message is empty");
                Chat c = chat(me, arg, true);
                c.messages.add(message(me, text, now));
                for (String m : c.members) if (!m.equals(me.uuid)) c.unread.merge(m, 1, Integer::sum);
            }
            case "POST /v1/chats/*/read" -> {
                Chat c = chat(me, arg, false);
                if (c != null) c.unread.put(me.uuid, 0);
            }
            case "POST /v1/groups" -> {
                JsonObject o = body.getAsJsonObject();
                List<String> members = new ArrayList<>(List.of(me.uuid));
                for (JsonElement e : o.getAsJsonArray("members")) {
                    String m = e.getAsString();
                    if (!players.containsKey(m)) throw new Fail(400, "No player with id " + m);
                    if (!members.contains(m)) members.add(m);
                }
                Chat c = new Chat("grp_" + ++groups, o.get("name").getAsString(), true, members);
                c.messages.add(message(null, me.name + " made the group", now));
                chats.put(c.id, c);
                ok.addProperty("id", c.id);
            }
            default -> throw new Fail(404, "Not found");
        }
        return ok;
    }

    /** The starter set and the partners, icon URLs built from the host the caller asked. */
    private JsonObject profile(Player me, HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + port();
        JsonObject o = new JsonObject();
        o.addProperty("plus", plus(me.uuid));
        o.add("owned", starter.get("owned").deepCopy());
        JsonArray partners = new JsonArray();
        for (JsonElement e : starter.getAsJsonArray("partners")) {
            JsonObject pt = e.getAsJsonObject().deepCopy();
            pt.addProperty("icon", "http://" + host + "/icons/" + pt.get("icon").getAsString() + ".png");
            partners.add(pt);
        }
        o.add("partners", partners);
        return o;
    }

    private JsonObject friends(Player me, long now) {
        JsonObject o = new JsonObject();
        JsonArray friends = new JsonArray(), incoming = new JsonArray(), outgoing = new JsonArray(), list = new JsonArray();
        for (String f : me.friends) {
            JsonObject j = who(f);
            boolean online = now - players.get(f).seen < ONLINE_MS;
            j.addProperty("online", online);
            j.addProperty("where", online ? "game" : null);
            j.add("version", null);
            j.add("server", null);
            friends.add(j);
        }
        me.incoming.forEach(u -> incoming.add(who(u)));
        me.outgoing.forEach(u -> outgoing.add(who(u)));
        for (Chat c : chats.values()) {
            if (!c.members.contains(me.uuid)) continue;
            String other = c.group ? null : c.members.get(c.members.get(0).equals(me.uuid) ? 1 : 0);
            JsonObject j = new JsonObject();
            j.addProperty("id", c.group ? c.id : "dm_" + other);
            j.addProperty("name", c.group ? c.name : players.get(other).name);
            j.addProperty("group", c.group);
            j.addProperty("members", c.members.size());
            j.addProperty("unread", c.unread.getOrDefault(me.uuid, 0));
            list.add(j);
        }
        o.add("friends", friends);
        o.add("incoming", incoming);
        o.add("outgoing", outgoing);
        o.add("chats", list);
        return o;
    }

    private JsonObject who(String uuid) {
        JsonObject j = new JsonObject();
        j.addProperty("uuid", uuid);
        j.addProperty("name", players.get(uuid).name);
        return j;
    }

    /** A request to the player of that name (any case); a request the other way makes friends at once. */
    private void request(Player me, String name) {
        Player to = null;
        for (Player p : players.values()) if (name.equalsIgnoreCase(p.name)) to = p;
        if (to == null) throw new Fail(404, "No player named " + name);
        if (to == me) throw new Fail(400, "You can't add yourself");
        if (me.friends.contains(to.uuid)) throw new Fail(409, "You are already friends");
        if (me.incoming.contains(to.uuid)) {
            befriend(me, to);
        } else {
            me.outgoing.add(to.uuid);
            to.incoming.add(me.uuid);
        }
    }

    private static void befriend(Player a, Player b) {
        a.incoming.remove(b.uuid);
        a.outgoing.remove(b.uuid);
        b.incoming.remove(a.uuid);
        b.outgoing.remove(a.uuid);
        a.friends.add(b.uuid);
        b.friends.add(a.uuid);
    }

    /**
     * The chat the caller calls id: "dm_" + the other player's uuid (made on the first message
     * when create is set, else null until then), or a group the caller is in.
     */
    private Chat chat(Player me, String id, boolean create) {
        if (id.startsWith("dm_")) {
            Player other = players.get(id.substring(3));
            if (other == null) throw new Fail(404, "No such chat");
            String key = me.uuid.compareTo(other.uuid) < 0 ? "dm:" + me.uuid + ":" + other.uuid : "dm:" + other.uuid + ":" + me.uuid;
            Chat c = chats.get(key);
            if (c == null && create) chats.put(key, c = new Chat(key, null, false, List.of(me.uuid, other.uuid)));
            return c;
        }
        Chat c = chats.get(id);
        if (c == null || !c.members.contains(me.uuid)) throw new Fail(404, "No such chat");
        return c;
    }

    /** A chat line; no sender makes it a notice. */
    private static JsonObject message(Player from, String text, long at) {
        JsonObject m = new JsonObject();
        m.addProperty("from", from == null ? null : from.uuid);
        m.addProperty("fromName", from == null ? null : from.name);
        m.addProperty("text", text);
        m.addProperty("at", at);
        return m;
    }
}
