/*
 * Stand-in for the host platform's AbstractQueryPayImpl: what a status service packs and parses.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

public abstract class AbstractQueryPayImpl {

    public abstract int getBatchSize();

    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String response);
}
