/*
 * Holds the reading page's look as config-backed options: a single colour profile, a single base
 * text style, page-turning settings and margins. KooReaderApp builds one instance from the screen
 * densities, and KooView reads the margins, the base font size and the profile's colours and
 * wallpaper on each layout and paint.
 */
package com.ixleria.kooreader.kooreader.options;

import com.ixleria.klibrary.core.options.ZLBooleanOption;
import com.ixleria.klibrary.core.options.ZLColorOption;
import com.ixleria.klibrary.core.options.ZLEnumOption;
import com.ixleria.klibrary.core.options.ZLIntegerRangeOption;
import com.ixleria.klibrary.core.options.ZLStringOption;
import com.ixleria.klibrary.core.util.ZLColor;
import com.ixleria.klibrary.core.view.ZLViewEnums;

/**
 * The look of the reading page: margins, font size and the colour profile (wallpaper and colours).
 */
public final class ViewOptions {
    public static final class ColorProfile {
        /**
         * Defaults are a white wallpaper asset, black text and a blue-toned selection.
         */
        public final ZLStringOption WallpaperOption =
                new ZLStringOption("Colors", "Wallpaper", "wallpapers/bg_white.png");
        public final ZLColorOption RegularTextOption =
                new ZLColorOption("Colors", "Text", new ZLColor(0, 0, 0));
        public final ZLColorOption SelectionBackgroundOption =
                new ZLColorOption("Colors", "SelectionBackground", new ZLColor(0xbe, 0xd9, 0xf6));
        public final ZLColorOption SelectionForegroundOption =
                new ZLColorOption("Colors", "SelectionForeground", new ZLColor(0x04, 0x1b, 0x34));
    }

    public static final class TextStyle {
        public final ZLIntegerRangeOption FontSizeOption;

        TextStyle(int defaultSize) {
            // The font size is stored under Style/FontSize and kept within 5 to 200.
            FontSizeOption = new ZLIntegerRangeOption("Style", "FontSize", 5, 200, defaultSize);
        }
    }

    /**
     * Only a base style exists, and KooView reads just its font size.
     */
    public static final class TextStyleCollection {
        private final TextStyle base;

        TextStyleCollection(int defaultSize) {
            base = new TextStyle(defaultSize);
        }

        public TextStyle getBaseStyle() {
            return base;
        }
    }

    public static final class PageTurning {
        /**
         * Defaults are horizontal page turning with the shift animation.
         */
        public final ZLBooleanOption Horizontal = new ZLBooleanOption("Scrolling", "Horizontal", true);
        public final ZLEnumOption<ZLViewEnums.Animation> Animation =
                new ZLEnumOption<>("Scrolling", "Animation", ZLViewEnums.Animation.shift);
    }

    public final ZLStringOption ColorProfileName = new ZLStringOption("Colors", "ColorProfile", "defaultLight");
    public final ZLIntegerRangeOption LeftMargin;
    public final ZLIntegerRangeOption RightMargin;
    private final ColorProfile colorProfile = new ColorProfile();
    private final TextStyleCollection styles;

    /** Defaults from the screen: density (px per dp) and scaled density (px per sp). */
    public ViewOptions(float density, float scaledDensity) {
        // 18 dp margins truncated to whole pixels: density 1.5 gives 27 px, within the allowed 0
        // to 1000.
        LeftMargin = new ZLIntegerRangeOption("Options", "LeftMargin", 0, 1000, (int) (18 * density));
        RightMargin = new ZLIntegerRangeOption("Options", "RightMargin", 0, 1000, (int) (18 * density));
        // An 18 sp font: scaled density 3 gives 54.
        styles = new TextStyleCollection((int) (18 * scaledDensity));
    }

    public ColorProfile getColorProfile() {
        return colorProfile;
    }

    public TextStyleCollection getTextStyleCollection() {
        return styles;
    }
}
