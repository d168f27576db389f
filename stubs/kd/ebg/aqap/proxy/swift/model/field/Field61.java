/*
 * Stand-in for the host platform's Field61, parsed by Prowide's Field61. Components are numbered as
 * SWIFT's subfields: 6 is the transaction type code (Prowide's 6 and 7 joined), 7 the reference
 * for the account owner, 8 the servicer's reference, 9 the supplementary details.
 */
package kd.ebg.aqap.proxy.swift.model.field;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Field61 extends SwiftField {

    public Field61(String value) {
        super(renumber(new com.prowidesoftware.swift.model.field.Field61(value).getComponents()));
    }

    private static List<String> renumber(List<String> parsed) {
        List<String> components = new ArrayList<>(parsed.subList(0, 5));
        components.add(parsed.get(5) == null && parsed.get(6) == null ? null
                : Objects.toString(parsed.get(5), "") + Objects.toString(parsed.get(6), ""));
        components.addAll(parsed.subList(7, 10));
        return components;
    }

    public String getComponent2() {
        return getComponent(2);
    }

    public String getComponent3() {
        return getComponent(3);
    }

    public BigDecimal getComponent5AsBigDecimal() {
        return getComponentAsBigDecimal(5);
    }

    public String getComponent6() {
        return getComponent(6);
    }

    public String getComponent7() {
        return getComponent(7);
    }
}
