/*
 * Stand-in for the host platform's Field64, parsed by Prowide's Field64.
 */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field64 extends BalanceField {

    public Field64(String value) {
        super(new com.prowidesoftware.swift.model.field.Field64(value).getComponents());
    }
}
