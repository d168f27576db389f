/*
 * Stand-in for the host platform's BusiImplInfo: the route chosen for a payment.
 */
package kd.ebg.aqap.business.payment.atomic;

import lombok.Data;

@Data
public class BusiImplInfo {

    private String packageKey;
}
