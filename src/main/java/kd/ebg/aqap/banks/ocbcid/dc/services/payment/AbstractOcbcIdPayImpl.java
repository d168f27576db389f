/*
 * Base class for OCBC Indonesia payment services, where each subclass supplies only a product type
 * through getProductType. pack passes that type to OcbcIdPayUtils, so every payment in the request
 * becomes one fixed-width record per line. Batch size comes from BankBusinessConfig, status
 * queries go to QueryPayImpl, and the control file name is derived from the payment file name.
 */
package kd.ebg.aqap.banks.ocbcid.dc.services.payment;

import kd.ebg.aqap.banks.ocbcid.dc.BankBusinessConfig;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.bank.AbstractOverseaPayImpl;

/**
 * 华侨银行（印尼）付款抽象类：封装通用打包与命名逻辑
 */
public abstract class AbstractOcbcIdPayImpl extends AbstractOverseaPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        return BankBusinessConfig.getBatchNumber();
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return OcbcIdPayUtils.packFundsTransfer(bankPayRequest.getPaymentInfos(), getProductType());
    }

    @Override
    protected String getPayFileName(BankPayRequest bankPayRequest) {
        // Only the first payment's debit account decides the org id, company id and prefix, so the
        // whole batch shares one file name.
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        return OcbcIdPayUtils.generatePayFileName(paymentInfo);
    }

    @Override
    protected String getCtlFileName(BankPayRequest bankPayRequest, String payFileName) {
        return OcbcIdPayUtils.generateCtlFileName(payFileName);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    protected abstract String getProductType();
}
