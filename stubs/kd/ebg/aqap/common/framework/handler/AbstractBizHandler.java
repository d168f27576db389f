/*
 * Stand-in for the host platform's AbstractBizHandler: a handler of files fetched from the bank.
 */
package kd.ebg.aqap.common.framework.handler;

import kd.ebg.egf.common.context.EBContext;

public abstract class AbstractBizHandler {

    protected EBContext context;

    public abstract void initContext(EBContext ebContext);

    public abstract boolean isNeedToProcessFile(String fileName);
}
