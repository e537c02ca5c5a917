// Backend stand-in: the one shared in-memory store behind every endpoint of the stand-in server.
// Handlers run one at a time under its lock; ids are strings holding decimal ints (the app mixes String and int ids).
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Store {

    public static final int PAGE_SIZE = 20;
    static final long SMS_CODE_LIFETIME = TimeUnit.MINUTES.toMillis(10);

    public static class User {
        public String id;
        public String saltId;
        public String nickName;
        public String mobile = "";
        public String email = "";
        public int sex;
        public String avatar = "";
        public String backgroundUrl = "";
        public String sign = "";
        public int level = 1;
        public int isVip;
        public long coin;
        public double cash;
        public int ticketNum;
        /** Set for guests: the app sends it back to log in as the same guest. */
        public String guestToken = "";
        public int qq;
        public int weChat;
        public int weiBo;
        /** Interest classes: child class ids. */
        public final Set<Integer> interests = new LinkedHashSet<>();
        public String invitedBy = "";
        public String settings = "";
        public long createdAt = System.currentTimeMillis();
    }

    /** A book class; a child's id is its parent's id * 100 + n (the app derives the parent so). */
    public static class BookClass {
        public int id;
        public int parentId;
        public String name;
        public String color;
        public String pic = "";
        public String note = "";
        /** 0: allowed; 1, 2, 3: the kinds book/getForbiddenClass reports. */
        public int forbiddenType;

        public boolean isParent() {
            return parentId == 0;
        }
    }

    /** The latest published app version, which util/bootuplog compares the client's with. */
    public static class Version {
        public int code = 9;
        public String name = "1.0.8";
        public String packagePath = "files/app.apk";
        public int size;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** PHPSESSID to user id. */
    public final Map<String, String> sessions = new HashMap<>();
    public final List<BookClass> classes = new ArrayList<>();
    /** Uploaded files by their path on this server. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Version version = new Version();
    /** Notification counts by user and MyNotify type not yet delivered (websocket or member/getNewMsgNum). */
    final Map<String, Map<Integer, Integer>> pendingNotify = new HashMap<>();
    /** Mobile to {code, expiry millis}. */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final StubServer server;
    private int lastId = 1000;

    Store(StubServer server) {
        this.server = server;
        seedClasses();
    }

    public String newId() {
        return String.valueOf(++lastId);
    }

    public String newToken() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    public User newUser(String nickPrefix) {
        User user = new User();
        user.id = newId();
        user.saltId = newToken().substring(0, 10);
        user.nickName = nickPrefix + user.id;
        users.put(user.id, user);
        return user;
    }

    public User findUser(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (User user : users.values()) {
            if (value.equals("mobile".equals(field) ? user.mobile : user.guestToken)) return user;
        }
        return null;
    }

    /**
     * Issues a login code for the mobile; a dev stand-in has no SMS gateway, so the code is printed on
     * the server's output (and returned to the server's own caller) and nowhere else.
     */
    public String issueSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_CODE_LIFETIME)});
        System.out.println("[stub] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** True once for the latest unexpired code issued to the mobile; a right code is used up. */
    public boolean useSmsCode(String mobile, String code) {
        String[] issued = smsCodes.get(mobile);
        if (issued == null || Long.parseLong(issued[1]) < System.currentTimeMillis() || !issued[0].equals(code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    public BookClass findClass(int id) {
        for (BookClass c : classes) {
            if (c.id == id) return c;
        }
        return null;
    }

    /** Sends a websocket message of the given type to the user's open sockets; false when none is open. */
    public boolean push(String userId, int type, Object data) {
        return server.sockets.push(userId, type, data);
    }

    /** Counts num new notifications of a MyNotify type (-100 system, 1 friend ... 7 message) for the user. */
    public void notify(String userId, int type, int num) {
        Map<String, Object> counter = new LinkedHashMap<>();
        counter.put("MsgType", type);
        counter.put("MsgNum", num);
        if (!push(userId, 2, counter)) {
            Map<Integer, Integer> pending = pendingNotify.computeIfAbsent(userId, k -> new LinkedHashMap<>());
            pending.merge(type, num, Integer::sum);
        }
    }

    /** The counts not delivered yet; taking them delivers them. */
    public Map<Integer, Integer> takeNotify(String userId) {
        Map<Integer, Integer> pending = pendingNotify.remove(userId);
        return pending == null ? new LinkedHashMap<Integer, Integer>() : pending;
    }

    private void seedClasses() {
        String[][] seed = {
                {"1", "玄幻", "#7e57c2", "东方玄幻", "异世大陆"},
                {"2", "都市", "#42a5f5", "都市生活", "职场"},
                {"3", "言情", "#ec407a", "古代言情", "现代言情"},
                {"4", "科幻", "#26a69a", "未来世界", "星际"},
                {"5", "悬疑", "#ff7043", "推理", "灵异"},
        };
        for (String[] row : seed) {
            BookClass parent = addClass(Integer.parseInt(row[0]), 0, row[1], row[2]);
            for (int i = 3; i < row.length; i++) {
                addClass(parent.id * 100 + i - 2, parent.id, row[i], row[2]);
            }
        }
    }

    private BookClass addClass(int id, int parentId, String name, String color) {
        BookClass c = new BookClass();
        c.id = id;
        c.parentId = parentId;
        c.name = name;
        c.color = color;
        classes.add(c);
        return c;
    }
}
