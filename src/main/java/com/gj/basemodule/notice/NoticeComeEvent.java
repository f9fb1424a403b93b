package com.gj.basemodule.notice;

/**
 * 通知到达事件（EventBus）：点击应用内通知后发出；通知带链接时在应用内打开链接，否则跳转到与通知用户的私信
 */
public class NoticeComeEvent {

    private final Notice notice;

    public NoticeComeEvent(Notice notice) {
        this.notice = notice;
    }

    public Notice getNotice() {
        return notice;
    }

    /**
     * 通知内容：发起用户（uid、头像、昵称）和跳转链接
     */
    public static class Notice {
        private String uid;
        private String headPic;
        private String nickname;
        private String url;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
