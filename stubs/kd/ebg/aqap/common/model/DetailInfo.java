/*
 * Stand-in for the host platform's DetailInfo: one transaction line of a detail answer.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class DetailInfo {

    private String accNo;

    private String accName;

    private String bankName;

    private LocalDate transDate;

    private LocalDateTime transTime;

    private BigDecimal creditAmount;

    private BigDecimal debitAmount;

    private String currency;

    private BigDecimal balance;

    private String payBankDetailSeqID;

    private String oppAccNo;

    private String oppAccName;

    private String oppBankName;

    private String explanation;
}
