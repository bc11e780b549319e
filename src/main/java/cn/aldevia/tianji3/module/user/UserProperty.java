/*
 * Holds the user's family-member list in one shared, eagerly created UserProperty. The list is
 * filled from a JSON string or a List, changed one member at a time, and turned back into JSON for
 * the server. getMembers and removeMember replace a null list with an empty one. Parsing a list
 * also saves the avatar of the member marked as the user's own when its icon is a web address.
 */
package cn.aldevia.tianji3.module.user;

import cn.aldevia.tianji3.module.bean.FamilyMemberBean;
import cn.aldevia.tianji3.utils.BitmapSave;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProperty {
    private static UserProperty ourInstance = new UserProperty();
    private List<FamilyMemberBean> members = new ArrayList<>();
    public static UserProperty getInstance(){return ourInstance;}
    private UserProperty(){}

    public List<FamilyMemberBean> getMembers() {
        if (members == null)
            members = new ArrayList<>();
        return members;
    }

    public void setMembersHearViewUrl(String url){
        // Iterates through getMembers, so a null list is recreated empty first.
        for (FamilyMemberBean member :
                getMembers()) {
            if (member.isMine())
                member.setIcon(url);
        }
    }

    public void setMembers(List<FamilyMemberBean> members) {
        // Accepts null; getMembers later turns it into an empty list.
        this.members = members;
    }

    public void setMembers(String members){
        // Gson returns null for empty or "null" input, and the guard below skips it.
        this.members = new Gson().fromJson(members,new TypeToken<List<FamilyMemberBean>>(){}.getType());
        if (this.members != null){
            for (FamilyMemberBean member :
                    this.members) {
                if (member.isMine()){
                    // Only icons containing "http" are saved through BitmapSave; other values are
                    // left alone.
                    if (member.getIcon()!=null && member.getIcon().contains("http"))
                        BitmapSave.saveMyBitmap(member.getIcon());
                }
            }
        }
    }

    public void addMembers(FamilyMemberBean member) {
        if (this.members == null){
            this.members = new ArrayList<>();
            this.members.add(member);
        }else if (!this.members.contains(member))
            this.members.add(member);
        else {
            for (int i = 0; i < members.size(); i++) {
                if(members.get(i).equals(member)){
                    // Removing and re-inserting at i keeps the size unchanged, so the loop goes on
                    // safely and replaces every equal entry.
                    members.remove(i);
                    members.add(i,member);
                }
            }
        }
    }

    public void removeMember(FamilyMemberBean member){
        if (members == null)
            members = new ArrayList<>();
        else if (members.contains(member))
            members.remove(member);
    }

    public String getNetString(){
        Map<String,Object> map = new HashMap<>();
        // Wraps the list under a "members" key, e.g. {"members":[...]}, reading the field directly
        // rather than through getMembers.
        map.put("members",members);
        return new Gson().toJson(map);
    }
}
