/*
 * Stand-in for the host platform's IPretreat: routes a payment before it is sent.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPretreat extends IBankService {

    EBBankPayResponse doBiz(BankPayRequest request);

    boolean match(PaymentInfo paymentInfo);

    BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo);

    void appendData(PaymentInfo paymentInfo);
}
