/*
 * View that draws a point marker at (x, y) and, depending on flags set from outside, a second
 * "right" point joined to it or a "bad town" point with distance labels. Callers set coordinates,
 * drawText and flags through the setters; onDraw reads them all on each pass. The drawing helpers
 * use mainCanvas, which onDraw stores before calling them, so drawRightAnswer relies on a draw
 * pass having set it.
 */
package us.rendario.mte.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import us.rendario.mte.R;
import us.rendario.mte.game.ResolutionCounter;

public class Ball extends View{
    private float x;
    private float y;
    private float r;
    private Paint paint;
    private Paint rightAnswerPlacePaint;
    private Paint stringPaint;
    private Paint stringPaintBlack;
    private Paint blackPaint;
    private Paint redPaint;
    private Context context;
    private Canvas mainCanvas;
	private ResolutionCounter rc;
	/**
	 * When set, a green ring at (rightX, rightY), a line to (x, y) and the drawText label are
	 * added.
	 */
	private boolean paintRightPlace = false;
	private float rightX = 0;
	private float rightY = 0;
	/**
	 * When set, the orange circle and black dot at (x, y) are skipped; the icon is still drawn.
	 */
	private boolean paintSearchPlace = false;
	/**
	 * When set, a red line, circle, red icon and label are drawn at (badTownPlaceX,
	 * badTownPlaceY).
	 */
	private boolean paintBadTownPlace = false;
	private boolean usingGreenIcon = false;
	private float badTownPlaceX = 0;
	private float badTownPlaceY = 0;
	private String drawText = "";
	private BitmapDrawable pointBitmap;
	private Bitmap icon;
	/**
	 * Keeps the icon replaced by the green one so it can be put back.
	 */
	private Bitmap helpingIcon;
	private Bitmap iconRed;
	private Bitmap iconGreen;

