/*
 * Stand-in for the school's servers: the school web service (SOAP 1.1, CIS_Server.asmx), the
 * school directory, the update server, the news JSON API, the fee server, the feedback upload and
 * the statistics look-ups. One HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1.
 * It holds no answers of its own: a run or test gives it data (see load and put).
 */
package cn.net.prividor.android.home2school.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stand-in server. Data is a JSON object
 * <pre>{ "METHOD_OR_PATH": [ {"when": {param: value, ...}, "reply": ..., "cmprs": 1}, ... ] }</pre>
 * The first entry whose "when" parameters all equal the request's answers ("when" may be left out).
 * <ul>
 * <li>SOAP: a POST to any path ending in .asmx; the key is the method element's name, the
 * parameters its child elements. The answer is a SOAP envelope whose MethodResponse/MethodResult
 * holds the escaped text {@code <s encode="UTF8" cmprs="0" type="JSON">BODY</s>}; with "cmprs":1
 * BODY is Base64 of the gzipped text. No match answers {"success":false,"msg":"no data"}.</li>
 * <li>Plain HTTP (every other path): the key is the path, or its last segments (so
 * "validateStudent_telephone" matches "/feemanage/validateStudent_telephone"); parameters come
 * from the query string, a urlencoded body or a multipart body's text fields. No match is 404.</li>
 * </ul>
 * A reply that is a JSON string is sent as is, anything else as JSON text; a plain reply
 * {"file": "name"} sends that file's bytes from the file folder. The fee server's validity check
 * (parameter req=validity) answers "false" whatever the data says, unless setPaid(true).
 */
public class SchoolServerStub {
	public static final int DEFAULT_PORT = 18080;
	public static final String NAMESPACE = "http://stormcis/";
	private static final String NO_DATA = "{\"success\":false,\"msg\":\"no data\"}";
	/** The method element inside soap:Body: prefix, name, content (null when self-closing). */
	private static final Pattern SOAP_METHOD = Pattern.compile(
			"<(?:\\w+:)?Body[^>]*>\\s*<(?:(\\w+):)?(\\w+)(?:\\s[^>]*?)?(?:/>|>(.*)</(?:\\w+:)?\\2\\s*>)",
			Pattern.DOTALL);
	/** One parameter element: prefix, name, text (null when self-closing). */
	private static final Pattern SOAP_PARAM = Pattern.compile(
			"<(?:(\\w+):)?(\\w+)(?:\\s[^>]*?)?(?:/>|>(.*?)</(?:\\w+:)?\\2\\s*>)", Pattern.DOTALL);

	/** One request as the stand-in saw it. */
	public static class RecordedRequest {
		/** SOAP method name, or the plain request's path. */
		public final String name;
		public final Map<String, String> params;
		public final boolean soap;

		RecordedRequest(String name, Map<String, String> params, boolean soap) {
			this.name = name;
			this.params = Collections.unmodifiableMap(params);
			this.soap = soap;
		}

		@Override
		public String toString() {
			return (soap ? "SOAP " : "HTTP ") + name + " " + params;
		}
	}

	private static class Entry {
		final Map<String, String> when;
		final JsonNode reply;
		final boolean cmprs;

		Entry(Map<String, String> when, JsonNode reply, boolean cmprs) {
			this.when = when;
			this.reply = reply;
			this.cmprs = cmprs;
		}
	}

	private final ObjectMapper mapper = new ObjectMapper();
	private final Map<String, List<Entry>> data = new LinkedHashMap<String, List<Entry>>();
	private final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
	private File fileDir;
	private volatile boolean paid;
	private HttpServer server;
	private ExecutorService executor;

	public SchoolServerStub() {
	}

	/** @param fileDir folder of the files {"file": "name"} replies send */
	public SchoolServerStub(File fileDir) {
		this.fileDir = fileDir;
	}

	public void start() throws IOException {
		start(DEFAULT_PORT);
	}

