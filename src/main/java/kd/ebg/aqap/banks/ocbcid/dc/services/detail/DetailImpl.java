/*
 * Answers current and historical transaction-detail queries from transactions stored locally. Both
 * detail() and hisDetail() run the same repository query by tenant, date range, account and
 * currency and pass the rows to parseDetail. parseDetail builds one DetailInfo per row, taking
 * account data from the request and transaction data from the row; the row's flag, reference and
 * counterparty fields are the ones the MT940 handler writes.
 */
package kd.ebg.aqap.banks.ocbcid.dc.services.detail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaDetailRepository;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {
    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        LocalDate startDate = request.getStartDate();
        LocalDate endDate = request.getEndDate();
        EBContext context = EBContext.getContext();
        OverseaDetailRepository bean = SpringContextUtil.getBean(OverseaDetailRepository.class);
        // The tenant id comes from the current EBContext, not from the request, while the account
        // and currency come from the request.
        List<OverseaDetail> overseaDetails = bean.queryDetail(context.getCustomID(), startDate, endDate,
                request.getAcnt().getAccNo(), request.getBankCurrency());
        List<DetailInfo> detailInfos = parseDetail(request, overseaDetails);
        return new EBBankDetailResponse(detailInfos);
    }

    private List<DetailInfo> parseDetail(BankDetailRequest request, List<OverseaDetail> lists) {
        BankAcnt acnt = request.getAcnt();
        List<DetailInfo> detailList = new ArrayList<DetailInfo>(16);
        DetailInfo detail;
        OverseaDetail overseaDetail;
        String cdFlag;

        // An empty row list gives an empty response; otherwise there is one DetailInfo per stored
        // row, in the repository's order.
        for (int i = 0; i < lists.size(); i++) {
            overseaDetail = lists.get(i);
            detail = new DetailInfo();
            detail.setAccNo(acnt.getAccNo());
            detail.setAccName(acnt.getAccName());
            detail.setBankName(acnt.getBankName());

            detail.setTransDate(overseaDetail.getTxDate());
            // Stored rows carry only a date, so the transaction time is that date at 00:00:00.
            detail.setTransTime(overseaDetail.getTxDate().atTime(0, 0, 0));
            cdFlag = overseaDetail.getCordFlag();
            BigDecimal amount = overseaDetail.getTxAmt();
            // The flag is matched case-insensitively against the CREDIT and DEBIT values the MT940
            // handler stores; the amount goes to one side and the other side is set to zero.
            // Reversals arrive already negated, so a stored CREDIT of -50 yields credit amount -50
            // and debit 0.
            if ("CREDIT".equalsIgnoreCase(cdFlag)) {
                detail.setCreditAmount(amount);
                detail.setDebitAmount(BigDecimalHelper.ZERO);
            } else if ("DEBIT".equalsIgnoreCase(cdFlag)) {
                detail.setCreditAmount(BigDecimalHelper.ZERO);
                detail.setDebitAmount(amount);
            } else {
                // Any other flag, including null, aborts the whole query with a service exception
                // naming the flag, so one unclassified row fails every row.
                throw EBExceiptionUtil.serviceException(String.format(
                        ResManager.loadKDString("交易明细返回未知的借贷标志[%1$s],无法确定该笔交易的借贷类型", "DetailImpl_0",
                                "ebg-aqap-banks-ocbcid-dc"),
                        cdFlag));
            }
            // 交易币种
            String txCurrency = overseaDetail.getCurrency();
            detail.setCurrency(txCurrency);
            // 余额
            BigDecimal balance = overseaDetail.getBalance();
            // A null stored balance leaves the DetailInfo balance unset rather than zero.
            if (balance != null) {
                detail.setBalance(balance);
            }
            // 如果是KD开头15位的转帐编号则设置
            String extField1 = overseaDetail.getExtField1();
            // Only a reference of exactly 15 characters that starts with an upper-case KD is used
            // as the payment's bank detail sequence id; for example "KD0000000000001" qualifies
            // and "KD123" does not. The handler stores this reference trimmed and upper-cased.
            if (StringUtils.isNotEmpty(extField1) && extField1.startsWith("KD") && extField1.length() == 15) {
                detail.setPayBankDetailSeqID(extField1);
            }

            String oppAcntNo = overseaDetail.getBenefitAccNo();
            String oppAcntName = overseaDetail.getBenefitAccName();
            String oppBankName = overseaDetail.getBenefitBankName();
            // Counterparty fields are copied as stored and may be empty, because the handler
            // blanks a NONREF name and fills the fields only when it finds 86 text or a matching
            // payment.
            detail.setOppAccNo(oppAcntNo);
            detail.setOppAccName(oppAcntName);
            detail.setOppBankName(oppBankName);

            String explanation = overseaDetail.getExplanation();
            detail.setExplanation(explanation);

            detailList.add(detail);
        }
        return detailList;
    }

    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        LocalDate startDate = request.getStartDate();
        LocalDate endDate = request.getEndDate();
        EBContext context = EBContext.getContext();
        OverseaDetailRepository bean = SpringContextUtil.getBean(OverseaDetailRepository.class);
        List<OverseaDetail> overseaDetails = bean.queryDetail(context.getCustomID(), startDate, endDate,
                request.getAcnt().getAccNo(), request.getBankCurrency());
        List<DetailInfo> detailInfos = parseDetail(request, overseaDetails);
        return new EBBankDetailResponse(detailInfos);
    }

    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        return null;
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String s) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
