/*
 * Stand-in for the host platform's IPay: a payment service that sends a batch to the bank.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPay extends IBankService {

    EBBankPayResponse doBiz(BankPayRequest request);

    int getBatchSize();

    Class<? extends IQueryPay> defaultQueryClass();
}
