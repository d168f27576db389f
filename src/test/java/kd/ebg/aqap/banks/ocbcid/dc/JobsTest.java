/*
 * Runs each job of the plug-in once, mostly through the host commands pay, querypay, detail,
 * hisdetail and balance. Payments are seeded in the shared list, statement and acknowledgement
 * files are written with files(), and the printed output or the changed PaymentInfo fields are
 * checked. Some tests call start(...) first, which replaces the default ORG, COMP and PFX settings
 * for that test.
 */
package kd.ebg.aqap.banks.ocbcid.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.ocbcid.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * One test a job, through the host example as the host joins the plug-in.
 */
class JobsTest extends HostTestSupport {

    @Test
    void metadataRegistersTheVersionAndItsClasses() {
        // baseConfigInit runs before metaDataInit, and both before any registration is read.
        OcbcIdMetaDataImpl meta = new OcbcIdMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        // Expects the version ID, the UTF-8 charset, 9 business classes including
        // PretreatmentImpl, BankSeqIdCreator as the only sequence ID class and 3 oversea file
        // handlers.
        assertEquals("OCBCID_DC", meta.getBankVersionID());
        assertEquals("UTF-8", meta.getCharSet());
        assertEquals(9, meta.getBizImplClasses().size());
        assertTrue(meta.getBizImplClasses().contains(PretreatmentImpl.class));
        assertEquals(List.of(BankSeqIdCreator.class), meta.getDetailSeqIDClasses());
        assertEquals(3, meta.getOverseaHandlerClasses().size());
        assertTrue(meta.isNeedDeleteSftpFile() && meta.getPropertyConfig().isForeignBank());
    }

