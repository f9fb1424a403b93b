/*
 * Part of the app backend's stand-in (see AppBackend): gifts and coins. Each user has a coin balance (0 for a new
 * user; test hook AppBackend.setCoins). /mf/business/allGiftList answers the gift catalogue as LiveRoomGifts (gifts,
 * packGifts, giftSendItem: the count choices); each gift's effect package (a zip with config.json, no layers) is
 * served at its androidEffect. /mf/getCoinBalance answers AuthStatusInfo {mfCoin}. Sending a gift
 * (ApiUrls.businessSendGift) takes price x count from the sender's coins, or answers 10013 (balance not enough)
 * when they are too few; it delivers the gift message to the receiver's inbox (ChatRoutes) and, through the IM
 * stand-in, to a receiver logged in to IM (test hook AppBackend.sendGift: a second user gives), adds the coins to the
 * pair's intimacy (ImRoutes), counts for the goddess / rich rankings (RankRoutes) and answers GiftResponse {gift, intimacy, intimacyLevel, nextIntimacy, totalMfCoin}.
 * Recharge: /recharge/getList answers RechargeBalance {myCoin, money: yuan -> note}; /recharge/createOrder makes an
 * order number for the form's money (yuan) and answers RechargeOrder {payOrderNum, payId}. No payment reaches the
 * backend: an order stays unpaid until a test marks it paid (AppBackend.markOrderPaid), which adds 100 coins a yuan.
 */
package backend;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.AppBackend.Failure;

final class GiftRoutes {
    /** the code the app handles as "balance not enough" */
    static final int BALANCE_NOT_ENOUGH = 10013;
    /** the catalogue: id, name, price (coins) */
    static final String[][] GIFTS = {{"1", "玫瑰", "10"}, {"2", "爱心", "52"}, {"3", "跑车", "1314"}};

    private final AppBackend backend;
    /** uid -> coins */
    private final Map<String, Long> coins = new ConcurrentHashMap<>();
    /** payOrderNum -> {uid, money (yuan), paid}, oldest first */
    final Map<String, Object[]> orders = new java.util.LinkedHashMap<>();

