/*
 * Stand-in for the host platform's EBGBusinessUtils: sets a payment's state.
 */
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {

    public static void setPaymentState(PaymentInfo paymentInfo, PaymentState state, String msg, String bankStatus,
            String bankMsg) {
        paymentInfo.setStatus(state.getId());
        paymentInfo.setStatusMsg(msg);
        paymentInfo.setBankStatus(bankStatus);
        paymentInfo.setBankMsg(bankMsg);
    }

    public static void setPaymentStateWithoutBatchSizeCheck(List<PaymentInfo> paymentInfos, PaymentState state,
            String msg, String bankStatus, String bankMsg) {
        paymentInfos.forEach(p -> setPaymentState(p, state, msg, bankStatus, bankMsg));
    }
}
