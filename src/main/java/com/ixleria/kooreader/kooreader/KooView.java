/*
 * Paints book pages for KooReaderApp. While painting it raises the app's painting flag, so a
 * refresh signal raised during that paint is not posted again. It takes layout style and colours
 * from ViewOptions, draws the wallpaper or a fallback colour, and loads image paragraphs from the
 * book zip. VIP markers go to drawVipAllChapter in debug builds. Each shown page is reported to
 * the app, which clears that page's tap areas and marks a newly reached chapter; getPageKey builds
 * the same key those tap areas are stored under.
 */
package com.ixleria.kooreader.kooreader;

import com.ixleria.android.kooreader.KooReader;
import com.ixleria.klibrary.core.filesystem.ZLFile;
import com.ixleria.klibrary.core.fonts.FontEntry;
import com.ixleria.klibrary.core.image.ZLFileImage;
import com.ixleria.klibrary.core.image.ZLImageData;
import com.ixleria.klibrary.core.image.ZLImageManager;
import com.ixleria.klibrary.core.library.ZLibrary;
import com.ixleria.klibrary.core.util.ZLColor;
import com.ixleria.klibrary.core.view.ZLPaintContext;
import com.ixleria.klibrary.text.model.TextParagraph;
import com.ixleria.klibrary.text.view.PageLayout;
import com.ixleria.klibrary.text.view.TextPageView;
import com.ixleria.kooreader.bookmodel.BookModel;
import com.ixleria.kooreader.kooreader.options.ViewOptions;
import com.ixleria.kooreader.util.TextSnippet;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The book page view: the reader's options give its style and colours, the book zip its images,
 * and each page shown tells the app which page and chapter is current.
 */
public final class KooView extends TextPageView {
    /**
     * One sans-serif font serves every page style.
     */
    private static final List<FontEntry> FONTS = Collections.singletonList(new FontEntry("sans-serif"));

    private final KooReaderApp app;
    /**
     * Existence of each wallpaper path is checked once and remembered for the life of the view, so
     * later paints skip the file lookup.
     */
    private final Map<String, Boolean> wallpaperExists = new HashMap<>();

    KooView(KooReaderApp app) {
        this.app = app;
    }

    @Override
    public void paint(ZLPaintContext context) {
        // Reset in finally so an exception in painting cannot leave the flag set and suppress
        // every later refresh.
        app.painting = true;
        try {
            super.paint(context);
        } finally {
            app.painting = false;
        }
    }

    @Override
    protected PageLayout.Style getStyle() {
        final ViewOptions options = app.ViewOptions;
        final float density = ZLibrary.Instance() != null ? ZLibrary.Instance().getDPI() : 1;
        // A fixed 20 dp top and bottom margin: at density 2 this is 40 px each.
        final int vertical = (int) (20 * density);
        return new PageLayout.Style(FONTS, options.getTextStyleCollection().getBaseStyle().FontSizeOption.getValue(),
                options.LeftMargin.getValue(), options.RightMargin.getValue(), vertical, vertical, density);
    }

    @Override
    protected ZLColor getTextColor() {
        return app.ViewOptions.getColorProfile().RegularTextOption.getValue();
    }

    @Override
    protected ZLColor getSelectionBackgroundColor() {
        return app.ViewOptions.getColorProfile().SelectionBackgroundOption.getValue();
    }

    @Override
    protected ZLColor getSelectionForegroundColor() {
        return app.ViewOptions.getColorProfile().SelectionForegroundOption.getValue();
    }

    /** The wallpaper when its asset is there, else the theme's plain colour. */
    @Override
    protected void drawBackground(ZLPaintContext context) {
        final String wallpaper = app.ViewOptions.getColorProfile().WallpaperOption.getValue();
        Boolean exists = wallpaperExists.get(wallpaper);
        if (exists == null) {
            // The first paint with a given wallpaper path checks the file; later paints take the
            // cached answer.
            exists = ZLFile.createFileByPath(wallpaper).exists();
            wallpaperExists.put(wallpaper, exists);
        }
        if (exists) {
            context.clear(ZLFile.createFileByPath(wallpaper), ZLPaintContext.FillMode.tile);
        } else if (wallpaper.contains("night")) {
            context.clear(new ZLColor(0x22, 0x22, 0x24));
        } else if (wallpaper.contains("vine")) {
            context.clear(new ZLColor(0xf7, 0xf2, 0xdf));
        } else {
            context.clear(new ZLColor(0xff, 0xff, 0xff));
        }
    }

    @Override
    public ZLImageData getImageData(TextParagraph paragraph) {
        final BookModel model = app.Model;
        final ZLImageManager manager = ZLImageManager.Instance();
        if (model == null || manager == null) {
            return null;
        }
        // The image paragraph's text holds its source, which imagePath turns into "book path:zip
        // path"; null when there is no model or image manager, or the file is not in the zip.
        final ZLFile file = ZLFile.createFileByPath(model.imagePath(paragraph.text));
        return file.exists() ? manager.getImageData(new ZLFileImage(file)) : null;
    }

    @Override
    protected void drawMarker(ZLPaintContext context, TextParagraph marker, String rep, int bottom) {
        // The VIP marker is drawn specially only when the debug flag is on; otherwise the base
        // drawing applies.
        if ("VipFlag".equals(marker.flag) && KooReader.debugFlag) {
            context.drawVipAllChapter(marker.bookId, marker.chapterId, rep, true);
        } else {
            super.drawMarker(context, marker, rep, bottom);
        }
    }

    @Override
    protected void onPageShown(PageLayout.Page page) {
        // The page's chapter index is turned into its chapter id, which the app compares with the
        // last shown chapter.
        app.onPageShown(getModel().getChapterId(page.Chapter), page.Index);
    }

    /** Key of the current page's tap areas: book id + chapter id + page index in the chapter. */
    public String getPageKey() {
        final PageLayout.Page page = getCurrentPage();
        // "" when no page is laid out; e.g. book "b1", chapter "c7" and page 2 give "b1c72".
        return page == null ? "" : getBookId() + getModel().getChapterId(page.Chapter) + page.Index;
    }

    public TextSnippet getSelectedSnippet() {
        final String text = getSelectedText();
        // Null when nothing is selected; otherwise the current selection bounds are paired with
        // their text.
        return text == null ? null : new TextSnippet(getSelectionStart(), getSelectionEnd(), text);
    }
}
