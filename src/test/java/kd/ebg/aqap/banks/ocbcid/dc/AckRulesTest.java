/*
 * Drives the three acknowledgement file kinds through the host's files command and checks the
 * stored payments afterwards. Each test seeds payments with stored(), writes the files with
 * files(), then asserts on the same PaymentInfo objects it seeded, which the handlers change in
 * the shared list. CHK files act on a whole batch picked from the file name, while RPT and TXNRPT
 * lines act on one payment each, matched by its detail sequence ID.
 */
package kd.ebg.aqap.banks.ocbcid.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * The acknowledgement rules: CHK per batch, RPT codes and TXNRPT states per payment.
 */
class AckRulesTest extends HostTestSupport {

    private static final int SUBMITED = PaymentState.SUBMITED.getId();

    @Test
    void chkFailsOnlyTheBatchNamedByTheFile() throws Exception {
        // Only the batch named in a CHK file name should fail: B7 and B9 are named by files, B8 is
        // named by none, and NODASH has no dash-separated batch part in its file name.
        PaymentInfo inBatch = stored("KD1", SUBMITED, "B7");
        PaymentInfo other = stored("KD2", SUBMITED, "B8");
        PaymentInfo noDash = stored("KD3", SUBMITED, "NODASH");
        PaymentInfo encrypted = stored("KD4", SUBMITED, "B9");
        // O-C-P-B9.CHK.GPG still counts as a CHK file although CHK is not its last suffix; the
        // 250-character content of the B7 file becomes the bank message.
        files("O-C-P-B7.TXT.GPG.CHK", "x".repeat(250), "NODASH.TXT.CHK", "bad", "O-C-P-B9.CHK.GPG", "bad");
        assertEquals(PaymentState.FAIL.getId(), inBatch.getStatus());
        assertEquals("CHK_FAIL", inBatch.getBankStatus());
        // The 250 characters are cut to 200 when stored as the bank message.
        assertEquals(200, inBatch.getBankMsg().length());
        assertEquals(SUBMITED, other.getStatus());
        assertEquals(SUBMITED, noDash.getStatus());
        assertEquals(PaymentState.FAIL.getId(), encrypted.getStatus());
    }

    @Test
    void rptCodesMapToStatesAndLeaveSuccessfulPaymentsAlone() throws Exception {
        // KD5 starts as SUCCESS so the test can show that a later failure code leaves it
        // untouched.
        PaymentInfo[] payments = {stored("KD1", SUBMITED, "B"), stored("KD2", SUBMITED, "B"),
            stored("KD3", SUBMITED, "B"), stored("KD4", SUBMITED, "B"), stored("KD5", PaymentState.SUCCESS.getId(), "B")};
        // Lines may use commas or pipes, blank lines are skipped and a fourth column is ignored;
        // code 200 leaves KD1 submitted, 201 succeeds KD2, 202 fails KD3 with the third column as
        // message, and the unknown 999 makes KD4 UNKNOWN with 999 kept as bank status.
        files("O-C-P-B.TXT.RPT", "KD1,200\r\nKD2|201|Done\n\nKD3,202,No funds,extra\nKD4,999,Odd\nKD5,202,Late\n");
        assertEquals(SUBMITED, payments[0].getStatus());
        assertEquals(PaymentState.SUCCESS.getId(), payments[1].getStatus());
        assertEquals(PaymentState.FAIL.getId(), payments[2].getStatus());
        assertEquals("No funds", payments[2].getBankMsg());
        assertEquals(PaymentState.UNKNOWN.getId(), payments[3].getStatus());
        assertEquals("999", payments[3].getBankStatus());
        assertEquals(null, payments[4].getBankStatus());
    }

    @Test
    void txnrptSkipsItsHeaderAndMapsStatuses() throws Exception {
        PaymentInfo header = stored("KD1", SUBMITED, "B");
        PaymentInfo success = stored("KD2", SUBMITED, "B");
        PaymentInfo failed = stored("KD3", SUBMITED, "B");
        PaymentInfo other = stored("KD4", SUBMITED, "B");
        // The leading empty line does not count as the header, so KD1's line is the one skipped;
        // status s matches SUCCESS in lower case, F fails with the fourth column as message, and X
        // gives UNKNOWN.
        files("DAILY_TXNRPT.csv", "\nKD1|F|E0|Header\nKD2|s|E1\nKD3|F|E2|Bad account\nKD4|X|E3|What\n");
        assertEquals(SUBMITED, header.getStatus());
        assertEquals(PaymentState.SUCCESS.getId(), success.getStatus());
        assertEquals(PaymentState.FAIL.getId(), failed.getStatus());
        assertEquals("Bad account", failed.getBankMsg());
        assertEquals(PaymentState.UNKNOWN.getId(), other.getStatus());
    }
}
