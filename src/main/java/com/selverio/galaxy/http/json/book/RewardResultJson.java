/*
 * Reward result holding only a coin total, TotalCoin.
 */
package com.selverio.galaxy.http.json.book;

import com.selverio.galaxy.http.json.JsonTag;

public class RewardResultJson implements JsonTag {

    public int TotalCoin;
}
