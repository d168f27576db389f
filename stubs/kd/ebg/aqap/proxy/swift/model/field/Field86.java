/*
 * Stand-in for the host platform's Field86, parsed by Prowide's Field86: one component a line.
 */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field86 extends SwiftField {

    public Field86(String value) {
        super(new com.prowidesoftware.swift.model.field.Field86(value).getComponents());
    }
}
