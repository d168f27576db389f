/*
 * Routes every OCBC Indonesia payment to the same implementation: match accepts any payment, and
 * getBusiImplInfo returns a BusiImplInfo whose package key is empty. appendData records that
 * routing result on the payment through setPayRouteTrace, building a fresh BusiImplInfo on each
 * call.
 */
package kd.ebg.aqap.banks.ocbcid.dc.services.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * 华侨银行（印尼）付款路由实现。
 */
public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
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
        return ResManager.loadKDString("华侨银行（印尼）付款路由。", "PretreatmentImpl_0", "ebg-aqap-banks-ocbcid-dc");
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return true;
    }

    @Override
    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {
        BusiImplInfo busiImplInfo = new BusiImplInfo();
        // The empty package key is the only value this class sets on BusiImplInfo, so every
        // payment carries an identical routing result.
        busiImplInfo.setPackageKey("");
        return busiImplInfo;
    }

    @Override
    public void appendData(PaymentInfo paymentInfo) {
        setPayRouteTrace(paymentInfo, getBusiImplInfo(paymentInfo));
    }
}
