/*
 * Part of the app backend's stand-in (see AppBackend): moments, voice introductions and love stories, per user in
 * memory. Moments (DynamicRepository): the moments tab's feed by tab (1 all, 2 nearby: those published with a
 * position, 3 following: the users the caller follows in FollowRoutes), a user's moments, a moment's
 * detail, likes, comments and their replies, publishing photos (a zip of pictures, unpacked and served) or a video
 * (a signature, the UGC upload's address, then saveVideo), deleting one's own. Voice introductions (AudioRepository):
 * the reading templates, the upload (its length read from the WAV header) and its review state (1 in review after an
 * upload, 0 passed). Love stories (StoryApi): the contribution page's config from the
 * caller's registration, the partner looked up by id, the submitted story (a zip of cover and photos, 200 to 1000
 * characters). Answers are shaped as DynamicBean, DynamicCommentBean, AuthStatusInfo, AudioUrlsBean, StoryListBean read them.
 */
package backend;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import backend.AppBackend.Call;
import backend.AppBackend.Failure;
import backend.AppBackend.Upload;

final class MomentRoutes {
    static final int PAGE_SIZE = 10, COMMENT_PAGE_SIZE = 20, REPLIES_SHOWN = 2;
    static final int TAB_NEARBY = 2, TAB_FOLLOWING = 3;
    static final int STORY_MIN = 200, STORY_MAX = 1000;
    /** audioStatus of AuthStatusInfo: none recorded, passed, in review */
    static final int VOICE_NONE = -1, VOICE_PASSED = 0, VOICE_IN_REVIEW = 1;

    static final class Moment {
        final long id;
        final String uid, content, location;
        final long time = System.currentTimeMillis();
        final List<String> pictures = new ArrayList<>();
        String videoUrl, coverUrl;
        final Set<String> likes = ConcurrentHashMap.newKeySet();
        int views;

        Moment(long id, String uid, String content, String location) {
            this.id = id;
            this.uid = uid;
            this.content = content == null ? "" : content;
            this.location = location;
        }
    }

    static final class Comment {
        final long id, momentId, parentId;
        final String uid, content, replyUid;
        final long time = System.currentTimeMillis();

        Comment(long id, long momentId, long parentId, String uid, String content, String replyUid) {
            this.id = id;
            this.momentId = momentId;
            this.parentId = parentId;
            this.uid = uid;
            this.content = content;
            this.replyUid = replyUid;
        }
    }

    private final AppBackend backend;
    private final AtomicLong nextId = new AtomicLong(1);
    /** newest last */
    private final List<Moment> moments = new CopyOnWriteArrayList<>();
    /** oldest first */
    private final List<Comment> comments = new CopyOnWriteArrayList<>();
    /** video upload codes (videoSign) -> the uid they were given to */
    private final Map<String, String> videoCodes = new ConcurrentHashMap<>();
    /** uid -> its voice introduction: audioUrl, audioLength, audioStatus */
    final Map<String, Map<String, Object>> voices = new ConcurrentHashMap<>();
    /** uid -> its submitted love stories: lover, content, pictures */
    final Map<String, List<Map<String, Object>>> stories = new ConcurrentHashMap<>();

    private MomentRoutes(AppBackend backend) {
        this.backend = backend;
    }

