/*
 * Parses a SOAP 1.1 request body with a namespace-aware DOM parser that refuses DOCTYPE
 * declarations, takes the first element inside Body as the operation and the trimmed text of its
 * child elements as parameters keyed by local name, and dispatches on the operation name to a
 * handler that reads and updates the shared Store records and counters. Each handler returns an
 * ordered map, which write serialises recursively into an OpResponse/OpResult envelope sent with
 * status 200, while an unparsable request or an unknown operation gives a soap:Client fault with
 * status 500. MessagePosting goes to the direct-message handler when a ReceiverID parameter is
 * present and to the session-question handler otherwise.
 */
package eventserver;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import eventserver.Store.Rec;

/**
 * The SOAP 1.1 web service (service.asmx). The operation is the first element inside Body; its child
 * elements are the parameters (by local name). The reply is METHODResponse/METHODResult holding one
 * element per result field; a nested Map is a nested element, an Items value repeated elements.
 */
final class Soap {

    static final String NS = "http://tempuri.org/";

    /** A list result: each row becomes one element named name. */
    static final class Items {
        final String name; final List<Map<String, Object>> rows = new ArrayList<>();
        Items(String name) { this.name = name; }
    }

    private final EventServer server;
    private final Store store;

    Soap(EventServer server, Store store) { this.server = server; this.store = store; }

