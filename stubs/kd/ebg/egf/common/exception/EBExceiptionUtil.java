/*
 * Stand-in for the host platform's EBExceiptionUtil.
 */
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {

    public static RuntimeException serviceException(String msg) {
        return new RuntimeException(msg);
    }
}
