/*
 * Builds OCBC Indonesia fixed-width payment files and their names. packFundsTransfer turns each
 * PaymentInfo into one record through packOneFundsTransfer. That method writes every field
 * left-aligned with padRight, zero-fills the amount with formatAmount and splits addresses with
 * splitFixed, then forces the record to TOTAL_LENGTH. Org id, company id, file prefix, sender
 * address and remitting country are read per debit account from BankBusinessConfig, and the first
 * three fall back to bank parameters. The control file name is derived from the payment file name,
 * so generatePayFileName has to run first.
 */
package kd.ebg.aqap.banks.ocbcid.dc.services.payment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.ebg.aqap.banks.ocbcid.dc.BankBusinessConfig;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * OCBC Indonesia 付款报文打包工具。
 */
public class OcbcIdPayUtils {

    /**
     * Twelve digits down to the second, so two names built from the same account settings differ
     * only when they are generated in different seconds.
     */
    private static final DateTimeFormatter FILE_TIME_FORMAT = DateTimeFormatter.ofPattern("yyMMddHHmmss");
    private static final DateTimeFormatter VALUE_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");
    /**
     * Fixed width of one packed record; packOneFundsTransfer pads or truncates every record to
     * exactly this many characters.
     */
    public static final int TOTAL_LENGTH = 7709;

    /**
     * Org id, company id and prefix are each looked up for the debit account in BankBusinessConfig
     * first, and taken from the bank parameter of the matching name only when that lookup is
     * empty. The three parts and the timestamp are then joined with hyphens and end in .TXT.GPG.
     */
    public static String generatePayFileName(PaymentInfo paymentInfo) {
        String accNo = paymentInfo.getAccNo();
        String orgId = BankBusinessConfig.getOrgId(accNo);
        if (StringUtils.isEmpty(orgId)) {
            orgId = RequestContextUtils.getBankParameterValue("OCBCID_ORG_ID");
        }
        String companyId = BankBusinessConfig.getCompanyId(accNo);
        if (StringUtils.isEmpty(companyId)) {
            companyId = RequestContextUtils.getBankParameterValue("OCBCID_COMPANY_ID");
        }
        String prefix = BankBusinessConfig.getPayFilePrefix(accNo);
        if (StringUtils.isEmpty(prefix)) {
            prefix = RequestContextUtils.getBankParameterValue("OCBCID_PAY_FILE_PREFIX");
        }
        String timeStamp = LocalDateTime.now().format(FILE_TIME_FORMAT);
        return orgId + "-" + companyId + "-" + prefix + "-" + timeStamp + ".TXT.GPG";
    }

    /**
     * String.replace changes every occurrence of .TXT.GPG, and a name without it comes back
     * unchanged; names from generatePayFileName contain it only as the suffix, so the control file
     * keeps the same stem.
     */
    public static String generateCtlFileName(String payFileName) {
        return payFileName.replace(".TXT.GPG", ".TXT.CTL");
    }

    /**
     * Emits records in list order, separated by the platform line separator with none after the
     * last record; an empty list gives an empty string.
     */
    public static String packFundsTransfer(List<PaymentInfo> paymentInfos, String productType) {
        StringBuilder sb = new StringBuilder();
        String lineSep = System.getProperty("line.separator");
        for (int i = 0; i < paymentInfos.size(); i++) {
            PaymentInfo info = paymentInfos.get(i);
            // Runs on each payment just before its record is built, on the same PaymentInfo whose
            // BankDetailSeqID later fills Cust-Ref.
            PaymentUtil.setKdFlagIDByBankDetailSeqID(info);
            sb.append(packOneFundsTransfer(info, productType));
            if (i < paymentInfos.size() - 1) {
                sb.append(lineSep);
            }
        }
        return sb.toString();
    }

