/*
 * Stand-in for the host platform's OverseaDBHelper: the host's stored payments, in memory.
 */
package kd.ebg.aqap.proxy.oversea.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import kd.ebg.aqap.common.model.PaymentInfo;

public class OverseaDBHelper {

    private static final List<PaymentInfo> PAYMENTS = new CopyOnWriteArrayList<>();

    public static List<PaymentInfo> getPaymentInfos() {
        return PAYMENTS;
    }

    public static PaymentInfo getPaymentInfoByBankDetailSeqId(String bankDetailSeqId) {
        return PAYMENTS.stream().filter(p -> bankDetailSeqId.equals(p.getBankDetailSeqID())).findFirst().orElse(null);
    }

    public static List<PaymentInfo> getPaymentInfoByBatchId(String batchId) {
        return PAYMENTS.stream().filter(p -> batchId.equals(p.getBatchId())).collect(Collectors.toList());
    }
}
