/*
 * Checks a StubServer's coin rules, with a fresh server and two users, an author and a reader, for
 * each test. A recharge credits coins only after its ledger entry is marked paid, and only once
 * however often the result is polled. Gifts, stories and votes are refused with code 11 while the
 * balance is short. When they go through, the spending is logged in consumption and the gifts show
 * up as the author's income. The official video share pays its coins once.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The stand-in backend's coin rules: recharge only when paid, spending logged and paid to authors, a video share paid once. */
public class MoneyRulesTest {

    private final StubServer server = StubClient.startServer();
    private final StubClient author = StubClient.of(server);
    private final StubClient reader = StubClient.of(server);

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private long coins(StubClient client) throws Exception {
        // The balance comes from the Coin field of the user's basic info.
        return client.data("user/getbaseinfo", "").getAsJsonObject().get("Coin").getAsLong();
    }

    private void recharge(int money) throws Exception {
        String id = reader.data("pay/wxpay", "Money=" + money).getAsJsonObject().get("RechargeId").getAsString();
        // Polling before the ledger entry is paid gives code 1.
        assertEquals(1, reader.code("pay/getpayresult", "RechargeId=" + id + "&PayWay=3&Result="));
        synchronized (server.store) {
            for (Store.Tx tx : server.store.ledger) if (tx.id.equals(id)) tx.paid = true; // the payment service confirms it
        }
        // Polls twice after payment, so the caller's balance check proves the credit was not
        // applied twice.
        reader.data("pay/getpayresult", "RechargeId=" + id + "&PayWay=3&Result=");
        reader.data("pay/getpayresult", "RechargeId=" + id + "&PayWay=3&Result=");
    }

    @Test
    public void rechargeCreditsCoinsOnceAndOnlyWhenPaid() throws Exception {
        assertEquals(0, coins(reader));
        recharge(2);
        // recharge(2) gives 200 coins: 100 coins per money unit.
        assertEquals(200, coins(reader));
        // The newest consumption entry is the recharge, with Type 1.
        assertEquals(1, reader.data("member/consumption", "").getAsJsonArray().get(0).getAsJsonObject().get("Type").getAsInt());
    }

    @Test
    public void spendingIsLoggedRefusedWhenShortAndPaysTheAuthor() throws Exception {
        String book = author.data("book/addbook", "BookName=M&ClassId=301").getAsJsonObject().get("BookId").getAsString();
        String gift = "BookId=" + book + "&Note=n&GiftType=";
        assertEquals(11, reader.code("book/reward", gift + "1&GiftNum=1"));
        assertEquals(11, reader.code("story/addStory", "Title=t&Content=c"));
        recharge(3);
        // After recharge(3) the balance is 300 coins.
        assertEquals(11, reader.code("book/reward", gift + "1&GiftNum=4")); // 4 flowers of 100 coins
        // GiftType 9 is refused with code 1.
        assertEquals(1, reader.code("book/reward", gift + "9&GiftNum=1"));
        // Two flowers cost 200 coins. TotalCoin in this reply is the 100 left, while the
        // consumption log records the -200 spent.
        assertEquals(100, reader.data("book/reward", gift + "1&GiftNum=2").getAsJsonObject().get("TotalCoin").getAsInt());
        assertEquals(-200, reader.data("member/consumption", "").getAsJsonArray().get(0).getAsJsonObject().get("TotalCoin").getAsInt());
        // The author's income shows those 200 coins as "2.00".
        assertEquals("2.00", author.data("member/income", "Type=0&BookId=0").getAsJsonObject().get("Total").getAsString());
        assertEquals(2, reader.data("book/getTopUsers", "RefId=" + book).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("GiftList").get(0).getAsJsonObject().get("GiftNum").getAsInt());
        assertEquals(1, reader.data("book/getRewardListV2", "BookId=" + book).getAsJsonArray().size());

        assertTrue(!reader.data("book/isVoted", "BookId=" + book).getAsBoolean());
        // The vote spends the remaining 100 coins, leaving 0.
        reader.data("book/voteAndBuy", "BookId=" + book);
        assertEquals(0, coins(reader));
        assertTrue(reader.data("book/isVoted", "BookId=" + book).getAsBoolean());
        // A second vote is refused with code 1 and takes no coins.
        assertEquals(1, reader.code("book/voteAndBuy", "BookId=" + book));
        assertEquals(0, coins(reader));
    }

    @Test
    public void sharingTheOfficialVideoPaysItsCoinsOnce() throws Exception {
        // With no video in the store, sharing gives code 1.
        assertEquals(1, reader.code("user/sharevideo", ""));
        java.util.Map<String, Object> video = new java.util.LinkedHashMap<>();
        video.put("Id", "1");
        video.put("Coin", 5);
        synchronized (server.store) {
            // The video worth 5 coins is added while holding the store's lock.
            server.store.videos.add(video);
        }
        assertEquals(5, reader.data("user/sharevideo", "").getAsJsonObject().get("Coin").getAsInt());
        // The second share pays 0, so the balance stays at 5.
        assertEquals(0, reader.data("user/sharevideo", "").getAsJsonObject().get("Coin").getAsInt());
        assertEquals(5, coins(reader));
    }
}
