/*
 * Stand-in for the host platform's OverseaDetailRepository: stored statement lines, in memory.
 */
package kd.ebg.aqap.proxy.oversea.repository;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;

public class OverseaDetailRepository {

    private final List<OverseaDetail> details = new CopyOnWriteArrayList<>();

    /**
     * A detail whose detail number is already stored for its tenant replaces the stored one.
     */
    public void save(OverseaDetail detail) {
        for (int i = 0; i < details.size(); i++) {
            if (Objects.equals(details.get(i).getDetail_no(), detail.getDetail_no())
                    && Objects.equals(details.get(i).getCustomId(), detail.getCustomId())) {
                details.set(i, detail);
                return;
            }
        }
        details.add(detail);
    }

    public List<OverseaDetail> queryDetail(String customId, LocalDate from, LocalDate to, String accNo,
            String currency) {
        return details.stream()
                .filter(d -> Objects.equals(customId, d.getCustomId()) && Objects.equals(accNo, d.getNumber())
                        && Objects.equals(currency, d.getCurrency()) && !d.getTxDate().isBefore(from)
                        && !d.getTxDate().isAfter(to))
                .collect(Collectors.toList());
    }
}
