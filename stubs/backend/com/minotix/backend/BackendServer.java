// Stand-in for the app's backend (/servicio/* on api.agenda.example & co., /apptrans/* on agenda.example and boleteria.example, where the payment part is a billing stand-in): keeps its data in memory from stubs/backend/seed.txt.
package com.minotix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Answers every URL the app calls, in the JSON shapes HayEventoParser reads (ASCII-only JSON, always an object).
 * Start with {@link #start()}, go back to the seed with {@link #reset()}; a payment happens only through {@link #markPaid}.
 */
public class BackendServer {
    static final int PAGE = 15;
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOomDCHJMQwqmFUw/DVAAAkvaQQwY643wAAAABJRU5ErkJggg==");
    private static BackendServer instance;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, Integer> stats = new HashMap<>();
    private final List<String> pushTokens = new ArrayList<>();
    private final Random rnd = new Random();

    /** Starts the server once per JVM on 127.0.0.1:80 (-Dbackend.port to change) and returns it. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer(Integer.getInteger("backend.port", 80));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in on http://127.0.0.1:" + Integer.getInteger("backend.port", 80));
        Thread.currentThread().join();
    }

    private BackendServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        pool = Executors.newFixedThreadPool(16, r -> {
            Thread th = new Thread(r, "backend-stand-in");
            th.setDaemon(true);
            return th;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        synchronized (BackendServer.class) {
            http.stop(0);
            pool.shutdownNow();
            if (instance == this) instance = null;
        }
    }

    /** Drops every change and reloads the seed file (-Dbackend.seed, default stubs/backend/seed.txt). */
    public synchronized void reset() {
        tables.clear();
        stats.clear();
        pushTokens.clear();
        Map<String, String[]> cols = new HashMap<>();
        try {
            for (String line : Files.readAllLines(Path.of(System.getProperty("backend.seed", "stubs/backend/seed.txt")))) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                if (f[0].startsWith("=")) {
                    cols.put(f[0].substring(1), f);
                    continue;
                }
                String[] c = cols.get(f[0]);
                Map<String, String> r = new LinkedHashMap<>();
                for (int i = 1; i < c.length; i++) r.put(c[i], i < f.length ? f[i] : "");
                rows(f[0]).add(r);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map<String, String> o : rows("order")) if (o.get("estado").equals("aprobada")) issue(o);
    }

    // ---- API for the tests ----------------------------------------------------------------------------------

    /** The billing step: marks the pending order of this reservation token paid ("aprobada") and issues its tickets. */
    public synchronized boolean markPaid(String token) {
        Map<String, String> o = find("order", "token", token);
        if (o == null || !o.get("estado").equals("pendiente")) return false;
        o.put("estado", "aprobada");
        issue(o);
        return true;
    }

    /** Order state of a reservation token ("pendiente", "aprobada", "cancelada"), or null. */
    public synchronized String orderStatus(String token) {
        Map<String, String> o = find("order", "token", token);
        return o == null ? null : o.get("estado");
    }

    /** Token of the user's newest order, or null. */
    public synchronized String lastOrderToken(String uid) {
        String tok = null;
        for (Map<String, String> o : rows("order")) if (o.get("uid").equals(uid)) tok = o.get("token");
        return tok;
    }

    /** The code "sent by e-mail" at registration or resend. */
    public synchronized String validationCode(String uid) {
        Map<String, String> u = find("user", "uid", uid);
        return u == null ? null : u.get("codigo_validacion");
    }

    /** A copy of the user's stored fields (username, email, plataforma, estado, ...), or null. */
    public synchronized Map<String, String> user(String uid) {
        Map<String, String> u = find("user", "uid", uid);
        return u == null ? null : new HashMap<>(u);
    }

    public synchronized int favouritesCount(String uid) {
        return (int) rows("fav").stream().filter(f -> f.get("uid").equals(uid)).count();
    }

    public synchronized int friendsCount(String uid) {
        return friends(uid).size();
    }

    public synchronized int messagesCount(String uid) {
        return myMsgs(uid).size();
    }

    /** Times marcarEstadisticas was called for this event and code (1 view, 2 quiero ir, 3 share, 4 Waze). */
    public synchronized int statsCount(String idEvento, String code) {
        return stats.getOrDefault(idEvento + "/" + code, 0);
    }

    /** Tickets of this type taken (cantidad_generada). */
    public synchronized int ticketsTaken(String idEvento, String cod) {
        Map<String, String> tt = ticketType(idEvento, cod);
        return tt == null ? -1 : Integer.parseInt(tt.get("cantidad_generada"));
    }

    // ---- HTTP -----------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        int code = HttpURLConnection.HTTP_OK;
        Object r;
        try {
            String p = ex.getRequestURI().getRawSchemeSpecificPart();
            if (p.startsWith("/maps/api/geocode")) p = "/maps/geocode/" + Objects.toString(ex.getRequestURI().getQuery(), "");
            String[] s = p.replaceFirst("^/+", "").split("/", -1);
            for (int i = 0; i < s.length; i++) s[i] = dec(s[i]);
            Map<String, String> form = new HashMap<>();
            if ("POST".equals(ex.getRequestMethod())) {
                for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] x = kv.split("=", 2);
                    if (x.length == 2) form.put(URLDecoder.decode(x[0], StandardCharsets.UTF_8), URLDecoder.decode(x[1], StandardCharsets.UTF_8));
                }
            }
            boolean html = Objects.toString(ex.getRequestHeaders().getFirst("Host"), "").startsWith("boleteria")
                    || Objects.toString(ex.getRequestHeaders().getFirst("Accept"), "").contains("text/html");
            synchronized (this) {
                r = route(s, form, html);
            }
            if (r == null) {
                code = HttpURLConnection.HTTP_NOT_FOUND;
                r = obj("respuesta", "0", "error", "ruta desconocida");
            }
        } catch (Exception e) {
            code = HttpURLConnection.HTTP_INTERNAL_ERROR;
            r = obj("respuesta", "0-error", "error", String.valueOf(e));
        }
        byte[] out = r instanceof byte[] b ? b : (r instanceof String h ? h : json(r)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r instanceof byte[] ? "image/png"
                : r instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** A raw path segment: spaces come as %20, '+' is literal, other bytes may come raw. */
    static String dec(String s) {
        if (s.chars().anyMatch(c -> c > 0x7f) && s.chars().allMatch(c -> c < 0x100))
            s = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private Object route(String[] s, Map<String, String> form, boolean html) {
        String n = s.length > 1 ? s[1] : "";
        List<String> a = Arrays.asList(s).subList(Math.min(2, s.length), s.length);
        switch (s[0]) {
            case "img": return PNG;
            case "maps": return geocode(arg(a, 0));
            case "apptrans": return trans(n, a, html);
            case "servicio": break;
            default: return null;
        }
        String uid = arg(a, 0);
        if (n.equals("homeCategorias")) return list(rows("categoria"));
        switch (n) {
            case "crearusuario": return resp(crearUsuario(a));
            case "loginCorreoElectronico": {
                Map<String, String> u = rows("user").stream().filter(x -> x.get("email").equalsIgnoreCase(uid)
                        && x.get("pwd").equalsIgnoreCase(arg(a, 1)) && x.get("plataforma").equals("cc")
                        && x.get("estado").equals("activo")).findFirst().orElse(null);
                if (u == null) return list(List.of());
                u.put("latitud", arg(a, 2));
                u.put("longitud", arg(a, 3));
                if (!any(arg(a, 4))) u.put("token", arg(a, 4));
                return list(List.of(userJson(u)));
            }
            case "validarCodigoEmail": {
                Map<String, String> u = find("user", "uid", uid);
                if (u == null || arg(a, 1).isEmpty() || !u.get("codigo_validacion").equals(arg(a, 1).trim())) return resp("no");
                u.put("estado", "activo");
                return resp("si");
            }
            case "reenviarCodigo": {
                Map<String, String> u = find("user", "uid", uid);
                if (u == null) return resp("no");
                u.put("codigo_validacion", newCode(u.get("codigo_validacion")));
                mail(u);
                return resp("si");
            }
            case "registrarToken":
                pushTokens.add(uid);
                return resp("1");

            // ---- events
            case "eventosOrganizador":
                return events(null, e -> (any(arg(a, 1)) || e.get("id_organizador").equals(arg(a, 1))) && inCity(e, uid), null, arg(a, 3));
            case "eventosPopulares":
                if (a.size() >= 7)
                    return events(uid, e -> matches(e, arg(a, 4)) && inCity(e, arg(a, 6)), popular(), arg(a, 5));
                return events(uid, e -> inCountry(e, arg(a, 1)), popular(), arg(a, 2));
            case "eventosPorCategoria":
                return events(uid, e -> inCat(e, arg(a, 1)) && inCountry(e, arg(a, 2)), null, arg(a, 3));
            case "eventosCercanos": {
                double lat = num(arg(a, 1)), lon = num(arg(a, 2));
                return events(uid, e -> km(e, lat, lon) <= 30, Comparator.comparingDouble(e -> km(e, lat, lon)), arg(a, 3));
            }
            case "eventosLugar": {
                String lugar = String.join("/", a.subList(Math.min(1, a.size()), a.size()));
                return events(uid, e -> any(lugar) || norm(venue(e).get("lugar")).equals(norm(lugar)), null, "0");
            }
            case "eventosSubCategoria":
                return events(uid, e -> e.get("id_lugar").equals(arg(a, 1)), null, arg(a, 2));
            case "busquedasFiltradas": {
                boolean seven = a.size() >= 7;
                return events(uid, e -> inCat(e, arg(a, 1)) && inCity(e, arg(a, 2)) && priced(e, arg(a, 3))
                        && inCountry(e, arg(a, 4)) && (!seven || matches(e, arg(a, 5))), null, arg(a, seven ? 6 : 5));
            }
            case "buscadorNuevo": {
                String f = form.getOrDefault("fecha", "0");
                return events(form.get("uid"), e -> inCat(e, form.get("id_categoria")) && inCity(e, form.get("ciudad"))
                        && priced(e, form.get("precio")) && inCountry(e, form.get("pais")) && matches(e, form.get("criterio"))
                        && (any(f) || (e.get("fecha").substring(0, 10).compareTo(f) <= 0 && e.get("fecha_fin").substring(0, 10).compareTo(f) >= 0)),
                        null, form.get("inicia"));
            }
            case "homeProximos":
                return events(uid, e -> inCity(e, arg(a, 5)), null, arg(a, 4));
            case "homeBuscador":
                return events(uid, e -> matches(e, arg(a, 4)) && inCity(e, arg(a, 6)), null, arg(a, 5));
            case "detalleEvento":
                return events(uid, e -> e.get("id_evento").equals(arg(a, 1)), null, "0");

            // ---- favourites
            case "quieroIr":
                return list(rows("fav").stream().filter(f -> f.get("uid").equals(uid)).map(f -> event(f.get("id_evento")))
                        .filter(Objects::nonNull).sorted(byDate()).map(e -> eventJson(e, uid)).collect(Collectors.toList()));
            case "agregarEnLaMira":
                if (find("user", "uid", uid) == null || event(arg(a, 1)) == null) return resp("0");
                if (!isFav(uid, arg(a, 1))) rows("fav").add(row("uid", uid, "id_evento", arg(a, 1)));
                return resp("1");
            case "borrarEnLaMira":
                return resp(rows("fav").removeIf(f -> f.get("uid").equals(uid) && f.get("id_evento").equals(arg(a, 1))) ? "1" : "0");

            // ---- people, friends, messages
            case "buscarPersonas": {
                String q = norm(arg(a, 2));
                List<Map<String, Object>> l = rows("user").stream().filter(u -> !u.get("uid").equals(uid)
                                && (any(q) || norm(u.get("username")).contains(q) || norm(u.get("email")).contains(q))
                                && (any(arg(a, 1)) || u.get("pais").equalsIgnoreCase(arg(a, 1))))
                        .map(u -> obj("uid", u.get("uid"), "foto", u.get("foto"), "username", u.get("username"),
                                "esAmigo", friends(uid).contains(u.get("uid")) ? "1" : "0"))
                        .collect(Collectors.toList());
                return list(page(l, String.valueOf((Math.max(1, (int) num(arg(a, 3))) - 1) * PAGE)));
            }
            case "enviarInvitacion": {
                String to = arg(a, 1);
                Map<String, String> u = find("user", "uid", uid);
                if (u == null || find("user", "uid", to) == null || to.equals(uid) || friends(uid).contains(to)
                        || myMsgs(to).stream().anyMatch(m -> m.get("uid").equals(uid) && m.get("tipo_msg_amistad").equals("invitacion_amigo")))
                    return resp("0");
                addMsg(to, uid, "", "invitacion_amigo", u.get("username") + " quiere ser tu amigo");
                return resp("1");
            }
            case "verAmigos":
                return list(friends(uid).stream().map(this::person).collect(Collectors.toList()));
            case "amigosEvento":
                return list(friends(uid).stream().filter(f -> isFav(f, arg(a, 1))).map(this::person).collect(Collectors.toList()));
            case "eliminarAmigo":
                return resp(rows("friend").removeIf(f -> pair(f, uid, arg(a, 1))) ? "1" : "0");
            case "compatirEvento": {
                if (a.size() < 5 || find("user", "uid", uid) == null || find("user", "uid", arg(a, 1)) == null || event(arg(a, 2)) == null)
                    return resp("0");
                String nombre = String.join("/", a.subList(3, a.size() - 1)), quien = a.get(a.size() - 1);
                addMsg(arg(a, 1), uid, arg(a, 2), "compatir_evento", quien + " te invita a " + nombre);
                return resp("1");
            }
            case "verNotificacionesApp":
                return list(page(myMsgs(uid).stream().sorted(Comparator.comparingInt((Map<String, String> m) -> Integer.parseInt(m.get("id"))).reversed())
                        .map(this::msgJson).collect(Collectors.toList()), arg(a, 1)));
            case "aceptarBorrarInvitacion": {
                Map<String, String> m = myMsgs(uid).stream().filter(x -> x.get("id").equals(arg(a, 1).trim())).findFirst().orElse(null);
                if (m == null) return resp("0");
                if (arg(a, 2).equals("aceptar") && m.get("tipo_msg_amistad").equals("invitacion_amigo") && !friends(uid).contains(m.get("uid")))
                    rows("friend").add(row("uid", uid, "uid_amigo", m.get("uid")));
                rows("msg").remove(m);
                return resp("1");
            }
            case "borrarTodosMensajes":
                rows("msg").removeIf(m -> m.get("uid_destino").equals(uid));
                return resp("1");
            case "contadoresTopApp":
                if (find("user", "uid", uid) == null) return list(List.of());
                return list(List.of(obj("enLaMira", String.valueOf(favouritesCount(uid)), "invitaciones", String.valueOf(myMsgs(uid).size()))));

            // ---- tickets, orders, lists, statistics
            case "listaEntradas":
                return list(rows("ticket").stream().filter(x -> x.get("id_evento").equals(arg(a, 1))).map(x -> {
                    Map<String, Object> m = new LinkedHashMap<>(x);
                    m.put("estado", left(x) > 0 ? "activo" : "agotado");
                    return m;
                }).collect(Collectors.toList()));
            case "listarTransacciones":
                return list(rows("order").stream().filter(o -> o.get("uid").equals(uid)).map(this::orderJson).collect(Collectors.toList()));
            case "listaMisEntradas":
                return list(rows("order").stream().filter(o -> o.get("uid").equals(uid) && event(o.get("id_evento")) != null).map(o -> {
                    Map<String, Object> m = eventJson(event(o.get("id_evento")), uid);
                    m.putAll(orderJson(o));
                    List<?> en = (List<?>) m.get("entradas");
                    m.put("pin", en.isEmpty() ? "0" : ((Map<?, ?>) en.get(0)).get("pin"));
                    m.put("nombre", event(o.get("id_evento")).get("nombre"));
                    return m;
                }).collect(Collectors.toList()));
            case "listaCiudades":
                return list(rows("city").stream().filter(c -> any(uid) || c.get("pais").equalsIgnoreCase(uid))
                        .map(c -> obj("ciudad", c.get("ciudad"))).collect(Collectors.toList()));
            case "marcarEstadisticas":
                if (event(uid) == null) return resp("0");
                stats.merge(uid + "/" + arg(a, 1), 1, Integer::sum);
                return resp("1");
            default:
                return null;
        }
    }

    // ---- users

    private String crearUsuario(List<String> a) {
        boolean legacy = a.size() < 15;
        if (a.size() < 10) return "0";
        String username = a.get(0), email = a.get(2).trim(), linkeo = legacy ? "gg" : arg(a, 10);
        if (username.isBlank() || !email.contains("@")) return "0";
        Map<String, String> u = rows("user").stream().filter(x -> x.get("email").equalsIgnoreCase(email)).findFirst().orElse(null);
        if (u != null) {
            if (linkeo.equals("cc")) return u.get("plataforma").equals("cc") ? "0" : "2";
            u.put("foto", legacy ? u.get("foto") : a.get(4));
            u.put("id_redsocial", legacy ? u.get("id_redsocial") : arg(a, 12));
            return u.get("uid");
        }
        if (!legacy && linkeo.equals("cc") && arg(a, 13).length() != 32) return "3";
        u = row("uid", md5(email + System.nanoTime() + rnd.nextInt()), "username", username, "email", email,
                "pwd", legacy ? md5("0") : arg(a, 13), "sexo", a.get(1), "pais", any(a.get(3)) ? "CO" : a.get(3),
                "latitud", a.get(legacy ? 4 : 5), "longitud", a.get(legacy ? 5 : 6),
                "foto", legacy ? "http:++api.agenda.example+img+usuario.png" : a.get(4), "token", a.get(legacy ? 6 : 7),
                "ciudad", legacy ? "0" : arg(a, 11), "idioma", a.get(legacy ? 7 : 8), "plataforma", linkeo, "tipo", "usuario",
                "id_redsocial", legacy ? "0" : arg(a, 12), "fecha", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "estado", linkeo.equals("cc") ? "pendiente" : "activo", "codigo_validacion", linkeo.equals("cc") ? newCode("") : "0");
        rows("user").add(u);
        if (linkeo.equals("cc")) mail(u);
        return u.get("uid");
    }

    /** The mail server's part: the validation code "sent by e-mail" goes to the console. */
    private static void mail(Map<String, String> u) {
        System.out.println("mail to " + u.get("email") + ": your validation code is " + u.get("codigo_validacion"));
    }

    private String newCode(String old) {
        String c;
        do c = String.format("%06d", rnd.nextInt(1_000_000)); while (c.equals(old));
        return c;
    }

    private Map<String, Object> userJson(Map<String, String> u) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        m.put("amigos", String.valueOf(friends(u.get("uid")).size()));
        return m;
    }

    private Map<String, Object> person(String uid) {
        Map<String, String> u = find("user", "uid", uid);
        return obj("uid", uid, "foto", u.get("foto"), "username", u.get("username"));
    }

    private List<String> friends(String uid) {
        List<String> l = new ArrayList<>();
        for (Map<String, String> f : rows("friend")) {
            if (f.get("uid").equals(uid)) l.add(f.get("uid_amigo"));
            else if (f.get("uid_amigo").equals(uid)) l.add(f.get("uid"));
        }
        l.removeIf(x -> find("user", "uid", x) == null);
        return l;
    }

    static boolean pair(Map<String, String> f, String x, String y) {
        return (f.get("uid").equals(x) && f.get("uid_amigo").equals(y)) || (f.get("uid").equals(y) && f.get("uid_amigo").equals(x));
    }

    private List<Map<String, String>> myMsgs(String uid) {
        return rows("msg").stream().filter(m -> m.get("uid_destino").equals(uid)).collect(Collectors.toList());
    }

    private void addMsg(String to, String from, String item, String tipo, String mensaje) {
        rows("msg").add(row("id", newId("msg", "id"), "uid_destino", to, "uid", from, "id_item", item, "tipo_msg_amistad", tipo,
                "mensaje", mensaje, "url_facebook", "-", "url_twitter", "-"));
    }

    private Map<String, Object> msgJson(Map<String, String> m) {
        Map<String, String> u = find("user", "uid", m.get("uid"));
        Map<String, Object> j = new LinkedHashMap<>(m);
        j.put("foto", u == null ? "http://api.agenda.example/img/teatronacional.png" : u.get("foto"));
        j.put("username", u == null ? "Teatro Nacional" : u.get("username"));
        return j;
    }

    // ---- events

    private Map<String, Object> events(String uid, Predicate<Map<String, String>> f, Comparator<Map<String, String>> order, String offset) {
        return list(page(rows("event").stream().filter(f).sorted(order == null ? byDate() : order.thenComparing(byDate()))
                .map(e -> eventJson(e, uid)).collect(Collectors.toList()), offset));
    }

    private Map<String, Object> eventJson(Map<String, String> e, String uid) {
        Map<String, Object> m = new LinkedHashMap<>(e);
        m.putAll(venue(e));
        m.putAll(Objects.requireNonNullElse(find("categoria", "id_categoria", e.get("id_categoria")), Map.of()));
        m.put("telefono", m.get("telefono_contacto"));
        m.put("notas", e.get("web"));
        m.put("voyAir", isFav(uid, e.get("id_evento")) ? "1" : "0");
        m.put("vanAir", String.valueOf(uid == null ? 0 : friends(uid).stream().filter(f -> isFav(f, e.get("id_evento"))).count()));
        return m;
    }

    private Map<String, String> event(String id) {
        return find("event", "id_evento", id);
    }

    private Map<String, String> venue(Map<String, String> e) {
        return Objects.requireNonNullElse(find("lugar", "id_lugar", e.get("id_lugar")),
                row("lugar", "-", "direccion", "-", "telefono_contacto", "-", "latitud", "0", "longitud", "0", "ciudad", "-"));
    }

    private boolean isFav(String uid, String id) {
        return uid != null && rows("fav").stream().anyMatch(f -> f.get("uid").equals(uid) && f.get("id_evento").equals(id));
    }

    static Comparator<Map<String, String>> byDate() {
        return Comparator.comparing((Map<String, String> e) -> e.get("fecha")).thenComparing(e -> Integer.parseInt(e.get("id_evento")));
    }

    private Comparator<Map<String, String>> popular() {
        return Comparator.comparingLong((Map<String, String> e) -> -(rows("fav").stream().filter(f -> f.get("id_evento").equals(e.get("id_evento"))).count()
                + stats.entrySet().stream().filter(x -> x.getKey().startsWith(e.get("id_evento") + "/")).mapToInt(Map.Entry::getValue).sum()));
    }

    private boolean inCity(Map<String, String> e, String c) {
        return any(c) || norm(venue(e).get("ciudad")).replace(" ", "").equals(norm(c).replace(" ", ""));
    }

    private boolean inCountry(Map<String, String> e, String p) {
        if (any(p)) return true;
        Map<String, String> c = rows("city").stream().filter(x -> inCity(e, x.get("ciudad"))).findFirst().orElse(null);
        return c != null && c.get("pais").equalsIgnoreCase(p);
    }

    private boolean inCat(Map<String, String> e, String c) {
        Map<String, String> cat = find("categoria", "id_categoria", e.get("id_categoria"));
        return any(c) || c.equals("1") || e.get("id_categoria").equals(c) || (cat != null && norm(cat.get("categoria")).equals(norm(c)));
    }

    static boolean priced(Map<String, String> e, String p) {
        String q = norm(p);
        return q.equals("gratis") ? e.get("pago").equals("no") : !q.equals("pago") || e.get("pago").equals("si");
    }

    private boolean matches(Map<String, String> e, String q) {
        if (any(q)) return true;
        Map<String, String> cat = find("categoria", "id_categoria", e.get("id_categoria"));
        String hay = norm(e.get("nombre") + " " + e.get("descripcion") + " " + venue(e).get("lugar") + " "
                + venue(e).get("ciudad") + " " + (cat == null ? "" : cat.get("categoria")));
        return Arrays.stream(norm(q).split(" ")).allMatch(hay::contains);
    }

    private double km(Map<String, String> e, double lat, double lon) {
        double la = Math.toRadians(num(venue(e).get("latitud"))), lo = Math.toRadians(num(venue(e).get("longitud")));
        double dla = la - Math.toRadians(lat), dlo = lo - Math.toRadians(lon);
        double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dlo / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private Object geocode(String query) {
        // Only latlng is read here, whereas Google's service also does forward lookups by address.
        // For a query such as address=Bogota&key=x, the pattern does not match and the whole
        // string is kept. That string parses as 0, and lon defaults to 0, so the city nearest to
        // 0,0 comes back instead of the address.
        String[] ll = query.replaceAll(".*latlng=([^&]*).*", "$1").split(",");
        double lat = num(ll[0]), lon = ll.length > 1 ? num(ll[1]) : 0;
        Map<String, String> best = null;
        double bd = Double.MAX_VALUE;
        for (Map<String, String> c : rows("city")) {
            // The match is the seeded city with the smallest plain distance in degrees, and only
            // one result is built from it. Google returns the places nearest the point from its
            // own map data, usually several results ranging from street address up to country.
            double d = Math.hypot(num(c.get("latitud")) - lat, num(c.get("longitud")) - lon);
            if (d < bd) { bd = d; best = c; }
        }
        if (best == null) return obj("status", "ZERO_RESULTS", "results", List.of());
        // Each result has only a locality and a country component, and long_name and short_name
        // both hold the seed's value. Google gives the country's two-letter ISO code as short_name
        // and its full name as long_name. Its results also carry more components, such as route
        // and administrative areas, and further fields, such as geometry and place_id, which this
        // answer lacks.
        List<Object> comps = List.of(
                obj("types", List.of("locality", "political"), "long_name", best.get("ciudad"), "short_name", best.get("ciudad")),
                obj("types", List.of("country", "political"), "long_name", best.get("pais"), "short_name", best.get("pais")));
        return obj("status", "OK", "results", List.of(obj("formatted_address", best.get("ciudad") + ", " + best.get("pais"), "address_components", comps)));
    }

    // ---- reservations and orders (the billing stand-in never pays by itself: see markPaid)

    private Object trans(String n, List<String> a, boolean html) {
        String uid = arg(a, 0), ev = arg(a, 1);
        switch (n) {
            case "crearReserva": {
                if (find("user", "uid", uid) == null || uid.length() <= 20) return resp("sesion-usuario");
                if (event(ev) == null) return resp("0-evento");
                List<String[]> items = items(arg(a, 2));
                if (items.isEmpty()) return resp("0-entradas");
                for (String[] it : items) {
                    Map<String, String> tt = ticketType(ev, it[0]);
                    int q = (int) num(it[1]);
                    if (tt == null || q <= 0 || !tt.get("taquilla").equals("no")) return resp("0-entradas");
                    if (q > Integer.parseInt(tt.get("cantidad_max_persona"))) return resp("maximo_permitido-" + tt.get("nombre_boleta"));
                    if (q > left(tt)) return resp("agotado-" + tt.get("nombre_boleta"));
                }
                for (String[] it : items) take(ticketType(ev, it[0]), (int) num(it[1]));
                String token = md5(uid + System.nanoTime() + rnd.nextInt());
                rows("order").add(row("id_pedido", newId("order", "id_pedido"), "token", token, "uid", uid, "id_evento", ev,
                        "estado", "pendiente", "boletas", arg(a, 2)));
                return resp(token);
            }
            case "cancelarReserva": {
                Map<String, String> o = find("order", "token", arg(a, 2));
                if (o == null || !o.get("uid").equals(uid) || !o.get("estado").equals("pendiente")) return resp("0");
                for (String[] it : items(o.get("boletas"))) take(ticketType(o.get("id_evento"), it[0]), -(int) num(it[1]));
                o.put("estado", "cancelada");
                return resp("1");
            }
            case "resumenPedido":
            case "confirmacionPedido": {
                Map<String, String> o = find("order", "token", a.isEmpty() ? "" : a.get(a.size() - 1));
                if (!html) return o == null ? resp("0-pedido") : obj("respuesta", o.get("token"), "estado", o.get("estado"));
                return htmlPage(o);
            }
            default:
                return null;
        }
    }

    private String htmlPage(Map<String, String> o) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Resumen del pedido</title></head><body>");
        if (o == null) {
            b.append("<h1>Pedido no encontrado</h1><p><a href=\"/apptrans/errorTransaccion\">Volver</a></p>");
        } else {
            Map<String, Object> j = orderJson(o);
            b.append("<h1>Pedido ").append(o.get("id_pedido")).append("</h1><p>").append(h(String.valueOf(j.get("nombre")))).append("</p><ul>");
            for (String[] it : items(o.get("boletas"))) {
                Map<String, String> tt = ticketType(o.get("id_evento"), it[0]);
                b.append("<li>").append(it[1]).append(" x ").append(h(tt == null ? it[0] : tt.get("nombre_boleta"))).append("</li>");
            }
            b.append("</ul><p>Total (con servicio): $").append(String.format("%,d", Long.parseLong((String) j.get("valor"))).replace(',', '.'))
                    .append("</p><p id=\"estado\">Estado: ").append(o.get("estado")).append("</p>");
            if (o.get("estado").equals("pendiente")) b.append("<p>Pago pendiente de confirmar por la pasarela de pagos.</p>");
            if (o.get("estado").equals("aprobada")) b.append("<p><a href=\"/apptrans/confirmacionPedido/").append(o.get("token")).append("\">Pago aprobado</a></p>");
        }
        return b.append("<p><a href=\"/apptrans/misentradas\">Mis entradas</a> | <a href=\"/apptrans/terminosuso\">T&eacute;rminos</a> | ")
                .append("<a href=\"/apptrans/ayudacompra\">Ayuda</a></p></body></html>").toString();
    }

    private Map<String, Object> orderJson(Map<String, String> o) {
        Map<String, String> e = event(o.get("id_evento"));
        int n = 0;
        long total = 0;
        for (String[] it : items(o.get("boletas"))) {
            Map<String, String> tt = ticketType(o.get("id_evento"), it[0]);
            int q = (int) num(it[1]);
            n += q;
            if (tt != null) total += Math.round(q * num(tt.get("valor_boleta")) * (1 + num(tt.get("comision_he")) + num(tt.get("servicio_he"))));
        }
        List<Map<String, Object>> en = rows("entrada").stream().filter(x -> x.get("id_pedido").equals(o.get("id_pedido")))
                .map(x -> obj("consecutivo_boleta", x.get("consecutivo_boleta"), "pin", x.get("pin"), "nombre_boleta", x.get("nombre_boleta"),
                        "valor_boleta", x.get("valor_boleta"), "estado", x.get("estado"))).collect(Collectors.toList());
        return obj("nombre", e == null ? "-" : e.get("nombre"), "cantidad_boletas", String.valueOf(n), "id_pedido", o.get("id_pedido"),
                "id_evento", o.get("id_evento"), "pago", e == null ? "si" : e.get("pago"), "estado", o.get("estado"),
                "valor", String.valueOf(total), "entradas", en);
    }

    /** Issues the tickets of a paid order: QR content consecutivo_boleta, 4-digit pin, "aprobada" = not used yet. */
    private void issue(Map<String, String> o) {
        int k = 0;
        for (String[] it : items(o.get("boletas"))) {
            Map<String, String> tt = ticketType(o.get("id_evento"), it[0]);
            for (int i = 0; i < num(it[1]); i++) {
                String c = o.get("id_pedido") + String.format("%03d", ++k);
                rows("entrada").add(row("id_pedido", o.get("id_pedido"), "consecutivo_boleta", c,
                        "pin", String.format("%04d", Math.floorMod(md5(c).hashCode(), 10000)),
                        "nombre_boleta", tt == null ? it[0] : tt.get("nombre_boleta"), "valor_boleta", tt == null ? "0" : tt.get("valor_boleta"),
                        "estado", "aprobada"));
            }
        }
    }

    private Map<String, String> ticketType(String ev, String cod) {
        return rows("ticket").stream().filter(x -> x.get("id_evento").equals(ev) && x.get("cod_boleta").equals(cod)).findFirst().orElse(null);
    }

    static int left(Map<String, String> tt) {
        return Integer.parseInt(tt.get("cantidad_maxima")) - Integer.parseInt(tt.get("cantidad_generada"));
    }

    static void take(Map<String, String> tt, int q) {
        if (tt != null) tt.put("cantidad_generada", String.valueOf(Integer.parseInt(tt.get("cantidad_generada")) + q));
    }

    /** "A-2@C-1" → [[A,2],[C,1]]; empty when malformed. */
    static List<String[]> items(String s) {
        List<String[]> l = new ArrayList<>();
        for (String p : s.split("@")) {
            int i = p.lastIndexOf('-');
            if (i <= 0 || !p.substring(i + 1).matches("\\d+")) return new ArrayList<>();
            l.add(new String[] {p.substring(0, i), p.substring(i + 1)});
        }
        return l;
    }

    // ---- small helpers

    private List<Map<String, String>> rows(String k) {
        return tables.computeIfAbsent(k, x -> new ArrayList<>());
    }

    private Map<String, String> find(String k, String col, String v) {
        for (Map<String, String> r : rows(k)) if (r.get(col).equals(v)) return r;
        return null;
    }

    private String newId(String k, String col) {
        return String.valueOf(rows(k).stream().mapToInt(r -> Integer.parseInt(r.get(col))).max().orElse(0) + 1);
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> resp(String r) {
        return obj("respuesta", r);
    }

    static Map<String, Object> list(List<?> l) {
        return obj("num_rows", String.valueOf(l.size()), "result_object", l);
    }

    static <T> List<T> page(List<T> l, String offset) {
        int o = Math.max(0, (int) num(offset));
        return new ArrayList<>(l.subList(Math.min(o, l.size()), Math.min(o + PAGE, l.size())));
    }

    static String arg(List<String> a, int i) {
        return i < a.size() ? a.get(i) : "";
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String norm(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().replaceAll("\\s+", " ").trim();
    }

    /** "0", "null", empty, "todos"/"todas"/"todo" mean no filter. */
    static boolean any(String s) {
        return Set.of("", "0", "null", "todos", "todas", "todo").contains(norm(s));
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String h(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** JSON with every non-ASCII character escaped (the synchronous readers take bytes as chars). */
    static String json(Object o) {
        if (o instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, v) -> j.add(json(k) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object x : c) j.add(json(x));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char ch : String.valueOf(o).toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20 || ch > 0x7e) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }
}
