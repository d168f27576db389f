/*
 * Turns MT942 intraday statement files into transaction detail records, and marks matching
 * payments as successful. processFile filters files by name, reads the SWIFT text blocks through
 * the base class, and passes each block to parseCurrDetails. That method takes the account from
 * tag 25 and the currency from tag 34F. parse61To86Tags then builds one OverseaDetail for each of
 * today's tag 61 entries, enriches it from a nearby tag 86, and looks up the payment whose bank
 * detail sequence id equals the entry's component 7. Results are only appended to the caller's
 * detail and payment lists.
 */
package kd.ebg.aqap.banks.ocbcid.dc.services.handler;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.AbstractMT942Handler;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.utils.OverseaDBHelper;
import kd.ebg.aqap.proxy.swift.model.SwiftTextBlock;
import kd.ebg.aqap.proxy.swift.model.Tag;
import kd.ebg.aqap.proxy.swift.model.field.Field25;
import kd.ebg.aqap.proxy.swift.model.field.Field34F;
import kd.ebg.aqap.proxy.swift.model.field.Field61;
import kd.ebg.aqap.proxy.swift.model.field.Field86;
import kd.ebg.aqap.proxy.swift.utils.SwiftTagsUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * OCBC Indonesia MT942 Intraday Balance and Transaction File Handler
 *
 */
public class OCBCID_DC_MT942_Handler extends AbstractMT942Handler {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(OCBCID_DC_MT942_Handler.class);

    /**
     * These two values are stored as the detail's credit/debit flag and compared again when
     * choosing how tag 86 is read.
     */
    private static final String CREDIT = "CREDIT";
    private static final String DEBIT = "DEBIT";

    @Override
    public boolean isNeedToProcessFile(String fileName) {
        // A name with a dash, or with both parentheses, is rejected even if it contains MT942, and
        // the MT942 match is case-sensitive. For example, "X_MT942.txt" is accepted but
        // "X-MT942.txt" is not.
        if (fileName.contains("-") || (fileName.contains("(") && fileName.contains(")"))) {
            return false;
        }
        return fileName.contains("MT942");
    }

    @Override
    public void initContext(EBContext ebContext) {
        // parse61To86Tags reads the customer id from the static EBContext.getContext(), not from
        // this stored field.
        this.context = ebContext;
    }

    @Override
    public void processFile(File file, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList) {
        String name = file.getName();
        if (!isNeedToProcessFile(name)) {
            return;
        }
        // An exception in any block stops the rest of this file, and it is only logged. Details
        // and payments already added to the lists stay there.
        try {
            List<SwiftTextBlock> list = super.readFileContentAsString(file);
            for (SwiftTextBlock textBlock : list) {
                logger.info(textBlock.getUnParserText());
                parseCurrDetails(textBlock, name, detailInfoList, payInfoList, balanceInfoList);
            }
        } catch (Exception e) {
            logger.error(String.format(ResManager.loadKDString("处理当日交易明细报告%1$s出错：%2$s。", "OCBCID_DC_MT942_Handler_1", "ebg-aqap-banks-ocbcid-dc", new Object[0]), name, e.getMessage()), e);
        }
    }

    private void parseCurrDetails(SwiftTextBlock swiftTextBlock, String fileName, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList) throws Exception {
        Field25 field25 = new Field25(swiftTextBlock.getTagValue("25"));
        logger.info("Field25:" + field25.toString());

        Field34F field34F = new Field34F(swiftTextBlock.getTagValue("34F"));

        String acntNumber = field25.getComponent1();
        String currency = field34F.getComponent1();
        parse61To86Tags(swiftTextBlock, acntNumber, currency, fileName, detailInfoList, payInfoList);
    }

