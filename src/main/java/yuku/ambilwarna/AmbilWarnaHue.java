package yuku.ambilwarna;

/**
 * The library's square answers setHue only inside its own package; this opens that one call to
 * the colour picker, which lives in another package.
 */
public class AmbilWarnaHue {

    public static void setHue(AmbilWarnaSquare square, float hue) {
        square.setHue(hue);
    }
}
