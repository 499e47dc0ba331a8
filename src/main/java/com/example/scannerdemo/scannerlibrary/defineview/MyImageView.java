package com.example.scannerdemo.scannerlibrary.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView that draws blue corner brackets on top of its normal drawing. Each of the four corners
 * gets two 18 dp lines running along the view edges, with a 5 dp stroke.
 */
public class MyImageView extends ImageView {

    private Context context;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyImageView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 在四个角上绘制蓝色边角线
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();                                     // VIEW 的宽
        int height = getHeight();                                   // VIEW 的高

        Paint paint = new Paint();
        paint.setColor(Color.rgb(1, 139, 248));            // 蓝色
        paint.setAntiAlias(true);                                   // 抗锯齿
        paint.setStrokeWidth(dipToPx(5));            // 线的宽度
        // Each line lies exactly on a view edge and the stroke is centred on it, so half of the
        // stroke width lies outside the view bounds.
        canvas.drawLine(0, 0, 0, dipToPx(18), paint);
        canvas.drawLine(0, 0, dipToPx(18), 0, paint);

        canvas.drawLine(0, height - dipToPx(18), 0, height, paint);
        canvas.drawLine(0, height, dipToPx(18), height, paint);

        canvas.drawLine(width - dipToPx(18), 0, width, 0, paint);
        canvas.drawLine(width, 0, width, dipToPx(18), paint);

        canvas.drawLine(width, height - dipToPx(18), width, height, paint);
        canvas.drawLine(width - dipToPx(18), height, width, height, paint);
    }

    /**
     * dp 转换为 px
     *
     * @param dp
     * @return size in px
     */
    public int dpToPx(float dp) {
        // applyDimension multiplies by the display density, and the cast drops the fraction. At
        // density 1.5, 18 dp gives 27 px, and 5 dp gives 7.5, truncated to 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 同 dpToPx()
     *
     * @param dp
     * @return size in px
     */
    public int dipToPx(float dp) {
        // Returns the same value as dpToPx; onDraw calls this name.
        return dpToPx(dp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the normal ImageView sizing; the corner lines follow whatever width and height
        // result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
