/*
 * Defines seven configurable parameters for the OCBCID_DC bank, each with multilingual names and
 * descriptions loaded through ResManager. It registers them after the inherited items in
 * getAllPropertyConfigItems and exposes static getters for them. Five values (org ID, company ID,
 * pay file prefix, country, address) are stored per account and read by account number. Their
 * descriptions say the first three build payment file names of the form
 * [ORGID]-[COMPANYID]-[FORMAT]-[YYMMDDHHmmss].TXT.GPG and the last two fill fields inside the
 * payment file. The other two are single values for all accounts, parsed here with fallbacks: a
 * timeout in hours, which isPayStateTimeout checks against a submit time, and a batch size.
 */
package kd.ebg.aqap.banks.ocbcid.dc;

import com.google.common.collect.Lists;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * The config items are static, so every instance shares them; only getAllPropertyConfigItems and
 * isForeignBank depend on the instance.
 */
public class BankBusinessConfig extends BankPropertyConfig {

    /**
     * Marked isAccNo, so each account keeps its own value, read through getOrgId. Its description
     * says it is the first segment of every transaction file name and is also written into the
     * file content.
     */
    public static final PropertyConfigItem OCBCID_ORG_ID
            = PropertyConfigItem.builder()
            .key("OCBCID_ORG_ID")
            .mlName(new MultiLangEnumBridge(ResManager.loadKDString("机构ID",
                                                                    "BankBusinessConfig_0",
                                                                    "ebg-aqap-banks-ocbcid-dc",
                                                                    new Object[0]),
                                            "BankBusinessConfig_1",
                                            "ebg-aqap-banks-ocbcid-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge(
                    ResManager.loadKDString(
                            "银行分配给客户的唯一ID，ORGID。用于所有交易文件名组成及文件信息组成。文件名格式：[ORGID]-[COMPANYID]-[FORMAT]-[YYMMDDHHmmss].TXT.GPG",
                            "BankBusinessConfig_1",
                            "ebg-aqap-banks-ocbcid-dc",
                            new Object[0]),
                    "BankBusinessConfig_2",
                    "ebg-aqap-banks-ocbcid-dc")))
            .isAccNo(true)
            .build();

    /**
     * Per-account value whose description places it as the second segment of the transaction file
     * name, after the org ID.
     */
    public static final PropertyConfigItem OCBCID_COMPANY_ID
            = PropertyConfigItem.builder()
            .key("OCBCID_COMPANY_ID")
            .mlName(new MultiLangEnumBridge(ResManager.loadKDString("公司ID",
                                                                    "BankBusinessConfig_2",
                                                                    "ebg-aqap-banks-ocbcid-dc",
                                                                    new Object[0]),
                                            "BankBusinessConfig_3",
                                            "ebg-aqap-banks-ocbcid-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge(
                    ResManager.loadKDString(
                            "公司ID,COMPANYID，用于所有交易文件名组成。文件名格式：[ORGID]-[COMPANYID]-[FORMAT]-[YYMMDDHHmmss].TXT.GPG",
                            "BankBusinessConfig_3",
                            "ebg-aqap-banks-ocbcid-dc",
                            new Object[0]),
                    "BankBusinessConfig_4",
                    "ebg-aqap-banks-ocbcid-dc")))
            .isAccNo(true)
            .build();

    /**
     * Per-account value used as the FORMAT segment, the third part of the file name, between the
     * company ID and the timestamp.
     */
    public static final PropertyConfigItem OCBCID_PAY_FILE_PREFIX
            = PropertyConfigItem.builder()
            .key("OCBCID_PAY_FILE_PREFIX")
            .mlName(new MultiLangEnumBridge(ResManager.loadKDString("付款文件的前缀",
                                                                    "BankBusinessConfig_4",
                                                                    "ebg-aqap-banks-ocbcid-dc",
                                                                    new Object[0]),
                                            "BankBusinessConfig_5",
                                            "ebg-aqap-banks-ocbcid-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge(
                    ResManager.loadKDString(
                            "付款文件前缀，FORMAT用于所有交易文件名组成。文件名格式：[ORGID]-[COMPANYID]-[FORMAT]-[YYMMDDHHmmss].TXT.GPG",
                            "BankBusinessConfig_5",
                            "ebg-aqap-banks-ocbcid-dc",
                            new Object[0]),
                    "BankBusinessConfig_6",
                    "ebg-aqap-banks-ocbcid-dc")))
            .isAccNo(true)
            .build();

    /**
     * Per-account value for the RemittanceCountryOfResidence field of the payment file. The
     * description suggests a two-letter country code such as ID.
     */
    public static final PropertyConfigItem OCBCID_PAY_COUNTRY
            = PropertyConfigItem.builder()
            .key("OCBCID_PAY_COUNTRY")
            .mlName(new MultiLangEnumBridge(ResManager.loadKDString("付款公司国家/地区",
                                                                    "BankBusinessConfig_6",
                                                                    "ebg-aqap-banks-ocbcid-dc",
                                                                    new Object[0]),
                                            "BankBusinessConfig_7",
                                            "ebg-aqap-banks-ocbcid-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge(
                    ResManager.loadKDString(
                            "付款公司国家/地区，适用于付款文件内汇款人居住国别（RemittanceCountryOfResidence）字段值。"
                            + "建议：2位国家代码，如ID。",
                            "BankBusinessConfig_7",
                            "ebg-aqap-banks-ocbcid-dc",
                            new Object[0]),
                    "BankBusinessConfig_8",
                    "ebg-aqap-banks-ocbcid-dc")))
            .isAccNo(true)
            .build();

    /**
     * Per-account value for the SenderAddr1 field of the payment file.
     */
    public static final PropertyConfigItem OCBCID_PAY_ADDRESS
            = PropertyConfigItem.builder()
            .key("OCBCID_PAY_ADDRESS")
            .mlName(new MultiLangEnumBridge(ResManager.loadKDString("付款公司地址",
                                                                    "BankBusinessConfig_8",
                                                                    "ebg-aqap-banks-ocbcid-dc",
                                                                    new Object[0]),
                                            "BankBusinessConfig_9",
                                            "ebg-aqap-banks-ocbcid-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge(
                    ResManager.loadKDString(
                            "付款公司地址，适用于付款文件内汇款人地址（SenderAddr1）字段值。",
                            "BankBusinessConfig_9",
                            "ebg-aqap-banks-ocbcid-dc",
                            new Object[0]),
                    "BankBusinessConfig_10",
                    "ebg-aqap-banks-ocbcid-dc")))
            .isAccNo(true)
            .build();

    /**
     * Not marked isAccNo and private, so it is one global value read only through
     * getPayStateTimeout. It is in hours, and it has no default, so leaving it unset turns the
     * timeout check off.
     */
    private static final PropertyConfigItem OCBCID_PAY_STATE_TIMEOUT
            = PropertyConfigItem.builder()
            .key("OCBCID_PAY_STATE_TIMEOUT")
            .mlName(new MultiLangEnumBridge(ResManager.loadKDString("付款状态超时时间",
                                                                    "BankBusinessConfig_10",
                                                                    "ebg-aqap-banks-ocbcid-dc",
                                                                    new Object[0]),
                                            "BankBusinessConfig_11",
                                            "ebg-aqap-banks-ocbcid-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge(
                    ResManager.loadKDString(
                            "付款提交超过配置的时间未得到银行响应，将付款状态置为交易未确认。配置大于0的数字，单位：小时。不设置则不修改交易状态。",
                            "BankBusinessConfig_11",
                            "ebg-aqap-banks-ocbcid-dc",
                            new Object[0]),
                    "BankBusinessConfig_12",
                    "ebg-aqap-banks-ocbcid-dc")))
            .build();

    /**
     * The default "100" matches the fallback in getBatchNumber, so an unset value yields 100 by
     * either path.
     */
    private static final PropertyConfigItem OCBCID_BATCH_NUMBER
            = PropertyConfigItem.builder()
            .key("OCBCID_BATCH_NUMBER")
            .mlName(new MultiLangEnumBridge(ResManager.loadKDString("付款文件付款笔数上限",
                                                                    "BankBusinessConfig_12",
                                                                    "ebg-aqap-banks-ocbcid-dc",
                                                                    new Object[0]),
                                            "BankBusinessConfig_13",
                                            "ebg-aqap-banks-ocbcid-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge(
                    ResManager.loadKDString(
                            "配置该参数后，银企云将按照配置值设置批次大小。不设置则默认100。",
                            "BankBusinessConfig_13",
                            "ebg-aqap-banks-ocbcid-dc",
                            new Object[0]),
                    "BankBusinessConfig_14",
                    "ebg-aqap-banks-ocbcid-dc")))
            .defaultValues(Lists.newArrayList("100"))
            .build();

    /**
     * Like the four getters below, this returns the stored value for the given account as is, with
     * no parsing or fallback.
     */
    public static String getOrgId(String accNo) {
        return OCBCID_ORG_ID.getCurrentValueWithObjectID(accNo);
    }

    public static String getCompanyId(String accNo) {
        return OCBCID_COMPANY_ID.getCurrentValueWithObjectID(accNo);
    }

    public static String getPayFilePrefix(String accNo) {
        return OCBCID_PAY_FILE_PREFIX.getCurrentValueWithObjectID(accNo);
    }

    public static String getPayCountry(String accNo) {
        return OCBCID_PAY_COUNTRY.getCurrentValueWithObjectID(accNo);
    }

    public static String getPayAddress(String accNo) {
        return OCBCID_PAY_ADDRESS.getCurrentValueWithObjectID(accNo);
    }

    /**
     * Returns the timeout in whole hours, or 0 when the check should be skipped.
     */
    public static int getPayStateTimeout() {
        String timeOut = OCBCID_PAY_STATE_TIMEOUT.getCurrentValue();
        int timeout = 0;
        // A null or empty value skips parsing and leaves timeout at 0.
        if (null != timeOut && timeOut.length() > 0) {
            try {
                // Only positive values are kept. For example "24" gives 24, while "0" or "-3"
                // leave 0, and "abc" throws NumberFormatException, which is caught and also leaves
                // 0.
                if (Integer.parseInt(timeOut) > 0) {
                    timeout = Integer.parseInt(timeOut);
                }
            } catch (NumberFormatException e) {}
        }
        return timeout;
    }

    /**
     * Tells whether more than the configured number of hours has passed since submitSuccessTime,
     * using the system clock.
     */
    public static boolean isPayStateTimeout(LocalDateTime submitSuccessTime) {
        int payStateTimeout = getPayStateTimeout();
        // A zero result means the check is off, so this returns false before submitSuccessTime is
        // touched; a null time is only dereferenced when a positive timeout is set.
        if (payStateTimeout <= 0) {
            return false;
        }
        // Example: a submit at 10:00 with a timeout of 24 gives a deadline of 10:00 the next day,
        // and this returns true only once now is strictly after that.
        LocalDateTime deadlineTime = submitSuccessTime.plus(payStateTimeout, ChronoUnit.HOURS);
        return deadlineTime.isBefore(LocalDateTime.now());
    }

    /**
     * Returns the configured payment batch size, falling back to 100 when nothing is set.
     */
    public static int getBatchNumber() {
        String number = OCBCID_BATCH_NUMBER.getCurrentValue();
        if (StringUtils.isEmpty(number)) {
            return 100;
        }
        // Any non-empty value goes straight to Integer.parseInt, with no range check, so "0"
        // returns 0 and non-numeric text throws NumberFormatException to the caller.
        return Integer.parseInt(number);
    }

    /**
     * 获取所有的参数配置项
     */
    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // Starts from the items the base class supplies for these three flags; this bank's own
        // items are then appended after them.
        List<PropertyConfigItem> configItemList = getBankAddtionalPropertyConfigItems(false, false, false);
        // All seven items are listed here, including the two private ones, so every parameter is
        // registered even though only five are public.
        configItemList.addAll(Lists.newArrayList(
                OCBCID_ORG_ID,
                OCBCID_COMPANY_ID,
                OCBCID_PAY_FILE_PREFIX,
                OCBCID_PAY_COUNTRY,
                OCBCID_PAY_ADDRESS,
                OCBCID_PAY_STATE_TIMEOUT,
                OCBCID_BATCH_NUMBER
        ));
        return configItemList;
    }

    @Override
    public boolean isForeignBank() {
        // Always reports this bank to the base framework as a foreign bank.
        return true;
    }

}
