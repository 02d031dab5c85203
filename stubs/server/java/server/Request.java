package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server ({@link BackendServer}).
 * One call: its name, its parameters (query string and form body, UTF-8) and, for an upload, the file.
 */
final class Request {
	final String name;
	final String method;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	/** The uploaded file of a multipart/form-data body, or null. */
	final byte[] file;
	final String fileName;

	Request(HttpExchange exchange, String name, byte[] body) {
		this.name = name;
		this.method = exchange.getRequestMethod();
		parse(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] upload = null;
		String uploadName = null;
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
				java.util.regex.Matcher field = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				java.util.regex.Matcher filename = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
				if (filename.find()) {
					uploadName = filename.group(1);
					upload = content.getBytes(StandardCharsets.ISO_8859_1);
				} else if (field.find()) {
					params.put(field.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		} else if (body.length > 0) {
			parse(new String(body, StandardCharsets.UTF_8));
		}
		file = upload;
		fileName = uploadName;
	}

	private void parse(String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(key), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	/** A parameter, or "" when absent. */
	String get(String key) {
		String value = params.get(key);
		return value == null ? "" : value;
	}

	/** An integer parameter, or def when absent or not a number. */
	int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