    private GiftRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        GiftRoutes gifts = new GiftRoutes(backend);
        backend.gifts = gifts;
        backend.route("/mf/business/allGiftList", call -> gifts.catalogue());
        backend.route("/mf/getCoinBalance",
                call -> Map.of("mfCoin", String.valueOf(gifts.coins(backend.accounts.current(call).uid))));
        backend.route("/mf/businessSendGift", call -> gifts.give(backend.accounts.current(call), call.params.get("toUid"),
                call.params.get("giftId"), Integer.parseInt(call.params.getOrDefault("giftNum", "1"))));
        backend.route("/recharge/getList", call -> gifts.rechargeList(backend.accounts.current(call).uid));
        backend.route("/recharge/createOrder", call -> gifts.createOrder(backend.accounts.current(call).uid,
                Float.parseFloat(call.params.getOrDefault("money", "0"))));
    }

    long coins(String uid) {
        return coins.getOrDefault(uid, 0L);
    }

    void setCoins(String uid, long amount) {
        coins.put(uid, amount);
    }

    private String effectUrl(String giftId) {
        String path = "/static/gift/effect_" + giftId + ".zip";
        if (backend.file(path) == null) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("config.json"));
                out.write("{\"duration\":1500,\"layers\":[]}".getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            backend.putFile(path, "application/zip", zip.toByteArray());
        }
        return backend.baseUrl() + path;
    }

    private Map<String, Object> gift(String[] gift) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", gift[0]);
        item.put("name", gift[1]);
        item.put("price", gift[2]);
        item.put("img", backend.baseUrl() + "/static/gift/" + gift[0] + ".png");
        item.put("imgPreview", backend.baseUrl() + "/static/gift/" + gift[0] + ".png");
        item.put("imgEffect", effectUrl(gift[0]));
        item.put("type", 1);
        item.put("showType", 1);
        return item;
    }

    Map<String, Object> catalogue() {
        List<Object> list = new ArrayList<>();
        for (String[] gift : GIFTS) {
            list.add(gift(gift));
        }
        List<Object> counts = new ArrayList<>();
        String[][] choices = {{"1", "一心一意"}, {"10", "十全十美"}, {"99", "长长久久"}};
        for (String[] choice : choices) {
            counts.add(Map.of("num", choice[0], "tag", choice[1], "targetPid", ""));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("gifts", list);
        answer.put("packGifts", new ArrayList<>());
        answer.put("giftSendItem", counts);
        return answer;
    }

    /** a gift paid: the catalogue's gift, what it cost, the payer's coins left */
    record Paid(String[] gift, long cost, long balance) {
    }

    /** uid pays count of giftId from its coins, or fails with BALANCE_NOT_ENOUGH (nothing paid) when they are too few */
    Paid pay(String uid, String giftId, int count) {
        String[] gift = null;
        for (String[] g : GIFTS) {
            if (g[0].equals(giftId)) {
                gift = g;
            }
        }
        if (gift == null || count <= 0) {
            throw new Failure(LoginRoutes.FAILED, "礼物不存在");
        }
        long cost = Long.parseLong(gift[2]) * count;
        long balance;
        synchronized (coins) {
            balance = coins(uid) - cost;
            if (balance < 0) {
                throw new Failure(BALANCE_NOT_ENOUGH, "余额不足，请充值");
            }
            coins.put(uid, balance);
        }
        return new Paid(gift, cost, balance);
    }

    /**
     * sender gives count of giftId to toUid: paid from its coins, delivered to toUid's inbox and, through IM, to toUid
     * when it is logged in to IM (as the server relays a gift message)
     */
    Map<String, Object> give(LoginRoutes.User sender, String toUid, String giftId, int count) {
        backend.accounts.existing(toUid);
        Paid paid = pay(sender.uid, giftId, count);
        String[] gift = paid.gift();
        long cost = paid.cost();
        long balance = paid.balance();
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("from", sender.uid);
        message.put("type", "GiftMsg");
        message.put("giftId", gift[0]);
        message.put("giftName", gift[1]);
        message.put("giftNum", count);
        message.put("addTime", System.currentTimeMillis() / 1000);
        backend.chat.inboxes.computeIfAbsent(toUid, k -> new CopyOnWriteArrayList<>()).add(message);

        RankRoutes.of(backend).sendGift("", sender.uid, toUid, (int) cost);
        int intimacy = backend.im.intimacy(sender.uid, toUid) + (int) cost;
        backend.im.setIntimacy(sender.uid, toUid, intimacy);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", gift[0]);
        info.put("name", gift[1]);
        info.put("price", gift[2]);
        info.put("num", String.valueOf(count));
        info.put("comboNum", "1");
        info.put("showType", 1);
        info.put("imgPreview", backend.baseUrl() + "/static/gift/" + gift[0] + ".png");
        info.put("androidEffect", effectUrl(gift[0]));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("needConfirm", false);
        answer.put("gift", info);
        answer.put("intimacy", intimacy);
        answer.put("intimacyLevel", ImRoutes.level(intimacy));
        answer.put("nextIntimacy", ChatRoutes.nextLevelIntimacy(intimacy));
        answer.put("totalMfCoin", String.valueOf(balance));
        answer.put("remainNum", 0);
        if (toUid.equals(V2TIMManager.getInstance().getLoginUser())) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", sender.uid);
            user.put("name", sender.nickname);
            user.put("icon", sender.headPic);
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("gift", info);
            extra.put("msgInfo", Map.of("messageType", 11, "uid", sender.uid, "toUid", toUid));
            extra.put("intimacy", intimacy);
            Map<String, Object> relayed = new LinkedHashMap<>();
            relayed.put("user", user);
            relayed.put("extra", extra);
            V2TIMMessage msg = V2TIMManager.getMessageManager()
                    .createCustomMessage(backend.gson.toJson(relayed).getBytes(StandardCharsets.UTF_8));
            V2TIMManager.getMessageManager().receiveMessage(msg, sender.uid, null);
        }
        return answer;
    }

    private Map<String, Object> rechargeList(String uid) {
        Map<String, String> money = new LinkedHashMap<>();
        money.put("6", "");
        money.put("30", "");
        money.put("98", "多送 98 金币");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("myCoin", String.valueOf(coins(uid)));
        answer.put("tmall", "");
        answer.put("money", money);
        return answer;
    }

    private Map<String, Object> createOrder(String uid, float money) {
        String orderNum = "R" + uid + "_" + System.nanoTime();
        synchronized (orders) {
            orders.put(orderNum, new Object[]{uid, money, false});
        }
        return Map.of("payOrderNum", orderNum, "payId", "pay_" + orderNum);
    }

    /** uid's recharge orders, oldest first */
    List<String> orders(String uid) {
        List<String> list = new ArrayList<>();
        synchronized (orders) {
            orders.forEach((num, order) -> {
                if (order[0].equals(uid)) {
                    list.add(num);
                }
            });
        }
        return list;
    }

    /** the order is paid (once): its user gets 100 coins a yuan */
    void markPaid(String orderNum) {
        synchronized (orders) {
            Object[] order = orders.get(orderNum);
            if (order == null || (Boolean) order[2]) {
                return;
            }
            order[2] = true;
            coins.merge((String) order[0], (long) ((Float) order[1] * 100), Long::sum);
        }
    }
}
