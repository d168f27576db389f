/*
 * Stand-in for the host platform's EBContext: the request's tenant, bank version and bank
 * parameters, plus the local outbox folder and charset that stand in for the bank's SFTP folder.
 */
package kd.ebg.egf.common.context;

import java.util.Map;

import lombok.Data;

@Data
public class EBContext {

    private static final ThreadLocal<EBContext> CURRENT = new ThreadLocal<>();

    private String customID;

    private String bankVersionID;

    private Map<String, String> bankParameters;

    private String outbox;

    private String charset;

    public static EBContext getContext() {
        return CURRENT.get();
    }

    public static void setContext(EBContext context) {
        CURRENT.set(context);
    }
}
