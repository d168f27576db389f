/*
 * Stand-in for the host platform's EBGLogger: writes through java.util.logging to stderr.
 */
package kd.ebg.egf.common.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class EBGLogger {

    private static final EBGLogger INSTANCE = new EBGLogger(null);

    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() {
        return INSTANCE;
    }

    public EBGLogger getLogger(Class<?> type) {
        return new EBGLogger(Logger.getLogger(type.getName()));
    }

    public void info(String msg) {
        logger.info(msg);
    }

    public void error(String msg) {
        logger.severe(msg);
    }

    public void error(String msg, Throwable e) {
        logger.log(Level.SEVERE, msg, e);
    }
}
