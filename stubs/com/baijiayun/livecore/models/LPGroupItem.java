/* Stand-in for the unserved live-class SDK (com.baijiayun.livecore): a group of users in a room. */
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPGroupItem {

    public GroupItemModel groupItemModel;
    public List<LPUserModel> userModelList = new ArrayList<>();

    public LPGroupItem(GroupItemModel groupItemModel) {
        this.groupItemModel = groupItemModel;
    }

    /** A group's id, name and colour ("#RRGGBB"). */
    public static class GroupItemModel {
        public int id;
        public String name;
        public String color;

        public GroupItemModel(int id, String name, String color) {
            this.id = id;
            this.name = name;
            this.color = color;
        }
    }
}
