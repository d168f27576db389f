/*
 * Stand-in for the host platform's Field60F, parsed by Prowide's Field60F.
 */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field60F extends BalanceField {

    public Field60F(String value) {
        super(new com.prowidesoftware.swift.model.field.Field60F(value).getComponents());
    }
}
