/*
 * Stand-in for the host platform's BankLoginConfig: one field of the bank's configuration screen.
 */
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.Data;

@Data
public class BankLoginConfig {

    private String key;

    private MultiLangEnumBridge name;

    private MultiLangEnumBridge desc;

    private String defaultValue;

    private List<MultiLangEnumBridge> optionLabels;

    private List<String> optionValues;

    private String type;
}