    /**
     * Appends the fields in a fixed order, and each field is forced to its width, so a field's
     * position depends on all the fields before it. Inserting, removing or resizing one field
     * shifts every later field. Besides returning the record, this may set the payment's book-pay
     * flag.
     */
    public static String packOneFundsTransfer(PaymentInfo paymentInfo, String productType) {
        StringBuilder sb = new StringBuilder();

        // Cust-Env-Code (30)
        String accNo = paymentInfo.getAccNo();
        // Same account-then-bank-parameter fallback as generatePayFileName, so Cust-Env-Code
        // matches the org id in the file name for payments from the same account.
        String orgId = BankBusinessConfig.getOrgId(accNo);
        if (StringUtils.isEmpty(orgId)) {
            orgId = RequestContextUtils.getBankParameterValue("OCBCID_ORG_ID");
        }
        sb.append(padRight(orgId, 30));

        // Prod-Type (4)
        sb.append(padRight(productType, 4));

        // Cust-Ref (20) -> BankDetailSeqID
        String customerRef = paymentInfo.getBankDetailSeqID();
        sb.append(padRight(customerRef, 20));

        // Value-Date (8)
        String valueDate;
        // Only a booking time strictly later than now counts as scheduled; it marks the payment as
        // a booked payment and supplies the value date. A past, current or missing booking time
        // gives today's date.
        if (paymentInfo.getBookingTime() != null && paymentInfo.getBookingTime().isAfter(LocalDateTime.now())) {
            paymentInfo.setBookPayFlag(true);
            valueDate = paymentInfo.getBookingTime().format(VALUE_DATE_FORMAT);
        } else {
            valueDate = LocalDateTime.now().format(VALUE_DATE_FORMAT);
        }
        sb.append(padRight(valueDate, 8));

        // Pmnt-Prop (3)
        String currency = nullSafe(paymentInfo.getCurrency());
        // The payment currency fills Pmnt-Prop and is reused for Debit-Ccy and Credit-Ccy, so all
        // three always carry the same code.
        sb.append(padRight(currency, 3));

        // Debit-Account (19)
        sb.append(padRight(nullSafe(paymentInfo.getAccNo()), 19));

        // Debit-Ccy (3)
        sb.append(padRight(currency, 3));

        // Credit-Account (19)
        String incomeAccNo = nullSafe(paymentInfo.getIncomeAccNo());
        // A beneficiary account longer than 19 characters does not fit Credit-Account, so this
        // field then carries 0 and the full number goes into WHTAX-Account further on. For
        // example, a 22-character account writes 0 plus 18 spaces here and the 22 characters plus
        // 13 spaces there.
        boolean overflow = incomeAccNo.length() > 19;
        if (overflow) {
            sb.append(padRight("0", 19));
        } else {
            sb.append(padRight(incomeAccNo, 19));
        }

        // Credit-Ccy (3)
        sb.append(padRight(currency, 3));

        // Lcy-Amount (18)
        sb.append(formatAmount(paymentInfo.getAmount(), 18, 2));

        // Cur-Rmks (100)
        sb.append(padRight(nullSafe(paymentInfo.getExplanation()), 100));

        // Whtaxable-Y/N (1)
        sb.append(padRight("", 1));

        // WHTAX-Account (35)
        if (overflow) {
            // Reached only for an over-long beneficiary account; anything past 35 characters is
            // cut by padRight.
            sb.append(padRight(incomeAccNo, 35));
        } else {
            sb.append(padRight("", 35));
        }

        // Comm-Refnum (30)
        sb.append(padRight("", 30));

        // Hold-Status (14)
        sb.append(padRight("", 14));

        // Bank Flag (35)
        // 不使用Bank Flag字段
        sb.append(padRight("", 35));

        // Eff-Date (14)
        // 不使用Eff-Date
        sb.append(padRight("", 14));

        // Cost-Code (3)
        String charges = "";
        // Cost-Code is filled only for TT: fee type 01 maps to OUR, and any other value, null
        // included, maps to SHA. Other product types get three spaces.
        if ("TT".equalsIgnoreCase(productType)) {
            String feeType = paymentInfo.getPayerFeeType();
            if ("01".equalsIgnoreCase(feeType)) {
                charges = "OUR";
            } else {
                charges = "SHA";
            }
        }
        sb.append(padRight(charges, 3));

        // Sender-Name (35)
        sb.append(padRight(nullSafe(paymentInfo.getAccName()), 35));

        // Sender-Address1..3 (100 * 3)
        String senderAddr = BankBusinessConfig.getPayAddress(accNo);
        // A sender address configured for the debit account takes precedence over the payer
        // address on the payment; if both are null, splitFixed treats the address as empty.
        if (StringUtils.isEmpty(senderAddr)) {
            senderAddr = paymentInfo.getPayerAddress();
        }
        // Cuts the address into three consecutive 100-character slices; for example, 250
        // characters give slices of 100, 100 and 50, and text beyond 300 characters is dropped.
        String[] addrParts = splitFixed(senderAddr, 100, 3);
        sb.append(padRight(addrParts[0], 100));
        sb.append(padRight(addrParts[1], 100));
        sb.append(padRight(addrParts[2], 100));

        // Beneficiary-Name (100)
        sb.append(padRight(nullSafe(paymentInfo.getIncomeAccName()), 100));

        // Beneficiary-Address1..3 (100 * 3)
        String beneAddr = nullSafe(paymentInfo.getIncomeAddress());
        String[] beneAddrParts = splitFixed(beneAddr, 100, 3);
        sb.append(padRight(beneAddrParts[0], 100));
        sb.append(padRight(beneAddrParts[1], 100));
        sb.append(padRight(beneAddrParts[2], 100));

        // Beneficiary-Country-Cd (3)
        // 不使用Beneficiary-Country-Cd (3)
        sb.append(padRight("", 3));

        // Bank-Network-Id-Code (20)
        String beneBankNetworkId = "";
        // RTGS uses the beneficiary bank's local clearing code, TT and FAST use its SWIFT code,
        // and any other product type leaves the field blank.
        if ("RTGS".equalsIgnoreCase(productType)) {
            beneBankNetworkId = nullSafe(paymentInfo.getIncomeBankLocalClearingCode());
        } else if ("TT".equalsIgnoreCase(productType) || "FAST".equalsIgnoreCase(productType)) {
            beneBankNetworkId = nullSafe(paymentInfo.getIncomeSwiftCode());
        }
        sb.append(padRight(beneBankNetworkId, 20));

        // Bank-Name (100)
        sb.append(padRight(nullSafe(paymentInfo.getIncomeBankName()), 100));

        // Network-Branch-Code (50)
        // 不使用Network-Branch-Code (50)
        sb.append(padRight("", 50));

        // Bank-Country-Code (2) ISO 英文两位字母
        String beneBankCountry = "";
        // For TT the beneficiary country is converted through ISOCountryUtils to the value of
        // geteChart2. When the lookup returns null, the raw value is kept and padRight keeps only
        // its first two characters.
        if ("TT".equalsIgnoreCase(productType)) {
            beneBankCountry = nullSafe(paymentInfo.getIncomeCountry());
            if (StringUtils.isNotEmpty(beneBankCountry)) {
                CountryISOCode countryInfo = ISOCountryUtils.getInstance().getCountryInfo(beneBankCountry);
                if (null != countryInfo) {
                    beneBankCountry = countryInfo.geteChart2();
                }
            }
        }
        sb.append(padRight(beneBankCountry, 2));

        // Resident-Status (1)
        String residentStatus = "";
        // RTGS and TT write N when the resident indicator is N in any case or 0, and Y for every
        // other value including null; other products leave a space.
        if ("RTGS".equalsIgnoreCase(productType) || "TT".equalsIgnoreCase(productType)) {
            String indicator = paymentInfo.getResidentIndicator();
            if ("N".equalsIgnoreCase(indicator) || "0".equals(indicator)) {
                residentStatus = "N";
            } else {
                residentStatus = "Y";
            }
        }
        sb.append(padRight(residentStatus, 1));

        // Remit-Country-Code (2)
        String remitCountry = "";
        // TT takes the remitting country configured for the debit account and falls back to ID
        // when none is set; other products leave two spaces.
        if ("TT".equalsIgnoreCase(productType)) {
            remitCountry = BankBusinessConfig.getPayCountry(accNo);
            if (StringUtils.isEmpty(remitCountry)) {
                remitCountry = "ID";
            }
        }
        sb.append(padRight(remitCountry, 2));

        // Remit Name (4)
        // 不使用Remit Name (4)
        sb.append(padRight("", 4));

        // Cred-Country-Code (2)
        String beneCountry = "";
        // Unlike Bank-Country-Code, this TT-only field uses the income country as stored, with no
        // ISO conversion, cut to two characters.
        if ("TT".equalsIgnoreCase(productType)) {
            beneCountry = nullSafe(paymentInfo.getIncomeCountry());
        }
        sb.append(padRight(beneCountry, 2));

        // Cred-Name (4)
        // 不使用Cred-Name (4)
        sb.append(padRight("", 4));

        // Purpose-Code (1)
        // 不使用Purpose-Code (1)
        sb.append(padRight("", 1));

        // Purpose-Sub-Code (5)
        // 不使用Purpose-Sub-Code (5)
        sb.append(padRight("", 5));

        // Currency-Slab-Flag (1)
        // 不使用Currency-Slab-Flag (1)
        sb.append(padRight("", 1));

        // Charge-Ana (1)
        // 不使用Charge-Ana (1)
        sb.append(padRight("", 1));

        // Import-Reg (1)
        // 不使用Import-Reg (1)
        sb.append(padRight("", 1));

        // Woff-Ind (1)
        // 不使用Woff-Ind (1)
        sb.append(padRight("", 1));

        // Trans-Ref (1)
        // 不使用Trans-Ref (1)
        sb.append(padRight("", 1));

        // SRC-Ind (1)
        // 不使用SRC-Ind (1)
        sb.append(padRight("", 1));

        // SRC-Month-Allowed (5)
        // 不使用SRC-Month-Allowed (5)
        sb.append(padRight("", 5));

        // Currency-Slab-Bank-Name (100)
        // 不使用Currency-Slab-Bank-Name (100)
        sb.append(padRight("", 100));

        // Currency-Slab-Bank-Ind (1)
        // 不使用Currency-Slab-Bank-Ind (1)
        sb.append(padRight("", 1));

        // Correspondent-Bank-Cd (5)
        // 不使用Correspondent-Bank-Cd (5)
        sb.append(padRight("", 5));

        // Correspondent-Sub-Bank-Cd (100)
        // 不使用Correspondent-Sub-Bank-Cd (100)
        sb.append(padRight("", 100));

        // CM-Dealing-Unit (1)
        // 不使用CM-Dealing-Unit (1)
        sb.append(padRight("", 1));

        // PRI-EXCH-Currency (2)
        // 不使用PRI-EXCH-Currency (2)
        sb.append(padRight("", 2));

        // SEC-EXCH-Currency (2)
        // 不使用SEC-EXCH-Currency (2)
        sb.append(padRight("", 2));

        // PRI-EXCH-Rate (8)
        // 不使用PRI-EXCH-Rate (8)
        sb.append(padRight("", 8));

        // SEC-EXCH-Rate (8)
        // 不使用SEC-EXCH-Rate (8)
        sb.append(padRight("", 8));

        // Travel-Docs(1)
        // 不使用Travel-Docs (1)
        sb.append(padRight("", 1));

        // PRI-Doc-Issue (40)
        // 不使用PRI-Doc-Issue (40)
        sb.append(padRight("", 40));

        // OUR-Bank-Network-IC (100)
        // 不使用OUR-Bank-Network-IC (100)
        sb.append(padRight("", 100));

        // Beneficiary-Account-IC (20)
        // 不使用Beneficiary-Account-IC (20)
        sb.append(padRight("", 20));

        // Email-Id (10)
        // 不使用Email-Id (10)
        sb.append(padRight("", 10));

        // Ref-Field (10)
        // 不使用Ref-Field (10)
        sb.append(padRight("", 10));

        // Doc-Details (6000)
        // 不使用Doc-Details (6000)
        sb.append(padRight("", 6000));

        // 校验长度：不足补空格，超出截断至固定长度
        if (sb.length() != TOTAL_LENGTH) {
             // The field widths above add up to 7707 characters, so a record is always padded here
             // with two trailing spaces. setLength truncation applies only when the appended
             // fields come to more than TOTAL_LENGTH.
             if (sb.length() < TOTAL_LENGTH) {
                 sb.append(padRight("", TOTAL_LENGTH - sb.length()));
             } else {
                 sb.setLength(TOTAL_LENGTH);
             }
        }
        return sb.toString();
    }
    
