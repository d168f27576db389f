/*
 * Stand-in for the host platform's BankAcnt: the account a request is about.
 */
package kd.ebg.egf.common.model.bank;

import lombok.Data;

@Data
public class BankAcnt {

    private String accNo;

    private String accName;

    private String bankName;
}
