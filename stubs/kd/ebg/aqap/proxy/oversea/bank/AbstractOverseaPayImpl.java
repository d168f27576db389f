/*
 * Stand-in for the host platform's AbstractOverseaPayImpl: doBiz is the host's send. It writes the
 * packed batch and an empty control file into the outbox folder, which stands in for the bank's
 * SFTP folder (no PGP is applied), and marks the batch as submitted.
 */
package kd.ebg.aqap.proxy.oversea.bank;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;

import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.egf.common.context.EBContext;

public abstract class AbstractOverseaPayImpl implements IPay {

    public abstract String pack(BankPayRequest request);

    protected abstract String getPayFileName(BankPayRequest request);

    protected abstract String getCtlFileName(BankPayRequest request, String payFileName);

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        String content = pack(request);
        String payFileName = getPayFileName(request);
        EBContext context = EBContext.getContext();
        try {
            Path outbox = Files.createDirectories(Path.of(context.getOutbox()));
            Files.writeString(outbox.resolve(payFileName), content, Charset.forName(context.getCharset()));
            Files.writeString(outbox.resolve(getCtlFileName(request, payFileName)), "");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String batchId = payFileName.substring(payFileName.lastIndexOf('-') + 1).split("\\.")[0];
        LocalDateTime now = LocalDateTime.now();
        request.getPaymentInfos().forEach(p -> {
            EBGBusinessUtils.setPaymentState(p, PaymentState.SUBMITED, "submitted: " + payFileName, "", "");
            p.setSubmitSuccessTime(now);
            p.setBatchId(batchId);
        });
        return new EBBankPayResponse(request.getPaymentInfos());
    }
}
