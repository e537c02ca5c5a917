/*
 * Holds one bookshelf book as delivered by the server, plus a few local-only display and download
 * fields marked transient. Payload fields are public and can be read or set directly or through
 * the paired accessors, which do nothing beyond plain assignment. The static getBookIds collapses
 * a list of these books into one comma-separated id string. Instances come either from the
 * no-argument constructor, with fields filled afterwards, or from the all-fields constructor,
 * whose parameters follow the field declaration order.
 */
package com.selverio.galaxy.http.json.bookshelf;

import android.text.TextUtils;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload fields come first and local state is declared between and after the accessors, so the
 * transient modifier, not position, marks what belongs to the payload.
 */
public class BsBookJson implements JsonTag {
    /**
     * Field names keep the capitalisation of the payload keys; a parser that maps by field name,
     * as Gson does by default, needs them unchanged, so renaming one breaks its binding.
     */
    public String BookId;
    public String SaltId;
    public String BookName;
    /**
     * Times are held as int just as they arrive, and this class never converts or compares them.
     */
    public int CreateTime;
    public int Status;
    public int LastModifyTime;
    public int LastPublishTime;
    public int PartnerShip;
    /**
     * Each class id has a matching name field below (BookClassId0 with BookClassName0, BookClassId
     * with BookClassName); they are stored independently and nothing here keeps a pair consistent.
     */
    public int BookClassId0;
    public int BookClassId;
    public String BookClassName0;
    public String BookClassName;
    public int TotalChapters;
    public int TotalWords;
    public String NoteForMobile;
    /**
     * Flags such as this one, IsVip and IsNew are int rather than boolean, so callers test them
     * against numbers.
     */
    public int HasVipChapter;
    public int SeriesStatus;
    public String CoverUrlM;
    public String ShareUrl;
    public int TotalPV;
    public int FavoriteNum;
    public int CommentNum;
    public int RewardAmount;
    public int ComedyNum;
    public int RecommendTicketNum;
    public int ShareNum;
    public int RewardNum;
    public int ReaderNum;
    public int UserId;
    public String NickName;
    public int Sex;
    public int IsVip;
    public int Level;
    public String AvatarUrlM;
    public int LastChapterId;
    public int UpdateTime;
    public int ReadNum;
    public int ReadWords;
    /**
     * The only float field; the all-fields constructor takes it in the same position, between
     * ReadWords and ChapterNo.
     */
    public float ReadProgress;
    public int ChapterNo;
    public int IsNew;



    /**
     * Reads getBookId from each book in list order, so the output order matches the input order; a
     * null list throws from the for-each loop.
     */
    public static String getBookIds(List<BsBookJson> books){
        List<String> ids = new ArrayList<>();
        for (BsBookJson book : books) {
            // Ids are collected as-is, with no de-duplication, so a book listed twice contributes
            // its id twice.
            ids.add(book.getBookId());
        }
        // Joins with a bare comma and no spaces: books with ids 12 and 34 give the string 12,34,
        // and a single book gives just its id.
        return TextUtils.join(",", ids);
    }

    /**
     * IsNew has the usual plain accessors, declared apart from the other payload accessors.
     */
    public int getIsNew(){
        return IsNew;
    }

    public void setIsNew(int IsNew){
        this.IsNew = IsNew;
    }

    /**
     * Transient, so Java serialization skips it, as does Gson under its default settings; it holds
     * local download state that the payload never sets.
     */
    public transient int downloadState;

    /**
     * Also transient and local, paired with downloadState to drive download display.
     */
    public transient int downloadProgress;

    /**
     * Local and transient, unlike the lastReadTime in BookLastReadTimeJson; nothing in this class
     * fills it from that type.
     */
    public transient int lastReadTime;

    /**
     * From here down each payload field has a getter and setter that only read or assign it, with
     * no checks or side effects.
     */
    public int getChapterNo() {
        return ChapterNo;
    }

    public void setChapterNo(int ChapterNo) {
        this.ChapterNo = ChapterNo;
    }

    public float getReadProgress() {
        return ReadProgress;
    }

    public void setReadProgress(float ReadProgress) {
        this.ReadProgress = ReadProgress;
    }

