/*
 * Stand-in for the host platform's SFTPMetaDataTemplate: keeps what a file-exchanging bank version
 * sets and gives the defaults it may override.
 */
package kd.ebg.aqap.common.framework.bank.meta.template;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import lombok.Data;

@Data
public abstract class SFTPMetaDataTemplate {

    private String charSet;

    private String bankName;

    private String bankVersionID;

    private String bankShortName;

    private String bankVersionName;

    private String description;

    private List<String> keyNames;

    public List<BankLoginConfig> getBankLoginExtraConfig() {
        return new ArrayList<>();
    }

    public List<BankLoginConfig> getPgpConfigSupplement() {
        return new ArrayList<>();
    }

    public List<Class<? extends AbstractBizHandler>> getOverseaHandlerClasses() {
        return new ArrayList<>();
    }

    public boolean isNeedDeleteSftpFile() {
        return false;
    }

    public boolean isDetailSupportMultiCurrency() {
        return false;
    }
}
