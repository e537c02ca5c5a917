/*
 * Holds one contact read from the phone book, with a helper that joins the contacts' phone numbers
 * with commas in list order.
 */
package com.selverio.galaxy.module.main.contacts.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Contact {
    public String displayName;
    public String phoneNumber;
    public long lastUpdated;

    public static String joinPhoneNumbers(List<Contact> contacts) {
        List<String> numbers = new ArrayList<>();
        for (Contact c : contacts) {
            numbers.add(c.phoneNumber);
        }
        // An empty list gives an empty string.
        return TextUtils.join(",", numbers);
    }
}
