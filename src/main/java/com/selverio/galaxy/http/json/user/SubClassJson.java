/*
 * Describes one child category, with Selected stored as an int flag. Static helpers turn a list
 * into a comma-separated id string and sort a list in place so that selected entries come first,
 * then by BookNum from high to low.
 */
package com.selverio.galaxy.http.json.user;

import android.text.TextUtils;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubClassJson implements JsonTag {

    public int Id;
    public String Name;
    public String Title;
    public int BookNum;
    public String Note;
    public String ClassPic;
    public String Color;
    public int Selected;

    public SubClassJson() {
    }

    /**
     * Sets only Id and Name; every other field keeps its default of 0 or null.
     */
    public SubClassJson(int id, String name) {
        Id = id;
        Name = name;
    }

    @Override
    public String toString() {
        // Prints only Id, Name, BookNum and Selected; the Selected value appears under the label
        // allSelected.
        return "SubClassJson{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", BookNum=" + BookNum +
                ", allSelected=" + Selected +
                '}';
    }

    /**
     * Only exactly 1 counts as selected; 0, 2 or any other value returns false.
     */
    public boolean isSelected() {
        return Selected == 1;
    }

    public void setSelected(boolean selected) {
        this.Selected = selected ? 1 : 0;
    }

    public static String getSelectedIds(List<SubClassJson> selectedClass) {
        List<String> strings = new ArrayList<>();
        for (SubClassJson subClassJson : selectedClass) {
            // Concatenating with "" turns the int into decimal text, so ids 3 and 12 give "3,12".
            // An empty list gives "".
            strings.add("" + subClassJson.Id);
        }
        return TextUtils.join(",", strings);
    }

    /**
     * The inner comparator orders by Selected and then BookNum, both ascending, and reverseOrder
     * flips it. So (0,50), (1,2), (1,9) become (1,9), (1,2), (0,50), and Collections.sort keeps
     * full ties in their order.
     */
    public static void sortCategory(List<SubClassJson> list) {
        // 按选中状态、再按作品数降序排列
        Collections.sort(list, Collections.reverseOrder(new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                // The Comparator is raw, so each element is cast, and any non-SubClassJson element
                // throws ClassCastException.
                return compareSubClass((SubClassJson) o1, (SubClassJson) o2);
            }

            public int compareSubClass(SubClassJson lhs, SubClassJson rhs) {
                int result = compareInts(lhs.Selected, rhs.Selected);
                if (result == 0) {
                    result = compareInts(lhs.BookNum, rhs.BookNum);
                }
                return result;
            }

            public int compareInts(int lhs, int rhs) {
                // Compares explicitly instead of subtracting, so extreme values such as
                // Integer.MIN_VALUE and 1 cannot overflow and give the wrong sign.
                return lhs < rhs ? -1 : lhs == rhs ? 0 : 1;
            }

        }));

    }

}
