// Stands in for the web servers the app talks to, which can't be had here: the race-report form server
// (SightingsRaceExportActivity), the BirdLife race-report server (SightingsBirdLifeRaceExportActivity) and
// the push-message server (BaseActivity.requestRemoteNotificationData). They run on 127.0.0.1 with the JDK's
// HTTP server, check what they receive the way the app builds it, keep every request for tests to read,
// and answer in the forms the app parses. The push messages come from a data file. It also serves the files
// of the storage stand-in's folder over HTTP at Firebase storage's download paths (the monograph videos).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalServers {

    /** The port and paths that the app's settings (strings, remote-config defaults) point at. */
    public static final int PORT = 8765;
    public static final String WINTER_RACE = "/winter-race";
    public static final String SUMMER_RACE = "/summer-race";
    public static final String BIRDLIFE = "/birdlife";
    public static final String PUSH = "/push/messages";
    /** Download paths of storage files: /v0/b/<bucket>/o/<url-encoded path>. */
    public static final String STORAGE = "/v0/b/";

    /** Data file of the push messages; the system property push.file names another. */
    public static final String PUSH_FILE = "stubs/localserver/push_messages.json";

    // What the app sends: the key its race checksum ends with, and the auth headers of its requests.
    private static final String CHECKSUM_KEY = "CHECKSUM_KEY_PLACEHOLDER";
    private static final String BIRDLIFE_USER = "YOUR_AUTH_USER";
    private static final String BIRDLIFE_KEY = "YOUR_AUTH_KEY";
    private static final String PUSH_USER = "api-user";
    private static final String PUSH_KEY = "YOUR_API_KEY";

    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    // Race form fields the app always sends, in the order its checksum joins them (after the species).
    private static final String[] RACE_CHECKED_FIELDS = {
        "anrede", "vorname", "name", "strasse", "hausnummer", "wohnort", "telefon", "email", "email_einladung",
        "geburt_tag", "geburt_monat", "geburt_jahr", "kommentar", "zaehlstunde", "beobachtungsorttyp", "katze",
        "futterhaus", "schul_teilnahme", "schule", "schul_klasse", "ist_mitglied", "interesse_mitgliedschaft",
        "erfahrung", "lat", "lon"
    };
    private static final String[] RACE_OTHER_FIELDS = {
        "dosubmit", "werbecode", "plz", "vogelfreunde", "sdg_teilnahme", "sdw_teilnahme", "plz_ort", "checksum"
    };
    private static final String[] BIRDLIFE_FIELDS = {
        "uuid", "race", "platform", "appSprache", "anrede", "name", "vorname", "addresse", "ort", "plz", "email",
        "umgebung", "newsletter_abo", "goenner_mitgliedschaft", "sichtungen"
    };

    /** One request as it came in, with the answer it got. */
    public static final class Received {
        public final String method;
        public final String path;
        /** Header names in lower case. */
        public final Map<String, String> headers;
        public final String body;
        /** The decoded form fields of a race form; empty for the other servers. */
        public final Map<String, String> form;
        public final int status;
        public final String answer;

        Received(String method, String path, Map<String, String> headers, String body, Map<String, String> form,
                 int status, String answer) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.form = form;
            this.status = status;
            this.answer = answer;
        }
    }

    private static final class Answer {
        final int status;
        final String contentType;
        final String body;

        Answer(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(int status, JsonObject body) {
            return new Answer(status, "application/json; charset=utf-8", body.toString());
        }

        static Answer xml(String inner) {
            return new Answer(200, "text/xml; charset=utf-8", XML_HEAD + "<output>" + inner + "</output>");
        }
    }

    private final HttpServer server;
    private final JsonArray pushMessages;
    private final List<Received> received = new CopyOnWriteArrayList<>();

    private LocalServers(HttpServer server, JsonArray pushMessages) {
        this.server = server;
        this.pushMessages = pushMessages;
    }

    /** Starts the servers on 127.0.0.1 at the given port (0: any free port). */
    public static LocalServers start(int port) throws IOException {
        Path file = Path.of(System.getProperty("push.file", PUSH_FILE));
        JsonArray messages = Files.exists(file)
            ? JsonParser.parseString(Files.readString(file)).getAsJsonArray()
            : new JsonArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LocalServers servers = new LocalServers(server, messages);
        for (String path : new String[] {WINTER_RACE, SUMMER_RACE, BIRDLIFE, PUSH}) {
            server.createContext(path, servers::handle);
        }
        server.createContext(STORAGE, servers::storageFile);
        server.start();
        return servers;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Every request received so far, oldest first. */
    public List<Received> received() {
        return List.copyOf(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) ->
            headers.put(name.toLowerCase(Locale.ROOT), values.isEmpty() ? "" : values.get(0)));
        boolean race = path.equals(WINTER_RACE) || path.equals(SUMMER_RACE);
        Map<String, String> form = race ? decodeForm(body) : Collections.emptyMap();

        Answer answer;
        if (race) {
            answer = method.equals("POST") ? raceAnswer(form) : new Answer(405, "text/plain", "");
        } else if (path.equals(BIRDLIFE)) {
            answer = method.equals("POST") ? birdLifeAnswer(headers, body) : new Answer(405, "text/plain", "");
        } else if (path.equals(PUSH)) {
            answer = method.equals("GET") ? pushAnswer(headers) : new Answer(405, "text/plain", "");
        } else {
            answer = new Answer(404, "text/plain", "");
        }
        received.add(new Received(method, path, Collections.unmodifiableMap(headers), body,
            Collections.unmodifiableMap(form), answer.status, answer.body));

        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends the file <storage.dir>/<bucket>/<path> (storage.dir as the storage stand-in reads it), or 404. */
    private void storageFile(HttpExchange exchange) throws IOException {
        // The query string is ignored, so this always sends the file's bytes. Firebase storage
        // sends the bytes only when alt=media is given and otherwise answers with the file's
        // metadata as JSON.
        String[] parts = exchange.getRequestURI().getRawPath().substring(STORAGE.length()).split("/o/", 2);
        Path file = parts.length < 2 ? null : Path.of(System.getProperty("storage.dir", "stubs/storage"), parts[0],
            URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        boolean found = file != null && Files.isRegularFile(file);
        received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), Collections.emptyMap(),
            "", Collections.emptyMap(), found ? 200 : 404, ""));
        byte[] bytes = found ? Files.readAllBytes(file) : new byte[0];
        // Every found file is sent as application/octet-stream. Firebase storage sends the content
        // type stored with the file.
        exchange.getResponseHeaders().set("Content-Type", found ? "application/octet-stream" : "text/plain");
        exchange.sendResponseHeaders(found ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> decodeForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /**
     * Missing fields and a wrong checksum are answered with XML errors, missing or unreadable coordinates
     * with the JSON answer that the app names "koordinaten ungültig", anything else with success.
     */
    private static Answer raceAnswer(Map<String, String> form) {
        StringBuilder errors = new StringBuilder();
        List<String> species = new ArrayList<>();
        List<String> counts = new ArrayList<>();
        for (int i = 0; form.containsKey("vogelart[" + i + "]"); i++) {
            species.add(form.get("vogelart[" + i + "]"));
            String count = form.get("anzahl[" + i + "]");
            if (count == null || !count.matches("\\d+")) {
                errors.append("<error>Anzahl fehlt oder ist ungültig: ").append(i).append("</error>");
            }
            counts.add(count);
        }
        if (species.isEmpty()) {
            errors.append("<error>Keine Vogelarten gemeldet</error>");
        }
        for (String[] fields : new String[][] {RACE_OTHER_FIELDS, RACE_CHECKED_FIELDS}) {
            for (String field : fields) {
                if (!form.containsKey(field)) {
                    errors.append("<error>Feld fehlt: ").append(field).append("</error>");
                }
            }
        }
        if (errors.length() == 0 && !raceChecksumMatches(form, species, counts)) {
            errors.append("<error>Prüfsumme ungültig</error>");
        }
        if (errors.length() > 0) {
            return Answer.xml(errors.toString());
        }
        try {
            Double.parseDouble(form.get("lat"));
            Double.parseDouble(form.get("lon"));
        } catch (NumberFormatException e) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 1);
            answer.addProperty("meldung", "koordinaten ungültig");
            return Answer.json(200, answer);
        }
        return Answer.xml("<success>true</success>");
    }

    /**
     * Recomputes the checksum as the app builds it. The app also joins the chosen participation text and
     * the raw deviating postcode, which it does not send: the text follows from sdw_teilnahme, and the
     * deviating postcode is plz_ort unless plz_ort equals plz, when it may have been empty or the same.
     */
    private static boolean raceChecksumMatches(Map<String, String> form, List<String> species, List<String> counts) {
        String participation = form.get("sdw_teilnahme");
        String participationText;
        switch (participation) {
            case "0": participationText = "Noch nie"; break;
            case "1": participationText = "einmal"; break;
            case "2": participationText = "mehrfach"; break;
            default: participationText = "";
        }
        StringBuilder head = new StringBuilder(form.get("dosubmit") + form.get("werbecode"));
        species.forEach(head::append);
        counts.forEach(head::append);
        head.append(form.get("plz")).append(participation).append(participationText);
        StringBuilder tail = new StringBuilder();
        for (String field : RACE_CHECKED_FIELDS) {
            tail.append(form.get(field));
        }
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (entry.getKey().startsWith("motivation_") && entry.getValue().equals("1")) {
                tail.append('1');
            }
        }
        tail.append(CHECKSUM_KEY);
        String plzOrt = form.get("plz_ort");
        List<String> deviating = plzOrt.equals(form.get("plz")) ? List.of("", plzOrt) : List.of(plzOrt);
        for (String zip : deviating) {
            if (md5(head + zip + tail).equals(form.get("checksum"))) {
                return true;
            }
        }
        return false;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Answer birdLifeAnswer(Map<String, String> headers, String body) {
        JsonObject answer = new JsonObject();
        if (!BIRDLIFE_USER.equals(headers.get("x-auth-user")) || !BIRDLIFE_KEY.equals(headers.get("x-auth-key"))) {
            answer.addProperty("status", 401);
            answer.addProperty("message", "Anmeldung fehlgeschlagen");
            return Answer.json(401, answer);
        }
        List<String> problems = new ArrayList<>();
        JsonObject report = null;
        try {
            JsonElement parsed = JsonParser.parseString(body);
            if (parsed.isJsonObject()) {
                report = parsed.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // answered below as an unreadable report
        }
        if (report == null) {
            problems.add("Meldung nicht lesbar");
        } else {
            for (String field : BIRDLIFE_FIELDS) {
                if (!report.has(field)) {
                    problems.add("Feld fehlt: " + field);
                }
            }
            for (String field : new String[] {"uuid", "plz", "ort"}) {
                if (report.has(field) && text(report, field).isEmpty()) {
                    problems.add("Feld leer: " + field);
                }
            }
            if (report.has("sichtungen")) {
                checkSightings(report.get("sichtungen"), problems);
            }
        }
        if (!problems.isEmpty()) {
            answer.addProperty("status", 400);
            answer.addProperty("message", String.join("\n", problems));
            return Answer.json(200, answer);
        }
        answer.addProperty("status", 200);
        answer.addProperty("message", report.getAsJsonArray("sichtungen").size() + " Arten gespeichert");
        return Answer.json(200, answer);
    }

    private static void checkSightings(JsonElement sightings, List<String> problems) {
        if (!sightings.isJsonArray() || sightings.getAsJsonArray().size() == 0) {
            problems.add("Keine Sichtungen gemeldet");
            return;
        }
        for (JsonElement item : sightings.getAsJsonArray()) {
            JsonObject sighting = item.isJsonObject() ? item.getAsJsonObject() : new JsonObject();
            boolean named = !text(sighting, "arten").isEmpty();
            boolean counted = sighting.has("anzahl") && sighting.get("anzahl").isJsonPrimitive()
                && sighting.get("anzahl").getAsJsonPrimitive().isNumber();
            if (!named || !counted) {
                problems.add("Sichtung ungültig: " + item);
            }
        }
    }

    /** The field's text, or "" when it is missing or not a plain value. */
    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private Answer pushAnswer(Map<String, String> headers) {
        JsonObject answer = new JsonObject();
        if (!PUSH_USER.equals(headers.get("x-auth-user")) || !PUSH_KEY.equals(headers.get("x-auth-key"))) {
            answer.addProperty("status", 401);
            answer.add("results", new JsonArray());
            return Answer.json(401, answer);
        }
        answer.addProperty("status", 200);
        answer.add("results", pushMessages.deepCopy());
        return Answer.json(200, answer);
    }

    /** Runs the servers on port 8765 until the process is stopped. */
    public static void main(String[] args) throws IOException {
        LocalServers servers = start(PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(servers::stop));
        for (String path : new String[] {WINTER_RACE, SUMMER_RACE, BIRDLIFE, PUSH}) {
            System.out.println("http://127.0.0.1:" + servers.port() + path);
        }
    }
}