    @Test
    void loginAndPgpFields() {
        OcbcIdMetaDataImpl meta = new OcbcIdMetaDataImpl();
        // The three login fields must keep this order.
        assertEquals(List.of("OCBCID_ORG_ID", "OCBCID_COMPANY_ID", "OCBCID_PAY_FILE_PREFIX"),
                meta.getBankLoginExtraConfig().stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        List<BankLoginConfig> pgp = meta.getPgpConfigSupplement();
        // The first PGP entry is a false/true option that defaults to true; the next three are two
        // uploads and a password.
        assertEquals("true", pgp.get(0).getDefaultValue());
        assertEquals(List.of("false", "true"), pgp.get(0).getOptionValues());
        assertEquals(List.of("upload", "upload", "password"),
                pgp.subList(1, 4).stream().map(BankLoginConfig::getType).collect(Collectors.toList()));
    }

    @Test
    void bankParametersPerAccountTimeoutAndBatchSize() throws Exception {
        // A ".A1" suffix sets a value for account A1 only; this start has no plain OCBCID_ORG_ID,
        // so account B2 gets null.
        start("OCBCID_ORG_ID.A1=ORG-A1", "OCBCID_PAY_ADDRESS.A1=ADDR", "OCBCID_PAY_STATE_TIMEOUT=24",
                "OCBCID_BATCH_NUMBER=5");
        // Seven bank parameters are expected in all.
        assertEquals(7, new BankBusinessConfig().getAllPropertyConfigItems().size());
        assertEquals("ORG-A1", BankBusinessConfig.getOrgId("A1"));
        assertEquals(null, BankBusinessConfig.getOrgId("B2"));
        assertEquals("ADDR", BankBusinessConfig.getPayAddress("A1"));
        assertEquals(24, BankBusinessConfig.getPayStateTimeout());
        assertEquals(5, BankBusinessConfig.getBatchNumber());
    }

    @Test
    void detailSequenceIdsAreKdAndUnique() {
        BankSeqIdCreator creator = new BankSeqIdCreator();
        String first = creator.getBankDetailSeqID();
        // "KD" plus 13 digits makes 15 characters, the length StatementRulesTest needs before a
        // statement reference is linked to a payment.
        assertTrue(first.matches("KD\\d{13}"), first);
        assertNotEquals(first, creator.getBankDetailSeqID());
    }

    @Test
    void payRoutesEveryPaymentBeforeSending() {
        // A payment with no sequence ID, status or batch is still routed by pay.
        PaymentInfo payment = stored(null, null, null);
        run("pay ift");
        // The route names PretreatmentImpl with an empty package key.
        assertEquals("PretreatmentImpl[packageKey=]", payment.getPayRoute());
    }

    @Test
    void payWritesAFileForEachProduct() throws Exception {
        // Each pair is the pay command's product name and the Prod-Type text expected in the
        // record; bifast writes FAST.
        String[][] products = {{"ift", "IFT"}, {"oat", "OAT"}, {"bifast", "FAST"}, {"rtgs", "RTGS"}, {"tt", "TT"}};
        for (String[] product : products) {
            PaymentInfo payment = stored(null, null, null);
            payment.setAccNo("ACC" + product[0]);
            payment.setAmount(new BigDecimal("12.5"));
            run("pay " + product[0]);
            // Sending gives the payment a 12-digit batch ID, which also names the file:
            // ORG-COMP-PFX-<batch>.TXT.GPG from the default settings.
            assertTrue(payment.getBatchId().matches("\\d{12}"));
            Path file = dir.resolve("outbox").resolve("ORG-COMP-PFX-" + payment.getBatchId() + ".TXT.GPG");
            // A .CTL file with the same base name must sit beside the pay file.
            assertTrue(Files.exists(Path.of(file.toString().replace(".GPG", ".CTL"))));
            String record = Files.readString(file);
            // One payment gives exactly one record of OcbcIdPayUtils.TOTAL_LENGTH characters, with
            // Prod-Type at 30 to 34 and the sequence ID at 34 to 54.
            assertEquals(kd.ebg.aqap.banks.ocbcid.dc.services.payment.OcbcIdPayUtils.TOTAL_LENGTH, record.length());
            assertEquals(product[1], record.substring(30, 34).trim());
            assertEquals(payment.getBankDetailSeqID(), record.substring(34, 54).trim());
            assertEquals(PaymentState.SUBMITED.getId(), payment.getStatus());
        }
    }

    @Test
    void queryPaySetsTimedOutPaymentsUnknown() throws Exception {
        // With a 24-hour timeout, a payment submitted 25 hours ago becomes UNKNOWN while one
        // submitted 23 hours ago stays SUBMITED.
        start("OCBCID_PAY_STATE_TIMEOUT=24");
        PaymentInfo late = stored("KD1", PaymentState.SUBMITED.getId(), "B");
        late.setSubmitSuccessTime(LocalDateTime.now().minusHours(25));
        PaymentInfo recent = stored("KD2", PaymentState.SUBMITED.getId(), "B");
        recent.setSubmitSuccessTime(LocalDateTime.now().minusHours(23));
        run("querypay ift");
        assertEquals(PaymentState.UNKNOWN.getId(), late.getStatus());
        assertEquals(PaymentState.SUBMITED.getId(), recent.getStatus());
    }

    @Test
    void mt940StoresDetailsWithEachStatementsRunningBalance() throws Exception {
        // Each statement runs from its own :60F: balance: 1000 + 100 = 1100, then 1100 - 50 =
        // 1050; the second statement starts again at 1050 and gives 1050 + 10 = 1060.
        files("A_MT940.txt", swift(":20:S1", ":25:" + ACC, ":60F:C261214IDR1000,00", ":61:2612151215C100,00NTRFREF1",
                ":61:2612151215D50,00NTRFREF2", ":62F:C261215IDR1050,00", ":64:C261215IDR1050,00")
                + swift(":20:S2", ":25:" + ACC, ":60F:C261215IDR1050,00", ":61:2612161216C10,00NTRFREF3",
                        ":62F:C261216IDR1060,00", ":64:C261216IDR1060,00"));
        String out = run("detail " + ACC + " IDR 2026-12-15 2026-12-16");
        // The regex keeps only the balance value of each printed detail line.
        assertEquals(List.of("1100.00", "1050.00", "1060.00"),
                out.lines().map(l -> l.replaceAll(".*balance=([^,]*),.*", "$1")).collect(Collectors.toList()));
    }

    @Test
    void mt942StoresTodaysLines() throws Exception {
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd"));
        // The :61: date is today as yyMMdd followed by today's MMdd; "7,00" is read as 7.00 and
        // the :86: text becomes the explanation.
        files("A_MT942.txt", swift(":20:I1", ":25:" + ACC, ":34F:IDR0,", ":61:" + today + today.substring(2)
                + "C7,00NTRFREF1", ":86:NOTE"));
        String out = run("detail " + ACC + " IDR " + LocalDate.now() + " " + LocalDate.now());
        assertTrue(out.contains("creditAmount=7.00") && out.contains("explanation=NOTE"), out);
    }

    @Test
    void acknowledgementsMovePaymentStates() throws Exception {
        // The CHK file names batch 260101000000, which only the first payment carries.
        PaymentInfo rejected = stored("KD1", PaymentState.SUBMITED.getId(), "260101000000");
        PaymentInfo paid = stored("KD2", PaymentState.SUBMITED.getId(), "B");
        PaymentInfo failed = stored("KD3", PaymentState.SUBMITED.getId(), "B");
        // The RPT file's batch "1" matches no payment, yet KD2 is still matched by its sequence
        // ID; the TXNRPT header line is skipped.
        files("O-C-P-260101000000.TXT.GPG.CHK", "bad file", "O-C-P-1.TXT.RPT", "KD2,201,OK",
                "TXNRPT.csv", "header\nKD3|F|E1|No funds");
        assertEquals(PaymentState.FAIL.getId(), rejected.getStatus());
        assertEquals(PaymentState.SUCCESS.getId(), paid.getStatus());
        assertEquals(PaymentState.FAIL.getId(), failed.getStatus());
        assertEquals("No funds", failed.getBankMsg());
    }

    @Test
    void balanceAnswersTheLatestStoredStatement() throws Exception {
        // S0 is written second but closes on an earlier day, so S1 is the latest: :62F: 900 gives
        // the current balance, :64: 800 the available balance and :60F: 1000 the last day's
        // balance.
        files("A_MT940.txt", swift(":20:S1", ":25:" + ACC, ":60F:C261214IDR1000,00", ":62F:C261215IDR900,00",
                ":64:C261215IDR800,00") + swift(":20:S0", ":25:" + ACC, ":60F:C261213IDR5,00", ":62F:C261214IDR1000,00",
                ":64:C261214IDR1000,00"));
        String out = run("balance " + ACC + " IDR");
        assertTrue(out.contains("currentBalance=900.00, availableBalance=800.00, lastDayAvlBalance=1000.00"), out);
    }

    @Test
    void detailAndHistoryDetailAnswerStoredLinesInRange() throws Exception {
        // The statement reference KD0000000000001 matches this payment, so the detail takes its
        // sequence ID and the counterparty account INC-KD0000000000001 from it.
        stored("KD0000000000001", PaymentState.SUBMITED.getId(), "B");
        files("A_MT940.txt", swift(":20:S1", ":25:" + ACC, ":60F:C261214IDR1000,00",
                ":61:2612151215D100,00NTRFKD0000000000001", ":62F:C261215IDR900,00", ":64:C261215IDR900,00"));
        String out = run("hisdetail " + ACC + " IDR 2026-12-15 2026-12-15");
        assertTrue(out.contains("debitAmount=100.00") && out.contains("payBankDetailSeqID=KD0000000000001")
                && out.contains("oppAccNo=INC-KD0000000000001"), out);
        // A day with no stored lines prints "(none)".
        assertEquals("(none)\n", run("detail " + ACC + " IDR 2026-12-16 2026-12-16"));
    }
}
