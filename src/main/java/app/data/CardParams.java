package app.data;

import android.graphics.Typeface;

/**
 * Size, place and look of one app card.
 */
public class CardParams {

	public int width, height, x, y;
	public int spacing;
	public int widthPercent, heightPercent;
	public int transparency, labelTransparency;
	public int cardStyle;
	public String textColor;
	public String colorHex;
	public Typeface typeface;
	public boolean round;
	public int[] rules;
	public boolean showLabel, showIcon;
	/** The tile's edge and the parts of it, in percent, that FolderIconView draws. */
	public int size, scalePercent, iconPercent, folderIconPercent, rowPercent;
	public String textColorHex;
	public int textScale;
}
