/*
 * A Glide BitmapTransformation that clips a bitmap to a rounded rectangle and optionally draws a
 * border around it. It fills a rounded rect in an offscreen layer, draws the source over it with
 * SRC_IN so only pixels inside the shape survive, then strokes the border. The result comes from
 * the BitmapPool when one is available.
 */
package com.smart.haier.zhenwei.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆角边框处理
 */
public class RoundTransform extends BitmapTransformation {

    private float radius;
    private float borderWidth;
    private int borderColor;
    /**
     * SRC_IN keeps source pixels only where the rounded rect was already drawn, which is what
     * clips the image to the shape.
     */
    private static PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public RoundTransform(Context ctx, float radius, float borderWidth, int borderColor) {
        super();
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int width, int height) {

        // A null source yields null with nothing allocated.
        if (source == null) return null;
        // One paint per call: transforms run on several of the loader's threads at once.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int mWidth = source.getWidth() ;
        int mHeight = source.getHeight() ;
        // Integer division applies: a shorter side of 101 gives a threshold of 50.
        int canvasWidth = Math.min(mWidth, mHeight) ;
        // A radius of at least half the shorter side makes the canvas a square of the shorter
        // side. Example: a 200x100 source with radius 60 (at least 50) gets a 100x100 canvas.
        if (radius >= canvasWidth/2) {
            mWidth = canvasWidth;
            mHeight = canvasWidth;
        }

        // If the pool returns nothing, a new ARGB_8888 bitmap of the same size is created.
        Bitmap result = pool.get(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        }

        Log.d("GlideRoundTransform", "source width = "+source.getWidth()+", source height = "+source.getHeight());
        Log.d("GlideRoundTransform", "canvas width = "+mWidth+", canvas height = "+mHeight);
        Canvas canvas = new Canvas(result);

        // Offscreen layer so the SRC_IN blend composes only against the shape drawn in this call.
        int saveCount = canvas.saveLayer(0f, 0f, mWidth, mHeight,null, Canvas.ALL_SAVE_FLAG) ;

        boolean isStroke = (borderWidth > 0);

        RectF mRectF ;
        // With a border, the image area is inset by the full border width. Example: width 100 and
        // border 4 give 4 to 96.
        if (isStroke) {
            mRectF = new RectF(borderWidth, borderWidth, mWidth - borderWidth, mHeight - borderWidth);
        } else {
            mRectF = new RectF(0f, 0f, mWidth, mHeight);
        }

        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(mRectF, radius, radius, paint);
        paint.setXfermode(xfermode);
        // The source is drawn unscaled at the origin, so a source larger than the canvas keeps
        // only its top-left region.
        canvas.drawBitmap(source, 0f, 0f, paint) ;
        paint.setXfermode(null) ;

        if (isStroke) {

            paint.setStrokeWidth(borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(borderColor);

            // A stroke is centered on its path, so insetting by half the width keeps it inside the
            // bitmap. Example: a border of 4 gives an inset of 2, and the stroke covers 0 to 4,
            // filling the gap around the image rect.
            float inset = borderWidth/2f;
            mRectF.set(inset, inset, mWidth - inset, mHeight - inset);
            canvas.drawRoundRect(mRectF, radius, radius, paint);
        }

        // Restoring composites the offscreen layer onto result.
        canvas.restoreToCount(saveCount);

        return result ;
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
