/*
 * Stand-in for the host platform's OverseaDetail: one stored statement line.
 */
package kd.ebg.aqap.proxy.oversea.entity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class OverseaDetail {

    private String detail_no;

    private String customId;

    private String number;

    private String currency;

    private LocalDate txDate;

    private String cordFlag;

    private BigDecimal txAmt;

    private BigDecimal balance;

    private String transType;

    private String extField1;

    private String explanation;

    private String benefitAccNo;

    private String benefitAccName;

    private String benefitBankName;

    private String payBankName;

    private String payBankVersion;

    private String detailFileName;

    private LocalDateTime createtime;
}
