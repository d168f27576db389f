/*
 * Stand-in for the host platform's PropertyConfigItem: one parameter with its global value and its
 * values per account, as the host loads them.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
public class PropertyConfigItem {

    private final String key;

    private final MultiLangEnumBridge mlName;

    private final List<MultiLangEnumBridge> mlDesc;

    private final boolean isAccNo;

    private final List<String> defaultValues;

    @Setter
    private String value;

    private final Map<String, String> accountValues = new ConcurrentHashMap<>();

    @Builder
    private PropertyConfigItem(String key, MultiLangEnumBridge mlName, List<MultiLangEnumBridge> mlDesc, boolean isAccNo,
            List<String> defaultValues) {
        this.key = key;
        this.mlName = mlName;
        this.mlDesc = mlDesc;
        this.isAccNo = isAccNo;
        this.defaultValues = defaultValues;
    }

    public String getCurrentValue() {
        if (value != null) {
            return value;
        }
        return defaultValues == null || defaultValues.isEmpty() ? null : defaultValues.get(0);
    }

    public String getCurrentValueWithObjectID(String objectId) {
        return objectId == null ? null : accountValues.get(objectId);
    }
}
