/*
 * Draws a green square outline, three fifths of the view's shorter side, centred over the camera
 * preview.
 */
package com.codescan.app.flash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The scanner's viewfinder over the camera preview: a square frame in the middle. */
public final class ScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        // The stroke is 4 dp, scaled to pixels by the screen density, so the line looks the same
        // on every screen.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying before dividing keeps integer precision; for 1080 by 1920 the side is 1080 *
        // 3 / 5 = 648.
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        // With those numbers left is (1080 - 648) / 2 = 216 and top is (1920 - 648) / 2 = 636,
        // which centres the square.
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
