/*
 * Stand-in for the host platform's Field60M, parsed by Prowide's Field60M.
 */
package kd.ebg.aqap.proxy.swift.model.field;

public class Field60M extends BalanceField {

    public Field60M(String value) {
        super(new com.prowidesoftware.swift.model.field.Field60M(value).getComponents());
    }
}