    static void register(AppBackend backend) {
        MomentRoutes m = new MomentRoutes(backend);
        backend.moments = m;
        backend.route("/mf/moment/list", m::feed);
        backend.route("/mf/moment/moments", m::userMoments);
        backend.route("/mf/moment/view", call -> {
            Moment moment = m.moment(call.params.get("momentId"));
            moment.views++;
            return m.bean(moment, backend.accounts.currentUid(call));
        });
        backend.route("/mf/moment/like", m::like);
        backend.route("/mf/moment/delete", m::deleteMoment);
        backend.route("/mf/saveMoment", m::saveMoment);
        backend.route("/mf/moment/videoSign", call -> {
            String code = "ugc-" + m.nextId.getAndIncrement();
            m.videoCodes.put(code, backend.accounts.currentUid(call));
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("sign", "signature-" + code);
            sign.put("code", code);
            return sign;
        });
        backend.route("/mf/moment/saveVideo", m::saveVideo);
        backend.route("/mf/momentReply/list", call -> m.commentPage(call, 0));
        backend.route("/mf/momentReply/replylist", call -> m.commentPage(call, parseLong(call.params.get("replyId"))));
        backend.route("/mf/momentReply/save", m::saveComment);
        backend.route("/mf/momentReply/delete", m::deleteComment);
        backend.route("/mf/user/getAudioTemplate", call -> Map.of("templates", List.of(
                template("自我介绍", "大家好，我是一个喜欢旅行和美食的人，\\n周末常去爬山，也爱在家做饭。", "用自然的语气读出来，5-30秒"),
                template("读一首诗", "面朝大海，春暖花开。\\n从明天起，做一个幸福的人。", "慢一点读，声音更好听"),
                template("说说心愿", "希望在这里遇到聊得来的你，\\n一起分享每天的小事。", "真诚最动人"))));
        backend.route("/mf/user/saveAudio", m::saveAudio);
        backend.route("/mf/loveStoryList", m::storyList);
        backend.route("/mf/loveStorySearchLover", call -> {
            backend.accounts.current(call);
            LoginRoutes.User lover = backend.accounts.existing(call.params.getOrDefault("id", "").trim());
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", lover.uid);
            user.put("headPic", lover.headPic);
            user.put("nickname", lover.nickname);
            return user;
        });
        backend.route("/mf/loveStorySave", m::saveStory);
    }

    // ---------------- moments ----------------

    private Object feed(Call call) {
        String viewer = backend.accounts.currentUid(call);
        int tab = (int) parseLong(call.params.get("tab"));
        List<Moment> list = new ArrayList<>();
        for (Moment moment : moments) {
            if (tab == TAB_NEARBY && !hasPosition(moment.location)
                    || tab == TAB_FOLLOWING && !backend.follows(viewer, moment.uid)) {
                continue;
            }
            list.add(0, moment);
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Moment moment : page(list, (int) parseLong(call.params.get("page")), PAGE_SIZE)) {
            page.add(bean(moment, viewer));
        }
        return page;
    }

    private Object userMoments(Call call) {
        String viewer = backend.accounts.currentUid(call);
        LoginRoutes.User owner = backend.accounts.existing(call.params.get("uid"));
        List<Moment> list = new ArrayList<>();
        for (Moment moment : moments) {
            if (moment.uid.equals(owner.uid)) {
                list.add(0, moment);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>(user(owner, viewer));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Moment moment : page(list, (int) parseLong(call.params.get("page")), PAGE_SIZE)) {
            page.add(bean(moment, viewer));
        }
        data.put("list", page);
        return data;
    }

    private Object like(Call call) {
        String uid = backend.accounts.currentUid(call);
        Moment moment = moment(call.params.get("momentId"));
        boolean like = parseLong(call.params.get("type")) == 1;
        if (like) {
            moment.likes.add(uid);
        } else {
            moment.likes.remove(uid);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("momentId", moment.id);
        data.put("like", like ? 1 : 0);
        return data;
    }

    private Object deleteMoment(Call call) {
        String uid = backend.accounts.currentUid(call);
        Moment moment = moment(call.params.get("id"));
        if (!moment.uid.equals(uid)) {
            throw new Failure(LoginRoutes.FAILED, "只能删除自己的动态");
        }
        moments.remove(moment);
        comments.removeIf(comment -> comment.momentId == moment.id);
        return null;
    }

    /** content and a zip of pictures (picture): its entries in name order are the moment's pictures */
    private Object saveMoment(Call call) {
        String uid = backend.accounts.currentUid(call);
        List<Upload> pictures = unzip(call.files.get("picture"));
        String content = call.params.getOrDefault("content", "").trim();
        if (pictures.isEmpty() && content.isEmpty()) {
            throw new Failure(LoginRoutes.FAILED, "动态内容不能为空");
        }
        Moment moment = new Moment(nextId.getAndIncrement(), uid, content, call.params.get("location"));
        for (int i = 0; i < pictures.size(); i++) {
            Upload picture = pictures.get(i);
            moment.pictures.add(backend.putFile("/static/moment/" + moment.id + "/" + picture.filename, picture.contentType, picture.bytes));
        }
        moments.add(moment);
        return null;
    }

    /** a video uploaded through the UGC service under a code videoSign gave the caller */
    private Object saveVideo(Call call) {
        String uid = backend.accounts.currentUid(call);
        if (!uid.equals(videoCodes.remove(call.params.getOrDefault("code", "")))) {
            throw new Failure(LoginRoutes.FAILED, "视频签名无效");
        }
        if (call.params.getOrDefault("videoUrl", "").isEmpty()) {
            throw new Failure(LoginRoutes.FAILED, "视频地址为空");
        }
        Moment moment = new Moment(nextId.getAndIncrement(), uid, call.params.get("content"), call.params.get("location"));
        moment.videoUrl = call.params.get("videoUrl");
        moment.coverUrl = call.params.getOrDefault("imgUrl", "");
        moments.add(moment);
        return null;
    }

    long publish(String uid, String content) {
        Moment moment = new Moment(nextId.getAndIncrement(), uid, content, null);
        moments.add(moment);
        return moment.id;
    }

    long publishVideo(String uid, String content) {
        Moment moment = new Moment(nextId.getAndIncrement(), uid, content, null);
        moment.videoUrl = backend.baseUrl() + "/static/video/" + moment.id + ".mp4";
        moment.coverUrl = backend.putFile("/static/video/" + moment.id + ".gif", "image/gif", ChatRoutes.GIF);
        moments.add(moment);
        return moment.id;
    }

    /** likers of a moment */
    Set<String> likesOf(long momentId) {
        return moment(String.valueOf(momentId)).likes;
    }

    List<String> commentsOn(long momentId) {
        List<String> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.momentId == momentId) {
                list.add(comment.uid + ": " + comment.content);
            }
        }
        return list;
    }

