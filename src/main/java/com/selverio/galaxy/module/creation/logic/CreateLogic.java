/*
 * Wraps the CreationApi endpoints used to list, create and edit books and chapters, turning entity
 * fields into request arguments. Each public method builds one API call from a BookEntity or
 * ChapterEntity and hands it, with the caller's Subscriber, to RequestHelper.subscribe, so results
 * and errors arrive only through that subscriber. All methods share the single api instance made
 * at construction.
 */
package com.selverio.galaxy.module.creation.logic;

import android.content.Context;

import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.AllBookEntity;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.module.creation.response.NewBookResponse;
import com.selverio.galaxy.module.creation.response.NewChapterRespose;

import rx.Subscriber;

public class CreateLogic {

    private CreationApi api = ApiClient.createApi(CreationApi.class);
    private Context context;
    private DataHelper dataHelper;
    
    public CreateLogic(Context context) {
        this.context = context;
        dataHelper = new DataHelper(context);
    }

    //获取全部书籍
    public void getAllBooks(int page, Subscriber<JsonArray<AllBookEntity>> subscriber) {
        RequestHelper.subscribe(api.getMyBooks(page), subscriber);
    }
    
    //创建书籍，不带活动与分类
    public void createBook(BookEntity book, Subscriber<NewBookResponse> subscriber) {
        // Sends activity id "0" and null for both class ids, so the book carries no activity or
        // category.
        RequestHelper.subscribe(api.addBook(book.BookName, book.NoteForMobile, book.CoverUrlM, "0", null, null), subscriber);
    }
    
    //创建书籍，isFull 为 true 时附带活动与分类
    public void createBookWithClass(BookEntity book, boolean isFull, Subscriber<NewBookResponse> subscriber) {
        // With isFull, a class id of 0 counts as unset and is sent as null, any other value as its
        // decimal string: BookClassId0 0 and BookClassId 12 send null and "12". Without isFull the
        // call is the same as createBook.
        if (isFull) {
            RequestHelper.subscribe(api.addBook(book.BookName, book.NoteForMobile, book.CoverUrlM, 
                                    book.ActivityId, (book.BookClassId0 == 0 ? null : book.BookClassId0 + ""), (book.BookClassId == 0 ? null : book.BookClassId + "")), subscriber);
        } else {
            RequestHelper.subscribe(api.addBook(book.BookName, book.NoteForMobile, book.CoverUrlM, 
                                    "0", null, null), subscriber);
        }
    }

    //创建章节
    public void createChapter(ChapterEntity chapter, Subscriber<NewChapterRespose> subscriber) {
        // A PriceType of 0 is sent as 1 and any other value unchanged (0 gives 1, 2 gives 2).
        // Every chapter method below repeats this mapping, so change them together.
        RequestHelper.subscribe(api.addChapter(chapter.BookId, chapter.ChapterCover, chapter.Title, 
                                               chapter.Content, chapter.Price, chapter.PriceType == 0 ? 1 : chapter.PriceType), subscriber);
    }
    
    //创建章节，附带发表状态与定时发表时间
    public void createChapterDraft(ChapterEntity chapter, Subscriber<NewChapterRespose> subscriber) {
        // Same arguments as createChapter, plus the publish flag and scheduled publish time passed
        // as stored on the entity.
        RequestHelper.subscribe(api.addChapterDraft(chapter.BookId, chapter.ChapterCover, chapter.Title, 
                chapter.Content, chapter.Price, chapter.PriceType == 0 ? 1 : chapter.PriceType, chapter.IsPublish, chapter.WillPublishTime), subscriber);
    }

    //编辑章节
    public void updateChapter(ChapterEntity chapter, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(api.editChapter(chapter.Id, chapter.BookId, chapter.ChapterCover,
                chapter.Title, chapter.Content, chapter.Price, chapter.PriceType == 0 ? 1 : chapter.PriceType), subscriber);
    }
    
    //编辑章节，附带发表状态与定时发表时间
    public void updateChapterDraft(ChapterEntity chapter, Subscriber<JsonNull> subscriber) {
        RequestHelper.subscribe(api.updateDraft(chapter.Id, chapter.BookId, chapter.ChapterCover,
                chapter.Title, chapter.Content, chapter.Price, chapter.PriceType == 0 ? 1 : chapter.PriceType, chapter.IsPublish, chapter.WillPublishTime), subscriber);
    }
    
    public void saveChapterDraft(ChapterEntity chapter, Subscriber<JsonNull> subscriber) {
        // The price type is passed before the price here, the reverse of the other chapter calls,
        // so keep this call matched to the saveChapterDraft parameter order.
        RequestHelper.subscribe(api.saveChapterDraft(chapter.Id, chapter.BookId, chapter.ChapterCover, chapter.Title, 
                                        chapter.Content, chapter.PriceType == 0 ? 1 : chapter.PriceType, chapter.Price), subscriber);
    }
    
    //编辑书籍
    public void updateBook(BookEntity book, Subscriber<JsonNull> subscriber) {
        // Joins tag names with commas and no trailing separator, so tags A, B and C give "A,B,C".
        // Null or empty Tags give an empty string, which is still sent.
        StringBuffer sb = new StringBuffer();
        if (book.Tags != null && book.Tags.size() > 0) {
            for (int ii=0 ; ii< book.Tags.size() ; ii++) {
                if (ii == book.Tags.size() - 1) {
                    sb.append(book.Tags.get(ii).TagName);
                } else {
                    sb.append(book.Tags.get(ii).TagName + ",");
                }
            }
        }
        // 默认封面不作为封面提交
        if (book.CoverUrlM != null && 
                (book.CoverUrlM.equals("http://s.bookhost.example/img/common/none.jpg") 
                        || book.CoverUrlM.equals("http://s.bookhost-test.example/img/common/none.jpg"))) {
            // This also changes the caller's BookEntity, which keeps a null CoverUrlM after the
            // call whenever it held either placeholder cover address.
            book.CoverUrlM = null;
        }
        // Class ids go out as numbers here, unlike createBookWithClass, which converts them to
        // strings or null.
        RequestHelper.subscribe(api.completeBook(book.BookId, book.BookName, book.NoteForMobile, 
                book.BookClassId, book.BookClassId0, book.CoverUrlM, sb.toString()), subscriber);
    }

}
