/*
 * Bundles display options for a styled widget as public fields with defaults: text, colours, icon,
 * size, position, margins, footer and timing. Through Parcel, writeToParcel writes all 37 fields
 * and the private Parcel constructor reads them back in the same order. Booleans travel as one
 * byte each, and the two Parcelable icons are loaded with this class's class loader.
 * DrawableHelper.createDrawable reads shape and may overwrite it with the style it picked.
 */
package com.norrarel;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * 样式
 */
public class WidgetStyle implements Parcelable {

    /**
     * Values for shape. The field's default of 0 means no style was chosen, and DrawableHelper
     * then picks one by API level and stores it here.
     */
    public static final int STYLE_SMALL_ROUNDED = 1;
    public static final int STYLE_LARGE_ROUNDED = 2;
    public static final int STYLE_COLOR_ONLY = 3;

    public String label;
    /**
     * Colours are opaque ARGB ints because ColorUtils adds the FF alpha, so 9E9E9E becomes
     * 0xFF9E9E9E.
     */
    public int textColor = ColorUtils.parseRgbColor("9E9E9E");
    /**
     * Gravity flags combine by OR: BOTTOM (0x50) | CENTER_HORIZONTAL (0x01) = 0x51.
     */
    public int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    public boolean visible = true;

    /**
     * Already in pixels, computed from the system display density when the object is built; at
     * density 2.0 this is 128.
     */
    public int iconSize = DrawableHelper.dpToPx(64);
    public Parcelable icon;
    public int iconRes;

    public int type;
    public int shape;
    public int durationMs = 2750;
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int maxLines = 2;
    public int paddingX;
    public int backgroundColor = ColorUtils.parseRgbColor("FFFFFF");
    public int radius;

    public int titleColor = ColorUtils.parseRgbColor("FFFFFF");
    public int textSize = 14;
    public int lineSpacing = 1;
    public String subtitle;

    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int offsetX;
    public int offsetY;
    public int marginBottom;

    public int rowCount = 1;
    public String footer;
    public Parcelable footerIcon;
    public String footerText;
    public int buttonColor = ColorUtils.parseRgbColor("FFFFFF");
    public int buttonTextSize = 12;

    public boolean flagX;
    public boolean flagY;
    public int borderColor = ColorUtils.parseRgbColor("FFFFFF");

    /**
     * Protected, unlike the other fields, but still written to and read from the parcel like them.
     */
    protected boolean dismissOnTouch;
    protected long timestamp;

    /**
     * Read order must match writeToParcel field for field. Parcel has no keys, so adding, removing
     * or reordering on one side alone shifts every later value into the wrong field. Field
     * initializers run before this body, so the defaults, including the dpToPx call, are computed
     * and then overwritten.
     */
    private WidgetStyle(Parcel in) {
        this.label = in.readString();
        this.durationMs = in.readInt();
        this.textColor = in.readInt();
        this.type = in.readInt();
        this.shape = in.readInt();
        this.radius = in.readInt();
        this.gravity = in.readInt();
        this.iconRes = in.readInt();
        this.iconSize = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.subtitle = in.readString();
        // A null icon written by writeParcelable reads back as null.
        this.icon = in.readParcelable(getClass().getClassLoader());
        this.maxLines = in.readInt();
        this.timestamp = in.readLong();
        // Written as 1 or 0, so a non-zero test gives back exactly the boolean that was written.
        this.dismissOnTouch = in.readByte() != 0;
        this.paddingX = in.readInt();
        this.titleColor = in.readInt();
        this.textSize = in.readInt();
        this.lineSpacing = in.readInt();
        this.marginLeft = in.readInt();
        this.marginTop = in.readInt();
        this.marginRight = in.readInt();
        this.flagX = in.readByte() != 0;
        this.flagY = in.readByte() != 0;
        this.footer = in.readString();
        this.rowCount = in.readInt();
        this.buttonColor = in.readInt();
        this.buttonTextSize = in.readInt();
        this.borderColor = in.readInt();
        this.marginBottom = in.readInt();
        this.footerText = in.readString();
        this.footerIcon = in.readParcelable(getClass().getClassLoader());
        this.offsetX = in.readInt();
        this.offsetY = in.readInt();
        this.visible = in.readByte() != 0;
        this.backgroundColor = in.readInt();
    }

    public WidgetStyle() {
        // Nothing to do
    }

    @Override
    public int describeContents() {
        // 0, because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(durationMs);
        dest.writeInt(textColor);
        dest.writeInt(type);
        dest.writeInt(shape);
        dest.writeInt(radius);
        dest.writeInt(gravity);
        dest.writeInt(iconRes);
        dest.writeInt(iconSize);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(subtitle);
        dest.writeParcelable(icon, 0);
        dest.writeInt(maxLines);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (dismissOnTouch ? 1 : 0));
        dest.writeInt(paddingX);
        dest.writeInt(titleColor);
        dest.writeInt(textSize);
        dest.writeInt(lineSpacing);
        dest.writeInt(marginLeft);
        dest.writeInt(marginTop);
        dest.writeInt(marginRight);
        dest.writeByte((byte) (flagX ? 1 : 0));
        dest.writeByte((byte) (flagY ? 1 : 0));
        dest.writeString(footer);
        dest.writeInt(rowCount);
        dest.writeInt(buttonColor);
        dest.writeInt(buttonTextSize);
        dest.writeInt(borderColor);
        dest.writeInt(marginBottom);
        dest.writeString(footerText);
        dest.writeParcelable(footerIcon, 0);
        dest.writeInt(offsetX);
        dest.writeInt(offsetY);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeInt(backgroundColor);
    }

    /**
     * Required by Parcelable; Android looks up this static field by the exact name CREATOR when
     * unparcelling.
     */
    public static final Creator<WidgetStyle> CREATOR = new Creator<WidgetStyle>() {
        @Override
        public WidgetStyle createFromParcel(Parcel in) {
            return new WidgetStyle(in);
        }

        @Override
        public WidgetStyle[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new WidgetStyle[size];
        }
    };
}
