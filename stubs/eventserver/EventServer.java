/*
 * Stand-in for the app's outside event server: a small working replacement, written from the app's
 * own callers, that serves the XML feeds (feed.aspx), the dynamic floor-map
 * JSON (floormap.aspx), the SOAP web service (service.asmx), files under write/, photo upload and
 * gallery, survey and voting pages and a geocoding stand-in, all computed from the seed data in
 * data.xml plus what clients changed since start. JDK only; listens on 127.0.0.1 only.
 * Run: java -cp <classes>:stubs eventserver.EventServer [port]
 */
package eventserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import eventserver.Store.Delta;
import eventserver.Store.Rec;

public final class EventServer {

    // Feed fields, in the order they are written (names as the app's XML handlers match them).
    private static final String[] EVENT = {"EventID", "EventName", "Description", "ClientID", "EventLogo", "VenueDescription",
        "VenueGeoLocation", "Direction", "StartDate", "EndDate", "BannerEnabled", "MoreMenu", "TimeZoneDateFormat"};
    private static final String[] SESSION = {"InstanceId", "Title", "Type", "ParentID", "Location", "StartTime", "EndTime",
        "ConferenceDetails", "Speakers", "Attendee", "StartDate", "EndDate", "QAEnabled", "HasChild", "VotingEnabled",
        "RatingEnabled", "UserRoles", "CheckInEnabled"};
    private static final String[] HIGHLIGHT = {"Instanceid", "Title", "Description", "Date", "Time"};
    private static final String[] DELEGATE = {"InstanceId", "UserName", "Company", "Designation", "Email", "Phone", "Profile",
        "UserImage", "Attending", "IsMessageDisabled", "IsEmailDisabled", "IsPhoneNoDisabled", "SocialLinks"};
    private static final String[] FLOOR = {"InstanceID", "FloorName", "FloorPath"};
    private static final String[] EXHIBITOR = {"InstanceId", "ExhibitorName", "ExhibitorType", "City", "ContactNo", "Logo",
        "Details", "BoothNo", "Address", "EmailID", "FaxNo", "Website", "Facebook", "Twitter", "LinkedIn", "Region",
        "KeyServices", "AreaOfSpecialization"};
    private static final String[] REP = {"ID", "Name", "Designation", "ContactNo", "Email", "ImagePath", "Profile"};
    private static final String[] POST = {"InstanceId", "CommentCount", "OwnerId", "Topic", "Comment", "Owner", "Description",
        "OwnerImagePath", "OwnerType", "DateTime"};
    private static final String[] SPONSOR = {"Instanceid", "Sponsorname", "Sponsortype", "Website", "SponsorlogoURL", "DataOrderIndex"};
    private static final String[] BANNER = {"BannerID", "Language", "Interval", "BannerImagePath", "BannerURL"};
    private static final String[] ORGANIZER = {"OrganizerId", "OrganizerName", "Website", "Email", "organizerLogoImageUrl",
        "Address", "Country", "Description"};
    private static final String[] PRODUCT = {"InstanceId", "ProductName", "ProductCode", "Price", "ProductImage", "Vendor",
        "MfgRepName", "MfgRepAgentName", "MfgMerchandiseMgrName", "FeaturesBenefits", "NTEItemNo", "ProductRegistrationDate", "IsNew"};
    /** entid -> record kind in data.xml and its feed fields (the first is the id), for the sections of event children. */
    private static final Map<Integer, String> KIND = new TreeMap<>();
    private static final Map<Integer, String[]> NAMES = new TreeMap<>();
    static {
        Object[][] t = {{2, "Session", SESSION}, {4, "Highlight", HIGHLIGHT}, {6, "FloorMap", FLOOR}, {7, "Exhibitor", EXHIBITOR},
            {8, "Post", POST}, {10, "Sponsor", SPONSOR}, {13, "Banner", BANNER},
            {15, "Organizer", ORGANIZER}, {16, "Product", PRODUCT}};
        for (Object[] r : t) { KIND.put((Integer) r[0], (String) r[1]); NAMES.put((Integer) r[0], (String[]) r[2]); }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Soap soap;

    private EventServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http; this.pool = pool; this.store = store; this.soap = new Soap(this, store);
    }

