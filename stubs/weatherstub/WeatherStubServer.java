/*
 * Stand-in for OpenWeatherMap (api.openweathermap.org/data/) and the app's forecast proxy
 * (WeatherMapClient's base): servers these machines can't reach. A small HTTP server on loopback
 * answering from the city data in cities.json (Celsius, m/s) and the request:
 *   /data/2.5/weather?q=|id=|lat=&lon=  and  /data/2.5/group?id=a,b  (Kelvin, m/s; appid required)
 *   /proxy/weather, /proxy/forecast/daily, /proxy/forecast with an optional id (°F, mph);
 *   without an id the caller's own city is the one the system property weatherstub.city names
 *   (a city name or id; default the first city).
 * Times (dt) run from the current day and hour at request time. Answers hold only the fields that
 * the app's models read.
 */
package weatherstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeatherStubServer {
    static final String OWM_PREFIX = "/data/";
    static final String PROXY_PREFIX = "/proxy/";

    static class Condition { String main; String description; int clouds; }

    static class City {
        int id; String name; String country; double lat; double lon; int timezone;
        double temp; double range; int humidity; int pressure; double wind; int deg;
        int[] conditions;
        Integer days; // forecast days known; absent: as many as asked for
    }

    static class Data { Map<String, Condition> conditions; List<City> cities; }

    private static final Data DATA = load();

    private final HttpServer server;
    private final ExecutorService executor;

    private WeatherStubServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    private static Data load() {
        try (Reader r = new InputStreamReader(
                WeatherStubServer.class.getResourceAsStream("/weatherstub/cities.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Data.class);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("weatherstub: cannot read /weatherstub/cities.json", e);
        }
    }

    public static WeatherStubServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "weatherstub");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", WeatherStubServer::handle);
        server.setExecutor(executor);
        server.start();
        return new WeatherStubServer(server, executor);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Base URL for OpenWeatherClient (system property openweather.url). */
    public String getOpenWeatherUrl() {
        return "http://127.0.0.1:" + getPort() + OWM_PREFIX;
    }

    /** Base URL for WeatherMapClient (system property weathermap.url). */
    public String getWeatherMapUrl() {
        return "http://127.0.0.1:" + getPort() + PROXY_PREFIX;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject body;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            long now = System.currentTimeMillis() / 1000L;
            if (path.startsWith(OWM_PREFIX)) {
                String p = path.substring(OWM_PREFIX.length());
                String appid = q.get("appid");
                if (!p.equals("2.5/weather") && !p.equals("2.5/group")) {
                    status = 404; body = error("404", "Internal error");
                } else if (appid == null || appid.isEmpty()) {
                    // Any non-empty appid passes. OpenWeatherMap also gives this 401 for a key it
                    // does not recognise, which never happens here.
                    status = 401; body = new JsonObject();
                    body.addProperty("cod", 401);
                    body.addProperty("message", "Invalid API key. Please see https://openweathermap.org/faq#error401 for more info.");
                } else if (p.equals("2.5/group")) {
                    body = group(q.get("id"), now);
                } else {
                    City c = findForQuery(q);
                    if (c == null) { status = 404; body = error("404", "city not found"); }
                    else body = current(c, now, false);
                }
            } else if (path.startsWith(PROXY_PREFIX)) {
                String p = path.substring(PROXY_PREFIX.length());
                City c = q.containsKey("id") ? byId(q.get("id")) : ownCity();
                if (!p.equals("weather") && !p.equals("forecast/daily") && !p.equals("forecast")) {
                    status = 404; body = error("404", "Internal error");
                } else if (c == null) {
                    status = 404; body = error("404", "city not found");
                } else if (p.equals("weather")) {
                    body = current(c, now, true);
                } else if (p.equals("forecast/daily")) {
                    body = daily(c, now, 7);
                } else {
                    body = hourly(c, now, 40);
                }
            } else {
                status = 404; body = error("404", "Internal error");
            }
        } catch (RuntimeException e) {
            status = 400; body = error("400", String.valueOf(e.getMessage()));
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static JsonObject error(String cod, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("cod", cod);
        o.addProperty("message", message);
        return o;
    }

    // ---- City lookup ----

    private static City findForQuery(Map<String, String> q) {
        if (q.containsKey("q")) return byName(q.get("q"));
        if (q.containsKey("id")) return byId(q.get("id"));
        // Coordinates always find a city: the nearest one in cities.json answers however far off
        // it lies, whereas OpenWeatherMap reports weather for the coordinates themselves.
        if (q.containsKey("lat") && q.containsKey("lon"))
            return nearest(Double.parseDouble(q.get("lat").trim()), Double.parseDouble(q.get("lon").trim()));
        throw new IllegalArgumentException("Nothing to geocode");
    }

    /** "name" or "name,CC", any case. */
    static City byName(String q) {
        String[] parts = q.split(",");
        String name = parts[0].trim();
        String cc = parts.length > 1 ? parts[parts.length - 1].trim() : null;
        for (City c : DATA.cities) {
            if (c.name.equalsIgnoreCase(name) && (cc == null || cc.isEmpty() || c.country.equalsIgnoreCase(cc)))
                return c;
        }
        return null;
    }

    static City byId(String id) {
        int n;
        try {
            n = Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(id + " is not a city ID");
        }
        for (City c : DATA.cities) if (c.id == n) return c;
        return null;
    }

    static City nearest(double lat, double lon) {
        City best = null;
        double bestD = Double.MAX_VALUE;
        for (City c : DATA.cities) {
            double p1 = Math.toRadians(lat), p2 = Math.toRadians(c.lat);
            double dp = p2 - p1, dl = Math.toRadians(c.lon - lon);
            double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
            if (a < bestD) { bestD = a; best = c; }
        }
        return best;
    }

    /** The proxy's caller city: loopback has no location, so weatherstub.city names it. */
    static City ownCity() {
        String s = System.getProperty("weatherstub.city");
        if (s == null || s.trim().isEmpty()) return DATA.cities.get(0);
        return s.trim().matches("\\d+") ? byId(s) : byName(s);
    }

    // ---- Values, derived deterministically from the city's base values ----

    private static double seed(City c) { return (c.id % 97) / 10.0; }

    private static long localDay(City c, long t) { return Math.floorDiv(t + c.timezone, 86400L); }

    private static double localHour(City c, long t) { return Math.floorMod(t + c.timezone, 86400L) / 3600.0; }

    /** The data's temp is the yearly mean: the season (by latitude and date) and the day vary it. */
    private static double dayMean(City c, long today, int d) {
        int doy = java.time.LocalDate.ofEpochDay(today + d).getDayOfYear();
        double season = -Math.signum(c.lat) * Math.abs(c.lat) * 0.15 * Math.cos(2 * Math.PI * (doy - 20) / 365);
        return c.temp + season + 2.5 * Math.sin(d * 1.7 + seed(c));
    }

    /** Celsius on local day today + d at local hour h: warmest at 15:00, coldest at 03:00. */
    private static double tempAt(City c, long today, int d, double h) {
        return dayMean(c, today, d) + c.range / 2 * Math.cos(2 * Math.PI * (h - 15) / 24);
    }

    private static int humidity(City c, int d, double h) {
        long v = Math.round(c.humidity + 6 * Math.sin(d * 2.1 + seed(c)) - 8 * Math.cos(2 * Math.PI * (h - 15) / 24));
        return (int) Math.max(5, Math.min(100, v));
    }

    private static double windAt(City c, int d, double h) {
        return c.wind * (1 + 0.3 * Math.sin(d * 1.1 + seed(c))) * (1 + 0.2 * Math.sin(2 * Math.PI * (h - 9) / 24));
    }

    private static int pressure(City c, int d) { return (int) Math.round(c.pressure + 4 * Math.sin(d * 0.9 + seed(c))); }

    private static int deg(City c, int d) { return Math.floorMod(c.deg + 25 * d, 360); }

    private static int conditionId(City c, int d) { return c.conditions[Math.floorMod(d, c.conditions.length)]; }

    private static int clouds(City c, int d) {
        return Math.min(100, DATA.conditions.get(String.valueOf(conditionId(c, d))).clouds + Math.floorMod(c.id + 7 * d, 10));
    }

    /** Sunrise and sunset (unix seconds) of local day d from the city's coordinates. */
    private static long[] sun(City c, long day) {
        int doy = java.time.LocalDate.ofEpochDay(day).getDayOfYear();
        // Sunrise and sunset come from a plain declination and hour-angle estimate with no
        // refraction or equation of time, so they can be some minutes off the true times. x is
        // clamped, so polar night gives a 0-hour day and midnight sun a 24-hour one.
        double decl = Math.toRadians(-23.44 * Math.cos(2 * Math.PI / 365 * (doy + 10)));
        double x = -Math.tan(Math.toRadians(c.lat)) * Math.tan(decl);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, x)))) / 15.0; // hours
        double noon = 12 - (c.lon - c.timezone / 240.0) / 15.0; // local solar noon, hours
        long base = day * 86400L - c.timezone;
        return new long[]{base + Math.round((noon - halfDay) * 3600), base + Math.round((noon + halfDay) * 3600)};
    }

    // ---- Units: data is Celsius and m/s ----

    private static double temp(double celsius, boolean imperial) {
        return r2(imperial ? celsius * 1.8 + 32 : celsius + 273.15);
    }

    private static double speed(double mps, boolean imperial) {
        return r2(imperial ? mps * 2.236936 : mps);
    }

    private static double r2(double v) { return Math.round(v * 100) / 100.0; }

    // ---- JSON ----

    private static JsonArray weather(City c, int d) {
        int id = conditionId(c, d);
        Condition w = DATA.conditions.get(String.valueOf(id));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("main", w.main);
        o.addProperty("description", w.description);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject main(double t, double tMin, double tMax, int pressure, int hum, boolean imperial) {
        JsonObject o = new JsonObject();
        o.addProperty("temp", temp(t, imperial));
        o.addProperty("temp_min", temp(tMin, imperial));
        o.addProperty("temp_max", temp(tMax, imperial));
        o.addProperty("pressure", pressure);
        o.addProperty("humidity", hum);
        return o;
    }

    private static JsonObject wind(double mps, int deg, boolean imperial) {
        JsonObject o = new JsonObject();
        o.addProperty("speed", speed(mps, imperial));
        o.addProperty("deg", deg);
        return o;
    }

    private static JsonObject clouds(int all) {
        JsonObject o = new JsonObject();
        o.addProperty("all", all);
        return o;
    }

    /** Current weather; Kelvin and m/s for OpenWeatherMap, °F and mph for the proxy. */
    static JsonObject current(City c, long now, boolean imperial) {
        // Figures are computed from the city's base values and the clock rather than observed, so
        // the same city gives the same answer for the same moment. Temperature still drifts within
        // the hour because localHour keeps the minutes; 14:30 local gives h = 14.5.
        double h = localHour(c, now);
        double t = tempAt(c, localDay(c, now), 0, h);
        JsonObject o = new JsonObject();
        o.add("weather", weather(c, 0));
        o.add("main", main(t, t - c.range * 0.1, t + c.range * 0.1, pressure(c, 0), humidity(c, 0, h), imperial));
        JsonObject wind = new JsonObject();
        wind.addProperty("speed", speed(windAt(c, 0, h), imperial));
        o.add("wind", wind);
        o.add("clouds", clouds(clouds(c, 0)));
        o.addProperty("dt", now);
        JsonObject sys = new JsonObject();
        sys.addProperty("country", c.country);
        o.add("sys", sys);
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        return o;
    }

    private static JsonObject group(String ids, long now) {
        if (ids == null || ids.trim().isEmpty()) throw new IllegalArgumentException("Nothing to geocode");
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            City c = id.trim().isEmpty() ? null : byId(id);
            if (c != null) list.add(current(c, now, false));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** Daily forecast from today's local noon, one entry a day. */
    static JsonObject daily(City c, long now, int cnt) {
        long today = localDay(c, now);
        JsonArray list = new JsonArray();
        for (int d = 0; d < cnt && (c.days == null || d < c.days); d++) {
            JsonObject temp = new JsonObject();
            temp.addProperty("day", temp(tempAt(c, today, d, 13), true));
            temp.addProperty("min", temp(tempAt(c, today, d, 3), true));
            temp.addProperty("max", temp(tempAt(c, today, d, 15), true));
            temp.addProperty("night", temp(tempAt(c, today, d, 23), true));
            temp.addProperty("eve", temp(tempAt(c, today, d, 18), true));
            temp.addProperty("morn", temp(tempAt(c, today, d, 9), true));
            JsonObject e = new JsonObject();
            e.addProperty("dt", (today + d) * 86400L + 43200L - c.timezone);
            e.add("temp", temp);
            e.addProperty("pressure", pressure(c, d));
            e.addProperty("humidity", humidity(c, d, 13));
            e.add("weather", weather(c, d));
            e.addProperty("speed", speed(windAt(c, d, 13), true));
            e.addProperty("deg", deg(c, d));
            e.addProperty("clouds", clouds(c, d));
            list.add(e);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** Forecast in 3-hour steps from the current hour. */
    static JsonObject hourly(City c, long now, int cnt) {
        long today = localDay(c, now);
        long start = now - Math.floorMod(now, 3600L);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray list = new JsonArray();
        for (int i = 0; i < cnt; i++) {
            long t = start + i * 3 * 3600L;
            int d = (int) (localDay(c, t) - today);
            if (c.days != null && d >= c.days) break;
            double h = localHour(c, t);
            double temp = tempAt(c, today, d, h);
            long[] sun = sun(c, localDay(c, t));
            boolean daytime = t >= sun[0] && t < sun[1];
            JsonObject e = new JsonObject();
            e.addProperty("dt", t);
            e.add("main", main(temp, temp - c.range * 0.05, temp + c.range * 0.05, pressure(c, d), humidity(c, d, h), true));
            e.add("weather", weather(c, d));
            e.add("clouds", clouds(clouds(c, d)));
            e.add("wind", wind(windAt(c, d, h), deg(c, d), true));
            JsonObject sys = new JsonObject();
            sys.addProperty("pod", daytime ? "d" : "n");
            e.add("sys", sys);
            e.addProperty("dt_txt", fmt.format(new Date(t * 1000L)));
            list.add(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cnt", list.size());
        o.add("list", list);
        return o;
    }
}
