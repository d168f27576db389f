/*
 * Holds shared string constants: the bank version ID, a short name, a one-space padding string and
 * the CREDIT/DEBIT labels.
 */
package kd.ebg.aqap.banks.ocbcid.dc;

public class Constants {

    public static final String BANK_VERSION_ID = "OCBCID_DC";

    public static final String BANK_SHORT_NAME = "OCBC";

    public static final String PAD_STR = " ";

    public static final String CREDIT = "CREDIT";

    public static final String DEBIT = "DEBIT";

}
