/*
 * Client of the mod's backend (contract in shared/api.md). The profile (Nitro+, owned cosmetics,
 * partner servers), other players' equipped sets and emotes, and partner icons are fetched with
 * java.net.http on one background thread into caches; the getters only read those caches, so no
 * tick or frame waits on the network. The base URL is the nitro.api system property, read on each
 * use; unset or blank means offline: nothing is sent and every read answers empty, null or false.
 * Every request names the player with the session's uuid and name as query parameters.
 */
package net.pridevan.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.pridevan.PrideVan;

public final class NitroApi {
    /** Cosmetic ids a player wears, "none" for an empty slot. */
    public record Equipped(String cape, String hat, String wings, String shoes, String pet, String companion, String body) {
        /** The id for a cosmetic type (cape, hat, wings, shoes, pet, companion, body); null for any other type. */
        public String get(String type) {
            return switch (type) {
                case "cape" -> cape;
                case "hat" -> hat;
                case "wings" -> wings;
                case "shoes" -> shoes;
                case "pet" -> pet;
                case "companion" -> companion;
                case "body" -> body;
                default -> null;
            };
        }
    }

    /** An emote another player is playing, started at startedAt (epoch ms, the server's stamp). */
    public record RemoteEmote(String id, long startedAt) {
    }

    /**
     * A partner server for the title screen's rail. color is ARGB (opaque); online is the player
     * count, -1 unknown, -2 offline; icon is the URL of its PNG.
     */
    public record Partner(String name, String address, int color, int online, String icon) {
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** How long a profile answer is kept before refresh asks again. */
    private static final long PROFILE_MS = 60_000;

    private static volatile boolean plus;
    private static volatile Set<String> owned = Set.of();
    private static volatile List<Partner> partners = List.of();
    private static final Map<UUID, Equipped> EQUIPPED = new ConcurrentHashMap<>();
    private static final Map<UUID, RemoteEmote> DANCING = new ConcurrentHashMap<>();
    /** Icon Identifiers by URL once registered; URLs asked for once; images waiting for the game thread. */
    private static final Map<String, class_2960> ICONS = new ConcurrentHashMap<>();
    private static final Set<String> ICONS_ASKED = ConcurrentHashMap.newKeySet();
    private static final Queue<Object[]> ICONS_READY = new ConcurrentLinkedQueue<>();
    /** Game-thread time of the last profile request; 0 asks at the first refresh. */
    private static long profileAt;

    private NitroApi() {
    }

