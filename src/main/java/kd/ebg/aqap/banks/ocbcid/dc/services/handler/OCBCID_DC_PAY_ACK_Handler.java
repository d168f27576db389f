/*
 * Reads OCBC payment acknowledgement files and updates the stored payment records they refer to.
 * processFile routes each file by name, in a fixed order, to the CHK, RPT or TXNRPT reader, and
 * returns the updated PaymentInfo objects. A CHK file marks every payment in the batch named by
 * the file as failed. RPT and TXNRPT files are read line by line: each line is matched to a
 * payment by its client reference, already-successful payments are skipped, and the line's status
 * code is mapped to a payment state. Errors on a single line are logged and the rest of the file
 * continues.
 */
package kd.ebg.aqap.banks.ocbcid.dc.services.handler;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.AbstractACKHandler;
import kd.ebg.aqap.proxy.oversea.utils.OverseaDBHelper;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.apache.commons.io.FileUtils;

/**
 * OCBC Indonesia Pay Acknowledge Handler
 * Processes:
 * 1. CHK files - Validation result (batch level)
 * 2. RPT files - Bank processing result (per ClientRef line)
 * 3. TXNRPT files - Daily transaction file report (transaction level)
 *
 */
public class OCBCID_DC_PAY_ACK_Handler extends AbstractACKHandler {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(OCBCID_DC_PAY_ACK_Handler.class);

    /**
     * These are RPT status codes, compared as exact strings after trimming.
     */
    private static final String RPT_STATUS_SUBMITTED = "200";
    private static final String RPT_STATUS_SUCCESS = "201";
    private static final String RPT_STATUS_FAIL = "202";

    @Override
    public void initContext(EBContext ebContext) {
        this.context = ebContext;
    }

    @Override
    public boolean isNeedToProcessFile(String fileName) {
        // All three tests are substring checks on the upper-cased name. processFile tries them in
        // the order CHK, RPT, TXNRPT, so "X_TXNRPT.RPT" is handled as an RPT file.
        return isChkFile(fileName) || isRptFile(fileName) || isTransactionFileReport(fileName);
    }

    @Override
    public List<PaymentInfo> processFile(File file) {
        // If a reader throws, this stays the empty list, because list is only replaced when the
        // reader returns normally.
        List<PaymentInfo> list = Lists.newArrayList();
        String fileName = file.getName();

        try {
            if (isChkFile(fileName)) {
                list = processChkFile(file);
            } else if (isRptFile(fileName)) {
                list = processRptFile(file);
            } else if (isTransactionFileReport(fileName)) {
                list = processTransactionFileReport(file);
            }
        } catch (Exception e) {
            logger.error(String.format(ResManager.loadKDString("处理付款应答报告%1$s出错：%2$s。", "OCBCID_DC_PAY_ACK_Handler_9", "ebg-aqap-banks-ocbcid-dc", new Object[0]), fileName, e.getMessage()), e);
        }

        return list;
    }

    private boolean isChkFile(String fileName) {
        // Because this uses contains rather than endsWith, a name such as "A-B1.CHK.GPG" also
        // counts as a CHK file.
        return fileName != null && fileName.toUpperCase().contains(".CHK");
    }

    private boolean isRptFile(String fileName) {
        return fileName != null && fileName.toUpperCase().contains(".RPT");
    }

    private boolean isTransactionFileReport(String fileName) {
        // Daily transaction file report
        return fileName != null && fileName.toUpperCase().contains("TXNRPT");
    }

    /**
     * Process CHK file (validation result at batch level)
     */
    private List<PaymentInfo> processChkFile(File file) throws Exception {
        String fileName = file.getName();
        // The CHK content is never parsed. Any CHK file fails its whole batch, and its first 200
        // characters are kept as the error message.
        String content = FileUtils.readFileToString(file, "UTF-8");

        logger.info(String.format(ResManager.loadKDString("CHK文件内容: %1$s", "OCBCID_DC_PAY_ACK_Handler_10", "ebg-aqap-banks-ocbcid-dc", new Object[0]), content));

        String batchId = extractBatchIdFromFileName(fileName);
        if (StringUtils.isEmpty(batchId)) {
            logger.error(ResManager.loadKDString("无法从CHK文件名中提取批次号: ", "OCBCID_DC_PAY_ACK_Handler_11", "ebg-aqap-banks-ocbcid-dc", new Object[0]) + fileName);
            return Lists.newArrayList();
        }

        // An empty result is returned unchanged, and no state is set.
        List<PaymentInfo> payInfoList = OverseaDBHelper.getPaymentInfoByBatchId(batchId);

        if (CollectionUtil.isNotEmpty(payInfoList)) {
            logger.info(String.format(ResManager.loadKDString("根据批次号%1$s查询到%2$s笔记录。", "OCBCID_DC_PAY_ACK_Handler_12", "ebg-aqap-banks-ocbcid-dc", new Object[0]), batchId, payInfoList.size()));
            String errorMsg = content.length() > 200 ? content.substring(0, 200) : content;
            // batch所有笔都是失败
            EBGBusinessUtils.setPaymentStateWithoutBatchSizeCheck(payInfoList, PaymentState.FAIL, ResManager.loadKDString("文件校验失败", "OCBCID_DC_PAY_ACK_Handler_0", "ebg-aqap-banks-ocbcid-dc", new Object[0]), "CHK_FAIL", errorMsg);
        }

        return payInfoList;
    }

