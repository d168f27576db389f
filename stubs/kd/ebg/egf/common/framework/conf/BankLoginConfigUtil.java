/*
 * Stand-in for the host platform's BankLoginConfigUtil: builds the configuration screen's fields.
 * The flags that only steer the host's screen are not kept.
 */
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            String defaultValue, boolean required, boolean encrypted) {
        BankLoginConfig config = getMlBankLoginConfig(key, name, defaultValue, required, encrypted, "text");
        config.setDesc(desc);
        return config;
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            List<MultiLangEnumBridge> optionLabels, List<String> optionValues, String defaultValue, boolean required,
            boolean encrypted, boolean multiple) {
        BankLoginConfig config = getMlBankLoginConfig(key, name, desc, defaultValue, required, encrypted);
        config.setOptionLabels(optionLabels);
        config.setOptionValues(optionValues);
        config.setType("select");
        return config;
    }

    /**
     * The required and encrypted arguments are dropped here, and the select overload also drops
     * multiple, so no config that this stub returns records any of them.
     */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
            boolean required, boolean encrypted, String type) {
        BankLoginConfig config = new BankLoginConfig();
        config.setKey(key);
        config.setName(name);
        config.setDefaultValue(defaultValue);
        config.setType(type);
        return config;
    }
}
