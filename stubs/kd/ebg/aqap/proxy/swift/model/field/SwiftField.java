/*
 * Stand-in for the host platform's SWIFT field base: the components that Prowide's field of the
 * same name parses, numbered as SWIFT's subfields.
 */
package kd.ebg.aqap.proxy.swift.model.field;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import com.prowidesoftware.swift.utils.SwiftFormatUtils;

public abstract class SwiftField {

    private final List<String> components;

    protected SwiftField(List<String> components) {
        this.components = components;
    }

    public List<String> getComponents() {
        return components;
    }

    protected String getComponent(int number) {
        return components.get(number - 1);
    }

    protected BigDecimal getComponentAsBigDecimal(int number) {
        return SwiftFormatUtils.getBigDecimal(getComponent(number));
    }

    protected Calendar getComponentAsCalendar(int number) {
        return SwiftFormatUtils.getDate2(getComponent(number));
    }

    @Override
    public String toString() {
        return components.toString();
    }
}
