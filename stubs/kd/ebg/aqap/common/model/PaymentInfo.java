/*
 * Stand-in for the host platform's PaymentInfo: one payment with its state as the host stores it.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class PaymentInfo {

    private String accNo;

    private String accName;

    private String payerAddress;

    private String payerFeeType;

    private String currency;

    private BigDecimal amount;

    private String explanation;

    private LocalDateTime bookingTime;

    private boolean bookPayFlag;

    private String incomeAccNo;

    private String incomeAccName;

    private String incomeAddress;

    private String incomeBankName;

    private String incomeSwiftCode;

    private String incomeBankLocalClearingCode;

    private String incomeCountry;

    private String residentIndicator;

    private String bankDetailSeqID;

    private String kdFlagID;

    private Integer status;

    private String statusMsg;

    private String bankStatus;

    private String bankMsg;

    private String batchId;

    private LocalDateTime submitSuccessTime;

    private String payRoute;
}
