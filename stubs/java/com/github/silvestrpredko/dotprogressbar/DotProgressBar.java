/*
 * Stand-in for the DotProgressBar library (not served here): a View that draws a row of dots in the
 * start colour, fading along the animation direction. Only the members that the app calls.
 */
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class DotProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startColor = Color.BLACK;
    private int dotAmount = 3;
    private int animationDirection = 1;

    public DotProgressBar(Context context) {
        super(context);
    }

    public void changeStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void changeDotAmount(int amount) {
        dotAmount = amount;
        invalidate();
    }

    public void changeAnimationDirection(int direction) {
        animationDirection = direction;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.max(1, width / Math.max(1, dotAmount * 2)));
    }

    /**
     * Draws one still frame, unlike the library, whose dots animate; with three dots the alphas
     * run 255, 189, 122, reversed when the direction is negative.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float step = (float) getWidth() / dotAmount;
        float radius = Math.min(step / 3, getHeight() / 2f);
        for (int i = 0; i < dotAmount; i++) {
            int rank = animationDirection < 0 ? dotAmount - 1 - i : i;
            paint.setColor(startColor);
            paint.setAlpha(255 - rank * 200 / Math.max(1, dotAmount));
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
    }
}
