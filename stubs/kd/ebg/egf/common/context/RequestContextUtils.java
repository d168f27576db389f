/*
 * Stand-in for the host platform's RequestContextUtils: bank parameters of the current context.
 */
package kd.ebg.egf.common.context;

public class RequestContextUtils {

    public static String getBankParameterValue(String key) {
        return EBContext.getContext().getBankParameters().get(key);
    }
}
