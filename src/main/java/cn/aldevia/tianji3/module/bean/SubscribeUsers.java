/*
 * Groups the users of one device. The count string and the list of ListEntity members come through
 * setters, while isAdmin, sharelist, deviceId and mac are public fields assigned directly.
 * Equality and hashing rest on deviceId alone, so two objects for the same device match in sets
 * and maps whatever their lists hold. sharelist starts as an empty list, but list stays null until
 * setList runs.
 */
package cn.aldevia.tianji3.module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubscribeUsers implements Serializable {

    private String count;

    private List<ListEntity> list;
    public boolean isAdmin;
    /**
     * Starts as an empty list, so callers can add shares without a null check.
     */
    public List<Share> sharelist = new ArrayList<>();
    public int deviceId;
    public String mac;


    public void setCount(String count) {
        this.count = count;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getCount() {
        return count;
    }

    public List<ListEntity> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "SubscribeUsers{" +
                "count='" + count + '\'' +
                ", isAdmin=" + isAdmin +
                ", deviceId=" + deviceId +
                ", mac='" + mac + '\'' +
                ", list=" + list +
                ", sharelist=" + sharelist +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SubscribeUsers){
            SubscribeUsers users = (SubscribeUsers)obj;
            // Only the device id is compared: two instances with deviceId 5 are equal even if
            // their mac, users or shares differ.
            return users.deviceId == this.deviceId;
        }
        // For any argument that is not a SubscribeUsers, this falls back to Object identity, which
        // is false for a different object and for null.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Returning deviceId keeps hashCode consistent with equals, since equal device ids give
        // equal hashes.
        return deviceId;
    }

    /**
     * One member of the device, with user id, role, nickname and from_id; setters and getters pass
     * values through unchanged.
     */
    public static class ListEntity implements Serializable {
        private int user_id;

        private int role;

        private String nickname;

        private int from_id;

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setFrom_id(int from_id) {
            this.from_id = from_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getRole() {
            return role;
        }

        public String getNickname() {
            return nickname;
        }

        public int getFrom_id() {
            return from_id;
        }

        @Override
        public String toString() {
            return "ListEntity{" +
                    "user_id=" + user_id +
                    ", role=" + role +
                    ", nickname='" + nickname + '\'' +
                    ", from_id=" + from_id +
                    '}';
        }
    }

}
