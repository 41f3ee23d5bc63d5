/*
 * Holds the app's custom permission name as a string constant for code to reference.
 */
package raltenia.chinaamuse.com.raltenia;

public final class Manifest {
    public static final class permission {
        public static final String raltenia="getui.permission.GetuiService.raltenia.chinaamuse.com.raltenia";
    }
}
