/*
 * Checks a StubServer's social rules on a fresh server per test, shared by two users, alice and
 * bob. The rules cover book lists and favourites, content whose owner deleted it, follows and
 * blocks in the post feed, the home feed's sections and dislikes, and story rounds. Some tests
 * seed server.store directly while holding its lock. One sets a story's roundEnds to close its
 * round without waiting.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

/** The stand-in backend's social rules: book lists, follows, the friends' post feed, home feed, story rounds. */
public class SocialRulesTest {

    private final StubServer server = StubClient.startServer();
    private final StubClient alice = StubClient.of(server);
    private final StubClient bob = StubClient.of(server);

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void bookListsKeepTheirBooksAndFavourites() throws Exception {
        String book = alice.data("book/addbook", "BookName=B&ClassId=201").getAsJsonObject().get("BookId").getAsString();
        // Creating a list returns an array whose first element is the new list's id.
        String list = alice.data("booklist/addBookList", "ListName=L&BookIds=1").getAsJsonArray().get(0).getAsString();
        alice.data("booklist/addBookInList", "BookListId=" + list + "&BookIds=" + book);
        assertEquals(1, alice.data("booklist/myList", "IncludeBooks=1").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("Books").size());
        // Only the list's owner can delete it; anyone else gets code 1.
        assertEquals(1, bob.code("booklist/delBookList", "BookListId=" + list));
        bob.data("bookList/favOneList%20", "BookListId=" + list);
        // FavFlag comes back as the string "1" once bob has made the list a favourite.
        assertEquals("1", bob.data("booklist/detail", "BookListId=" + list + "&Page=0").getAsJsonObject().get("FavFlag").getAsString());
        assertEquals(1, bob.data("bookList/myFavList%20", "").getAsJsonArray().size());
        bob.data("bookList/unFavOneList", "BookListId=" + list);
        assertEquals(0, bob.data("bookList/myFavList%20", "").getAsJsonArray().size());
        alice.data("booklist/delBookList", "BookListId=" + list);
        // A deleted list's detail gives code 1.
        assertEquals(1, alice.code("booklist/detail", "BookListId=" + list));
    }

    /** What its owner deleted meanwhile: my floor of a deleted story stays on my list, marked deleted, and takes no like; a deleted book is neither added to a list nor shared; the instant stream's next page leaves out an instant deleted with its book. */
    @Test
    public void deletedTargetsAreMarkedOrRefused() throws Exception {
        Store store = server.store;
        String book = alice.data("book/addbook", "BookName=B&ClassId=201").getAsJsonObject().get("BookId").getAsString();
        Store.Story story, floor;
        synchronized (store) {
            // An empty parent id makes a new story; passing the story's id makes bob's entry a
            // floor of it.
            story = store.addStory(alice.user, "", "beginning", false);
            floor = store.addStory(bob.user, story.id, "my floor", false);
            store.addInstant(alice.user, book, "", "1");
            // The book's instant plus PAGE_SIZE more makes PAGE_SIZE + 1 instants, so the book's
            // instant, the oldest, falls alone onto page 2.
            for (int k = 0; k < Store.PAGE_SIZE; k++) store.addInstant(alice.user, "1", "", "1");
        }
        alice.data("story/delStory", "StoryId=" + story.id);
        assertEquals(1, bob.data("story/myStoryList", "Page=1").getAsJsonArray().get(0).getAsJsonObject().get("IsDeleted").getAsInt());
        // bob's floor still appears on his list, but a like on it gives code 1.
        assertEquals(1, bob.code("story/solitaireUp", "StoryId=" + floor.id));

        assertEquals(Store.PAGE_SIZE, bob.data("instant/getlist", "Page=1").getAsJsonArray().size());
        String list = bob.data("booklist/addBookList", "ListName=L&BookIds=1").getAsJsonArray().get(0).getAsString();
        alice.data("book/delbook", "BookId=" + book);
        // Page 2 would hold only the instant tied to the deleted book, so it comes back empty.
        assertEquals(0, bob.data("instant/getlist", "Page=2").getAsJsonArray().size());
        assertEquals(1, bob.code("booklist/addBookInList", "BookListId=" + list + "&BookIds=" + book));
        // Sharing the deleted book (Type 3) gives code 1.
        assertEquals(1, bob.code("util/getShareNote", "Id=" + book + "&Type=3"));
    }

