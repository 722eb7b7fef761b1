/*
 * Replacement for the app's two servers, its own API (/kuailing/api/...) and the music search
 * (/api/v3/search/song), for runs and tests on this machine; not the real servers. It computes
 * every answer from songs.tsv and users.tsv and makes each song's MP3 on the fly.
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RingtoneServer {
	private static final String API = "/kuailing/api";
	private static final String SEARCH = "/api/v3/search/song";
	/** Each song: id, title, singer, seconds, plays, date added. */
	private final List<String[]> songs = read("/songs.tsv");
	private final Map<String, String> passwords = new HashMap<>();
	private final Set<String> collected = new HashSet<>();
	private final String host;

	/**
	 * Both tables are read from classpath resources, so songs.tsv and users.tsv must sit next to
	 * this class. Only the first two columns of each users.tsv row are used; login looks the
	 * password up by email, so column one must be the email.
	 */
	private RingtoneServer(String host) {
		this.host = host;
		for (String[] user : read("/users.tsv")) {
			passwords.put(user[0], user[1]);
		}
	}

	/** Starts the server once on 127.0.0.1 and points the app's settings (Configs) at it. */
	public static synchronized void start() throws IOException {
		// The system property also marks the server as started. If something has already set it,
		// no server is created and the existing address is kept.
		if (System.getProperty("kuailing.api") == null) {
			// Port 0 lets the system pick a free port, and the host string is then built from the
			// port actually bound.
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			String host = "http://127.0.0.1:" + http.getAddress().getPort();
			RingtoneServer server = new RingtoneServer(host);
			// A single root context sends every path to handle, which dispatches on the path
			// itself.
			http.createContext("/", server::handle);
			http.start();
			System.setProperty("kuailing.api", host + API);
			System.setProperty("search.api", host + SEARCH);
		}
	}

	private static List<String[]> read(String name) {
		try (InputStream in = RingtoneServer.class.getResourceAsStream(name)) {
			List<String[]> rows = new ArrayList<>();
			// Each line becomes one row split on tabs. Rows are indexed by column position
			// everywhere else, so every song line needs all six columns.
			for (String line : new String(in.readAllBytes(), UTF_8).split("\n")) {
				rows.add(line.split("\t"));
			}
			return rows;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// A POST's form body and a GET's query string are parsed the same way. If a key repeats,
		// the last value wins, and only values are URL-decoded.
		String raw = exchange.getRequestMethod().equals("POST")
				? new String(exchange.getRequestBody().readAllBytes(), UTF_8) : exchange.getRequestURI().getRawQuery();
		Map<String, String> query = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "");
		}
		byte[] body;
		if (path.startsWith(API + "/music/file/")) {
			// The regex strips everything up to the last slash and a trailing .mp3, so
			// "/kuailing/api/music/file/12.mp3" looks up id "12". An unknown id leaves body null,
			// which gives a 404.
			String[] song = song(path.replaceAll(".*/|\\.mp3$", ""));
			body = song == null ? null : mp3(Integer.parseInt(song[3]));
			exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
		} else {
			String answer = answer(path, query);
			body = answer == null ? null : answer.getBytes(UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		// A length of -1 sends the 404 with no body at all.
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	/**
	 * Synchronized because every request reads and changes the shared collected set.
	 */
	private synchronized String answer(String path, Map<String, String> query) {
		switch (path) {
		case API + "/music/list.php": {
			// type "1" is the hot list, by plays; any other the newest, by date added
			Comparator<String[]> order = "1".equals(query.get("type"))
					? Comparator.comparingInt((String[] s) -> -Integer.parseInt(s[4]))
					: Comparator.comparing((String[] s) -> s[5]).reversed();
			// Dates are compared as text, so the newest list is only in date order if the dates
			// sort that way as strings.
			List<String[]> list = songs.stream().sorted(order).collect(Collectors.toList());
			String rows = page(list, query.get("page"), query.get("perpage")).stream()
					.map(s -> String.format("{\"id\":\"%s\",\"title\":\"%s\",\"singer\":\"%s\",\"url\":\"%s\",\"time\":%s,"
							+ "\"playcount\":\"%s\",\"collect\":%s}", s[0], s[1], s[2], url(s), s[3], s[4], collected.contains(s[0])))
					.collect(Collectors.joining(","));
			return "{\"result\":\"success\",\"data\":[" + rows + "]}";
		}
		case API + "/music/collect.php":
			// Type "0" adds the song to the collected set, and any other value removes it. Both
			// operations are idempotent.
			if (song(query.get("id")) == null) {
				return result(false, "歌曲不存在");
			}
			if ("0".equals(query.get("type"))) {
				collected.add(query.get("id"));
			} else {
				collected.remove(query.get("id"));
			}
			return result(true, "");
		case API + "/user/login.php":
			// A missing password fails, and so does an unknown email, because the map gives null
			// and equals(null) is false.
			boolean known = query.get("password") != null && query.get("password").equals(passwords.get(query.get("email")));
			return result(known, known ? "登录成功" : "邮箱或密码错误");
		case API + "/user/findpass.php":
			boolean registered = passwords.containsKey(query.get("email"));
			return result(registered, registered ? "密码重置邮件已发送" : "该邮箱未注册");
		case SEARCH: {
			String keyword = query.getOrDefault("keyword", "");
			// Matching is a case-sensitive substring test on title or singer, so an empty keyword
			// matches every song.
			List<String[]> found = songs.stream().filter(s -> s[1].contains(keyword) || s[2].contains(keyword))
					.collect(Collectors.toList());
			String info = page(found, query.get("page"), query.get("pagesize")).stream()
					.map(s -> String.format("{\"hash\":\"%s\",\"songname\":\"%s\",\"singername\":\"%s\",\"duration\":%s,\"url\":\"%s\"}",
							s[0], s[1], s[2], s[3], url(s)))
					.collect(Collectors.joining(","));
			// total counts all matches, not just the songs on the returned page.
			return "{\"status\":1,\"errcode\":0,\"data\":{\"total\":" + found.size() + ",\"info\":[" + info + "]}}";
		}
		default:
			return null;
		}
	}

	private static List<String[]> page(List<String[]> list, String page, String size) {
		// Pages start at 1, and both values must be present integers. With 25 songs and size 10,
		// page 2 is rows 10 to 20, and page 4 starts at min(30, 25) = 25, giving an empty list.
		int n = Integer.parseInt(size);
		int from = Math.min((Integer.parseInt(page) - 1) * n, list.size());
		return list.subList(from, Math.min(from + n, list.size()));
	}

	private static String result(boolean success, String msg) {
		return "{\"result\":\"" + (success ? "success" : "fail") + "\",\"msg\":\"" + msg + "\"}";
	}

	private String[] song(String id) {
		return songs.stream().filter(s -> s[0].equals(id)).findFirst().orElse(null);
	}

	private String url(String[] song) {
		// The URL points back at this server, so the client fetches the song through handle's file
		// branch.
		return host + API + "/music/file/" + song[0] + ".mp3";
	}

	/** seconds of silent MPEG 1 layer III audio: 32 kbit/s, 44.1 kHz, mono frames of 104 bytes. */
	private static byte[] mp3(int seconds) {
		// Each frame holds 1152 samples. For 30 seconds that is 1323000 / 1152 = 1148.44, rounded
		// up to 1149 frames of 104 bytes, or 119496 bytes.
		byte[] data = new byte[(int) Math.ceil(seconds * 44100 / 1152.0) * 104];
		// Each frame gets the same four header bytes, and its remaining bytes stay zero.
		for (int i = 0; i < data.length; i += 104) {
			data[i] = (byte) 0xff;
			data[i + 1] = (byte) 0xfb;
			data[i + 2] = 0x10;
			data[i + 3] = (byte) 0xc0;
		}
		return data;
	}
}
