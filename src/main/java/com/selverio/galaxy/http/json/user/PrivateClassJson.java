/*
 * Describes a class that owns a list of SubClassJson children, with helpers that read those
 * children. One checks whether every child is selected, one flattens several classes' children
 * into one list, and one joins the child names into a label. The transient fields allSelected and
 * secondaryAdapter are left out by serializers that honor transient.
 */
package com.selverio.galaxy.http.json.user;

import android.text.TextUtils;

import com.selverio.galaxy.http.json.JsonTag;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrivateClassJson implements JsonTag {

    public int Id;
    public String Title;
    public String Color;
    public String ClassPic;
    public String Name;
    public int Selected;
    public String Note;
    public String BookNum;
    public List<SubClassJson> SubClass;

    public transient boolean allSelected;
    public transient CommonAdapter<SubClassJson> secondaryAdapter;

    /**
     * Returns false at the first child that is not selected. An empty SubClass list yields true,
     * and a null SubClass throws NullPointerException.
     */
    public boolean isAllSelected() {
        for (SubClassJson subClassJson : SubClass) {
            if (!subClassJson.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null list throws inside the try; the exception is printed and an empty list is returned.
     * Entries with a null SubClass are skipped.
     */
    public static List<SubClassJson> getAllSub(ArrayList<PrivateClassJson> classJsons) {
        List<SubClassJson> list = new ArrayList<>();
        try {
            for (PrivateClassJson json : classJsons) {
                if (json.SubClass != null) {
                    // Children keep their order: all of the first class's, then all of the next
                    // class's.
                    list.addAll(json.SubClass);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * With no children list, returns Name. Otherwise it joins the child names with two spaces, so
     * children A and B give "A  B". An empty list gives "".
     */
    public String getSubName() {
        if (SubClass == null) {
            return Name;
        } else {
            List<String> list = new ArrayList<>();
            for (SubClassJson json : SubClass) {
                list.add(json.Name);
            }
            return TextUtils.join("  ", list);
        }
    }

}
