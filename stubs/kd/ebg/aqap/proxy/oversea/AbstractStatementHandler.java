/*
 * Stand-in for what the host platform's MT940 and MT942 handler bases share: a statement file is
 * handed over with the lists its details, payments and balances go to, and read one SWIFT message
 * at a time.
 */
package kd.ebg.aqap.proxy.oversea;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.swift.model.SwiftTextBlock;

public abstract class AbstractStatementHandler extends AbstractBizHandler {

    public abstract void processFile(File file, List<OverseaDetail> details, List<PaymentInfo> payments,
            List<OverseaBalance> balances);

    protected List<SwiftTextBlock> readFileContentAsString(File file) throws IOException {
        return SwiftTextBlock.readMessages(file);
    }
}
