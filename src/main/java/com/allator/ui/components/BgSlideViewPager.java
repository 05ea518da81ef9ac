package com.allator.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that draws a picture behind its pages. The picture fills the pager's height and
 * slides along with the pages: from its left edge on the first page to its right edge on the last.
 */
public class BgSlideViewPager extends ViewPager {
    private Bitmap background;
    private int maxPages = 1;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public BgSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }

    /**
     * @param resId a raw resource holding the picture
     */
    public void setBackgroundAsset(int resId) {
        background = BitmapFactory.decodeStream(getResources().openRawResource(resId));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null && getWidth() > 0 && getHeight() > 0) {
            // The picture is scaled to cover the pager; its part beyond the width is what slides.
            float scale = Math.max((float) getHeight() / background.getHeight(), (float) getWidth() / background.getWidth());
            int srcWidth = Math.round(getWidth() / scale);
            int srcHeight = Math.round(getHeight() / scale);
            float progress = maxPages > 1 ? Math.min(1f, (float) getScrollX() / (getWidth() * (maxPages - 1))) : 0f;
            int left = Math.round((background.getWidth() - srcWidth) * Math.max(0f, progress));
            src.set(left, 0, left + srcWidth, srcHeight);
            // The canvas is already shifted by the scroll, so the visible area starts at getScrollX().
            dst.set(getScrollX(), 0, getScrollX() + getWidth(), getHeight());
            canvas.drawBitmap(background, src, dst, null);
        }
        super.onDraw(canvas);
    }
}
