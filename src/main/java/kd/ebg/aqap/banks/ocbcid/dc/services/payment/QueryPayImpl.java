/*
 * Resolves payment status without any exchange with the bank. queryPay walks the request's
 * payments and, for each one still in SUBMITED state, asks BankBusinessConfig whether its
 * submit-success time is past the configured timeout. A timed-out payment is set to UNKNOWN, with
 * the localized unconfirmed message as both its description and its detail. Payments in any other
 * state, or still within the timeout, are left as they were, and pack and parse take no part in
 * this path.
 */
package kd.ebg.aqap.banks.ocbcid.dc.services.payment;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ocbcid.dc.BankBusinessConfig;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * 华侨银行（印尼）付款状态查询：超时未确认处理。
 */
public class QueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {
    @Override
    public EBBankPayResponse queryPay(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        paymentInfos.forEach(paymentInfo -> {
            // getStatus is compared without a null check, so every payment in the request needs a
            // status.
            if (paymentInfo.getStatus().equals(PaymentState.SUBMITED.getId())) {
                if (BankBusinessConfig.isPayStateTimeout(paymentInfo.getSubmitSuccessTime())) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN,
                            ResManager.loadKDString("交易未确认", "QueryPayImpl_0", "ebg-aqap-banks-ocbcid-dc"),
                            "", ResManager.loadKDString("交易未确认", "QueryPayImpl_0", "ebg-aqap-banks-ocbcid-dc"));
                }
            }
        });
        // Wraps the same list that was changed in place, so the caller's PaymentInfo objects
        // already carry the new states.
        return new EBBankPayResponse(paymentInfos);
    }

    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return null;
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String s) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
