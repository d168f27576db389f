/*
 * Stand-in for the host platform's StringUtils: hands on to commons-lang3.
 */
package kd.ebg.egf.common.utils.string;

public class StringUtils {

    public static boolean isEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isEmpty(cs);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(cs);
    }
}
