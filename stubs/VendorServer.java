package stubs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the vendor's PHP back end (the db/*.php addresses of GalneNo.LinkSx), which can't
 * be had here. It binds 127.0.0.1 and keeps in memory what it is sent while it runs:
 * the plan details of each type, and the plan entries of each user.
 * The tips and the current release are read from db_tips.json and db_update.json in its data
 * folder. The licence check always refuses: db_login.php answers no account.
 *
 * Start: java -cp target/mining-software-1.0.4.jar stubs/VendorServer.java PORT [DATA_FOLDER]
 * then the program with -Dmx.server=http://127.0.0.1:PORT
 */
public class VendorServer {

    private static final String[] TYPES = {"abattage_b", "abattage_c", "edifice_c", "fouille_b", "grandtrou_c", "tunnel_c"};

    private final Path data;
    private int lastId = 0;
    // Plan details by type, then by id
    private final Map<String, Map<Integer, JSONObject>> details = new LinkedHashMap<>();
    // Plan entries by id
    private final Map<Integer, JSONObject> plans = new LinkedHashMap<>();

    private VendorServer(Path data) {
        this.data = data;
        for (String type : TYPES) details.put(type, new LinkedHashMap<>());
    }

    public static HttpServer start(int port, Path data) throws IOException {
        VendorServer vendorServer = new VendorServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/db/", vendorServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs"));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring("/db/".length());
        String query = exchange.getRequestURI().getRawQuery();
        String value = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1), StandardCharsets.UTF_8);
        String answer;
        try {
            answer = answer(page, value, exchange);
        } catch (ParseException | RuntimeException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String page, String value, HttpExchange exchange) throws IOException, ParseException {
        switch (page) {
            case "db_tips.php":
            case "db_update.php":
                return new String(Files.readAllBytes(data.resolve(page.replace(".php", ".json"))), StandardCharsets.UTF_8);
            case "db_login.php":
                return "[]";
            case "db_save.php":
                JSONObject sent = read(exchange);
                JSONObject plan = new JSONObject();
                plan.put("ID", String.valueOf(++lastId));
                plan.put("UserId", sent.get("user_id"));
                plan.put("TYPE", sent.get("type"));
                plan.put("NAME", sent.get("name"));
                plan.put("MAJ", LocalDate.now().toString());
                plan.put("WFK_Plan", String.valueOf(sent.get("wfk")));
                plan.put("DISPLAY", "1");
                plans.put(lastId, plan);
                return String.valueOf(lastId);
            case "db_myplans.php":
                JSONArray list = new JSONArray();
                for (JSONObject entry : plans.values()) {
                    if (value.equals(entry.get("UserId"))) list.add(entry);
                }
                return list.toJSONString();
            case "db_delete.php":
                plans.remove(Integer.parseInt(value));
                return "";
        }
        for (String type : TYPES) {
            if (page.equals("db_" + type + ".php")) {
                JSONObject record = new JSONObject();
                // The back end's table gives every column back as a string
                for (Object entry : read(exchange).entrySet()) {
                    Map.Entry<?, ?> column = (Map.Entry<?, ?>) entry;
                    record.put(column.getKey(), String.valueOf(column.getValue()));
                }
                record.put("ID", String.valueOf(++lastId));
                details.get(type).put(lastId, record);
                return String.valueOf(lastId);
            }
            if (page.equals("db_myplan_" + type + ".php")) {
                JSONArray found = new JSONArray();
                JSONObject record = details.get(type).get(Integer.parseInt(value));
                if (record != null) found.add(record);
                return found.toJSONString();
            }
        }
        return null;
    }

    private static JSONObject read(HttpExchange exchange) throws IOException, ParseException {
        return (JSONObject) new JSONParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
    }
}
