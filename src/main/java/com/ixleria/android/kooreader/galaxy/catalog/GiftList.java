/*
 * Builds the fixed list of eight gift entries, pairing each id with its price and name by array
 * position.
 */
package com.ixleria.android.kooreader.galaxy.catalog;

import com.ixleria.android.kooreader.galaxy.model.Sang_Entity;

import java.util.ArrayList;
import java.util.List;

public class GiftList {

    public static List<Sang_Entity> createGifts() {
        List<Sang_Entity> gifts = new ArrayList<>();
        int[] giftIds = {1, 2, 3, 4, 5, 6, 7, 8};
        int[] prices = {100, 500, 900, 9900, 19900, 58800, 188800, 588800};
        String[] names = {"鲜花", "催更", "啤酒", "钻石", "跑车", "别墅", "飞机", "银河战舰"};
        // The three arrays share one index, so they must stay the same length. For example, index
        // 2 yields id 3 with price 900.
        for (int i = 0; i < giftIds.length; i++)
            gifts.add(new Sang_Entity(giftIds[i], prices[i], names[i]));
        return gifts;
    }

}
