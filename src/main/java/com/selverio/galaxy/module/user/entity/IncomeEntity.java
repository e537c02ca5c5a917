/*
 * Holds a total income as a string, together with the IncomeDetailEntity records listed under it.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

/**
 * incomedetaillist
 */
public class IncomeEntity implements JsonTag{
    public String Total;        // 总收益
    public JsonArray<IncomeDetailEntity> List;
}
