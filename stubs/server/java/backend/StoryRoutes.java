// Backend stand-in: the story relay: stories cost coins to start, floors continue them,
// floors get comments and votes, stories get favourites.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class StoryRoutes {

    /** Coins to start a story (Create_SJL_Activity names the price). */
    static final int STORY_PRICE = 100;
    /** A round of entries for the next floor runs this long from its first entry (the app shows 10:00). */
    static final long ROUND_MILLIS = 10 * 60 * 1000L;

    private StoryRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        // ListType 2: the most voted (the votes on its floors, entries and comments count); 4: my favourites; else the newest.
        // The first page fixes the stories later pages come from, so one started meanwhile moves none of
        // a page already shown onto the next (listed twice); those deleted (or, on 4, un-favourited) since are left out.
        Map<String, List<Store.Story>> storyLists = new LinkedHashMap<>();
        server.route("story/getStoryList", req -> {
            Store.User me = req.userOrNull();
            int type = req.number("ListType", 1);
            List<Store.Story> list = children(store, "", s -> type != 4 || (me != null && s.favUsers.contains(me.id)));
            java.util.Collections.reverse(list);
            if (type == 2) list.sort((x, y) -> votes(store, y) - votes(store, x));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Story s : req.fixedPage(storyLists, (me == null ? "" : me.id) + "/" + type, list)) {
                if (!store.stories.containsKey(s.id) || type == 4 && !s.favUsers.contains(me.id)) continue;
                settle(store, s);
                List<Store.Story> floors = children(store, s.id, f -> !f.isComment && !f.waiting);
                Map<String, Object> m = view(store, s, me);
                List<Map<String, Object>> replies = new ArrayList<>();
                for (Store.Story f : floors.subList(0, Math.min(3, floors.size()))) replies.add(view(store, f, me));
                m.put("ReplyList", replies);
                m.put("RestNum", Math.max(0, floors.size() - 3));
                out.add(m);
            }
            return out;
        });

        // The stories I started and the floors I wrote, each floor with its story and whether its
        // round chose it. The first page fixes the rows later pages come from, so one deleted from the
        // list meanwhile moves no row of the next page onto the pages already shown (it was never listed).
        Map<String, List<Store.Story>> myLists = new LinkedHashMap<>();
        server.route("story/myStoryList", req -> {
            Store.User me = req.user();
            for (Store.Story s : new ArrayList<>(store.stories.values())) settle(store, s);
            List<Store.Story> mine = new ArrayList<>();
            for (Store.Story f : store.stories.values()) if (f.userId.equals(me.id) && !f.isComment) mine.add(0, f);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Story f : req.fixedPage(myLists, me.id, mine)) {
                Store.Story parent = store.stories.containsKey(f.parentId) ? store.stories.get(f.parentId) : store.deletedStories.get(f.parentId);
                if (!store.stories.containsKey(f.id)) continue; // deleted since
                Map<String, Object> m = new LinkedHashMap<>();
                Map<String, Object> story = view(store, f, me);
                m.put("Story", story);
                m.put("IsEnd", f.waiting ? 0 : 1);
                m.put("ParentFloorNo", story.get("FloorNo"));
                m.put("IsDeleted", store.deletedStories.containsKey(f.parentId) ? 1 : 0);
                m.put("Selected", f.waiting || f.lostFloor > 0 ? 0 : 1);
                m.put("Parent", parent == null ? null : view(store, parent, me));
                out.add(m);
            }
            return out;
        });

        // The floors; with a FloorId (the round's or an entry's), the entries of the running round
        // instead: Order 2 the newest first, else the most voted first. The entries' first page fixes
        // the entries later pages come from, so one sent meanwhile moves none of a page already shown
        // onto the next (listed twice); those deleted since are left out.
        Map<String, List<Store.Story>> entryOrders = new LinkedHashMap<>();
        server.route("story/getStoryDetail", req -> {
            Store.User me = req.userOrNull();
            Store.Story s = story(store, req.text("StoryId"));
            settle(store, s);
            List<Store.Story> floors = children(store, s.id, f -> !f.isComment && !f.waiting);
            List<Store.Story> entries = children(store, s.id, f -> f.waiting);
            if (!req.text("FloorId").trim().isEmpty()) {
                floors = entries;
                java.util.Collections.reverse(floors);
                if (req.number("Order", 1) != 2) floors.sort((x, y) -> y.voters.size() - x.voters.size());
            }
            boolean ofRound = !req.text("FloorId").trim().isEmpty();
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Store.Story f : ofRound ? req.fixedPage(entryOrders, (me == null ? "" : me.id) + "/" + s.id + "/" + req.text("FloorId").trim()
                    + "/" + req.number("Order", 1), new ArrayList<>(floors)) : req.page(floors)) if (store.stories.containsKey(f.id)) replies.add(view(store, f, me));
            int comments = children(store, s.id, c -> c.isComment).size(); // the story's own, which its comment button opens
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Story", req.number("Page", 1) <= 1 ? view(store, s, me) : null); // the head, above the first page
            m.put("ReplyList", replies);
            m.put("WaittingFloor", entries.isEmpty() ? null : round(store, s, entries));
            m.put("NumComments", comments);
            m.put("ShareUrl", req.url("story/getStoryDetail?StoryId=" + s.id));
            m.put("IsFavorited", me != null && s.favUsers.contains(me.id) ? 1 : 0);
            m.put("MaxPage", Math.max(1, (floors.size() + Store.PAGE_SIZE - 1) / Store.PAGE_SIZE));
            return m;
        });

        // The newest first; the first page fixes the comments later pages come from, so one deleted from
        // the thread meanwhile moves none of the next page onto the page already shown (never listed).
        Map<String, List<Store.Story>> commentLists = new LinkedHashMap<>();
        server.route("story/getStoryCommentList", req -> {
            Store.User me = req.userOrNull();
            Store.Story floor = floor(store, req);
            List<Store.Story> newest = children(store, floor.id, c -> c.isComment);
            java.util.Collections.reverse(newest);
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Store.Story c : req.fixedPage(commentLists, (me == null ? "" : me.id) + "/" + floor.id, newest)) {
                if (store.stories.containsKey(c.id)) comments.add(view(store, c, me)); // not one deleted since
            }
            // The floor this one continues (the opening for the first floor); the story itself has none.
            Store.Story parent = store.stories.get(floor.parentId);
            Map<String, Object> prev = null;
            if (parent != null) {
                List<Store.Story> floors = children(store, parent.id, f -> !f.isComment && !f.waiting);
                int i = floor.waiting ? floors.size() : floors.indexOf(floor);
                Store.Story before = i > 0 ? floors.get(i - 1) : parent;
                prev = new LinkedHashMap<>();
                prev.put("Id", before.id);
                prev.put("Content", before.content);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ReplyList", comments);
            m.put("NoMore", req.noMore);
            m.put("Story", view(store, floor, me));
            m.put("PrevFloor", prev);
            return m;
        });

        server.route("story/addStory", req -> {
            Store.User me = req.user();
            String title = req.text("Title").trim();
            if (title.isEmpty()) throw new ApiError(ApiError.FAILED, "标题不能为空");
            String content = BookRoutes.content(req);
            if (me.coin < STORY_PRICE) throw new ApiError(ApiError.NO_COINS, "余额不足");
            store.record(me, "story", null, -STORY_PRICE).title = title;
            Store.Story s = store.addStory(me, "", content, false);
            s.title = title;
            return null;
        });

        // IsComment 0: a new floor of the story; 1: a comment on floor FloorId ("0": on the story).
        server.route("story/addSolitaire", req -> {
            Store.User me = req.user();
            Store.Story s = story(store, req.text("StoryId"));
            boolean comment = req.number("IsComment", 0) == 1;
            Store.Story parent = comment ? floor(store, req) : s;
            settle(store, s);
            Store.Story f = store.addStory(me, parent.id, BookRoutes.content(req), comment);
            f.waiting = !comment;
            if (f.waiting && s.roundEnds == 0) s.roundEnds = System.currentTimeMillis() + ROUND_MILLIS;
            // counts on no badge: the 评论 row's inbox lists replies to my posts, comments and instants only
            return result(f);
        });

        server.route("story/solitaireUp", req -> {
            Store.User me = req.user();
            Store.Story s = story(store, req.text("StoryId"));
            if (store.stories.containsKey(s.parentId)) settle(store, store.stories.get(s.parentId)); // a like once the round's time is up changes no result
            s.voters.add(me.id);
            return result(s);
        });
        server.route("story/solitaireUpCancle", req -> {
            Store.Story s = story(store, req.text("StoryId"));
            if (store.stories.containsKey(s.parentId)) settle(store, store.stories.get(s.parentId)); // nor does taking one back
            s.voters.remove(req.user().id);
            return result(s);
        });
        server.route("story/favorite", req -> {
            story(store, req.text("StoryId")).favUsers.add(req.user().id);
            return null;
        });
        server.route("story/unFavorite", req -> {
            story(store, req.text("StoryId")).favUsers.remove(req.user().id);
            return null;
        });

        // The writer deletes a story or floor with what hangs below it.
        server.route("story/delStory", req -> {
            Store.Story s = Store.find(store.stories, req.text("StoryId"), "接龙"); // an entry below a deleted story too
            if (!s.userId.equals(req.user().id)) throw new ApiError(ApiError.FAILED, "无权删除");
            if (s.parentId.isEmpty()) store.deletedStories.put(s.id, store.stories.remove(s.id)); // a story: its floors stay, marked deleted
            else remove(store, s);
            Store.Story story = store.stories.get(s.parentId);
            if (s.waiting && story != null && children(store, story.id, f -> f.waiting).isEmpty()) story.roundEnds = 0; // its round's last entry: the next entry starts a new round
            return null;
        });
        server.route("story/report", req -> {
            Store.User user = req.user();
            store.reports.add(BookRoutes.report(user, req, "StoryId", story(store, req.text("StoryId")).id));
            return null;
        });
    }

    private static Store.Story story(Store store, String id) throws ApiError {
        Store.Story s = Store.find(store.stories, id, "接龙");
        for (Store.Story p = s; p != null; p = store.stories.get(p.parentId)) {
            if (store.deletedStories.containsKey(p.parentId)) throw new ApiError(ApiError.FAILED, "接龙不存在"); // below a deleted story
        }
        return s;
    }

    /** FloorId's floor; "0" is the story StoryId itself (its own comment thread). */
    private static Store.Story floor(Store store, Request req) throws ApiError {
        String id = req.text("FloorId").trim();
        return story(store, "0".equals(id) ? req.text("StoryId") : id);
    }

    private static void remove(Store store, Store.Story s) {
        for (Store.Story c : new ArrayList<>(store.stories.values())) if (c.parentId.equals(s.id)) remove(store, c);
        store.stories.remove(s.id);
    }

    /** The votes on the story and on all below it. */
    private static int votes(Store store, Store.Story s) {
        int n = s.voters.size();
        for (Store.Story c : children(store, s.id, x -> true)) n += votes(store, c);
        return n;
    }

    /** The stories under the parent (empty: the stories themselves), oldest first; entries that lost their round left out. */
    private static List<Store.Story> children(Store store, String parentId, Predicate<Store.Story> filter) {
        List<Store.Story> list = new ArrayList<>();
        for (Store.Story s : store.stories.values()) if (s.parentId.equals(parentId) && s.lostFloor == 0 && filter.test(s)) list.add(s);
        return list;
    }

    private static Map<String, Object> result(Store.Story s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("FloorId", s.id);
        m.put("IsWaitting", s.waiting ? 1 : 0);
        return m;
    }

    /** Ends the story's round once its time is up: the most voted entry (the first at a tie) becomes the floor, the others lose. */
    private static void settle(Store store, Store.Story s) {
        if (s.roundEnds == 0 || System.currentTimeMillis() < s.roundEnds) return;
        s.roundEnds = 0;
        int floorNo = children(store, s.id, f -> !f.isComment && !f.waiting).size() + 1;
        Store.Story winner = null;
        for (Store.Story e : children(store, s.id, f -> f.waiting)) {
            if (winner == null || e.voters.size() > winner.voters.size()) winner = e;
        }
        for (Store.Story e : children(store, s.id, f -> f.waiting)) {
            e.waiting = false;
            if (e != winner) e.lostFloor = floorNo;
        }
    }

    /** FloorWaitingJson: the floor the round's entries stand for. */
    private static Map<String, Object> round(Store store, Store.Story s, List<Store.Story> entries) {
        int floorNo = children(store, s.id, f -> !f.isComment && !f.waiting).size() + 1;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", String.valueOf(floorNo));
        m.put("storyId", s.id);
        m.put("FloorNo", floorNo);
        m.put("NumReplies", entries.size());
        m.put("IsWaiting", 1);
        m.put("TimeLeft", s.roundEnds == 0 ? 0 : (int) Math.max(0, (s.roundEnds - System.currentTimeMillis() + 999) / 1000)); // whole seconds, rounded up: the countdown ends after the round does
        return m;
    }

    /** CommonModelJson. */
    private static Map<String, Object> view(Store store, Store.Story s, Store.User me) {
        Store.User u = store.users.get(s.userId);
        List<Store.Story> below = children(store, s.id, x -> true);
        int comments = 0;
        int entries = 0;
        for (Store.Story x : below) {
            if (x.isComment) comments++;
            else if (x.waiting) entries++;
        }
        Store.Story parent = store.stories.containsKey(s.parentId) ? store.stories.get(s.parentId) : store.deletedStories.get(s.parentId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", s.id);
        m.put("UserId", u.id);
        m.put("Title", parent == null ? s.title : parent.title);
        m.put("Content", s.content);
        m.put("NickName", u.nickName);
        m.put("Avatar", u.avatar);
        m.put("Sex", u.sex);
        m.put("Level", u.level);
        m.put("IsVip", u.isVip);
        List<Store.Story> siblings = parent == null ? new ArrayList<>() : children(store, parent.id, x -> x.isComment == s.isComment && !x.waiting);
        m.put("FloorNo", parent == null ? 0 : s.lostFloor > 0 ? s.lostFloor : s.waiting ? siblings.size() + 1 : siblings.indexOf(s) + 1);
        m.put("NumUp", s.voters.size());
        m.put("NumComments", comments);
        m.put("NumReplies", below.size() - comments - entries);
        m.put("CreateTimeStr", Views.time(s.createdAt));
        m.put("CreateTime", Views.time(s.createdAt));
        m.put("CanDelete", me != null && me.id.equals(u.id) ? 1 : 0);
        m.put("IsVoted", me != null && s.voters.contains(me.id) ? 1 : 0);
        return m;
    }
}
