/*
 * Holds a ranking-list response as three levels of plain get/set holders. The outer object carries
 * an error number and a message next to a DataBean, which holds the caller's own rank and a list
 * of rows; each row has a rank, a score and a list of user profiles. There is no logic, so every
 * field keeps its Java default (0 or null) until a setter or a deserializer fills it, and readers
 * must null-check the lists and strings.
 */
package com.lormedex.calridex.model;

import java.util.List;

public class RankListResponse {

    /**
     * Stays null when no data block was set; getData passes that null straight on.
     */
    private DataBean data;
    /**
     * Defaults to 0 if never set; nothing in this class gives any value a meaning.
     */
    private int errno;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Payload of the response, reached only through getData on the outer object.
     */
    public static class DataBean {

        /**
         * A plain int, so an absent value reads as 0 and cannot be told apart from an explicit 0.
         */
        private int myRank;
        /**
         * getList returns this same list object, not a copy, so changes made through it show in
         * this bean.
         */
        private List<ListBean> list;

        public int getMyRank() {
            return myRank;
        }

        public void setMyRank(int myRank) {
            this.myRank = myRank;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One ranked row with its position, its score and the users grouped under it.
         */
        public static class ListBean {

            private int rank;
            private int score;
            /**
             * A row can hold several profiles; the list may be null or empty, so check it before
             * reading the first element.
             */
            private List<CoupleBean> couple;

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public List<CoupleBean> getCouple() {
                return couple;
            }

            public void setCouple(List<CoupleBean> couple) {
                this.couple = couple;
            }

            /**
             * Profile of one user in a row; all fields except age are strings, so sex and uid are
             * kept as text, not numbers.
             */
            public static class CoupleBean {

                private int age;
                private String familyFrame;
                private String familyMedal;
                private String headPic;
                private String nickname;
                private String sex;
                private String uid;

                public int getAge() {
                    return age;
                }

                public void setAge(int age) {
                    this.age = age;
                }

                public String getFamilyFrame() {
                    return familyFrame;
                }

                public void setFamilyFrame(String familyFrame) {
                    this.familyFrame = familyFrame;
                }

                public String getFamilyMedal() {
                    return familyMedal;
                }

                public void setFamilyMedal(String familyMedal) {
                    this.familyMedal = familyMedal;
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

                public String getSex() {
                    return sex;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }
            }
        }
    }
}
