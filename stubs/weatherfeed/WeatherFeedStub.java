/*
 * Stand-in for the online weather feed that the wallpaper's GetWeather asks (these machines can't
 * reach it). It serves /feed/weather.ashx on 127.0.0.1: q is "latitude,longitude", looked up in a
 * data file of places (one a line: name latitude longitude wind_kmph precip_mm cloudcover_percent,
 * # for comments) read when it starts. A place within MAX_DISTANCE degrees of a listed one gets its
 * current condition; any other gets the feed's error answer.
 * Run on its own: java stubs/weatherfeed/WeatherFeedStub.java stubs/places.txt [port, 80 if left out]
 */
package weatherfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class WeatherFeedStub {

	static final double MAX_DISTANCE = 0.1;

	public static void main(String[] args) throws IOException {
		start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
	}

	public static HttpServer start(Path places, int port) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(places)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				rows.add(line.trim().split("\\s+"));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/feed/weather.ashx", exchange -> answer(exchange, rows));
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange, List<String[]> rows) throws IOException {
		String xml = "<data><error><msg>Unable to find any matching weather location to the query submitted!</msg></error></data>";
		String[] place = find(query(exchange.getRequestURI().getRawQuery(), "q"), rows);
		if (place != null) {
			xml = "<data><current_condition><windspeedKmph>" + place[3] + "</windspeedKmph><precipMM>" + place[4] + "</precipMM>"
					+ "<cloudcover>" + place[5] + "</cloudcover></current_condition></data>";
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String query(String rawQuery, String name) {
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	static String[] find(String q, List<String[]> rows) {
		try {
			String[] latLon = q.split(",");
			double lat = Double.parseDouble(latLon[0]);
			double lon = Double.parseDouble(latLon[1]);
			for (String[] row : rows) {
				if (Math.hypot(lat - Double.parseDouble(row[1]), lon - Double.parseDouble(row[2])) <= MAX_DISTANCE) {
					return row;
				}
			}
		} catch (RuntimeException e) {
			// no place in the query: the error answer
		}
		return null;
	}
}
