/*
 * Message2 wrapping a single public phone string supplied at construction.
 */
package com.selverio.galaxy.event.account;

import com.selverio.galaxy.event.Message2;

public class PhoneEvent implements Message2 {

    public String phone;

    public PhoneEvent(String phone) {
        this.phone = phone;
    }
}
