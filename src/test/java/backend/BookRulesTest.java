/*
 * Checks a StubServer's book rules end to end, with two StubClient users: an author who writes
 * books and a reader. The rules cover publishing and searching books, the shelf, buying paid
 * chapters with coins, comments and their likes, and drafts, scheduled chapters and paid renames.
 * Each test builds its own server in the field initialisers and stops it afterwards, so no state
 * carries over between tests. Results come back through data (a Gson JSON element), call (a JSON
 * object holding Data and NoMore) and code (an int compared with 1, 11 or 12). A few steps change
 * server.store directly while holding its lock.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

/** The stand-in backend's book rules: works, search, shelf, buying chapters with coins, comments. */
public class BookRulesTest {

    /**
     * JUnit creates a new instance for each test, so these initialisers start a fresh server and
     * two separate users every time.
     */
    private final StubServer server = StubClient.startServer();
    private final StubClient author = StubClient.of(server);
    private final StubClient reader = StubClient.of(server);

    @After
    public void stop() throws Exception {
        // Runs after every test, including failed ones, so no server outlives its test.
        server.stop();
    }

    private String newBook(String name) throws Exception {
        // Every test book goes in class 101; the new id is read back as a string.
        return author.data("book/addbook", "BookName=" + name + "&ClassId=101").getAsJsonObject().get("BookId").getAsString();
    }

    private String newChapter(String bookId, int price) throws Exception {
        // The price is divided by 100.0, so newChapter(bookId, 10) sends Price=0.1 and the chapter
        // later shows AllPrice 10. The encoded content is the paragraph <p id="1">x</p>, which the
        // read assertions below look for.
        return author.data("chapter/addchapter", "BookId=" + bookId + "&Title=T&Price=" + price / 100.0
                + "&Content=%3Cp+id%3D%221%22%3Ex%3C%2Fp%3E").getAsJsonObject().get("ChapterId").getAsString();
    }

    @Test
    public void createdBookIsOnWorksInSearchAndOnTheShelfWhenAdded() throws Exception {
        String bookId = newBook("Zebra");
        assertEquals(bookId, author.data("member/books", "").getAsJsonArray().get(0).getAsJsonObject().get("BookId").getAsString());
        newChapter(bookId, 0); // others find a book once it is out
        // The lowercase keyword zeb is expected to match the book named Zebra; max_num comes back
        // as the string "1".
        JsonObject found = reader.data("search/book", "Keyword=zeb").getAsJsonObject();
        assertEquals("1", found.get("max_num").getAsString());

        reader.data("bookshelf/addbook", "BookId=" + bookId);
        assertTrue(reader.data("bookshelf/allBooks", "").getAsJsonArray().toString().contains(bookId));
        // Adding to the shelf sets this book's shelf status and raises its FavoriteNum, both to 1.
        assertEquals(1, reader.data("book/getBookStatus", "BookId=" + bookId).getAsJsonObject().get("BookShelfStatus").getAsInt());
        assertEquals(1, reader.data("book/bookinfoV2", "BookId=" + bookId).getAsJsonObject().get("FavoriteNum").getAsInt());
        // Removal takes a BookIds parameter, unlike the BookId used to add.
        reader.data("bookshelf/delbook", "BookIds=" + bookId);
        assertEquals(0, reader.data("bookshelf/myBookList", "").getAsJsonArray().size());
        // An unknown book id is refused with code 1.
        assertEquals(1, reader.code("bookshelf/addbook", "BookId=nothing"));
    }

