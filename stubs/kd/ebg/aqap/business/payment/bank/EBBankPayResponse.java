/*
 * Stand-in for the host platform's EBBankPayResponse.
 */
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class EBBankPayResponse {

    private final List<PaymentInfo> paymentInfos;
}
