/*
 * Part of the app backend's stand-in (see AppBackend): 1-on-1 call signalling on the push socket, what the app's call
 * code (ChatCallManger, CallService, the call presenters) sends and subscribes. A call is a log (logId) between a caller
 * and a callee: ringing, then running once accepted, then ended. Commands from a user's socket: requestCall {uid, type
 * (0 video, 1 voice), source} answers the caller onRequestCall (0, or 101 when its coins don't pay a minute) and rings
 * the callee with requestCall; acceptCall {uid} answers onAcceptCall (0, or 101) and tells the caller acceptCall;
 * refuseCall / refuseAutoCall {uid} answer onRefuseCall and tell the caller refuseCall; cancelCall answers onCancelCall
 * and tells the callee cancelCall; stopCall {logId} answers onStopCall and tells the other stopCall (type 0, the call's
 * duration: the call record); callHeartbeat charges the minutes due. A call is paid by its male party (only men are
 * asked to pay, as the incoming pages check) at the woman's price per minute for the call's type (her video_fee /
 * voice_fee of the charge settings DatingRoutes keeps; test hook AppBackend.setCallPrice; 0: free), from the coins
 * GiftRoutes keeps: a minute in advance, each started minute on the
 * heartbeat; when the coins can't pay the next minute the payer gets onMissCoin on the heartbeat, when they can't
 * pay a started minute the call ends with stopCall type 1. A user whose socket opens while one of its calls runs gets onCallResume.
 * /call/getRequestCall answers the call ringing for the current user as OVORequestCallModel (uid 0: none). The second
 * user of a test has no socket here: the hooks callUser, acceptCall, refuseCall, cancelCall and hangUp act for it.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class CallRoutes {
    /** the code the app handles as "coins too few" on onRequestCall / onAcceptCall */
    static final int COINS_TOO_FEW = 101;

    enum State { RINGING, RUNNING, ENDED }

    static final class CallLog {
        final int logId;
        final String from, to, source;
        /** 0 video, 1 voice */
        final int type;
        final String payer;
        final long price;
        State state = State.RINGING;
        long acceptedAt, endedAt;
        int paidMinutes;
        boolean missCoinSent;

        CallLog(int logId, String from, String to, int type, String source, String payer, long price) {
            this.logId = logId;
            this.from = from;
            this.to = to;
            this.type = type;
            this.source = source;
            this.payer = payer;
            this.price = price;
        }

        String other(String uid) {
            return from.equals(uid) ? to : from;
        }

        int duration() {
            return acceptedAt == 0 ? 0 : (int) (((endedAt == 0 ? System.currentTimeMillis() : endedAt) - acceptedAt) / 1000);
        }
    }

    private final AppBackend backend;
    private final AtomicInteger nextLogId = new AtomicInteger(1000);
    private final Map<Integer, CallLog> calls = new ConcurrentHashMap<>();
    /** uid -> the call it is in (ringing or running) */
    private final Map<String, CallLog> current = new ConcurrentHashMap<>();

    private CallRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        CallRoutes calls = new CallRoutes(backend);
        backend.calls = calls;
        backend.route("/call/getRequestCall", call -> calls.requestCall(backend.accounts.current(call).uid));
    }

    /** a command the push socket of uid received */
    synchronized void onMessage(String uid, String cmd, JsonObject data) {
        String peer = data != null && data.has("uid") ? data.get("uid").getAsString() : null;
        String extra = data != null && data.has("extra") ? data.get("extra").getAsString() : null;
        switch (cmd) {
            case "requestCall":
                request(uid, peer, data != null && data.has("type") ? data.get("type").getAsInt() : 0,
                        data != null && data.has("source") ? data.get("source").getAsString() : "");
                break;
            case "acceptCall":
                accept(uid);
                break;
            case "refuseCall":
            case "refuseAutoCall":
                refuse(uid, extra);
                break;
            case "cancelCall":
                cancel(uid, extra);
                break;
            case "stopCall":
                stop(uid, extra);
                break;
            case "callHeartbeat":
                CallLog log = current.get(uid);
                if (log != null && log.state == State.RUNNING) {
                    charge(log);
                    warnMissCoin(log);
                }
                break;
            default:
        }
    }

    /** uid's push socket opened: a running call of uid resumes */
    synchronized void onConnect(String uid) {
        CallLog log = current.get(uid);
        if (log == null || log.state != State.RUNNING) {
            return;
        }
        Map<String, Object> resume = new LinkedHashMap<>();
        resume.put("fromUid", Integer.parseInt(log.from));
        resume.put("toUid", Integer.parseInt(log.to));
        resume.put("logId", log.logId);
        resume.put("duration", log.duration());
        resume.put("type", log.type);
        resume.put("rtc", 0);
        resume.put("vipLevel", vipLevel(log.other(uid)));
        resume.put("mbId", 0);
        backend.push(uid, "onCallResume", 0, "", resume);
    }

    synchronized int request(String from, String to, int type, String source) {
        LoginRoutes.User callee = to == null ? null : backend.accounts.user(to);
        if (callee == null || from.equals(to)) {
            backend.push(from, "onRequestCall", LoginRoutes.FAILED, "该用户不存在", null);
            return 0;
        }
        if (current.containsKey(from) || current.containsKey(to)) {
            backend.push(from, "onRequestCall", LoginRoutes.FAILED, current.containsKey(from) ? "你正在通话中" : "对方正在通话中", null);
            return 0;
        }
        String payer = payer(from, to);
        long price = price(payer.equals(from) ? to : from, type);
        if (backend.coins(payer) < price && payer.equals(from)) {
            backend.push(from, "onRequestCall", COINS_TOO_FEW, "余额不足，请先充值", null);
            return 0;
        }
        CallLog log = new CallLog(nextLogId.incrementAndGet(), from, to, type, source == null ? "" : source, payer, price);
        calls.put(log.logId, log);
        current.put(from, log);
        current.put(to, log);
        backend.push(from, "onRequestCall", 0, "", callData(log, from));
        backend.push(to, "requestCall", 0, "", callData(log, to));
        return log.logId;
    }

    /** the call as the side `uid` reads it (OVORequestCallModel / OnRequestCall.Data): the other side, the fee uid pays */
    private Map<String, Object> callData(CallLog log, String uid) {
        String other = log.other(uid);
        LoginRoutes.User user = backend.accounts.user(other);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", Integer.parseInt(other));
        data.put("nickname", user == null ? "" : user.nickname);
        data.put("type", log.type);
        data.put("rtc", 0);
        data.put("logId", log.logId);
        data.put("vipLevel", vipLevel(other));
        data.put("mbId", 0);
        data.put("fee", log.payer.equals(uid) ? log.price : 0);
        data.put("source", log.source);
        return data;
    }

    synchronized void accept(String uid) {
        CallLog log = current.get(uid);
        if (log == null || log.state != State.RINGING || !log.to.equals(uid)) {
            backend.push(uid, "onAcceptCall", LoginRoutes.FAILED, "通话已结束", null);
            return;
        }
        if (backend.coins(log.payer) < log.price) {
            if (log.payer.equals(uid)) {
                backend.push(uid, "onAcceptCall", COINS_TOO_FEW, "余额不足，请先充值", null);
                return;
            }
            end(log, 1, null);
            return;
        }
        log.state = State.RUNNING;
        log.acceptedAt = System.currentTimeMillis();
        Map<String, Object> accepted = new LinkedHashMap<>();
        accepted.put("logId", log.logId);
        accepted.put("type", log.type == 0 ? 11 : 10);
        accepted.put("tips", "");
        accepted.put("rtcType", 0);
        accepted.put("uid", Integer.parseInt(log.to));
        backend.push(uid, "onAcceptCall", 0, "", accepted);
        accepted.put("uid", Integer.parseInt(uid));
        backend.push(log.from, "acceptCall", 0, "", accepted);
        charge(log);
    }

    synchronized void refuse(String uid, String extra) {
        endRinging(uid, extra, false, "RefuseCall");
    }

    synchronized void cancel(String uid, String extra) {
        endRinging(uid, extra, true, "CancelCall");
    }

    /** the callee refuses or the caller cancels a ringing call: it closes, uid hears "on" + name, the other side name */
    private void endRinging(String uid, String extra, boolean byCaller, String name) {
        CallLog log = current.get(uid);
        if (log == null || log.state != State.RINGING || !(byCaller ? log.from : log.to).equals(uid)) {
            return;
        }
        close(log);
        String other = byCaller ? log.to : log.from;
        backend.push(uid, "on" + name, 0, "", sideData(log, other, extra));
        backend.push(other, Character.toLowerCase(name.charAt(0)) + name.substring(1), 0, "", sideData(log, uid, extra));
    }

    synchronized void stop(String uid, String extra) {
        CallLog log = current.get(uid);
        if (log == null || log.state != State.RUNNING) {
            return;
        }
        charge(log);
        if (log.state == State.RUNNING) {
            end(log, 0, uid, extra);
        }
    }

    private Map<String, Object> sideData(CallLog log, String uid, String extra) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", Integer.parseInt(uid));
        data.put("type", log.type);
        data.put("extra", extra);
        return data;
    }

    private void close(CallLog log) {
        log.state = State.ENDED;
        log.endedAt = System.currentTimeMillis();
        current.remove(log.from, log);
        current.remove(log.to, log);
    }

    /** ends a call the server ends (type 1: coins ran out): both sides get stopCall */
    private void end(CallLog log, int type, String extra) {
        end(log, type, null, extra);
    }

    /** ends the call: `by` (null: the server) gets onStopCall, the other side(s) stopCall, with the call record */
    private void end(CallLog log, int type, String by, String extra) {
        close(log);
        for (String uid : new String[]{log.from, log.to}) {
            Map<String, Object> stop = new LinkedHashMap<>();
            stop.put("logId", log.logId);
            stop.put("type", type);
            stop.put("extra", extra);
            stop.put("duration", log.duration());
            stop.put("useReward", 0);
            stop.put("msgType", 0);
            stop.put("msg", "");
            stop.put("fromUid", log.from);
            stop.put("uid", Integer.parseInt(log.other(uid)));
            stop.put("intimacy", backend.im.intimacy(log.from, log.to));
            backend.push(uid, uid.equals(by) ? "onStopCall" : "stopCall", 0, "", stop);
        }
    }

    /** takes the started minutes from the payer; a minute it can't pay ends the call */
    private void charge(CallLog log) {
        int due = log.duration() / 60 + 1;
        while (log.paidMinutes < due) {
            long coins = backend.coins(log.payer);
            if (coins < log.price) {
                end(log, 1, null);
                return;
            }
            backend.setCoins(log.payer, coins - log.price);
            log.paidMinutes++;
            log.missCoinSent = false;
        }
    }

    /** warns the payer (onMissCoin, once a paid minute) when its coins can't pay the next minute */
    private void warnMissCoin(CallLog log) {
        if (log.state == State.RUNNING && log.price > 0 && backend.coins(log.payer) < log.price && !log.missCoinSent) {
            log.missCoinSent = true;
            backend.push(log.payer, "onMissCoin", 0, "余额不足一分钟，请及时充值", null);
        }
    }

    /** the call ringing for uid as /call/getRequestCall answers it */
    private Map<String, Object> requestCall(String uid) {
        CallLog log = current.get(uid);
        if (log == null || log.state != State.RINGING || !log.to.equals(uid)) {
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("uid", 0);
            return none;
        }
        Map<String, Object> data = callData(log, uid);
        data.put("lastCallId", log.logId);
        data.put("lastFromUid", Integer.parseInt(log.from));
        data.put("lastType", log.type);
        data.put("callTime", "");
        return data;
    }

    /** the man of the pair pays; two of a sex: the caller */
    private String payer(String from, String to) {
        LoginRoutes.User caller = backend.accounts.user(from);
        LoginRoutes.User callee = backend.accounts.user(to);
        return caller != null && callee != null && caller.sex == 2 && callee.sex == 1 ? to : from;
    }

    long price(String uid, int type) {
        return backend.dating.fee(uid, type == 0 ? "video_fee" : "voice_fee");
    }

    void setPrice(String uid, long video, long voice) {
        backend.dating.setCharge(uid, "video_fee", String.valueOf(video));
        backend.dating.setCharge(uid, "voice_fee", String.valueOf(voice));
    }

    private int vipLevel(String uid) {
        LoginRoutes.User user = backend.accounts.user(uid);
        return user == null ? 0 : user.vipLevel;
    }

    /**
     * the prices of uid as the chat info's toUserInfo and the profile carry them (videoPrice, voicePrice, and what she
     * earns), with whether she takes calls (videoAuth, voiceAuth: 1, or -1 as she set it)
     */
    Map<String, Object> priceInfo(String uid) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("videoAuth", java.util.Objects.requireNonNullElse(backend.dating.charge(uid, "video_auth"), "1"));
        info.put("voiceAuth", java.util.Objects.requireNonNullElse(backend.dating.charge(uid, "voice_auth"), "1"));
        info.put("videoPrice", String.valueOf(price(uid, 0)));
        info.put("voicePrice", String.valueOf(price(uid, 1)));
        info.put("videoBean", String.valueOf(price(uid, 0)));
        info.put("voiceBean", String.valueOf(price(uid, 1)));
        return info;
    }

    /**
     * uid's own charge settings as the own profile carries them for UserInfoConfig (voicePrice: the video price,
     * audioPrice: the voice price, textPrice), with whether she takes calls as the others see it
     */
    Map<String, Object> chargeSettings(String uid) {
        Map<String, Object> info = new LinkedHashMap<>();
        Map<String, Object> prices = priceInfo(uid);
        info.put("videoAuth", prices.get("videoAuth"));
        info.put("voiceAuth", prices.get("voiceAuth"));
        info.put("voicePrice", price(uid, 0));
        info.put("audioPrice", price(uid, 1));
        info.put("textPrice", backend.dating.fee(uid, "text_fee"));
        return info;
    }

    /** the call uid is in, or null */
    CallLog current(String uid) {
        return current.get(uid);
    }

    CallLog log(int logId) {
        return calls.get(logId);
    }
}
