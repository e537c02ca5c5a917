/*
 * Holds signing information mapped from JSON: the signer's identity, contact, bank and ID card
 * details, a path, and record metadata such as user, token and times. Every field is public. Only
 * is_send and send_type are numbers; the rest are strings.
 */
package com.selverio.galaxy.module.creation.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 签约信息
 */
public class AccreditInfoEntity implements JsonTag {
    public String id;
    public String book_id;
    public String real_name;
    public String mobile;
    public String other_mobile1;
    public String other_mobile2;
    public String spare_name;
    public String spare_mobile;
    public String bank_account;
    public String bank_name;
    public String id_card;
    public String address;
    public String post_code;
    public String email;
    public String card_positive;
    public String card_reverse;
    public String path;

    public String user_id;
    public String cid;
    public String type;
    public String token;
    public String create_time;
    public String last_time;
    public int is_send;
    public int send_type;
}
