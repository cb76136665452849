// Stand-in for the salon's backend API (not available): answers the app's McApp/* calls from members, valuable cards and bookings seeded from seed.json and kept in memory.
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Start with {@link #start(int)} (0 = a free port) or {@link #main}; settings: system properties
 * salon.backend.port (default 8089), salon.backend.seed (default stubs/backend/seed.json) and
 * salon.api.key (default "salon-local-key"), which every call must send as Key.
 */
public final class Backend {

    private static final Gson SEED = new Gson();
    /** Answers use the app's field names: cardCode -> CardCode, isAllowCancel -> IsAllowCancel... */
    private static final Gson OUT = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).disableHtmlEscaping().create();
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    private static final String TOKEN_PATHS = "McApp/(UpdateMember|GetMc|GetVc|Booking|Booking/History|Booking/Cancel)";

    static final class Seed {
        String newCardPrefix = "2100";
        List<String> otherMembershipEmails = new ArrayList<>();
        Member newMember = new Member();
        List<Member> members = new ArrayList<>();
    }

    static final class Member {
        String cardCode, password, staffCode = "", myPageName, myPageNameYomi, email, tel;
        String lastName, firstName, lastNameYomi, firstNameYomi, sex;
        String rank, point, pointExpire, nextYearRank, amountToHigherRank, higherRank, lostPoint;
        boolean passwordExpired, initialRegister;
        List<Card> valuableCards = new ArrayList<>();
        List<Booking> bookings = new ArrayList<>();

        /** The app takes the login ID as characters 4..11 of the card code. */
        String loginId() {
            return cardCode.substring(4, 12);
        }
    }

    static final class Card {
        String cardCode, cardName, balance, expire, purchaseStore;
    }

    static final class Course {
        String course, staff;
        Boolean isDesignated = false;
    }

    static final class PlusOne {
        String myPageName, timeFrom, timeTo;
        List<Course> courses = new ArrayList<>();
        Boolean isCanceled = false;
    }

    static final class Booking {
        Integer id, daysFromNow;
        String shopName, shopCode, shopTel = "", date, timeFrom, timeTo;
        Boolean isCanceled = false, isAllowCancel = false;
        PlusOne bookingPlusOne;
        List<Course> courses = new ArrayList<>();

        LocalDateTime start() {
            return LocalDate.parse(date, DAY).atTime(LocalTime.parse(timeFrom.substring(0, 2) + ":" + timeFrom.substring(2, 4)));
        }
    }

    private final HttpServer server;
    private final String key = System.getProperty("salon.api.key", "salon-local-key");
    private final Seed seed;
    private final Map<String, Member> tokens = new HashMap<>();
    private final Set<String> issuedCards = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    private Backend(int port) throws IOException {
        String file = System.getProperty("salon.backend.seed", "stubs/backend/seed.json");
        try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            seed = SEED.fromJson(in, Seed.class);
        }
        // Bookings given as days from today get their date now, so upcoming ones stay in the future.
        for (Member m : seed.members) {
            for (Booking b : m.bookings) {
                if (b.daysFromNow != null) b.date = LocalDate.now().plusDays(b.daysFromNow).format(DAY);
                b.daysFromNow = null;
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(Integer.getInteger("salon.backend.port", 8089));
        System.out.println("Salon backend stand-in at " + backend.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> r = new LinkedHashMap<>();
        String code;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            code = answer(path, params(ex), r);
        } catch (RuntimeException e) {
            code = "500";
        }
        r.put("ResultCode", code);
        r.put("ResultMessage", message(code));
        byte[] out = OUT.toJson(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // "401-1" -> HTTP 401; the app reads the same result from an error body.
        ex.sendResponseHeaders(Integer.parseInt(code.substring(0, 3)), out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String path, Map<String, String> p, Map<String, Object> r) {
        if (!key.equals(p.get("Key"))) return "400";
        Member m = tokens.get(p.get("AccessToken"));
        switch (path) {
            case "McApp/Login":
                return login(p, r);
            case "McApp/GetNewMc":
                String code;
                do {
                    String digits = seed.newCardPrefix + String.format("%08d", random.nextInt(100_000_000));
                    code = digits + checkDigit(digits);
                } while (issuedCards.contains(code) || findMember(code.substring(4, 12)) != null);
                issuedCards.add(code);
                r.put("CardCode", code);
                return "200";
            case "McApp/RegisterMember":
                return registerMember(p, r);
            case "McApp/RegisterEmail":
                return m == null ? "404" : registerEmail(m, p);
            default:
                if (!path.matches(TOKEN_PATHS)) return "404";
                if (m == null) return "401";
        }
        switch (path) {
            case "McApp/UpdateMember":
                return updateMember(m, p, r);
            case "McApp/GetMc":
                r.put("CardCode", m.cardCode);
                r.put("Rank", m.rank);
                r.put("Point", m.point);
                r.put("PointExpire", m.pointExpire);
                r.put("NextYearRank", m.nextYearRank);
                r.put("AmountToHigherRank", m.amountToHigherRank);
                r.put("HigherRank", m.higherRank);
                r.put("LostPoint", m.lostPoint);
                r.put("StaffCode", m.staffCode);
                r.put("MyPageName", m.myPageName);
                return "200";
            case "McApp/GetVc":
                r.put("Cards", m.valuableCards);
                return "200";
            case "McApp/Booking":
                r.put("MyPageName", m.myPageName);
                r.put("Bookings", m.bookings.stream()
                        .filter(b -> !b.isCanceled && b.start().isAfter(LocalDateTime.now()))
                        .sorted(Comparator.comparing(Booking::start))
                        .limit(howMany(p)).collect(Collectors.toList()));
                return "200";
            case "McApp/Booking/History":
                r.put("MyPageName", m.myPageName);
                r.put("Bookings", m.bookings.stream()
                        .filter(b -> !b.isCanceled && !b.start().isAfter(LocalDateTime.now()))
                        .sorted(Comparator.comparing(Booking::start).reversed())
                        .limit(howMany(p)).map(this::history).collect(Collectors.toList()));
                return "200";
            default: // McApp/Booking/Cancel
                String id = p.get("Id");
                Booking b = m.bookings.stream().filter(x -> String.valueOf(x.id).equals(id)).findFirst().orElse(null);
                if (b == null || b.isCanceled || !b.isAllowCancel || !b.start().isAfter(LocalDateTime.now())) return "400";
                b.isCanceled = true;
                if (b.bookingPlusOne != null) b.bookingPlusOne.isCanceled = true;
                return "200";
        }
    }

    private String login(Map<String, String> p, Map<String, Object> r) {
        Member m = findMember(p.get("LoginId"));
        if (m == null) return "404";
        if (!m.password.equals(p.get("Password"))) return "401-1";
        if (m.passwordExpired) return "401-2";
        r.put("AccessToken", issueToken(m));
        r.put("IsInitialRegister", m.initialRegister);
        return "201";
    }

    private String registerMember(Map<String, String> p, Map<String, Object> r) {
        String card = p.get("CardCode");
        if (card == null || !issuedCards.contains(card)) return "404";
        String email = p.get("Email");
        if (empty(p.get("Password")) || !p.get("Password").equals(p.get("RePassword"))
                || empty(email) || !email.equals(p.get("ReEmail"))) return "400";
        if (seed.otherMembershipEmails.stream().anyMatch(email::equalsIgnoreCase)) return "409-1";
        if (seed.members.stream().anyMatch(x -> email.equalsIgnoreCase(x.email))) return "409-2";
        Member m = SEED.fromJson(SEED.toJson(seed.newMember), Member.class);
        m.cardCode = card;
        m.password = p.get("Password");
        m.lastName = p.get("LastName");
        m.firstName = p.get("FirstName");
        m.lastNameYomi = p.get("LastNameYomi");
        m.firstNameYomi = p.get("FirstNameYomi");
        m.myPageName = m.lastName + "　" + m.firstName;
        m.myPageNameYomi = m.lastNameYomi + "　" + m.firstNameYomi;
        m.tel = p.get("Tel");
        m.email = email;
        m.sex = p.get("Sex");
        issuedCards.remove(card);
        seed.members.add(m);
        r.put("AccessToken", issueToken(m));
        return "201";
    }

    /** First login: the member sets password, tel and my-page name; the old token is replaced. */
    private String updateMember(Member m, Map<String, String> p, Map<String, Object> r) {
        String card = p.get("CardCode");
        if (empty(p.get("Password")) || !p.get("Password").equals(p.get("RePassword"))
                || empty(p.get("Tel")) || empty(p.get("MyPageName"))
                || !(m.loginId().equals(card) || m.cardCode.equals(card))) return "400";
        m.password = p.get("Password");
        m.tel = p.get("Tel");
        m.myPageName = p.get("MyPageName");
        m.myPageNameYomi = p.get("MyPageNameYomi");
        m.initialRegister = false;
        m.passwordExpired = false;
        tokens.remove(p.get("AccessToken"));
        r.put("AccessToken", issueToken(m));
        return "201";
    }

    private String registerEmail(Member m, Map<String, String> p) {
        String email = p.get("Email");
        if (empty(email) || !email.equals(p.get("ReEmail"))) return "400";
        if (seed.otherMembershipEmails.stream().anyMatch(email::equalsIgnoreCase)
                || seed.members.stream().anyMatch(x -> x != m && email.equalsIgnoreCase(x.email))) return "409";
        m.email = email;
        return "200";
    }

    private Map<String, Object> history(Booking b) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("Id", String.valueOf(b.id));
        h.put("ShopName", b.shopName);
        h.put("ShopCode", b.shopCode);
        h.put("Date", b.date);
        h.put("Courses", b.courses);
        h.put("ReBookingUrl", url() + "McApp/ReBooking?ShopCode=" + b.shopCode);
        return h;
    }

    private Member findMember(String loginId) {
        return seed.members.stream().filter(x -> x.loginId().equals(loginId)).findFirst().orElse(null);
    }

    private String issueToken(Member m) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.put(token.toString(), m);
        return token.toString();
    }

    private static long howMany(Map<String, String> p) {
        return empty(p.get("HowMany")) ? Long.MAX_VALUE : Long.parseLong(p.get("HowMany"));
    }

    static int checkDigit(String twelve) {
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (twelve.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return (10 - sum % 10) % 10;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String message(String code) {
        switch (code) {
            case "200": case "201": return "正常に処理しました";
            case "400": return "リクエストが不正か、処理できません";
            case "401": return "アクセストークンが不正です";
            case "401-1": return "パスワードが一致しません";
            case "401-2": return "パスワードの有効期限が切れています";
            case "404": return "該当するデータがありません";
            case "409": case "409-2": return "メールアドレスは既に登録されています";
            case "409-1": return "メールアドレスは他の会員種別で登録されています";
            default: return "サーバーエラーが発生しました";
        }
    }

    /** Query string, then the body: JSON (what Retrofit sends) or form-encoded. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().getAsString());
            }
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (empty(s)) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