    /** Returns {status, xml}. */
    Object[] handle(byte[] body) {
        String op;
        Map<String, String> p = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element env = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
            Element call = first(first(env, "Body"), null);
            if (call == null) return fault("soap:Client", "No operation in the SOAP Body");
            op = call.getLocalName();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element) p.put(((Element) n).getLocalName(), n.getTextContent().trim());
        } catch (Exception e) {
            return fault("soap:Client", "Bad SOAP request: " + e.getMessage());
        }
        Map<String, Object> r;
        switch (op) {
            case "UserLogin": r = login(p); break;
            case "UserRegistration": r = register(p); break;
            case "ForgotPass": r = forgotPass(p); break;
            case "UpdateUserProfile": r = updateProfile(p); break;
            case "AddEditDeviceInfo": r = deviceInfo(p); break;
            case "GetMyItineraryList": r = itinerary(p); break;
            case "ListMessage": r = listMessage(p); break;
            case "SessionRating": r = rating(p); break;
            case "MessagePosting": r = p.containsKey("ReceiverID") ? message(p) : question(p); break;
            case "BlogPosting": r = blog(p); break;
            default: return fault("soap:Client", "Unknown operation " + op);
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
            .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
            .append('<').append(op).append("Response xmlns=\"").append(NS).append("\"><").append(op).append("Result>");
        write(sb, r);
        sb.append("</").append(op).append("Result></").append(op).append("Response></soap:Body></soap:Envelope>");
        return new Object[] {200, sb.toString()};
    }

    private static Element first(Element parent, String local) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (local == null || local.equals(n.getLocalName()))) return (Element) n;
        return null;
    }

    private static Object[] fault(String code, String text) {
        return new Object[] {500, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
            + "<faultcode>" + code + "</faultcode><faultstring>" + EventServer.esc(text) + "</faultstring>"
            + "</soap:Fault></soap:Body></soap:Envelope>"};
    }

    @SuppressWarnings("unchecked")
    private static void write(StringBuilder sb, Map<String, Object> m) {
        for (Map.Entry<String, Object> e : m.entrySet()) {
            Object v = e.getValue();
            sb.append('<').append(e.getKey()).append('>');
            if (v instanceof Map) write(sb, (Map<String, Object>) v);
            else if (v instanceof Items) {
                for (Map<String, Object> row : ((Items) v).rows) {
                    sb.append('<').append(((Items) v).name).append('>');
                    write(sb, row);
                    sb.append("</").append(((Items) v).name).append('>');
                }
            } else sb.append(EventServer.esc(v == null ? "" : v.toString()));
            sb.append("</").append(e.getKey()).append('>');
        }
    }

    private static Map<String, Object> result(String... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static String arg(Map<String, String> p, String k) { String v = p.get(k); return v == null ? "" : v; }

    private static boolean validEmail(String s) { return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }

    // ---- users ----

    /** The user's profile fields as sent in login/registration results (LoginResult table columns). */
    private static void profile(Map<String, Object> m, Rec u) {
        m.put("UserID", u.get("UserID"));
        m.put("LoginUserID", u.get("LoginUserID"));
        m.put("UserImagePath", u.get("UserImage"));
        for (String k : new String[] {"FirstName", "LastName", "Company", "Designation", "ContactNo", "Profile"}) m.put(k, u.get(k));
        for (String k : new String[] {"IsMessagingDisabled", "IsEmailDisabled", "IsPhoneNoDisabled"}) m.put(k, u.is(k) ? "true" : "false");
        m.put("QRImagePath", "");
    }

    private Map<String, Object> login(Map<String, String> p) {
        Rec u = store.userByEmail(arg(p, "LoginUserID"));
        if (u == null || u.get("Password").isEmpty() || !u.get("Password").equals(arg(p, "Password")))
            return result("IsSuccess", "0", "Message", "Invalid e-mail or password.");
        Map<String, Object> m = result("IsSuccess", "1", "Message", "Welcome, " + Store.fullName(u) + ".");
        profile(m, u);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("UserID", u.get("UserID"));
        info.put("FirstName", u.get("FirstName"));
        info.put("LastName", u.get("LastName"));
        info.put("ImagePath", Base64.getEncoder().encodeToString(server.fileBytes(u.get("UserImage"))));
        for (String k : new String[] {"Company", "Designation", "ContactNo", "Profile"}) info.put(k, u.get(k));
        for (String k : new String[] {"IsMessagingDisabled", "IsEmailDisabled", "IsPhoneNoDisabled"}) info.put(k, u.is(k) ? "true" : "false");
        info.put("QRImagePath", "");
        m.put("UserInfo", info);
        return m;
    }

    /** Codes: 5 created, 1 known social id, 2 social id linked to an existing e-mail, 3 e-mail taken, 4 social id unknown without e-mail, 0 invalid. */
    private Map<String, Object> register(Map<String, String> p) {
        String mail = arg(p, "LoginUserID"), channel = arg(p, "Channel"), social = arg(p, "SocialID");
        if (channel.isEmpty()) channel = "Direct";
        Map<String, Object> m = result("IsSuccess", "0", "Message", "");
        Rec u = null;
        if (!channel.matches("Direct|Facebook|LinkedIn|Twitter")) {
            m.put("Message", "Unknown channel " + channel + ".");
        } else if (channel.equals("Direct")) {
            if (!validEmail(mail) || arg(p, "Password").isEmpty()) m.put("Message", "A valid e-mail and a password are needed.");
            else if ((u = store.userByEmail(mail)) != null) m.putAll(result("IsSuccess", "3", "Message", mail + " is already registered, please sign in."));
            else { u = newUser(p, mail, channel, social); m.putAll(result("IsSuccess", "5", "Message", "Registration successful.")); }
        } else if (social.isEmpty()) {
            m.put("Message", "The " + channel + " id is missing.");
        } else {
            for (Rec x : store.users) if (x.get(channel + "ID").equals(social)) u = x;
            if (u != null) m.putAll(result("IsSuccess", "1", "Message", "Welcome back, " + Store.fullName(u) + "."));
            else if (mail.isEmpty()) m.putAll(result("IsSuccess", "4", "Message", "Please complete your registration."));
            else if (!validEmail(mail)) m.put("Message", "Invalid e-mail address.");
            else if ((u = store.userByEmail(mail)) != null) {
                u.fields.put(channel + "ID", social);
                m.putAll(result("IsSuccess", "2", "Message", channel + " account linked to " + mail + "."));
            } else { u = newUser(p, mail, channel, social); m.putAll(result("IsSuccess", "5", "Message", "Registration successful.")); }
        }
        if (u != null) profile(m, u);
        else {
            profile(m, new Rec("User"));
            m.put("LoginUserID", mail);
            m.put("FirstName", arg(p, "FirstName"));
            m.put("LastName", arg(p, "LastName"));
        }
        return m;
    }

    private Rec newUser(Map<String, String> p, String mail, String channel, String social) {
        Rec u = new Rec("User");
        String id = String.valueOf(store.nextUser++);
        u.fields.put("UserID", id);
        u.fields.put("LoginUserID", mail);
        u.fields.put("Password", arg(p, "Password"));
        for (String k : new String[] {"Title", "FirstName", "LastName", "CountryID"}) u.fields.put(k, arg(p, k));
        for (String k : new String[] {"Company", "Designation", "ContactNo", "Profile", "State", "City", "SocialLinks"}) u.fields.put(k, "");
        for (String k : new String[] {"IsMessagingDisabled", "IsEmailDisabled", "IsPhoneNoDisabled"}) u.fields.put(k, "false");
        u.fields.put("UserImage", "write/users/" + id + ".png");
        if (!channel.equals("Direct")) u.fields.put(channel + "ID", social);
        setImage(u, arg(p, "UserImage"));
        store.users.add(u);
        server.usersChanged();
        return u;
    }

    /** Stores a Base64 PNG/JPEG as the user's image under a new path; ignores anything else. */
    private void setImage(Rec u, String b64) {
        if (b64.isEmpty()) return;
        byte[] b;
        try { b = Base64.getMimeDecoder().decode(b64); } catch (IllegalArgumentException e) { return; }
        boolean png = b.length > 4 && b[0] == (byte) 0x89 && b[1] == 'P';
        boolean jpg = b.length > 3 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8;
        if (!png && !jpg) return;
        String path = "write/users/" + u.get("UserID") + "-" + store.imageVersion++ + (png ? ".png" : ".jpg");
        store.files.put(path, b);
        u.fields.put("UserImage", path);
    }

    private Map<String, Object> forgotPass(Map<String, String> p) {
        Rec u = store.userByEmail(arg(p, "LoginUserID"));
        if (u == null) return result("IsSuccess", "0", "Message", "No account is registered for this e-mail.");
        store.outbox.add(u.get("LoginUserID"));
        return result("IsSuccess", "1", "Message", "A password reminder for " + u.get("LoginUserID")
            + " was recorded (this stand-in server sends no mail).");
    }

    private Map<String, Object> updateProfile(Map<String, String> p) {
        Rec u = store.userByEmail(arg(p, "LoginUserID"));
        if (u == null) return result("Success", "0", "IsSuccess", "0", "Message", "Unknown user.", "UserID", "", "UserImagePath", "");
        for (String k : new String[] {"FirstName", "LastName", "Designation", "ContactNo", "Profile"}) u.fields.put(k, arg(p, k));
        u.fields.put("Company", arg(p, "CompanyName"));
        for (String k : new String[] {"IsMessagingDisabled", "IsEmailDisabled", "IsPhoneNoDisabled"})
            u.fields.put(k, "true".equalsIgnoreCase(arg(p, k)) ? "true" : "false");
        for (String k : new String[] {"Title", "CountryID", "State", "City"})
            if (!arg(p, k).isEmpty() && !arg(p, k).equals("-1")) u.fields.put(k, arg(p, k));
        setImage(u, arg(p, "UserImage"));
        server.usersChanged();
        return result("Success", "1", "IsSuccess", "1", "Message", "Profile updated.", "UserID", u.get("UserID"), "UserImagePath", u.get("UserImage"));
    }

    private Map<String, Object> deviceInfo(Map<String, String> p) {
        String id = arg(p, "DeviceID");
        if (id.isEmpty()) return result("IsSuccess", "0", "Message", "DeviceID is missing.");
        Rec d = store.devices.computeIfAbsent(id, k -> new Rec("Device"));
        for (String k : new String[] {"UserID", "DeviceID", "DeviceToken", "DeviceType"}) d.fields.put(k, arg(p, k));
        return result("IsSuccess", "1", "Message", "Device saved.");
    }

    private Map<String, Object> itinerary(Map<String, String> p) {
        List<String> ids = store.itinerary(arg(p, "EventID"), arg(p, "UserID"));
        if (ids.isEmpty() || arg(p, "UserID").equals("0"))
            return result("IsSuccess", "0", "Message", "No itinerary.", "MyItineraryList", "");
        return result("IsSuccess", "1", "Message", "", "MyItineraryList", String.join(",", ids));
    }

    // ---- messages, questions, ratings, posts ----

    private Map<String, Object> listMessage(Map<String, String> p) {
        String ev = arg(p, "EventID"), uid = arg(p, "UserID");
        Map<String, Map<String, Object>> bySender = new LinkedHashMap<>();
        for (int i = store.messages.size() - 1; i >= 0; i--) {      // newest first
            Rec msg = store.messages.get(i);
            if (!msg.get("EventID").equals(ev) || !msg.get("ReceiverID").equals(uid)) continue;
            Map<String, Object> row = bySender.get(msg.get("SenderID"));
            if (row == null) {
                Rec s = store.user(msg.get("SenderID"));
                row = result("SenderID", msg.get("SenderID"), "SenderName", s == null ? msg.get("SenderName") : Store.fullName(s),
                    "SenderImage", s == null ? "" : server.baseUrl() + s.get("UserImage"), "MessageCount", "0",
                    "DateTime", msg.get("DateTime"), "LastMessage", msg.get("MessageContent"), "SenderType", msg.get("SenderType"));
                bySender.put(msg.get("SenderID"), row);
            }
            row.put("MessageCount", String.valueOf(Store.num((String) row.get("MessageCount")) + 1));
        }
        Items list = new Items("MessageList");
        list.rows.addAll(bySender.values());
        Map<String, Object> m = result("IsSuccess", "1", "Message", bySender.size() + " conversation(s).");
        m.put("MsgList", list);
        return m;
    }

    private Map<String, Object> message(Map<String, String> p) {
        Rec from = store.user(arg(p, "SenderID")), to = store.user(arg(p, "ReceiverID"));
        String text = arg(p, "MessageContent");
        if (from == null) return result("Success", "0", "Message", "Please sign in to send messages.");
        if (to == null) return result("Success", "0", "Message", "Unknown receiver.");
        if (to.is("IsMessagingDisabled")) return result("Success", "0", "Message", Store.fullName(to) + " does not accept messages.");
        if (store.event(arg(p, "EventID")) == null) return result("Success", "0", "Message", "Unknown event.");
        if (text.isEmpty()) return result("Success", "0", "Message", "The message is empty.");
        Rec msg = new Rec("Message");
        msg.fields.put("MessageID", String.valueOf(store.nextMessage++));
        msg.fields.put("EventID", arg(p, "EventID"));
        msg.fields.put("SenderID", from.get("UserID"));
        msg.fields.put("SenderName", Store.fullName(from));
        msg.fields.put("SenderImage", from.get("UserImage"));
        msg.fields.put("MessageContent", text);
        msg.fields.put("DateTime", Store.now());
        msg.fields.put("ReceiverID", to.get("UserID"));
        msg.fields.put("SenderType", "Attendee");
        msg.fields.put("ReceiverType", arg(p, "ReceiverType").isEmpty() ? "Attendee" : arg(p, "ReceiverType"));
        store.messages.add(msg);
        return result("Success", "1", "Message", "Message sent to " + Store.fullName(to) + ".");
    }

    private Map<String, Object> question(Map<String, String> p) {
        Rec s = store.session(arg(p, "SessionID"));
        if (s == null) return result("Success", "0", "Message", "Unknown session.");
        if (!s.is("QAEnabled")) return result("Success", "0", "Message", "Questions are not open for this session.");
        if (arg(p, "Question").isEmpty()) return result("Success", "0", "Message", "The question is empty.");
        Rec q = new Rec("Question");
        for (String k : new String[] {"SessionID", "UserID", "SenderName", "Question"}) q.fields.put(k, arg(p, k));
        q.fields.put("DateTime", Store.now());
        store.questions.add(q);
        return result("Success", "1", "Message", "Your question was sent to the speaker.");
    }

    private Map<String, Object> rating(Map<String, String> p) {
        String uid = arg(p, "UserID"), ev = arg(p, "EventID"), sid = arg(p, "SessionID");
        int stars = Store.num(arg(p, "Rating"));
        Rec e = store.event(ev);
        Rec s = e == null ? null : e.kid("Session", "InstanceId", sid);
        if (store.user(uid) == null) return result("Success", "0", "Message", "Please sign in to rate.");
        if (s == null) return result("Success", "0", "Message", "Unknown session.");
        if (!s.is("RatingEnabled")) return result("Success", "0", "Message", "Rating is not open for this session.");
        if (stars < 1 || stars > 5) return result("Success", "0", "Message", "The rating must be 1 to 5.");
        for (Rec r : store.ratings)
            if (r.get("UserID").equals(uid) && r.get("EventID").equals(ev) && r.get("SessionID").equals(sid))
                return result("Success", "-1", "Message", "You have already rated this session.");
        Rec r = new Rec("Rating");
        for (String k : new String[] {"UserID", "EventID", "SessionID", "Rating", "Comment"}) r.fields.put(k, arg(p, k));
        store.ratings.add(r);
        return result("Success", "1", "Message", "Thank you for rating.");
    }

    private Map<String, Object> blog(Map<String, String> p) {
        Rec u = store.user(arg(p, "UserID")), e = store.event(arg(p, "EventID"));
        String parent = arg(p, "ParentID").isEmpty() ? "0" : arg(p, "ParentID");
        String topic = arg(p, "Topic"), text = arg(p, "Description");
        if (u == null) return result("Success", "0", "Message", "Please sign in to post.", "InstanceId", "");
        if (e == null) return result("Success", "0", "Message", "Unknown event.", "InstanceId", "");
        Rec par = parent.equals("0") ? null : e.kid("Post", "InstanceId", parent);
        if (!parent.equals("0") && par == null) return result("Success", "0", "Message", "Unknown post " + parent + ".", "InstanceId", "");
        if (text.isEmpty() && (topic.isEmpty() || par != null)) return result("Success", "0", "Message", "The text is empty.", "InstanceId", "");
        if (par != null && topic.isEmpty()) topic = par.get("Topic");
        Rec post = new Rec("Post");
        String id = String.valueOf(store.nextPost++);
        post.fields.put("InstanceId", id);
        post.fields.put("ParentID", parent);
        post.fields.put("OwnerId", u.get("UserID"));
        post.fields.put("Topic", topic);
        post.fields.put("Description", text);
        post.fields.put("DateTime", Store.now());
        e.kids.add(post);
        store.changed("8:" + e.get("EventID"));
        return result("Success", "1", "Message", par == null ? "Topic posted." : "Comment posted.", "InstanceId", id);
    }
}
