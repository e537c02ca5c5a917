/*
 * Reads every phone-number row from the Android contacts provider through the ContentResolver and
 * turns each row into a Contact. loadContacts picks a projection by API level and passes each raw
 * number through normalizePhone. Rows whose cleaned number or display name is empty are dropped.
 * Any exception is caught and printed, so callers get a list, possibly partial or empty, but never
 * null.
 */
package com.selverio.galaxy.module.main.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.module.main.contacts.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsLoader {
    /**
     * Used from API 18 on, where the contact's last-updated timestamp column can be read. Columns
     * are later looked up by name, so their order here does not matter.
     */
    public static final String[] PROJECTION_WITH_TIMESTAMP = new String[]{
            Phone.NUMBER, Phone.DISPLAY_NAME, Phone.CONTACT_ID,
            Phone.CONTACT_LAST_UPDATED_TIMESTAMP};
    public static final String[] PROJECTION_BASIC = new String[]{
            Phone.NUMBER, Phone.DISPLAY_NAME, Phone.CONTACT_ID};

    /**
     * The list is created before the try block, so an exception partway through still returns the
     * contacts read up to that point.
     */
    public static List<Contact> loadContacts(Context context) {
        LogUtils.debug("loadContacts");
        ArrayList<Contact> contacts = new ArrayList<>();
        try {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor;
            if (Build.VERSION.SDK_INT >= 18) {
                cursor = cr.query(
                        Phone.CONTENT_URI, PROJECTION_WITH_TIMESTAMP, null, null,
                        null);
            } else {
                cursor = cr.query(
                        Phone.CONTENT_URI, PROJECTION_BASIC, null, null, null);
            }

            if (cursor != null) {
                int contactSize = cursor.getCount();
                // Sized to the row count before filtering, so skipped rows leave the final list
                // smaller than this.
                contacts.ensureCapacity(contactSize);
                LogUtils.debug("contactSize:" + contactSize);
                // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // Normalizing happens before the emptiness check. A number made only of
                    // separators, such as "--", becomes "" and the row is skipped.
                    String phoneNumber = normalizePhone(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
                    String displayName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                    // Stays 0 below API 18, where PROJECTION_BASIC has no timestamp column to
                    // read.
                    long lastUpdated = 0;
                    if (Build.VERSION.SDK_INT >= 18) {
                        lastUpdated = cursor.getLong(cursor.getColumnIndex(Phone.CONTACT_LAST_UPDATED_TIMESTAMP));
                    }
                    cursor.getInt(cursor.getColumnIndex(Phone.CONTACT_ID));

                    if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(displayName))
                        continue;

                    Contact person = new Contact();
                    person.displayName = displayName;
                    person.phoneNumber = phoneNumber;
                    person.lastUpdated = lastUpdated;
                    contacts.add(person);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contacts;
    }

    /**
     * Strips a leading +86 and the characters ' ', '-', '(', ')' and '_' from a phone number.
     */
    public static String normalizePhone(String phoneNum) {
        // Null or empty input is returned unchanged, so callers must still handle a null result.
        if (phoneNum == null || phoneNum.length() == 0) {
            return phoneNum;
        }
        //remove +86 from phone number
        if (phoneNum.startsWith("+86")) {
            // Only a leading "+86" is removed. For example, "+86 138-0000 0000" becomes " 138-0000
            // 0000" here and "13800000000" after the loop.
            phoneNum = phoneNum.substring(3, phoneNum.length());
        }
        StringBuffer pNum = new StringBuffer(phoneNum.length());
        for (int i = 0; i < phoneNum.length(); i++) {
            char cNum = phoneNum.charAt(i);
            if (cNum != 32           // space
                    && cNum != 45    // -
                    && cNum != 41    // )
                    && cNum != 40    // (
                    && cNum != 95    // _
                    ) {
                pNum.append(cNum);
            }
        }
        return pNum.toString();
    }
}
