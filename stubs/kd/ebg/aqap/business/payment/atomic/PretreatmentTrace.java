/*
 * Stand-in for the host platform's PretreatmentTrace: records on a payment the route chosen for it.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.common.model.PaymentInfo;

public abstract class PretreatmentTrace {

    public void setPayRouteTrace(PaymentInfo paymentInfo, BusiImplInfo busiImplInfo) {
        paymentInfo.setPayRoute(getClass().getSimpleName() + "[packageKey=" + busiImplInfo.getPackageKey() + "]");
    }
}
