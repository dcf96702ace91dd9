import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's global scorecard server, which is not part of this project: a small
 * JDK HTTP server on this machine's loopback, kept out of the MIDlet jar. It keeps each table's
 * entries in memory. GET /scorecard?table=N answers with table N's best six in the reply format
 * that CityCanvas.loadTopScores reads; a POST with the score on its first line and the name after
 * it adds an entry first. Run: java stubs/ScorecardServer.java PORT (0 picks a free port); it
 * prints the port it listens on.
 */
public class ScorecardServer {
    private static final String SEPARATORS = "@/*~^()!#%&";
    private static final Map<String, List<Object[]>> TABLES = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.parseInt(args[0])), 0);
        server.createContext("/scorecard", ScorecardServer::handle);
        server.start();
        System.out.println("listening on port " + server.getAddress().getPort());
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        List<Object[]> table = TABLES.computeIfAbsent(query.replaceFirst("^table=", ""), k -> new ArrayList<>());
        if ("POST".equals(exchange.getRequestMethod())) {
            String[] body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\n", 2);
            int score = Integer.parseInt(body[0].trim());
            int rank = 0;
            while (rank < table.size() && (Integer) table.get(rank)[1] > score)
                rank++;
            table.add(rank, new Object[] {body.length > 1 ? body[1] : "", score});
        }
        StringBuilder reply = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            Object[] entry = i < table.size() ? table.get(i) : new Object[] {"-", 0};
            reply.append(entry[0]).append(SEPARATORS.charAt(2 * i)).append(entry[1]);
            if (i < 5)
                reply.append(SEPARATORS.charAt(2 * i + 1));
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
