/*
 * Stand-in for the host platform's balance fields (60F, 60M, 62F, 64): debit/credit mark, date,
 * currency and amount.
 */
package kd.ebg.aqap.proxy.swift.model.field;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

public abstract class BalanceField extends SwiftField {

    protected BalanceField(List<String> components) {
        super(components);
    }

    public String getComponent1AsString() {
        return getComponent(1);
    }

    public Calendar getComponent2AsCalendar() {
        return getComponentAsCalendar(2);
    }

    public String getComponent3() {
        return getComponent(3);
    }

    public BigDecimal getComponent4AsBigDecimal() {
        return getComponentAsBigDecimal(4);
    }
}
