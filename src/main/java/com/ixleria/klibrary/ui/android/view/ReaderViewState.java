/*
 * Renders reader pages onto an Android Canvas, implementing the paint-context operations:
 * wallpaper or solid background, text measuring and drawing with soft hyphens (U+00AD) removed,
 * lines, polygons, rectangles and images. It also draws whole special pages (VIP purchase, chapter
 * header, middle and last pages, empty and error pages). Each of these inflates a layout, forces
 * it to screen size, draws it into the canvas, then registers tap regions with KooReaderApp under
 * the key bookId + chapterId + chapterRep. The static app must be assigned before construction,
 * because the constructor reads margins from it. The wallpaper cache is static and shared by every
 * instance. Recommendation data arrives asynchronously, is cached per chapter in ZLApplication,
 * and is drawn on a later repaint.
 */
package com.ixleria.klibrary.ui.android.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.kooreader.KooReader;
import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.catalog.BookDbHelper;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookCatalog;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookInfo;
import com.ixleria.android.kooreader.galaxy.download.ImageDownloader;
import com.ixleria.android.kooreader.galaxy.json.BookRecommendJson;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Ad;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Author;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Book;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Comment;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_EmptyPage;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Follow;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_HeaderImage;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_PayCheck;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_PayOne;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Reward;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Share;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_TuCao;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_VIP;
import com.ixleria.klibrary.core.application.ZLApplication;
import com.ixleria.klibrary.core.filesystem.ZLFile;
import com.ixleria.klibrary.core.fonts.FontEntry;
import com.ixleria.klibrary.core.image.ZLImageData;
import com.ixleria.klibrary.core.library.ZLibrary;
import com.ixleria.klibrary.core.util.SystemInfo;
import com.ixleria.klibrary.core.util.ZLColor;
import com.ixleria.klibrary.core.view.ZLPaintContext;
import com.ixleria.klibrary.ui.android.image.AndroidImageData;
import com.ixleria.klibrary.ui.android.util.AndroidColorUtil;
import com.ixleria.klibrary.ui.android.library.AndroidScreenInfo;
import com.ixleria.kooreader.bookmodel.TOCTree;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.ixleria.kooreader.kooreader.options.ReadingOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.common.ApiSubscriber;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance wraps one Canvas and its viewport geometry. Paints are set up once in the
 * constructor and then mutated by the setter overrides before each drawing call.
 */
public final class ReaderViewState extends ZLPaintContext {

	/**
	 * Read once per instance from the screen info and used to scale physical sizes. For example,
	 * caption text is 12 * sp, and the dot dimensions below are multiples of dpi.
	 */
	public float dpi = AndroidScreenInfo.Instance().getDPI();
	public float sp = AndroidScreenInfo.Instance().getSP();

	/**
	 * Shared by all instances: the VIP pages tick their checkbox with the inverse of this flag,
	 * and pass the same inverse into the pay-one tap entity.
	 */
	public static boolean isPaid = false;
	/**
	 * Must be set before any instance is built, because the constructor dereferences it to read
	 * the margin options. The chapter title lookup and wallpaper theme checks also rely on it.
	 */
	public static KooReaderApp app;

	/**
	 * Describes how the visible view sits inside a larger virtual page: fullSize is the whole area
	 * a background is scaled to, viewSize is what is actually shown, and offsetX/offsetY locate
	 * the view within the full area.
	 */
	final static public class ViewportMetrics {
		final Size fullSize;
		final Size viewSize;
		final int offsetX;
		final int offsetY;

		public ViewportMetrics(int fullWidth, int fullHeight, int viewWidth,
				int viewHeight, int offsetX, int offsetY) {
			fullSize = new Size(fullWidth, fullHeight);
			viewSize = new Size(viewWidth, viewHeight);
			this.offsetX = offsetX;
			this.offsetY = offsetY;
		}
	}

	/**
	 * The target of every draw call in this class; it is never replaced after construction.
	 */
	private final Canvas canvas;
	private final ViewportMetrics viewport;
	private final int leftMargin;
	private final int rightMargin;
	/**
	 * Pixels reserved on the right edge; getWidth subtracts it, so layout code sees a narrower
	 * page than the viewport.
	 */
	private final int rightInset;


	/**
	 * Java runs the field initialisers further down (the Paint objects, strokeWidth = 2, dpi and
	 * sp) after super() and before this body. That is why the paints can be configured here even
	 * though they are declared later.
	 */
	public ReaderViewState(SystemInfo systemInfo, Canvas canvas, ViewportMetrics viewportInfo, int rightInset) {
		super(systemInfo);
		this.canvas = canvas;
		this.viewport = viewportInfo;
		this.rightInset = rightInset;

		textPaint.setLinearText(false); //Paint.LINEAR_TEXT_FLAG
		textPaint.setAntiAlias(true); //Paint.ANTI_ALIAS_FLAG
		// Kerning is OR'd into the existing flags rather than replacing them, so the flags set
		// just above survive.
		textPaint.setFlags(textPaint.getFlags() | Paint.DEV_KERN_TEXT_FLAG);
		textPaint.setDither(true);//Paint.DITHER_FLAG
		textPaint.setSubpixelText(true);

		linePaint.setStyle(Paint.Style.STROKE);

		fillPaint.setAntiAlias(true);

		outlinePaint.setAntiAlias(true);
		outlinePaint.setDither(true);
		outlinePaint.setStrokeWidth(4);
		outlinePaint.setStyle(Paint.Style.STROKE);
		// Rounds the joints of outline paths with a 5-pixel corner radius. drawOutline shapes its
		// path so that no vertex lies at the path's open ends.
		outlinePaint.setPathEffect(new CornerPathEffect(5));
		// Emboss with light direction (1,1,1), ambient 0.4, specular 6 and blur radius 3.5 gives
		// the outline a raised look.
		outlinePaint.setMaskFilter(new EmbossMaskFilter(new float[]{1, 1, 1},
				0.4f, 6, 3.5f));
		grayStrokePaint = new Paint();
		grayStrokePaint.setColor(Color.GRAY);
		grayStrokePaint.setAntiAlias(true);
		grayStrokePaint.setStyle(Paint.Style.STROKE);
		// strokeWidth is already 2 here, because field initialisers ran before the constructor
		// body.
		grayStrokePaint.setStrokeWidth(strokeWidth);

		grayFillPaint = new Paint();
		grayFillPaint.setColor(Color.GRAY);
		grayFillPaint.setAntiAlias(true);
		grayFillPaint.setStyle(Paint.Style.FILL);
		grayFillPaint.setStrokeWidth(strokeWidth);

		captionPaint.setTextSize(12 * sp);
		captionPaint.setLinearText(false); //Paint.LINEAR_TEXT_FLAG
		captionPaint.setAntiAlias(true); //Paint.ANTI_ALIAS_FLAG
		captionPaint.setDither(true);//Paint.DITHER_FLAG
		captionPaint.setSubpixelText(true);
		// Alpha 199 of 255 draws caption text at about 78% opacity; footerPaint below uses the
		// same value.
		captionPaint.setAlpha(199);

		footerPaint.setTextSize(11 * sp);
		footerPaint.setLinearText(false); //Paint.LINEAR_TEXT_FLAG
		footerPaint.setAntiAlias(true); //Paint.ANTI_ALIAS_FLAG
		footerPaint.setDither(true);//Paint.DITHER_FLAG
		footerPaint.setSubpixelText(true);
		footerPaint.setAlpha(199);
		// Both margins are read once; later changes to the options do not affect an existing
		// instance.
		leftMargin = app.ViewOptions.LeftMargin.getValue();
		rightMargin = app.ViewOptions.RightMargin.getValue();
	}

	private final Paint textPaint = new Paint();
	private final Paint linePaint = new Paint();
	private final Paint fillPaint = new Paint();
	private final Paint captionPaint = new Paint();
	private final Paint footerPaint = new Paint();
	private final Paint outlinePaint = new Paint();
	private Paint grayStrokePaint;
	private Paint grayFillPaint;
	private float strokeWidth = 2;

	/**
	 * Static, so every instance shares one decoded wallpaper. It is rebuilt only when the file or
	 * fill mode passed to clear differs from the previous call.
	 */
	private static ZLFile cachedFile;
	private static FillMode cachedFillMode;
	/**
	 * Holds the decoded wallpaper, or null when decoding failed; a null value makes clear fall
	 * back to a gray fill.
	 */
	public static Bitmap backgroundBitmap;

	private String titleText;
	private String subtitleText;
	private String authorText;
	private String infoText;

	private RectF rectA;
	private RectF rectB;
	private RectF rectC;
	/**
	 * Set by drawVerticalMiddlePage and read by fillRecommendList. The recommendation list is
	 * filled into the same inflated view that the middle or last page drew, so that page must run
	 * first.
	 */
	private View currentView;
	private int pageIndex = 0;
	private float dotWidth = 10 * dpi;
	private float dotHeight = 21 * dpi;
	private float padding6 = 6 * dpi;
	private float gap2 = 2 * dpi;
	private float offset06 = (float) (0.6 * dpi);
	/**
	 * Inner size of the dot after removing the stroke and a 0.6 dp inset on both sides. For
	 * example, at dpi 2: 20 - 2 - 2 * 1.2 = 15.6 pixels.
	 */
	private float innerWidth = dotWidth - strokeWidth - offset06 * 2;
	private float innerHeight = dotHeight - strokeWidth - offset06 * 2;
	/**
	 * Created at most once per instance, by the first fillRecommendList call. Later calls reuse
	 * that adapter and the list and maps it was built with.
	 */
	private com.zhy.adapter.abslistview.CommonAdapter<BookRecommendJson.BookBean> recommendAdapter;
	private float scrollOffset = 0;


