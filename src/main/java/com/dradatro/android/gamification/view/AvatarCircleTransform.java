/*
 * Crops a bitmap to a centred circle and can outline it with an anti-aliased stroke. The
 * constructor builds the stroke paint from borderSize and borderColor. transform passes its input
 * to circleCrop, which draws through a clamped BitmapShader onto a square bitmap taken from the
 * pool or newly created. getId joins the color and border size into one string.
 */
package com.dradatro.android.gamification.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import shared.BitmapTransform;
import shared.ReusableBitmapPool;

public class AvatarCircleTransform extends BitmapTransform {

    private float borderSize;
    private int borderColor;

    private Paint borderPaint;


    public AvatarCircleTransform(Context context, float borderSize, int borderColor) {
        super(context);
        this.borderSize = borderSize;
        this.borderColor = borderColor;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(borderSize);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Returns null for a null source; otherwise the result is a size-by-size ARGB_8888 bitmap.
     */
    private Bitmap circleCrop(ReusableBitmapPool pool, Bitmap source) {
        if (source == null) return null;

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int width = source.getWidth();
        int height = source.getHeight();

        int size = Math.min(width, height);

        // For a 300x200 source, size is 200, x is 50 and y is 0; translating by -50 makes the
        // shader sample columns 50 to 249.
        if (height != width) {
            // source isn't square, move viewport to center
            int x = (width - size) / 2;
            int y = (height - size) / 2;

            // cut center square out of it
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }

        // The pool may return null, in which case a fresh bitmap is allocated.
        Bitmap bitmap = pool.obtain(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Radius r - borderSize/2 keeps a centred stroke inside the bitmap: with size 200 and
        // border 4, r is 100, the circle radius is 98 and the stroke covers 96 to 100.
        float r = size / 2f;

        //for the image
        canvas.drawCircle(r, r, r - borderSize/2, paint);

        if(borderSize > 0){
            //for the border
            canvas.drawCircle(r, r, r - borderSize/2, borderPaint);
        }

        return bitmap;
    }


    @Override
    protected Bitmap transform(ReusableBitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    @Override
    public String getId() {
        // Combines color and width, e.g. color -1 and border 4.0 give "-1.4.0".
        return borderColor + "." + borderSize;
    }
}
