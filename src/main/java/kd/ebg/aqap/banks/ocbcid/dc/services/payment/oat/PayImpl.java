/*
 * Sends OAT payments: the product type written into the pay file's Prod-Type field.
 */
package kd.ebg.aqap.banks.ocbcid.dc.services.payment.oat;

import kd.ebg.aqap.banks.ocbcid.dc.services.payment.AbstractOcbcIdPayImpl;

public class PayImpl extends AbstractOcbcIdPayImpl {

    @Override
    protected String getProductType() {
        return "OAT";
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