	/**
	 * Works in two phases. First it decodes and caches the wallpaper if the file or mode changed.
	 * Then it paints the cached bitmap according to the mode, offset by the viewport so adjacent
	 * views line up.
	 */
	@Override
	public void clear(ZLFile wallpaperFile, FillMode mode) {
		// The cached bitmap is reused while both the file and the mode match the previous call, so
		// repeated page draws skip decoding.
		if (!wallpaperFile.equals(cachedFile) || mode != cachedFillMode) {
			cachedFile = wallpaperFile;
			cachedFillMode = mode;
			// Cleared before decoding, so a failed decode leaves null rather than the previous
			// wallpaper, and the code below falls back to gray.
			backgroundBitmap = null;
			try {
				final Bitmap fileBitmap = BitmapFactory
						.decodeStream(wallpaperFile.getInputStream());
				switch (mode) {
				// Builds a 2x2 bitmap of the original plus mirrored copies, so tiling it joins
				// matching edges.
				case tileMirror: {
					final int fw = fileBitmap.getWidth();
					final int fh = fileBitmap.getHeight();
					backgroundBitmap = Bitmap.createBitmap(2 * fw, 2 * fh,
							fileBitmap.getConfig());
					final Canvas c = new Canvas(backgroundBitmap);
					final Paint p = new Paint();
					final Matrix m = new Matrix();
					c.drawBitmap(fileBitmap, m, p); // top-left
					// The horizontal flip maps the image to x in [-fw, 0], and the translate by
					// 2fw moves it into [fw, 2fw].
					m.preScale(-1, 1);
					m.postTranslate(2 * fw, 0);
					c.drawBitmap(fileBitmap, m, p); // top-right
					// The pre-scale adds a vertical flip on top of the horizontal one, and the
					// shift by 2fh places this copy in the lower-right quadrant.
					m.preScale(1, -1);
					m.postTranslate(0, 2 * fh);
					c.drawBitmap(fileBitmap, m, p); // bottom-right
					// This second horizontal pre-flip cancels the first. The -2fw shift returns x
					// to [0, fw], leaving only the vertical flip for the lower-left quadrant.
					m.preScale(-1, 1);
					m.postTranslate(-2 * fw, 0);
					c.drawBitmap(fileBitmap, m, p); // bottom-left
				}
					break;
				default:
					backgroundBitmap = fileBitmap;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		if (backgroundBitmap != null) {
			// The average color becomes the reported background color, so callers that pick
			// contrasting colors see a value close to the wallpaper's overall tone.
			backgroundColor = AndroidColorUtil
					.averageColor(backgroundBitmap);

			final int fw = backgroundBitmap.getWidth();
			final int fh = backgroundBitmap.getHeight();
			final ViewportMetrics info = viewport;
			switch (mode) {

			case fullscreen: {
				final Matrix m = new Matrix();
				// Each axis is scaled independently to the full page size, which can distort the
				// image. The translate then shows only the slice under this view.
				m.preScale(1f * info.fullSize.Width / fw, 1f * info.fullSize.Height / fh);
				m.postTranslate(-info.offsetX, -info.offsetY);
				canvas.drawBitmap(backgroundBitmap, m, fillPaint);
			}
				return;
			case tile:
			case tileMirror: {
				// The modulo finds where the first tile starts. For example, with a tile width of
				// 100, offsetX 250 and a view width of 300: shiftX is 50 and endX is 350, so tiles
				// are drawn at x = -50, 50, 150 and 250, covering 0 to 350.
				final int shiftX = info.offsetX % fw;
				final int shiftY = info.offsetY % fh;
				final int endX = shiftX + info.viewSize.Width;
				final int endY = shiftY + info.viewSize.Height;
				for (int dx = 0; dx < endX; dx += fw) {
					for (int dy = 0; dy < endY; dy += fh) {
						canvas.drawBitmap(backgroundBitmap, dx - shiftX, dy - shiftY, fillPaint);
					}
				}
			}
				return;
			case stretch: {
				final Matrix m = new Matrix();
				// Picks the larger of the two scale factors, so the image covers the whole page,
				// and crops the overflow equally on both sides.
				float scaleX = 1f * info.fullSize.Width / fw;
				float scaleY = 1f * info.fullSize.Height / fh;
				float offsetX = info.offsetX;
				float offsetY = info.offsetY;
				if (scaleX < scaleY) {
					// For example, with a 1000x2000 page and a 500x500 image: scaleX is 2 and
					// scaleY is 4. The image is scaled by 4 to 2000x2000, and offsetX grows by
					// (2000 - 1000) / 2 = 500 to centre it horizontally.
					offsetX += (scaleY * fw - info.fullSize.Width) / 2;
					scaleX = scaleY;
				} else {
					offsetY += (scaleX * fh - info.fullSize.Height) / 2;
				}
				// scaleX is used for both axes, which keeps the aspect ratio; it already holds the
				// larger factor in either branch.
				m.preScale(scaleX, scaleX);
				m.postTranslate(-offsetX, -offsetY);
				canvas.drawBitmap(backgroundBitmap, m, fillPaint);
			}
				return;
			case tileVertically: {
				final Matrix m = new Matrix();
				final int shiftX = info.offsetX;
				// The width is stretched to the page and the height is left unscaled. For example,
				// with fh 300, offsetY 450 and a view height of 800: shiftY is 150 and endY is
				// 950, giving four draws at y = -150, 150, 450 and 750.
				final int shiftY = info.offsetY % fh;
				m.preScale(1f * info.fullSize.Width / fw, 1);
				m.postTranslate(-shiftX, -shiftY);
				final int endY = shiftY + info.viewSize.Height;
				// The loop counts down from endY only to decide how many tiles to draw. The matrix
				// is moved one tile down after each draw.
				for (int dy = endY; dy > 0; dy -= fh) {
					canvas.drawBitmap(backgroundBitmap, m, fillPaint);
					m.postTranslate(0, fh);
				}
			}
				return;
			case tileHorizontally: {
				final Matrix m = new Matrix();
				// Mirrors tileVertically on the other axis: the height is stretched to the page
				// and tiles step right by fw until the view width plus shift is covered.
				final int shiftX = info.offsetX % fw;
				final int shiftY = info.offsetY;
				m.preScale(1, 1f * info.fullSize.Height / fh);
				m.postTranslate(-shiftX, -shiftY);
				final int endX = shiftX + info.viewSize.Width;
				for (int dx = endX; dx > 0; dx -= fw) {
					canvas.drawBitmap(backgroundBitmap, m, fillPaint);
					m.postTranslate(fw, 0);
				}
			}
				return;
			}
		} else {
			// Reached when no wallpaper could be decoded; mid-gray (128,128,128) becomes the
			// background and the reported background color.
			clear(new ZLColor(128, 128, 128));
		}
	}

	/**
	 * Records the color as the current background, then fills only the visible view area, not the
	 * full virtual page.
	 */
	@Override
	public void clear(ZLColor color) {
		backgroundColor = color;
		fillPaint.setColor(AndroidColorUtil.toColorInt(color));
		canvas.drawRect(0, 0, viewport.viewSize.Width, viewport.viewSize.Height, fillPaint);
	}

	/**
	 * Black until the first clear call; either clear overload replaces it.
	 */
	private ZLColor backgroundColor = new ZLColor(0, 0, 0);

	@Override
	public ZLColor getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Starts the path at the last vertex and draws lines through every vertex back to it, so the
	 * shape is closed without calling close(). The arrays need at least one point, or indexing at
	 * length - 1 fails.
	 */
	@Override
	public void fillPolygon(int[] xs, int[] ys) {
		Path path = new Path();
		int last = xs.length - 1;
		path.moveTo(xs[last], ys[last]);
		for (int i = 0; i <= last; ++i) {
			path.lineTo(xs[i], ys[i]);
		}
		canvas.drawPath(path, fillPaint);
	}

	/**
	 * Uses the same start-at-last-vertex path as fillPolygon, so the stroke also covers the
	 * closing edge from the last point to the first.
	 */
	@Override
	public void drawPolygonalLine(int[] xs, int[] ys) {
		Path path = new Path();
		int last = xs.length - 1;
		path.moveTo(xs[last], ys[last]);
		for (int i = 0; i <= last; ++i)
			path.lineTo(xs[i], ys[i]);
		canvas.drawPath(path, linePaint);
	}

	/**
	 * Draws a closed outline whose open ends meet in the middle of the first-to-last edge instead
	 * of at a vertex, so CornerPathEffect can round every corner.
	 */
	@Override
	public void drawOutline(int[] xs, int[] ys) {
		int last = xs.length - 1;
		int x0 = (xs[0] + xs[last]) / 2;
		int y0 = (ys[0] + ys[last]) / 2;
		int x1;
		int y1;
		// Offsets both ends 2 pixels along the closing edge's axis. For example, with xs[0] = 10
		// and xs[last] = 0, the midpoint is 5: the path starts at x1 = 3 and ends at x0 = 7,
		// overlapping the first segment by 4 pixels.
		if (xs[0] != xs[last]) {
			if (xs[0] > xs[last]) {
				x1 = x0 - 2;
				x0 += 2;
				y1 = y0;
			} else {
				x1 = x0 + 2;
				x0 -= 2;
				y1 = y0;
			}
		} else {
			if (ys[0] > ys[last]) {
				x1 = x0;
				y1 = y0 - 2;
				y0 += 2;
			} else {
				x1 = x0;
				y1 = y0 + 2;
				y0 -= 2;
			}
		}
		Path path = new Path();
		path.moveTo(x1, y1);
		for (int i = 0; i <= last; ++i)
			path.lineTo(xs[i], ys[i]);
		path.lineTo(x0, y0);
		canvas.drawPath(path, outlinePaint);
	}

	/**
	 * Tries each font entry in order and keeps the first one for which ViewRefresher produces a
	 * typeface. If none does, the paint gets a null typeface. The size is set directly in pixels.
	 */
	@Override
	protected void setFontInternal(List<FontEntry> entries, int size,
			boolean bold, boolean italic, boolean underline,
			boolean strikeThrough) {
		Typeface typeface = null;
		for (FontEntry e : entries) {
			typeface = ViewRefresher.createTypeface(getSystemInfo(), e, bold,
					italic);
			if (typeface != null) {
				break;
			}
		}

		textPaint.setTypeface(typeface);
		textPaint.setTextSize(size);
		textPaint.setUnderlineText(underline);
		textPaint.setStrikeThruText(strikeThrough);
	}

	@Override
	public void setTextColor(ZLColor color) {
		// A null color is ignored, so the previous text color stays in effect.
		if (color != null) {
			textPaint.setColor(AndroidColorUtil.toColorInt(color));
		}
	}

	@Override
	public void setLineColor(ZLColor color) {
		if (color != null) {
			linePaint.setColor(AndroidColorUtil.toColorInt(color));
			// Outlines share the line color, so a drawOutline call after setLineColor uses the
			// same hue.
			outlinePaint.setColor(AndroidColorUtil.toColorInt(color));
		}
	}

	@Override
	public void setLineWidth(int width) {
		linePaint.setStrokeWidth(width);
	}

	@Override
	public void setFillColor(ZLColor color, int alpha) {
		if (color != null) {
			// The alpha is merged into the color value, so translucent fills need no separate
			// alpha call on fillPaint.
			fillPaint.setColor(AndroidColorUtil.toColorInt(color, alpha));
		}
	}

	@Override
	public int getWidth() {
		// Reports the view width minus the right inset, which narrows the area text layout can
		// use.
		return viewport.viewSize.Width - rightInset;
	}

	@Override
	public int getHeight() {
		return viewport.viewSize.Height;
	}

	/**
	 * Soft hyphens (U+00AD) are removed before measuring, so the width matches what drawString
	 * actually renders. The result is rounded to the nearest pixel, for example 12.4 to 12 and
	 * 12.6 to 13.
	 */
	@Override
	public int getStringWidth(char[] string, int offset, int length) {
		boolean containsSoftHyphen = false;
		for (int i = offset; i < offset + length; ++i) {
			if (string[i] == (char) 0xad) {
				containsSoftHyphen = true;
				break;
			}
		}
		// Fast path: with no soft hyphen, the text is measured as a String with no copying into a
		// filtered buffer.
		if (!containsSoftHyphen) {
			return (int) (textPaint.measureText(new String(string, offset,
					length)) + 0.5f);
		}
		// The buffer is sized for the worst case; len counts only the characters that were kept,
		// and only that prefix is measured.
		char[] corrected = new char[length];
		int len = 0;
		for (int i = offset; i < offset + length; ++i) {
			final char chr = string[i];
			if (chr != (char) 0xad) {
				corrected[len++] = chr;
			}
		}
		return (int) (textPaint.measureText(corrected, 0, len) + 0.5f);
	}

	@Override
	protected int getSpaceWidthInternal() {
		// The space width is cached by the base class through this hook, rounded to the nearest
		// pixel.
		return (int) (textPaint.measureText(" ", 0, 1) + 0.5f);
	}

	@Override
	protected int getCharHeightInternal(char chr) {
		// Returns the tight glyph bounding-box height of the single character, not the line
		// height.
		Rect bounds = new Rect();
		char[] chrs = {chr};
		textPaint.getTextBounds(chrs, 0, 1, bounds);
		return bounds.bottom - bounds.top;
	}

	@Override
	protected int getStringHeightInternal() {
		// Uses the font size itself, rounded, as the line's string height.
		return (int) (textPaint.getTextSize() + 0.5f);
	}

	@Override
	protected int getDescentInternal() {
		return (int) (textPaint.descent() + 0.5f);
	}

	/**
	 * Applies the same soft-hyphen removal as getStringWidth so measuring and drawing agree. y is
	 * the text baseline.
	 */
	@Override
	public void drawString(int x, int y, char[] string, int offset, int length) {
		boolean containsSoftHyphen = false;
		for (int i = offset; i < offset + length; ++i) {
			if (string[i] == (char) 0xad) {
				containsSoftHyphen = true;
				break;
			}
		}
		if (!containsSoftHyphen) {
			canvas.drawText(string, offset, length, x, y, textPaint);
		} else {
			char[] corrected = new char[length];
			int len = 0;
			for (int i = offset; i < offset + length; ++i) {
				final char chr = string[i];
				if (chr != (char) 0xad) {
					corrected[len++] = chr;
				}
			}
			canvas.drawText(corrected, 0, len, x, y, textPaint);
		}
	}

	/**
	 * Returns null when the image data cannot produce a live bitmap for this maximum size and
	 * scaling. Callers then get no size rather than a zero size.
	 */
	@Override
	public Size imageSize(ZLImageData image, Size maxSize, ScalingType scaling) {
		Bitmap bitmap = ((AndroidImageData) image).getBitmap(maxSize, scaling);
		if ((bitmap == null) || bitmap.isRecycled()) {
			return null;
		}
		return new Size(bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * x is the left edge and y is the bottom edge; the bitmap is drawn at y - height. Nothing is
	 * drawn when the bitmap is null or recycled.
	 */
	@Override
	public void drawImage(int x, int y, ZLImageData image, Size maxSize,
			ScalingType scaling, ColorAdjustingMode adjustingMode) {
		Bitmap bitmap = ((AndroidImageData) image).getBitmap(maxSize, scaling);
		if ((bitmap == null) || bitmap.isRecycled()) {
			return;
		}
		switch (adjustingMode) {
		case DARKEN_TO_BACKGROUND:
			// DARKEN keeps the darker of image and background per channel, and LIGHTEN the
			// lighter, so images blend into dark or light wallpaper.
			fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
			break;
		case LIGHTEN_TO_BACKGROUND:
			fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
			break;
		default:
			break;
		}
		canvas.drawBitmap(bitmap, x, y - bitmap.getHeight(), fillPaint);
		// Cleared after every image so later fills and background draws are not blended with the
		// canvas.
		fillPaint.setXfermode(null);
	}

	@Override
	public void drawLine(int x0, int y0, int x1, int y1) {
		final Canvas canvas = this.canvas;
		final Paint paint = linePaint;

		// Anti-aliasing is switched off so the line lands on whole pixels. Both endpoints are
		// painted as points so they are covered, then anti-aliasing is turned on again whatever
		// its earlier state was.
		paint.setAntiAlias(false);
		canvas.drawLine(x0, y0, x1, y1, paint);
		canvas.drawPoint(x0, y0, paint);
		canvas.drawPoint(x1, y1, paint);
		paint.setAntiAlias(true);
	}

	@Override
	public void fillRectangle(int x0, int y0, int x1, int y1) {
		// The corners are normalised so the order of the arguments does not matter.
		if (x1 < x0) {
			final int swap = x1;
			x1 = x0;
			x0 = swap;
		}
		if (y1 < y0) {
			final int swap = y1;
			y1 = y0;
			y0 = swap;
		}
		// Both corners are inclusive: for example, (2,2) to (4,4) fills a 3x3 block, because the
		// right and bottom edges are extended by one pixel.
		canvas.drawRect(x0, y0, x1 + 1, y1 + 1, fillPaint);
	}

	@Override
	public void fillCircle(int x, int y, int radius) {
		canvas.drawCircle(x, y, radius, fillPaint);
	}

	/**
	 * Returns an empty string when there is no current table-of-contents element.
	 */
	private String getCurrentChapterTitle() {
		TOCTree tocTree = app.getCurrentTOCElement();
		return tocTree == null ? "" : tocTree.getText();
	}

	/**
	 * Draws a comment-count badge at the right edge for one paragraph and registers a tap region
	 * for it. Nothing is drawn or registered when the app has no count for bookId + chapterId +
	 * paragraphId.
	 */
	@Override
	public void drawReadingCommentNum(int hhorizontal, int hvertical,
			String bookId, String chapterId, String paragraphId,
			String paragraphText, String chapterRep) {
		String tuCaoNum = app.getTuCaoNum(bookId + chapterId + paragraphId);
		if (tuCaoNum == null || tuCaoNum.isEmpty()) {
			return;
		}
		// Moves the badge 5 pixels down; the badge's bottom sits on this adjusted value.
		hvertical += 5;
		String bgThemeResource = app.ViewOptions.getColorProfile().WallpaperOption
				.getValue();
		int drawableRes = 0;
		int txtColorInt = 0;
		// The badge image and text color follow the current wallpaper. The white and vine
		// wallpapers have their own pair, and every other wallpaper uses the dark variant.
		if ("wallpapers/bg_white.png".equals(bgThemeResource)) {
			drawableRes = R.drawable.reading_comment_img_white;
			txtColorInt = Color.parseColor("#666666");
		} else
		if ("wallpapers/bg_vine_white.png".equals(bgThemeResource)) {
			drawableRes = R.drawable.reading_comment_img_vine;
			txtColorInt = Color.parseColor("#6b6248");
		} else {
			drawableRes = R.drawable.reading_comment_img_black;
			txtColorInt = Color.parseColor("#8a8a8a");
		}
		Bitmap bug = BitmapFactory.decodeResource(MyApp.instance.getApplicationContext().getResources(), drawableRes);
		int padding = (int) (2 * ZLibrary.Instance().getDPI());
		// Right-aligns the icon with a 2 dp gap from the screen edge. It uses the full screen
		// width, not this context's width.
		int left = AndroidScreenInfo.Instance().getScreenWidth()
				- bug.getWidth() - padding;
		canvas.drawBitmap(bug, left, hvertical - bug.getHeight(), fillPaint);

		// The rectangle's top is hvertical and its bottom is hvertical minus the icon height, so
		// bottom - top is negative. The baseline formula below relies on this to land above
		// hvertical.
		Rect bugRect = new Rect(left, hvertical,
				AndroidScreenInfo.Instance().getScreenWidth() - padding,
				hvertical - bug.getHeight());
		// 画数字
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStrokeWidth(3);
		p.setTextSize(9 * ZLibrary.Instance().getDPI());

		p.setColor(txtColorInt);
		Paint.FontMetricsInt fontMetrics = p.getFontMetricsInt();
		// Worked example: top = 105, icon height 30, font top -10, bottom 3. (-30 - 3 - 10) / 2 =
		// -21, so the baseline is 105 - 21 + 10 = 94. The glyphs span roughly 84 to 97, centred on
		// the icon's 75 to 105 span.
		int baseline = bugRect.top
				+ (bugRect.bottom - bugRect.top - fontMetrics.bottom + fontMetrics.top)
				/ 2 - fontMetrics.top;
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(tuCaoNum, bugRect.centerX(), baseline, p);
		
		fillPaint.setXfermode(null);
		String pageKey = bookId + chapterId + chapterRep;
		// The tap region runs from hhorizontal + 30 pixels in from the right edge to the edge, and
		// from 30 pixels above the icon down to hvertical. This makes it more forgiving than the
		// drawn icon.
		Region clickRegionOld = new Region(
				AndroidScreenInfo.Instance().getScreenWidth()
						- hhorizontal - 30, hvertical - bug.getHeight() - 30,
				AndroidScreenInfo.Instance().getScreenWidth(), hvertical);
		Click_Entity_TuCao en = new Click_Entity_TuCao(bookId, chapterId,
				paragraphId, paragraphText, clickRegionOld);
		// The key bookId + chapterId + chapterRep ties the region to this page, so taps are
		// matched against the regions of the page being shown.
		KooReaderApp.Instance().addClickEntity(pageKey, en);

	}

	/**
	 * Draws the single-chapter purchase page and registers taps for the auto-pay checkbox,
	 * buy-this-chapter and buy-all. Nothing happens when the catalog lookup fails or throws; the
	 * exception is swallowed.
	 */
	@Override
	public void drawVipChapter(String bookId, String chapterId, String chapterRep) {
		final View itemView;
		Table_BookCatalog catalog = null;
		try {
			catalog = BookDbHelper.findCatalog(bookId, chapterId);
		} catch (Exception e) {
		}
		if (catalog != null) {
			final LayoutInflater inflate = (LayoutInflater) (MyApp.instance
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			itemView = inflate.inflate(R.layout.reading_fragment_vip, null);

			TextView headertitle = (TextView) itemView
					.findViewById(R.id.reading_header_title);
			headertitle.setText(catalog.Title);
			TextView coinView = (TextView) itemView.findViewById(R.id.vip_coin);
			// The unit price is shown as plain text by concatenating it with an empty string.
			coinView.setText("" + catalog.UnitPrice);

			TextView payAll = (TextView) itemView.findViewById(R.id.vip_payall);
			TextView payOne = (TextView) itemView.findViewById(R.id.vip_payone);
			CheckBox payCB = (CheckBox) itemView
					.findViewById(R.id.vip_checkbox);
			payCB.setChecked(!isPaid);
			TextView text_1 = (TextView) itemView.findViewById(R.id.vip_text_1);
			TextView text_2 = (TextView) itemView.findViewById(R.id.vip_text_2);
			TextView text_3 = (TextView) itemView.findViewById(R.id.vip_text_3);
			String bgThemeResource = app.ViewOptions.getColorProfile().WallpaperOption
					.getValue();
			// 切换模式时修改样式
			if ("wallpapers/bg_night.png".equals(bgThemeResource)) {
				// 夜间模式的颜色
				int mHeaderText = Color.parseColor("#8a8a8a");
				text_1.setTextColor(mHeaderText);
				text_2.setTextColor(mHeaderText);
				text_3.setTextColor(mHeaderText);
				payCB.setTextColor(mHeaderText);
				headertitle.setTextColor(mHeaderText);
			} else {
				int mHeaderText = Color.parseColor("#333333");
				text_1.setTextColor(mHeaderText);
				text_2.setTextColor(mHeaderText);
				payCB.setTextColor(mHeaderText);
				headertitle.setTextColor(mHeaderText);
				text_3.setTextColor(Color.parseColor("#999999"));
			}

			// The view is measured with size 0 and mode UNSPECIFIED, because the measured sizes
			// read here are still 0. It sizes to its content, and the minimums set just before
			// make it at least the screen size.
			itemView.setMinimumHeight(ZLibrary.Instance().getScreenHeight());
			itemView.setMinimumWidth(ZLibrary.Instance().getScreenWidth());
			itemView.measure(
					MeasureSpec.getSize(itemView.getMeasuredWidth()),
					MeasureSpec.getSize(itemView.getMeasuredHeight()));
			itemView.layout(0, ZLibrary.Instance().getScreenHeight(),
					ZLibrary.Instance().getScreenWidth(), 0);
			// Children only have positions after the measure and layout above, so the tap regions
			// below are built after drawing, from those positions.
			itemView.draw(canvas);
			Region clickRegionOld;// 区分点击区域

			// This region uses getLeft/getTop, which are relative to the checkbox's direct parent.
			// viewRegion, used by other pages, adds up offsets to the root instead.
			clickRegionOld = new Region(payCB.getLeft(), payCB.getTop(),
					payCB.getRight(), payCB.getBottom());
			String pageKey = bookId + chapterId + chapterRep;
			Click_Entity_PayCheck payCheck = new Click_Entity_PayCheck(
					clickRegionOld);
			KooReaderApp.Instance().addClickEntity(pageKey, payCheck);

			clickRegionOld = new Region(payOne.getLeft(), payOne.getTop(),
					payOne.getRight(), payOne.getBottom());
			Click_Entity_PayOne entity = new Click_Entity_PayOne(bookId,
					chapterId, !isPaid, clickRegionOld);
			KooReaderApp.Instance().addClickEntity(pageKey, entity);

			clickRegionOld = new Region(payAll.getLeft(), payAll.getTop(),
					payAll.getRight(), payAll.getBottom());
			Click_Entity_VIP en = new Click_Entity_VIP(bookId, chapterId,
					clickRegionOld);
			KooReaderApp.Instance().addClickEntity(pageKey, en);
		}
	}

	/**
	 * Purchase layout for chapters sold only as part of the whole book. It registers just the
	 * pay-one tap, and only when needPayOne is true. It returns silently when the catalog is
	 * missing.
	 */
	@Override
	public void drawVipAllChapter(String bookId, String chapterId,
								  String chapterRep, boolean needPayOne) {
		final View itemView;
		Table_BookCatalog catalog = null;
		try {
			catalog = BookDbHelper.findCatalog(bookId, chapterId);
		} catch (Exception e) {
		}
		if (catalog != null) {
			final LayoutInflater inflate = (LayoutInflater) (MyApp.instance
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			itemView = inflate.inflate(R.layout.reading_fragment_vipall, null);

			TextView headerTitle = (TextView) itemView
					.findViewById(R.id.reading_header_title_allvip);
			headerTitle.setText(catalog.Title);
			TextView coinView = (TextView) itemView
					.findViewById(R.id.vip_coin_allvip);
			coinView.setText("" + catalog.UnitPrice);

			TextView payOne = (TextView) itemView
					.findViewById(R.id.vipall_payone);
			TextView text_1 = (TextView) itemView
					.findViewById(R.id.vip_text_1_allvip);
			TextView text_2 = (TextView) itemView
					.findViewById(R.id.vip_text_2_allvip);
			// 切换模式时修改样式
			String wallPaperPathNow = app.ViewOptions.getColorProfile().WallpaperOption
					.getValue();
			if ("wallpapers/bg_night.png".equals(wallPaperPathNow)) {
				// 夜间模式的颜色
				int mHeaderText = Color.parseColor("#8a8a8a");
				text_1.setTextColor(mHeaderText);
				text_2.setTextColor(mHeaderText);
				headerTitle.setTextColor(mHeaderText);
			} else {
				int mHeaderText = Color.parseColor("#333333");
				text_1.setTextColor(mHeaderText);
				text_2.setTextColor(mHeaderText);
				headerTitle.setTextColor(mHeaderText);
			}

			itemView.setMinimumHeight(ZLibrary.Instance().getScreenHeight());
			itemView.setMinimumWidth(ZLibrary.Instance().getScreenWidth());
			itemView.measure(
					MeasureSpec.getSize(itemView.getMeasuredWidth()),
					MeasureSpec.getSize(itemView.getMeasuredHeight()));
			itemView.layout(0, ZLibrary.Instance().getScreenHeight(),
					ZLibrary.Instance().getScreenWidth(), 0);
			itemView.draw(canvas);
			Region clickRegionOld;// 区分点击区域
			if (needPayOne) {
				clickRegionOld = new Region(payOne.getLeft(), payOne.getTop(),
						payOne.getRight(), payOne.getBottom());
				String pageKey = bookId + chapterId + chapterRep;
				Click_Entity_PayOne entity = new Click_Entity_PayOne(bookId,
						chapterId, !isPaid, clickRegionOld);
				KooReaderApp.Instance().addClickEntity(pageKey, entity);
			}
		}
	}

	/**
	 * Draws the view, like and comment counts under the chapter header, positioned from hvertical.
	 * It returns immediately without current book info. Image downloads for the chapter start even
	 * when the catalog lookup fails.
	 */
	@Override
	public void drawHeaderTitleBottom(String bookId, String chapterId,
			String chapterRep, int hvertical) {
		if (null == KooReader.currentBookInfo) {
			return;
		}

		final View itemView;
		Table_BookCatalog catalog = null;

		try {
			catalog = BookDbHelper.findCatalog(bookId, chapterId);
		} catch (Exception e) {
		}

		// Runs before the catalog check, so a chapter without a catalog row still gets its images
		// requested.
		ImageDownloader.getInstance().downloadImages(bookId, chapterId);

		if (catalog != null) {

			String bgThemeResource = app.ViewOptions.getColorProfile().WallpaperOption
					.getValue();
			int txtColorInt = 0;
			int imgViewNumRes = 0;
			int imgLikeNumRes = 0;
			int imgCommentNumRes = 0;
			// Picks the text color and one of three icon sets to match the white, vine or any
			// other wallpaper.
			if ("wallpapers/bg_white.png".equals(bgThemeResource)) {
				txtColorInt = Color.parseColor("#666666");
				imgViewNumRes = R.drawable.read_num_view_white;
				imgLikeNumRes = R.drawable.read_num_like_white;
				imgCommentNumRes = R.drawable.read_num_comment_white;
			} else
			if ("wallpapers/bg_vine_white.png".equals(bgThemeResource)) {
				txtColorInt = Color.parseColor("#6b6248");
				imgViewNumRes = R.drawable.read_num_view_vine;
				imgLikeNumRes = R.drawable.read_num_like_vine;
				imgCommentNumRes = R.drawable.read_num_comment_vine;
			} else {
				txtColorInt = Color.parseColor("#8a8a8a");
				imgViewNumRes = R.drawable.read_num_view_black;
				imgLikeNumRes = R.drawable.read_num_like_black;
				imgCommentNumRes = R.drawable.read_num_comment_black;
			}

			final LayoutInflater inflate = (LayoutInflater) (MyApp.instance
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			itemView = inflate.inflate(
					R.layout.reading_fragment_header_title_bottom, null);

			LinearLayout ll = (LinearLayout) itemView
					.findViewById(R.id.title_bottom_ll);
			// Top padding places the counts 45 dp above hvertical. For example, at dpi 3 with
			// hvertical 400, the padding is 400 - 135 = 265 pixels.
			ll.setPadding(0, hvertical
					- ((int) (45 * ZLibrary.Instance().getDPI())), 0, 0);

			TextView headerViewNum = (TextView) itemView
					.findViewById(R.id.reading_header_view_num);
			TextView headerLikeNum = (TextView) itemView
					.findViewById(R.id.reading_header_like_num);
			TextView headerCommentNum = (TextView) itemView
					.findViewById(R.id.reading_header_comment_num);

			// Counts come from the current book, not the chapter, and are shortened by
			// formatCompactCount.
			headerViewNum.setText(UiUtils
					.formatCompactCount(KooReader.currentBookInfo.ViewNum));
			headerLikeNum.setText(UiUtils
					.formatCompactCount(KooReader.currentBookInfo.FavoriteNum));
			headerCommentNum.setText(UiUtils
					.formatCompactCount(KooReader.currentBookInfo.CommentNum));

			headerViewNum.setTextColor(txtColorInt);
			headerLikeNum.setTextColor(txtColorInt);
			headerCommentNum.setTextColor(txtColorInt);
			headerViewNum.setCompoundDrawablesWithIntrinsicBounds(
					imgViewNumRes, 0, 0, 0);
			headerLikeNum.setCompoundDrawablesWithIntrinsicBounds(
					imgLikeNumRes, 0, 0, 0);
			headerCommentNum.setCompoundDrawablesWithIntrinsicBounds(
					imgCommentNumRes, 0, 0, 0);

			itemView.setMinimumHeight(ZLibrary.Instance().getScreenHeight());
			itemView.setMinimumWidth(ZLibrary.Instance().getScreenWidth());
			itemView.measure(
					MeasureSpec.getSize(itemView.getMeasuredWidth()),
					MeasureSpec.getSize(itemView.getMeasuredHeight()));
			itemView.layout(0, ZLibrary.Instance().getScreenHeight(),
					ZLibrary.Instance().getScreenWidth(), 0);
			itemView.draw(canvas);
		}

	}

	/**
	 * Draws the chapter cover image at the top of a chapter and registers a tap on it. It also
	 * starts an asynchronous request for recommended books, whose result is cached per chapter for
	 * the middle and last pages.
	 */
	@Override
	public void drawHeaderCover(String bookId, String chapterId,
			String chapterRep) {
		Table_BookCatalog catalog = null;
		Table_BookCatalog nextCatalog = null;
		try {
			catalog = BookDbHelper.findCatalog(bookId, chapterId);
			// If findNextCatalog throws, catalog is reset to null, so the method returns even when
			// the current chapter was found.
			nextCatalog = BookDbHelper.findNextCatalog(catalog);
		} catch (Exception e) {
			catalog = null;
		}

		if (catalog == null || KooReader.currentBookInfo == null) {
			return;
		}

		// 请求数据并存储
		GalaxyApi.loadRecommendedBooks(bookId, chapterId,
				KooReader.currentBookInfo.BookClassId, nextCatalog == null ?
				"": "", new ApiSubscriber() {
					@Override
					public void showError(String errorMessage) {
					}

					@Override
					public void onNext(Object bookRecommendJson) {
						saveRecommendation((BookRecommendJson) bookRecommendJson);

					}

					public void saveRecommendation(
							BookRecommendJson recommendJson) {
						if (recommendJson != null) {
							ZLApplication.Instance().addRecommentList(
									chapterId, recommendJson);
						}
					}

				});

		final View itemView;
		final LayoutInflater inflate = (LayoutInflater) (MyApp.instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		itemView = inflate
				.inflate(R.layout.reading_fragment_header_cover, null);
		ImageView headerImageView = (ImageView) itemView
				.findViewById(R.id.reading_header_cover);

		// A chapter without a cover URL hides the image and draws nothing at all; the whole layout
		// is drawn only in the branch below.
		if (TextUtils.isEmpty(catalog.ChapterCover)) {

			headerImageView.setVisibility(View.GONE);

		} else {

			headerImageView.setVisibility(View.VISIBLE);

			float maxHeight = 170 * ZLibrary.Instance().getDPI();
			float height = 0;
			try {
				// The height is the server's CoverHeight capped at 170 dp. For example, at dpi 2 a
				// value of 500 becomes 340. An unparsable value leaves 0, so the image gets no
				// height.
				height = Math.min(maxHeight, Float.parseFloat(catalog.CoverHeight));
			} catch (Exception e) {
			}

			LayoutParams layoutParams = headerImageView.getLayoutParams();
			layoutParams.width = ZLibrary.Instance().getScreenWidth();
			layoutParams.height = (int) height;
			headerImageView.setMaxWidth(ZLibrary.Instance().getScreenWidth());
			headerImageView.setMaxHeight((int) height);
			// 下是imageloader代码，包含内存加载
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).build();
			// Loading is asynchronous and cached in memory and on disk. The canvas is drawn before
			// the bitmap arrives, so the first draw shows an empty cover area.
			ImageLoader.getInstance().displayImage(catalog.ChapterCover,
					headerImageView, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							// When the bitmap arrives, the refresh option is set so the page is
							// redrawn; the redraw finds the image in ImageLoader's cache.
							new ReadingOptions().IsNeedToRefreshUI.setValue(true);
						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});

			itemView.setMinimumHeight(ZLibrary.Instance().getScreenHeight());
			itemView.setMinimumWidth(ZLibrary.Instance().getScreenWidth());
			itemView.measure(
					MeasureSpec.getSize(itemView.getMeasuredWidth()),
					MeasureSpec.getSize(itemView.getMeasuredHeight()));
			itemView.layout(0, ZLibrary.Instance().getScreenHeight(),
					ZLibrary.Instance().getScreenWidth(), 0);
			itemView.draw(canvas);

			Region clickRegionOld = null;// 区分点击区域
			// The tap region uses root-relative coordinates from viewRegion. The key uses the
			// current book's id rather than the bookId argument.
			clickRegionOld = viewRegion(headerImageView);
			String pageKey = KooReader.currentBookInfo.BookId + chapterId
					+ chapterRep;
			Click_Entity_HeaderImage header = new Click_Entity_HeaderImage(
					catalog.ChapterCover, clickRegionOld);
			KooReaderApp.Instance().addClickEntity(pageKey, header);
		}
	}

	@Override
	public void drawLastPage(String bookId, String chapterId, String chapterRep) {
		// The last page is the portrait middle page with the author header and share buttons
		// switched on.
		drawVerticalMiddlePage(bookId, chapterId, chapterRep, true);
	}

	/**
	 * Draws the out-of-law notice page, with text color chosen by wallpaper. It registers no tap
	 * regions.
	 */
	@Override
	public void drawErrorOutLawPage(String bookId, String chapterId,
			String chapterRep) {
		final View itemView;
		final LayoutInflater inflate = (LayoutInflater) (MyApp.instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		itemView = inflate.inflate(
				R.layout.reading_fragment_error_out_law_page, null);
		TextView errorTxt = (TextView) itemView
				.findViewById(R.id.error_out_law_txt);

		String bgThemeResource = app.ViewOptions.getColorProfile().WallpaperOption
				.getValue();
		if ("wallpapers/bg_white.png".equals(bgThemeResource)) {
			errorTxt.setTextColor(Color.parseColor("#666666"));
		} else if ("wallpapers/bg_vine_white.png".equals(bgThemeResource)) {
			errorTxt.setTextColor(Color.parseColor("#6b6248"));
		} else {
			errorTxt.setTextColor(Color.parseColor("#8a8a8a"));
		}

		itemView.setMinimumHeight(ZLibrary.Instance().getScreenHeight());
		itemView.setMinimumWidth(ZLibrary.Instance().getScreenWidth());
		itemView.measure(MeasureSpec.getSize(itemView.getMeasuredWidth()),
				MeasureSpec.getSize(itemView.getMeasuredHeight()));
		itemView.layout(0, ZLibrary.Instance().getScreenHeight(),
				ZLibrary.Instance().getScreenWidth(), 0);
		itemView.draw(canvas);
	}

	/**
	 * Draws the empty-page layout and registers its refresh text as a tap region, so the reader
	 * can retry loading this chapter.
	 */
	@Override
	public void drawEmptyPage(String bookId, String chapterId, String chapterRep) {
		final View itemView;
		final LayoutInflater inflate = (LayoutInflater) (MyApp.instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		itemView = inflate.inflate(R.layout.reading_fragment_empty_page, null);
		TextView refreshText = (TextView) itemView
				.findViewById(R.id.reading_empty_refresh);

		itemView.setMinimumHeight(ZLibrary.Instance().getScreenHeight());
		itemView.setMinimumWidth(ZLibrary.Instance().getScreenWidth());
		itemView.measure(MeasureSpec.getSize(itemView.getMeasuredWidth()),
				MeasureSpec.getSize(itemView.getMeasuredHeight()));
		itemView.layout(0, ZLibrary.Instance().getScreenHeight(),
				ZLibrary.Instance().getScreenWidth(), 0);
		itemView.draw(canvas);

		Region clickRegionOld = viewRegion(refreshText);
		String pageKey = bookId + chapterId + chapterRep;
		KooReaderApp.Instance().addClickEntity(
				pageKey,
				new Click_Entity_EmptyPage(bookId, chapterId, clickRegionOld));
	}

	@Override
	public void drawMiddlePage(String bookId, String chapterId, String chapter) {
		// Landscape gets the comment, reward and share layout. Every other orientation gets the
		// portrait author and recommendation page.
		int screenOrientation = MyApp.instance.getResources()
				.getConfiguration().orientation;
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			drawHorizontalMiddlePage(bookId, chapterId, chapter);
		} else {
			drawVerticalMiddlePage(bookId, chapterId, chapter, false);
		}

	}

	/**
	 * 横屏时展示章节评论、悬赏、分享页
	 */
	private void drawHorizontalMiddlePage(String bookId, String chapterId,
			String chapterRep) {
		// Needs both a catalog row and current book info. A failed lookup is swallowed and the
		// page is skipped.
		Table_BookCatalog catalog = null;
		try {
			catalog = BookDbHelper.findCatalog(bookId, chapterId);
		} catch (Exception e) {

		}
		if(catalog == null || KooReader.currentBookInfo == null){
			return;
		}

		final View itemView;
		final LayoutInflater inflate = (LayoutInflater) (MyApp.instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		itemView = inflate.inflate(R.layout.reading_fragment_middle_horizontal,
				null);
		// 背景图
		ImageView gb = (ImageView) itemView.findViewById(R.id.reading_middle_gb);

		LayoutParams layoutParams = gb.getLayoutParams();
		layoutParams.width = ZLibrary.Instance().getScreenWidth();
		layoutParams.height = ZLibrary.Instance().getScreenHeight();
		gb.setMaxWidth(layoutParams.width);
		gb.setMaxHeight(layoutParams.height);
		// The book cover fills the whole screen as the page background.
		BitmapUtils.displayCover(gb, KooReader.currentBookInfo.CoverUrlM);

		// 评论悬赏分享区域
		LinearLayout comment = (LinearLayout) itemView.findViewById(R.id.reaing_middle_horizonal_comment_area);
		LinearLayout reward = (LinearLayout) itemView.findViewById(R.id.reaing_middle_horizonal_reward_area);
		LinearLayout share = (LinearLayout) itemView.findViewById(R.id.reaing_middle_horizonal_share_area);

		//设置文案
		TextView title = (TextView) itemView.findViewById(R.id.middle_page_title);
		TextView commentTxt = (TextView) itemView.findViewById(R.id.reaing_middle_horizonal_comment);
		TextView rewardTxt = (TextView) itemView.findViewById(R.id.reaing_middle_horizonal_reward);

		title.setText(catalog.Title);
		// The comment and reward counts are appended to whatever label text the layout already
		// contains.
		commentTxt.setText(commentTxt.getText()+""+KooReader.currentBookInfo.CommentNum);
		rewardTxt.setText(rewardTxt.getText()+""+KooReader.currentBookInfo.RewardNum);


		itemView.setMinimumHeight(ZLibrary.Instance().getScreenHeight());
		itemView.setMinimumWidth(ZLibrary.Instance().getScreenWidth());
		itemView.measure(MeasureSpec.getSize(itemView.getMeasuredWidth()),
				MeasureSpec.getSize(itemView.getMeasuredHeight()));
		itemView.layout(0, ZLibrary.Instance().getScreenHeight(),
				ZLibrary.Instance().getScreenWidth(), 0);
		itemView.draw(canvas);

		// 以下是点击区域范围
		Region clickRegionOld;// 区分点击区域

		// 评论悬赏分享
		clickRegionOld = viewRegion(comment);
		// Three tap regions share this page key: comment, reward and share-to-all-targets.
		String pageKey = KooReader.currentBookInfo.BookId + chapterId + chapterRep;
		Click_Entity_Comment en = new Click_Entity_Comment(clickRegionOld);
		KooReaderApp.Instance().addClickEntity(pageKey, en);

		clickRegionOld = viewRegion(reward);
		Click_Entity_Reward btn = new Click_Entity_Reward(clickRegionOld);
		KooReaderApp.Instance().addClickEntity(pageKey, btn);

		clickRegionOld = viewRegion(share);
		Click_Entity_Share share1 = new Click_Entity_Share(Click_Entity_Share.ShareType.ALL, clickRegionOld);
		KooReaderApp.Instance().addClickEntity(pageKey, share1);

	}

	/**
	 * 竖屏中间页或最后一页：作者信息与推荐列表
	 */
	private void drawVerticalMiddlePage(String bookId, String chapterId,
			String chapterRep, boolean isLastChapter) {

		// Without current book info nothing is drawn and currentView keeps its previous value.
		if (KooReader.currentBookInfo == null) {
			return;
		}
		final LayoutInflater inflate = (LayoutInflater) (MyApp.instance
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		// The inflated view is stored in currentView so fillRecommendList can fill and redraw the
		// same view.
		currentView = inflate.inflate(
				R.layout.reading_fragment_middle_vertical, null);

		final RelativeLayout lastpageRL = (RelativeLayout) currentView
				.findViewById(R.id.lastpage_top_rl);
		// On the last page the author header row is shown and the default author block below is
		// hidden. Middle pages do the reverse.
		if (isLastChapter) {
			lastpageRL.setVisibility(View.VISIBLE);
			// 填入这本书的作者信息
			CircleImageView avatar = (CircleImageView) currentView
					.findViewById(R.id.lastpage_author_avator_iv);
			String url = KooReader.currentBookInfo.AvatarUrlM;
			BitmapUtils.displayAvatar(avatar, url);

			// 最后一页的头部显示
			TextView lastPageName = (TextView) currentView
					.findViewById(R.id.lastpage_author_name_tv);
			TextView lastageState = (TextView) currentView
					.findViewById(R.id.lastpage_state_tv);
			if (KooReader.currentBookInfo.SeriesStatus == 4) {
				lastageState.setText("");
				lastPageName
						.setText(KooReader.currentBookInfo.NickName
								+ (TextUtils.isEmpty(KooReader.currentBookInfo.LastPublishTimeStr) ? ""
										: ""
												+ KooReader.currentBookInfo.LastPublishTimeStr));
			} else {
				lastageState.setText("");
				lastPageName
						.setText(KooReader.currentBookInfo.NickName
								+ (TextUtils.isEmpty(KooReader.currentBookInfo.LastPublishTimeStr) ? ""
										: ""
												+ KooReader.currentBookInfo.LastPublishTimeStr));
			}
		} else {
			lastpageRL.setVisibility(View.GONE);
		}

		// bookinfo
		RelativeLayout middle_default_rl = (RelativeLayout) currentView
				.findViewById(R.id.middle_default_rl);
		if (!isLastChapter) {
			middle_default_rl.setVisibility(View.VISIBLE);

			CircleImageView defaultHeader = (CircleImageView) currentView
					.findViewById(R.id.middle_default_header);
			String url = KooReader.currentBookInfo.AvatarUrlM;
			BitmapUtils.displayAvatar(defaultHeader, url);

			TextView defaultNickname = (TextView) currentView
					.findViewById(R.id.middle_default_nickname);
			defaultNickname.setText(KooReader.currentBookInfo.NickName);
			TextView defaultInfo = (TextView) currentView
					.findViewById(R.id.middle_default_info);
			defaultInfo.setText(KooReader.currentBookInfo.TotalBookNum + ""
					+ KooReader.currentBookInfo.FansNum + "");

		} else {
			middle_default_rl.setVisibility(View.GONE);
		}

		// This first draw shows the page without recommendations. loadRecommendation may draw the
		// view again with the list filled in.
		currentView.setMinimumHeight(ZLibrary.Instance().getScreenHeight());
		currentView.setMinimumWidth(ZLibrary.Instance().getScreenWidth());
		currentView.measure(
				MeasureSpec.getSize(currentView.getMeasuredWidth()),
				MeasureSpec.getSize(currentView.getMeasuredHeight()));
		currentView.layout(0, ZLibrary.Instance().getScreenHeight(),
				ZLibrary.Instance().getScreenWidth(), 0);
		currentView.draw(canvas);

		// 获取推荐预览列表
		loadRecommendation(KooReader.currentBookInfo, chapterId, chapterRep,
				isLastChapter);

		// region

		Region clickRegionOld = null;// 区分点击区域
		String pageKey = null;
		// Only the last page registers taps for the author avatar and the six share targets
		// (WeChat, Weibo, QQ, SMS, copy, more). Each region is taken from its own share icon.
		if (isLastChapter) {
			// 头像点击
			CircleImageView headerImg = (CircleImageView) currentView
					.findViewById(R.id.lastpage_author_avator_iv);
			clickRegionOld = viewRegion(headerImg);
			pageKey = KooReader.currentBookInfo.BookId + chapterId + chapterRep;
			Click_Entity_Author en = new Click_Entity_Author(
					KooReader.currentBookInfo.UserId, clickRegionOld,
					isLastChapter);
			KooReaderApp.Instance().addClickEntity(pageKey, en);
			// 分享按钮点击

			KooReaderApp.Instance().addClickEntity(pageKey,
					new Click_Entity_Share(Click_Entity_Share.ShareType.WECHAT,
							viewRegion(currentView.findViewById(R.id.lastpage_share_img_weixin))));// wechat

			KooReaderApp.Instance().addClickEntity(pageKey,
					new Click_Entity_Share(Click_Entity_Share.ShareType.WEIBO,
							viewRegion(currentView.findViewById(R.id.lastpage_share_img_weibo))));// weibo

			KooReaderApp.Instance().addClickEntity(pageKey,
					new Click_Entity_Share(Click_Entity_Share.ShareType.QQ,
							viewRegion(currentView.findViewById(R.id.lastpage_share_img_qq))));// qq

			KooReaderApp.Instance().addClickEntity(pageKey,
					new Click_Entity_Share(Click_Entity_Share.ShareType.SMS,
							viewRegion(currentView.findViewById(R.id.lastpage_share_img_msg))));// 短信

			KooReaderApp.Instance().addClickEntity(pageKey,
					new Click_Entity_Share(Click_Entity_Share.ShareType.COPY,
							viewRegion(currentView.findViewById(R.id.lastpage_share_img_copy))));// 复制

			KooReaderApp.Instance().addClickEntity(pageKey,
					new Click_Entity_Share(Click_Entity_Share.ShareType.MORE,
							viewRegion(currentView.findViewById(R.id.lastpage_share_img_other))));// others
		}
	}

	/**
	 * Uses the chapter's cached recommendation if present and fills the list immediately.
	 * Otherwise it requests one, and the result is only shown on a later repaint, after it has
	 * been cached.
	 */
	private void loadRecommendation(Table_BookInfo bookInfo, String chapterId,
			String chapterRep, boolean isLastChapter) {
		// 如果有已经获取的推荐数据，直接显示并跳过请求
		BookRecommendJson bookRecommend = ZLApplication.Instance()
				.getRecommmentJson(chapterId);
		if (bookRecommend != null) {
			// 开始刷屏
			new ReadingOptions().IsNeedToRefreshUI.setValue(true);
			fillRecommendList(bookRecommend, chapterId, chapterRep,
					isLastChapter);
		} else {
			// 没有已获取的推荐数据，需要请求
			GalaxyApi.loadRecommendedBooks(bookInfo.BookId, chapterId,
					bookInfo.BookClassId, isLastChapter ? "" : "",
					new ApiSubscriber() {
						@Override
						public void showError(String errorMessage) {

						}

						@Override
						public void onNext(Object bookRecommendJson) {
							// A failed request calls showError, which does nothing, so the page
							// keeps the default author block.
							saveRecommendation((BookRecommendJson) bookRecommendJson);
						}

						public void saveRecommendation(
								BookRecommendJson recommendJson) {
							if (recommendJson != null) {
								ZLApplication.Instance().addRecommentList(
										chapterId, recommendJson);
								// 开始刷屏
								new ReadingOptions().IsNeedToRefreshUI.setValue(true);
								// After caching, a broadcast asks for a repaint. The next draw of
								// this page takes the cached branch above.
								MyApp.instance.sendBroadcast(new Intent(
										"NEED_TO_REPAIN"));
							}
						}

					});
		}
	}

	/**
	 * 填入推荐列表
	 */
	private void fillRecommendList(BookRecommendJson recommendJson,
			String chapterId, String chapterRep, boolean isLastChapter) {

		// --click region set
		final Map<String, View> bookBtnMapTop = new HashMap<String, View>();
		// These maps collect the row views created by the adapter, keyed by book id, author user
		// id and row position. The tap regions are built from them after layout.
		final Map<String, View> authorBtnMapTop = new HashMap<String, View>();
		final Map<Integer, View> followBtnMapTop = new HashMap<Integer, View>();
		// --view holder

		final TextView recommendTitle = (TextView) currentView
				.findViewById(R.id.reading_middle_title);
		final ListView recommendList = (ListView) currentView
				.findViewById(R.id.reading_middle_lv);

		// 背景图
		ImageView gb = (ImageView) currentView
				.findViewById(R.id.reading_middle_gb);
		BitmapUtils.displayCover(gb, KooReader.currentBookInfo.CoverUrlM);

		// 推荐列表标题
		recommendTitle.setText(recommendJson.Title);

		// 有推荐内容时隐藏默认显示层
		RelativeLayout middle_default_rl = (RelativeLayout) currentView
				.findViewById(R.id.middle_default_rl);
		// 超过三条时只显示两条（最后一页按下面的规则）
		if (recommendJson != null && recommendJson.List != null
				&& recommendJson.List.size() > 3 && !isLastChapter) {
			// Middle pages with more than three items keep the first two. For example, 5 items
			// become 2, while exactly 3 items are all kept.
			recommendJson.List = recommendJson.List.subList(0, 2);
		}
		// 竖屏最后一页显示一条推荐内容
		if (recommendJson != null && recommendJson.List != null
				&& recommendJson.List.size() > 2 && isLastChapter) {
			int screenOrientation = MyApp.instance.getResources()
					.getConfiguration().orientation;
			// On the last page with more than two items, landscape or Type 8 removes all items;
			// otherwise only the first is kept. Two items on the last page are left as they are.
			if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE
					|| recommendJson.Type == 8) {
				recommendJson.List.clear();// 横屏模式或 Type 为 8 时不显示推荐
			} else {
				recommendJson.List = recommendJson.List.subList(0, 1);// 竖屏最后一页展示1条推荐
			}
		}
		if (recommendJson != null && recommendJson.List != null
				&& recommendJson.List.size() > 0) {
			// The default author block is hidden and the title shown only when at least one item
			// remains.
			middle_default_rl.setVisibility(View.GONE);
			recommendTitle.setVisibility(View.VISIBLE);
		}

		// 列表体

		if (recommendJson.Type == 4) {// 推荐书籍
			if (recommendAdapter == null) {
				recommendAdapter = new com.zhy.adapter.abslistview.CommonAdapter<BookRecommendJson.BookBean>(
						MyApp.instance, R.layout.reading_middle_adapter_book,
						recommendJson.List) {

					@Override
					protected void convert(com.zhy.adapter.abslistview.ViewHolder holder,
							BookRecommendJson.BookBean t, int position) {
						// The adapter created in this call fills bookBtnMapTop as the ListView
						// builds rows during the measure and layout further down. This is why the
						// tap regions are computed only after that pass.
						holder.setText(R.id.book_name_tv, t.BookName)
								.setText(R.id.book_des_tv, t.NoteForMobile)
								.setText(
										R.id.book_author_tv,
										new StringBuilder().append(t.NickName)
												.append(" ")
												.append(t.Sex == 0 ? "": "")
												.append(" ")
												.append(t.BookClassName)
												.toString())
								.setText(R.id.book_view_num_tv,
										UiUtils.formatCompactCount(t.TotalPV))
								.setText(R.id.book_collect_num_tv,
										t.FavoriteNum + "")
								.setText(R.id.book_chapter_num_tv,
										t.TotalWordsStr);

						// 封面
						ImageView cover = (ImageView) holder
								.getView(R.id.book_cover_iv);
						String url = t.CoverUrlM;
						BitmapUtils.displayCover(cover, url);
						bookBtnMapTop.put(t.BookId + "", cover);
					}
				};
			}
		} else {// 推荐作者
			if (recommendAdapter == null) {
				recommendAdapter = new com.zhy.adapter.abslistview.CommonAdapter<BookRecommendJson.BookBean>(
						MyApp.instance, R.layout.reading_middle_adapter_author,
						recommendJson.List) {
					@Override
					protected void convert(com.zhy.adapter.abslistview.ViewHolder holder,
							BookRecommendJson.BookBean t, int position) {
						holder.setText(R.id.author_info_tv,
								t.BookNum + "" + t.FansNum + "")
								.setText(R.id.author_name_tv, t.NickName)
								.setText(R.id.book_des_tv, t.Sign)
								.setImageResource(
										R.id.author_action_imv,
										(t.FollowFlag == 1 | t.FollowFlag == 3) ? R.drawable.reading_middle_atcion_added
												: R.drawable.reading_middle_atcion_noadd);

						CircleImageView authorHeader = (CircleImageView) holder
								.getView(R.id.author_header_civ);
						BitmapUtils.displayAvatar(authorHeader, t.AvatarUrlM);
						authorBtnMapTop.put(t.UserId + "", authorHeader);

						ImageView followBtn = (ImageView) holder
								.getView(R.id.author_action_imv);
						// Follow buttons are keyed by row position, which Click_Entity_Follow
						// receives together with the chapter id.
						followBtnMapTop.put(position, followBtn);
					}
				};
			}
		}
		recommendList.setAdapter(recommendAdapter);

		// 广告位展示
		if (recommendJson.Ad != null && !recommendJson.Ad.isEmpty()) {
			ImageView adView = (ImageView) currentView
					.findViewById(R.id.reading_middle_ad);
			LayoutParams lp = adView.getLayoutParams();
			lp.width = ZLibrary.Instance().getScreenWidth()
					- (int) (50 * ZLibrary.Instance().getDPI());
			// The banner is the screen width minus 50 dp, at an aspect ratio of 5.46:1. For
			// example, 1080 - 150 at dpi 3 gives 930 by 170 pixels. Only the first ad is shown and
			// made tappable.
			lp.height = (int) (lp.width / 5.46);
			adView.setMaxWidth(lp.width);
			adView.setMaxHeight(lp.height);
			String url = recommendJson.Ad.get(0).Pic;
			BitmapUtils.displayAd(adView, url);

			// 点击事件
			Region clickRegionOld = viewRegion(adView);
			String pageKey = KooReader.currentBookInfo.BookId + chapterId
					+ chapterRep;
			KooReaderApp
					.Instance()
					.addClickEntity(
							pageKey,
							new Click_Entity_Ad(recommendJson.Ad.get(0),
									clickRegionOld));
		}

		currentView.setMinimumHeight(ZLibrary.Instance().getScreenHeight());
		currentView.setMinimumWidth(ZLibrary.Instance().getScreenWidth());
		// This second measure, layout and draw paints the filled list over the same canvas and
		// gives the row views the positions read below.
		currentView.measure(MeasureSpec.getSize(currentView.getMeasuredWidth()),
				MeasureSpec.getSize(currentView.getMeasuredHeight()));
		currentView.layout(0, ZLibrary.Instance().getScreenHeight(),
				ZLibrary.Instance().getScreenWidth(), 0);
		currentView.draw(canvas);

		// 以下是点击区域范围
		Region clickRegionOld;
		String pageKey;
		if (isLastChapter) {
			// author header on lastpage
			CircleImageView headerImage = (CircleImageView) currentView
					.findViewById(R.id.lastpage_author_avator_iv);
			clickRegionOld = viewRegion(headerImage);
			pageKey = KooReader.currentBookInfo.BookId + chapterId
					+ chapterRep;
			Click_Entity_Author en = new Click_Entity_Author(
					KooReader.currentBookInfo.UserId, clickRegionOld,
					isLastChapter);
			KooReaderApp.Instance().addClickEntity(pageKey, en);

		}
		// book covers
		for (String bid : bookBtnMapTop.keySet()) {
			// One tap region per recommended book cover. Every region goes under the same page key
			// as the rest of this page.
			clickRegionOld = viewRegion(bookBtnMapTop.get(bid));
			pageKey = KooReader.currentBookInfo.BookId + chapterId
					+ chapterRep;
			Click_Entity_Book btn = new Click_Entity_Book(bid, clickRegionOld,
					isLastChapter);
			KooReaderApp.Instance().addClickEntity(pageKey, btn);
		}
		// author headers
		for (String uid : authorBtnMapTop.keySet()) {
			clickRegionOld = viewRegion(authorBtnMapTop.get(uid));
			pageKey = KooReader.currentBookInfo.BookId + chapterId
					+ chapterRep;
			Click_Entity_Author en = new Click_Entity_Author(uid,
					clickRegionOld, isLastChapter);
			KooReaderApp.Instance().addClickEntity(pageKey, en);
		}
		// follow buttons
		for (Integer position : followBtnMapTop.keySet()) {
			clickRegionOld = viewRegion(followBtnMapTop.get(position));
			pageKey = KooReader.currentBookInfo.BookId + chapterId
					+ chapterRep;
			Click_Entity_Follow follow = new Click_Entity_Follow(chapterId,
					position, clickRegionOld);
			KooReaderApp.Instance().addClickEntity(pageKey, follow);
		}

	}

	/**
	 * 获取控件的top
	 */
	private int getViewTop(View v) {
		// Adds up each ancestor's top offset until the parent is the root. For example, a view at
		// top 20 inside a layout at top 100 under the root gives 120. The cast assumes each parent
		// below the root is a View.
		if (v.getParent() == v.getRootView()) {
			return v.getTop();
		} else {
			return v.getTop() + getViewTop((View) v.getParent());
		}
	}

	/**
	 * 获取控件的left
	 */
	private int getViewLeft(View v) {
		// Same walk as getViewTop, adding up left offsets so the x coordinate is relative to the
		// root view.
		if (v.getParent() == v.getRootView()) {
			return v.getLeft();
		} else {
			return v.getLeft() + getViewLeft((View) v.getParent());
		}
	}

	/**
	 * 获取控件可点击区域
	 */
	private Region viewRegion(View v) {
		// Combines the root-relative position with the view's own size, so the region matches
		// where the view was drawn inside the full-screen layout.
		int left = getViewLeft(v), top = getViewTop(v);
		return new Region(left, top, left + v.getWidth(), top + v.getHeight());
	}
}
