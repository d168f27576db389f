/*
 * Checks how statement lines become stored details and balances: opening balance sign, reversals,
 * counterparty names, payment matching and which MT942 files and lines count. Most tests build one
 * MT940 statement with statement(...), which writes it through the file handlers and returns the
 * detail query output for 15 Dec 2026. Two tests go around the files: one saves a detail straight
 * into the repository under the current tenant, one queries a tenant with nothing stored.
 */
package kd.ebg.aqap.banks.ocbcid.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaDetailRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;

/**
 * The statement rules that the MT940 and MT942 handlers and the queries rest on.
 */
class StatementRulesTest extends HostTestSupport {

    /**
     * Currency and the single query day used by statement(...) and the direct detail query.
     */
    private static final String DAY = " IDR 2026-12-15 2026-12-15";

    /**
     * Puts the given tags between :20: and :25: and a fixed closing pair of 1,00, so any running
     * balance the tests check comes from the given :60: line.
     */
    private String statement(String... lines) throws Exception {
        String[] tags = new String[lines.length + 4];
        tags[0] = ":20:S1";
        tags[1] = ":25:" + ACC;
        System.arraycopy(lines, 0, tags, 2, lines.length);
        tags[lines.length + 2] = ":62F:C261215IDR1,00";
        tags[lines.length + 3] = ":64:C261215IDR1,00";
        files("A_MT940.txt", swift(tags));
        return run("detail " + ACC + DAY);
    }

    @Test
    void debitOpeningBalanceFromSixtyM() throws Exception {
        // :60M: with D makes the opening balance -100, so a credit of 30 gives -70, and the
        // balance query reports -100 as the last day's balance.
        String out = statement(":60M:D261214IDR100,00", ":61:2612151215C30,00NTRFREF1");
        assertTrue(out.contains("balance=-70.00"), out);
        assertTrue(run("balance " + ACC + " IDR").contains("lastDayAvlBalance=-100.00"));
    }

    @Test
    void reversalsNegateTheAmountOnTheirSide() throws Exception {
        // R before C or D reverses the amount on that side: RC50 gives credit -50 and balance 100
        // - 50 = 50, then RD20 gives debit -20 and balance 50 + 20 = 70.
        String out = statement(":60F:C261214IDR100,00", ":61:2612151215RC50,00NTRFREF1", ":61:2612151215RD20,00NTRFREF2");
        assertTrue(out.contains("creditAmount=-50.00, debitAmount=0, currency=IDR, balance=50.00"), out);
        assertTrue(out.contains("creditAmount=0, debitAmount=-20.00, currency=IDR, balance=70.00"), out);
    }

    @Test
    void nameFromSixtyEightSixAndNonrefFilledFromPayment() throws Exception {
        PaymentInfo payment = stored("KD0000000000009", PaymentState.SUBMITED.getId(), "B");
        // The :86: lines are joined without separators into the explanation; a credit with "TT
        // INWARD" takes the name from its second line and one with "INWARD" from its third, NONREF
        // there takes the matched payment's income account name, and the debit gets no name.
        String out = statement(":60F:C261214IDR100,00",
                ":61:2612151215C1,00NTRFREF1", ":86:TT INWARD\nJOHN\nX",
                ":61:2612151215C2,00NTRFREF2", ":86:INWARD\nX\nMARY",
                ":61:2612151215C3,00NTRFKD0000000000009", ":86:INWARD\nX\nNONREF",
                ":61:2612151215D4,00NTRFREF4", ":86:OUT\nX\nPAUL");
        assertTrue(out.contains("oppAccName=JOHN, oppBankName=null, explanation=TT INWARDJOHNX"), out);
        assertTrue(out.contains("oppAccName=MARY"), out);
        assertTrue(out.contains("oppAccName=NAME-KD0000000000009"), out);
        assertTrue(out.contains("oppAccName=null, oppBankName=null, explanation=OUTXPAUL"), out);
        // The statement line matched to the payment sets it to SUCCESS.
        assertEquals(PaymentState.SUCCESS.getId(), payment.getStatus());
    }

    @Test
    void onlyFifteenCharacterKdReferencesBecomePaymentIds() throws Exception {
        // KD123 is too short to become a payment ID, while the 15-character lower-case reference
        // is upper-cased into one.
        String out = statement(":60F:C261214IDR100,00", ":61:2612151215C1,00NTRFKD123", ":61:2612151215C1,00NTRFkd0000000000001");
        assertTrue(out.contains("payBankDetailSeqID=null"), out);
        assertTrue(out.contains("payBankDetailSeqID=KD0000000000001"), out);
    }

    @Test
    void mt942TakesOnlyTodaysLinesFromFilesNamedForIt() throws Exception {
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd"));
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyMMdd"));
        // Only E_MT942.txt should be read: credit 5 + 3 = 8 comes from the fourth file, so the
        // dash, bracket and lower-case names are all skipped.
        String[] files = {"B-MT942.txt", "C(1)MT942.txt", "D_mt942.txt", "E_MT942.txt"};
        String[] namesAndContents = new String[8];
        for (int i = 0; i < files.length; i++) {
            namesAndContents[2 * i] = files[i];
            namesAndContents[2 * i + 1] = swift(":20:I1", ":25:" + ACC, ":34F:IDR0,", ":61:" + today + today.substring(2)
                    + "C" + (i + 5) + ",00NTRFREF1", ":61:" + yesterday + yesterday.substring(2) + "C9,00NTRFREF2");
        }
        files(namesAndContents);
        // The query covers yesterday too, yet yesterday's lines are dropped, leaving the single
        // line of today from the one file read.
        String out = run("detail " + ACC + " IDR " + LocalDate.now().minusDays(1) + " " + LocalDate.now());
        assertEquals(1, out.lines().count(), out);
        assertTrue(out.contains("creditAmount=8.00"), out);
    }

    @Test
    void unknownDebitCreditFlagFailsTheDetailQuery() {
        // The detail is saved directly under the current tenant so that it can carry a
        // debit/credit flag no statement file produces.
        OverseaDetail detail = new OverseaDetail();
        detail.setCustomId(EBContext.getContext().getCustomID());
        detail.setNumber(ACC);
        detail.setCurrency("IDR");
        detail.setTxDate(LocalDate.of(2026, 12, 15));
        detail.setCordFlag("OTHER");
        SpringContextUtil.getBean(OverseaDetailRepository.class).save(detail);
        // The query prints an error naming the unknown flag OTHER instead of any detail line.
        assertEquals("error: 交易明细返回未知的借贷标志[OTHER],无法确定该笔交易的借贷类型\n", run("detail " + ACC + DAY));
    }

    @Test
    void balanceWithNothingStoredFails() {
        // The new tenant has no statement stored, so the balance query prints an error.
        assertTrue(run("balance " + ACC + " IDR").startsWith("error: 华侨银行（印尼）余额记录不存在"));
    }
}
