/*
 * Stand-in for the game's leaderboard server, which is not part of this project. It keeps the
 * scores in memory while it runs. Start it with: java stubs/leaderboard/ScoreServer.java [port]
 * (port 8765 by default, as urlToRead and urlToWrite in mapsettings.properties expect).
 *
 *   POST /write  form fields playerName, playerSurname, playerScore, nationality; answers
 *                WRONG, ADDED_TO_DATABASE, BETTER_SCORE_EXISTS or SCORE_UPDATE|old|new
 *   GET  /read   {"Scores":[{"PlayerName":..,"PlayerSurname":..,"Score":..,"Date":..}, ...]}, best first
 */
package leaderboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

    private record Player(String name, String surname, int score, String date) {}

    /** One stored score a player, under "name surname". */
    private final Map<String, Player> players = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Leaderboard stand-in on http://localhost:" + port + "/read and /write");
    }

    public static HttpServer start(int port) throws IOException {
        ScoreServer scoreServer = new ScoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/write", exchange -> scoreServer.write(exchange));
        server.createContext("/read", exchange -> scoreServer.read(exchange));
        server.start();
        return server;
    }

    private synchronized void write(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String name = form.get("playerName");
        String surname = form.get("playerSurname");
        String scoreText = form.get("playerScore");
        if (name == null || surname == null || form.get("nationality") == null
                || scoreText == null || !scoreText.matches("-?\\d{1,9}")) {
            answer(exchange, "WRONG");
            return;
        }
        int score = Integer.parseInt(scoreText);
        String key = name + " " + surname;
        Player old = players.get(key);
        if (old != null && old.score() >= score) {
            answer(exchange, "BETTER_SCORE_EXISTS");
            return;
        }
        players.put(key, new Player(name, surname, score, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        answer(exchange, old == null ? "ADDED_TO_DATABASE" : "SCORE_UPDATE|" + old.score() + "|" + score);
    }

    private synchronized void read(HttpExchange exchange) throws IOException {
        List<Player> best = new ArrayList<>(players.values());
        best.sort((a, b) -> b.score() - a.score());
        StringBuilder json = new StringBuilder("{\"Scores\":[");
        for (Player player : best) {
            if (json.charAt(json.length() - 1) != '[') json.append(',');
            json.append("{\"PlayerName\":").append(quote(player.name()))
                .append(",\"PlayerSurname\":").append(quote(player.surname()))
                .append(",\"Score\":").append(player.score())
                .append(",\"Date\":").append(quote(player.date())).append('}');
        }
        answer(exchange, json.append("]}").toString());
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
