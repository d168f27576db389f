/*
 * Metadata for one bank direct-connect version that exchanges files over SFTP. It sets the
 * character set and identity strings, and declares extra login fields and PGP fields for the
 * configuration screen. It also lists the service, sequence-ID, property and file-handler classes
 * the framework should load for this version. Every method returns fixed values or new lists, and
 * the class keeps no state of its own beyond what the template setters store.
 */
package kd.ebg.aqap.banks.ocbcid.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ocbcid.dc.services.balance.BalanceImpl;
import kd.ebg.aqap.banks.ocbcid.dc.services.detail.DetailImpl;
import kd.ebg.aqap.banks.ocbcid.dc.services.handler.OCBCID_DC_MT940_Handler;
import kd.ebg.aqap.banks.ocbcid.dc.services.handler.OCBCID_DC_MT942_Handler;
import kd.ebg.aqap.banks.ocbcid.dc.services.handler.OCBCID_DC_PAY_ACK_Handler;
import kd.ebg.aqap.banks.ocbcid.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.ocbcid.dc.services.payment.QueryPayImpl;
import kd.ebg.aqap.banks.ocbcid.dc.services.payment.ift.PayImpl;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.SFTPMetaDataTemplate;
import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class OcbcIdMetaDataImpl extends SFTPMetaDataTemplate implements BankMetaDataCollector {

    /**
     * Keys of the three extra login fields built in getBankLoginExtraConfig. Their descriptions
     * give the file name pattern [ORGID]-[COMPANYID]-[FORMAT]-[YYMMDDHHmmss].TXT.GPG. For example,
     * org "A", company "B" and prefix "C" give "A-B-C-" followed by a twelve-digit timestamp and
     * ".TXT.GPG".
     */
    public static final String OCBCID_ORG_ID = "OCBCID_ORG_ID";//orgid
    public static final String OCBCID_COMPANY_ID = "OCBCID_COMPANY_ID";//公司id
    public static final String OCBCID_PAY_FILE_PREFIX = "OCBCID_PAY_FILE_PREFIX";//前缀

    @Override
    public void baseConfigInit() {
        // Charset stored on the template for this version; every configured value is given in
        // UTF-8.
        this.setCharSet("UTF-8");
    }

    @Override
    public void metaDataInit() {
        /* 银行信息 */
        this.setBankName(ResManager.loadKDString("华侨银行", "OcbcIdMetaDataImpl_0", "ebg-aqap-banks-ocbcid-dc"));
        // Version ID string that identifies this bank version, kept apart from the localized
        // display names set around it.
        this.setBankVersionID("OCBCID_DC");
        this.setBankShortName("OCBC");

        this.setBankVersionName(ResManager.loadKDString("华侨银行（印尼）直联版", "OcbcIdMetaDataImpl_1", "ebg-aqap-banks-ocbcid-dc"));

        // The description reuses resource key OcbcIdMetaDataImpl_1, the same key as the version
        // name, so both always show identical text.
        this.setDescription(ResManager.loadKDString("华侨银行（印尼）直联版", "OcbcIdMetaDataImpl_1", "ebg-aqap-banks-ocbcid-dc"));
        // No key names are declared; an empty mutable list is set.
        this.setKeyNames(Lists.newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Builds three plain fields (org ID, company ID, payment file prefix), each with a
        // localized label and a localized description. All three pass the same trailing arguments
        // ("", false, false), so changing one field's behaviour means editing only its own call.
        return Lists
            .newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(OCBCID_ORG_ID, new MultiLangEnumBridge(ResManager.loadKDString("机构ID", "OcbcIdMetaDataImpl_2", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_2", "ebg-aqap-banks-ocbcid-dc"),
                    new MultiLangEnumBridge(ResManager.loadKDString("银行分配给客户的唯一ID，ORGID。用于所有交易文件名组成及文件信息组成。"
                        + "文件名格式：[ORGID]-[COMPANYID]-[FORMAT]-[YYMMDDHHmmss].TXT.GPG", "OcbcIdMetaDataImpl_3", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_3", "ebg-aqap-banks-ocbcid-dc"),
                    "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(OCBCID_COMPANY_ID, new MultiLangEnumBridge(ResManager.loadKDString("公司ID", "OcbcIdMetaDataImpl_4",
                        "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_4", "ebg-aqap-banks-ocbcid-dc"),
                    new MultiLangEnumBridge(ResManager.loadKDString("公司ID,COMPANYID，用于所有交易文件名组成。文件名格式：[ORGID]-[COMPANYID]-[FORMAT]-[YYMMDDHHmmss].TXT.GPG",
                        "OcbcIdMetaDataImpl_5", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_5", "ebg-aqap-banks-ocbcid-dc"),
                    "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(OCBCID_PAY_FILE_PREFIX, new MultiLangEnumBridge(ResManager.loadKDString("付款文件的前缀", "OcbcIdMetaDataImpl_6", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_6", "ebg-aqap-banks-ocbcid-dc"),
                    new MultiLangEnumBridge(ResManager.loadKDString(
                        "付款文件前缀，FORMAT用于所有交易文件名组成。文件名格式：[ORGID]-[COMPANYID]-[FORMAT]-[YYMMDDHHmmss].TXT.GPG", "OcbcIdMetaDataImpl_7", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_7", "ebg-aqap-banks-ocbcid-dc"),
                    "", false, false));
    }

    @Override
    public List<BankLoginConfig> getPgpConfigSupplement() {
        // Yes/no choice for PGP. Display labels are paired by position with the values "false" and
        // "true", and the default is "true", so PGP is enabled unless the user switches it off.
        BankLoginConfig needPgp = BankLoginConfigUtil
            .getMlBankLoginConfig("is_need_pgp", new MultiLangEnumBridge(ResManager.loadKDString("文件是否需要进行PGP加解密", "OcbcIdMetaDataImpl_8", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_8", "ebg-aqap-banks-ocbcid-dc"),
                new MultiLangEnumBridge(ResManager.loadKDString("文件是否需要进行PGP加解密", "OcbcIdMetaDataImpl_8", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_8", "ebg-aqap-banks-ocbcid-dc"), Lists.newArrayList(new MultiLangEnumBridge(ResManager.loadKDString("否",
                        "OcbcIdMetaDataImpl_9", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_9", "ebg-aqap-banks-ocbcid-dc"),
                    new MultiLangEnumBridge(ResManager.loadKDString("是", "OcbcIdMetaDataImpl_10", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_10", "ebg-aqap-banks-ocbcid-dc")),
                Lists.newArrayList("false", "true"), "true", false, false, false);
        // The bank's public key is taken as an uploaded file ("upload" type), and setDesc below
        // attaches the help text afterwards.
        BankLoginConfig pgpPubKey = BankLoginConfigUtil.getMlBankLoginConfig("bank_pgp_public_key",
            new MultiLangEnumBridge(ResManager.loadKDString("银行PGP公钥", "OcbcIdMetaDataImpl_11", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_11", "ebg-aqap-banks-ocbcid-dc"), "", false, true, "upload");
        pgpPubKey.setDesc(new MultiLangEnumBridge(ResManager.loadKDString("华侨银行PGP公钥，需要使用pgp时上传，由银行提供。", "OcbcIdMetaDataImpl_12", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_12", "ebg-aqap-banks-ocbcid-dc"));
        BankLoginConfig pgpPriKey = BankLoginConfigUtil.getMlBankLoginConfig("custom_pgp_private_key",
            new MultiLangEnumBridge(ResManager.loadKDString("客户PGP私钥", "OcbcIdMetaDataImpl_13", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_13", "ebg-aqap-banks-ocbcid-dc"), "", false, true, "upload");
        pgpPriKey.setDesc(new MultiLangEnumBridge(ResManager.loadKDString("客户PGP私钥，需要使用PGP时上传。", "OcbcIdMetaDataImpl_14", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_14", "ebg-aqap-banks-ocbcid-dc"));
        // The passphrase for the customer private key uses the "password" field type rather than
        // "upload".
        BankLoginConfig pgpPriKeyPd = BankLoginConfigUtil.getMlBankLoginConfig("custom_pgp_private_key_ciper",
            new MultiLangEnumBridge(ResManager.loadKDString("客户PGP私钥密码", "OcbcIdMetaDataImpl_15", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_15", "ebg-aqap-banks-ocbcid-dc"), "", false, true, "password");
        pgpPriKeyPd.setDesc(new MultiLangEnumBridge(ResManager.loadKDString("客户PGP私钥密码，需要使用PGP时配置。", "OcbcIdMetaDataImpl_16", "ebg-aqap-banks-ocbcid-dc"), "OcbcIdMetaDataImpl_16", "ebg-aqap-banks-ocbcid-dc"));
        // The list order decides the order of the returned fields: the switch first, then the bank
        // public key, the customer private key and its passphrase.
        return Lists.newArrayList(needPgp, pgpPubKey, pgpPriKey, pgpPriKeyPd);
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Registers nine services: balance, detail, five payment variants, payment query and payment
        // routing. The oat, bifast, rtgs and tt payment classes are written fully qualified because
        // their simple name PayImpl clashes with the imported ift PayImpl.
        return Lists.newArrayList(
            BalanceImpl.class,
            DetailImpl.class,
            PayImpl.class,
            kd.ebg.aqap.banks.ocbcid.dc.services.payment.oat.PayImpl.class,
            kd.ebg.aqap.banks.ocbcid.dc.services.payment.bifast.PayImpl.class,
            kd.ebg.aqap.banks.ocbcid.dc.services.payment.rtgs.PayImpl.class,
            kd.ebg.aqap.banks.ocbcid.dc.services.payment.tt.PayImpl.class,
            QueryPayImpl.class,
            PretreatmentImpl.class);
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // No batch sequence-ID creator is registered; an empty list is returned.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        // BankSeqIdCreator lives in this class's own package, which is why it needs no import.
        return Lists.newArrayList(BankSeqIdCreator.class);
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new BankBusinessConfig is created on every call, so callers never share one instance
        // through this method.
        return new BankBusinessConfig();

    }

    public boolean isDetailSupportMultiCurrency() {
        return true;
    }

    @Override
    public List<Class<? extends AbstractBizHandler>> getOverseaHandlerClasses() {
        // File handlers for MT940 and MT942 statements and for payment acknowledgements, the
        // inbound files of this version.
        return Lists.newArrayList(OCBCID_DC_MT940_Handler.class,OCBCID_DC_MT942_Handler.class,
            OCBCID_DC_PAY_ACK_Handler.class
        );
    }

    @Override
    public boolean isNeedDeleteSftpFile() {
        // Always returns true for this hook, asking the SFTP template to delete remote files.
        return true;
    }
}
