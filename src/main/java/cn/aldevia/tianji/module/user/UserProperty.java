/*
 * Holds the family member list as an eagerly created singleton. The list is filled from server
 * JSON or changed by single adds and removals, then serialized back into a members wrapper for
 * upload. When the list is parsed, the member marked as the user's own has a web icon saved
 * through BitmapSave.
 */
package cn.aldevia.tianji.module.user;

import cn.aldevia.tianji.module.bean.FamilyMemberBean;
import cn.aldevia.tianji.utils.BitmapSave;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName UserProperty
 *
 * @Description 用户的属性信息
 */
public class UserProperty {
    private static UserProperty ourInstance = new UserProperty();
    private List<FamilyMemberBean> members = new ArrayList<>();


    public static UserProperty getInstance() {
        return ourInstance;
    }

    private UserProperty() {
    }

    /**
     * setMembers can store null, so callers that need a list should go through here.
     */
    public List<FamilyMemberBean> getMembers() {
        if(members==null)
        {
            members= new ArrayList<>();
        }
        return members;
    }

    /**
     * Goes through getMembers, so a null list is replaced by an empty one first. Only the member
     * whose isMine() is true gets the url.
     */
    public void setMembersHearViewUrl(String url) {
        for (FamilyMemberBean m:getMembers()) {
            if(m.isMine()){
                m.setIcon(url);
            }
        }
    }
    public void setMembers(List<FamilyMemberBean> members) {
        this.members = members;
    }

    public void setMembers(String json) {
        // Replaces the whole list. Only an entry with isMine true and an icon containing http has
        // that icon passed to BitmapSave.
        members = new Gson().fromJson(json,new TypeToken<List<FamilyMemberBean>>(){}.getType());
        // 获取头像
        if (members != null) {
            for (FamilyMemberBean f : members) {
                if (f.isMine()) {
                    if (f.getIcon() != null && f.getIcon().contains("http")) {
                        BitmapSave.saveMyBitmap(f.getIcon());
                    }
                }
            }
        }
    }

    /**
     * Matching uses FamilyMemberBean.equals. A new member is appended, while a known one replaces
     * every equal entry at that entry's own index, so the order is kept. Example: list [A, B] and
     * a B2 equal to B gives [A, B2].
     */
    public void addMembers(FamilyMemberBean familyMemberBean) {
        if(members==null){
            members=new ArrayList<>();
            members.add(familyMemberBean);
        }else {
            if(!members.contains(familyMemberBean)){
                members.add(familyMemberBean);
            }else {
                for(int i=0;i<members.size();i++){
                    if(members.get(i).equals(familyMemberBean)){
                        members.remove(i);
                        members.add(i,familyMemberBean);
                    }
                }
             }
        }
    }

    /**
     * A null list becomes empty and nothing is removed; otherwise only the first equal entry is
     * removed.
     */
    public void removeMember(FamilyMemberBean familyMemberBean) {
        if(members==null){
            members=new ArrayList<>();
        }else {
            if(members.contains(familyMemberBean)){
                members.remove(familyMemberBean);
            }
        }
    }


    public String getNetString() {
        // Wraps the list under the single key members, so the JSON is an object holding the array
        // of beans.
        Map map= new HashMap<>();
        map.put("members",members);

      return new Gson().toJson(map);
    }
}