    /**
     * Left-aligns the value in exactly length characters: null counts as empty, longer text keeps
     * its first length characters, and shorter text is followed by spaces. Length counts Java
     * chars, so AB with length 4 gives AB plus two spaces.
     */
    public static String padRight(String value, int length) {
        if (value == null) {
            value = "";
        }
        if (value.length() == length) {
            return value;
        }
        if (value.length() > length) {
            return value.substring(0, length);
        }
        StringBuilder sb = new StringBuilder(length);
        sb.append(value);
        for (int i = value.length(); i < length; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Rounds to decimal places with HALF_UP and left-fills with zeros up to totalLength, with null
     * treated as zero. For example, 1234.5 with 18 and 2 becomes 1234.50, which is seven
     * characters preceded by eleven zeros. Text of totalLength or more characters keeps only its
     * rightmost totalLength characters, so the leftmost digits are lost.
     */
    public static String formatAmount(BigDecimal amount, int totalLength, int decimal) {
        if (amount == null) {
            amount = BigDecimal.ZERO;
        }
        BigDecimal scaled = amount.setScale(decimal, RoundingMode.HALF_UP);
        String plain = scaled.toPlainString();
        if (plain.length() >= totalLength) {
            return plain.substring(plain.length() - totalLength);
        }
        StringBuilder sb = new StringBuilder(totalLength);
        for (int i = plain.length(); i < totalLength; i++) {
            sb.append('0');
        }
        sb.append(plain);
        return sb.toString();
    }

    /**
     * Always returns chunkCount non-null strings, and slices that start past the end of the value
     * are empty, so a null or empty value yields all empty strings.
     */
    private static String[] splitFixed(String value, int chunkLength, int chunkCount) {
        String[] result = new String[chunkCount];
        if (value == null) {
            value = "";
        }
        for (int i = 0; i < chunkCount; i++) {
            int from = i * chunkLength;
            if (from >= value.length()) {
                result[i] = "";
            } else {
                int to = Math.min(from + chunkLength, value.length());
                result[i] = value.substring(from, to);
            }
        }
        return result;
    }

    private static String nullSafe(String s) {
        return s == null ? "" : s;
    }
}
