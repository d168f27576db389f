/*
 * Stand-in for the host platform's OverseaBalanceRepository: stored balances, in memory.
 */
package kd.ebg.aqap.proxy.oversea.repository;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;

public class OverseaBalanceRepository {

    private final List<OverseaBalance> balances = new CopyOnWriteArrayList<>();

    public void save(OverseaBalance balance) {
        balances.add(balance);
    }

    public OverseaBalance getLastestBalance(String accNo, String customId, String bankVersion, String currency) {
        return balances.stream()
                .filter(b -> Objects.equals(accNo, b.getNumber()) && Objects.equals(customId, b.getCustomId())
                        && Objects.equals(bankVersion, b.getBankVersion()) && Objects.equals(currency, b.getCurrency()))
                .max(Comparator.comparing(OverseaBalance::getBalanceDate)).orElse(null);
    }
}
