/*
 * Holds the values for one share action: type codes, ids, title, texts, cover and target URL. Four
 * constructors fill the same string fields and differ only in whether mType and position are set,
 * and any left unset stay 0. Getters return fields as stored, except the URL getter, which puts a
 * fixed default in place of a missing URL.
 */
package com.selverio.galaxy.entity;

import android.text.TextUtils;

import com.selverio.galaxy.http.json.JsonTag;

public class ShareEntity implements JsonTag {
    /**
     * 分享类型
     */
    public int nType;
    /**
     * 分享子类型
     */
    public int mType;

    /**
     * List position, passed only by the constructors that take one and 0 otherwise.
     */
    public int position;
    /**
     * 要分享书籍的标题
     */
    public String nTitle;
    /**
     * 书的ID
     */
    public String nShareId;
    /**
     * 分享内容描述
     */
    public String nShareCicleContent;
    /**
     * 要分享的内容，
     */
    public String nIntroduction;
    /**
     * 书籍的封面，只接受字符串的url
     */
    public String nShareCover;
    /**
     * 分享目标URL
     */
    public String nShareUrl;


    /**
     * Leaves mType and position at 0. In every constructor nShareId comes before nTitle, so
     * callers must keep that argument order.
     */
    public ShareEntity(int nType, String nShareId, String nTitle, String nIntroduction, String nShareCicleContent, String nShareCover, String nShareUrl) {
        this.nType = nType;
        this.nTitle = nTitle;
        this.nShareId = nShareId;
        this.nIntroduction = nIntroduction;
        this.nShareCover = nShareCover;
        this.nShareUrl = nShareUrl;
        this.nShareCicleContent = nShareCicleContent;
    }


    public ShareEntity(int nType, int mType, String nShareId, String nTitle, String nIntroduction, String nShareCicleContent, String nShareCover, String nShareUrl) {
        this.nType = nType;
        this.mType = mType;
        this.nTitle = nTitle;
        this.nShareId = nShareId;
        this.nIntroduction = nIntroduction;
        this.nShareCover = nShareCover;
        this.nShareUrl = nShareUrl;
        this.nShareCicleContent = nShareCicleContent;
    }

    /**
     * Same parameter order as the first constructor plus a trailing position, and mType stays 0.
     */
    public ShareEntity(int nType, String nShareId, String nTitle, String nIntroduction, String nShareCicleContent, String nShareCover, String nShareUrl, int position) {
        this.nType = nType;
        this.position = position;
        this.nShareId = nShareId;
        this.nTitle = nTitle;
        this.nIntroduction = nIntroduction;
        this.nShareCover = nShareCover;
        this.nShareUrl = nShareUrl;
        this.nShareCicleContent = nShareCicleContent;
    }


    public ShareEntity(int nType, int mType, String nShareId, String nTitle, String nIntroduction, String nShareCicleContent, String nShareCover, String nShareUrl, int position) {
        this.nType = nType;
        this.mType = mType;
        this.position = position;
        this.nShareId = nShareId;
        this.nTitle = nTitle;
        this.nIntroduction = nIntroduction;
        this.nShareCover = nShareCover;
        this.nShareUrl = nShareUrl;
        this.nShareCicleContent = nShareCicleContent;
    }


    public String getNewShareTitle() {
        return nTitle;
    }

    public String getNewShareCicleContent() {
        return nShareCicleContent;
    }


    /**
     * 分享标题加分享链接
     *
     * @return
     */
    public String getNewShareTitleWithUrl() {
        // Goes through getNewShareUrl, so the default URL applies. A title "Book" with no URL
        // yields "Book:" followed by that default, and a null title becomes the text "null"
        // through string concatenation.
        return nTitle + ":" + getNewShareUrl();
    }


    public String getNewIntroduction() {
        return nIntroduction;
    }


    public String getNewShareCover() {
        return nShareCover;
    }

    public String getNewShareUrl() {
        // TextUtils.isEmpty treats both null and the empty string as missing.
        return TextUtils.isEmpty(nShareUrl) ? "http://www.sample.example" : nShareUrl;
    }

}
