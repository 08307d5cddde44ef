package us.rendario.mte.buttonCreater;

/**
 * Start and end colour of a button's gradient background.
 */
public class GradientColor {
	private int startColor;
	private int endColor;

	public GradientColor(int startColor, int endColor) {
		this.startColor = startColor;
		this.endColor = endColor;
	}

	public int getStartColor() {
		return startColor;
	}

	public int getEndColor() {
		return endColor;
	}
}