    @Test
    public void buyingChaptersDeductsCoinsOnceAndRefusesWhenShort() throws Exception {
        String bookId = newBook("Paid");
        newChapter(bookId, 0);
        String vip = newChapter(bookId, 10);
        String buy = "BookId=" + bookId + "&Type=3&ChapterIds=" + vip;
        // Before buying, reading the paid chapter gives 12, and buying with a zero balance gives
        // 11.
        assertEquals(12, reader.code("chapter/readVip", "BookId=" + bookId + "&ChapterId=" + vip));
        assertEquals(11, reader.code("book/subscribe", buy));
        synchronized (server.store) {
            // The balance is set under the store's lock, as the other direct store edits are.
            reader.user.coin = 10; // exactly the price
        }
        assertEquals("10", reader.data("book/showsub", "BookId=" + bookId).getAsJsonObject().get("AllPrice").getAsString());
        reader.data("book/subscribe", buy);
        // The same purchase is sent twice. A balance of 10 ending at 0 shows that the chapter was
        // charged only once.
        reader.data("book/subscribe", buy);
        assertEquals(0, reader.data("user/getbaseinfo", "").getAsJsonObject().get("Coin").getAsInt());
        assertTrue(reader.data("chapter/readVip", "BookId=" + bookId + "&ChapterId=" + vip).toString().contains("<p id"));
        JsonArray catalog = reader.data("book/chapters", "BookId=" + bookId).getAsJsonObject().getAsJsonArray("Chapters");
        // Index 1 is the paid chapter, after the free one at index 0. The author's own listing
        // also marks it bought.
        assertEquals(1, catalog.get(1).getAsJsonObject().get("IsBuy").getAsInt());
        assertEquals(1, author.data("book/chapters", "BookId=" + bookId).getAsJsonObject()
                .getAsJsonArray("Chapters").get(1).getAsJsonObject().get("IsBuy").getAsInt());
        String perThousand = author.data("chapter/addchapter", "BookId=" + bookId + "&Title=K&PriceType=2&Price=1&Content="
                + new String(new char[1500]).replace('\0', 'x')).getAsJsonObject().get("ChapterId").getAsString();
        // Traced: 1500 characters at 1 per thousand is 1.5, and at 100 coins per unit that gives
        // 150 coins, the same rate that turned 0.1 into 10.
        assertEquals(150, reader.data("book/showsub", "BookId=" + bookId + "&ChapterId=" + perThousand).getAsJsonObject()
                .get("Price").getAsInt()); // 1 yuan a thousand characters
    }

    @Test
    public void commentsAreListedLikesToggleAndPagesEndWithNoMore() throws Exception {
        String bookId = newBook("Talk");
        // The loop runs from 0 to PAGE_SIZE inclusive, so PAGE_SIZE + 1 comments are added: page 1
        // is full and page 2 holds exactly one.
        for (int i = 0; i <= Store.PAGE_SIZE; i++) reader.data("book/addComment", "BookId=" + bookId + "&Content=c" + i);
        JsonObject first = reader.call("book/getBookComment", "BookId=" + bookId + "&Page=1");
        assertFalse(first.get("NoMore").getAsBoolean());
        JsonObject newest = first.getAsJsonArray("Data").get(0).getAsJsonObject();
        // Comments come newest first, so the top one is the last added, c + PAGE_SIZE.
        assertEquals("c" + Store.PAGE_SIZE, newest.get("Content").getAsString());
        JsonObject last = reader.call("book/getBookComment", "BookId=" + bookId + "&Page=2");
        assertTrue(last.get("NoMore").getAsBoolean());
        assertEquals(1, last.getAsJsonArray("Data").size());

        String id = newest.get("Id").getAsString();
        author.data("book/upcomment", "CommentId=" + id);
        // A second like by the same user is expected to leave NumUp at 1, not 2.
        author.data("book/upcomment", "CommentId=" + id);
        author.data("book/replycomment", "BookId=" + bookId + "&ReplyToId=" + id + "&Content=r");
        JsonObject detail = reader.data("book/getCommentDetail", "CommentId=" + id).getAsJsonObject();
        assertEquals(1, detail.getAsJsonObject("Comment").get("NumUp").getAsInt());
        assertEquals(1, detail.getAsJsonArray("ReplyList").size());
        author.data("book/upcommentCancel", "CommentId=" + id);
        assertEquals(0, reader.data("book/getCommentDetail", "CommentId=" + id).getAsJsonObject()
                .getAsJsonObject("Comment").get("NumUp").getAsInt());
        author.data("book/delcomment", "CommentId=" + id); // the book's author deletes a reader's comment
        assertEquals(1, reader.code("book/getCommentDetail", "CommentId=" + id));
        String chapterId = newChapter(bookId, 0);
        author.data("member/userBlock", "UserId=" + reader.user.id); // a reader the author blocked neither comments on a paragraph nor replies on the book
        assertEquals(1, reader.code("comment/addCommentChapter", "ChapterId=" + chapterId + "&PId=1&Content=p"));
        // The deleted newest comment can't be used here, so the reply targets the second comment
        // of page 1.
        assertEquals(1, reader.code("book/replycomment", "BookId=" + bookId + "&ReplyToId="
                + first.getAsJsonArray("Data").get(1).getAsJsonObject().get("Id").getAsString() + "&Content=r"));
    }

