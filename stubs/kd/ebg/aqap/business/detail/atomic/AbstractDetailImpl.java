/*
 * Stand-in for the host platform's AbstractDetailImpl: what a detail service packs and parses.
 */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public abstract class AbstractDetailImpl {

    public abstract String pack(BankDetailRequest request);

    public abstract EBBankDetailResponse parse(BankDetailRequest request, String response);
}
