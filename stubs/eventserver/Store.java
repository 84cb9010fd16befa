package eventserver;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** The server's data: the seed records of data.xml plus everything the clients changed since start. */
final class Store {

    /** One record: its fields (in file order) and its child records. */
    static final class Rec {
        final String kind;
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Rec> kids = new ArrayList<>();

        Rec(String kind) { this.kind = kind; }

        String get(String k) { String v = fields.get(k); return v == null ? "" : v; }

        boolean is(String k) { return "true".equalsIgnoreCase(get(k)); }

        List<Rec> kids(String kind) {
            List<Rec> out = new ArrayList<>();
            for (Rec r : kids) if (r.kind.equals(kind)) out.add(r);
            return out;
        }

        Rec kid(String kind, String field, String value) {
            for (Rec r : kids) if (r.kind.equals(kind) && r.get(field).equals(value)) return r;
            return null;
        }
    }

    /** What a feed must send for a given upd stamp. */
    static final class Delta {
        boolean sendRows;      // send all current rows
        long stamp;            // seconds, for LastUpdatedDate
    }

    static final String DEFAULT_STAMP = "Mar-19-2010-12:15:20PM";

    final List<Rec> users = new ArrayList<>();
    final List<Rec> events = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();           // uploads and user images, by path
    final Map<String, List<String>> gallery = new HashMap<>();   // EventID -> uploaded file names
    final Map<String, Rec> devices = new LinkedHashMap<>();      // DeviceID -> device
    final List<Rec> messages = new ArrayList<>();
    final List<Rec> questions = new ArrayList<>();
    final List<Rec> ratings = new ArrayList<>();
    final List<String> outbox = new ArrayList<>();               // password reminders that a real server would mail
    final Map<String, String> votes = new LinkedHashMap<>();     // "evid|qid|uid" -> option index
    final Map<String, Map<String, String>> surveys = new HashMap<>(); // "evid|uid" -> question id -> answer
    private final Map<String, Long> log = new HashMap<>();        // section -> time of its last change
    private final long startSec = System.currentTimeMillis() / 1000;
    int nextUser = 1000, nextPost = 1, nextMessage = 1, imageVersion = 1;

    static Store load() throws IOException {
        Store s = new Store();
        try (InputStream in = Store.class.getResourceAsStream("/eventserver/data.xml")) {
            if (in == null) throw new IOException("/eventserver/data.xml is not on the classpath");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setCoalescing(true);
            Element root = dbf.newDocumentBuilder().parse(in).getDocumentElement();
            for (Rec r : toRec(root).kids) {
                if (r.kind.equals("User")) s.users.add(r);
                else if (r.kind.equals("Event")) s.events.add(r);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot read data.xml: " + e, e);
        }
        for (Rec u : s.users) s.nextUser = Math.max(s.nextUser, num(u.get("UserID")) + 1);
        for (Rec e : s.events)
            for (Rec p : e.kids("Post")) s.nextPost = Math.max(s.nextPost, num(p.get("InstanceId")) + 1);
        return s;
    }

    private static Rec toRec(Element e) {
        Rec r = new Rec(e.getTagName());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element c = (Element) n;
            boolean record = false;
            for (Node m = c.getFirstChild(); m != null; m = m.getNextSibling()) record |= m instanceof Element;
            if (record) r.kids.add(toRec(c));
            else r.fields.put(c.getTagName(), c.getTextContent().trim().replaceAll("\\s*\n\\s*", " "));
        }
        return r;
    }

    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    // ---- look-ups ----

    Rec event(String id) {
        for (Rec e : events) if (e.get("EventID").equals(id)) return e;
        return null;
    }

    Rec user(String id) {
        if (id == null || id.isEmpty() || id.equals("0")) return null;
        for (Rec u : users) if (u.get("UserID").equals(id)) return u;
        return null;
    }

    Rec userByEmail(String mail) {
        if (mail == null || mail.trim().isEmpty()) return null;
        for (Rec u : users) if (u.get("LoginUserID").equalsIgnoreCase(mail.trim())) return u;
        return null;
    }

    Rec session(String id) {
        for (Rec e : events) { Rec s = e.kid("Session", "InstanceId", id); if (s != null) return s; }
        return null;
    }

    static String fullName(Rec u) { return (u.get("FirstName") + " " + u.get("LastName")).trim(); }

    /** Session ids in the user's itinerary for the event (seeded; no client call writes it). */
    List<String> itinerary(String evid, String uid) {
        List<String> out = new ArrayList<>();
        Rec e = event(evid);
        if (e == null) return out;
        for (Rec it : e.kids("Itinerary"))
            if (it.get("UserID").equals(uid))
                for (String s : it.get("Sessions").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** The record that names this write/... path in one of its fields (null if none). */
    Rec referrer(String path) {
        for (Rec u : users) { Rec r = referrer(u, path); if (r != null) return r; }
        for (Rec e : events) { Rec r = referrer(e, path); if (r != null) return r; }
        return null;
    }

    private static Rec referrer(Rec r, String path) {
        for (String v : r.fields.values()) if (v.equals(path) || v.contains("{base}" + path)) return r;
        for (Rec k : r.kids) { Rec x = referrer(k, path); if (x != null) return x; }
        return null;
    }

    // ---- delta protocol: the time of each (section, event)'s last change ----

    private long last(String key) { return log.getOrDefault(key, startSec); }

    void changed(String key) { log.put(key, Math.max(System.currentTimeMillis() / 1000, last(key) + 1)); }

    /** What to send to a client holding stamp upd: all rows with no usable stamp (or full) or after a later change; else nothing. */
    Delta delta(String key, String upd, boolean full) {
        Delta d = new Delta();
        Long u = full ? null : parseStamp(upd);
        d.stamp = last(key);
        d.sendRows = u == null || d.stamp > u;
        if (!d.sendRows) d.stamp = u;
        return d;
    }

    static Long parseStamp(String s) {
        if (s == null || s.trim().isEmpty() || s.trim().equalsIgnoreCase("null") || s.trim().equals(DEFAULT_STAMP)) return null;
        SimpleDateFormat f = new SimpleDateFormat("MMM-dd-yyyy-hh:mm:ssa", Locale.ENGLISH);
        f.setLenient(false);
        try { return f.parse(s.trim()).getTime() / 1000; } catch (ParseException e) { return null; }
    }

    static String stamp(long sec) {
        return new SimpleDateFormat("MMM-dd-yyyy-hh:mm:ssa", Locale.ENGLISH).format(new Date(sec * 1000));
    }

    static String now() {
        return new SimpleDateFormat("dd MMM yyyy hh:mma", Locale.ENGLISH).format(new Date());
    }
}
