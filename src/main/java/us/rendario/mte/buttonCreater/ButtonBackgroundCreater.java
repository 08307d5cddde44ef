/*
 * Gives Android buttons white text and a top-to-bottom two-colour gradient background. The
 * constructor fills a list of colour pairs in a fixed order, and drawToButton picks index 0 when
 * the colour string contains "RED" and index 1 when it contains "GREEN".
 */
package us.rendario.mte.buttonCreater;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class ButtonBackgroundCreater {
private List<GradientColor> gradientColors;
	

	public ButtonBackgroundCreater() {
		
		gradientColors=new ArrayList<GradientColor>();
		GradientColor redGradient=new GradientColor(-55808, -4252416);
		gradientColors.add(redGradient);
		
		GradientColor greenGradient=new GradientColor(-11946240, -13137664);
		gradientColors.add(greenGradient);
	}

	public void drawToButton(Button b,String color) {
		
		GradientColor gd=null;
		b.setTextColor(Color.WHITE);
		// Matching is by substring, and the GREEN check runs second, so a string that contains
		// both words gets index 1.
		if (color.contains("RED")) {
			
			gd=gradientColors.get(0);
		}
		if (color.contains("GREEN")) {
			
			gd=gradientColors.get(1);
		}
		
	    b.setBackgroundDrawable(NewGradient(gd));
	}

	/**
	 * Draws from the start colour to the end colour with a 2-pixel border in the start colour; the
	 * second setCornerRadius call overrides the first, so the corners end up rounded by 3.
	 */
	private static GradientDrawable NewGradient(GradientColor gc) {
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {gc.getStartColor(), gc.getEndColor()});
		gd.setCornerRadius(0f);
		//border
		gd.setStroke(2, gc.getStartColor());
		// Button Shape (Rectangle)
		gd.setCornerRadius(3f);
		return gd;
	}
}
