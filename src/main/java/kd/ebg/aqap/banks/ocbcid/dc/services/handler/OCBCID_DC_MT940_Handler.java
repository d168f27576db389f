/*
 * Reads SWIFT MT940 statement files and turns each statement block into stored transaction entries
 * and a balance entry, and marks matching payments as successful. processFile filters files by
 * name and hands each text block to parseHistoryDetails. That method reads tags 25, 60F/60M, 62F
 * and 64, calls parse61To86Tags to build one detail per 61 line with its 86 text, then calcBalance
 * to give each detail a running balance, and finally appends one balance entry. The caller's three
 * lists are only appended to or updated in place. initContext must run before processFile, because
 * the balance entry reads the bank version from that context.
 */
package kd.ebg.aqap.banks.ocbcid.dc.services.handler;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.AbstractMT940Handler;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.utils.OverseaDBHelper;
import kd.ebg.aqap.proxy.swift.model.SwiftTextBlock;
import kd.ebg.aqap.proxy.swift.model.Tag;
import kd.ebg.aqap.proxy.swift.model.field.Field25;
import kd.ebg.aqap.proxy.swift.model.field.Field60F;
import kd.ebg.aqap.proxy.swift.model.field.Field60M;
import kd.ebg.aqap.proxy.swift.model.field.Field61;
import kd.ebg.aqap.proxy.swift.model.field.Field62F;
import kd.ebg.aqap.proxy.swift.model.field.Field64;
import kd.ebg.aqap.proxy.swift.model.field.Field86;
import kd.ebg.aqap.proxy.swift.utils.SwiftTagsUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class OCBCID_DC_MT940_Handler extends AbstractMT940Handler {

    /**
     * The detail query service matches these same flag strings when it decides between the credit
     * side and the debit side.
     */
    private static final String CREDIT = "CREDIT";

    private static final String DEBIT = "DEBIT";

    private EBGLogger logger = EBGLogger.getInstance().getLogger(OCBCID_DC_MT940_Handler.class);

    public boolean isNeedToProcessFile(String fileName) {
        // The check is case-sensitive, so a name containing only a lowercase "mt940" is skipped.
        return fileName.contains("MT940");
    }

    public void initContext(EBContext ebContext) {
        this.context = ebContext;
    }

    @Override
    public void processFile(File file, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList,
            List<OverseaBalance> balanceInfoList) {
        String fileName = file.getName();
        if (!isNeedToProcessFile(fileName)) {
            return;
        }
        // A failure in any block, including the rethrown opening-balance error, stops the rest of
        // the file and is only logged. Entries already appended for earlier blocks, or for the
        // current block's lines before the failure, stay in the lists.
        try {
            List<SwiftTextBlock> list = super.readFileContentAsString(file);
            for (SwiftTextBlock swiftTextBlock : list) {
                logger.info(swiftTextBlock.getUnParserText());
                parseHistoryDetails(swiftTextBlock, fileName, detailInfoList, payInfoList, balanceInfoList);
            }
        } catch (Exception e) {
            logger.error(String.format(ResManager.loadKDString("处理前日交易明细报告%1$s出错：%2$s。",
                    "OCBCID_DC_MT940_Handler_1", "ebg-aqap-banks-ocbcid-dc"), fileName, e.getMessage()), e);
        }
    }

    private void parseHistoryDetails(SwiftTextBlock swiftTextBlock, String fileName,
            List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList) {

        Field25 field25 = new Field25(swiftTextBlock.getTagValue("25"));
        Field60F field60F = new Field60F(swiftTextBlock.getTagValue("60F"));
        Field60M field60M = new Field60M(swiftTextBlock.getTagValue("60M"));
        Field62F field62F = new Field62F(swiftTextBlock.getTagValue("62F"));
        logger.info("Field25:" + field25.toString());
        logger.info("Field60F:" + field60F.toString());
        logger.info("Field60M:" + field60M.toString());
        logger.info("Field62F:" + field62F.toString());

        String acntNumber = field25.getComponent1();
        // 币种
        String currency = field60F.getComponent3();
        if (StringUtils.isEmpty(currency)) {
            currency = field60M.getComponent3();
        }
        // Every line in the block takes the 62F closing-balance date, converted in the system
        // default zone, as its transaction date; the 61 line's own date is not used.
        LocalDate date = field62F.getComponent2AsCalendar().getTime().toInstant().atZone(ZoneId.systemDefault())
                .toLocalDate();
        // Details must be built before calcBalance runs below, because the running balance is
        // computed from the entries this call appends.
        int firstOfBlock = detailInfoList.size();
        parse61To86Tags(swiftTextBlock, acntNumber, currency, fileName, detailInfoList, payInfoList, date);

        Field64 field64 = new Field64(swiftTextBlock.getTagValue("64"));
        logger.info("Field64:" + field64.toString());
        BigDecimal openingBalance;
        try {
            openingBalance = field60F.getComponent4AsBigDecimal();
            String balSign = field60F.getComponent1AsString();
            // When 60F has no amount, both the amount and the sign come from 60M. A sign of D
            // makes the balance negative, so D with 1500.00 gives -1500.00.
            if (null == openingBalance) {
                openingBalance = field60M.getComponent4AsBigDecimal();
                balSign = field60M.getComponent1AsString();
            }
            if ("D".equalsIgnoreCase(balSign)) {
                openingBalance = openingBalance.multiply(new BigDecimal("-1"));
            }
        } catch (Exception e) {
            logger.info(String.format(
                    ResManager.loadKDString("获取历史明细Opening Balance 余额失败%1$s。", "OCBCID_DC_MT940_Handler_2",
                            "ebg-aqap-banks-ocbcid-dc"),
                    e));
            // The error is logged and rethrown, so processFile abandons the file and no balance
            // entry is added for this block.
            throw e;
        }

        calcBalance(detailInfoList.subList(firstOfBlock, detailInfoList.size()), openingBalance, acntNumber);
        // 余额日期
        Calendar balanceDate = field62F.getComponent2AsCalendar();
        LocalDateTime localDateTime = balanceDate.getTime().toInstant().atZone(ZoneId.systemDefault())
                .toLocalDateTime();

        // 账面余额
        BigDecimal closingBalance = field62F.getComponent4AsBigDecimal();
        BigDecimal closingAvailableBalance = field64.getComponent4AsBigDecimal();

        OverseaBalance balanceInfo = new OverseaBalance();
        balanceInfo.setNumber(acntNumber);
        balanceInfo.setCurrency(currency);
        balanceInfo.setCurrentBalance(closingBalance);
        balanceInfo.setAvailableBalance(closingAvailableBalance);
        balanceInfo.setLastDayBalance(openingBalance);
        balanceInfo.setBalanceDate(localDateTime);
        balanceInfo.setUpdateSource(fileName);
        balanceInfo.setBankVersion(context.getBankVersionID());
        balanceInfoList.add(balanceInfo);
    }

    /**
     * 解析当前明细中多个61/86组合
     */
    private void parse61To86Tags(SwiftTextBlock swiftTextBlock, String acntNumber, String currency, String fileName,
            List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, LocalDate transTime) {
        List<Tag> tags = swiftTextBlock.getTags();
        Field61 field61;
        // Each 61 tag becomes one detail; a block with no 61 tags adds no details but still yields
        // a balance entry.
        int[] tag61Index = SwiftTagsUtils.getTagsIndex(tags, "61");
        if (0 == tag61Index.length) {
            return;
        }
        for (int aTag61Index : tag61Index) {
            field61 = new Field61(tags.get(aTag61Index).getTagValue());

            // 唯一ID = 61字段各组件拼接
            String onlyId = field61.toString().replaceAll(", ", "");
            onlyId = onlyId.substring(1, (onlyId.length() - 1));
            OverseaDetail detail = new OverseaDetail();
            detail.setDetail_no(onlyId);
            detail.setNumber(acntNumber);
            detail.setPayBankName("OCBC");
            detail.setPayBankVersion("OCBCID_DC");
            detail.setDetailFileName(fileName);
            detail.setCreatetime(LocalDateTime.now());
            detail.setCustomId(EBContext.getContext().getCustomID());
            detail.setTxDate(transTime);
            detail.setCurrency(currency);

            // 借贷标示 ( C : 贷 , D : 借.)
            BigDecimal amount = field61.getComponent5AsBigDecimal();

            String creditOrDebit = field61.getComponent3();
            // C and EC map to CREDIT, and D and ED map to DEBIT, with the amount as read. RC and
            // RD keep their side but negate the amount: RC 50.00 is stored as CREDIT -50.00, which
            // calcBalance adds, lowering the balance by 50.00. Any other mark is only logged, and
            // the flag and amount stay unset.
            if ("C".equalsIgnoreCase(creditOrDebit) || "EC".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag(CREDIT);
                detail.setTxAmt(amount);

            } else if ("D".equalsIgnoreCase(creditOrDebit) || "ED".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag(DEBIT);
                detail.setTxAmt(amount);

            } else if ("RC".equalsIgnoreCase(creditOrDebit)) {
                // 冲正，金额取反
                detail.setCordFlag(CREDIT);
                detail.setTxAmt(amount.multiply(new BigDecimal("-1")));

            } else if ("RD".equalsIgnoreCase(creditOrDebit)) {
                // 冲正，金额取反
                detail.setCordFlag(DEBIT);
                detail.setTxAmt(amount.multiply(new BigDecimal("-1")));
            } else {
                logger.info(String.format(ResManager.loadKDString("未能确定借贷标志%1$s所属的类型，无法设置金额借贷方向。",
                        "OCBCID_DC_MT940_Handler_3", "ebg-aqap-banks-ocbcid-dc"), creditOrDebit));
            }

            // 客户参考号
            String custRef = field61.getComponent7() == null ? "" : field61.getComponent7().trim().toUpperCase();

            detail.setExtField1(custRef);

            logger.info("Field61:" + field61.toString());

            // 交易类型
            String transType = field61.getComponent6();
            detail.setTransType(transType);

            // 从当前位置向后找紧跟着的一个86标签
            Tag tag86 = SwiftTagsUtils.getTagBetween(tags, "86", aTag61Index, aTag61Index + 1);
            if (null != tag86) {
                Field86 field86 = new Field86(tag86.getTagValue());
                logger.info("Field86:" + field86.toString());

                // 具体交易信息，在86字段的所有component中
                StringBuilder str = new StringBuilder();
                List<String> field86List = field86.getComponents();
                // Components are joined with no separator, skipping empty ones and the literal
                // text "null", so ["A", "null", "B"] gives "AB".
                for (String fie: field86List) {
                    if (StringUtils.isEmpty(fie) || "null".equals(fie)) {
                        continue;
                    }
                    str.append(fie);
                }
                detail.setExplanation(str.toString());

                if (DEBIT.equals(detail.getCordFlag())) {
                    // 借 对方信息
                    parseField86Payment(field86List, detail);
                } else {
                    // 贷 对方信息
                    parseField86Collect(field86List, detail);
                }
                // A NONREF placeholder is blanked so the payment lookup below can fill the name
                // from a matched payment.
                if ("NONREF".equalsIgnoreCase(detail.getBenefitAccName())) {
                    detail.setBenefitAccName("");
                }
            }

            try {
                // A payment whose bank detail sequence id equals the customer reference is marked
                // successful and appended to payInfoList. Blank counterparty fields on the detail
                // are then filled from the payment's receiving account, name and bank. A lookup
                // failure is only logged, and the detail is kept either way.
                PaymentInfo paymentInfo = OverseaDBHelper.getPaymentInfoByBankDetailSeqId(custRef);
                if (paymentInfo != null) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS,
                            ResManager.loadKDString("交易成功", "OCBCID_DC_MT940_Handler_0", "ebg-aqap-banks-ocbcid-dc"),
                            "PAY_SUCCESS",
                            ResManager.loadKDString("交易成功", "OCBCID_DC_MT940_Handler_DC", "ebg-aqap-banks-ocbcid-dc"));
                    payInfoList.add(paymentInfo);

                    // 明细的对方信息，与付款单中一致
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
                logger.info(String.format(
                        ResManager.loadKDString("查询数据库中的付款数据失败，无法更新付款状态%1$s。",
                                "OCBCID_DC_MT940_Handler_4", "ebg-aqap-banks-ocbcid-dc"),
                        e));
            }

            detailInfoList.add(detail);
        }

    }

    private void parseField86Payment(List<String> field86List, OverseaDetail detail) {
    }

    /**
     * For a credit only, the name comes from the second 86 component when the first contains TT,
     * and from the third otherwise; ["TT REF", "NAME"] gives NAME. A list too short for the chosen
     * position leaves the name unchanged.
     */
    private void parseField86Collect(List<String> field86List, OverseaDetail detail) {
        if (field86List == null || field86List.isEmpty()) {
            return;
        }
        if (!CREDIT.equals(detail.getCordFlag())) {
            return;
        }
        String line1 = field86List.get(0);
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

    /**
     * 计算累计余额.
     */
    private void calcBalance(List<OverseaDetail> detailList, BigDecimal currentValue, String accNo) {
        // 收集所有交易日期
        Set<LocalDate> set = new HashSet<>(16);
        for (OverseaDetail info : detailList) {
            set.add(info.getTxDate());
        }
        // 按日计算余额
        for (LocalDate date : set) {
            // This runs over the entries of the current block only, so earlier blocks' entries keep
            // the balances computed from their own opening balance. CREDIT adds and every other
            // flag subtracts:
            // opening 100, credit 30, then debit 20 gives 130 then 110. The total carries across
            // dates in the set's iteration order, and within a date it follows list order.
            for (OverseaDetail info : detailList) {
                if (info.getTxDate().equals(date) && info.getNumber().equals(accNo)) {
                    BigDecimal txAmt = info.getTxAmt();
                    if (CREDIT.equals(info.getCordFlag())) {
                        currentValue = currentValue.add(txAmt);
                    } else {// 借
                        currentValue = currentValue.subtract(txAmt);
                    }
                    info.setBalance(currentValue);
                }
            }
        }

    }

}