	public Ball(Context context, float x, float y, float r, ResolutionCounter rc) {
        super(context);
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.iconpoint);
        iconRed = BitmapFactory.decodeResource(context.getResources(), R.drawable.iconpointred);
        iconGreen = BitmapFactory.decodeResource(context.getResources(), R.drawable.iconpointgreen);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFF6600);
        // setAlpha replaces the alpha of the colour just set, leaving the circle translucent.
        paint.setAlpha(85);
        this.x = x;
        this.y = y;
        this.r = r;
        this.setId(100);
        this.rc = rc;
        rightAnswerPlacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightAnswerPlacePaint.setColor(0x6666FF00);
        rightAnswerPlacePaint.setStrokeWidth(this.rc.convertHeightValue(3));
        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setColor(0x66FF0000);
        redPaint.setStrokeWidth(this.rc.convertHeightValue(3));
        stringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stringPaint.setColor(Color.RED);
        stringPaint.setStrokeWidth(this.rc.convertHeightValue(7));
        stringPaint.setTextSize(this.rc.convertHeightValue(25));
        stringPaint.setFakeBoldText(true);
        blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackPaint.setColor(Color.BLACK);
        // The copy keeps stringPaint's size, bold and stroke, so the shadow text matches and only
        // the colour differs.
        stringPaintBlack = new Paint(stringPaint);
        stringPaintBlack.setColor(0x90000000);
        Log.v("ID", Integer.toString(this.getId()));
    }

	 @Override
	 protected void onDraw(Canvas canvas) {
		 // Kept so the helpers, which take no canvas argument, draw on the current one.
		 this.mainCanvas = canvas;
	     super.onDraw(mainCanvas);
	     if (!paintSearchPlace) {
	    	 // r is cast to int first, so a radius of 7.9 is passed as 7.
	    	 mainCanvas.drawCircle(x, y, this.rc.convertHeightValue((int)r), paint);
	    	 mainCanvas.drawCircle(x, y, this.rc.convertHeightValue(3), this.blackPaint);
	     }
	     if (paintRightPlace) {
	    	 drawRightAnswer();
	    	 drawDifference(drawText + " Mi", x, y);
	     }
	     if (paintBadTownPlace) {
	    	 mainCanvas.drawLine(x, y, badTownPlaceX, badTownPlaceY, redPaint);
	    	 mainCanvas.drawCircle(badTownPlaceX, badTownPlaceY, this.rc.convertHeightValue(3), this.blackPaint);
	    	 mainCanvas.drawCircle(badTownPlaceX, badTownPlaceY, this.rc.convertHeightValue((int)r), paint);
	    	 // The bitmap's top is its height above the point, so its bottom-left corner sits on
	    	 // the point.
	    	 canvas.drawBitmap(iconRed, badTownPlaceX, badTownPlaceY - iconRed.getHeight(), null);
	    	 drawDifference(drawText + " Mi", badTownPlaceX, badTownPlaceY);
	     }
	     // Drawn after the other layers so the marker icon stays on top.
	     canvas.drawBitmap(icon, x, y - icon.getHeight(), null);
	     // A bad-town pass already labels its own distance, so the "0Mi" label appears only
	     // without one.
	     if (usingGreenIcon && !paintBadTownPlace) {
	    	 drawDifference("0Mi", x, y);
	     }
	    }

	 public void drawRightAnswer() {
	    	mainCanvas.drawCircle(rightX, rightY, this.rc.convertHeightValue(3), this.blackPaint);
	    	 mainCanvas.drawCircle(rightX, rightY, this.rc.convertHeightValue(15), rightAnswerPlacePaint);
	    	 mainCanvas.drawLine(rightX, rightY, x, y, rightAnswerPlacePaint);
	 }

	 public void changeTownPositionIconColorToGreen() {
		 // The current icon is saved before the swap so changeTownPositionIconColorToStandart can
		 // restore it.
		 helpingIcon = icon;
		 icon = iconGreen;
		 usingGreenIcon = true;
	 }

	 public void changeTownPositionIconColorToStandart() {
		 // Does nothing until a green swap has stored an icon.
		 if (helpingIcon != null) {
			 icon = helpingIcon;
			 usingGreenIcon = false;
		 }
	 }

	 private void drawDifference(String difference, float x, float y) {
		 // Shadow pass: 3 pixels right and 1 lower than the red text drawn next; the baseline is
		 // one text size below the point, so with a size of 25 and y = 100 the red text sits at
		 // 125 and the shadow at 126.
		 mainCanvas.drawText(difference, x + 3, y + stringPaint.getTextSize() + 1, stringPaintBlack);
		 mainCanvas.drawText(difference, x, y + stringPaint.getTextSize(), stringPaint);
	 }

	public boolean isPaintSearchPlace() {
		return paintSearchPlace;
	}

	public void setPaintSearchPlace(boolean paintSearchPlace) {
		this.paintSearchPlace = paintSearchPlace;
	}

	/**
	 * These override View's positioning with a plain field, so they set drawing coordinates inside
	 * the view and neither move the view nor request a redraw.
	 */
	@Override
	public float getX() {
		return x;
	}

	@Override
	public void setX(float x) {
		this.x = x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public void setY(float y) {
		this.y = y;
	}

	public float getR() {
		return r;
	}

	public void setR(float r) {
		this.r = r;
	}

	/**
	 * Returns the field that setContext can replace; View.getContext is not affected.
	 */
	public Context getContextt() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isPaintRightPlace() {
		return paintRightPlace;
	}

	public void setPaintRightPlace(boolean paintRightPlace) {
		this.paintRightPlace = paintRightPlace;
	}

	public float getRightX() {
		return rightX;
	}

	public void setRightX(float rightX) {
		this.rightX = rightX;
	}

	public float getRightY() {
		return rightY;
	}

	public void setRightY(float rightY) {
		this.rightY = rightY;
	}

	public String getDrawText() {
		return drawText;
	}

	/**
	 * Shown with " Mi" appended in the right-place and bad-town labels.
	 */
	public void setDrawText(String drawText) {
		this.drawText = drawText;
	}

	public boolean isPaintBadTownPlace() {
		return paintBadTownPlace;
	}

	public void setPaintBadTownPlace(boolean paintBadTownPlace) {
		this.paintBadTownPlace = paintBadTownPlace;
	}

	public float getBadTownPlaceX() {
		return badTownPlaceX;
	}

	public void setBadTownPlaceX(float badTownPlaceX) {
		this.badTownPlaceX = badTownPlaceX;
	}

	public float getBadTownPlaceY() {
		return badTownPlaceY;
	}

	public void setBadTownPlaceY(float badTownPlaceY) {
		this.badTownPlaceY = badTownPlaceY;
	}
}
