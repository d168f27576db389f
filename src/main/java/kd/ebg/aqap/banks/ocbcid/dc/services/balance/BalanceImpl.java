/*
 * Serves balance queries from balance records already stored locally, not from a live bank call:
 * balance() delegates to queryBalance, which fetches the latest stored record for the request's
 * account, tenant, bank version and currency and maps it to a single-entry response. The stored
 * fields line up with what the MT940 handler fills: current balance is the statement's closing
 * balance, available balance its closing available amount, and last-day balance its signed opening
 * balance.
 */
package kd.ebg.aqap.banks.ocbcid.dc.services.balance;

import com.google.common.collect.Lists;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.repository.OverseaBalanceRepository;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class BalanceImpl extends AbstractBalanceImpl implements IBalance {
    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        return null;
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String res) {
        return null;
    }

    private EBBankBalanceResponse queryBalance(BankBalanceRequest request) {
        BankAcnt acnt = request.getAcnt();
        EBContext context = EBContext.getContext();
        OverseaBalanceRepository overseaBalanceRepository = SpringContextUtil.getBean(OverseaBalanceRepository.class);
        // The lookup key is the account number, the tenant and bank version from the current
        // EBContext, and the requested currency, so a record stored under another bank version or
        // currency is not found.
        OverseaBalance balance = overseaBalanceRepository.getLastestBalance(acnt.getAccNo(),context.getCustomID(),context.getBankVersionID(),request.getBankCurrency());
        // A missing record is an error rather than an empty response; the message asks the user to
        // check whether the bank has pushed the statement file.
        if (balance == null) {
            throw EBExceiptionUtil
                    .serviceException(ResManager.loadKDString("华侨银行（印尼）余额记录不存在，请先确认银行是否推送了对应的文件数据。",
                            "BalanceImpl_0", "ebg-aqap-banks-ocbcid-dc"));
        }
        BalanceInfo balanceInfo = new BalanceInfo();
        balanceInfo.setCurrentBalance(balance.getCurrentBalance());
        balanceInfo.setBankCurrency(request.getBankCurrency());
        balanceInfo.setAvailableBalance(balance.getAvailableBalance());
        balanceInfo.setBankAcnt(acnt);
        balanceInfo.setLastDayAvlBalance(balance.getLastDayBalance());
        balanceInfo.setBalanceDateTime(balance.getBalanceDate());
        return new EBBankBalanceResponse(Lists.newArrayList(balanceInfo));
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

    @Override
    public EBBankBalanceResponse balance(BankBalanceRequest request) {
        return queryBalance(request);
    }
}
