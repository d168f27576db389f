/*
 * Stand-in for the host platform's ResManager: gives back the text as written in the code.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resId, String system) {
        return text;
    }

    public static String loadKDString(String text, String resId, String system, Object... args) {
        return text;
    }
}
