/*
 * Stand-in for the host platform's AbstractBalanceImpl: what a balance service packs and parses.
 */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public abstract class AbstractBalanceImpl {

    public abstract String pack(BankBalanceRequest request);

    public abstract EBBankBalanceResponse parse(BankBalanceRequest request, String response);
}
