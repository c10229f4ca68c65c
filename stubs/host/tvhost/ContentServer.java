/*
 * HOST PART -- stand-in for the outside content servers (splash, update, song catalogue, play links,
 * media streams, thumbnails, statistics, ad files and ad campaign backend). Not part of the app.
 * One JDK HTTP server used as the JVM's HTTP proxy: every placeholder host in README's table
 * is answered here by computing the reply from the request and the data in stubs/data/.
 * Binary content (PNG images, streams, APKs, ad files) is generated at start, deterministically.
 */
package tvhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ContentServer {

	public static final String APP_HOST = "app.vendor.example";
	public static final String UPDATE_HOST = "updates.example";
	public static final String API_HOST = "api.vendor.example";
	public static final String MEDIA_HOST = "media.vendor.example";
	public static final String IMG_HOST = "img.vendor.example";
	public static final String STATS_HOST = "stats.vendor.example";
	public static final String PLUGIN_HOST = "plugin.vendor.example";
	public static final String USER_AGENT = "ChildrenSongsTV/1.0 (Linux; Android TV)";

	/** Served update: a test may change these at any time. */
	public volatile int updateVersionCode;
	public volatile boolean updateForced;
	/** When not null, the update info carries this md5 instead of the real one (md5 mismatch case). */
	public volatile String updateMd5Override;
	/** Served ad campaign serial: a test may change it. */
	public volatile int campaignSerial;

	private final HttpServer server;
	private final ExecutorService executor;
	private final File dataDir;
	private final List<Map> categories;
	private final List<Map> songs;
	private final Map update;
	private final List<Map> adFiles;
	private final Map campaign;
	private final List<Map> splashes;
	private final Map<String, byte[]> blobs = new LinkedHashMap<String, byte[]>();
	private final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());
	private final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());
	private final Set<String> cut = Collections.synchronizedSet(new HashSet<String>());
	private final Set<String> held = Collections.synchronizedSet(new HashSet<String>());
	private boolean proxySet;

	private ContentServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		Map cat = (Map) Json.parse(read("catalogue.json"));
		categories = (List<Map>) cat.get("categories");
		songs = (List<Map>) cat.get("songs");
		for (Map series : (List<Map>) cat.getOrDefault("series", Collections.emptyList())) {
			songs.addAll(episodes(series));
		}
		update = (Map) Json.parse(read("update.json"));
		adFiles = (List<Map>) ((Map) Json.parse(read("adfiles.json"))).get("files");
		campaign = (Map) Json.parse(read("campaign.json"));
		splashes = (List<Map>) ((Map) Json.parse(read("splash.json"))).get("splashes");
		updateVersionCode = num(update.get("versionCode"));
		updateForced = Boolean.TRUE.equals(update.get("forceUpdate"));
		campaignSerial = num(campaign.get("serial"));
		generateBlobs();
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-server");
			t.setDaemon(true);
			return t;
		});
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
	}

	/** Starts a server on a free loopback port, data from stubs/data (or -Dtvhost.data=DIR). */
	public static ContentServer start() {
		try {
			String dir = System.getProperty("tvhost.data");
			File data = dir != null ? new File(dir) : new File(System.getProperty("user.dir"), "stubs/data");
			ContentServer s = new ContentServer(data);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new RuntimeException("content server did not start", e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String host() {
		return server.getAddress().getAddress().getHostAddress();
	}

	/** Routes every plain-HTTP host of this JVM through this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", host());
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.clearProperty("http.nonProxyHosts");
		proxySet = true;
	}

	public void stop() {
		if (proxySet) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			proxySet = false;
		}
		server.stop(0);
		executor.shutdownNow();
	}

	/**
	 * Number of requests so far whose path starts with prefix ("/hit"), or whose host+path starts
	 * with it ("stats.vendor.example/hit").
	 */
	public int hits(String prefix) {
		int n = 0;
		synchronized (requests) {
			for (String[] r : requests) {
				if (r[1].startsWith(prefix) || (r[0] + r[1]).startsWith(prefix)) {
					n++;
				}
			}
		}
		return n;
	}

	/** Every request so far as "host/path?query" (raw query), in arrival order. */
	public List<String> requests() {
		List<String> out = new ArrayList<String>();
		synchronized (requests) {
			for (String[] r : requests) {
				out.add(r[0] + r[1] + (r[2] == null ? "" : "?" + r[2]));
			}
		}
		return out;
	}

	public void clearHits() {
		requests.clear();
	}

	/** While on, requests whose path (or host+path) starts with prefix answer 500. */
	public void setFailing(String prefix, boolean on) {
		if (on) {
			failing.add(prefix);
		} else {
			failing.remove(prefix);
		}
	}

	/** While on, requests whose path (or host+path) starts with prefix get half their body, then the connection drops. */
	public void setCut(String prefix, boolean on) {
		if (on) {
			cut.add(prefix);
		} else {
			cut.remove(prefix);
		}
	}

	/** While on, requests whose path (or host+path) starts with prefix wait; off lets them answer. */
	public void setHeld(String prefix, boolean on) {
		synchronized (held) {
			if (on) {
				held.add(prefix);
			} else {
				held.remove(prefix);
				held.notifyAll();
			}
		}
	}

	// ---- what the server serves, for tests ----

	public List<Map> categories() {
		return categories;
	}

	public List<Map> songs() {
		return songs;
	}

	public static String streamUrl(String id) {
		return "http://" + MEDIA_HOST + "/stream/" + id + ".mp4";
	}

	public static String thumbnailUrl(String id) {
		return "http://" + IMG_HOST + "/thumb/" + id + ".png";
	}

	public static String statUrl(String id) {
		return "http://" + STATS_HOST + "/hit?id=" + id;
	}

	/** Stream URLs of all songs. */
	public List<String> streamUrls() {
		List<String> out = new ArrayList<String>();
		for (Map s : songs) {
			out.add(streamUrl((String) s.get("id")));
		}
		return out;
	}

	/** Playback length of a song in ms (from its "duration" in seconds). */
	public int durationMs(String id) {
		Map s = song(id);
		return s == null ? 0 : num(s.get("duration")) * 1000;
	}

	public byte[] updateApkBytes() {
		return blobs.get(UPDATE_HOST + "/apk/" + update.get("file"));
	}

	public byte[] adFileBytes(String name) {
		return blobs.get(PLUGIN_HOST + "/files/" + name);
	}

	public static String md5(byte[] data) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- request handling ----

	private void handle(HttpExchange ex) throws IOException {
		int code = 500;
		boolean dropped = false;
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = ex.getRequestHeaders().getFirst("Host");
				if (host != null && host.indexOf(':') >= 0) {
					host = host.substring(0, host.indexOf(':'));
				}
			}
			host = host == null ? "" : host.toLowerCase();
			String path = uri.getPath() == null ? "/" : uri.getPath();
			String query = uri.getRawQuery();
			requests.add(new String[] {host, path, query});
			synchronized (held) {
				while (matches(held, host, path)) {
					held.wait();
				}
			}
			Reply reply;
			if (isFailing(host, path)) {
				reply = Reply.text(500, "failure on request");
			} else {
				reply = route(host, path, params(query));
			}
			if (reply == null) {
				reply = Reply.text(404, "not found");
			}
			code = reply.code;
			ex.getResponseHeaders().set("Content-Type", reply.type);
			try (InputStream in = ex.getRequestBody()) {
				in.readAllBytes();
			}
			if (code == 200 && matches(cut, host, path)) {
				// chunked, so the client sees the missing end as a broken read
				ex.sendResponseHeaders(code, 0);
				ex.getResponseBody().write(reply.body, 0, reply.body.length / 2);
				ex.getResponseBody().flush();
				dropped = true;
			} else if ("HEAD".equals(ex.getRequestMethod())) {
				ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
				ex.sendResponseHeaders(code, -1);
			} else {
				ex.sendResponseHeaders(code, reply.body.length == 0 ? -1 : reply.body.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(reply.body);
				}
			}
			System.out.println("[server] " + ex.getRequestMethod() + " " + host + path
					+ (query == null ? "" : "?" + query) + " -> " + code);
		} catch (IOException e) {
			System.out.println("[server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code
					+ " (client closed: " + e.getMessage() + ")");
		} catch (RuntimeException | InterruptedException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			if (!dropped) {
				ex.close();
			}
		}
		if (dropped) {
			// thrown out of the handler, it makes the server close the connection mid-body
			throw new IOException("connection cut");
		}
	}

	private boolean isFailing(String host, String path) {
		return matches(failing, host, path);
	}

	private static boolean matches(Set<String> prefixes, String host, String path) {
		synchronized (prefixes) {
			for (String f : prefixes) {
				if (path.startsWith(f) || (host + path).startsWith(f)) {
					return true;
				}
			}
		}
		return false;
	}

	private Reply route(String host, String path, Map<String, String> q) {
		switch (host) {
		case APP_HOST:
			if (path.equals("/api/splash")) {
				return splashList();
			}
			return blob(host, path, "image/png");
		case UPDATE_HOST:
			if (path.matches("/api/version/\\d+")) {
				return updateInfo();
			}
			return blob(host, path, "application/vnd.android.package-archive");
		case API_HOST:
			if (path.equals("/songs/categories")) {
				return Reply.json(Json.write(categories));
			}
			if (path.equals("/songs/list")) {
				return songList(q);
			}
			if (path.equals("/songs/play")) {
				return playLink(q.get("playlink_id"));
			}
			if (path.equals("/plugin/files")) {
				return adFileList();
			}
			return null;
		case MEDIA_HOST:
			return blob(host, path, "video/mp4");
		case IMG_HOST:
			return blob(host, path, "image/png");
		case STATS_HOST:
			if (path.equals("/hit")) {
				return Reply.text(200, "ok");
			}
			return null;
		case PLUGIN_HOST:
			if (path.equals("/api/campaign")) {
				return campaignInfo();
			}
			return blob(host, path, path.endsWith(".png") ? "image/png" : "application/octet-stream");
		default:
			return null;
		}
	}

	private Reply blob(String host, String path, String type) {
		byte[] b = blobs.get(host + path);
		return b == null ? null : new Reply(200, type, b);
	}

	private Reply splashList() {
		long now = System.currentTimeMillis() / 1000;
		List<Map> out = new ArrayList<Map>();
		for (Map s : splashes) {
			Map m = new LinkedHashMap();
			m.put("img", "http://" + APP_HOST + "/img/" + s.get("name") + ".png");
			m.put("start_time", now + num(s.get("from")));
			m.put("end_time", now + num(s.get("to")));
			out.add(m);
		}
		return Reply.json(Json.write(out));
	}

	private Reply updateInfo() {
		byte[] apk = updateApkBytes();
		Map m = new LinkedHashMap();
		m.put("url", "http://" + UPDATE_HOST + "/apk/" + update.get("file"));
		m.put("versionCode", updateVersionCode);
		m.put("forceUpdate", updateForced);
		m.put("content", update.get("content"));
		m.put("md5", updateMd5Override != null ? updateMd5Override : md5(apk));
		m.put("enabled", true);
		m.put("signature", update.get("signature"));
		m.put("timestamp", update.get("timestamp"));
		m.put("size", apk.length);
		return Reply.json(Json.write(m));
	}

	private Reply songList(Map<String, String> q) {
		int count;
		int page;
		try {
			count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 20;
			page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
		} catch (NumberFormatException e) {
			return Reply.text(400, "bad count or page");
		}
		if (count < 1 || page < 1) {
			return Reply.text(400, "bad count or page");
		}
		String category = q.get("category_id");
		List<Map> all = new ArrayList<Map>();
		for (Map s : songs) {
			if (category == null || category.equals(s.get("category"))) {
				all.add(s);
			}
		}
		List<Map> items = new ArrayList<Map>();
		long from = (long) (page - 1) * count;
		for (long i = from; i < all.size() && i < from + count; i++) {
			Map s = all.get((int) i);
			Map m = new LinkedHashMap();
			String id = (String) s.get("id");
			m.put("id", id);
			m.put("title", s.get("title"));
			m.put("uri", "song/" + id);
			m.put("thumbnail", thumbnailUrl((String) s.get("thumbnail")));
			m.put("platform", s.get("platform"));
			m.put("platform_name", s.get("platform_name"));
			m.put("episode", String.valueOf(num(s.get("episode"))));
			items.add(m);
		}
		Map m = new LinkedHashMap();
		m.put("total", all.size());
		m.put("items", items);
		return Reply.json(Json.write(m));
	}

	private Reply playLink(String id) {
		Map s = song(id);
		if (s == null) {
			return null;
		}
		Map m = new LinkedHashMap();
		m.put("id", id);
		m.put("name", s.get("title"));
		m.put("play_url", streamUrl(id));
		m.put("user_agent", USER_AGENT);
		m.put("stat_url", statUrl(id));
		m.put("summary", s.get("summary"));
		return Reply.json(Json.write(m));
	}

	private Reply adFileList() {
		List<Map> out = new ArrayList<Map>();
		for (Map f : adFiles) {
			String name = (String) f.get("name");
			Map m = new LinkedHashMap();
			m.put("url", "http://" + PLUGIN_HOST + "/files/" + name);
			m.put("name", name);
			m.put("md5", md5(adFileBytes(name)));
			out.add(m);
		}
		Map m = new LinkedHashMap();
		m.put("files", out);
		return Reply.json(Json.write(m));
	}

	private Reply campaignInfo() {
		Map m = new LinkedHashMap();
		m.put("serial", campaignSerial);
		m.put("title", campaign.get("title"));
		m.put("app_name", campaign.get("app_name"));
		m.put("content", campaign.get("content"));
		m.put("icon", "http://" + PLUGIN_HOST + "/icon.png");
		m.put("apk", "http://" + PLUGIN_HOST + "/apk/" + campaign.get("apk"));
		return Reply.json(Json.write(m));
	}

	private Map song(String id) {
		if (id != null) {
			for (Map s : songs) {
				if (id.equals(s.get("id"))) {
					return s;
				}
			}
		}
		return null;
	}

	/** The songs of a long series, one an episode: ids from id_base, titles "<title> 第N集", durations in turn. */
	private static List<Map> episodes(Map series) {
		List<Map> out = new ArrayList<Map>();
		List durations = (List) series.get("durations");
		for (int n = 1; n <= num(series.get("episodes")); n++) {
			String id = String.valueOf(num(series.get("id_base")) + n - 1);
			String title = series.get("title") + " 第" + n + "集";
			Map m = new LinkedHashMap();
			m.put("id", id);
			m.put("title", title);
			m.put("category", series.get("category"));
			m.put("thumbnail", id);
			m.put("platform", series.get("platform"));
			m.put("platform_name", series.get("platform_name"));
			m.put("episode", n);
			m.put("summary", String.format((String) series.get("summary"), title));
			m.put("duration", durations.get((n - 1) % durations.size()));
			out.add(m);
		}
		return out;
	}

	private static Map<String, String> params(String rawQuery) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (rawQuery == null || rawQuery.isEmpty()) {
			return m;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	// ---- generated content ----

	private void generateBlobs() {
		for (Map s : splashes) {
			blobs.put(APP_HOST + "/img/" + s.get("name") + ".png", png(640, 360, color((String) s.get("color"))));
		}
		for (Map s : songs) {
			String id = (String) s.get("id");
			blobs.put(IMG_HOST + "/thumb/" + s.get("thumbnail") + ".png", png(160, 90, palette(id)));
			blobs.put(MEDIA_HOST + "/stream/" + id + ".mp4", bytes("stream:" + id, 48 * 1024));
		}
		String apk = (String) update.get("file");
		blobs.put(UPDATE_HOST + "/apk/" + apk, bytes("apk:" + apk, num(update.get("apkSize"))));
		for (Map f : adFiles) {
			String name = (String) f.get("name");
			blobs.put(PLUGIN_HOST + "/files/" + name, bytes("file:" + name, num(f.get("size"))));
		}
		blobs.put(PLUGIN_HOST + "/icon.png", png(96, 96, 0xF5A623));
		String adApk = (String) campaign.get("apk");
		blobs.put(PLUGIN_HOST + "/apk/" + adApk, bytes("apk:" + adApk, num(campaign.get("apkSize"))));
	}

	private static final int[] PALETTE = {0xE57373, 0xF06292, 0xBA68C8, 0x7986CB, 0x4FC3F7, 0x4DB6AC,
			0x81C784, 0xDCE775, 0xFFD54F, 0xFFB74D, 0xA1887F, 0x90A4AE};

	private static int palette(String id) {
		return PALETTE[Math.floorMod(id.hashCode(), PALETTE.length)];
	}

	private static int color(String hex) {
		return Integer.parseInt(hex.substring(1), 16);
	}

	/** Deterministic pseudo-random bytes of the given size, seeded by name (ZIP magic at the start of APKs). */
	static byte[] bytes(String seed, int size) {
		byte[] b = new byte[size];
		long x = seed.hashCode() * 0x9E3779B97F4A7C15L + 1;
		for (int i = 0; i < size; i++) {
			x = x * 6364136223846793005L + 1442695040888963407L;
			b[i] = (byte) (x >>> 56);
		}
		if (seed.startsWith("apk:") && size >= 4) {
			b[0] = 'P';
			b[1] = 'K';
			b[2] = 3;
			b[3] = 4;
		}
		return b;
	}

	/** A solid-colour RGB PNG with a lighter 1/8-height band across the middle. */
	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			int light = lighten(rgb);
			for (int y = 0; y < h; y++) {
				raw.write(0);
				int c = (y >= h * 7 / 16 && y < h * 9 / 16) ? light : rgb;
				for (int x = 0; x < w; x++) {
					raw.write(c >> 16 & 0xff);
					raw.write(c >> 8 & 0xff);
					raw.write(c & 0xff);
				}
			}
			Deflater d = new Deflater(9);
			d.setInput(raw.toByteArray());
			d.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			while (!d.finished()) {
				z.write(buf, 0, d.deflate(buf));
			}
			d.end();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			int32(ihdr, w);
			int32(ihdr, h);
			ihdr.write(new byte[] {8, 2, 0, 0, 0});
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static int lighten(int rgb) {
		int r = (rgb >> 16 & 0xff) + 255 >> 1;
		int g = (rgb >> 8 & 0xff) + 255 >> 1;
		int b = (rgb & 0xff) + 255 >> 1;
		return r << 16 | g << 8 | b;
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		int32(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, (int) crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16 & 0xff);
		out.write(v >>> 8 & 0xff);
		out.write(v & 0xff);
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
	}

	private static int num(Object o) {
		return o == null ? 0 : ((Number) o).intValue();
	}

	private static final class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Reply json(String s) {
			return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Reply text(int code, String s) {
			return new Reply(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Minimal JSON reader/writer (objects as LinkedHashMap, arrays as ArrayList, numbers as Long/Double). */
	static final class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String text) {
			Json j = new Json(text);
			Object v = j.value();
			j.ws();
			if (j.i != j.s.length()) {
				throw new IllegalArgumentException("trailing text at " + j.i);
			}
			return v;
		}

		private void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		private Object value() {
			ws();
			// Empty or whitespace-only text ends in StringIndexOutOfBoundsException from charAt,
			// not in the IllegalArgumentException used for other bad input.
			char c = s.charAt(i);
			if (c == '{') {
				Map m = new LinkedHashMap();
				i++;
				ws();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				while (true) {
					ws();
					String k = string();
					ws();
					expect(':');
					m.put(k, value());
					ws();
					if (s.charAt(i) == ',') {
						i++;
					} else {
						expect('}');
						return m;
					}
				}
			}
			if (c == '[') {
				List l = new ArrayList();
				i++;
				ws();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				while (true) {
					l.add(value());
					ws();
					if (s.charAt(i) == ',') {
						i++;
					} else {
						expect(']');
						return l;
					}
				}
			}
			if (c == '"') {
				return string();
			}
			if (s.startsWith("true", i)) {
				i += 4;
				return Boolean.TRUE;
			}
			if (s.startsWith("false", i)) {
				i += 5;
				return Boolean.FALSE;
			}
			if (s.startsWith("null", i)) {
				i += 4;
				return null;
			}
			int start = i;
			// Any run of these characters is taken as a number, so a leading plus such as +5 reads
			// as 5, which standard JSON rejects, and a run like 1-2 throws NumberFormatException
			// from Long.valueOf rather than an IllegalArgumentException.
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
				i++;
			}
			String n = s.substring(start, i);
			if (n.isEmpty()) {
				throw new IllegalArgumentException("bad JSON at " + start);
			}
			if (n.contains(".") || n.contains("e") || n.contains("E")) {
				return Double.valueOf(n);
			}
			return Long.valueOf(n);
		}

		private void expect(char c) {
			if (s.charAt(i) != c) {
				throw new IllegalArgumentException("expected " + c + " at " + i);
			}
			i++;
		}

		private String string() {
			expect('"');
			StringBuilder sb = new StringBuilder();
			while (true) {
				char c = s.charAt(i++);
				if (c == '"') {
					return sb.toString();
				}
				if (c == '\\') {
					char e = s.charAt(i++);
					switch (e) {
					case 'n': sb.append('\n'); break;
					case 't': sb.append('\t'); break;
					case 'r': sb.append('\r'); break;
					case 'b': sb.append('\b'); break;
					case 'f': sb.append('\f'); break;
					case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
					// An escape other than n, t, r, b, f or u yields the character after the
					// backslash, so \x reads as x, where standard JSON rejects the text.
					default: sb.append(e);
					}
				} else {
					sb.append(c);
				}
			}
		}

		static String write(Object o) {
			StringBuilder sb = new StringBuilder();
			write(sb, o);
			return sb.toString();
		}

		private static void write(StringBuilder sb, Object o) {
			if (o == null) {
				sb.append("null");
			} else if (o instanceof Map) {
				sb.append('{');
				boolean first = true;
				for (Object e : ((Map) o).entrySet()) {
					if (!first) {
						sb.append(',');
					}
					first = false;
					write(sb, String.valueOf(((Map.Entry) e).getKey()));
					sb.append(':');
					write(sb, ((Map.Entry) e).getValue());
				}
				sb.append('}');
			} else if (o instanceof List) {
				sb.append('[');
				boolean first = true;
				for (Object e : (List) o) {
					if (!first) {
						sb.append(',');
					}
					first = false;
					write(sb, e);
				}
				sb.append(']');
			} else if (o instanceof String) {
				sb.append('"');
				for (char c : ((String) o).toCharArray()) {
					switch (c) {
					case '"': sb.append("\\\""); break;
					case '\\': sb.append("\\\\"); break;
					case '\n': sb.append("\\n"); break;
					case '\r': sb.append("\\r"); break;
					case '\t': sb.append("\\t"); break;
					default:
						if (c < 0x20) {
							sb.append(String.format("\\u%04x", (int) c));
						} else {
							sb.append(c);
						}
					}
				}
				sb.append('"');
			} else {
				// Numbers and booleans go out through toString, so a Double NaN or infinity is
				// written as NaN or Infinity, for which JSON has no form.
				sb.append(o);
			}
		}
	}

	/** Runs the server alone: prints its port, serves for args[0] seconds (default: until killed). */
	public static void main(String[] args) throws Exception {
		ContentServer s = start();
		System.out.println("[server] listening on " + s.host() + ":" + s.port());
		long secs = args.length > 0 ? Long.parseLong(args[0]) : Long.MAX_VALUE / 1000;
		Thread.sleep(secs * 1000);
		s.stop();
	}
}
