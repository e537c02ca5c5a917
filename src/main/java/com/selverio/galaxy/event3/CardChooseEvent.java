package com.selverio.galaxy.event3;

import com.selverio.galaxy.event.Message2;

/**
 * The bank card type (1 to 7) picked in the card menu, with its name.
 */
public class CardChooseEvent implements Message2 {

    public int type;
    public String cardName;

    public CardChooseEvent(int type, String cardName) {
        this.type = type;
        this.cardName = cardName;
    }
}
