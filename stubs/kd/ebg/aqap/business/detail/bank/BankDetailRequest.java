/*
 * Stand-in for the host platform's BankDetailRequest.
 */
package kd.ebg.aqap.business.detail.bank;

import java.time.LocalDate;

import kd.ebg.egf.common.model.bank.BankAcnt;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BankDetailRequest {

    private BankAcnt acnt;

    private String bankCurrency;

    private LocalDate startDate;

    private LocalDate endDate;
}