    /** the moment as DynamicBean reads it, seen by viewer */
    Map<String, Object> bean(Moment moment, String viewer) {
        Map<String, Object> bean = new LinkedHashMap<>(user(backend.accounts.user(moment.uid), viewer));
        bean.put("id", moment.id);
        bean.put("content", moment.content);
        bean.put("addTime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(moment.time)));
        bean.put("likeNum", moment.likes.size());
        bean.put("isLike", moment.likes.contains(viewer));
        bean.put("viewNum", moment.views);
        bean.put("replyNum", comments.stream().filter(c -> c.momentId == moment.id).count());
        List<Map<String, Object>> pics = new ArrayList<>();
        for (String url : moment.pictures) {
            pics.add(Map.of("imgUrl", url, "thumbUrl", url));
        }
        bean.put("pic", pics);
        if (moment.videoUrl != null) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("status", 1);
            video.put("videoUrl", moment.videoUrl);
            video.put("imgUrl", moment.coverUrl);
            video.put("thumbUrl", moment.coverUrl);
            bean.put("videoInfo", video);
        }
        bean.put("isAttention", backend.follows(viewer, moment.uid));
        bean.put("isManualGreet", false);
        bean.put("distance", "");
        bean.put("status", 0);
        return bean;
    }

    /** the fields of a user that a moment, a comment and a user's moments carry */
    private Map<String, Object> user(LoginRoutes.User user, String viewer) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", user.uid);
        info.put("nickname", user.nickname);
        info.put("headPic", user.headPic);
        info.put("sex", user.sex);
        info.put("age", user.birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(user.birthday), LocalDate.now()).getYears());
        info.put("constellation", "");
        info.put("isTPAuth", false);
        info.put("vipLevel", user.vipLevel);
        Map<String, Object> im = backend.im.imUserInfo(viewer, user.uid);
        info.put("remark", im == null ? "" : im.get("remark"));
        return info;
    }

    private Moment moment(String id) {
        long momentId = parseLong(id);
        for (Moment moment : moments) {
            if (moment.id == momentId) {
                return moment;
            }
        }
        throw new Failure(LoginRoutes.FAILED, "动态不存在");
    }

    // ---------------- comments ----------------

    /** a page (after lastId) of a moment's comments (parentId 0) or a comment's replies, newest first */
    private Object commentPage(Call call, long parentId) {
        String viewer = backend.accounts.currentUid(call);
        long momentId = parentId == 0 ? moment(call.params.get("momentId")).id : comment(parentId).momentId;
        long lastId = parseLong(call.params.get("lastId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0 && list.size() < COMMENT_PAGE_SIZE; i--) {
            Comment comment = comments.get(i);
            if (comment.momentId == momentId && comment.parentId == parentId && (lastId == 0 || comment.id < lastId)) {
                list.add(commentBean(comment, viewer, parentId == 0));
            }
        }
        return Map.of("list", list);
    }

    /** a comment on momentId, or with replyId a reply to that comment (kept under its top comment) */
    private Object saveComment(Call call) {
        String uid = backend.accounts.currentUid(call);
        Moment moment = moment(call.params.get("momentId"));
        String content = call.params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new Failure(LoginRoutes.FAILED, "评论内容不能为空");
        }
        long replyId = parseLong(call.params.get("replyId"));
        Comment replied = replyId == 0 ? null : comment(replyId);
        Comment comment = new Comment(nextId.getAndIncrement(), moment.id,
                replied == null ? 0 : replied.parentId == 0 ? replied.id : replied.parentId, uid, content, replied == null ? null : replied.uid);
        comments.add(comment);
        return commentBean(comment, uid, comment.parentId == 0);
    }

    /** the author's or the moment owner's deletion; a comment goes with its replies */
    private Object deleteComment(Call call) {
        String uid = backend.accounts.currentUid(call);
        Comment comment = comment(parseLong(call.params.get("id")));
        if (!comment.uid.equals(uid) && !moment(String.valueOf(comment.momentId)).uid.equals(uid)) {
            throw new Failure(LoginRoutes.FAILED, "只能删除自己的评论");
        }
        comments.removeIf(c -> c.id == comment.id || c.parentId == comment.id);
        return null;
    }

    private Map<String, Object> commentBean(Comment comment, String viewer, boolean withReplies) {
        Map<String, Object> bean = new LinkedHashMap<>(user(backend.accounts.user(comment.uid), viewer));
        bean.put("id", comment.id);
        bean.put("content", comment.content);
        bean.put("replyId", comment.parentId);
        LoginRoutes.User replied = comment.replyUid == null ? null : backend.accounts.user(comment.replyUid);
        bean.put("replyUser", replied == null ? "" : replied.nickname);
        bean.put("addTime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(comment.time)));
        List<Map<String, Object>> replies = new ArrayList<>();
        int total = 0;
        for (Comment reply : comments) {
            if (withReplies && reply.parentId == comment.id && total++ < REPLIES_SHOWN) {
                replies.add(commentBean(reply, viewer, false));
            }
        }
        bean.put("totalReply", total);
        bean.put("comment", replies);
        return bean;
    }

    private Comment comment(long id) {
        for (Comment comment : comments) {
            if (comment.id == id) {
                return comment;
            }
        }
        throw new Failure(LoginRoutes.FAILED, "评论不存在");
    }

    // ---------------- voice introduction ----------------

    /** the caller's auth and voice state (AuthStatusInfo) */
    /** the voice introduction's part of /mf/getInfoColumn (served by MeRoutes) */
    Map<String, Object> voiceColumn(String uid) {
        Map<String, Object> voice = voices.getOrDefault(uid, Map.of());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("audioStatus", voice.getOrDefault("audioStatus", VOICE_NONE));
        info.put("audioUrl", voice.getOrDefault("audioUrl", ""));
        info.put("audioLength", voice.getOrDefault("audioLength", 0));
        info.put("pRemind", false);
        return info;
    }

    /** the recording (audio) as the caller's voice introduction (typeId 1), in review from now on */
    private Object saveAudio(Call call) {
        String uid = backend.accounts.currentUid(call);
        Upload audio = call.files.get("audio");
        if (audio == null || audio.bytes.length == 0) {
            throw new Failure(LoginRoutes.FAILED, "录音文件为空");
        }
        int length = wavSeconds(audio.bytes);
        String url = backend.putFile("/static/audio/" + uid + "-" + nextId.getAndIncrement() + ".wav", "audio/wav", audio.bytes);
        Map<String, Object> voice = new ConcurrentHashMap<>();
        voice.put("audioUrl", url);
        voice.put("audioLength", length);
        voice.put("audioStatus", VOICE_IN_REVIEW);
        voices.put(uid, voice);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", (int) nextId.getAndIncrement());
        bean.put("typeId", (int) parseLong(call.params.get("typeId")));
        bean.put("typeName", "语音签名");
        bean.put("length", length);
        bean.put("url", url);
        bean.put("status", VOICE_IN_REVIEW);
        return bean;
    }

    /** seconds of a WAV (data size / byte rate), 0 for another format */
    private static int wavSeconds(byte[] bytes) {
        if (bytes.length < 44 || !"RIFF".equals(new String(bytes, 0, 4))) {
            return 0;
        }
        ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        return wav.getInt(28) == 0 ? 0 : wav.getInt(40) / wav.getInt(28);
    }

    private static Map<String, Object> template(String title, String content, String description) {
        Map<String, Object> template = new LinkedHashMap<>();
        template.put("title", title);
        template.put("content", content);
        template.put("description", description);
        return template;
    }

    // ---------------- love stories ----------------

    /** the contribution page's config: the caller's registration date and days, the reward */
    private Object storyList(Call call) {
        LoginRoutes.User user = backend.accounts.current(call);
        LocalDate registered = Instant.ofEpochMilli(user.registeredAt).atZone(ZoneId.systemDefault()).toLocalDate();
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("regDate", registered.toString());
        config.put("regDays", ChronoUnit.DAYS.between(registered, LocalDate.now()) + 1);
        config.put("reward", "100金币");
        config.put("tips", "投稿被选用即可获得100金币奖励");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("config", config);
        data.put("list", stories.getOrDefault(user.uid, List.of()));
        return data;
    }

    /** content, the partner's id and a zip (pic) of the cover and at least one photo */
    private Object saveStory(Call call) {
        String uid = backend.accounts.currentUid(call);
        String loverId = call.params.getOrDefault("id", "");
        if (backend.accounts.user(loverId) == null || loverId.equals(uid)) {
            throw new Failure(LoginRoutes.FAILED, "请填写另一半的ID");
        }
        String content = call.params.getOrDefault("content", "");
        if (content.length() < STORY_MIN || content.length() > STORY_MAX) {
            throw new Failure(LoginRoutes.FAILED, "故事内容需要" + STORY_MIN + "-" + STORY_MAX + "字");
        }
        List<Upload> pictures = unzip(call.files.get("pic"));
        if (pictures.size() < 2) {
            throw new Failure(LoginRoutes.FAILED, "请上传封面和照片");
        }
        Map<String, Object> story = new LinkedHashMap<>();
        story.put("id", nextId.getAndIncrement());
        story.put("lover", loverId);
        story.put("content", content);
        List<String> urls = new ArrayList<>();
        for (Upload picture : pictures) {
            urls.add(backend.putFile("/static/story/" + story.get("id") + "/" + picture.filename, picture.contentType, picture.bytes));
        }
        story.put("pictures", urls);
        stories.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(story);
        return null;
    }

    // ---------------- helpers ----------------

    /** the files of an uploaded zip, by entry name */
    private static List<Upload> unzip(Upload zip) {
        TreeMap<String, Upload> files = new TreeMap<>();
        if (zip == null) {
            return new ArrayList<>();
        }
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.bytes))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    String name = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
                    String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
                    files.put(name, new Upload(name, name, type, in.readAllBytes()));
                }
            }
        } catch (IOException e) {
            throw new Failure(LoginRoutes.FAILED, "图片压缩包无法读取");
        }
        return new ArrayList<>(files.values());
    }

    private static boolean hasPosition(String location) {
        if (location == null || !location.contains(",")) {
            return false;
        }
        for (String part : location.split(",")) {
            try {
                if (Double.parseDouble(part) != 0) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
                // not a coordinate
            }
        }
        return false;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), Math.max(page, 0) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