	public synchronized void start(int port) throws IOException {
		if (server != null) {
			throw new IllegalStateException("already started");
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "school-server-stub");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
					} catch (IOException ignored) {
						// headers were already sent
					}
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
			executor = null;
		}
	}

	/** The port listened on, or -1 when not started. */
	public synchronized int getPort() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	/** Adds the entries of a data JSON text after the entries already held for each key. */
	public void load(String json) throws IOException {
		JsonNode root = mapper.readTree(json);
		Iterator<Map.Entry<String, JsonNode>> fields = root.getFields();
		synchronized (data) {
			while (fields.hasNext()) {
				Map.Entry<String, JsonNode> f = fields.next();
				List<Entry> list = entries(f.getKey());
				for (JsonNode e : f.getValue()) {
					Map<String, String> when = new LinkedHashMap<String, String>();
					JsonNode w = e.get("when");
					if (w != null) {
						Iterator<Map.Entry<String, JsonNode>> it = w.getFields();
						while (it.hasNext()) {
							Map.Entry<String, JsonNode> p = it.next();
							when.put(p.getKey(), p.getValue().asText());
						}
					}
					JsonNode c = e.get("cmprs");
					list.add(new Entry(when, e.get("reply"), c != null && c.asInt() == 1));
				}
			}
		}
	}

	/** Like load(String); files of {"file": ...} replies default to this file's folder. */
	public void load(File file) throws IOException {
		if (fileDir == null) {
			fileDir = file.getAbsoluteFile().getParentFile();
		}
		load(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	/**
	 * Adds one entry in code. It goes before the entries already held for that key, so a test's
	 * own entry wins over loaded data. reply: a String (sent as is), or a Map/List/bean (sent as
	 * JSON).
	 */
	public void put(String methodOrPath, Map<String, ?> when, Object reply) {
		Map<String, String> w = new LinkedHashMap<String, String>();
		if (when != null) {
			for (Map.Entry<String, ?> p : when.entrySet()) {
				w.put(p.getKey(), String.valueOf(p.getValue()));
			}
		}
		synchronized (data) {
			entries(methodOrPath).add(0, new Entry(w, mapper.valueToTree(reply), false));
		}
	}

	/** Whether the fee server's validity check answers "true" (paid) or "false" (default). */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** A copy of the requests recorded so far, oldest first. */
	public List<RecordedRequest> requests() {
		synchronized (requests) {
			return new ArrayList<RecordedRequest>(requests);
		}
	}

	/** Forgets the recorded requests. */
	public void clear() {
		requests.clear();
	}

	private List<Entry> entries(String key) {
		String k = normalize(key);
		List<Entry> list = data.get(k);
		if (list == null) {
			list = new ArrayList<Entry>();
			data.put(k, list);
		}
		return list;
	}

	private static String normalize(String path) {
		String p = path.replaceAll("/+", "/");
		return p.startsWith("/") ? p.substring(1) : p;
	}

	/** First entry for the key (exactly, or as the path's last segments) whose "when" matches. */
	private Entry find(String key, Map<String, String> params, boolean soap) {
		String k = normalize(key);
		synchronized (data) {
			List<String> keys = new ArrayList<String>();
			if (data.containsKey(k)) {
				keys.add(k);
			}
			if (!soap) {
				for (String dk : data.keySet()) {
					if (!dk.equals(k) && k.endsWith("/" + dk)) {
						keys.add(dk);
					}
				}
			}
			for (String dk : keys) {
				for (Entry e : data.get(dk)) {
					boolean match = true;
					for (Map.Entry<String, String> w : e.when.entrySet()) {
						if (!w.getValue().equals(params.get(w.getKey()))) {
							match = false;
							break;
						}
					}
					if (match) {
						return e;
					}
				}
			}
		}
		return null;
	}

	private void answer(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		byte[] body = readAll(ex.getRequestBody());
		if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && path.toLowerCase().endsWith(".asmx")) {
			answerSoap(ex, body);
			return;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(type, body, params);
		} else if (body.length > 0 && (type == null || type.toLowerCase().contains("urlencoded"))) {
			parseForm(new String(body, "UTF-8"), params);
		}
		requests.add(new RecordedRequest(path, params, false));
		if ("validity".equals(params.get("req"))) {
			send(ex, 200, "text/plain; charset=utf-8", (paid ? "true" : "false").getBytes("UTF-8"));
			return;
		}
		Entry e = find(path, params, false);
		if (e == null) {
			send(ex, 404, "text/plain; charset=utf-8", "no data".getBytes("UTF-8"));
		} else if (e.reply != null && e.reply.isObject() && e.reply.size() == 1 && e.reply.has("file")) {
			File f = new File(fileDir, e.reply.get("file").asText());
			if (fileDir == null || !f.isFile()) {
				send(ex, 404, "text/plain; charset=utf-8", "no file".getBytes("UTF-8"));
				return;
			}
			String ct = URLConnection.guessContentTypeFromName(f.getName());
			send(ex, 200, ct == null ? "application/octet-stream" : ct, Files.readAllBytes(f.toPath()));
		} else {
			boolean text = e.reply == null || e.reply.isTextual();
			send(ex, 200, (text ? "text/plain" : "application/json") + "; charset=utf-8",
					replyText(e.reply).getBytes("UTF-8"));
		}
	}

	private void answerSoap(HttpExchange ex, byte[] body) throws Exception {
		Matcher m = SOAP_METHOD.matcher(new String(body, "UTF-8"));
		if (!m.find()) {
			send(ex, 400, "text/plain; charset=utf-8", "no SOAP method".getBytes("UTF-8"));
			return;
		}
		String name = m.group(2);
		Map<String, String> params = new LinkedHashMap<String, String>();
		Matcher p = SOAP_PARAM.matcher(m.group(3) == null ? "" : m.group(3));
		while (p.find()) {
			params.put(p.group(2), p.group(3) == null ? "" : unescape(p.group(3)));
		}
		requests.add(new RecordedRequest(name, params, true));
		Entry e = find(name, params, true);
		String text = e == null ? NO_DATA : replyText(e.reply);
		boolean cmprs = e != null && e.cmprs;
		if (cmprs) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(bytes);
			gz.write(text.getBytes("UTF-8"));
			gz.close();
			text = Base64.getEncoder().encodeToString(bytes.toByteArray());
		}
		String s = "<s encode=\"UTF8\" cmprs=\"" + (cmprs ? 1 : 0) + "\" type=\"JSON\">" + text + "</s>";
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
				+ "<" + name + "Response xmlns=\"" + NAMESPACE + "\"><" + name + "Result>"
				+ s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				+ "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
		send(ex, 200, "text/xml; charset=utf-8", envelope.getBytes("UTF-8"));
	}

	private String replyText(JsonNode reply) throws IOException {
		if (reply == null || reply.isNull()) {
			return "";
		}
		return reply.isTextual() ? reply.getTextValue() : mapper.writeValueAsString(reply);
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&#xD;", "\r").replace("&amp;", "&");
	}

	private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Records the text fields of a multipart body (parts without a filename). */
	private static void parseMultipart(String type, byte[] body, Map<String, String> params) throws IOException {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!b.find()) {
			return;
		}
		String all = new String(body, "ISO-8859-1");
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String headers = part.substring(0, end);
			Matcher n = name.matcher(headers);
			if (!n.find() || headers.contains("filename=")) {
				continue;
			}
			String value = part.substring(end + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			params.put(n.group(1), new String(value.getBytes("ISO-8859-1"), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
