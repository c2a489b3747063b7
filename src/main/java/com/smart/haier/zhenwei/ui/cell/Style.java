/*
 * Base for card styles such as BannerStyle; width and height are boxed Integer, so an unset size
 * stays null rather than 0.
 */
package com.smart.haier.zhenwei.ui.cell;

import java.util.List;

/**
 * Tangram style JSON of a card or item, written with Gson: fields left null are left out.
 * margin and padding are [top, right, bottom, left].
 */
public class Style {
    public String bgColor;
    public String vGap;
    public Integer width;
    public Integer height;
    public List<String> margin;
    public List<String> padding;
}
