/*
 * Unlike an Appium server, which drives a real device, this server keeps a fixed map of element
 * names to texts and holds one session only; a new session replaces the previous one, whose id
 * then gets invalid session id.
 */
package com.zenrorel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * STAND-IN, not Appium: a small WebDriver/Appium server on 127.0.0.1 standing for an Appium server with one
 * Android phone running the THEOplayer example app. It answers only the calls the mobile adapter (003) makes:
 * new session (its capabilities carry this phone's platformVersion), find element(s) (an element is found when
 * the locator names its resource-id), click, text, logcat log, window rect, screenshot, touch perform and quit.
 * A click on play-pause switches the player state text between Paused and Playing.
 * Run: java com.zenrorel.stubs.AppiumStandIn [port (4723)] [platformVersion (11)]
 */
public class AppiumStandIn {

	static final String APP = "com.theoplayer.theoplayerexample:id/";
	private static final String W3C_ELEMENT = "element-6066-11e4-a52e-4f735466cecf";
	private static final Pattern SESSION = Pattern.compile("^(?:/wd/hub)?/session/([^/]+)(/.*)?$");
	private static final Pattern ELEMENT = Pattern.compile("^/element/([^/]+)/(click|text)$");
	private static final Pattern VALUE = Pattern.compile("\"value\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

	private final HttpServer server;
	private final String platformVersion;
	/** resource-id name -> text shown; the phone's screen */
	private final Map<String, String> screen = new LinkedHashMap<>();
	private String sessionId;
	private int sessions;

	public AppiumStandIn(int port, String platformVersion) throws IOException {
		this.platformVersion = platformVersion;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		AppiumStandIn standIn = new AppiumStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 4723,
				args.length > 1 ? args[1] : "11");
		System.out.println("Appium stand-in listening on 127.0.0.1:" + standIn.getPort());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String body = new String(readAll(exchange), StandardCharsets.UTF_8);
		Matcher session = SESSION.matcher(path);
		if ("POST".equals(method) && path.matches("^(?:/wd/hub)?/session/?$")) {
			newSession(exchange);
			return;
		}
		if (!session.matches() || !session.group(1).equals(sessionId)) {
			error(exchange, 404, "invalid session id", "No active session " + path);
			return;
		}
		String command = null == session.group(2) ? "" : session.group(2);
		Matcher element = ELEMENT.matcher(command);
		if ("DELETE".equals(method) && command.isEmpty()) {
			sessionId = null;
			reply(exchange, "null");
		} else if ("POST".equals(method) && (command.equals("/element") || command.equals("/elements"))) {
			String found = find(value(body));
			if (command.equals("/elements")) {
				reply(exchange, null == found ? "[]" : "[" + elementRef(found) + "]");
			} else if (null == found) {
				error(exchange, 404, "no such element", "No element matches " + value(body));
			} else {
				reply(exchange, elementRef(found));
			}
		} else if (element.matches() && screen.containsKey(element.group(1))) {
			String name = element.group(1);
			if ("click".equals(element.group(2))) {
				if ("play_pause".equals(name)) {
					screen.put("player_state", "Playing".equals(screen.get("player_state")) ? "Paused" : "Playing");
				}
				reply(exchange, "null");
			} else {
				reply(exchange, quote(screen.get(name)));
			}
		} else if ("POST".equals(method) && command.equals("/log")) {
			// The requested log type is ignored and one synthesized entry is returned, where
			// Appium returns the device's collected log.
			reply(exchange, "[{\"timestamp\":" + System.currentTimeMillis()
					+ ",\"level\":\"INFO\",\"message\":\"THEOplayer: player state " + screen.get("player_state") + "\"}]");
		} else if ("GET".equals(method) && command.equals("/window/rect")) {
			reply(exchange, "{\"x\":0,\"y\":0,\"width\":1080,\"height\":1920}");
		} else if ("GET".equals(method) && command.equals("/screenshot")) {
			reply(exchange, quote(screenshot()));
		} else if ("POST".equals(method) && command.startsWith("/touch/")) {
			// Touch actions are accepted without any effect.
			reply(exchange, "null");
		} else {
			error(exchange, 404, "unknown command", method + " " + path + " is not answered by the Appium stand-in");
		}
	}

	/**
	 * The requested capabilities are ignored and fixed ones are returned, whereas Appium starts
	 * the session from what is requested.
	 */
	private void newSession(HttpExchange exchange) throws IOException {
		sessionId = "standin-" + (++sessions);
		screen.clear();
		screen.put("play_pause", "");
		screen.put("player_state", "Paused");
		screen.put("error_msg", "Playback error: the licence of the source has expired");
		screen.put("error_msg_accept", "OK");
		reply(exchange, "{\"sessionId\":\"" + sessionId + "\",\"capabilities\":{\"platformName\":\"Android\","
				+ "\"platformVersion\":\"" + platformVersion + "\",\"automationName\":\"UiAutomator2\","
				+ "\"appPackage\":\"com.theoplayer.theoplayerexample\"}}");
	}

	/** the element of the screen whose resource-id the locator names */
	private String find(String locator) {
		if (null == locator) {
			return null;
		}
		// The locator strategy is ignored: any locator value naming the resource-id matches,
		// whereas Appium applies the given strategy.
		return screen.keySet().stream().filter(name -> locator.matches(".*\\b" + Pattern.quote(APP + name) + "\\b.*"))
				.findFirst().orElse(null);
	}

	private static String elementRef(String name) {
		return "{\"" + W3C_ELEMENT + "\":\"" + name + "\",\"ELEMENT\":\"" + name + "\"}";
	}

	private static String value(String body) {
		Matcher m = VALUE.matcher(body);
		if (!m.find()) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		String escaped = m.group(1);
		for (int i = 0; i < escaped.length(); i++) {
			char c = escaped.charAt(i);
			if (c == '\\') {
				c = escaped.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(escaped.substring(i + 1, i + 5), 16);
					i += 4;
				}
			}
			text.append(c);
		}
		return text.toString();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String screenshot() throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Gives a blank black image smaller than the reported window, where Appium captures the
		// screen.
		ImageIO.write(new BufferedImage(108, 192, BufferedImage.TYPE_INT_RGB), "png", png);
		return Base64.getEncoder().encodeToString(png.toByteArray());
	}

	private static void error(HttpExchange exchange, int status, String error, String message) throws IOException {
		send(exchange, status, "{\"value\":{\"error\":\"" + error + "\",\"message\":" + quote(message)
				+ ",\"stacktrace\":\"\"}}");
	}

	private static void reply(HttpExchange exchange, String value) throws IOException {
		send(exchange, 200, "{\"value\":" + value + "}");
	}

	private static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] readAll(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = exchange.getRequestBody().read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
