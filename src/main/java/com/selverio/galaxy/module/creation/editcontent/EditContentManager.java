/*
 * Drives saving and publishing of books and chapters for the chapter editor. Each flow calls the
 * server through CreateLogic, MemberApi or CreationApi, then on success mirrors the new ids and
 * statuses into the local database through DataHelper. It then posts a BookChangedEvent whose
 * numeric code tells listeners what happened. Flows chain asynchronously: a book without a server
 * id is created first and the save is then retried, and local image paths are uploaded and swapped
 * for server URLs before a chapter is created, updated, published or saved as a draft. Failures
 * post event code 11, or go through postErrorEvent, which maps server codes 20–23 to codes 13–16.
 * Text helpers for the editor (italic span swap, paragraph parsing, entity conversion) sit
 * alongside these flows.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.events.BookChangedEvent;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterContentEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.module.creation.logic.CreateLogic;
import com.selverio.galaxy.module.creation.response.NewBookResponse;
import com.selverio.galaxy.module.creation.response.NewChapterRespose;

import io.github.fensalio.knife.MyStyleSpan;
import io.github.fensalio.knife.ParagraphEntity;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 章节编辑的业务逻辑统一处理类
 */
public class EditContentManager {

    /**
     * The Activity is used for network checks, toasts and starting the editor, and it is what
     * DataHelper and CreateLogic are built from.
     */
    private Activity activity;
    private CreateLogic createLogic;
    private DataHelper dataHelper;

    /** 选项的标识 */
    public static final int OPTION_TYPE_1 = 1;
    /**
     * OPTION_TYPE_2 is the value createBook sends as the CHAPTER_OPTION_TYPE extra when it opens
     * the editor.
     */
    public static final int OPTION_TYPE_2 = 2;
    public static final int OPTION_TYPE_3 = 3;
    public static final int OPTION_TYPE_4 = 4;

    /**
     *  单例模式
     */
    private static EditContentManager instance = null;
    /**
     * The instance is rebuilt whenever a caller passes a different Activity, so it always works
     * through the latest caller's Activity.
     */
    public synchronized static EditContentManager getInstance(Activity act) {
        // Example: two calls with Activity A return one object, a call with B builds a fresh
        // instance with new DataHelper and CreateLogic objects, and a later call with A rebuilds
        // again, so nothing held by the old instance is carried over.
        if (null == instance || instance.activity != act)
            instance = new EditContentManager(act);
        return instance;
    }

    /**
     * 构造函数
     *
     * @param act
     */
    public EditContentManager(Activity act) {
        // The helpers are built here and share the Activity given to this constructor call.
        this.activity = act;
        dataHelper = new DataHelper(act);
        createLogic = new CreateLogic(act);
    }

