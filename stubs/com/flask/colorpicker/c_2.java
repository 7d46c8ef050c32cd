// Stand-in for the colour picker's view (the library is not served): a palette of swatches, hues
// across and shades down; a tap picks the colour under the finger.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class c_2 extends View {
    /**
     * Holds only FLOWER; the library's wheel-type enum also has CIRCLE.
     */
    public enum a {
        FLOWER
    }

    private static final int COLUMNS = 12, ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor;
    private d listener;

    public c_2(Context context, int initialColor) {
        super(context);
        selectedColor = initialColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(d listener) {
        this.listener = listener;
    }

    /** Row 0 runs from white to black; the other rows are the hues, each row darker. */
    int colorAt(int column, int row) {
        if (row == 0) {
            int grey = 255 - column * 255 / (COLUMNS - 1);
            return Color.rgb(grey, grey, grey);
        }
        return Color.HSVToColor(new float[]{column * 360f / COLUMNS, 1f, 1f - (row - 1) * 0.2f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * ROWS / COLUMNS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COLUMNS;
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                int color = colorAt(column, row);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                float cx = (column + 0.5f) * cell, cy = (row + 0.5f) * cell;
                canvas.drawCircle(cx, cy, cell * 0.45f, paint);
                if (color == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(cell * 0.08f);
                    paint.setColor(Color.GRAY);
                    canvas.drawCircle(cx, cy, cell * 0.45f, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = getWidth() / (float) COLUMNS;
            int column = Math.min(COLUMNS - 1, (int) (event.getX() / cell));
            int row = Math.min(ROWS - 1, (int) (event.getY() / cell));
            selectedColor = colorAt(Math.max(0, column), Math.max(0, row));
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
            invalidate();
        }
        return true;
    }
}
