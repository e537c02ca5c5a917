// Backend stand-in: the one shared in-memory store behind every endpoint of the stand-in server.
// Handlers run one at a time under its lock; ids are strings holding decimal ints (the app mixes String and int ids).
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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
        public final Set<String> following = new LinkedHashSet<>();
    }

    /** A book; readers see it with its published chapters. SeriesStatus 1 serialising, 4 finished. */
    public static class Book {
        public String id;
        public String authorId;
        public String name;
        public String note = "";
        public String cover = "";
        public int classId0;
        public int classId;
        public final List<String> tags = new ArrayList<>();
        public int seriesStatus = 1;
        public long createdAt = System.currentTimeMillis();
        public long lastModify = createdAt;
        public long lastPublish;
        public int pv;
        public int shareNum;
        public int tickets;
        public int rewardCoins;
        public int rewardNum;
        /** Off: new chapters are free (book/closeFees). */
        public boolean fees = true;
        public boolean signApplied;
        /** Review by a checker: 0 waiting, 1 approved, 2 rejected. */
        public int approval;
        /** The class name a checker gave as the right one, or "". */
        public String approvalClass = "";
        /** Edits made of the name/note (1) and the class (2). */
        public final int[] edits = new int[3];
        public final List<Chapter> chapters = new ArrayList<>();
        /** The event (an Id in events) the book was written for, or "". */
        public String activityId = "";
    }

    public static class Chapter {
        public String id;
        public String bookId;
        public String title;
        public String cover = "";
        /** HTML: one {@code <p id="PId">} per paragraph. */
        public String content;
        public int isVip;
        /** Coins for a VIP chapter. */
        public int price;
        /** The price the author set, in yuan (per chapter, or per thousand characters with priceType 2). */
        public float priceYuan;
        public int priceType;
        public boolean published;
        /** A scheduled chapter publishes itself at this time (0: a plain draft). */
        public long willPublish;
        public long createdAt = System.currentTimeMillis();
        public long publishTime;
        public long lastModify = createdAt;
        /** A published chapter's saved, unpublished edits (null: none); its author sees them, readers the published text. */
        public String draftTitle, draftContent, draftCover;

        public int words() {
            // an escaped character (&lt;, &amp;) is one character of the text, as the editor counts it
            return content.replaceAll("<[^>]*>", "").replaceAll("&#?\\w+;", "_").replaceAll("\\s", "").length();
        }
    }

    /** A book comment, a reply (parentId) or a paragraph comment (chapterId, pId). */
    public static class Comment {
        public String id;
        public String bookId;
        public String chapterId = "";
        public String pId = "";
        public String parentId = "";
        /** The reply a reply answers ("" when it answers its top comment). */
        public String replyToId = "";
        public String userId;
        public String content;
        public String rewardNote = "";
        /** A reward's gift type (book/reward). */
        public String giftType = "";
        public int fromReward;
        /** Coins of a reward. */
        public int coins;
        public long createdAt = System.currentTimeMillis();
        public final Set<String> likers = new LinkedHashSet<>();
    }

    public static class Folder {
        public String id;
        public String ownerId;
        public String name;
        public final Set<String> bookIds = new LinkedHashSet<>();
    }

    public static class BookList {
        public String id;
        public String ownerId;
        public String name;
        public String cover = "";
        public final List<String> bookIds = new ArrayList<>();
        public final Set<String> favUsers = new LinkedHashSet<>();
        public long createdAt = System.currentTimeMillis();
        public long lastModify = createdAt;
    }

    /** A book review of the discovery feed (bookrecommend/list). */
    public static class Review {
        public String id;
        public String bookId;
        public String userId;
        public String content;
        public long createdAt = System.currentTimeMillis();
        public final Set<String> likers = new LinkedHashSet<>();
    }

    /**
     * A coin movement: kind recharge, subscribe, reward, invite, ticket (the user's, coins negative when
     * spent) or income:subscribe / income:reward (an author's takings, not coins to spend).
     */
    public static class Tx {
        public String id;
        public String userId;
        public String kind;
        public String bookId = "";
        public String title = "";
        public int coins;
        public int chapters;
        /** A purchase of one chapter: its title; whether an auto-subscription bought it. */
        public String chapterTitle = "";
        public boolean automatic;
        /** A reward: the gift's name. */
        public String gift = "";
        /** An income: the reader who paid, and the spending it came from. */
        public String payerId = "";
        public Tx source;
        /** A recharge: the money paid, its way and whether the payment service confirmed it. */
        public int money;
        public int payWay;
        public boolean paid;
        public long createdAt = System.currentTimeMillis();
    }

    /** A story relay: the story (parentId empty), its floors (parentId the story) and comments on a floor (isComment). */
    public static class Story {
        public String id;
        public String parentId = "";
        public String userId;
        public String title = "";
        public String content;
        public boolean isComment;
        /** An entry standing for the story's next floor until its round ends. */
        public boolean waiting;
        /** An entry its round did not choose: the floor it stood for (0: not one). */
        public int lostFloor;
        /** On a story: when the running round of entries ends (0: none runs). */
        public long roundEnds;
        public long createdAt = System.currentTimeMillis();
        public final Set<String> voters = new LinkedHashSet<>();
        public final Set<String> favUsers = new LinkedHashSet<>();
    }

    /** A short post on a book passage (BookId, ChapterId, PId) with one image. */
    public static class Instant {
        public String id;
        public String userId;
        public String bookId;
        public String chapterId;
        public String pId;
        public String image = "";
        public long createdAt = System.currentTimeMillis();
        public final Set<String> likers = new LinkedHashSet<>();
        public final Set<String> readers = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    /** A chat room of two users; Type 2 is a room with the staff user. */
    public static class ChatRoom {
        public String id;
        public int type = 1;
        public final List<String> members = new ArrayList<>();
        public final List<ChatMessage> messages = new ArrayList<>();
        /** Unread message counts by member. */
        public final Map<String, Integer> unread = new HashMap<>();
    }

    public static class ChatMessage {
        public String id;
        public String userId;
        /** 1 text, 2 image URL. */
        public int contentType;
        public String content;
        public long createdAt = System.currentTimeMillis();
    }

    /** A post; RefItem/RefId quote a book (2), a book list (1) or another post. */
    public static class Topic {
        public String id;
        public String userId;
        public String content;
        public int refItem;
        public String refId = "";
        public final List<String> images = new ArrayList<>();
        public long createdAt = System.currentTimeMillis();
        public final List<Comment> replies = new ArrayList<>();
        public final List<Topic> shares = new ArrayList<>();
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
    public final Map<String, Book> books = new LinkedHashMap<>();
    public final Map<String, Chapter> chapters = new HashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final Map<String, BookList> bookLists = new LinkedHashMap<>();
    public final Map<String, Review> reviews = new LinkedHashMap<>();
    public final Map<String, Topic> topics = new LinkedHashMap<>();
    /** Authorization forms by id (AccreditInfoEntity fields). */
    public final Map<String, Map<String, Object>> warrants = new LinkedHashMap<>();
    public final Map<String, Story> stories = new LinkedHashMap<>();
    /** Stories their starters deleted: the floors below stay, for their writers' My shiritori (IsDeleted). */
    public final Map<String, Story> deletedStories = new LinkedHashMap<>();
    /** Official notices (OfficialNotityEntity maps). */
    public final List<Map<String, Object>> notices = new ArrayList<>();
    /** Reports received (util/reportbook, util/reportuser, story/report, instant/report): UserId, Type, the target's BookId, ReportedUserId, StoryId or InstantId, Note, Images. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** Feedback received (util/feedback): UserId, Type, Content, AppVersion, ContactWay, FromDeviceModel. */
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** Events (HuoDongEntity maps), oldest first; official videos (ShareVideoEntity maps with Id). */
    public final List<Map<String, Object>> events = new ArrayList<>();
    public final List<Map<String, Object>> videos = new ArrayList<>();
    /** Invitations sent (user/invitefriends) as "inviter id/way/phone or OpenId"; way 1 is an SMS. */
    public final List<String> invites = new ArrayList<>();
    public final Map<String, Instant> instants = new LinkedHashMap<>();
    public final Map<String, ChatRoom> rooms = new LinkedHashMap<>();
    /** The user answering staff chats (seeded). */
    public User staff;
    public final List<Tx> ledger = new ArrayList<>();
    /** Bank cards: the fields the app sent, with Id and UserId. */
    public final List<Map<String, String>> cards = new ArrayList<>();
    /** Books whose next chapters the user subscribes automatically ("userId/bookId"). */
    public final Set<String> autoSubscribe = new HashSet<>();
    /** Third-party accounts ("platform/openId") to user ids. */
    public final Map<String, String> openIds = new HashMap<>();
    /** Shelf book ids by user, in the order added. */
    public final Map<String, Set<String>> shelves = new HashMap<>();
    /** When bookshelf/addbook put a book on a shelf (System.nanoTime), by "userId/bookId". */
    public final Map<String, Long> shelvedAt = new HashMap<>();
    /** Shelf folders by id; a book in a folder stays on its owner's shelf. */
    public final Map<String, Folder> folders = new LinkedHashMap<>();
    /** Read chapter ids by "userId/bookId"; the last one is where the reader left off. */
    public final Map<String, LinkedHashSet<String>> reads = new HashMap<>();
    /** Bought chapters as "userId/chapterId". */
    public final Set<String> purchases = new HashSet<>();
    /** Recommend-ticket votes as "userId/bookId/day". */
    public final Set<String> votes = new HashSet<>();
    /** Blocked users as "userId/blockedUserId". */
    public final Set<String> blocks = new HashSet<>();

    /** A blocked user can't follow the blocker, nor comment on, reply to or repost the blocker's posts and works. */
    public void checkNotBlocked(String ownerId, User user) throws ApiError {
        if (blocks.contains(ownerId + "/" + user.id)) throw new ApiError(ApiError.FAILED, "你已被对方拉黑");
    }
    /** Books a user asked not to be recommended ("userId/bookId"). */
    public final Set<String> dislikes = new HashSet<>();
    /**
     * Notification counts by user and MyNotify type not yet delivered (websocket or member/getNewMsgNum),
     * by the type the badges show and clear: 1 posts of those the user follows (动态), 2 posts naming the user (@我的),
     * 3 comments, 4 friends' new favourites, 6 a reward to the user's book (the write tab's dot), 7 messages;
     * likes, follows and visits count on none.
     */
    final Map<String, Map<Integer, Integer>> pendingNotify = new HashMap<>();
    /** Mobile to {code, expiry millis}. */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final StubServer server;
    private int lastId = 1000;

    /** The address of a path on this server. */
    String url(String path) {
        return server.baseUrl() + path;
    }

    Store(StubServer server) {
        this.server = server;
        seedClasses();
        Seed.fill(this);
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

    /** The code last issued to the mobile and not yet used (what the user reads from the SMS), or null. */
    public String smsCode(String mobile) {
        String[] issued = smsCodes.get(mobile);
        return issued == null ? null : issued[0];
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

    public Book addBook(User author, String name, String note, String cover, int classId) {
        Book b = new Book();
        b.id = newId();
        b.authorId = author.id;
        b.name = name;
        b.note = note;
        b.cover = cover;
        b.classId = classId;
        b.classId0 = classId >= 100 ? classId / 100 : classId;
        books.put(b.id, b);
        return b;
    }

    /** Adds a chapter at the end of the book; a published one updates the book's publish time. */
    /** The record under the id (trimmed), or a failure naming what is missing. */
    public static <T> T find(Map<String, T> map, String id, String what) throws ApiError {
        T t = id == null ? null : map.get(id.trim());
        if (t == null) throw new ApiError(ApiError.FAILED, what + "不存在");
        return t;
    }

    /** An instant of the author's on a book passage (chapter and paragraph id). */
    public Instant addInstant(User author, String bookId, String chapterId, String pId) {
        Instant i = new Instant();
        i.id = newId();
        i.userId = author.id;
        i.bookId = bookId;
        i.chapterId = chapterId;
        i.pId = pId;
        instants.put(i.id, i);
        return i;
    }

    /** A story (empty parent), a floor or entry (parent a story), or a comment, by the author. */
    public Story addStory(User author, String parentId, String content, boolean comment) {
        Story s = new Story();
        s.id = newId();
        s.parentId = parentId;
        s.userId = author.id;
        s.content = content;
        s.isComment = comment;
        stories.put(s.id, s);
        return s;
    }

    public Chapter addChapter(Book book, String title, String content, int price, boolean publish) {
        Chapter c = new Chapter();
        c.id = newId();
        c.bookId = book.id;
        c.title = title;
        c.content = content;
        c.price = book.fees ? Math.max(0, price) : 0;
        c.isVip = c.price > 0 ? 1 : 0;
        book.chapters.add(c);
        chapters.put(c.id, c);
        if (publish) publish(book, c); // a draft leaves the book's LastModifyTime to its published chapters
        return c;
    }

    public void publish(Book book, Chapter c) {
        Chapter last = lastPublished(book);
        // an event work goes out under the name its publish dialog confirms, the event's title prefix first (the screens then show the name alone)
        for (Map<String, Object> e : events) {
            String prefix = e.get("Prefix") == null ? "" : e.get("Prefix").toString();
            if (last == null && e.get("Id").equals(book.activityId) && !book.name.startsWith(prefix)) book.name = prefix + book.name;
        }
        c.published = true;
        c.publishTime = book.lastPublish = book.lastModify = System.currentTimeMillis();
        renewEnds(book, last);
        for (String key : autoSubscribe) {
            if (!key.endsWith("/" + book.id) || c.isVip == 0) continue;
            try {
                Tx tx = buy(users.get(key.split("/")[0]), java.util.Collections.singletonList(c));
                if (tx != null) tx.automatic = true;
            } catch (ApiError e) {
                // too few coins: the reader buys it later
            }
        }
    }

    /** The book's last published chapter, or null. */
    public Chapter lastPublished(Book book) {
        Chapter last = null;
        for (Chapter c : book.chapters) if (c.published) last = c;
        return last;
    }

    /**
     * Renews the LastModifyTime of the chapters that became or stopped being the book's last published one (was
     * before): the reader keeps a downloaded chapter's page, whose end is the book's end page on the last chapter,
     * until that time is newer.
     */
    public void renewEnds(Book book, Chapter before) {
        Chapter now = lastPublished(book);
        if (now == before) return;
        long t = System.currentTimeMillis();
        if (before != null) before.lastModify = t;
        if (now != null) now.lastModify = t;
    }

    /** The published chapters in order; scheduled ones whose time has come are published first. */
    public List<Chapter> published(Book book) {
        List<Chapter> list = new ArrayList<>();
        for (Chapter c : book.chapters) {
            if (!c.published && c.willPublish > 0 && c.willPublish <= System.currentTimeMillis()) {
                long last = book.lastPublish;
                int from = ledger.size();
                publish(book, c);
                c.publishTime = c.willPublish; // it went out at its time, not at this look-up
                book.lastPublish = Math.max(last, c.willPublish); // and so did the book's last update
                List<Tx> bought = new ArrayList<>(ledger.subList(from, ledger.size())); // and its auto-subscribers bought it then: their records stand at that time
                ledger.subList(from, ledger.size()).clear();
                while (from > 0 && ledger.get(from - 1).createdAt > c.willPublish) from--;
                for (Tx tx : bought) tx.createdAt = c.willPublish;
                ledger.addAll(from, bought);
            }
            if (c.published) list.add(c);
        }
        return list;
    }

    public Set<String> shelf(String userId) {
        return shelves.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** Users whose shelf holds the book. */
    public List<User> shelfUsers(String bookId) {
        List<User> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : shelves.entrySet()) {
            if (e.getValue().contains(bookId) && users.containsKey(e.getKey())) list.add(users.get(e.getKey()));
        }
        return list;
    }

    public LinkedHashSet<String> reads(String userId, String bookId) {
        return reads.computeIfAbsent(userId + "/" + bookId, k -> new LinkedHashSet<>());
    }

    public boolean bought(User user, Chapter c) {
        return c.isVip == 0 || purchases.contains(user.id + "/" + c.id) || user.id.equals(books.get(c.bookId).authorId);
    }

    /**
     * Buys the chapters the user has not bought yet, all or nothing: without enough coins nothing
     * changes and the app is told so (Code 11). Returns the purchase's record (null: nothing to buy).
     */
    public Tx buy(User user, List<Chapter> list) throws ApiError {
        int cost = 0;
        for (Chapter c : list) {
            if (!bought(user, c)) cost += c.price;
        }
        if (cost > user.coin) throw new ApiError(ApiError.NO_COINS, "余额不足");
        int n = 0;
        String title = "";
        for (Chapter c : list) {
            if (!bought(user, c)) {
                purchases.add(user.id + "/" + c.id);
                n++;
                title = c.title;
            }
        }
        if (n == 0) return null;
        Book book = books.get(list.get(0).bookId);
        Tx tx = record(user, "subscribe", book, -cost);
        tx.chapters = n;
        if (n == 1) tx.chapterTitle = title;
        return tx;
    }

    /** Logs a coin movement and applies it to the user's balance; spending on a book pays its author. */
    public Tx record(User user, String kind, Book book, int coins) {
        Tx tx = new Tx();
        tx.id = newId();
        tx.userId = user.id;
        tx.kind = kind;
        tx.coins = coins;
        if (book != null) {
            tx.bookId = book.id;
            tx.title = book.name;
        }
        ledger.add(tx);
        user.coin += coins;
        User author = book == null ? null : users.get(book.authorId);
        if (coins < 0 && author != null && !"ticket".equals(kind)) {
            Tx income = record(author, "income:" + kind, null, 0);
            income.bookId = book.id;
            income.title = book.name;
            income.coins = -coins;
            income.payerId = user.id;
            income.source = tx;
            author.cash = (Math.round(author.cash * 100) - coins) / 100.0; // in whole cents, as shown: a sum of tenths of a yuan as doubles falls short of its total
        }
        return tx;
    }

    public Comment addComment(User user, String bookId, String content) {
        Comment c = new Comment();
        c.id = newId();
        c.bookId = bookId;
        c.userId = user.id;
        c.content = content;
        comments.put(c.id, c);
        return c;
    }

    /** Comments (not replies) matching the filter, newest first. */
    public List<Comment> comments(java.util.function.Predicate<Comment> filter) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (filter.test(c)) list.add(0, c);
        }
        return list;
    }

    public List<Comment> replies(String commentId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.parentId.equals(commentId)) list.add(c);
        }
        return list;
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
