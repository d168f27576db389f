/*
 * Stand-in for the host platform's EBBankDetailResponse.
 */
package kd.ebg.aqap.business.detail.bank;

import java.util.List;

import kd.ebg.aqap.common.model.DetailInfo;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class EBBankDetailResponse {

    private final List<DetailInfo> details;
}
