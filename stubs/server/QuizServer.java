// Stand-in for the game's quiz server, which is not rebuilt here: a small HTTP server on 127.0.0.1
// that answers the calls the app makes under /api/v22/genieAPI/v1/. It keeps its state in memory,
// seeded from stubs/server/seed.txt, and computes each answer from what it is sent and what it
// holds. Questions are sums made from the category and the question number. Every user's credit
// is 0 and nothing here adds credit: credit is bought outside the app.
// Start from the project root: java stubs/server/QuizServer.java [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Holds users, the seeded active-game rows, notices and scores in memory and answers every request
 * through the one handle method, which picks a branch by the first path segment after PREFIX and
 * takes the second segment as its argument. Branches read form fields from the request body,
 * change or read the shared maps and lists, and build replies from obj and list, which toJson
 * turns into text. Per game type exactly one open Game sits in currentGames: insertStat adds
 * points to it, and UpdateGame moves it to closedGames and opens the next. start must run before
 * port or stop, since both read the http field it sets.
 */
public class QuizServer {

    static final String PREFIX = "/api/v22/genieAPI/v1/";
    /**
     * Question numbers 1 to 40 exist per category, so a user gets at most 40 distinct questions of
     * a category before the reply turns to an error.
     */
    static final int QUESTIONS_PER_CATEGORY = 40;
    /**
     * The same three type ids are used by pointsOf in the pointByplayer branches, which expect a
     * current game to exist for them.
     */
    static final int[] GAME_TYPES = {1, 2, 4};

    static class User {
        /**
         * The apiKey is a random UUID without its dashes, 32 hex characters, made anew for each
         * user; status "1" holds unless a seed line sets another.
         */
        String id, phone, password, name, status = "1", carte = "", apiKey = UUID.randomUUID().toString().replace("-", "");
        int credit;
        String creditUpdateAt;
        /**
         * Numbers of the questions already sent to this user, as cat * 1000 + n, so no question is
         * served to them twice.
         */
        Set<Integer> served = new HashSet<>();
    }

    static class Game {
        int type, number;
        /**
         * Points per user id in the order players first scored; leader relies on this order to
         * break ties.
         */
        Map<String, Integer> points = new LinkedHashMap<>();
        String winner, finishAt;
        int winnerPoints;
    }

    /**
     * Users are kept in two maps: by phone for register and login, by id for all the other
     * branches.
     */
    final Map<String, User> usersByPhone = new LinkedHashMap<>();
    final Map<String, User> usersById = new HashMap<>();
    /**
     * Rows of seed game lines keyed by their second field, replied to as they stand by
     * getActivegame.
     */
    final Map<String, Map<String, String>> activeGames = new HashMap<>();
    final List<Map<String, Object>> notices = new ArrayList<>();
    final List<Map<String, Object>> history = new ArrayList<>();
    final List<Map<String, String>> rindingResults = new ArrayList<>();
    final Map<Integer, Game> currentGames = new HashMap<>();
    final List<Game> closedGames = new ArrayList<>();
    /**
     * One counter for all types, so game numbers are unique across types rather than per type.
     */
    int nextGameNumber = 1;
    HttpServer http;

    public static void main(String[] args) throws IOException {
        QuizServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Quiz server stand-in on http://127.0.0.1:" + server.port() + PREFIX);
    }

