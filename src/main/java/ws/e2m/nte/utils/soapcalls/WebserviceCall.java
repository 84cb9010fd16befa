/*
 * Posts a hand-built SOAP envelope over HTTP and maps the reply back onto plain objects by
 * reflection. genCall serializes the request through envelope and escape, sends it with
 * fixed-length streaming, and parses the reply into a namespace-aware DOM. It then hands the first
 * Result element to fill. fill, value and children recurse together down the element tree,
 * creating one object for each element of a non-JDK class.
 */
package ws.e2m.nte.utils.soapcalls;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ws.e2m.nte.utils.UtilClass;

/**
 * Calls one operation of the event web service (SOAP 1.1, document/literal, namespace
 * http://tempuri.org/) at UtilClass.BaseURL + UtilClass.WebServiceURL.
 *
 * The request object's public fields become the operation's parameters (same names, declaration
 * order). The children of the reply's METHOD+"Result" element are copied onto the public fields of
 * the same name in the response class: String fields take the text, ArrayList fields take one
 * element per child, fields of other classes take a nested object filled the same way.
 */
public class WebserviceCall {

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	/**
	 * Applied separately to connecting and to each read, so a slow reply can take longer than 10 s
	 * in total.
	 */
	private static final int TIMEOUT_MS = 10000;

	/** Returns a filled responseClass instance, or null on any failure (never throws). */
	public Object genCall(WebServiceMethod method, Class<?> responseClass, Object request) {
		HttpURLConnection con = null;
		try {
			// Encoded first so the exact byte count is known for setFixedLengthStreamingMode.
			byte[] body = envelope(method.name(), request).getBytes("UTF-8");
			URL url = new URL(UtilClass.BaseURL + UtilClass.WebServiceURL);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(TIMEOUT_MS);
			con.setReadTimeout(TIMEOUT_MS);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", "\"" + NAMESPACE + method.name() + "\"");
			con.setFixedLengthStreamingMode(body.length);
			OutputStream out = con.getOutputStream();
			out.write(body);
			out.close();
			// Any non-200 status returns null before the body is read, including fault replies
			// sent with an error status.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = con.getInputStream();
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// Needed for getElementsByTagNameNS and getLocalName to see namespaces.
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(in);
			in.close();
			if (doc.getElementsByTagNameNS(SOAP_NS, "Fault").getLength() > 0)
				return null;
			// "*" matches any namespace, and only the first match is used, e.g. UserLoginResult.
			NodeList results = doc.getElementsByTagNameNS("*", method.name() + "Result");
			if (results.getLength() == 0)
				return null;
			return fill(responseClass, (Element) results.item(0));
		} catch (Throwable e) {
			return null;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}

	private static String envelope(String method, Object request) throws IllegalAccessException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>");
		sb.append('<').append(method).append(" xmlns=\"").append(NAMESPACE).append("\">");
		if (request != null) {
			// Only fields declared on the request's own class are sent, not inherited ones.
			for (Field fd : request.getClass().getDeclaredFields()) {
				int mod = fd.getModifiers();
				if (!Modifier.isPublic(mod) || Modifier.isStatic(mod))
					continue;
				Object v = fd.get(request);
				// null becomes an empty element, an enum becomes its constant name, and anything
				// else becomes toString().
				String text = v == null ? "" : v instanceof Enum ? ((Enum<?>) v).name() : v.toString();
				sb.append('<').append(fd.getName()).append('>').append(escape(text))
						.append("</").append(fd.getName()).append('>');
			}
		}
		sb.append("</").append(method).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	private static String escape(String s) {
		// & is replaced first. Otherwise "<" would become "&lt;" and then "&amp;lt;".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/** New instance of cls whose public fields are taken from the child elements of el. */
	private static Object fill(Class<?> cls, Element el) throws Exception {
		// Requires a public no-argument constructor. Without one, an exception makes genCall
		// return null.
		Object obj = cls.getConstructor().newInstance();
		for (Element child : children(el)) {
			Field fd;
			try {
				// getField finds public fields only, including inherited ones. Unmatched children
				// are skipped.
				fd = cls.getField(child.getLocalName());
			} catch (NoSuchFieldException e) {
				continue; // unknown child
			}
			if (Modifier.isStatic(fd.getModifiers()) || Modifier.isFinal(fd.getModifiers()))
				continue;
			Object v = value(fd.getType(), fd, child);
			// A null value leaves the field at its default, e.g. 0 for an int field.
			if (v != null)
				fd.set(obj, v);
		}
		return obj;
	}

	/** Value of type for element el; null when the type is not mapped (primitives, JDK types). */
	private static Object value(Class<?> type, Field fd, Element el) throws Exception {
		if (type == String.class)
			return el.getTextContent();
		if ((type == ArrayList.class || type == List.class) && fd != null) {
			// The field must declare a concrete element type such as ArrayList<Foo>. A raw list
			// fails the cast, and the whole call returns null.
			ParameterizedType pt = (ParameterizedType) fd.getGenericType();
			Class<?> item = (Class<?>) pt.getActualTypeArguments()[0];
			ArrayList<Object> list = new ArrayList<Object>();
			for (Element child : children(el)) {
				// Items pass a null field, so a list nested inside a list skips the list branch
				// and yields no items.
				Object v = value(item, null, child);
				if (v != null)
					list.add(v);
			}
			return list;
		}
		// Primitive, array, enum and java.* fields other than String and lists are left unset.
		if (type.isPrimitive() || type.isArray() || type.isEnum() || type.getName().startsWith("java"))
			return null;
		return fill(type, el);
	}

	private static List<Element> children(Element el) {
		List<Element> list = new ArrayList<Element>();
		// Only direct element children count. Text and comment nodes are skipped.
		for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				list.add((Element) n);
		return list;
	}
}
