/*
 * Stand-in for the host platform's AbstractMT940Handler: a handler of MT940 statement files.
 */
package kd.ebg.aqap.proxy.oversea;

public abstract class AbstractMT940Handler extends AbstractStatementHandler {
}