    public static QuizServer start(int port) throws IOException {
        QuizServer server = new QuizServer();
        // The path is relative, so the server must be started from the project root for the seed
        // file to be found.
        server.seed(Files.readAllLines(Paths.get("stubs/server/seed.txt"), StandardCharsets.UTF_8));
        // Bound to the loopback address only; port 0 lets the system pick a free port, which
        // port() then reports.
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Lines are user|phone|password|name|status, game|key|credit|game_dispo|winner_prime|nbr_game
     * or notice|id|tag|msg; any other line is skipped.
     */
    void seed(List<String> lines) {
        for (String line : lines) {
            String[] f = line.split("\\|");
            if (line.startsWith("user|")) {
                User u = addUser(f[1], f[2], f[3]);
                u.status = f[4];
            } else if (line.startsWith("game|")) {
                Map<String, String> g = new LinkedHashMap<>();
                g.put("credit", f[2]);
                g.put("game_dispo", f[3]);
                g.put("winner_prime", f[4]);
                g.put("nbr_game", f[5]);
                activeGames.put(f[1], g);
            } else if (line.startsWith("notice|")) {
                notices.add(obj("error", false, "notification_id", f[1], "notification_tag", f[2], "notification_msg", f[3], "created_at", now()));
            }
        }
        // Opens the first game of each type after seeding, giving numbers 1, 2 and 3 to types 1, 2
        // and 4.
        for (int type : GAME_TYPES) {
            newGame(type);
        }
    }

    User addUser(String phone, String password, String name) {
        User u = new User();
        // Ids count up from 1 by the size of usersById, so the third user added gets id "3".
        u.id = String.valueOf(usersById.size() + 1);
        u.phone = phone;
        u.password = password;
        u.name = name;
        u.creditUpdateAt = now();
        usersByPhone.put(phone, u);
        usersById.put(u.id, u);
        return u;
    }

    void newGame(int type) {
        Game g = new Game();
        g.type = type;
        g.number = nextGameNumber++;
        currentGames.put(type, g);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Synchronized so that requests change the shared, unsynchronized maps and lists one at a
     * time.
     */
    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int status = 200;
        Object body;
        if (!path.startsWith(PREFIX)) {
            status = 404;
            body = obj("error", true, "message", "Not found");
        } else {
            // For ".../question_bis/3" this gives p[0] "question_bis" and arg "3"; a path equal to
            // PREFIX gives an empty p[0] and falls to the 404 branch.
            String[] p = path.substring(PREFIX.length()).split("/");
            String arg = p.length > 1 ? p[1] : "";
            switch (p[0]) {
                case "register": {
                    if (usersByPhone.containsKey(form.get("phoneNumber"))) {
                        status = 409;
                        body = obj("error", true, "message", "Ce numéro est déjà inscrit");
                    } else {
                        // A newly registered user takes the phone number as name as well, since
                        // the form carries no name.
                        body = userJson(addUser(form.get("phoneNumber"), form.get("password"), form.get("phoneNumber")));
                    }
                    break;
                }
                case "login": {
                    User u = usersByPhone.get(form.get("phoneNumber"));
                    if (u == null || !u.password.equals(form.get("password"))) {
                        status = 401;
                        body = obj("error", true, "message", "Numéro ou mot de passe incorrect");
                    } else {
                        body = userJson(u);
                    }
                    break;
                }
                case "updateCarteUrl": {
                    User u = usersById.get(form.get("userId"));
                    if (u != null) {
                        u.carte = form.get("carteNumber");
                    }
                    body = obj("error", u == null);
                    break;
                }
                case "insertStat": {
                    // toInt turns a missing or non-numeric type into -1, which finds no game and
                    // takes the error branch.
                    Game g = currentGames.get(toInt(form.get("game_type_id")));
                    if (g == null || !usersById.containsKey(form.get("users_id"))) {
                        body = obj("error", true, "message", "Jeu ou joueur inconnu");
                        break;
                    }
                    String uid = form.get("users_id");
                    // Points add up per user within the current game; the history entry keeps the
                    // points as the raw form text.
                    g.points.put(uid, g.points.getOrDefault(uid, 0) + toInt(form.get("points")));
                    history.add(obj("userId", uid, "error", false, "point", form.get("points"), "game_no", String.valueOf(g.number), "game_type_id", String.valueOf(g.type)));
                    body = obj("error", false, "message", "Statistique enregistrée");
                    break;
                }
                case "question_bis":
                    body = questions(arg, form.get("userId"), 1);
                    break;
                case "question_rinding":
                    body = questions(arg, form.get("userId"), 10);
                    break;
                case "pointHistoriquebyplayer": {
                    List<Object> list = new ArrayList<>();
                    for (Map<String, Object> h : history) {
                        if (arg.equals(h.get("userId"))) {
                            list.add(h);
                        }
                    }
                    // No match still gives a list, holding one error object, so the reply is
                    // always an array.
                    body = list.isEmpty() ? list(obj("error", true, "message", "Aucun historique")) : list;
                    break;
                }
                case "listWin": {
                    List<Object> list = new ArrayList<>();
                    for (Game g : closedGames) {
                        if (arg.equals(g.winner)) {
                            list.add(obj("error", false, "rinding_game_id", String.valueOf(g.number), "rinding_game_point", String.valueOf(g.winnerPoints), "finish_at", g.finishAt));
                        }
                    }
                    body = list.isEmpty() ? list(obj("error", true)) : list;
                    break;
                }
                case "listGn":
                    body = players(toInt(arg), -1);
                    break;
                case "SingleGn":
                    body = players(toInt(form.get("game_type_id")), toInt(form.get("somme")));
                    break;
                case "getGagnant": {
                    Game g = currentGames.get(toInt(arg));
                    String leader = g == null ? null : leader(g);
                    // An empty list when the game has no scorer; leader always names a user id
                    // that insertStat checked, so the name lookup finds a user.
                    body = leader == null ? list() : list(obj("username", usersById.get(leader).name, "point", String.valueOf(g.points.get(leader)),
                            "userId", leader, "gameType", String.valueOf(g.type), "gameNo", String.valueOf(g.number)));
                    break;
                }
                case "UpdateGame": {
                    Game g = currentGames.get(toInt(form.get("game_type_id")));
                    if (g == null) {
                        body = obj("error", true, "message", "Jeu inconnu");
                        break;
                    }
                    // Closes the game with its leader and that leader's points, or null and 0 when
                    // nobody scored, then puts a fresh game of the same type in its place.
                    g.winner = leader(g);
                    g.winnerPoints = g.winner == null ? 0 : g.points.get(g.winner);
                    g.finishAt = now();
                    closedGames.add(g);
                    newGame(g.type);
                    body = obj("error", false, "message", "Jeu " + g.number + " terminé");
                    break;
                }
                case "getNotice":
                    body = notices;
                    break;
                case "accountAction": {
                    User u = usersById.get(arg);
                    body = list(u == null ? obj("error", true, "message", "Utilisateur inconnu") : obj("error", false, "status", u.status));
                    break;
                }
                case "getActivegame": {
                    Map<String, String> g = activeGames.get(arg);
                    if (g == null) {
                        body = list(obj("error", true, "message", "Ce jeu n'existe pas"));
                    } else {
                        Map<String, Object> o = obj("error", false);
                        o.putAll(g);
                        body = list(o);
                    }
                    break;
                }
                case "rindingResult":
                    // The whole form map is stored as it arrives; nothing else reads
                    // rindingResults.
                    rindingResults.add(form);
                    body = obj("error", false, "message", "Résultat enregistré");
                    break;
                case "getCreditinfo": {
                    User u = usersById.get(arg);
                    body = list(u == null ? obj("error", true, "message", "Utilisateur inconnu")
                            : obj("error", false, "montant", String.valueOf(u.credit), "update_at", u.creditUpdateAt));
                    break;
                }
                case "payement": {
                    User u = usersById.get(form.get("user_id"));
                    int amount = toInt(form.get("amount"));
                    // A negative or unreadable amount (toInt gives -1) is refused; with credit
                    // starting at 0 only an amount of 0 passes.
                    if (u != null && amount >= 0 && u.credit >= amount) {
                        u.credit -= amount;
                        u.creditUpdateAt = now();
                        body = obj("error", false, "message", "Paiement de " + amount + " crédits reçu");
                    } else {
                        body = obj("error", true, "message", "Crédit insuffisant");
                    }
                    break;
                }
                case "pointByplayerGncc":
                    body = pointsOf(1, arg);
                    break;
                case "pointByplayerGncm":
                    body = pointsOf(2, arg);
                    break;
                case "pointByplayerGnsc":
                    body = pointsOf(4, arg);
                    break;
                default:
                    status = 404;
                    body = obj("error", true, "message", "Not found");
            }
        }
        byte[] out = toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * An unknown id gets a fresh User whose served set is thrown away afterwards, so such a caller
     * is never marked as having seen a question.
     */
    User user(String id) {
        User u = usersById.get(id);
        return u != null ? u : new User();
    }

    Map<String, Object> userJson(User u) {
        // firstname is the name up to its first space, so "Awa Diop" gives "Awa".
        return obj("error", false, "userId", u.id, "firstname", u.name.split(" ")[0], "username", u.name, "name", u.name,
                "email", "", "phone", u.phone, "apiKey", u.apiKey);
    }

    /** Up to count questions of the category that this user was not served before. */
    Object questions(String category, String userId, int count) {
        User u = user(userId);
        int cat = toInt(category);
        List<Object> list = new ArrayList<>();
        // Walks question numbers from 1 upward and stops at count new ones or at 40; question_bis
        // asks for 1, question_rinding for 10.
        for (int n = 1; n <= QUESTIONS_PER_CATEGORY && list.size() < count; n++) {
            int numero = cat * 1000 + n;
            // Set.add is false for a number already served, which skips it and records the new
            // ones in the same step.
            if (u.served.add(numero)) {
                list.add(question(cat, n, numero));
            }
        }
        return list.isEmpty() ? list(obj("error", true)) : list;
    }

    /** Question n of a category: a sum, with the right total at place 1 to 4 and three wrong ones. */
    static Map<String, Object> question(int cat, int n, int numero) {
        // For cat 2 and n 1: a = 18, b = 14, right = 4 and the step n % 3 + 1 = 2, so choix is
        // "1-26;2-28;3-30;4-32" with reponse "4" and numero 2001.
        int a = (cat * 7 + n * 3) % 50 + 1;
        int b = (n * 11 + cat) % 40 + 1;
        int right = (n + cat) % 4 + 1;
        StringBuilder choix = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            // Each choice differs from the true sum by (i - right) times the step, so only choice
            // right equals a + b and the others are spread evenly around it.
            choix.append(i > 1 ? ";" : "").append(i).append("-").append(a + b + (i - right) * (n % 3 + 1));
        }
        return obj("error", false, "numero_question", String.valueOf(numero), "question", "Combien font " + a + " + " + b + " ?",
                "choix", choix.toString(), "reponse", String.valueOf(right), "categorie_id", String.valueOf(cat));
    }

    /** Players of the current game of a type, most points first, or the five nearest to somme when somme >= 0. */
    List<Object> players(int type, final int somme) {
        Game g = currentGames.get(type);
        // A type with no current game gives an empty entry list, so the loop below never reaches
        // g.number.
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(g == null ? new HashMap<String, Integer>().entrySet() : g.points.entrySet());
        // With somme below 0, sorts by points, highest first; otherwise by distance to somme, so
        // points 8, 15 and 11 against somme 10 order as 11, 8, 15. List.sort is stable, so ties
        // keep scoring order.
        entries.sort((x, y) -> somme < 0 ? y.getValue() - x.getValue() : Math.abs(x.getValue() - somme) - Math.abs(y.getValue() - somme));
        List<Object> list = new ArrayList<>();
        // listGn passes -1 and gets every player; SingleGn gets at most five, but a missing or
        // unreadable somme also becomes -1 and so lists all.
        for (Map.Entry<String, Integer> e : entries.subList(0, somme < 0 ? entries.size() : Math.min(5, entries.size()))) {
            list.add(obj("name", usersById.get(e.getKey()).name, "point", String.valueOf(e.getValue()), "userId", e.getKey(),
                    "game_no", String.valueOf(g.number), "game_type_id", String.valueOf(type)));
        }
        return list;
    }

    String leader(Game g) {
        String best = null;
        for (Map.Entry<String, Integer> e : g.points.entrySet()) {
            // Only a strictly higher score replaces best, so on a tie the player who scored first
            // in the game stays leader; an empty game gives null.
            if (best == null || e.getValue() > g.points.get(best)) {
                best = e.getKey();
            }
        }
        return best;
    }

    Object pointsOf(int type, String userId) {
        // Reads the current game of the type, so points reset to 0 for everyone once UpdateGame
        // opens a new game.
        return list(obj("point", String.valueOf(currentGames.get(type).points.getOrDefault(userId, 0))));
    }

    static int toInt(String s) {
        try {
            // A null string fails in trim and is caught like bad digits, so both give -1.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or with an empty name are skipped; a repeated name keeps its last
            // value.
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            // Arguments alternate key and value, and the LinkedHashMap keeps them in the order
            // given, which sets field order in the JSON.
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static List<Object> list(Object... items) {
        // Copied into an ArrayList so that callers get a list they can grow.
        return new ArrayList<>(java.util.Arrays.asList(items));
    }

    static String toJson(Object v) {
        if (v instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // After the opening brace the builder has length 1, so a comma is put in only
                // before the second and later entries.
                sb.append(sb.length() > 1 ? "," : "").append(toJson(e.getKey())).append(":").append(toJson(e.getValue()));
            }
            return sb.append("}").toString();
        }
        if (v instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object o : (List<?>) v) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(o));
            }
            return sb.append("]").toString();
        }
        if (v instanceof Boolean || v instanceof Number) {
            return String.valueOf(v);
        }
        // Anything else, keys and null included, becomes a quoted string, so null comes out as the
        // text "null"; only backslash, quote and newline are escaped.
        return "\"" + String.valueOf(v).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