    /** Starts a server with fresh state from data.xml on 127.0.0.1:port (0 = any free port). */
    public static EventServer start(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        Store store = Store.load();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "event-server"); t.setDaemon(true); return t; });
        EventServer s = new EventServer(http, pool, store);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        EventServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Event server on " + s.baseUrl());
    }

    /** Attendee rows are every user: a user change is a change of every event's attendee section. */
    void usersChanged() { for (Rec e : store.events) store.changed("5:" + e.get("EventID")); }

    // ---- HTTP plumbing ----

    private static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        Reply(int status, String type, String body) { this(status, type, body.getBytes(StandardCharsets.UTF_8)); }
    }

    private void handle(HttpExchange x) throws IOException {
        Reply r;
        try {
            byte[] body = x.getRequestBody().readAllBytes();
            String ctype = x.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> q = params(x.getRequestURI().getRawQuery());
            if (ctype != null && ctype.toLowerCase().startsWith("application/x-www-form-urlencoded"))
                q.putAll(params(new String(body, StandardCharsets.UTF_8)));
            synchronized (store) { r = route(x.getRequestURI().getPath(), x.getRequestMethod(), q, body, ctype); }
        } catch (RuntimeException e) {
            r = new Reply(500, "text/plain; charset=utf-8", "Server error: " + e);
        }
        x.getResponseHeaders().set("Content-Type", r.type);
        x.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = x.getResponseBody()) { out.write(r.body); }
        x.close();
    }

    private Reply route(String path, String method, Map<String, String> q, byte[] body, String ctype) {
        boolean post = method.equals("POST");
        switch (path) {
            case "/feed.aspx": return feed(q);
            case "/floormap.aspx": return floorMap(q);
            case "/service.asmx": {
                if (!post) return new Reply(405, "text/plain", "POST a SOAP 1.1 envelope here.");
                Object[] res = soap.handle(body);
                return new Reply((Integer) res[0], "text/xml; charset=utf-8", (String) res[1]);
            }
            case "/upload.aspx": return upload(body, ctype);
            case "/gallery.aspx": return gallery(q);
            case "/survey.aspx": return post ? surveyPost(q) : surveyForm(q);
            case "/votingquestion.aspx": return vote(q, post);
            case "/geocode.aspx": return geocode(q);
            default:
                if (path.startsWith("/write/")) {
                    byte[] b = fileBytes(path.substring(1));
                    if (b.length > 0) return new Reply(200, contentType(path), b);
                }
                return new Reply(404, "text/plain", "Not found: " + path);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private static String arg(Map<String, String> q, String k) { String v = q.get(k); return v == null ? "" : v.trim(); }

    /** XML/HTML text escape. */
    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- XML feeds (feed.aspx) ----

    /** One text element; markup goes into CDATA so SAX delivers it as one chunk. */
    private static void el(StringBuilder sb, String name, String v) {
        sb.append('<').append(name).append('>');
        if (v.matches("(?s).*[<>&].*")) sb.append("<![CDATA[").append(v.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
        else sb.append(v);
        sb.append("</").append(name).append('>');
    }

    private static void fields(StringBuilder sb, Map<String, String> row, String[] names) {
        for (String n : names) el(sb, n, row.containsKey(n) ? row.get(n) : "");
    }

    private static void instances(StringBuilder sb, List<Rec> recs, String[] names) {
        for (Rec r : recs) { sb.append("<Instance>"); fields(sb, r.fields, names); sb.append("</Instance>"); }
    }

    private static void layout(StringBuilder sb, List<Rec> types, Set<String> used, String[] names) {
        sb.append("<Layout>");
        for (Rec t : types) if (used.contains(t.get("ID"))) { sb.append("<Child>"); fields(sb, t.fields, names); sb.append("</Child>"); }
        sb.append("</Layout>");
    }

    private Reply feed(Map<String, String> q) {
        int entid = Store.num(arg(q, "entid"));
        String evid = arg(q, "evid"), pid = arg(q, "pid").isEmpty() ? "0" : arg(q, "pid");
        if (entid != 1 && entid != 5 && !KIND.containsKey(entid)) return new Reply(404, "text/plain", "Unknown entid " + entid);
        Rec e = store.event(evid);
        Delta d = store.delta(entid == 1 ? "1:" : entid + ":" + evid, arg(q, "upd"), entid == 1);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Data>");
        el(sb, "LastUpdatedDate", Store.stamp(d.stamp));
        if (d.sendRows && (e != null || entid == 1)) {
            switch (entid) {
                case 1: events(sb, pid); break;
                case 2: sessions(sb, e); break;
                case 5: delegates(sb); break;
                case 7: exhibitors(sb, e); break;
                case 8: posts(sb, e, pid); break;
                case 10: {
                    Set<String> used = new LinkedHashSet<>();
                    for (Rec s : e.kids("Sponsor")) used.add(s.get("Sponsortype"));
                    layout(sb, e.kids("SponsorType"), used, new String[] {"ID", "TabText", "DisplayOrder"});
                    instances(sb, e.kids("Sponsor"), SPONSOR);
                    break;
                }
                case 16: {
                    for (Rec p : e.kids("Product")) {
                        Map<String, String> row = new LinkedHashMap<>(p.fields);
                        row.put("FeaturesBenefits", p.get("FeaturesBenefits").replace("{base}", baseUrl()));
                        sb.append("<Instance>"); fields(sb, row, PRODUCT); sb.append("</Instance>");
                    }
                    break;
                }
                default: instances(sb, e.kids(KIND.get(entid)), NAMES.get(entid));
            }
        }
        sb.append("</Data>");
        return new Reply(200, "text/xml; charset=utf-8", sb.toString());
    }

    /** entid=1: no Organizers element; an event's organizers come with its entid=15 feed. */
    private void events(StringBuilder sb, String pid) {
        for (Rec e : store.events) {
            if (!(e.get("ParentID").isEmpty() ? "0" : e.get("ParentID")).equals(pid)) continue;
            sb.append("<Instance>");
            fields(sb, e.fields, EVENT);
            sb.append("<ContactInfo>"); fields(sb, e.fields, new String[] {"Website", "Phone", "Email"}); sb.append("</ContactInfo>");
            sb.append("<SocialLinks>"); fields(sb, e.fields, new String[] {"Facebook", "Twitter", "LinkedIn"}); sb.append("</SocialLinks>");
            sb.append("<Branding>"); fields(sb, e.fields, new String[] {"TopBar", "HeaderBar", "Font"}); sb.append("</Branding>");
            sb.append("</Instance>");
        }
    }

    private void sessions(StringBuilder sb, Rec e) {
        for (Rec s : e.kids("Session")) {
            Map<String, String> row = new LinkedHashMap<>(s.fields);
            String id = s.get("InstanceId");
            row.put("HasChild", e.kid("Session", "ParentID", id) != null ? "true" : "false");
            List<String> att = new ArrayList<>();
            for (Rec it : e.kids("Itinerary"))
                if (Arrays.asList(it.get("Sessions").split(",")).contains(id)) att.add(it.get("UserID"));
            row.put("Attendee", String.join(",", att));
            sb.append("<Instance>"); fields(sb, row, SESSION); sb.append("</Instance>");
        }
    }

    private void delegates(StringBuilder sb) {
        for (Rec u : store.users) {
            Map<String, String> row = new LinkedHashMap<>(u.fields);
            row.put("InstanceId", u.get("UserID"));
            row.put("UserName", Store.fullName(u));
            row.put("Email", u.get("LoginUserID"));
            row.put("Phone", u.get("ContactNo"));
            row.put("Attending", "true");
            row.put("IsMessageDisabled", u.is("IsMessagingDisabled") ? "true" : "false");
            sb.append("<Instance>"); fields(sb, row, DELEGATE); sb.append("</Instance>");
        }
    }

    private void exhibitors(StringBuilder sb, Rec e) {
        Set<String> used = new LinkedHashSet<>();
        for (Rec x : e.kids("Exhibitor")) for (String t : x.get("ExhibitorType").split(",")) used.add(t.trim());
        layout(sb, e.kids("ExhibitorType"), used, new String[] {"ID", "TabText"});
        for (Rec x : e.kids("Exhibitor")) {
            sb.append("<Instance>");
            fields(sb, x.fields, EXHIBITOR);
            sb.append("<Representatives>");
            for (Rec r : x.kids("Representative")) { sb.append("<Representative>"); fields(sb, r.fields, REP); sb.append("</Representative>"); }
            sb.append("</Representatives></Instance>");
        }
    }

    /** entid=8: pid 0 = topics, pid = a post id = that post's comments. */
    private void posts(StringBuilder sb, Rec e, String pid) {
        for (Rec p : e.kids("Post")) {
            if (!p.get("ParentID").equals(pid)) continue;
            Map<String, String> row = new LinkedHashMap<>(p.fields);
            int comments = 0;
            for (Rec c : e.kids("Post")) if (c.get("ParentID").equals(p.get("InstanceId"))) comments++;
            Rec u = store.user(p.get("OwnerId"));
            row.put("CommentCount", String.valueOf(comments));
            row.put("Comment", pid.equals("0") ? "" : p.get("Description"));
            row.put("Owner", u == null ? "" : Store.fullName(u));
            row.put("OwnerImagePath", u == null ? "" : u.get("UserImage"));
            row.put("OwnerType", "Attendee");
            sb.append("<Instance>"); fields(sb, row, POST); sb.append("</Instance>");
        }
    }

    // ---- dynamic floor map JSON (floormap.aspx) ----

    private Reply floorMap(Map<String, String> q) {
        String evid = arg(q, "evid");
        Rec e = store.event(evid);
        Delta d = store.delta("fm:" + evid, arg(q, "upd"), false);
        List<String> maps = new ArrayList<>(), booths = new ArrayList<>(), mappings = new ArrayList<>();
        if (d.sendRows && e != null) {
            for (Rec m : e.kids("DFloorMap")) {
                String fid = m.get("FloorMapID");
                maps.add(json("FloorMapID", fid, "EventID", evid, "FloorMapName", m.get("FloorMapName"), "ImageFilePath",
                    m.get("ImageFilePath"), "TotalHeight", m.get("TotalHeight"), "TotalWidth", m.get("TotalWidth")));
                for (Rec b : m.kids("Booth")) {
                    int l = Store.num(b.get("Left")), t = Store.num(b.get("Top")), r = Store.num(b.get("Right")), bo = Store.num(b.get("Bottom"));
                    booths.add(json("FloorMapID", fid, "RoomID", b.get("RoomID"), "RoomName", b.get("RoomName"), "RoomDescription",
                        b.get("RoomDescription"), "Left", "" + l, "Top", "" + t, "Right", "" + r, "Bottom", "" + bo,
                        "Height", "" + (bo - t), "Width", "" + (r - l)));
                    if (!b.get("ExhibitorID").isEmpty())
                        mappings.add(json("MapID", b.get("RoomID"), "FloormapID", fid, "RoomID", b.get("RoomID"), "ExhibitorID", b.get("ExhibitorID")));
                }
            }
        }
        String body = "{\"Floormaps\":[" + String.join(",", maps) + "],\"Booths\":[" + String.join(",", booths)
            + "],\"Mappings\":[" + String.join(",", mappings) + "],\"LastUpdatedDate\":" + jstr(Store.stamp(d.stamp)) + "}";
        return new Reply(200, "application/json", body.getBytes(StandardCharsets.US_ASCII));
    }

    private static String json(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i + 1 < kv.length; i += 2) sb.append(i == 0 ? "" : ",").append(jstr(kv[i])).append(':').append(jstr(kv[i + 1]));
        return sb.append('}').toString();
    }

    /** A JSON string in pure ASCII: control and non-ASCII characters are written as escapes. */
    private static String jstr(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    // ---- files under write/ ----

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
            : "application/octet-stream";
    }

    /** The bytes of a write/... path: stored (uploads, user images) or made for a path the data names; empty if none. */
    byte[] fileBytes(String path) {
        byte[] stored = store.files.get(path);
        if (stored != null) return stored;
        Rec r = store.referrer(path);
        String p = path.toLowerCase();
        if (r == null || path.isEmpty()) return new byte[0];
        if (!p.endsWith(".png") && !p.endsWith(".jpg")) return new byte[0];
        if (r.kind.equals("DFloorMap") && path.equals(r.get("ImageFilePath"))) {
            List<int[]> booths = new ArrayList<>();
            for (Rec b : r.kids("Booth"))
                booths.add(new int[] {Store.num(b.get("Left")), Store.num(b.get("Top")), Store.num(b.get("Right")), Store.num(b.get("Bottom"))});
            return Media.floor(Math.max(1, Store.num(r.get("TotalWidth"))), Math.max(1, Store.num(r.get("TotalHeight"))), booths);
        }
        if (r.kind.equals("FloorMap"))
            return Media.floor(Math.max(1, Store.num(r.get("Width"))), Math.max(1, Store.num(r.get("Height"))), new ArrayList<>());
        return r.kind.equals("Banner") ? Media.placeholder(path, 480, 120) : Media.placeholder(path, 160, 160);
    }

    // ---- photo upload and gallery ----

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** Parses multipart/form-data: part name -> {file name or null, content bytes}. */
    private static Map<String, Object[]> multipart(byte[] body, String ctype) {
        Map<String, Object[]> parts = new LinkedHashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype == null ? "" : ctype);
        if (!bm.find()) return parts;
        String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + bm.group(1);
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = pos + delim.length(), next = s.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = s.substring(start, next);
            int h = part.indexOf("\r\n\r\n");
            if (h >= 0) {
                String headers = part.substring(0, h);
                for (String line : headers.split("\r\n")) {
                    if (!line.toLowerCase().startsWith("content-disposition:")) continue;
                    Matcher n = NAME.matcher(line.substring(20)), f = FILENAME.matcher(line);
                    if (n.find()) parts.put(n.group(1), new Object[] {f.find() ? f.group(1) : null,
                        part.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1)});
                }
            }
            pos = next + 2;
        }
        return parts;
    }

    private Reply upload(byte[] body, String ctype) {
        Map<String, Object[]> parts = multipart(body, ctype);
        Object[] file = parts.get("uploadedFile");
        String evid = parts.containsKey("EventID") ? new String((byte[]) parts.get("EventID")[1], StandardCharsets.UTF_8).trim() : "";
        String name = parts.containsKey("FileName") ? new String((byte[]) parts.get("FileName")[1], StandardCharsets.UTF_8).trim() : "";
        if (file == null || ((byte[]) file[1]).length == 0) return new Reply(400, "text/plain", "Upload failed: no file in part uploadedFile.");
        if (store.event(evid) == null) return new Reply(400, "text/plain", "Upload failed: unknown EventID '" + evid + "'.");
        if (name.isEmpty() && file[0] != null) name = (String) file[0];
        name = name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.startsWith(".")) name = "photo" + System.currentTimeMillis() + ".png";
        store.files.put("write/gallery/" + evid + "/" + name, (byte[]) file[1]);
        List<String> list = store.gallery.computeIfAbsent(evid, k -> new ArrayList<>());
        if (!list.contains(name)) list.add(name);
        return new Reply(200, "text/plain", "Image uploaded successfully.");
    }

    private static Reply page(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title></head><body><h2>"
            + esc(title) + "</h2>" + body + "</body></html>");
    }

    private Reply gallery(Map<String, String> q) {
        String evid = arg(q, "EventID");
        Rec e = store.event(evid);
        if (e == null) return page("Photo gallery", "<p>Unknown event.</p>");
        List<String> names = store.gallery.getOrDefault(evid, new ArrayList<>());
        StringBuilder sb = new StringBuilder();
        if (names.isEmpty()) sb.append("<p>No photos have been uploaded for this event yet.</p>");
        for (String n : names)
            sb.append("<p><img src=\"write/gallery/").append(esc(evid)).append('/').append(esc(n))
              .append("\" alt=\"").append(esc(n)).append("\" style=\"max-width:100%\"></p>");
        return page("Photos of " + e.get("EventName"), sb.toString());
    }

    // ---- survey and voting pages ----

    private Reply surveyForm(Map<String, String> q) {
        String evid = arg(q, "EventID"), uid = arg(q, "UserID");
        Rec e = store.event(evid);
        if (e == null) return page("Survey", "<p>Unknown event.</p>");
        if (e.kids("SurveyQuestion").isEmpty()) return page("Survey", "<p>This event has no survey.</p>");
        Map<String, String> old = store.surveys.getOrDefault(evid + "|" + uid, new LinkedHashMap<>());
        StringBuilder sb = new StringBuilder("<form method=\"post\" action=\"survey.aspx\">")
            .append("<input type=\"hidden\" name=\"EventID\" value=\"").append(esc(evid)).append("\">")
            .append("<input type=\"hidden\" name=\"UserID\" value=\"").append(esc(uid)).append("\">");
        if (!old.isEmpty()) sb.append("<p>You have answered already; sending again replaces your answers.</p>");
        for (Rec sq : e.kids("SurveyQuestion")) {
            String name = "q" + sq.get("QuestionID");
            sb.append("<p><b>").append(esc(sq.get("Text"))).append("</b><br>");
            if (sq.get("Options").isEmpty())
                sb.append("<textarea name=\"").append(name).append("\" rows=\"3\" cols=\"30\">").append(esc(old.getOrDefault(name, ""))).append("</textarea>");
            else for (String o : sq.get("Options").split("\\|"))
                sb.append("<label><input type=\"radio\" name=\"").append(name).append("\" value=\"").append(esc(o)).append('"')
                  .append(o.equals(old.get(name)) ? " checked" : "").append("> ").append(esc(o)).append("</label><br>");
            sb.append("</p>");
        }
        sb.append("<input type=\"submit\" value=\"Send\"></form>");
        return page("Survey: " + e.get("EventName"), sb.toString());
    }

    private Reply surveyPost(Map<String, String> q) {
        String evid = arg(q, "EventID"), uid = arg(q, "UserID");
        Rec e = store.event(evid), u = store.user(uid);
        if (e == null) return page("Survey", "<p>Unknown event.</p>");
        if (u == null) return page("Survey", "<p>Please sign in to take the survey.</p>");
        Map<String, String> answers = new LinkedHashMap<>();
        for (Rec sq : e.kids("SurveyQuestion")) {
            String a = arg(q, "q" + sq.get("QuestionID"));
            if (!a.isEmpty()) answers.put("q" + sq.get("QuestionID"), a);
        }
        store.surveys.put(evid + "|" + uid, answers);
        return page("Thank you", "<p>Thank you, " + esc(Store.fullName(u)) + ". We recorded " + answers.size() + " of "
            + e.kids("SurveyQuestion").size() + " answers for " + esc(e.get("EventName")) + ".</p>");
    }

    private Reply vote(Map<String, String> q, boolean post) {
        String evid = arg(q, "evid"), uid = arg(q, "uid"), sid = arg(q, "sid");
        Rec e = store.event(evid);
        Rec s = e == null ? null : e.kid("Session", "InstanceId", sid);
        Rec vq = e == null ? null : e.kid("VotingQuestion", "SessionID", sid);
        if (s == null) return page("Vote", "<p>Unknown session.</p>");
        if (!s.is("VotingEnabled") || vq == null) return page("Vote", "<p>Voting is not open for " + esc(s.get("Title")) + ".</p>");
        String[] options = vq.get("Options").split("\\|");
        String key = evid + "|" + vq.get("QuestionID") + "|";
        String note = "";
        if (post) {
            int choice = Store.num(arg(q, "option"));
            if (store.user(uid) == null) note = "Please sign in to vote.";
            else if (store.votes.containsKey(key + uid)) note = "You have already voted; your first vote counts.";
            else if (arg(q, "option").isEmpty() || choice < 0 || choice >= options.length) note = "Please pick one answer.";
            else { store.votes.put(key + uid, String.valueOf(choice)); note = "Thank you, your vote was counted."; }
        }
        StringBuilder sb = new StringBuilder("<p><b>").append(esc(vq.get("Text"))).append("</b></p>");
        if (post || store.votes.containsKey(key + uid)) {
            int[] tally = new int[options.length];
            int total = 0;
            for (Map.Entry<String, String> v : store.votes.entrySet())
                if (v.getKey().startsWith(key)) { tally[Store.num(v.getValue())]++; total++; }
            if (!note.isEmpty()) sb.append("<p>").append(esc(note)).append("</p>");
            sb.append("<table>");
            for (int i = 0; i < options.length; i++)
                sb.append("<tr><td>").append(esc(options[i])).append("</td><td>").append(tally[i]).append(tally[i] == 1 ? " vote" : " votes").append("</td></tr>");
            sb.append("</table><p>").append(total).append(" vote(s) in all.</p>");
        } else {
            sb.append("<form method=\"post\" action=\"votingquestion.aspx?evid=").append(esc(evid)).append("&amp;uid=").append(esc(uid))
              .append("&amp;sid=").append(esc(sid)).append("&amp;langid=1\">");
            for (int i = 0; i < options.length; i++)
                sb.append("<label><input type=\"radio\" name=\"option\" value=\"").append(i).append("\"> ").append(esc(options[i])).append("</label><br>");
            sb.append("<input type=\"submit\" value=\"Vote\"></form>");
        }
        return page("Vote: " + s.get("Title"), sb.toString());
    }

    // ---- geocoding stand-in ----

    private static String norm(String s) { return s.toLowerCase().replaceAll("[^a-z0-9]+", " ").trim(); }

    /** Looks the address up among the data's addresses that carry a "lat,lng" (exhibitors, users, event venues). */
    private Reply geocode(Map<String, String> q) {
        String a = norm(arg(q, "address"));
        List<Rec> all = new ArrayList<>(store.users);
        for (Rec e : store.events) { all.add(e); all.addAll(e.kids("Exhibitor")); }
        String hit = null;
        for (Rec r : all) {
            String addr = norm(r.get("Address")), geo = r.kind.equals("Event") ? r.get("VenueGeoLocation") : r.get("GeoLocation");
            if (a.isEmpty() || addr.isEmpty() || !geo.matches("\\s*-?[0-9.]+\\s*,\\s*-?[0-9.]+\\s*")) continue;
            if (a.equals(addr) || a.startsWith(addr + " ") || addr.startsWith(a + " ")) { hit = geo; break; }
        }
        String body = hit == null ? "{\"results\":[],\"status\":\"ZERO_RESULTS\"}"
            : "{\"results\":[{\"geometry\":{\"location\":{\"lat\":" + hit.split(",")[0].trim() + ",\"lng\":" + hit.split(",")[1].trim()
              + "}}}],\"status\":\"OK\"}";
        return new Reply(200, "application/json", body);
    }
}
