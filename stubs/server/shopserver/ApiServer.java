/*
 * Stands in for the shop's API server, which can't be had: every endpoint of the app's
 * utils/ApiInterface, on this machine. It keeps all its data in memory while it runs (profiles,
 * looks, segments, likes, saved looks and goods, reports, uploaded images) and loses it when it
 * stops. Goods come from the catalogue data file next to this class; their pictures are plain
 * solid-colour placeholder PNGs made here, and a good's url opens a plain page about it served
 * here too. Every URL it hands out points back at itself, built from the request's Host header.
 *
 * Written to Java 8 language level, since the build compiles test sources at source level 1.8.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ApiServer {

    /** The form the app parses look and bookmark dates in. */
    private static final String DATE_FORMAT = "dd.MM.yyyy hh:mm:ss";
    private static final Pattern PARAM = Pattern.compile("(\\w+)=(\"([^\"]*)\"|[^;\\s]*)");
    private static final Pattern NUMBER = Pattern.compile("\\d{1,9}");
    private static final Pattern PLACEHOLDER = Pattern.compile("/media/catalogue/([0-9a-f]{6})\\.png");

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    // Everything below is guarded by this.
    private final Map<Integer, Profile> profiles = new LinkedHashMap<>();
    private final Map<Integer, Look> looks = new LinkedHashMap<>();
    private final Map<Integer, Seg> segments = new HashMap<>();
    private final List<Mark> likes = new ArrayList<>();
    private final List<Mark> savedLooks = new ArrayList<>();
    private final List<Mark> savedGoods = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<Integer, JsonObject> catalogue = new LinkedHashMap<>();
    private final Map<String, Media> media = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private String base;

    private static final class Profile {
        int id;
        String token, name, mail, avatar, gender, city, country, birthday;
    }

    private static final class Look {
        int id;
        Integer profileId;
        String description, image;
        boolean isPublic;
        Date date = new Date();
        final List<Seg> segments = new ArrayList<>();
    }

    private static final class Seg {
        int id, lookId;
        int[] box;
        String label, image;
        boolean enableEdit;
    }

    /** A like, saved look or saved good: who, what, when. */
    private static final class Mark {
        int id, profileId, target;
        Date date = new Date();
    }

    private static final class Media {
        final String type;
        final byte[] data;

        Media(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown to answer with an error status and {"detail": message}. */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private ApiServer(int port) throws IOException {
        this.port = port;
        loadCatalogue();
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (BindException e) {
            throw new IOException("ApiServer: port " + port + " on 127.0.0.1 is already in use", e);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "ApiServer-" + port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:port and returns the running server; fails if the port is taken. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("ApiServer listening on http://127.0.0.1:" + port);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                String host = ex.getRequestHeaders().getFirst("Host");
                base = "http://" + (host != null ? host : "127.0.0.1:" + port);
                reply = route(ex, body);
            }
        } catch (Fail f) {
            reply = error(f.status, f.getMessage());
        } catch (Exception e) {
            reply = error(500, e.toString());
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(reply.body);
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        if (method.equals("GET") && path.startsWith("/media/")) return media(path);

        StringBuilder shape = new StringBuilder(method).append(' ');
        List<Integer> ids = new ArrayList<>();
        for (String s : path.split("/")) {
            if (s.isEmpty()) continue;
            boolean number = NUMBER.matcher(s).matches();
            if (number) ids.add(Integer.parseInt(s));
            shape.append('/').append(number ? "#" : s);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String query = ex.getRequestURI().getRawQuery();
        int a = ids.size() > 0 ? ids.get(0) : 0;
        int b = ids.size() > 1 ? ids.get(1) : 0;

        switch (shape.toString()) {
            case "POST /login": return login(json(type, body));
            case "POST /profiles": return createProfile(form(type, body));
            case "GET /profiles/#": return ok("profile", profileJson(profile(a)));
            case "DELETE /profiles/#": return deleteProfile(a);
            case "GET /profiles/#/uploaded_looks": return uploadedLooks(a);
            case "POST /profiles/#/likes": return mark(likes, a, json(type, body), "profile_like");
            case "DELETE /profiles/#/likes/#": return unmark(likes, a, b);
            case "GET /profiles/#/save_looks": return savedLooks(a);
            case "POST /profiles/#/save_looks": return mark(savedLooks, a, json(type, body), "profile_save_look");
            case "DELETE /profiles/#/save_looks/#": return unmark(savedLooks, a, b);
            case "GET /profiles/#/save_goods": return savedGoods(a);
            case "POST /profiles/#/save_goods": return mark(savedGoods, a, json(type, body), "profile_save_good");
            case "DELETE /profiles/#/save_goods/#": return unmark(savedGoods, a, b);
            case "POST /reports": return report(form(type, body));
            case "GET /looks": return feed(query == null ? new HashMap<String, String>() : urlDecoded(query));
            case "POST /looks": return postLook(multipart(type, body));
            case "PUT /looks/#": return updateLook(look(a), form(type, body));
            case "DELETE /looks/#": deleteLook(look(a)); return ok(null, null);
            case "POST /looks/#/segments": return postSegment(look(a), multipart(type, body));
            case "PUT /looks/#/segments/#": return updateSegment(look(a), b, form(type, body));
            case "DELETE /looks/#/segments/#": return deleteSegment(look(a), b);
            case "POST /similar_goods": return similarGoods(form(type, body));
            case "GET /goods/#": return goodPage(good(a));
            default: break;
        }
        throw new Fail(404, "no such endpoint: " + method + " " + path);
    }

    // ---------------------------------------------------------------- profiles

    private Reply login(JsonObject body) {
        String token = string(body, "token");
        if (token == null || token.isEmpty()) throw new Fail(400, "token is required");
        for (Profile p : profiles.values()) {
            if (p.token.equals(token)) return ok("profile", profileJson(p));
        }
        throw new Fail(404, "no profile has this token");
    }

    /** Both createProfile (facebook_* fields) and universalCreateProfile post here. */
    private Reply createProfile(Map<String, String> f) {
        String token = nonEmpty(f.get("token")) != null ? f.get("token") : nonEmpty(f.get("facebook_token"));
        String name = nonEmpty(f.get("name"));
        if (token == null || name == null) throw new Fail(400, "name and token are required");
        for (Profile p : profiles.values()) {
            if (p.token.equals(token)) throw new Fail(400, "a profile with this token exists");
        }
        Profile p = new Profile();
        p.id = nextId("profile");
        p.token = token;
        p.name = name;
        p.mail = f.get("mail");
        p.avatar = f.containsKey("avatar_url") ? f.get("avatar_url") : f.get("facebook_image_url");
        p.gender = f.get("gender");
        p.city = f.get("city");
        p.country = f.get("country");
        p.birthday = f.get("birthday");
        profiles.put(p.id, p);
        return ok("profile", profileJson(p));
    }

    private Reply deleteProfile(int id) {
        profile(id);
        for (Look l : new ArrayList<>(looks.values())) {
            if (l.profileId != null && l.profileId == id) deleteLook(l);
        }
        for (List<Mark> marks : Arrays.asList(likes, savedLooks, savedGoods)) {
            marks.removeIf(m -> m.profileId == id);
        }
        profiles.remove(id);
        return ok(null, null);
    }

    private JsonObject profileJson(Profile p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("avatar", p.avatar);
        o.addProperty("gender", p.gender);
        o.addProperty("city", p.city);
        o.addProperty("country", p.country);
        o.addProperty("birthday", p.birthday);
        int countLooks = 0;
        int countLikes = 0;
        for (Look l : looks.values()) {
            if (l.profileId != null && l.profileId == p.id) {
                countLooks++;
                for (Mark m : likes) if (m.target == l.id) countLikes++;
            }
        }
        o.addProperty("count_likes", countLikes);
        o.addProperty("count_looks", countLooks);
        return o;
    }

    // ---------------------------------------------------------------- looks

    private Reply feed(Map<String, String> query) {
        Integer viewer = null;
        if (query.containsKey("profile_id")) viewer = profile(integer(query.get("profile_id"), "profile_id")).id;
        JsonArray list = new JsonArray();
        for (Look l : newestFirst(looks.values())) {
            if (l.isPublic) list.add(lookJson(l, viewer));
        }
        return ok("looks", list);
    }

    private Reply uploadedLooks(int profileId) {
        profile(profileId);
        JsonArray list = new JsonArray();
        for (Look l : newestFirst(looks.values())) {
            if (l.profileId != null && l.profileId == profileId) list.add(lookJson(l, profileId));
        }
        JsonObject o = new JsonObject();
        o.add("uploaded_looks", list);
        o.addProperty("count", list.size());
        return ok(o);
    }

    /** Multipart: image, and optionally profile, description and is_public. */
    private Reply postLook(Map<String, byte[]> parts) {
        Look l = new Look();
        if (parts.containsKey("profile")) l.profileId = profile(integer(text(parts, "profile"), "profile")).id;
        l.description = text(parts, "description");
        if (parts.containsKey("is_public")) l.isPublic = bool(text(parts, "is_public"), "is_public");
        l.image = storeUpload("looks", parts.get("image"));
        l.id = nextId("look");
        looks.put(l.id, l);
        return ok("look", lookJson(l, l.profileId));
    }

    private Reply updateLook(Look l, Map<String, String> f) {
        boolean isPublic = f.containsKey("is_public") ? bool(f.get("is_public"), "is_public") : l.isPublic;
        if (f.containsKey("description")) l.description = f.get("description");
        l.isPublic = isPublic;
        return ok("look", lookJson(l, l.profileId));
    }

    private void deleteLook(Look l) {
        for (Seg s : l.segments) {
            segments.remove(s.id);
            media.remove(s.image);
        }
        media.remove(l.image);
        looks.remove(l.id);
        likes.removeIf(m -> m.target == l.id);
        savedLooks.removeIf(m -> m.target == l.id);
    }

    private JsonObject lookJson(Look l, Integer viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("description", l.description);
        o.addProperty("is_public", l.isPublic);
        o.addProperty("date", format(l.date));
        o.add("image", image(l.image));
        Profile author = l.profileId == null ? null : profiles.get(l.profileId);
        if (author != null) o.add("profile", profileJson(author));
        JsonArray segs = new JsonArray();
        for (Seg s : l.segments) segs.add(segmentJson(s));
        o.add("segments", segs);
        if (viewer != null) {
            o.addProperty("is_like", find(likes, viewer, l.id) != null);
            o.addProperty("is_save", find(savedLooks, viewer, l.id) != null);
        }
        return o;
    }

    // ---------------------------------------------------------------- segments

    /** Multipart: box (JSON), label, enable_edit and the cut-out image. */
    private Reply postSegment(Look l, Map<String, byte[]> parts) {
        Seg s = new Seg();
        s.box = box(text(parts, "box"));
        s.label = nonEmpty(text(parts, "label"));
        if (s.label == null) throw new Fail(400, "label is required");
        if (parts.containsKey("enable_edit")) s.enableEdit = bool(text(parts, "enable_edit"), "enable_edit");
        s.image = storeUpload("segments", parts.get("image"));
        s.id = nextId("segment");
        s.lookId = l.id;
        segments.put(s.id, s);
        l.segments.add(s);
        return ok("segment", segmentJson(s));
    }

    /**
     * Form: box and label. A segment cut from the look's own image (enable_edit) is cut again
     * from it with the new box.
     */
    private Reply updateSegment(Look l, int segmentId, Map<String, String> f) throws IOException {
        Seg s = segment(l, segmentId);
        int[] box = f.containsKey("box") ? box(f.get("box")) : s.box;
        String label = f.containsKey("label") ? nonEmpty(f.get("label")) : s.label;
        if (label == null) throw new Fail(400, "label must not be empty");
        if (!Arrays.equals(box, s.box) && s.enableEdit) {
            BufferedImage look = ImageIO.read(new ByteArrayInputStream(media.get(l.image).data));
            if (look != null) {
                int x0 = Math.max(0, box[0]);
                int y0 = Math.max(0, box[1]);
                int x1 = Math.min(look.getWidth(), box[0] + box[2]);
                int y1 = Math.min(look.getHeight(), box[1] + box[3]);
                if (x1 <= x0 || y1 <= y0) throw new Fail(400, "box lies outside the look image");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(look.getSubimage(x0, y0, x1 - x0, y1 - y0), "png", out);
                media.remove(s.image);
                s.image = store("segments", "png", "image/png", out.toByteArray());
            }
        }
        s.box = box;
        s.label = label;
        return ok("segment", segmentJson(s));
    }

    private Reply deleteSegment(Look l, int segmentId) {
        Seg s = segment(l, segmentId);
        l.segments.remove(s);
        segments.remove(s.id);
        media.remove(s.image);
        return ok(null, null);
    }

    private JsonObject segmentJson(Seg s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("label", s.label);
        o.add("image", image(s.image));
        JsonObject box = new JsonObject();
        box.addProperty("x", s.box[0]);
        box.addProperty("y", s.box[1]);
        box.addProperty("width", s.box[2]);
        box.addProperty("height", s.box[3]);
        o.add("box", box);
        o.addProperty("look", s.lookId);
        o.addProperty("enable_edit", s.enableEdit);
        return o;
    }

    /** {"x": 10, "y": 20, "width": 100, "height": 50}, as the app writes it. */
    private int[] box(String text) {
        try {
            JsonObject o = new JsonParser().parse(text).getAsJsonObject();
            int[] box = new int[4];
            String[] keys = {"x", "y", "width", "height"};
            for (int i = 0; i < 4; i++) box[i] = (int) Math.round(o.get(keys[i]).getAsDouble());
            if (box[2] > 0 && box[3] > 0) return box;
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Fail(400, "box must be {\"x\", \"y\", \"width\", \"height\"} with a positive size");
    }

    // ---------------------------------------------------------------- likes, bookmarks, reports

    /** POST of a like or bookmark: {"look_id": n} or {"good_id": n}. A repeat returns the first. */
    private Reply mark(List<Mark> marks, int profileId, JsonObject body, String key) {
        profile(profileId);
        boolean goods = marks == savedGoods;
        String field = goods ? "good_id" : "look_id";
        JsonElement e = body.get(field);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) {
            throw new Fail(400, field + " is required");
        }
        int target = e.getAsInt();
        if (goods) good(target);
        else look(target);
        Mark m = find(marks, profileId, target);
        if (m == null) {
            m = new Mark();
            m.id = nextId(key);
            m.profileId = profileId;
            m.target = target;
            marks.add(m);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("profile", m.profileId);
        o.addProperty(goods ? "good" : "look", m.target);
        o.addProperty("data", format(m.date));
        return ok(key, o);
    }

    private Reply unmark(List<Mark> marks, int profileId, int target) {
        profile(profileId);
        Mark m = find(marks, profileId, target);
        if (m == null) throw new Fail(404, "not found");
        marks.remove(m);
        return ok(null, null);
    }

    private Reply savedLooks(int profileId) {
        profile(profileId);
        JsonArray list = new JsonArray();
        for (Mark m : newestFirst(savedLooks)) {
            if (m.profileId != profileId) continue;
            JsonObject o = lookJson(looks.get(m.target), profileId);
            o.addProperty("bookmark_date", format(m.date));
            list.add(o);
        }
        return ok("profile_saved_looks", list);
    }

    private Reply savedGoods(int profileId) {
        profile(profileId);
        JsonArray list = new JsonArray();
        for (Mark m : newestFirst(savedGoods)) {
            if (m.profileId != profileId) continue;
            JsonObject o = goodJson(catalogue.get(m.target), profileId);
            o.addProperty("bookmark_date", format(m.date));
            list.add(o);
        }
        return ok("profile_saved_goods", list);
    }

    private Reply report(Map<String, String> f) {
        Look l = look(integer(f.get("look"), "look"));
        String text = f.get("text");
        if (text == null) throw new Fail(400, "text is required");
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId("report"));
        o.addProperty("look", l.id);
        o.addProperty("text", text);
        o.addProperty("date", format(new Date()));
        reports.add(o);
        return ok("report", o);
    }

    // ---------------------------------------------------------------- goods

    /** Form: segment_id and optionally profile_id. Goods whose label is the segment's label. */
    private Reply similarGoods(Map<String, String> f) {
        Seg s = segments.get(integer(f.get("segment_id"), "segment_id"));
        if (s == null) throw new Fail(404, "no such segment");
        Integer viewer = null;
        if (f.containsKey("profile_id")) viewer = profile(integer(f.get("profile_id"), "profile_id")).id;
        JsonArray list = new JsonArray();
        for (JsonObject g : catalogue.values()) {
            if (g.get("label").getAsString().equals(s.label)) list.add(goodJson(g, viewer));
        }
        return ok("goods", list);
    }

    /** A catalogue entry as the app's Good reads it; "label" and "colours" stay in here. */
    private JsonObject goodJson(JsonObject g, Integer viewer) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : g.entrySet()) {
            if (!e.getKey().equals("label") && !e.getKey().equals("colours")) o.add(e.getKey(), e.getValue());
        }
        int id = g.get("id").getAsInt();
        JsonArray images = new JsonArray();
        for (JsonElement colour : g.getAsJsonArray("colours")) {
            images.add(image("/media/catalogue/" + colour.getAsString() + ".png"));
        }
        o.addProperty("url", base + "/goods/" + id);
        o.addProperty("picture", images.get(0).getAsJsonObject().get("image_url").getAsString());
        o.add("image", images.get(0));
        o.add("images", images);
        if (viewer != null) o.addProperty("is_save", find(savedGoods, viewer, id) != null);
        return o;
    }

    /** The shop page a good's url opens in the app's web view. */
    private Reply goodPage(JsonObject g) {
        JsonObject o = goodJson(g, null);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(o.get("typeprefix"))
                + "</title></head><body><h1>" + escape(o.get("vendor")) + " " + escape(o.get("typeprefix"))
                + "</h1><p>" + escape(o.get("description")) + "</p><p>" + escape(o.get("price")) + " "
                + escape(o.get("currencyid")) + "</p><img src=\"" + escape(o.get("picture")) + "\" alt=\"\"></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void loadCatalogue() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/shopserver/catalogue.json");
        if (in == null) throw new IOException("ApiServer: /shopserver/catalogue.json is not on the class path");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (JsonElement e : new JsonParser().parse(reader).getAsJsonArray()) {
                catalogue.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
            }
        }
    }

    // ---------------------------------------------------------------- media

    private Reply media(String path) throws IOException {
        Media m = media.get(path);
        Matcher placeholder = PLACEHOLDER.matcher(path);
        if (m == null && placeholder.matches()) {
            int w = 300;
            int h = 400;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[w * h];
            Arrays.fill(pixels, Integer.parseInt(placeholder.group(1), 16));
            img.setRGB(0, 0, w, h, pixels, 0, w);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            m = new Media("image/png", out.toByteArray());
            media.put(path, m);
        }
        if (m == null) throw new Fail(404, "no such file");
        return new Reply(200, m.type, m.data);
    }

    /** Keeps an uploaded image and returns its path; 400 if it is missing or not a picture. */
    private String storeUpload(String kind, byte[] d) {
        if (d == null || d.length == 0) throw new Fail(400, "image is required");
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 && (d[2] & 0xff) == 0xff) {
            return store(kind, "jpg", "image/jpeg", d);
        }
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return store(kind, "png", "image/png", d);
        }
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F' && d[3] == '8') {
            return store(kind, "gif", "image/gif", d);
        }
        if (d.length > 12 && new String(d, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")
                && new String(d, 8, 4, StandardCharsets.ISO_8859_1).equals("WEBP")) {
            return store(kind, "webp", "image/webp", d);
        }
        throw new Fail(400, "image is not a JPEG, PNG, GIF or WebP picture");
    }

    private String store(String kind, String extension, String type, byte[] data) {
        String path = "/media/" + kind + "/" + nextId(kind) + "." + extension;
        media.put(path, new Media(type, data));
        return path;
    }

    private JsonObject image(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("image_url", base + path);
        return o;
    }

    // ---------------------------------------------------------------- lookups

    private Profile profile(int id) {
        Profile p = profiles.get(id);
        if (p == null) throw new Fail(404, "no such profile");
        return p;
    }

    private Look look(int id) {
        Look l = looks.get(id);
        if (l == null) throw new Fail(404, "no such look");
        return l;
    }

    private Seg segment(Look l, int id) {
        Seg s = segments.get(id);
        if (s == null || s.lookId != l.id) throw new Fail(404, "no such segment in this look");
        return s;
    }

    private JsonObject good(int id) {
        JsonObject g = catalogue.get(id);
        if (g == null) throw new Fail(404, "no such good");
        return g;
    }

    /** Ids count from 1 for each kind of record. */
    private int nextId(String kind) {
        return lastIds.merge(kind, 1, Integer::sum);
    }

    private static Mark find(List<Mark> marks, int profileId, int target) {
        for (Mark m : marks) if (m.profileId == profileId && m.target == target) return m;
        return null;
    }

    /** Looks and marks are kept in the order they were made, so the newest is the last. */
    private static <T> List<T> newestFirst(Collection<T> items) {
        List<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    // ---------------------------------------------------------------- request bodies

    private JsonObject json(String type, byte[] body) {
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("application/json")) {
            throw new Fail(400, "expected a JSON body");
        }
        try {
            return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "body is not a JSON object");
        }
    }

    private static Map<String, String> form(String type, byte[] body) {
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            throw new Fail(400, "expected a form body");
        }
        return urlDecoded(new String(body, StandardCharsets.ISO_8859_1));
    }

    private static Map<String, String> urlDecoded(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Fail(400, "malformed form encoding");
        }
        return map;
    }

    /** multipart/form-data: each part's bytes by the part's name. */
    private static Map<String, byte[]> multipart(String type, byte[] body) {
        String boundary = type == null ? null : param(type, "boundary");
        if (boundary == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            throw new Fail(400, "expected a multipart/form-data body");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) throw new Fail(400, "multipart body has no boundary");
        while (true) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return parts;
            if (pos + 1 >= body.length || body[pos] != '\r' || body[pos + 1] != '\n') break;
            int headersEnd = indexOf(body, blank, pos + 2);
            if (headersEnd < 0) break;
            int end = indexOf(body, next, headersEnd + 4);
            if (end < 0) break;
            String name = null;
            for (String line : new String(body, pos + 2, headersEnd - pos - 2, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("content-disposition")) {
                    name = param(line.substring(colon + 1), "name");
                }
            }
            if (name != null) parts.put(name, Arrays.copyOfRange(body, headersEnd + 4, end));
            pos = end + 2;
        }
        throw new Fail(400, "malformed multipart body");
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] data = parts.get(name);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    private static String param(String header, String name) {
        Matcher m = PARAM.matcher(header);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(name)) return m.group(3) != null ? m.group(3) : m.group(2);
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- values and replies

    private static int integer(String value, String name) {
        if (value == null) throw new Fail(400, name + " is required");
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, name + " must be a whole number");
        }
    }

    private static boolean bool(String value, String name) {
        if ("true".equalsIgnoreCase(value.trim())) return true;
        if ("false".equalsIgnoreCase(value.trim())) return false;
        throw new Fail(400, name + " must be true or false");
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static String nonEmpty(String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    private static String escape(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 200 with {key: value}, or {} when key is null. */
    private Reply ok(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        if (key != null) o.add(key, value);
        return ok(o);
    }

    private Reply ok(JsonObject o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.add("detail", new JsonPrimitive(message == null ? "" : message));
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }
}
