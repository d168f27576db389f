/*
 * Checks where OcbcIdPayUtils puts each field of the fixed-width pay record, how the chosen
 * product changes which fields are filled, and how the bank parameters are parsed. Records are cut
 * out with field(record, from, length) at fixed offsets. Some tests start the host again with
 * per-account settings keyed by ACC, which OcbcIdPayUtils reads when it packs a record or names a
 * file.
 */
package kd.ebg.aqap.banks.ocbcid.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.ocbcid.dc.services.payment.OcbcIdPayUtils;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * The pay record's layout and the parameters the pay services rest on.
 */
class PayRulesTest extends HostTestSupport {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * A payment with every field a TT record fills, on account ACC.
     */
    private static PaymentInfo payment() {
        PaymentInfo payment = new PaymentInfo();
        payment.setAccNo(ACC);
        payment.setAccName("PT MAJU");
        payment.setBankDetailSeqID("KD0000000000001");
        payment.setCurrency("USD");
        payment.setAmount(new BigDecimal("1234.5"));
        payment.setExplanation("INVOICE");
        payment.setIncomeAccNo("9876543210");
        payment.setIncomeAccName("ACME LTD");
        payment.setIncomeBankName("NATWEST");
        payment.setIncomeSwiftCode("NWBKGB2L");
        payment.setIncomeBankLocalClearingCode("CLR01");
        payment.setIncomeCountry("United Kingdom");
        payment.setPayerFeeType("01");
        payment.setResidentIndicator("0");
        return payment;
    }

    /**
     * Takes length characters from the offset from; the record is padded, so callers trim where
     * they compare text.
     */
    private static String field(String record, int from, int length) {
        return record.substring(from, from + length);
    }

    @Test
    void ttRecordPutsEachFieldAtItsPosition() throws Exception {
        start("OCBCID_ORG_ID.1234567890=ORGACC", "OCBCID_PAY_ADDRESS.1234567890=JL SUDIRMAN",
                "OCBCID_PAY_COUNTRY.1234567890=SG");
        String record = OcbcIdPayUtils.packOneFundsTransfer(payment(), "TT");
        // One record is 7709 characters long.
        assertEquals(7709, record.length());
        assertEquals("ORGACC", field(record, 0, 30).trim());
        // Prod-Type has 4 characters at 30, the sequence ID 20 at 34, then today's date as
        // yyyyMMdd and the currency.
        assertEquals("TT  KD0000000000001     " + LocalDate.now().format(DAY) + "USD", field(record, 30, 35));
        // Payer account and beneficiary account take 19 characters each, each followed by its
        // currency; the amount takes 18 zero-padded characters with two decimals, so 1234.5
        // becomes 000000000001234.50.
        assertEquals("1234567890         USD9876543210         USD000000000001234.50INVOICE", field(record, 65, 69));
        // Payer fee type 01 is written as OUR, directly followed by the payer name.
        assertEquals("OURPT MAJU", field(record, 356, 10));
        assertEquals("JL SUDIRMAN", field(record, 394, 100).trim());
        assertEquals("ACME LTD", field(record, 694, 100).trim());
        assertEquals("NWBKGB2L", field(record, 1097, 20).trim());
        assertEquals("NATWEST", field(record, 1117, 100).trim());
        // The record holds GB for the beneficiary country, N for resident indicator "0", the payer
        // country SG from the per-account setting, and then the start of the country name text.
        assertEquals("GBNSG    Un", field(record, 1267, 11));
    }

    @Test
    void productsFillOnlyTheirOwnFields() {
        PaymentInfo payment = payment();
        // Fee type 02 is written as SHA, and a null resident indicator as Y.
        payment.setPayerFeeType("02");
        payment.setResidentIndicator(null);
        String tt = OcbcIdPayUtils.packOneFundsTransfer(payment, "TT");
        assertEquals("SHA", field(tt, 356, 3));
        assertEquals("GBYID", field(tt, 1267, 5));
        String rtgs = OcbcIdPayUtils.packOneFundsTransfer(payment, "RTGS");
        // RTGS leaves the fee field blank, puts the clearing code where TT puts the SWIFT code,
        // and writes only Y of the five country characters.
        assertEquals("   ", field(rtgs, 356, 3));
        assertEquals("CLR01", field(rtgs, 1097, 20).trim());
        assertEquals("  Y  ", field(rtgs, 1267, 5));
        assertEquals("NWBKGB2L", field(OcbcIdPayUtils.packOneFundsTransfer(payment, "FAST"), 1097, 20).trim());
        String ift = OcbcIdPayUtils.packOneFundsTransfer(payment, "IFT");
        // IFT leaves both the bank code field and the country fields blank.
        assertEquals("", field(ift, 1097, 20).trim() + field(ift, 1267, 11).trim());
    }

