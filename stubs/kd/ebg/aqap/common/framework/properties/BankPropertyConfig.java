/*
 * Stand-in for the host platform's BankPropertyConfig: a bank version's configurable parameters.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

public abstract class BankPropertyConfig {

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    public boolean isForeignBank() {
        return false;
    }

    protected List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean a, boolean b, boolean c) {
        return new ArrayList<>();
    }
}
