/*
 * Callbacks for layout, font, theme and text-color changes; DataLoader.notifyListeners calls only
 * onLayoutChanged.
 */
package ui.callback;

import android.graphics.Typeface;

public interface ThemeListener {
	public void onLayoutChanged();

	public void onFontChosen(String fontName, int fontSize, Typeface typeface);

	public void onThemeChanged();

	public void onTextChanged(String colorHex);
}
