/*
 * Message2 carrying a payment type code and a coin amount as ints, both printed by toString.
 */
package com.selverio.galaxy.event4;

import com.selverio.galaxy.event.Message2;

/**
 * 获取支付结果
 */
public class PayMoneyResultMsg implements Message2 {

    public int payType;
    public int coin;

    public PayMoneyResultMsg(int payType, int coin) {
        this.payType = payType;
        this.coin = coin;
    }

    @Override
    public String toString() {
        return "PayMoneyResultMsg{" +
                "payType=" + payType +
                ", coin=" + coin +
                '}';
    }
}