    /**
     * Process RPT file (bank processing result, one line per ClientRef)
     */
    private List<PaymentInfo> processRptFile(File file) throws Exception {
        String content = FileUtils.readFileToString(file, "UTF-8");
        logger.info("RPT file: " + file.getName() + " content:\r\n" + content);

        List<PaymentInfo> resultList = new ArrayList<>();
        // The pattern accepts both CRLF and LF line endings, and blank lines are skipped.
        String[] lines = content.split("\\r?\\n");

        for (String line : lines) {
            if (StringUtils.isEmpty(line.trim())) {
                continue;
            }
            // Fields are split on either a comma or a pipe, so a comma inside a message splits it.
            // "R1,202,No funds" gives ref R1, status 202 and message "No funds"; any fields after
            // the third are dropped.
            String[] parts = line.split("[,|]");
            // At least ClientRef and Status
            if (parts.length >= 2) {
                String clientRef = parts[0].trim();
                String statusCode = parts[1].trim();

                if (StringUtils.isEmpty(clientRef)) {
                    continue;
                }

                try {
                    PaymentInfo paymentInfo = OverseaDBHelper.getPaymentInfoByBankDetailSeqId(clientRef);
                    if (paymentInfo == null) {
                        logger.info(ResManager.loadKDString("RPT: 未找到ClientRef对应的付款记录: ", "OCBCID_DC_PAY_ACK_Handler_5", "ebg-aqap-banks-ocbcid-dc", new Object[0]) + clientRef);
                        continue;
                    }
                    // Payments that are already SUCCESS are neither changed nor returned, so a
                    // later report cannot downgrade them.
                    if (PaymentState.SUCCESS.getId() == paymentInfo.getStatus().intValue()) {
                        continue;
                    }

                    String errorMsg = parts.length > 2 ? parts[2].trim() : "";

                    updatePaymentStatus(paymentInfo, statusCode, errorMsg);

                    resultList.add(paymentInfo);
                } catch (Exception e) {
                    logger.error(String.format(ResManager.loadKDString("RPT处理失败, ClientRef=%1$s", "OCBCID_DC_PAY_ACK_Handler_6", "ebg-aqap-banks-ocbcid-dc", new Object[0]), clientRef), e);
                }
            }
        }

        return resultList;
    }

    /**
     * Process TXNRPT file (Daily transaction file report at transaction level)
     */
    private List<PaymentInfo> processTransactionFileReport(File file) throws Exception {
        String content = FileUtils.readFileToString(file, "UTF-8");
        logger.info("Transaction File Report: " + file.getName() + " content:\r\n" + content);

        List<PaymentInfo> resultList = new ArrayList<>();
        String[] lines = content.split("\\r?\\n");

        boolean headerSkipped = false;
        for (String line : lines) {
            if (StringUtils.isEmpty(line.trim())) {
                continue;
            }

            // The first non-blank line is always treated as a header and dropped, whatever it
            // contains.
            if (!headerSkipped) {
                headerSkipped = true;
                continue;
            }
            String[] parts = line.split("[,|]");
            // assumed format includes: ClientRef, Status, ErrorCode, ErrorMessage
            if (parts.length >= 3) {
                String clientRef = parts[0].trim();
                String status = parts[1].trim();

                if (StringUtils.isEmpty(clientRef)) {
                    continue;
                }

                try {
                    PaymentInfo paymentInfo = OverseaDBHelper.getPaymentInfoByBankDetailSeqId(clientRef);
                    if (paymentInfo == null) {
                        logger.info(ResManager.loadKDString("TXNRPT: 未找到ClientRef对应的付款记录: ", "OCBCID_DC_PAY_ACK_Handler_7", "ebg-aqap-banks-ocbcid-dc", new Object[0]) + clientRef);
                        continue;
                    }
                    if (PaymentState.SUCCESS.getId() == paymentInfo.getStatus().intValue()) {
                        continue;
                    }

                    // The message comes from the fourth field, and the third is not read.
                    // "R1|F|E01|Bad acct" sets FAIL with the message "Bad acct".
                    String errorMsg = parts.length > 3 ? parts[3].trim() : "";

                    updateTransactionStatus(paymentInfo, status, errorMsg);

                    resultList.add(paymentInfo);
                } catch (Exception e) {
                    logger.error(String.format(ResManager.loadKDString("TXNRPT处理失败, ClientRef=%1$s", "OCBCID_DC_PAY_ACK_Handler_8", "ebg-aqap-banks-ocbcid-dc", new Object[0]), clientRef), e);
                }
            }
        }

        return resultList;
    }

