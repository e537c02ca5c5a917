/*
 * Holds wallet data: a total income string, a list of bank card records and counts of books by
 * kind.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

/**
 * walletdetail
 */
public class MyIncomeEntity implements JsonTag{

    public String TotalIncome;//总收益
    public JsonArray<CardInfoBean> CardInfo;
    public BookNumsBean BookNums;


    /**
     * This is a static nested class, so it can be built without a MyIncomeEntity. It carries both
     * BankAccount and bank_account as separate fields.
     */
    public static class CardInfoBean implements JsonTag{
        public String Id;
        public String UserId;
        public String BankHolder;
        public String Mobile;
        public String BankName;
        public String BankProvince;
        public String BankCity;
        public String Sfz;
        public String BankAccount;
        public String bank_account;
        public String BranchName;

    }


    /**
     * TotalNum is its own field here and is not computed from the other three counts.
     */
    public static class BookNumsBean implements JsonTag{
        public int PublishNum;
        public int AuthorizeNum;
        public int ContractNum;
        public int TotalNum;

    }
}