    public int getReadWords() {
        return ReadWords;
    }

    public void setReadWords(int ReadWords) {
        this.ReadWords = ReadWords;
    }

    public int getReadNum() {
        return ReadNum;
    }

    public void setReadNum(int ReadNum) {
        this.ReadNum = ReadNum;
    }

    public int getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(int UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public int getLastChapterId() {
        return LastChapterId;
    }

    public void setLastChapterId(int LastChapterId) {
        this.LastChapterId = LastChapterId;
    }

    public String getAvatarUrlM() {
        return AvatarUrlM;
    }

    public void setAvatarUrlM(String AvatarUrlM) {
        this.AvatarUrlM = AvatarUrlM;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int IsVip) {
        this.IsVip = IsVip;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public int getReaderNum() {
        return ReaderNum;
    }

    public void setReaderNum(int ReaderNum) {
        this.ReaderNum = ReaderNum;
    }

    public int getRewardNum() {
        return RewardNum;
    }

    public void setRewardNum(int RewardNum) {
        this.RewardNum = RewardNum;
    }

    public int getShareNum() {
        return ShareNum;
    }

    public void setShareNum(int ShareNum) {
        this.ShareNum = ShareNum;
    }

    public int getRecommendTicketNum() {
        return RecommendTicketNum;
    }

    public void setRecommendTicketNum(int RecommendTicketNum) {
        this.RecommendTicketNum = RecommendTicketNum;
    }

    public int getComedyNum() {
        return ComedyNum;
    }

    public void setComedyNum(int ComedyNum) {
        this.ComedyNum = ComedyNum;
    }

    public int getRewardAmount() {
        return RewardAmount;
    }

    public void setRewardAmount(int RewardAmount) {
        this.RewardAmount = RewardAmount;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int CommentNum) {
        this.CommentNum = CommentNum;
    }

    public int getFavoriteNum() {
        return FavoriteNum;
    }

    public void setFavoriteNum(int FavoriteNum) {
        this.FavoriteNum = FavoriteNum;
    }

    public int getTotalPV() {
        return TotalPV;
    }

    public void setTotalPV(int TotalPV) {
        this.TotalPV = TotalPV;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String ShareUrl) {
        this.ShareUrl = ShareUrl;
    }

    public String getCoverUrlM() {
        return CoverUrlM;
    }

    public void setCoverUrlM(String CoverUrlM) {
        this.CoverUrlM = CoverUrlM;
    }

    public int getSeriesStatus() {
        return SeriesStatus;
    }

    public void setSeriesStatus(int SeriesStatus) {
        this.SeriesStatus = SeriesStatus;
    }

    public int getHasVipChapter() {
        return HasVipChapter;
    }

    public void setHasVipChapter(int HasVipChapter) {
        this.HasVipChapter = HasVipChapter;
    }

    public String getNoteForMobile() {
        return NoteForMobile;
    }

    public void setNoteForMobile(String NoteForMobile) {
        this.NoteForMobile = NoteForMobile;
    }

    public int getTotalWords() {
        return TotalWords;
    }

    public void setTotalWords(int TotalWords) {
        this.TotalWords = TotalWords;
    }

    public int getTotalChapters() {
        return TotalChapters;
    }

    public void setTotalChapters(int TotalChapters) {
        this.TotalChapters = TotalChapters;
    }

    public String getBookClassName() {
        return BookClassName;
    }

    public void setBookClassName(String BookClassName) {
        this.BookClassName = BookClassName;
    }

    public String getBookClassName0() {
        return BookClassName0;
    }

    public void setBookClassName0(String BookClassName0) {
        this.BookClassName0 = BookClassName0;
    }

    public int getBookClassId() {
        return BookClassId;
    }

    public void setBookClassId(int BookClassId) {
        this.BookClassId = BookClassId;
    }

    public int getBookClassId0() {
        return BookClassId0;
    }

    public void setBookClassId0(int BookClassId0) {
        this.BookClassId0 = BookClassId0;
    }

    public int getPartnerShip() {
        return PartnerShip;
    }

    public void setPartnerShip(int PartnerShip) {
        this.PartnerShip = PartnerShip;
    }

    public int getLastPublishTime() {
        return LastPublishTime;
    }

    public void setLastPublishTime(int LastPublishTime) {
        this.LastPublishTime = LastPublishTime;
    }

    public int getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(int LastModifyTime) {
        this.LastModifyTime = LastModifyTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(int CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String BookName) {
        this.BookName = BookName;
    }

    public String getSaltId() {
        return SaltId;
    }

    public void setSaltId(String SaltId) {
        this.SaltId = SaltId;
    }

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String BookId) {
        this.BookId = BookId;
    }

    /**
     * Transient selection flag for list UI; the all-fields constructor leaves it false.
     */
    public transient boolean selected;

    /**
     * Transient, like selected, and left false by both constructors.
     */
    public transient boolean showProgress;

    /**
     * Not transient, so unlike selected and showProgress it takes part in serialization, yet
     * neither constructor sets it.
     */
    public boolean isRc;

    /**
     * Takes every payload field in declaration order; the transient fields and isRc are not
     * parameters and keep their defaults.
     */
    public BsBookJson(String BookId,
                      String SaltId,
                      String BookName,
                      int CreateTime,
                      int Status,
                      int LastModifyTime,
                      int LastPublishTime,
                      int PartnerShip,
                      int BookClassId0,
                      int BookClassId,
                      String BookClassName0,
                      String BookClassName,
                      int TotalChapters,
                      int TotalWords,
                      String NoteForMobile,
                      int HasVipChapter,
                      int SeriesStatus,
                      String CoverUrlM,
                      String ShareUrl,
                      int TotalPV,
                      int FavoriteNum,
                      int CommentNum,
                      int RewardAmount,
                      int ComedyNum,
                      int RecommendTicketNum,
                      int ShareNum,
                      int RewardNum,
                      int ReaderNum,
                      int UserId,
                      String NickName,
                      int Sex,
                      int IsVip,
                      int Level,
                      String AvatarUrlM,
                      int LastChapterId,
                      int UpdateTime,
                      int ReadNum,
                      int ReadWords,
                      float ReadProgress,
                      int ChapterNo,
                      int IsNew) {
        // Assignments mirror the parameter list one to one; adding a payload field needs a new
        // parameter and a new line here to keep them aligned.
        this.BookId = BookId;
        this.SaltId = SaltId;
        this.BookName = BookName;
        this.CreateTime = CreateTime;
        this.Status = Status;
        this.LastModifyTime = LastModifyTime;
        this.LastPublishTime = LastPublishTime;
        this.PartnerShip = PartnerShip;
        this.BookClassId0 = BookClassId0;
        this.BookClassId = BookClassId;
        this.BookClassName0 = BookClassName0;
        this.BookClassName = BookClassName;
        this.TotalChapters = TotalChapters;
        this.TotalWords = TotalWords;
        this.NoteForMobile = NoteForMobile;
        this.HasVipChapter = HasVipChapter;
        this.SeriesStatus = SeriesStatus;
        this.CoverUrlM = CoverUrlM;
        this.ShareUrl = ShareUrl;
        this.TotalPV = TotalPV;
        this.FavoriteNum = FavoriteNum;
        this.CommentNum = CommentNum;
        this.RewardAmount = RewardAmount;
        this.ComedyNum = ComedyNum;
        this.RecommendTicketNum = RecommendTicketNum;
        this.ShareNum = ShareNum;
        this.RewardNum = RewardNum;
        this.ReaderNum = ReaderNum;
        this.UserId = UserId;
        this.NickName = NickName;
        this.Sex = Sex;
        this.IsVip = IsVip;
        this.Level = Level;
        this.AvatarUrlM = AvatarUrlM;
        this.LastChapterId = LastChapterId;
        this.UpdateTime = UpdateTime;
        this.ReadNum = ReadNum;
        this.ReadWords = ReadWords;
        this.ReadProgress = ReadProgress;
        this.ChapterNo = ChapterNo;
        this.IsNew = IsNew;
    }

    /**
     * The no-argument constructor lets reflection-based parsers create an instance and then fill
     * the fields one by one.
     */
    public BsBookJson() {
    }
}
