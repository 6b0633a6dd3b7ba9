package equalizer;

import android.graphics.Typeface;

/**
 * A view that follows the launcher's colour, font and language; DataLoader.colorList holds them.
 */
public interface EqualizerListener {

	void setText(String colorHex);

	void onFontChanged(String fontName, int size, Typeface typeface);

	void onThemeChanged();
}
