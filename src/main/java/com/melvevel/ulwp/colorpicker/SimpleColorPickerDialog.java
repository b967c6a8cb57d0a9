/*
 * Shows a dialog with a circular hue ring that the user drags around to pick a color, then reports
 * that color when OK is pressed. onCreate builds a ColorPickerView seeded with the initial color
 * and adds it to the layout's content container. The view keeps the chosen color in a field and
 * updates it from the touch angle while the finger moves. The OK handler reads the color back
 * through getColor before dismissing, and Cancel closes the dialog without calling the listener.
 */
package com.melvevel.ulwp.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melvevel.ulwp.R;

public class SimpleColorPickerDialog extends Dialog {
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Must be non-null, since the OK handler calls it directly.
     */
    private OnColorChangedListener mListener;
    private int mInitialColor;
    private ColorPickerView colorPickerView;

    public SimpleColorPickerDialog(Context context, OnColorChangedListener listener,
                                   int initialColor) {

        super(context);

        mListener = listener;
        mInitialColor = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ulwp_dialog_simple_color_picker);

        colorPickerView = new ColorPickerView(getContext(), mInitialColor);
        LinearLayout contentLayout = findViewById(R.id.ulwp_dialogColorPicker_content);
        // MATCH_PARENT in both directions makes the view's size, and with it the ring radius set
        // in onSizeChanged, follow the content container.
        contentLayout.addView(colorPickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById(R.id.ulwp_dialogColorPicker_buttonOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever color the view holds now, which is the initial color if the user
                // never dragged.
                mListener.onColorChanged(colorPickerView.getColor());
                dismiss();
            }
        });

        findViewById(R.id.ulwp_dialogColorPicker_buttonCancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancel() rather than dismiss(), so mListener is not called on this path.
                        cancel();
                    }
                });

        setTitle(R.string.ulwp_pickColor);
    }

    private static class ColorPickerView extends View {
        /**
         * Seven stops spread evenly around the sweep; the first and last are equal, so the ring
         * and interpColor both wrap without a seam at unit 0 and 1.
         */
        private final int[] mColors = new int[]{
                0xFFFF0000,
                0xFFFF00FF,
                0xFF0000FF,
                0xFF00FFFF,
                0xFF00FF00,
                0xFFFFFF00,
                0xFFFF0000
        };

        private Paint mPaint;
        private Paint mCenterPaint;
        /**
         * The picked color, written only by setColor; mCenterPaint copies it in onSizeChanged and
         * after each move.
         */
        private int color;
        private int width;
        private int height;
        private int size;

        ColorPickerView(Context context, int initialColor) {
            super(context);

            setColor(initialColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Needs onSizeChanged to have created both paints first. The ring radius is 40% of the
            // shorter side; with the 90 px stroke centered on it, a 500 px view draws the ring
            // from 155 to 245 px out, around a filled swatch of radius 100.
            float radius = size * 0.4f;
            canvas.translate(width / 2, height / 2);
            canvas.drawOval(new RectF(-radius, -radius, radius, radius), mPaint);
            canvas.drawCircle(0, 0, size * 0.2f, mCenterPaint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            width = w;
            height = h;
            size = Math.min(w, h);

            // The center (0,0) matches the origin that onDraw translates to, and null positions
            // spread the colors evenly around the circle.
            Shader s = new SweepGradient(0, 0, mColors, null);

            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setShader(s);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(90);

            mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mCenterPaint.setColor(color);
            mCenterPaint.setStrokeWidth(25);
        }

        /**
         * Rounded linear step from s toward d by fraction p; e.g. ave(0, 255, 0.5f) is 0 +
         * round(127.5) = 128.
         */
        private int ave(int s, int d, float p) {
            return s + Math.round(p * (d - s));
        }

        /**
         * Blends the two stops nearest to unit, channel by channel. With 7 stops, unit 0.25 gives
         * p = 1.5, so i = 1 and the result lies halfway between colors[1] and colors[2]. The
         * clamps keep i + 1 in range, since unit 1 would give i = 6.
         */
        private int interpColor(int colors[], float unit) {
            if (unit <= 0) {
                return colors[0];
            }

            if (unit >= 1) {
                return colors[colors.length - 1];
            }

            float p = unit * (colors.length - 1);
            int i = (int)p;
            p -= i;

            // now p is just the fractional part [0..1) and i is the index
            int c0 = colors[i];
            int c1 = colors[i + 1];
            int a = ave(Color.alpha(c0), Color.alpha(c1), p);
            int r = ave(Color.red(c0), Color.red(c1), p);
            int g = ave(Color.green(c0), Color.green(c1), p);
            int b = ave(Color.blue(c0), Color.blue(c1), p);

            return Color.argb(a, r, g, b);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touch position relative to the view center, the same origin onDraw uses.
            float x = event.getX() - width / 2, y = event.getY() - height / 2;


            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press only redraws; the color changes only on moves, so a tap with no drag
                    // leaves it as it was.
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // With y pointing down, atan2 grows clockwise like the sweep. A touch straight
                    // above the center gives -PI/2, so unit is -0.25, which wraps to 0.75.
                    float angle = (float)Math.atan2(y, x);

                    // need to turn angle [-PI ... PI] into unit [0....1]
                    float unit = (float)(angle / (2 * Math.PI));
                    if (unit < 0) {
                        unit += 1;
                    }

                    setColor(interpColor(mColors, unit));
                    // Keeps the swatch in step with the new color before the redraw.
                    mCenterPaint.setColor(getColor());
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    break;
            }

            // Returning true claims the gesture, so the MOVE events keep arriving.
            return true;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }
}