    @Test
    void longBeneficiaryAccountMovesToWhtaxAccount() {
        PaymentInfo payment = payment();
        // The 22-character account does not fit the 19-character beneficiary field, so that field
        // holds "0" and the full account goes to the 35 characters at 228; a null amount is
        // written as zero.
        payment.setIncomeAccNo("GB29NWBK60161331926819");
        payment.setAmount(null);
        String record = OcbcIdPayUtils.packOneFundsTransfer(payment, "IFT");
        assertEquals("0" + " ".repeat(18), field(record, 87, 19));
        assertEquals("000000000000000.00", field(record, 109, 18));
        assertEquals("GB29NWBK60161331926819", field(record, 228, 35).trim());
    }

    @Test
    void futureBookingTimeGivesValueDateAndBookPayFlag() {
        PaymentInfo payment = payment();
        // A booking time two days ahead becomes the value date at 54 and sets the book-pay flag; a
        // past booking time gives today's date and leaves the flag false.
        payment.setBookingTime(LocalDateTime.now().plusDays(2));
        String record = OcbcIdPayUtils.packOneFundsTransfer(payment, "IFT");
        assertEquals(LocalDate.now().plusDays(2).format(DAY), field(record, 54, 8));
        assertTrue(payment.isBookPayFlag());
        PaymentInfo past = payment();
        past.setBookingTime(LocalDateTime.now().minusDays(1));
        assertEquals(LocalDate.now().format(DAY), field(OcbcIdPayUtils.packOneFundsTransfer(past, "IFT"), 54, 8));
        assertFalse(past.isBookPayFlag());
    }

    @Test
    void fileNameTakesAccountValuesThenBankParameters() throws Exception {
        // The account's own company ID wins over the plain one, while org ID and prefix fall back
        // to the plain settings; the batch part has 12 digits.
        start("OCBCID_ORG_ID=P-ORG", "OCBCID_COMPANY_ID=P-COMP", "OCBCID_PAY_FILE_PREFIX=P-PFX",
                "OCBCID_COMPANY_ID.1234567890=A-COMP");
        String name = OcbcIdPayUtils.generatePayFileName(payment());
        assertTrue(name.matches("P-ORG-A-COMP-P-PFX-\\d{12}\\.TXT\\.GPG"), name);
        // The control file name is the pay file name with .GPG replaced by .CTL.
        assertEquals(name.replace(".GPG", ".CTL"), OcbcIdPayUtils.generateCtlFileName(name));
    }

    @Test
    void timeoutAndBatchSizeParsing() throws Exception {
        // Zero, non-numeric and empty timeouts all give 0, and a 0 timeout treats even a null
        // submit time as not timed out.
        for (String timeout : new String[] {"0", "abc", ""}) {
            start("OCBCID_PAY_STATE_TIMEOUT=" + timeout);
            assertEquals(0, BankBusinessConfig.getPayStateTimeout());
            assertFalse(BankBusinessConfig.isPayStateTimeout(null));
        }
        // With a 2-hour timeout, 3 hours ago counts as timed out and 1 hour ago does not; an empty
        // batch number gives 100.
        start("OCBCID_PAY_STATE_TIMEOUT=2", "OCBCID_BATCH_NUMBER=");
        assertTrue(BankBusinessConfig.isPayStateTimeout(LocalDateTime.now().minusHours(3)));
        assertFalse(BankBusinessConfig.isPayStateTimeout(LocalDateTime.now().minusHours(1)));
        assertEquals(100, BankBusinessConfig.getBatchNumber());
        start("OCBCID_BATCH_NUMBER=abc");
        // A non-numeric batch number throws, unlike a non-numeric timeout.
        assertThrows(NumberFormatException.class, BankBusinessConfig::getBatchNumber);
    }

    @Test
    void batchesOfTheConfiguredSizeShareOneFile() throws Exception {
        // A batch size of 2 puts both payments in one batch and one file.
        start("OCBCID_ORG_ID=O", "OCBCID_COMPANY_ID=C", "OCBCID_PAY_FILE_PREFIX=P", "OCBCID_BATCH_NUMBER=2");
        PaymentInfo first = stored(null, null, null);
        PaymentInfo second = stored(null, null, null);
        run("pay oat");
        String record = Files.readString(dir.resolve("outbox/O-C-P-" + first.getBatchId() + ".TXT.GPG"));
        // Two 7709-character records joined by one line separator, with none after the last.
        assertEquals(2 * 7709 + System.lineSeparator().length(), record.length());
        assertEquals(first.getBatchId(), second.getBatchId());
    }
}
