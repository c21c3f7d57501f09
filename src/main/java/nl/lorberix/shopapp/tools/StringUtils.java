package nl.lorberix.shopapp.tools;

public class StringUtils {
    /**
     * A fraction as a whole percentage: 0.256 gives "26%".
     */
    public static String percentage(float fraction) {
        return Math.round(fraction * 100) + "%";
    }
}