    private void updatePaymentStatus(PaymentInfo paymentInfo, String statusCode, String errorMsg) {
        // 201 maps to SUCCESS, 202 to FAIL and 200 to SUBMITED. Any other code, including an empty
        // one, maps to UNKNOWN, and the raw code is always stored with the state.
        if (RPT_STATUS_SUCCESS.equals(statusCode)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, ResManager.loadKDString("交易成功", "OCBCID_DC_PAY_ACK_Handler_1", "ebg-aqap-banks-ocbcid-dc", new Object[0]), statusCode, errorMsg);
        } else if (RPT_STATUS_FAIL.equals(statusCode)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, ResManager.loadKDString("交易失败", "OCBCID_DC_PAY_ACK_Handler_2", "ebg-aqap-banks-ocbcid-dc", new Object[0]), statusCode, errorMsg);
        } else if (RPT_STATUS_SUBMITTED.equals(statusCode)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "OCBCID_DC_PAY_ACK_Handler_3", "ebg-aqap-banks-ocbcid-dc", new Object[0]), statusCode, errorMsg);
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认", "OCBCID_DC_PAY_ACK_Handler_4", "ebg-aqap-banks-ocbcid-dc", new Object[0]), statusCode, errorMsg);
        }
    }

    private void updateTransactionStatus(PaymentInfo paymentInfo, String status, String errorMsg) {
        // "S" and "F" match in any case, and every other value maps to UNKNOWN.
        if ("S".equalsIgnoreCase(status)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, ResManager.loadKDString("交易成功", "OCBCID_DC_PAY_ACK_Handler_13", "ebg-aqap-banks-ocbcid-dc", new Object[0]), status, errorMsg);
        } else if ("F".equalsIgnoreCase(status)) {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, ResManager.loadKDString("交易失败", "OCBCID_DC_PAY_ACK_Handler_14", "ebg-aqap-banks-ocbcid-dc", new Object[0]), status, errorMsg);
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认", "OCBCID_DC_PAY_ACK_Handler_DC", "ebg-aqap-banks-ocbcid-dc", new Object[0]), status, errorMsg);
        }
    }

    /**
     * Extract batch Id from CHK file name
     *
     * @param fileName CHK file name (with path removed)
     * @return the part after the last '-' of the name without extension; null if unable to extract
     */
    private String extractBatchIdFromFileName(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }

        String name = fileName;

        // The suffixes are checked case-insensitively in the order .GPG, .CHK, .RPT, .GPG, .TXT, and
        // each check removes at most one. "PAY-B1.txt.gpg" loses .gpg, then .txt, leaving "PAY-B1";
        // an encrypted "PAY-B1.CHK.GPG" loses .GPG before .CHK.
        if (name.toUpperCase().endsWith(".GPG")) {
            name = name.substring(0, name.length() - 4);
        }
        if (name.toUpperCase().endsWith(".CHK")) {
            name = name.substring(0, name.length() - 4);
        }
        // if it is RPT
        if (name.toUpperCase().endsWith(".RPT")) {
            name = name.substring(0, name.length() - 4);
        }
        // if it is GPG
        if (name.toUpperCase().endsWith(".GPG")) {
            name = name.substring(0, name.length() - 4);
        }
        // if it is TXT
        if (name.toUpperCase().endsWith(".TXT")) {
            name = name.substring(0, name.length() - 4);
        }

        // take the part after the last '-' as batch Id
        int lastDash = name.lastIndexOf('-');
        // A dash at position 0 or at the end gives null. "PAY-B1" gives "B1", while "-B1" and
        // "B1-" give null.
        if (lastDash > 0 && lastDash < name.length() - 1) {
            return name.substring(lastDash + 1);
        }
        return null;
    }
}
