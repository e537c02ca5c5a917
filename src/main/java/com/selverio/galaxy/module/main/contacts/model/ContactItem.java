/*
 * Holds a selectable contact row: name, number, selection flag and pinyin text.
 */
package com.selverio.galaxy.module.main.contacts.model;

public class ContactItem {
    public String displayName;
    public String phoneNumber;
    public boolean selected;
    public String pinyin;
}