    /** A published chapter's saved edits (updatedraft) stay its author's until published; cancelling the publication keeps the published text. */
    @Test
    public void savedEditsOfAPublishedChapterWaitForItsPublish() throws Exception {
        String bookId = newBook("Saved");
        String chapterId = newChapter(bookId, 0);
        String read = "BookId=" + bookId + "&ChapterId=" + chapterId;
        String edit = "Id=" + chapterId + "&BookId=" + bookId + "&Title=T&Content=";
        // A plus sign in the form body stands for a space, so the saved text reads "new words".
        author.data("chapter/updatedraft", edit + "new+words");
        assertTrue(reader.data("chapter/readFree", read).toString().contains(">x<"));
        JsonObject own = author.data("chapter/getcontinuechapter", "BookId=" + bookId).getAsJsonArray().get(0).getAsJsonObject();
        // The author's own listing shows the unpublished edit with IsDraft 1, while readers still
        // get the original x.
        assertEquals(1, own.get("IsDraft").getAsInt());
        assertTrue(own.get("Content").getAsString().contains("new words"));
        author.data("chapter/editchapter", edit + "new+words");
        assertTrue(reader.data("chapter/readFree", read).toString().contains("new words"));
        // A later draft is saved just before the chapter is taken back; the final check then looks
        // for the published "new words".
        author.data("chapter/updatedraft", edit + "later+words");
        author.data("chapter/cancelChapter", "ChapterId=" + chapterId);
        assertEquals(12, reader.code("chapter/readFree", read)); // taken back: readers no longer read it
        assertTrue(author.data("chapter/getcontinuechapter", "BookId=" + bookId).toString().contains("new words"));
    }

    @Test
    public void draftsAndScheduledChaptersStayOutOfTheCatalogAndRenamesCostAfterTheFreeOnes() throws Exception {
        String bookId = newBook("Draft");
        // The shared form ends in IsPublish=, so each call appends the flag and its
        // WillPublishTime.
        String chapter = "BookId=" + bookId + "&Title=T&Content=x&Price=0&PriceType=0&IsPublish=";
        author.data("chapter/addchapterdraft", chapter + "0&WillPublishTime=");
        // A publish time far in the future keeps this chapter out of the catalog, like the
        // unpublished draft before it.
        author.data("chapter/addchapterdraft", chapter + "1&WillPublishTime=2999-01-01+10:00");
        assertEquals(0, reader.data("book/chapters", "BookId=" + bookId).getAsJsonObject().getAsJsonArray("Chapters").size());
        assertEquals(2, author.data("chapter/getcontinuechapter", "BookId=" + bookId).getAsJsonArray().size());
        // A publish time already past makes the chapter appear in the catalog at once.
        author.data("chapter/addchapterdraft", chapter + "1&WillPublishTime=2000-01-01+10:00");
        assertEquals(1, reader.data("book/chapters", "BookId=" + bookId).getAsJsonObject().getAsJsonArray("Chapters").size());

        // Uses up every free rename, after which FreeTimes reads 0.
        for (int i = 0; i < CreationRoutes.FREE_EDITS; i++) author.data("book/editbookname", "BookId=" + bookId + "&BookName=N" + i + "&PayForEdit=0");
        assertEquals(0, author.data("book/checkEditPrivilege", "BookId=" + bookId + "&Type=1").getAsJsonObject().get("FreeTimes").getAsInt());
        // Once the free renames are used up, a free rename gives 1 and a paid rename gives 11 on
        // the author's empty balance. A reader renaming someone else's book gets 1.
        assertEquals(1, author.code("book/editbookname", "BookId=" + bookId + "&BookName=X&PayForEdit=0"));
        assertEquals(11, author.code("book/editbookname", "BookId=" + bookId + "&BookName=X&PayForEdit=1"));
        assertEquals(1, reader.code("book/editbookname", "BookId=" + bookId + "&BookName=X&PayForEdit=0"));
    }
}
