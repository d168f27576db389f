/*
 * Stand-in for the host platform's EBBankBalanceResponse.
 */
package kd.ebg.aqap.business.balance.bank;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class EBBankBalanceResponse {

    private final List<BalanceInfo> balances;
}
