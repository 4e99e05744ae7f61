/*
 * Models a community-detail response as a code and msg envelope around one DataBean. The DataBean
 * has identity, contact, location and count fields, an untyped chat value, a category, an
 * owner-style user and a list of members. The envelope and every nested class implement
 * Serializable so that the whole graph can be written with Java serialization. That works only if
 * each runtime value reached, including chat and the list implementations, is serializable too.
 * Members use their own nested UserBean, distinct from the DataBean-level one.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Community detail.
 */
public class GroupDetailEntity implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field changes it, and data written under the old shape then fails to read back
     * with InvalidClassException.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Java serialization writes every non-transient field reachable from here. A
     * NotSerializableException is thrown if chat, members or another reference holds an object
     * whose class is not serializable.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String name;
        private String image;
        private String info;
        private String labels;
        private String tel;
        private String address;
        private String city;
        private int region_id;
        /**
         * lat and lng read as 0.0 when unset, which cannot be told apart from a real zero
         * coordinate.
         */
        private double lat;
        private double lng;
        /**
         * distance, hpd and membercount are Strings here. GroupListEntity.DataBean stores hpd as a
         * float and membercount as an int, so moving a value between the two needs a conversion.
         */
        private String distance;
        private String hpd;
        private String membercount;
        private String qun_num;
        private String qun_member_id;
        /**
         * invite_switch is a String, while audit_switch and qz_state are ints that read as 0 when
         * unset, so the switches are not compared the same way.
         */
        private String invite_switch;
        private int audit_switch;
        private int qz_state;
        private int activity_num;
        private int product_num;
        /**
         * chat is typed as Object, so its runtime class is whatever was set. Callers must check
         * and cast before use, and serializing this bean requires that value to be serializable.
         */
        private Object chat;
        /**
         * category and user are single objects that stay null when unset.
         */
        private CategoryBean category;
        private UserBean user;
        private List<MembersBean> members;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getLabels() {
            return labels;
        }

        public void setLabels(String labels) {
            this.labels = labels;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getRegion_id() {
            return region_id;
        }

        public void setRegion_id(int region_id) {
            this.region_id = region_id;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getHpd() {
            return hpd;
        }

        public void setHpd(String hpd) {
            this.hpd = hpd;
        }

        public String getMembercount() {
            return membercount;
        }

        public void setMembercount(String membercount) {
            this.membercount = membercount;
        }

        public String getQun_num() {
            return qun_num;
        }

        public void setQun_num(String qun_num) {
            this.qun_num = qun_num;
        }

        public String getQun_member_id() {
            return qun_member_id;
        }

        public void setQun_member_id(String qun_member_id) {
            this.qun_member_id = qun_member_id;
        }

        public String getInvite_switch() {
            return invite_switch;
        }

        public void setInvite_switch(String invite_switch) {
            this.invite_switch = invite_switch;
        }

        public int getAudit_switch() {
            return audit_switch;
        }

        public void setAudit_switch(int audit_switch) {
            this.audit_switch = audit_switch;
        }

        public int getQz_state() {
            return qz_state;
        }

        public void setQz_state(int qz_state) {
            this.qz_state = qz_state;
        }

        public int getActivity_num() {
            return activity_num;
        }

        public void setActivity_num(int activity_num) {
            this.activity_num = activity_num;
        }

        public int getProduct_num() {
            return product_num;
        }

        public void setProduct_num(int product_num) {
            this.product_num = product_num;
        }

        public Object getChat() {
            return chat;
        }

        public void setChat(Object chat) {
            this.chat = chat;
        }

        public CategoryBean getCategory() {
            return category;
        }

        public void setCategory(CategoryBean category) {
            this.category = category;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public void setMembers(List<MembersBean> members) {
            this.members = members;
        }

        public static class CategoryBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * The user linked to the community as a whole. It stores birthday and age_switch rather
         * than an age, unlike MembersBean.UserBean.
         */
        public static class UserBean implements Serializable {

            private String nickname;
            private String avatar;
            private int gender;
            private String birthday;
            private String constellation;
            private int age_switch;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getConstellation() {
                return constellation;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public int getAge_switch() {
                return age_switch;
            }

            public void setAge_switch(int age_switch) {
                this.age_switch = age_switch;
            }
        }

        /**
         * Inside MembersBean, the name UserBean resolves to the nested MembersBean.UserBean, which
         * shadows DataBean.UserBean. The user field therefore has username and age, not birthday
         * or age_switch.
         */
        public static class MembersBean implements Serializable {

            /**
             * user_id is the member's int identifier, and qun_nick is a per-community nickname
             * kept alongside the user's own nickname.
             */
            private int user_id;
            private String qun_nick;
            private UserBean user;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getQun_nick() {
                return qun_nick;
            }

            public void setQun_nick(String qun_nick) {
                this.qun_nick = qun_nick;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * age is a String here, and gender is an int in both UserBean classes. Code that shows
             * ages from both types has to handle a String for this class and a birthday String for
             * the other.
             */
            public static class UserBean implements Serializable {

                private String username;
                private String nickname;
                private String avatar;
                private int gender;
                private String age;
                private String constellation;

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public int getGender() {
                    return gender;
                }

                public void setGender(int gender) {
                    this.gender = gender;
                }

                public String getAge() {
                    return age;
                }

                public void setAge(String age) {
                    this.age = age;
                }

                public String getConstellation() {
                    return constellation;
                }

                public void setConstellation(String constellation) {
                    this.constellation = constellation;
                }
            }
        }
    }
}
