/*
 * Stand-in for the host platform's AbstractACKHandler: a handler of payment acknowledgement files.
 */
package kd.ebg.aqap.proxy.oversea;

import java.io.File;
import java.util.List;

import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.model.PaymentInfo;

public abstract class AbstractACKHandler extends AbstractBizHandler {

    public abstract List<PaymentInfo> processFile(File file);
}
