/*
 * Shows a chapter's HTML content read-only in a KnifeText, with inline images and tappable audio
 * spans, and a toolbar button that hands the chapter to EditChapterActivity. onCreate reads the
 * chapter from the Intent, turns paragraph tags into line breaks and renders the result through
 * imageGetter and AudioTagHandler. loadImages then collects the image sources and caches remote
 * ones to disk; each ready image posts a CountEvent(2) on EventBus. download counts these and,
 * once every image is counted, replaces the image spans with scaled bitmaps. Audio taps go through
 * musicClickListener, which keeps one MusicPlayerManager per audio index and redraws the tapped
 * span.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.config.StoragePaths;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.FileUtils;
import com.selverio.galaxy.event3.CountEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.MemberApi;
import com.selverio.galaxy.module.creation.editcontent.music.dialog.MusicSelectDialog;
import com.selverio.galaxy.module.creation.editcontent.music.entity.Song;
import com.selverio.galaxy.module.creation.editcontent.music.service.MusicPlayerManager;
import com.selverio.galaxy.module.creation.editcontent.music.util.CurrentSongHolder;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.widget.MyScrollView;

import io.github.fensalio.knife.KnifeText;
import io.github.fensalio.knife.ParagraphEntity;
import io.github.fensalio.knife.AudioSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReadHistoryActivity extends BaseActivity {

    @Bind(R.id.publish_content_kt)
    KnifeText knifeText;
    @Bind(R.id.publish_icon)
    ImageView pic_img;
    @Bind(R.id.scrollView)
    MyScrollView scrollView;
    @Bind(R.id.publish_title_et)
    EditText title;
    @Bind(R.id.toolbar_back_iv)
    ImageView toolbar_back_iv;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;

    private MusicPlayerManager musicManager;
    private ChapterEntity chapter;
    private BookEntity book;
    private EditContentManager contentManager;

    private float density;
    private boolean fromHistory;

    /**
     * Filled by parseParagraphs while the content is parsed, then handed to knifeText.alignInit.
     */
    private HashMap<Integer, ParagraphEntity> paragraphMap = new HashMap<>();
    /**
     * One player per audio span index, reused when the same span is tapped again and released in
     * onDestroy.
     */
    private HashMap<Integer, MusicPlayerManager> musicManagers = new HashMap<>();
    /**
     * Together with currentIndex, identifies the audio span that musicManager currently plays.
     */
    private String currentSongPath;
    private int currentIndex;

    /**
     * Non-audio image sources in span order; download compares downloadedCount against its size
     * and matches spans against it by position.
     */
    private ArrayList<String> imageSources = new ArrayList<>();
    private int downloadedCount;

    /**
     * Order matters: views must be bound and density set before loadIntentData renders through
     * imageGetter. EventBus must be registered first, because loadImages posts CountEvents
     * synchronously for local and cached images, and download would otherwise never see them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_history);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        contentManager = EditContentManager.getInstance(this);
        density = getResources().getDisplayMetrics().density;

        loadIntentData();
        updateViews();
    }

    /**
     * The next button opens EditChapterActivity with option type 3 and the book and chapter;
     * CLEAR_TOP brings back an existing instance of that editor instead of stacking a new one.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                Intent intent = new Intent(this, EditChapterActivity.class);
                intent.putExtra("CHAPTER_OPTION_TYPE", 3);
                intent.putExtra("NEWBOOK_ENTITY", book);
                intent.putExtra("EDIT_CHAPTER_ENTITY", chapter);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * In history mode the cover and title are hidden and the restore button is shown. Otherwise
     * the cover shows only when ChapterCover is non-empty, and the button is hidden.
     */
    private void updateViews() {
        toolbar_title_tv.setText("预览");
        toolbar_next_tv.setText("恢复");
        if (fromHistory) {
            pic_img.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            toolbar_next_tv.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(chapter.ChapterCover)) {
                BitmapUtils.displayAsBitmap(pic_img, chapter.ChapterCover);
                pic_img.setVisibility(View.VISIBLE);
            } else {
                pic_img.setVisibility(View.GONE);
            }
            title.setVisibility(View.VISIBLE);
            toolbar_next_tv.setVisibility(View.GONE);
        }
    }

    /**
     * When there is no chapter, or its Content is empty, nothing is rendered and no images are
     * loaded.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        chapter = (ChapterEntity) intent.getSerializableExtra("EDIT_CHAPTER_ENTITY");
        book = (BookEntity) intent.getSerializableExtra("NEWBOOK_ENTITY");
        fromHistory = intent.getBooleanExtra("IsFromHistory", false);

        if (chapter != null && !TextUtils.isEmpty(chapter.Content)) {
            title.setText(chapter.Title);
            // The rewritten content is stored back in chapter.Content, which loadImages reads
            // afterwards.
            chapter.Content = contentManager.parseParagraphs(chapter.Content, paragraphMap);

            AudioTagHandler audioHandler = new AudioTagHandler(this, knifeText, musicClickListener);
            // Each opening p tag with attributes becomes the indent string, and each closing tag
            // becomes a line break. For example, <p style="x">Hi</p> turns into indent +
            // "Hi<br/>". A bare <p> is not matched, because the pattern needs at least one
            // character after the p.
            String content = chapter.Content.replaceAll("<p[^>]+>", getResources().getString(R.string.indentspace)).replace("<br/></p>", "<br/>").replace("</p>", "<br/>");
            Spanned spanned = Html.fromHtml(content, imageGetter, audioHandler);
            knifeText.setText(spanned);

            contentManager.replaceItalicSpans(knifeText.getEditableText());
            // Passes the handler's audioIndex as it stands once every audio tag has been parsed.
            knifeText.setMusicId(audioHandler.audioIndex);
            knifeText.alignInit(paragraphMap);

            loadImages(chapter.Content);
        }
    }

    /**
     * Every cached player is released so none keeps playing after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        for (MusicPlayerManager manager : musicManagers.values()) {
            manager.release();
        }
    }

    /**
     * The content is parsed again without an image getter, so the resulting ImageSpans carry only
     * their source strings. The content parameter is not read; chapter.Content is used directly.
     */
    private void loadImages(String content) {
        Spanned spanned = Html.fromHtml(chapter.Content
                .replaceAll("<p[^>]+>", getResources().getString(R.string.indentspace))
                .replace("<br/></p>", "<br/>")
                .replace("</p>", "<br/>"));
        ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        for (ImageSpan span : imageSpans) {
            // AudioSpans are music spans, not images, so they are left out of the download count.
            if (!(span instanceof AudioSpan))
                imageSources.add(span.getSource());
        }

        for (final String imageUrl : imageSources) {
            if (!imageUrl.contains("http://")) {
                EventBus.getDefault().post(new CountEvent(2));
                continue;
            }
            File localFile = new File(StoragePaths.IMAGE_CACHE_DIR + imageUrl.substring(imageUrl.lastIndexOf("/")));
            if (localFile.exists()) {
                EventBus.getDefault().post(new CountEvent(2));
                continue;
            }
            // The download and the file write run on a new thread, and results are delivered on
            // the main thread.
            ApiClient.createApi(MemberApi.class).fetchUrl(imageUrl)
                    .subscribeOn(Schedulers.newThread())
                    .map(new Func1<ResponseBody, Bitmap>() {
                        @Override
                        public Bitmap call(ResponseBody responseBody) {
                            // 保存图片到文件
                            File saveFile = new File(StoragePaths.IMAGE_CACHE_DIR, imageUrl.substring(imageUrl.lastIndexOf("/")));
                            if (!saveFile.getParentFile().exists())
                                saveFile.getParentFile().mkdir();
                            FileUtils.writeStreamToFile(saveFile.getAbsolutePath(), responseBody.byteStream(), true, 2);
                            // The mapper only writes the file and emits null, so onBitmapLoaded
                            // always receives null. writeStreamToFile posts the CountEvent(2) once
                            // the file is written.
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Bitmap>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onCompleted() {
                        }

                        // A failed download is only logged and posts no CountEvent, so
                        // downloadedCount stays below imageSources.size() and the span swap in
                        // download does not run.
                        @Override
                        public void onError(Throwable e) {
                            Log.d("===", "onError ===== " + e.toString());
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            onBitmapLoaded(bitmap);
                        }
                    });
        }
    }

    private void onBitmapLoaded(Bitmap roundBitmap) {
    }

    /**
     * Events with any count other than 2 are ignored. The swap runs once, on the event that makes
     * downloadedCount exactly equal to imageSources.size().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void download(CountEvent event) {
        if (2 == event.count) {
            downloadedCount++;
            // once every image is available locally, swap the placeholder spans for scaled images
            if (downloadedCount == imageSources.size()) {
                Editable editable = knifeText.getText();
                ImageSpan[] spans = editable.getSpans(0, knifeText.length(), ImageSpan.class);
                int index = 0;
                for (ImageSpan span : spans) {
                    // index moves forward only on a match, so spans whose source differs from the
                    // next expected entry, such as audio spans, are skipped.
                    if (index < imageSources.size() && span.getSource().equals(imageSources.get(index))) {
                        String imageUrl = imageSources.get(index);
                        if (imageUrl.contains("http://")) {
                            // Here the leading slash is dropped, which differs from the "/b.jpg"
                            // suffix used when caching and in imageGetter. The path works only if
                            // StoragePaths.IMAGE_CACHE_DIR ends with a separator.
                            imageUrl = StoragePaths.IMAGE_CACHE_DIR + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                        }
                        int startSpan = editable.getSpanStart(span);
                        int endSpan = editable.getSpanEnd(span);
                        editable.removeSpan(span);
                        // The target width is the screen width minus 16dp; on a 1080px screen at
                        // density 3 that is 1080 - 48 = 1032px.
                        Bitmap bitmap = knifeText.getScaledBitmap(imageUrl,
                                getResources().getDisplayMetrics().widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
                        Drawable d = new BitmapDrawable(getResources(), bitmap);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        // The original source string is kept on the new span so it still matches
                        // imageSources.
                        ImageSpan drawableSpan = new ImageSpan(d, imageSources.get(index));
                        editable.setSpan(drawableSpan, startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Configures a MusicSelectDialog with fixed options and records a Song built from songPath as
     * the current song in CurrentSongHolder.
     */
    private void playMusic(String songPath) {
        String[] options = {"1", "0", "0", "0", "", ""};
        MusicSelectDialog dialog = new MusicSelectDialog(this, true);
        dialog.setOptions(options);

        Song currentSong = new Song();
        currentSong.setId(1);
        currentSong.setTitle("Play Music");
        currentSong.setMimeType("audio/mpeg");
        currentSong.setPath(songPath);
        CurrentSongHolder.setCurrentSong(currentSong);
    }

    /**
     * Renders the musicplayer_view layout to a bitmap, using the play icon when play is true and
     * the stop icon otherwise. It then replaces the text from start to end with a one-character
     * "m" that carries a new AudioSpan for index music.
     */
    private void insertMusicSpan(int start, int end, int music, boolean play) {
        View layout = LayoutInflater.from(this).inflate(R.layout.musicplayer_view, null);
        ((ImageView) layout.findViewById(R.id.play_btn)).setImageResource(play ? R.mipmap.play_btn : R.mipmap.stop_btn);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(widthSpec, widthSpec);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        layout.setDrawingCacheEnabled(true);
        Bitmap bitmap = layout.getDrawingCache();
        // A copy is taken because destroyDrawingCache below discards the cache bitmap that the
        // span still needs.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap = knifeText.getMusicScaledBitmap(bitmap, knifeText.getWidth() -
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        layout.destroyDrawingCache();
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        AudioSpan musicSpan = new AudioSpan(drawable, currentSongPath, music);
        musicSpan.setOnPlayListener(musicClickListener);

        // If the deletion leaves start at or past the end of the text, the span is appended
        // instead of inserted.
        knifeText.getText().delete(start, end);
        SpannableString ss = new SpannableString("m");
        ss.setSpan(musicSpan, 0, "m".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (start >= 0 && start < knifeText.getText().length())
            knifeText.getText().insert(start, ss);
        else
            knifeText.getText().append(ss);
    }

    /**
     * A tap on a different path or index pauses a playing player, makes the tapped song current
     * and switches musicManager to that index's player. A player is created and prepared on first
     * use, and onPrepared starts it.
     */
    public AudioSpan.AudioPlayListener musicClickListener = new AudioSpan.AudioPlayListener() {
        @Override
        public void onPlay(String songPath, final int index, final int start, final int end) {
            if (TextUtils.isEmpty(currentSongPath) || !songPath.equals(currentSongPath) || currentIndex != index) {
                if (musicManager != null && musicManager.getState() == MusicPlayerManager.STATE_PLAYING)
                    musicManager.pause();
                playMusic(songPath);
                currentSongPath = songPath;
                currentIndex = index;
                musicManager = musicManagers.get(index);
            }
            if (musicManager == null) {
                musicManager = new MusicPlayerManager(ReadHistoryActivity.this);
                musicManager.setListener(playerListener);
                musicManager.prepare();
                musicManagers.put(index, musicManager);
                Log.i("=======", "=====mediaPlayerManager=====");
            }
            // Runs 300ms later on this thread's looper and reads the musicManager field at that
            // moment. It pauses the player, then redraws the span: a playing or completed state
            // gets the stop icon, a paused state gets the play icon.
            if (musicManager.getState() != MusicPlayerManager.STATE_IDLE) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        musicManager.pause();
                        switch (musicManager.getState()) {
                            case MusicPlayerManager.STATE_PLAYING:
                            case MusicPlayerManager.STATE_COMPLETED:
                                insertMusicSpan(start, end, index, false);
                                break;
                            case MusicPlayerManager.STATE_PAUSED:
                                insertMusicSpan(start, end, index, true);
                                break;
                        }
                    }
                }, 300);
            }
        }
    };

    /**
     * Falls back to the edit_chapter_default placeholder when no file exists for the source.
     * Remote sources are looked up in the image cache, and other sources are used as file paths.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String s) {
            Drawable drawable = getResources().getDrawable(R.drawable.edit_chapter_default);
            String key = null;
            if (s.contains("http://"))
                key = StoragePaths.IMAGE_CACHE_DIR + s.substring(s.lastIndexOf("/"));
            else
                key = s;
            Log.i("DEBUG", "" + key);
            Log.i("DEBUG", "" + s);
            File imageFile = new File(key);
            if (imageFile.exists()) {
                drawable = Drawable.createFromPath(key);
                if (drawable == null) {
                    drawable = null;
                } else {
                    // The size is scaled by display density; a 200px-wide image at density 2 asks
                    // getScaledBitmap for a 400px width.
                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * density), (int) (drawable.getIntrinsicHeight() * density));
                    Log.i("=========", "======getDrawable======" + key);
                    Bitmap bitmap = knifeText.getScaledBitmap(key, (int) (drawable.getIntrinsicWidth() * density));

                    drawable = new BitmapDrawable(getResources(), bitmap);
                }
            }
            if (drawable != null)
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * onPrepared starts whichever player is held in musicManager when preparation finishes.
     */
    private MusicPlayerManager.PlayerListener playerListener = new MusicPlayerManager.PlayerListener() {

        @Override
        public void onCompletion() {
        }

        @Override
        public void onPrepared() {
            musicManager.play();
        }
    };

}
