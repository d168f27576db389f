/*
 * Sends FAST payments: the product type written into the pay file's Prod-Type field.
 */
package kd.ebg.aqap.banks.ocbcid.dc.services.payment.bifast;

import kd.ebg.aqap.banks.ocbcid.dc.services.payment.AbstractOcbcIdPayImpl;

public class PayImpl extends AbstractOcbcIdPayImpl {

    @Override
    protected String getProductType() {
        return "FAST";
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
