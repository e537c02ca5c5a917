// Backend stand-in: coins and money: recharge orders, the coin ledger, subscribed books,
// recommend tickets, author income, bank cards and withdrawals. No payment service stands behind it:
// a recharge stays unpaid (pay/getpayresult refuses) until its ledger entry is marked paid (Store.Tx.paid).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletRoutes {

    /** Coins per unit of money (AccountPayMoneyActivity credits rechargeAmount * 100). */
    static final int COINS_PER_MONEY = 100;

    private WalletRoutes() {
    }

    static void register(StubServer server) {
        final Store store = server.store;

        server.route("pay/wxpay", req -> {
            Store.Tx tx = order(store, req, 3);
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("AppId", "");
            pay.put("NonceStr", store.newToken());
            pay.put("Package", "");
            pay.put("PartnerId", "");
            pay.put("PrepayId", tx.id);
            pay.put("Sign", "");
            pay.put("TimeStamp", Views.seconds(tx.createdAt));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("RechargeId", tx.id);
            m.put("PayInfo", pay);
            return m;
        });
        server.route("pay/alipay", req -> {
            Store.Tx tx = order(store, req, 1);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", tx.id);
            m.put("PayInfo", "");
            return m;
        });

        // Credits the coins once the payment is confirmed; an unconfirmed one is refused.
        server.route("pay/getpayresult", req -> {
            Store.User user = req.user();
            for (Store.Tx tx : store.ledger) {
                if (!tx.id.equals(req.text("RechargeId").trim()) || !tx.userId.equals(user.id) || !"recharge".equals(tx.kind)) continue;
                if (!tx.paid) throw new ApiError(ApiError.FAILED, "支付未完成");
                if (tx.coins == 0) {
                    tx.coins = tx.money * COINS_PER_MONEY;
                    user.coin += tx.coins;
                }
                return null;
            }
            throw new ApiError(ApiError.FAILED, "订单不存在");
        });

        // ConsumeEntity Type: 1 recharge, 2 reward, 3 subscribe, 4 invitation reward, 7 other (tickets). Newest first; the first
        // page fixes the records later pages come from, so one that comes meanwhile (a chapter bought by
        // auto-subscription) moves no record of a page already shown onto the next (listed twice).
        Map<String, List<Store.Tx>> consumeOrders = new LinkedHashMap<>();
        server.route("member/consumption", req -> {
            Store.User user = req.user();
            List<Store.Tx> txs = new ArrayList<>();
            for (Store.Tx tx : store.ledger) if (tx.userId.equals(user.id) && !tx.kind.startsWith("income") && tx.coins != 0) txs.add(0, tx);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Tx tx : req.fixedPage(consumeOrders, user.id, txs)) {
                int type = "recharge".equals(tx.kind) ? 1 : "reward".equals(tx.kind) ? 2 : "subscribe".equals(tx.kind) ? 3 : "invite".equals(tx.kind) ? 4 : 7;
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("SerialNo", tx.id);
                detail.put("Cash", tx.money);
                detail.put("IsAutomatic", tx.automatic ? 1 : 0);
                detail.put("PaywayName", tx.payWay == 1 ? "支付宝支付" : tx.payWay == 3 ? "微信支付" : ""); // the names the pay method dialog shows
                detail.put("BookId", tx.bookId);
                detail.put("BookName", tx.title);
                detail.put("GiftName", tx.gift);
                detail.put("ChapterNum", tx.chapters);
                detail.put("ChapterTitle", tx.chapterTitle);
                detail.put("TotalCoin", Math.abs(tx.coins)); // the detail pages put the sign
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Type", type);
                m.put("Id", tx.id);
                m.put("Detail", detail);
                m.put("BookName", tx.title);
                m.put("Title", tx.title);
                m.put("TotalCoin", tx.coins);
                m.put("CreateTime", Views.time(tx.createdAt));
                list.add(m);
            }
            return list;
        });

        // The books the user bought chapters of; Status 2 while their new chapters are bought automatically.
        server.route("member/subscribe", req -> {
            Store.User user = req.user();
            Map<String, Map<String, Object>> books = new LinkedHashMap<>();
            for (Store.Tx tx : store.ledger) {
                if (!tx.userId.equals(user.id) || !"subscribe".equals(tx.kind) || !store.books.containsKey(tx.bookId)) continue;
                Map<String, Object> m = books.computeIfAbsent(tx.bookId, id -> {
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("BookInfo", Views.book(store, store.books.get(id)));
                    b.put("Status", store.autoSubscribe.contains(user.id + "/" + id) ? 2 : 0); // 2: auto-subscribed, the app offers to cancel it
                    b.put("TotalBuyNum", 0);
                    b.put("TotalBuyCoin", 0);
                    return b;
                });
                m.put("TotalBuyNum", (Integer) m.get("TotalBuyNum") + tx.chapters);
                m.put("TotalBuyCoin", (Integer) m.get("TotalBuyCoin") - tx.coins);
                m.put("CreateTime", Views.time(tx.createdAt));
            }
            return req.page(new ArrayList<>(books.values()));
        });

        server.route("member/recommendticket", req -> {
            Store.User user = req.user();
            List<Map<String, Object>> log = new ArrayList<>();
            for (Store.Tx tx : store.ledger) {
                if (!tx.userId.equals(user.id) || !"ticket".equals(tx.kind)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("UserId", user.id);
                m.put("BookId", tx.bookId);
                m.put("BookName", tx.title);
                m.put("CreateTime", Views.time(tx.createdAt));
                log.add(0, m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("TicketLeftNum", user.ticketNum);
            m.put("TicketUseLog", req.page(log));
            return m;
        });
        server.route("member/myTicketNum", req -> req.user().ticketNum);

        server.route("member/myIncome", req -> {
            Store.User user = req.user();
            int published = 0;
            for (Store.Book b : Views.works(store, user)) if (!store.published(b).isEmpty()) published++;
            Map<String, Object> nums = new LinkedHashMap<>();
            nums.put("PublishNum", published);
            nums.put("AuthorizeNum", 0);
            nums.put("ContractNum", 0);
            nums.put("TotalNum", Views.works(store, user).size());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("TotalIncome", String.format("%.2f", user.cash)); // what is left to withdraw
            m.put("CardInfo", cards(store, user));
            m.put("BookNums", nums);
            return m;
        });

        // Type 1 fees, 2 rewards, 3 subscriptions, 4 withdrawals, else all; BookId 0 or empty: all books.
        // Newest first; the first page fixes the records later pages come from, so one that comes
        // meanwhile moves no record of a page already shown onto the next (listed twice).
        Map<String, List<Store.Tx>> incomeOrders = new LinkedHashMap<>();
        server.route("member/income", req -> {
            List<Store.Tx> rows = income(store, req.user(), req.number("Type", 0), req.text("BookId").trim());
            List<Map<String, Object>> list = new ArrayList<>();
            int total = 0;
            for (Store.Tx tx : rows) total += tx.coins;
            java.util.Collections.reverse(rows);
            for (Store.Tx tx : req.fixedPage(incomeOrders, req.user().id + "/" + req.number("Type", 0) + "/" + req.text("BookId").trim(), rows)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("OrderId", tx.id);
                m.put("OrderCash", String.format("%.2f", tx.coins / (double) COINS_PER_MONEY));
                m.put("OrderType", tx.kind.endsWith("withdraw") ? 4 : tx.kind.endsWith("reward") ? 2 : 3);
                m.put("BookName", tx.title);
                m.put("Title", tx.title);
                m.put("Coin", tx.coins);
                m.put("CreateTime", Views.time(tx.createdAt));
                Store.User payer = store.users.get(tx.payerId);
                Map<String, Object> detail = new LinkedHashMap<>(); // the record's detail page
                detail.put("SerialNo", tx.id);
                detail.put("BookId", tx.bookId);
                detail.put("BookName", tx.title);
                detail.put("UserId", tx.payerId);
                detail.put("UserName", payer == null ? "" : payer.nickName);
                detail.put("Amount", m.get("OrderCash"));
                detail.put("Got", m.get("OrderCash"));
                detail.put("GotReal", m.get("OrderCash"));
                detail.put("CashGot", m.get("OrderCash"));
                detail.put("Fee", 0);
                detail.put("Draw", Math.abs(tx.coins) / COINS_PER_MONEY); // a withdrawal
                detail.put("Tax", 0);
                detail.put("Card", tx.title);
                detail.put("Stauts", 2); // a withdrawal is paid at once
                detail.put("CreateTime", m.get("CreateTime"));
                if (tx.source != null) {
                    detail.put("GiftName", tx.source.gift);
                    detail.put("ChapterNum", tx.source.chapters);
                    detail.put("ChapterTitle", tx.source.chapterTitle);
                    detail.put("IsAutomatic", tx.source.automatic ? 1 : 0);
                }
                m.put("detail", detail);
                if (tx.kind.endsWith("subscribe")) m.put("lists", java.util.Collections.singletonList(detail)); // the purchases of the record
                list.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Total", String.format("%.2f", total / (double) COINS_PER_MONEY));
            m.put("List", list);
            return m;
        });

        // A card is added or changed with the SMS code sent to the user's mobile; the screens show
        // its number as bank_account.
        server.route("member/ccards", req -> {
            Store.User user = req.user();
            checkSmsCode(store, user, req);
            Map<String, String> card = new LinkedHashMap<>(req.params);
            card.put("Id", store.newId());
            card.put("UserId", user.id);
            card.put("bank_account", card.get("BankAccount"));
            store.cards.add(card);
            return null;
        });
        server.route("member/ucardinfo", req -> {
            checkSmsCode(store, req.user(), req);
            Map<String, String> card = card(store, req.user(), req.text("Id").trim());
            String id = card.get("Id");
            card.putAll(req.params);
            card.put("Id", id);
            card.put("bank_account", card.get("BankAccount"));
            return null;
        });
        server.route("member/getBankInfo", req -> card(store, req.user(), req.text("Id").trim()));

        // Takes Amount from the author's income cash to the card.
        server.route("member/withdraw", req -> {
            Store.User user = req.user();
            Map<String, String> card = card(store, user, req.text("CardId").trim());
            double amount;
            try {
                amount = Double.parseDouble(req.text("Amount").trim());
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0 || amount > user.cash) throw new ApiError(ApiError.FAILED, "可提现金额不足");
            user.cash -= amount;
            Store.Tx tx = store.record(user, "income:withdraw", null, 0); // listed with the income records
            tx.coins = (int) -Math.round(amount * COINS_PER_MONEY);
            tx.title = card.get("BankName");
            return null;
        });

        // As book/getRewardListV2: the first page fixes the records later pages come from.
        Map<String, List<Store.Comment>> rewardOrders = new LinkedHashMap<>();
        server.route("personal/getRewardListV2", req -> {
            String userId = req.text("UserId").trim();
            Store.User viewer = req.userOrNull();
            List<Store.Comment> page = new ArrayList<>(req.fixedPage(rewardOrders, (viewer == null ? "" : viewer.id) + "/" + userId,
                    store.comments(c -> c.fromReward == 1 && store.books.containsKey(c.bookId) && store.books.get(c.bookId).authorId.equals(userId))));
            page.removeIf(c -> !store.comments.containsKey(c.id)); // deleted since
            return BookRoutes.comments(store, page, viewer);
        });
    }

    /** A recharge order of Money (whole units), unpaid until the payment service confirms it. */
    private static Store.Tx order(Store store, Request req, int payWay) throws ApiError {
        Store.User user = req.user();
        int money = req.number("Money", 0);
        if (money <= 0) throw new ApiError(ApiError.FAILED, "充值金额不正确");
        Store.Tx tx = store.record(user, "recharge", null, 0);
        tx.title = "充值"; // the record's title in the account details
        tx.money = money;
        tx.payWay = payWay;
        return tx;
    }

    private static List<Store.Tx> income(Store store, Store.User user, int type, String bookId) {
        List<Store.Tx> list = new ArrayList<>();
        for (Store.Tx tx : store.ledger) {
            if (!tx.userId.equals(user.id) || !tx.kind.startsWith("income")) continue;
            // 1 fees (none here), 2 rewards, 3 subscriptions, 4 withdrawals, else all
            if (type == 1 || (type == 2 && !tx.kind.endsWith("reward")) || (type == 3 && !tx.kind.endsWith("subscribe"))
                    || (type == 4 && !tx.kind.endsWith("withdraw"))) continue;
            if (!bookId.isEmpty() && !bookId.equals("0") && !bookId.equals(tx.bookId)) continue;
            list.add(tx);
        }
        return list;
    }

    private static List<Map<String, String>> cards(Store store, Store.User user) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> card : store.cards) if (user.id.equals(card.get("UserId"))) list.add(card);
        return list;
    }

    private static void checkSmsCode(Store store, Store.User user, Request req) throws ApiError {
        if (!store.useSmsCode(user.mobile, req.text("SmsCode").trim())) throw new ApiError(ApiError.FAILED, "验证码错误");
    }

    /** The user's card by its Id or account number. */
    private static Map<String, String> card(Store store, Store.User user, String id) throws ApiError {
        for (Map<String, String> card : cards(store, user)) {
            if (id.equals(card.get("Id")) || id.equals(card.get("BankAccount")) || id.equals(card.get("bank_account"))) return card;
        }
        throw new ApiError(ApiError.FAILED, "银行卡不存在");
    }
}
