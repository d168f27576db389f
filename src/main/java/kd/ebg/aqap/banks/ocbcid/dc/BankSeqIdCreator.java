/*
 * Creates bank detail sequence IDs by putting "KD" in front of a value from
 * Sequence.genSequence(). The developer, business code and business description accessors all
 * return null.
 */
package kd.ebg.aqap.banks.ocbcid.dc;

import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.utils.Sequence;

public class BankSeqIdCreator implements IBankDetailSeqIDCreator {

    @Override
    public String getBankDetailSeqID() {
        return "KD" + Sequence.genSequence();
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
