/*
 * Stand-in for the host platform's MultiLangEnumBridge: keeps a text with its resource id and system.
 */
package kd.ebg.egf.common.framework.lang;

import lombok.Getter;

@Getter
public class MultiLangEnumBridge {

    private final String text;

    private final String resId;

    private final String system;

    public MultiLangEnumBridge(String text, String resId, String system) {
        this.text = text;
        this.resId = resId;
        this.system = system;
    }
}