    /** Made on first use, so an offline game starts no thread. */
    private static final class Net {
        static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
        static final ExecutorService EXEC = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "Nitro API");
            t.setDaemon(true);
            return t;
        });
    }

    /** The nitro.api base URL without a trailing slash, or null when offline. */
    private static String base() {
        String b = System.getProperty("nitro.api");
        if (b == null || b.isBlank()) return null;
        b = b.trim();
        return b.endsWith("/") ? b.substring(0, b.length() - 1) : b;
    }

    /**
     * Called every tick and on title init: registers icons fetched since the last call (game
     * thread), then asks for the profile when force is set or 60 s have passed since the last ask.
     */
    public static void refresh(boolean force) {
        for (Object[] r; (r = ICONS_READY.poll()) != null; ) {
            String url = (String) r[0];
            class_2960 id = class_2960.method_60655("pridevan", "partner/" + Integer.toHexString(url.hashCode()));
            class_310.method_1551().method_1531().method_4616(id, new class_1043(() -> "nitro_partner_icon", (class_1011) r[1]));
            ICONS.put(url, id);
        }
        long now = System.currentTimeMillis();
        if (base() == null || (!force && now - profileAt < PROFILE_MS)) return;
        profileAt = now;
        send("GET", "/v1/profile", null, r -> {
            JsonObject o = r.getAsJsonObject();
            Set<String> own = new HashSet<>();
            o.getAsJsonArray("owned").forEach(e -> own.add(e.getAsString()));
            List<Partner> list = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("partners")) {
                JsonObject p = e.getAsJsonObject();
                list.add(new Partner(p.get("name").getAsString(), p.get("address").getAsString(),
                        0xFF000000 | Integer.parseInt(p.get("color").getAsString().substring(1), 16),
                        p.get("online").getAsInt(), p.get("icon").getAsString()));
            }
            owned = own;
            partners = List.copyOf(list);
            plus = o.get("plus").getAsBoolean();
        });
    }

    /** Nitro+ as the last profile said; false offline. */
    public static boolean hasPlus() {
        return base() != null && plus;
    }

    /** "none" always; otherwise Nitro+ or type:id among the owned cosmetics (never offline). */
    public static boolean canUse(String type, String id) {
        if ("none".equals(id)) return true;
        return base() != null && (plus || owned.contains(type + ":" + id));
    }

    /** Sends the player's own equipped set. */
    public static void pushEquipped(Equipped e) {
        send("PUT", "/v1/equipped", e, null);
    }

    /** Sends the emote the player started, or null when it stopped. */
    public static void pushEmote(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        send("PUT", "/v1/emote", o, null);
    }

    /** Asks what these players wear and dance; the answers fill equipped and dancing. */
    public static void tickOthers(List<UUID> ids) {
        if (ids.isEmpty()) return;
        List<UUID> asked = List.copyOf(ids);
        send("POST", "/v1/players", asked.stream().map(UUID::toString).toList(), r -> {
            JsonObject o = r.getAsJsonObject();
            for (UUID u : asked) {
                JsonObject p = o.has(u.toString()) && o.get(u.toString()).isJsonObject() ? o.getAsJsonObject(u.toString()) : new JsonObject();
                JsonElement eq = p.get("equipped"), em = p.get("emote");
                if (eq != null && eq.isJsonObject()) EQUIPPED.put(u, GSON.fromJson(eq, Equipped.class));
                else EQUIPPED.remove(u);
                if (em != null && em.isJsonObject())
                    DANCING.put(u, new RemoteEmote(em.getAsJsonObject().get("id").getAsString(), em.getAsJsonObject().get("startedAt").getAsLong()));
                else DANCING.remove(u);
            }
        });
    }

    /** What that player wears as last fetched; null when unknown or offline. */
    public static Equipped equipped(UUID uuid) {
        return base() == null ? null : EQUIPPED.get(uuid);
    }

    /** The emote that player plays as last fetched; null when none, unknown or offline. */
    public static RemoteEmote dancing(UUID uuid) {
        return base() == null ? null : DANCING.get(uuid);
    }

    /** The partner servers of the last profile; empty offline. */
    public static List<Partner> partners() {
        return base() == null ? List.of() : partners;
    }

    /**
     * The texture of the partner's icon, or null until its PNG has been fetched (the first call
     * starts that) and registered by refresh on the game thread.
     */
    public static class_2960 icon(Partner p) {
        class_2960 id = ICONS.get(p.icon());
        if (id != null || base() == null || !ICONS_ASKED.add(p.icon())) return id;
        Net.EXEC.execute(() -> {
            try {
                HttpResponse<byte[]> r = Net.HTTP.send(HttpRequest.newBuilder(URI.create(p.icon())).timeout(Duration.ofSeconds(10)).build(),
                        HttpResponse.BodyHandlers.ofByteArray());
                if (r.statusCode() >= 400) throw new IllegalStateException("HTTP " + r.statusCode());
                ICONS_READY.add(new Object[]{p.icon(), class_1011.method_4309(new ByteArrayInputStream(r.body()))});
            } catch (Exception e) {
                PrideVan.LOG.warn("Could not fetch the icon of {}", p.name(), e);
            }
        });
        return null;
    }

    /**
     * Queues one request with the session's uuid and name; a JSON body for anything but null.
     * A 2xx answer goes to then (when given) on the background thread; errors are logged.
     */
    private static void send(String method, String path, Object body, Consumer<JsonElement> then) {
        String base = base();
        if (base == null) return;
        class_320 s = class_310.method_1551().method_1548();
        UUID uuid = s.method_44717();
        URI uri = URI.create(base + path + "?uuid=" + (uuid == null ? "" : uuid)
                + "&name=" + URLEncoder.encode(s.method_1676(), StandardCharsets.UTF_8));
        HttpRequest.Builder b = HttpRequest.newBuilder(uri).timeout(Duration.ofSeconds(10)).header("Content-Type", "application/json");
        b.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(GSON.toJson(body)));
        HttpRequest req = b.build();
        Net.EXEC.execute(() -> {
            try {
                HttpResponse<String> r = Net.HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                JsonElement json = r.body().isBlank() ? null : JsonParser.parseString(r.body());
                if (r.statusCode() >= 400) {
                    JsonElement err = json != null && json.isJsonObject() ? json.getAsJsonObject().get("error") : null;
                    PrideVan.LOG.warn("{} {}: {}", method, path, err == null ? "HTTP " + r.statusCode() : err.getAsString());
                } else if (then != null) {
                    then.accept(json);
                }
            } catch (Exception e) {
                PrideVan.LOG.warn("{} {} failed", method, path, e);
            }
        });
    }
}