    @Test
    public void followedUsersPostsReachTheFeedWithTheirReplies() throws Exception {
        alice.data("Topic/add", "RefItem=0&Content=hello");
        // An unfollowed user's post stays out of bob's feed.
        assertEquals(0, bob.data("member/userDynamicV2", "Page=1").getAsJsonArray().size());
        bob.data("personal/follow", "UserId=" + alice.user.id);
        JsonArray feed = bob.data("member/userDynamicV2", "Page=1").getAsJsonArray();
        assertEquals(1, feed.size());
        String topic = feed.get(0).getAsJsonObject().get("TopicId").getAsString();
        bob.data("Topic/addReply", "TopicId=" + topic + "&Content=hi");
        JsonObject post = alice.data("topic/detail", "TopicId=" + topic).getAsJsonObject();
        assertEquals(1, post.get("ReplyNum").getAsInt());
        // bob's reply shows up both in the post's ReplyNum and in alice's replies list.
        assertEquals(1, alice.data("Topic/replyToMe", "").getAsJsonArray().size());
        assertEquals(1, alice.data("member/userinfo", "").getAsJsonObject().getAsJsonObject("User").get("FansNum").getAsInt());
        bob.data("member/userBlock", "UserId=" + alice.user.id); // his lists leave out the posts of a user he blocked
        assertEquals(0, bob.data("member/userDynamicV2", "Page=1").getAsJsonArray().size());
        alice.data("member/userBlock", "UserId=" + bob.user.id); // a user she blocked neither replies to her post nor reposts it
        assertEquals(1, bob.code("Topic/addReply", "TopicId=" + topic + "&Content=again"));
        // RefItem 4 with the topic as RefId is a repost, refused with code 1.
        assertEquals(1, bob.code("Topic/add", "RefItem=4&RefId=" + topic + "&Content=again"));
        bob.data("personal/unFollow", "UserId=" + alice.user.id);
        assertEquals(0, bob.data("member/userDynamicV2", "Page=1").getAsJsonArray().size());
    }

    @Test
    public void homeFeedListsStoredBooksButNotDislikedOnes() throws Exception {
        bob.data("user/updateinterest", "ClassIdStr=301");
        // Interest class 301 is set before the feed is read; ListId 3 is expected on the first
        // section.
        JsonArray home = bob.data("Recommend/index", "Page=1").getAsJsonArray();
        assertEquals(3, home.get(0).getAsJsonObject().get("ListId").getAsInt()); // his interest's class first
        JsonObject first = home.get(0).getAsJsonObject().getAsJsonArray("List").get(0).getAsJsonObject();
        String bookId = first.get("BookId").getAsString();
        bob.data("Recommend/Dislike", "BookId=" + bookId);
        // Picks whichever stored book iteration yields first, to be shelved.
        String shelved = server.store.books.keySet().iterator().next();
        bob.data("bookshelf/addbook", "BookId=" + shelved);
        home = bob.data("Recommend/index", "Page=1").getAsJsonArray();
        // Matches the exact "BookId":"id" text, so the disliked book must be gone from every
        // section.
        assertTrue(!home.toString().contains("\"BookId\":\"" + bookId + "\""));
        String updates = "";
        // Keeps the last section whose Type is 7.
        for (int i = 0; i < home.size(); i++) if (home.get(i).getAsJsonObject().get("Type").getAsInt() == 7) updates = home.get(i).toString();
        assertTrue(updates.contains("\"BookId\":\"" + shelved + "\"")); // the shelf's books
    }

    @Test
    public void storyEntriesWaitForTheirRoundAndTheMostVotedBecomesTheFloor() throws Exception {
        Store.Story story;
        synchronized (server.store) {
            story = server.store.addStory(alice.user, "", "once", false);
        }
        String add = "story/addSolitaire";
        // An empty FloorId with IsComment 0 enters a candidate for the current round.
        alice.data(add, "StoryId=" + story.id + "&FloorId=&IsComment=0&Content=first+entry");
        String second = bob.data(add, "StoryId=" + story.id + "&FloorId=&IsComment=0&Content=second+entry")
                .getAsJsonObject().get("FloorId").getAsString();
        // alice likes bob's entry, which makes it the most liked of the round.
        alice.data("story/solitaireUp", "StoryId=" + second);
        JsonObject detail = alice.data("story/getStoryDetail", "StoryId=" + story.id + "&Page=1").getAsJsonObject();
        assertEquals(0, detail.getAsJsonArray("ReplyList").size());
        // While the round is open no floor is listed, and the waiting floor counts both entries.
        assertEquals(2, detail.getAsJsonObject("WaittingFloor").get("NumReplies").getAsInt());
        JsonArray hottest = alice.data("story/getStoryDetail", "StoryId=" + story.id + "&FloorId=1&Order=1&Page=1")
                .getAsJsonObject().getAsJsonArray("ReplyList");
        assertEquals(second, hottest.get(0).getAsJsonObject().get("Id").getAsString());
        // A roundEnds of 1 lies in the past, so the next read closes the round.
        story.roundEnds = 1; // the round's time is up
        detail = alice.data("story/getStoryDetail", "StoryId=" + story.id + "&Page=1").getAsJsonObject();
        assertEquals(1, detail.getAsJsonArray("ReplyList").size());
        // The most liked entry becomes the one listed floor, and no waiting floor remains.
        assertEquals(second, detail.getAsJsonArray("ReplyList").get(0).getAsJsonObject().get("Id").getAsString());
        assertTrue(!detail.has("WaittingFloor") || detail.get("WaittingFloor").isJsonNull());
        // FloorId 0 with IsComment 1 is a comment on the story itself; it is listed by
        // getStoryCommentList.
        bob.data(add, "StoryId=" + story.id + "&FloorId=0&IsComment=1&Content=on+the+story");
        assertEquals(1, alice.data("story/getStoryCommentList", "StoryId=" + story.id + "&FloorId=0&Page=1")
                .getAsJsonObject().getAsJsonArray("ReplyList").size());
    }
}
