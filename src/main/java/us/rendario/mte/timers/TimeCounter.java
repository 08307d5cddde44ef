/*
 * Custom view that decodes four coloured icon bitmaps once at construction and, on every draw,
 * stacks three copies of the gray one in a column at the left edge. The red, orange and green
 * bitmaps are held but not drawn.
 */
package us.rendario.mte.timers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import us.rendario.mte.R;

public class TimeCounter extends View {

	private Paint clockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap iconRed;
	private Bitmap iconOrange;
	private Bitmap iconGreen;
	private Bitmap iconGray;

    public TimeCounter(Context context) {
        super(context);
        clockPaint.setColor(Color.BLUE);
        iconRed = BitmapFactory.decodeResource(context.getResources(), R.drawable.iconred);
        iconOrange = BitmapFactory.decodeResource(context.getResources(), R.drawable.iconorange);
        iconGreen = BitmapFactory.decodeResource(context.getResources(), R.drawable.icongreen);
        iconGray = BitmapFactory.decodeResource(context.getResources(), R.drawable.icontabgray);
    }

  
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas); 
        // The rows are spaced by the gray icon's own height and start one height down, so with a
        // 40-pixel icon the tops fall at 40, 80 and 120, leaving the top slot empty.
        int height = iconGray.getHeight();
        canvas.drawBitmap(iconGray, 0, height, clockPaint);
        canvas.drawBitmap(iconGray, 0, height*2, clockPaint);
        canvas.drawBitmap(iconGray, 0, height*3, clockPaint);
    }
}
