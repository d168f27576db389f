/*
 * Stand-in for the host platform's Field34F, parsed by Prowide's Field34F.
 */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field34F extends SwiftField {

    public Field34F(String value) {
        super(new com.prowidesoftware.swift.model.field.Field34F(value).getComponents());
    }

    public String getComponent1() {
        return getComponent(1);
    }
}
