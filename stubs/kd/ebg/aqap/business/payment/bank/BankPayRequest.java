/*
 * Stand-in for the host platform's BankPayRequest: one batch of payments.
 */
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BankPayRequest {

    private final List<PaymentInfo> paymentInfos;
}