    /**
     * The span array is taken once before the loop, so spans set inside it are not visited. Only
     * spans whose style equals ITALIC are swapped; BOLD_ITALIC has a different style value and is
     * kept. Each replacement covers the same range but always uses EXCLUSIVE_EXCLUSIVE, whatever
     * flags the old span had.
     */
    public void replaceItalicSpans(Editable editable) {
        StyleSpan[] spans = editable.getSpans(0, editable.length(), StyleSpan.class);
        for (StyleSpan span : spans) {
            if (Typeface.ITALIC == span.getStyle()) {
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                editable.removeSpan(span);
                editable.setSpan(new MyStyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * textClean is returned unchanged, and the result goes into the caller's map, keyed by
     * paragraph number. Only <p followed by a space (a p tag with attributes) is matched, and each
     * match stops lazily at the first following </p>.
     */
    public String parseParagraphs(String textClean, HashMap<Integer, ParagraphEntity> paragraphMap) {
        int count = 0;
        Matcher matcherP = Pattern.compile("<p [\\s\\S]+?</p>")
                .matcher(textClean);

        while (matcherP.find()) {
            // Example: for <p id="a1">Hi</p>, indexOf of the quote-and-bracket is 9 and
            // indexOf("</p>") is 13, so the substring runs from 10 to 13 and yields ">Hi", with
            // the bracket included.
            String paragraphText = matcherP.group().substring(
                    matcherP.group().indexOf("\">") + 1,
                    matcherP.group().indexOf("</p>"));

            // The bracketed pattern is a character class: any run made only of <, b, r, / and >
            // counts as blank. So an empty paragraph, which yields ">", and one holding only <br/>
            // tags are both skipped.
            if (paragraphText.matches("[<br/>]*") || TextUtils.isEmpty(paragraphText)) {
                continue;
            }

            ParagraphEntity pEntity = new ParagraphEntity();
            // Numbers are taken only after the blank check, so kept paragraphs are numbered 0, 1,
            // 2 with no gaps left by skipped ones.
            pEntity.pNo = count++;

            // Each id match is cut between its first and last quote, and the last match in the
            // paragraph wins; with no id attribute, pId stays at its default.
            Matcher pIdMatcher = Pattern.compile("id=\"(\\w+)\"").matcher(
                    matcherP.group());
            while (pIdMatcher.find()) {
                String idString = pIdMatcher.group();
                pEntity.pId = idString.substring(
                        idString.indexOf("\"") + 1,
                        idString.lastIndexOf("\""));
            }

            // Only these exact attribute layouts are recognised. Plain and left-aligned paragraphs
            // both become ALIGN_NORMAL, and right becomes ALIGN_OPPOSITE; any other order or style
            // string leaves pAlig at ParagraphEntity's default.
            if (matcherP.group().matches(
                    "<p id=\"(\\w+)\">[\\s\\S]+?</p>")) {// 普通的段落
                pEntity.pAlig = Layout.Alignment.ALIGN_NORMAL;
            } else if (matcherP.group().matches(
                    "<p id=\"(\\w+)\" style=\"text-align:left;\">[\\s\\S]+?</p>")) {
                pEntity.pAlig = Layout.Alignment.ALIGN_NORMAL;
            } else if (matcherP
                    .group()
                    .matches(
                            "<p id=\"(\\w+)\" style=\"text-align:center;\">[\\s\\S]+?</p>")) {
                pEntity.pAlig = Layout.Alignment.ALIGN_CENTER;
            } else if (matcherP
                    .group()
                    .matches(
                            "<p id=\"(\\w+)\" style=\"text-align:right;\">[\\s\\S]+?</p>")) {
                pEntity.pAlig = Layout.Alignment.ALIGN_OPPOSITE;
            }

            // Keys are fresh within one call, but entries already in the caller's map under the
            // same numbers are overwritten.
            paragraphMap.put(pEntity.pNo, pEntity);
        }

        return textClean;
    }

    /**
     * Paths are paired by index: every occurrence of imagePaths.get(j) in the content becomes
     * remotePaths.get(j). So the server list must be in the same order as imagePaths and no longer
     * than it, or get(j) throws. A null or empty list returns the content untouched.
     */
    public String replaceImagePaths(ChapterEntity chapterEntity, List<String> remotePaths) {
        if (null != remotePaths && remotePaths.size() > 0) {

            // 替换本地URL为服务器端URL
            for (int j = 0; j < remotePaths.size(); j++) {
                chapterEntity.Content = chapterEntity.Content.replace(chapterEntity.imagePaths.get(j),
                        remotePaths.get(j));
            }
        }
        return chapterEntity.Content;
    }

    /**
     * Each listed field is copied one-to-one without conversion; any ChapterEntity field not named
     * here keeps its default.
     */
    public ChapterEntity toChapterEntity(ChapterContentEntity chapterContentEntity) {
        ChapterEntity chapterEntity = new ChapterEntity();
        chapterEntity.Id = chapterContentEntity.id;
        chapterEntity.ChapterNo = chapterContentEntity.chapter_no;
        chapterEntity.BookId = chapterContentEntity.book_id;
        chapterEntity.Title = chapterContentEntity.title;
        chapterEntity.SaltComicId = chapterContentEntity.salt_id;
        chapterEntity.Type = chapterContentEntity.type;
        chapterEntity.CreateTime = chapterContentEntity.CreateTime;
        chapterEntity.Status = chapterContentEntity.status;
        chapterEntity.LastModifyTime = chapterContentEntity.last_modify_time;
        chapterEntity.PublishTime = chapterContentEntity.publish_time;
        chapterEntity.WillPublishTime = chapterContentEntity.will_publish_time;
        chapterEntity.ApprovedBy = chapterContentEntity.approved_by;
        chapterEntity.ApprovedTime = chapterContentEntity.approved_time;
        chapterEntity.TotalWords = chapterContentEntity.total_words;
        chapterEntity.LockTime = chapterContentEntity.lock_time;
        chapterEntity.IsVip = chapterContentEntity.is_vip;
        chapterEntity.Note = chapterContentEntity.note;
        chapterEntity.UnitPrice = chapterContentEntity.unit_price;
        chapterEntity.Purchase = chapterContentEntity.purchase;
        chapterEntity.ChapterCover = chapterContentEntity.chapter_cover;
        chapterEntity.Content = chapterContentEntity.Content;
        return chapterEntity;
    }

    /**
     * 保存BOOK和CHAPTER
     */
    public void saveBookAndChapter(final BookEntity book, final ChapterEntity chapter, final boolean isPublish) {
        // A book with no server id (BookId <= 0) is created on the server first and the save is
        // then retried. A publish either submits directly or first updates the book. Any other
        // call saves the chapter as a draft.
        if (book.BookId <= 0) {
            createLogic.createBook(book, new ApiSubscriber() {
                @Override
                public void onNext(Object o) {
                    onBookResponse((NewBookResponse) o);
                }

                @Override
                public void showError(String errorMsg) {
                    // Failures that arrive as a plain message are posted as event code 11,
                    // carrying that message.
                    EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
                }

                @Override
                public void onErrorCode(int code, String message) {
                    postErrorEvent(code, message);
                }

                // The old id is captured as a string before it is overwritten, because the local
                // book and chapter rows are still keyed by it. The chapter row is looked up with
                // the book's old id and rewritten with the new one. After that, BookId holds the
                // server's value, so the recursive call takes the publish or draft branch instead
                // of creating the book again.
                public void onBookResponse(NewBookResponse response) {
                    String oldId = ""+book.BookId;
                    book.BookId = response.BookId;
                    saveBookLocal(book, oldId);
                    chapter.BookId = response.BookId;
                    String oldChapterId = ""+chapter.Id;
                    saveChapterLocal(chapter, oldId, oldChapterId);
                    saveBookAndChapter(book, chapter, isPublish);// 递归保存
                }
            });
        } else if (isPublish) {
            // Example: Status 1 with TotalChapters 3 submits at once, while Status 0, or Status 1
            // with TotalChapters 0, first updates the book on the server and submits only after
            // that succeeds.
            if(book.Status != 0 && book.TotalChapters > 0){
                // 之前存在草稿则上传图片并发布
                submitChapter(book, chapter);
            }else{
                // 之前都不存在章节，则作为第一次发布
                createLogic.updateBook(book, new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onUpdated((JsonNull) o);
                    }

                    @Override
                    public void showError(String errorMsg) {
                        // In this branch a failure also shows a toast, besides posting event 11.
                        ToastUtils.showToast(activity, errorMsg);
                        EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
                    }

                    @Override
                    public void onErrorCode(int code, String message) {
                        postErrorEvent(code, message);
                    }

                    public void onUpdated(JsonNull nullResult) {
                        submitChapter(book, chapter);// 上传图片并提交
                    }
                });
            }
        } else {
            // 保存章节
            saveChapterWithImages(book, chapter);
        }
    }

    /**
     * 草稿类型章节保存
     */
    public void saveChapterWithImages(final BookEntity book,
                                      final ChapterEntity chapter) {
        // Images are uploaded before the save so that the draft stored on the server holds server
        // URLs instead of local paths. A chapter with Id <= 0 has never been stored on the server
        // and is created; otherwise the existing draft is updated.
        if (null != chapter.imagePaths && chapter.imagePaths.size() > 0) {// 还有图片需要上传
            MemberApi.uploadImages(chapter.imagePaths, new ApiSubscriber() {
                @Override
                public void onNext(Object o) {
                    onImagesUploaded((UploadImgJson) o);// 服务器端URL赋值后再存
                }

                @Override
                public void showError(String errorMsg) {
                    // If the upload fails, only event 11 is posted and the chapter is neither
                    // created nor updated.
                    EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
                }

                public void onImagesUploaded(UploadImgJson jsonData) {
                    chapter.Content = replaceImagePaths(chapter, jsonData.src);// 全部换为服务器路径
                    if (chapter.Id <= 0) {
                        createChapter(chapter);// 第一次需要在服务器端提交存储
                    } else {
                        updateChapter(chapter);
                    }
                }
            });
        } else {
            if (chapter.Id <= 0) {
                createChapter(chapter);
            } else {
                updateChapter(chapter);
            }
        }
    }

    /**
     * 草稿类型上传图片并提交
     */
    public void uploadImagesAndPublish(BookEntity book, final ChapterEntity chapter) {
        // After any upload, the chapter goes to revokeChapter, which saves it through
        // saveChapterDraft and posts event 8.
        if (null != chapter.imagePaths && chapter.imagePaths.size() > 0) {// 还有图片需要上传
            MemberApi.uploadImages(chapter.imagePaths, new ApiSubscriber() {
                @Override
                public void onNext(Object o) {
                    onImagesUploaded((UploadImgJson) o);
                }

                @Override
                public void showError(String errorMsg) {
                    EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
                }

                public void onImagesUploaded(UploadImgJson jsonData) {
                    chapter.Content = replaceImagePaths(chapter, jsonData.src);// 全部换为服务器路径
                    revokeChapter(chapter);
                }
            });
        } else {
            revokeChapter(chapter);
        }
    }

    /**
     * 草稿类型发布上传提交（之前可能没有发布过该BOOK）
     *
     * @param book
     * @param chapter
     */
    public void submitChapter(final BookEntity book,
                              final ChapterEntity chapter) {
        // Routing after the upload: Id <= 0 goes to publishNewChapter, an existing draft (Status
        // 0) to publishChapter, and any other status to editChapter. The no-image branch below
        // applies the same three cases.
        if (null != chapter.imagePaths && chapter.imagePaths.size() > 0) {// 还有图片需要上传
            MemberApi.uploadImages(chapter.imagePaths, new ApiSubscriber() {
                @Override
                public void onNext(Object o) {
                    onImagesUploaded((UploadImgJson) o);
                }

                @Override
                public void showError(String errorMsg) {
                    EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
                }

                public void onImagesUploaded(UploadImgJson jsonData) {
                    chapter.Content = replaceImagePaths(chapter, jsonData.src);// 全部换为服务器路径
                    if (chapter.Id <= 0) {
                        publishNewChapter(book, chapter);// 第一次发布需要在服务器端提交存储
                    } else {
                        if (chapter.Status == 0) {
                            publishChapter(book, chapter);
                        } else {
                            editChapter(chapter);
                        }
                    }
                }
            });
        } else {
            if (chapter.Id <= 0) {
                publishNewChapter(book, chapter);
            } else {// 已存在的章节
                if (chapter.Status == 0) {// 草稿
                    publishChapter(book, chapter);
                } else {// 已发布
                    editChapter(chapter);
                }
            }
        }
    }

    /**
     * 保存Chapter到本地
     *
     * @param chapter
     * @param oldBookId
     * @param oldChapterId
     */
    public void saveChapterLocal(ChapterEntity chapter,
                                 String oldBookId,
                                 String oldChapterId) {
        // Local rows are found by the chapter's previous id, so an update can move a row from a
        // temporary id to the server id. An edit-history row is only updated when it already
        // exists and is never inserted here.
        if (dataHelper.hasMyChapter(oldChapterId)) {
            dataHelper.updateMyChapter(chapter, oldBookId, oldChapterId);
        } else {
            dataHelper.insertMyChapter(chapter);
        }
        if (dataHelper.hasEditHistory(oldChapterId)) {// 编辑章节
            dataHelper.updateEditHistory(chapter, oldBookId, oldChapterId);
        }
    }

    /**
     * 保存BOOK到本地
     *
     * @param book
     * @param oldId
     */
    public void saveBookLocal(BookEntity book, String oldId) {
        // The book row is looked up by its previous id; if none exists, a new row is inserted from
        // the current entity.
        if (dataHelper.hasMyBook(oldId)) {
            dataHelper.updateMyBook(book, oldId);
        } else {
            dataHelper.insertMyBook(book);
        }
    }

    /**
     * 创建BOOK，需要时打开章节编辑
     */
    public void createBook(final BookEntity book,
                           final boolean needOpenEditor,
                           boolean needPostEvent) {
        // With a network, the book is created on the server, and on success BookId and CoverUrlM
        // take the server's values. Only when needOpenEditor is set is the book saved locally and
        // the editor opened, with is_from_create_book true. Offline, the book is saved locally
        // under its current id and the editor opens without that extra; with needOpenEditor false,
        // nothing happens offline.
        if(NetworkUtils.isNetworkAvailable(activity)) {
            createLogic.createBookWithClass(book, needPostEvent, new ApiSubscriber() {
                @Override
                public void onNext(Object o) {
                    onBookResponse((NewBookResponse) o);
                }

                @Override
                public void showError(String errorMsg) {
                    ToastUtils.showToast(activity, errorMsg);
                }

                @Override
                public void onErrorCode(int code, String message) {
                    postErrorEvent(code, message);
                }

                public void onBookResponse(NewBookResponse response) {
                    String oldId = "" + book.BookId;
                    book.BookId = response.BookId;
                    book.CoverUrlM = response.CoverUrl;
                    if(needOpenEditor){
                        saveBookLocal(book, oldId);
                        Intent intent = new Intent(activity, EditChapterActivity.class);
                        intent.putExtra("NEWBOOK_ENTITY", book);
                        intent.putExtra("CHAPTER_OPTION_TYPE", OPTION_TYPE_2);
                        intent.putExtra("is_from_create_book", true);
                        activity.startActivity(intent);
                    }
                }
            });
        }else{
            if(needOpenEditor){
                String oldId = "" + book.BookId;
                saveBookLocal(book,oldId);
                Intent intent = new Intent(activity, EditChapterActivity.class);
                intent.putExtra("NEWBOOK_ENTITY", book);
                intent.putExtra("CHAPTER_OPTION_TYPE", OPTION_TYPE_2);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 新存在BOOK时第一次发布章节
     *
     * @param book
     * @param chapter
     */
    public void publishNewChapter(final BookEntity book,
                                  final ChapterEntity chapter) {
        createLogic.createChapter(chapter, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onChapterResponse((NewChapterRespose) o);
            }

            @Override
            public void showError(String errorMsg) {
                EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
            }

            @Override
            public void onErrorCode(int code, String message) {
                postErrorEvent(code, message);
            }

            public void onChapterResponse(NewChapterRespose response) {
                // isFirstPublish must be computed before Status and TotalChapters change, because
                // Status is set to 1 just below. Example: Status 0 with TotalChapters 0 gives
                // true, so event 5 is posted and TotalChapters becomes 1; a book already published
                // with chapters gives event 2.
                boolean isFirstPublish = (book.Status == 0 || book.TotalChapters <= 0)?true:false;
                book.Status = 1;
                book.TotalChapters = book.TotalChapters + 1;

                // The temporary id is kept so the local row stored under it can be rewritten with
                // the server's ChapterId; the book id does not change here, so its row is saved
                // under the current id.
                String oldChapterId = "" + chapter.Id;
                chapter.Id = response.ChapterId;
                chapter.Status = 1;
                saveChapterLocal(chapter, "" + chapter.BookId, oldChapterId);
                saveBookLocal(book, "" + book.BookId);
                // 通知章节列表更新
                EventBus.getDefault().post(new BookChangedEvent(isFirstPublish?5 :2, "" + chapter.BookId));
            }
        });
    }

    /**
     * 已存在BOOK时第一次发布章节
     *
     * @param book
     * @param chapter
     */
    public void publishChapter(final BookEntity book,
                               final ChapterEntity chapter) {
        createLogic.updateChapter(chapter, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onUpdated((JsonNull) o);
            }

            @Override
            public void showError(String errorMsg) {
                EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
            }

            @Override
            public void onErrorCode(int code, String message) {
                postErrorEvent(code, message);
            }

            public void onUpdated(JsonNull nullResult) {
                // Same first-publish rule as publishNewChapter, but the chapter already has its
                // server id, so its local row is rewritten under an unchanged key.
                boolean isFirstPublish = (book.Status == 0 || book.TotalChapters <= 0)?true:false;
                chapter.Status = 1;
                book.Status = 1;
                book.TotalChapters = book.TotalChapters+1;

                saveChapterLocal(chapter, "" + chapter.BookId, "" + chapter.Id);
                saveBookLocal(book, "" + book.BookId);
                // 通知章节列表更新
                EventBus.getDefault().post(new BookChangedEvent(isFirstPublish?5 :2, "" + chapter.BookId));
            }
        });
    }

    /**
     * 已发布后章节的编辑
     *
     * @param chapter
     */
    public void editChapter(final ChapterEntity chapter) {
        // For a chapter that is already published, only the content is updated; the book's status
        // and chapter count are left as they are, and event 2 is always posted.
        createLogic.updateChapter(chapter, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onUpdated((JsonNull) o);
            }

            @Override
            public void showError(String errorMsg) {
                EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
            }

            @Override
            public void onErrorCode(int code, String message) {
                postErrorEvent(code, message);
            }

            public void onUpdated(JsonNull nullResult) {
                saveChapterLocal(chapter, "" + chapter.BookId, "" + chapter.Id);
                EventBus.getDefault().post(new BookChangedEvent(2, "" + chapter.BookId));
            }
        });
    }

    /**
     * 新建后的保存
     *
     * @param chapter
     */
    public void createChapter(final ChapterEntity chapter) {
        // The server creates the draft and returns its id, which replaces the temporary one; event
        // 1 carries the chapter id, not the book id the publish events carry.
        createLogic.createChapterDraft(chapter, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onChapterResponse((NewChapterRespose) o);
            }

            @Override
            public void showError(String errorMsg) {
                EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
            }

            @Override
            public void onErrorCode(int code, String message) {
                postErrorEvent(code, message);
            }

            public void onChapterResponse(NewChapterRespose response) {
                String oldId = "" + chapter.Id;
                chapter.Id = response.ChapterId;
                saveChapterLocal(chapter, "" + chapter.BookId, oldId);

                EventBus.getDefault().post(new BookChangedEvent(1, "" + chapter.Id));
            }
        });
    }

    /**
     * 只是编辑内容的更新
     *
     * @param chapter
     */
    public void updateChapter(final ChapterEntity chapter) {
        // The existing server draft is updated and the local row is rewritten under the same id;
        // event 1 carries the chapter id.
        createLogic.updateChapterDraft(chapter, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onUpdated((JsonNull) o);
            }

            @Override
            public void showError(String errorMsg) {
                EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
            }

            @Override
            public void onErrorCode(int code, String message) {
                postErrorEvent(code, message);
            }

            public void onUpdated(JsonNull nullResult) {
                saveChapterLocal(chapter, "" + chapter.BookId, "" + chapter.Id);
                EventBus.getDefault().post(new BookChangedEvent(1, "" + chapter.Id));
            }
        });
    }

    /**
     * 已发布章节的撤回
     *
     * @param chapter
     */
    public void revokeChapter(final ChapterEntity chapter) {
        // The server call is saveChapterDraft, even though this path is described as a revoke.
        createLogic.saveChapterDraft(chapter, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onUpdated((JsonNull) o);
            }

            @Override
            public void showError(String errorMsg) {
                EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
            }

            @Override
            public void onErrorCode(int code, String message) {
                postErrorEvent(code, message);
            }

            // On success the local row is saved under the unchanged id and event 8 is posted with
            // the chapter id.
            public void onUpdated(JsonNull nullResult) {
                saveChapterLocal(chapter, "" + chapter.BookId, "" + chapter.Id);
                EventBus.getDefault().post(new BookChangedEvent(8, "" + chapter.Id));
            }
        });
    }

    /**
     * 非草稿类型章节的删除
     * @param chapter
     */
    public void deleteChapter(final ChapterEntity chapter) {
        // The server call is cancelChapter. On success the local row is rewritten from the entity
        // as it stands, since no field is changed here, and event 100 is posted with an empty
        // payload.
        RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).cancelChapter(chapter.Id), new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onDeleted((JsonNull) o);
            }

            @Override
            public void showError(String errorMsg) {
                EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
            }

            public void onDeleted(JsonNull nullResult) {
                saveChapterLocal(chapter, "" + chapter.BookId, "" + chapter.Id);
                EventBus.getDefault().post(new BookChangedEvent(100, ""));
            }
        });
    }

    /**
     * 草稿类型章节的删除
     * @param chapter
     */
    public void restoreChapter(final ChapterEntity chapter) {
        // The server call is cancelPublishChapter. On success the local row is rewritten unchanged
        // and event 101 is posted with an empty payload.
        RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).cancelPublishChapter(chapter.Id), new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onRestored((JsonNull) o);
            }

            @Override
            public void showError(String errorMsg) {
                EventBus.getDefault().post(new BookChangedEvent(11, errorMsg));
            }

            public void onRestored(JsonNull nullResult) {
                saveChapterLocal(chapter, "" + chapter.BookId, "" + chapter.Id);
                EventBus.getDefault().post(new BookChangedEvent(101, ""));
            }
        });
    }

    /**
     * 编辑章节草稿类型提交给出的提醒
     */
    public void showKnowAlert(String message, FragmentManager fragmentManager) {
        // Both buttons do nothing, so the dialog only shows the message and closes.
        NewAlertDialogFragment.ButtonListener alertListener = new NewAlertDialogFragment.ButtonListener() {

            @Override
            public void onOk() {
            }

            @Override
            public void onCancel() {
            }
        };
        // The title is empty, the button text is fixed, and "showKnowAlert" is the tag under which
        // the dialog is shown.
        NewAlertDialogFragment.showDialog(
                new NewAlertDialogFragment.NewDialogInfoEntity("", message, "我知道了", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), false, true),
                alertListener, fragmentManager, "showKnowAlert");
    }

    /**
     * 网络请求错误情况下的提醒
     * */
    public void postErrorEvent(int code, String errorMsg) {
        // 服务器错误码转换为对应的事件
        switch (code) {
            // Example: server code 21 posts event 14 with the same message; codes outside 20–23
            // post nothing.
            case 20:
                EventBus.getDefault().post(new BookChangedEvent(13, errorMsg));
                break;
            case 21:
                EventBus.getDefault().post(new BookChangedEvent(14, errorMsg));
                break;
            case 22:
                EventBus.getDefault().post(new BookChangedEvent(15, errorMsg));
                break;
            case 23:
                EventBus.getDefault().post(new BookChangedEvent(16, errorMsg));
                break;
        }
    }

}
