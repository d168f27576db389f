/*
 * Stand-in for the host platform's Field62F, parsed by Prowide's Field62F.
 */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field62F extends BalanceField {

    public Field62F(String value) {
        super(new com.prowidesoftware.swift.model.field.Field62F(value).getComponents());
    }
}
