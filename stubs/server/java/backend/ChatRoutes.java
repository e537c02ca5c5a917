// Backend stand-in: finding friends, private chat (live through the websocket), staff messages and
// instants, the short posts on a book passage.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        // Friends: the users I follow who follow me back; recommended: authors I don't follow yet.
        server.route("user/yourfriends", req -> {
            Store.User me = req.user();
            return people(store, me, u -> me.following.contains(u.id) && u.following.contains(me.id));
        });
        server.route("user/recommendfriends", req -> {
            Store.User me = req.user();
            return people(store, me, u -> u != me && !me.following.contains(u.id) && !Views.works(store, u).isEmpty());
        });

        // Type 4: which of the phone numbers belong to users; Type 3 (Weibo) finds none, no Weibo ids are kept.
        server.route("user/discoverfriend", req -> {
            Store.User me = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            if (req.number("Type", 0) != 4) return list;
            for (String phone : req.text("Phones").split(",")) {
                Store.User u = store.findUser("mobile", phone.trim());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("UserId", u == null ? "" : u.id);
                m.put("NickName", u == null ? "" : u.nickName);
                m.put("Avatar", u == null ? "" : u.avatar);
                m.put("PhoneNo", phone.trim());
                m.put("Registered", u == null ? 0 : 1);
                m.put("Followed", u != null && me.following.contains(u.id) ? 1 : 0);
                if (!phone.trim().isEmpty()) list.add(m);
            }
            return list;
        });

        // Authors, the most fans first, with their books (others see the published ones). The first page
        // fixes the order the later pages come from, so an author followed or unfollowed from the hall
        // meanwhile is not listed twice, nor the one it passes left out.
        Map<String, List<Object>> hallOrders = new LinkedHashMap<>();
        server.route("Topic/getNotables", req -> {
            Store.User me = req.userOrNull();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                List<Store.Book> works = Views.works(store, u);
                if (u != me) works.removeIf(b -> store.published(b).isEmpty());
                if (works.isEmpty()) continue;
                Map<String, Object> m = Views.person(store, u, me);
                m.put("BookNum", works.size());
                m.put("Books", Views.books(store, works));
                list.add(m);
            }
            list.sort((x, y) -> (Integer) y.get("FansNum") - (Integer) x.get("FansNum"));
            List<Object> order = new ArrayList<>();
            for (Map<String, Object> m : list) order.add(m.get("UserId"));
            List<Object> page = req.fixedPage(hallOrders, me == null ? "" : me.id, order);
            list.removeIf(m -> !page.contains(m.get("UserId")));
            list.sort((x, y) -> page.indexOf(x.get("UserId")) - page.indexOf(y.get("UserId")));
            return list;
        });

        server.route("util/reportuser", req -> {
            Store.User user = req.user();
            store.reports.add(BookRoutes.report(user, req, "ReportedUserId", Store.find(store.users, req.text("ReportedUserId"), "用户").id));
            return null;
        });

        // Chat: a room per pair of users; Data is the room id.
        server.route("chat/chatUser", req -> Integer.parseInt(room(store, req.user(), Store.find(store.users, req.text("UserId"), "用户"), 1).id));
        server.route("chat/chatStaff", req -> Integer.parseInt(room(store, req.user(), store.staff, 2).id));

        // The first page fixes the order the later pages come from, so a conversation that a new
        // message moves up is not listed twice, nor the one it passes left out.
        Map<String, List<Object>> chatOrders = new LinkedHashMap<>();
        server.route("chat/list", req -> {
            Store.User me = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.ChatRoom r : store.rooms.values()) {
                if (r.members.contains(me.id) && !r.messages.isEmpty()) list.add(0, roomEntry(store, r, me));
            }
            list.sort(java.util.Comparator.comparing((Map<String, Object> m) -> (String) m.get("LastMsgTime")).thenComparingLong(m -> {
                List<Store.ChatMessage> messages = store.rooms.get(m.get("RoomId")).messages;
                return Long.parseLong(messages.get(messages.size() - 1).id);
            }).reversed()); // the latest message first, the later of one second too
            List<Object> order = new ArrayList<>();
            for (Map<String, Object> m : list) order.add(m.get("RoomId"));
            List<Object> page = req.fixedPage(chatOrders, me.id, order);
            list.removeIf(m -> !page.contains(m.get("RoomId")));
            list.sort((x, y) -> page.indexOf(x.get("RoomId")) - page.indexOf(y.get("RoomId")));
            return list;
        });

        // Page 1 holds the newest messages, each page in time order. The first page fixes where the
        // older pages start, so the messages sent while the chat is open do not shift them.
        Map<String, Integer> chatEnds = new LinkedHashMap<>();
        server.route("chat/msg", req -> {
            Store.ChatRoom r = myRoom(store, req);
            String key = req.user().id + "/" + r.id;
            if (req.number("Page", 1) <= 1 || !chatEnds.containsKey(key)) chatEnds.put(key, r.messages.size());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.ChatMessage msg : r.messages.subList(0, chatEnds.get(key))) list.add(0, message(store, r, msg));
            List<Map<String, Object>> page = req.page(list);
            Collections.reverse(page);
            return page;
        });

        // The message goes live to the other member's open sockets, else it counts as a new message;
        // the sender's own sockets get it too, as the open chat shows only what comes that way.
        server.route("chat/sendMsg", req -> {
            Store.User me = req.user();
            Store.ChatRoom r = myRoom(store, req);
            Store.ChatMessage msg = new Store.ChatMessage();
            msg.id = store.newId();
            msg.userId = me.id;
            msg.contentType = req.number("ContentType", 1);
            msg.content = BookRoutes.content(req);
            r.messages.add(msg);
            for (String id : r.members) {
                if (id.equals(me.id)) {
                    store.push(id, 1, message(store, r, msg));
                    continue;
                }
                r.unread.merge(id, 1, Integer::sum);
                if (!store.push(id, 1, message(store, r, msg)) || !chatEnds.containsKey(id + "/" + r.id)) store.notify(id, 7, 1); // unless its chat is open
            }
            return roomEntry(store, r, me);
        });

        server.route("chat/readMsg", req -> {
            chatEnds.remove(req.user().id + "/" + myRoom(store, req).id); // the chat is left: its messages count again
            myRoom(store, req).unread.remove(req.user().id);
            return null;
        });

        // Unread messages from the staff; handing them out marks them read.
        server.route("member/getAdminMsg", req -> {
            Store.User me = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.ChatRoom r : store.rooms.values()) {
                if (r.type != 2 || !r.members.contains(me.id) || me == store.staff) continue;
                int unread = r.unread.containsKey(me.id) ? r.unread.remove(me.id) : 0;
                for (Store.ChatMessage msg : r.messages.subList(r.messages.size() - unread, r.messages.size())) {
                    list.add(message(store, r, msg));
                }
            }
            return list;
        });

        // Instants.
        server.route("instant/add", req -> {
            Store.User me = req.user();
            if (req.files.isEmpty()) throw new ApiError(ApiError.FAILED, "请选择图片");
            Store.Instant i = store.addInstant(me, req.text("BookId").trim(), req.text("ChapterId").trim(), req.text("PId").trim());
            String path = "files/" + store.newId() + ".jpg";
            store.files.put(path, req.files.get(0).bytes);
            i.image = req.url(path);
            return null;
        });

        // The stream: the instants I have not read yet, newest first. The first page fixes the list
        // the later pages come from, so the cards read in between do not shift them.
        Map<String, List<Store.Instant>> streams = new LinkedHashMap<>();
        server.route("instant/getlist", req -> {
            Store.User me = req.user();
            List<Store.Instant> unread = new ArrayList<>();
            for (Store.Instant i : store.instants.values()) if (!i.readers.contains(me.id)) unread.add(0, i);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Instant i : req.fixedPage(streams, me.id, unread)) if (store.instants.containsKey(i.id)) list.add(instant(store, i, me)); // not one deleted since (with its book)
            return list;
        });
        // A book's instants, newest first; the first page fixes the instants later pages come from, so one
        // posted meanwhile moves none of a page already shown onto the next (listed twice).
        Map<String, List<Store.Instant>> bookLists = new LinkedHashMap<>();
        server.route("instant/getbookinstant", req -> {
            String book = req.text("BookId").trim();
            String chapter = req.text("ChapterId").trim();
            String pId = req.text("PId").trim();
            Store.User me = req.userOrNull();
            List<Store.Instant> newest = new ArrayList<>();
            for (Store.Instant i : store.instants.values()) {
                if (i.bookId.equals(book) && (chapter.isEmpty() || i.chapterId.equals(chapter)) && (pId.isEmpty() || i.pId.equals(pId))) newest.add(0, i);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Instant i : req.fixedPage(bookLists, (me == null ? "" : me.id) + "/" + book + "/" + chapter + "/" + pId, newest)) {
                if (store.instants.containsKey(i.id)) list.add(instant(store, i, me)); // not one deleted since (with its book)
            }
            return list;
        });
        server.route("instant/getMyList", req -> {
            Store.User me = req.user();
            return req.page(instants(store, me, i -> i.userId.equals(me.id)));
        });
        // The first page fixes the list the later pages come from, so an instant un-liked from the
        // page does not leave the next page's first one out.
        Map<String, List<Store.Instant>> likedLists = new LinkedHashMap<>();
        server.route("instant/getmylikelist", req -> {
            Store.User me = req.user();
            List<Store.Instant> liked = new ArrayList<>();
            for (Store.Instant i : store.instants.values()) if (i.likers.contains(me.id)) liked.add(0, i);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Instant i : req.fixedPage(likedLists, me.id, liked)) if (store.instants.containsKey(i.id) && i.likers.contains(me.id)) list.add(instant(store, i, me));
            return list;
        });
        server.route("instant/userPostNum", req -> {
            Store.User me = req.user();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("PostNum", instants(store, me, i -> i.userId.equals(me.id)).size());
            return m;
        });

        // The comments, newest first; the first page fixes the list the later pages come from, so a
        // comment deleted from the page does not leave the next page's first one out.
        Map<String, List<Store.Comment>> commentOrders = new LinkedHashMap<>();
        server.route("instant/getDetail", req -> {
            Store.User me = req.userOrNull();
            Store.Instant i = Store.find(store.instants, req.text("InstantId"), "吐槽");
            List<Store.Comment> newest = new ArrayList<>(i.comments);
            Collections.reverse(newest);
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Store.Comment c : req.fixedPage(commentOrders, (me == null ? "" : me.id) + "/" + i.id, newest)) {
                if (!i.comments.contains(c)) continue; // deleted since
                Store.User u = store.users.get(c.userId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", c.id);
                m.put("UserId", u.id);
                m.put("Level", u.level);
                m.put("NickName", u.nickName);
                m.put("Avatar", u.avatar);
                m.put("IsVip", u.isVip);
                m.put("Sex", u.sex);
                m.put("Content", c.content);
                m.put("IsVoted", me != null && c.likers.contains(me.id) ? 1 : 0);
                m.put("AddTime", Views.time(c.createdAt));
                m.put("UpNum", c.likers.size());
                m.put("CanDelete", me != null && (me.id.equals(u.id) || me.id.equals(i.userId)) ? 1 : 0);
                comments.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Instant", instant(store, i, me));
            m.put("Comment", comments);
            return m;
        });

        server.route("instant/addComment", req -> {
            Store.User me = req.user();
            Store.Instant i = Store.find(store.instants, req.text("InstantId"), "吐槽");
            Store.Comment c = new Store.Comment();
            c.id = store.newId();
            c.bookId = i.bookId;
            c.userId = me.id;
            c.content = BookRoutes.content(req);
            i.comments.add(c);
            if (!i.userId.equals(me.id)) store.notify(i.userId, 3, 1);
            return null;
        });

        server.route("instant/read", req -> {
            Store.find(store.instants, req.text("InstantId"), "吐槽").readers.add(req.user().id);
            return null;
        });

        // Type 1 likes, 2 takes the like back.
        server.route("instant/like", req -> {
            Store.User me = req.user();
            Store.Instant i = Store.find(store.instants, req.text("InstantId"), "吐槽");
            if (req.number("Type", 1) == 2) i.likers.remove(me.id);
            else i.likers.add(me.id);
            return null;
        });
        server.route("instant/commentUp", req -> {
            Store.User me = req.user();
            String id = req.text("CommentId").trim();
            for (Store.Comment c : instantComment(store, id).comments) {
                if (!c.id.equals(id)) continue;
                if (req.number("Type", 0) == 101) c.likers.remove(me.id); // 0 likes, 101 takes it back
                else c.likers.add(me.id);
            }
            return null;
        });

        // The writer of the comment or of the instant deletes it.
        server.route("instant/commentDel", req -> {
            Store.User me = req.user();
            String id = req.text("CommentId").trim();
            Store.Instant i = instantComment(store, id);
            if (!i.comments.removeIf(c -> c.id.equals(id) && (c.userId.equals(me.id) || i.userId.equals(me.id)))) {
                throw new ApiError(ApiError.FAILED, "无权删除");
            }
            return null;
        });

        server.route("instant/report", req -> {
            Store.User user = req.user();
            store.reports.add(BookRoutes.report(user, req, "InstantId", Store.find(store.instants, req.text("InstantId"), "吐槽").id));
            return null;
        });
    }

    private static List<Map<String, Object>> people(Store store, Store.User me, Predicate<Store.User> filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (!filter.test(u)) continue;
            Map<String, Object> m = Views.person(store, u, me);
            m.put("Related", 0);
            list.add(m);
        }
        return list;
    }

    private static Store.ChatRoom room(Store store, Store.User me, Store.User other, int type) throws ApiError {
        if (other == me) throw new ApiError(ApiError.FAILED, "不能和自己聊天");
        for (Store.ChatRoom r : store.rooms.values()) {
            if (r.members.contains(me.id) && r.members.contains(other.id)) return r;
        }
        Store.ChatRoom r = new Store.ChatRoom();
        r.id = store.newId();
        r.type = type;
        r.members.add(me.id);
        r.members.add(other.id);
        store.rooms.put(r.id, r);
        return r;
    }

    private static Store.ChatRoom myRoom(Store store, Request req) throws ApiError {
        Store.ChatRoom r = Store.find(store.rooms, req.text("RoomId"), "会话");
        if (!r.members.contains(req.user().id)) throw new ApiError(ApiError.FAILED, "会话不存在");
        return r;
    }

    /** HuDong_ChatListJson: the room as the member sees it, named after the other member. */
    private static Map<String, Object> roomEntry(Store store, Store.ChatRoom r, Store.User me) {
        Store.User other = store.users.get(r.members.get(r.members.get(0).equals(me.id) ? 1 : 0));
        Store.ChatMessage last = r.messages.isEmpty() ? null : r.messages.get(r.messages.size() - 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("RoomId", r.id);
        m.put("Type", r.type);
        m.put("Name", other.nickName);
        m.put("Avatar", other.avatar);
        m.put("UnreadNum", r.unread.containsKey(me.id) ? r.unread.get(me.id) : 0);
        m.put("LastMsgContent", last == null ? "" : last.contentType == 2 ? "[图片]" : last.content);
        m.put("LastMsgTime", last == null ? "" : Views.time(last.createdAt));
        m.put("IsVip", other.isVip);
        m.put("Level", other.level);
        m.put("Sex", other.sex);
        m.put("UserId", other.id);
        return m;
    }

    /** HuDong_ChatInfoJson. */
    static Map<String, Object> message(Store store, Store.ChatRoom r, Store.ChatMessage msg) {
        Store.User u = store.users.get(msg.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("MsgId", msg.id);
        m.put("RoomId", r.id);
        m.put("UserId", u.id);
        m.put("Name", u.nickName);
        m.put("UserAvatar", u.avatar);
        m.put("ContentType", msg.contentType);
        m.put("Content", msg.content);
        m.put("CreateTime", Views.time(msg.createdAt));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("Id", u.id);
        item.put("Name", u.nickName);
        item.put("Avatar", u.avatar);
        m.put("ContentItem", item);
        if (msg.contentType == 2) {
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("Src", msg.content);
            img.put("Width", 0);
            img.put("Height", 0);
            m.put("ContentImg", img);
        }
        return m;
    }

    static List<Map<String, Object>> instants(Store store, Store.User me, Predicate<Store.Instant> filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Instant i : store.instants.values()) {
            if (filter.test(i)) list.add(0, instant(store, i, me));
        }
        return list;
    }

    /** InstantBaseEntity. */
    static Map<String, Object> instant(Store store, Store.Instant i, Store.User me) {
        Store.User u = store.users.get(i.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", i.id);
        m.put("UserId", u.id);
        m.put("NickName", u.nickName);
        m.put("Avatar", u.avatar);
        m.put("Image", i.image);
        m.put("BookId", i.bookId);
        m.put("UpNum", i.likers.size());
        m.put("DownNum", 0);
        m.put("CommentNum", i.comments.size());
        m.put("AddTime", Views.time(i.createdAt));
        m.put("IsVoted", me != null && i.likers.contains(me.id) ? 1 : 0);
        return m;
    }

    private static Store.Instant instantComment(Store store, String commentId) throws ApiError {
        for (Store.Instant i : store.instants.values()) {
            for (Store.Comment c : i.comments) if (c.id.equals(commentId)) return i;
        }
        throw new ApiError(ApiError.FAILED, "评论不存在");
    }
}
