/*
 * Stand-in for the host platform's AbstractMT942Handler: a handler of MT942 intraday statement files.
 */
package kd.ebg.aqap.proxy.oversea;

public abstract class AbstractMT942Handler extends AbstractStatementHandler {
}
