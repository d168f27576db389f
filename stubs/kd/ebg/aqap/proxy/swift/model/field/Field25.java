/*
 * Stand-in for the host platform's Field25, parsed by Prowide's Field25.
 */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field25 extends SwiftField {

    public Field25(String value) {
        super(new com.prowidesoftware.swift.model.field.Field25(value).getComponents());
    }

    public String getComponent1() {
        return getComponent(1);
    }
}