    /**
     * Field 61 and Field 86 are parsed in pairs:
     * <p>
     * 86 is an optional tag, may or may not exist, and has no corresponding relationship with the number of 61 tags
     *
     *
     * @param swiftTextBlock
     * @param acntNumber
     * @param currency
     * @param fileName
     * @param detailList
     * @param payInfoList
     */
    private void parse61To86Tags(SwiftTextBlock swiftTextBlock, String acntNumber, String currency, String fileName, List<OverseaDetail> detailList, List<PaymentInfo> payInfoList) {
        List<Tag> tags = swiftTextBlock.getTags();
        int[] tag61Index = SwiftTagsUtils.getTagsIndex(tags, "61");
        if (0 == tag61Index.length) {
            return;
        }
        for (int aTag61Index : tag61Index) {
            String tag61Value = tags.get(aTag61Index).getTagValue();
            Field61 field61 = new Field61(tag61Value);
            // The detail number is field61's string form with every ", " removed and its first and
            // last characters cut off. For example, "[a, b]" becomes "ab".
            String onlyId = field61.toString().replaceAll(", ", "");
            onlyId = onlyId.substring(1, onlyId.length() - 1);
            // The year comes from the system clock, and component 2 supplies the month and day. An
            // entry passes only if that text equals today's yyyyMMdd, so entries from other days
            // are skipped rather than reported.
            String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
            String time = today.substring(0, 4) + field61.getComponent2();
            if (!today.equals(time)) {
                logger.info(ResManager.loadKDString("该笔明细交易日期不是今天，不进行解析。", "OCBCID_DC_MT942_Handler_2", "ebg-aqap-banks-ocbcid-dc", new Object[0]));
                continue;
            }
            OverseaDetail detail = new OverseaDetail();
            detail.setDetail_no(onlyId);
            detail.setCustomId(EBContext.getContext().getCustomID());
            detail.setTxDate(LocalDate.parse(time, DateTimeFormatter.ofPattern("yyyyMMdd")));
            detail.setNumber(acntNumber);
            detail.setPayBankName("OCBC");
            detail.setPayBankVersion("OCBCID_DC");
            detail.setDetailFileName(fileName);
            detail.setCreatetime(LocalDateTime.now());
            detail.setCurrency(currency);
            detail.setTransType(field61.getComponent6());

            // C/EC and D/ED keep the amount as given, while RC/RD keep the same flag but negate
            // it, so RC 100 gives CREDIT and -100. Any other mark leaves both the flag and the
            // amount unset, and the detail is still added.
            BigDecimal amount = field61.getComponent5AsBigDecimal();
            String creditOrDebit = field61.getComponent3();
            if ("C".equalsIgnoreCase(creditOrDebit) || "EC".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag(CREDIT);
                detail.setTxAmt(amount);
            } else if ("D".equalsIgnoreCase(creditOrDebit) || "ED".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag(DEBIT);
                detail.setTxAmt(amount);
            } else if ("RC".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag(CREDIT);
                detail.setTxAmt(amount.multiply(new BigDecimal("-1")));
            } else if ("RD".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag(DEBIT);
                detail.setTxAmt(amount.multiply(new BigDecimal("-1")));
            } else {
                logger.info(String.format(ResManager.loadKDString("未能确定借贷标志%1$s所属的类型，无法设置金额借贷方向。", "OCBCID_DC_MT942_Handler_3", "ebg-aqap-banks-ocbcid-dc", new Object[0]), creditOrDebit));
            }

            // A null component 7 becomes "", and the same value is later used as the key for the
            // payment lookup.
            String custRef = field61.getComponent7() == null ? "" : field61.getComponent7().trim().toUpperCase();
            detail.setExtField1(custRef);
            logger.info("Field61:" + field61.toString());
            // The bounds passed are this 61's own index and the one right after it.
            Tag tag86 = SwiftTagsUtils.getTagBetween(tags, "86", aTag61Index, aTag61Index + 1);
            if (null != tag86) {
                Field86 field86 = new Field86(tag86.getTagValue());
                logger.info("Field86:" + field86.toString());

                StringBuilder explanationBuilder = new StringBuilder();
                List<String> field86List = field86.getComponents();
                for (String component : field86List) {
                    // Components that are empty or equal to the literal text "null" are left out
                    // of the joined explanation.
                    if (!StringUtils.isEmpty(component) && !"null".equals(component)) {
                        explanationBuilder.append(component);
                    }
                }

                detail.setExplanation(explanationBuilder.toString());

                // Any flag other than DEBIT goes to the collect branch, including an unset flag,
                // which that branch then ignores.
                if (DEBIT.equals(detail.getCordFlag())) {
                    parseField86Payment(field86List, detail);
                } else {
                    parseField86Collect(field86List, detail);
                }

                // Clearing NONREF lets the payment lookup below fill the name from the stored
                // payment record.
                if ("NONREF".equalsIgnoreCase(detail.getBenefitAccName())) {
                    detail.setBenefitAccName("");
                }
            }

            try {
                PaymentInfo paymentInfo = OverseaDBHelper.getPaymentInfoByBankDetailSeqId(custRef);
                // A matched payment is always marked SUCCESS. Its payee account, name and bank
                // fill only the detail fields that are still empty.
                if (paymentInfo != null) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, ResManager.loadKDString("交易成功", "OCBCID_DC_MT942_Handler_0", "ebg-aqap-banks-ocbcid-dc", new Object[0]), "PAY_SUCCESS", ResManager.loadKDString("交易成功", "OCBCID_DC_MT942_Handler_DC", "ebg-aqap-banks-ocbcid-dc", new Object[0]));
                    payInfoList.add(paymentInfo);
                    if (StringUtils.isEmpty(detail.getBenefitAccNo())) {
                        detail.setBenefitAccNo(paymentInfo.getIncomeAccNo());
                    }
                    if (StringUtils.isEmpty(detail.getBenefitAccName())) {
                        detail.setBenefitAccName(paymentInfo.getIncomeAccName());
                    }
                    if (StringUtils.isEmpty(detail.getBenefitBankName())) {
                        detail.setBenefitBankName(paymentInfo.getIncomeBankName());
                    }
                }
            } catch (Exception e) {
                // A lookup failure is only logged, so the detail is still added below.
                logger.info(String.format(ResManager.loadKDString("查询数据库中的付款数据失败，无法更新付款状态%1$s。", "OCBCID_DC_MT942_Handler_4", "ebg-aqap-banks-ocbcid-dc", new Object[0]), e));
            }

            detailList.add(detail);
        }
    }

    /**
     * 设置付款场景下的受益人信息
     * <p>
     * 付款场景下暂不从 Field86 设置受益人信息。
     *
     * @param field86List
     * @param detail
     */
    private void parseField86Payment(List<String> field86List, OverseaDetail detail) {

    }

    /**
     * 设置收款场景下的受益人信息(付款人信息?)
     *
     * @param field86List
     * @param detail
     */
    private void parseField86Collect(List<String> field86List, OverseaDetail detail) {
        // A list that is empty, or a flag that is not CREDIT, leaves the name untouched.
        if (field86List == null || field86List.isEmpty()) {
            return;
        }
        if (!CREDIT.equals(detail.getCordFlag())) {
            return;
        }
        String line1 = field86List.get(0);
        // 首行含 TT 时取第二行作为对方户名，否则取第三行
        if (line1.contains("TT")) {
            if (field86List.size() >= 2) {
                detail.setBenefitAccName(field86List.get(1));
            }
        }
        if (!line1.contains("TT")) {
            if (field86List.size() >= 3) {
                detail.setBenefitAccName(field86List.get(2));
            }
        }
    }
}
