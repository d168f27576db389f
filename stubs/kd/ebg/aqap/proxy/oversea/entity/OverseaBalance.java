/*
 * Stand-in for the host platform's OverseaBalance: one stored account balance.
 */
package kd.ebg.aqap.proxy.oversea.entity;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class OverseaBalance {

    private String customId;

    private String number;

    private String currency;

    private String bankVersion;

    private BigDecimal currentBalance;

    private BigDecimal availableBalance;

    private BigDecimal lastDayBalance;

    private LocalDateTime balanceDate;

    private String updateSource;
}
