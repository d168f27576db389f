/*
 * The host example: does the host platform's part for this bank plug-in and no more. It loads the
 * bank version's metadata, takes the bank parameters and config values from a settings file, creates
 * what the metadata registers and runs one command a line from standard input. The bank's SFTP
 * folders are local folders, its database is memory, and no PGP is applied.
 */
package kd.ebg.aqap.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.google.common.collect.Lists;

import kd.ebg.aqap.banks.ocbcid.dc.OcbcIdMetaDataImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.handler.AbstractBizHandler;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.AbstractACKHandler;
import kd.ebg.aqap.proxy.oversea.AbstractStatementHandler;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaBalanceRepository;
import kd.ebg.aqap.proxy.oversea.repository.OverseaDetailRepository;
import kd.ebg.aqap.proxy.oversea.utils.OverseaDBHelper;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class HostExample {

    private final OcbcIdMetaDataImpl metaData = new OcbcIdMetaDataImpl();

    private final EBContext context = new EBContext();

    private final List<IBankService> services = new ArrayList<>();

    private final List<AbstractBizHandler> handlers = new ArrayList<>();

    private final List<PropertyConfigItem> configItems;

    private final IBankDetailSeqIDCreator seqIdCreator;

    private final PrintStream out;

    private final ObjectMapper json = new ObjectMapper().registerModule(new JavaTimeModule())
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    public HostExample(Properties settings, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        metaData.baseConfigInit();
        metaData.metaDataInit();
        Map<String, String> bankParameters = new HashMap<>();
        for (BankLoginConfig field : loginFields()) {
            bankParameters.put(field.getKey(), settings.getProperty(field.getKey(), field.getDefaultValue()));
        }
        context.setCustomID(settings.getProperty("customID"));
        context.setBankVersionID(metaData.getBankVersionID());
        context.setBankParameters(bankParameters);
        context.setOutbox(settings.getProperty("outbox", "outbox"));
        context.setCharset(metaData.getCharSet());
        EBContext.setContext(context);
        configItems = metaData.getPropertyConfig().getAllPropertyConfigItems();
        for (PropertyConfigItem item : configItems) {
            item.setValue(settings.getProperty(item.getKey()));
            item.getAccountValues().clear();
            for (String name : settings.stringPropertyNames()) {
                if (name.startsWith(item.getKey() + ".")) {
                    item.getAccountValues().put(name.substring(item.getKey().length() + 1), settings.getProperty(name));
                }
            }
        }
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            services.add(type.getDeclaredConstructor().newInstance());
        }
        seqIdCreator = metaData.getDetailSeqIDClasses().get(0).getDeclaredConstructor().newInstance();
        for (Class<? extends AbstractBizHandler> type : metaData.getOverseaHandlerClasses()) {
            AbstractBizHandler handler = type.getDeclaredConstructor().newInstance();
            handler.initContext(context);
            handlers.add(handler);
        }
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(args[0]), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        HostExample host = new HostExample(settings, System.out);
        host.printSetup();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                host.run(line.trim());
            }
        }
    }

    private List<BankLoginConfig> loginFields() {
        List<BankLoginConfig> fields = new ArrayList<>(metaData.getBankLoginExtraConfig());
        fields.addAll(metaData.getPgpConfigSupplement());
        return fields;
    }

    public void printSetup() {
        out.println("Bank version: " + metaData.getBankName() + " | ID " + metaData.getBankVersionID() + " | short name "
                + metaData.getBankShortName() + " | " + metaData.getBankVersionName() + " | description "
                + metaData.getDescription() + " | charset " + metaData.getCharSet() + " | foreign bank "
                + metaData.getPropertyConfig().isForeignBank() + " | multi-currency detail "
                + metaData.isDetailSupportMultiCurrency() + " | delete after processing "
                + metaData.isNeedDeleteSftpFile());
        out.println("Login fields:");
        metaData.getBankLoginExtraConfig().forEach(this::printField);
        out.println("PGP fields:");
        metaData.getPgpConfigSupplement().forEach(this::printField);
        out.println("Services: " + names(services));
        out.println("Detail sequence id creator: " + seqIdCreator.getClass().getName());
        out.println("Handlers: " + names(handlers));
        out.println("Config items:");
        for (PropertyConfigItem item : configItems) {
            out.println("  " + item.getKey() + " (" + item.getMlName().getText() + "): "
                    + (item.isAccNo() ? "per account " + item.getAccountValues() : item.getCurrentValue()));
        }
    }

    private void printField(BankLoginConfig field) {
        String options = field.getOptionValues() == null ? ""
                : " options " + field.getOptionLabels().stream().map(l -> l.getText())
                        .collect(Collectors.toList()) + "=" + field.getOptionValues();
        out.println("  " + field.getKey() + " [" + field.getType() + "] " + field.getName().getText() + options
                + " default '" + field.getDefaultValue() + "' | "
                + (field.getDesc() == null ? "" : field.getDesc().getText()));
    }

    private static String names(List<?> objects) {
        return objects.stream().map(o -> o.getClass().getName()).collect(Collectors.joining(", "));
    }

    /**
     * Runs one command and prints its result, or the error's message when it fails.
     */
    public void run(String line) {
        EBContext.setContext(context);
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "payment":
                    OverseaDBHelper.getPaymentInfos().add(json.readValue(line.substring(7), PaymentInfo.class));
                    out.println("stored payment " + OverseaDBHelper.getPaymentInfos().size());
                    break;
                case "pay":
                    pay(words[1]);
                    break;
                case "querypay":
                    List<PaymentInfo> submitted = OverseaDBHelper.getPaymentInfos().stream()
                            .filter(p -> Objects.equals(p.getStatus(), PaymentState.SUBMITED.getId()))
                            .collect(Collectors.toList());
                    payService(words[1]).defaultQueryClass().getDeclaredConstructor().newInstance()
                            .queryPay(new BankPayRequest(submitted));
                    printAll(submitted.stream().map(HostExample::describe).collect(Collectors.toList()));
                    break;
                case "files":
                    files(new File(words[1]));
                    break;
                case "balance":
                    service(IBalance.class).balance(new BankBalanceRequest(account(words[1]), words[2]))
                            .getBalances().forEach(out::println);
                    break;
                case "detail":
                case "hisdetail":
                    BankDetailRequest request = new BankDetailRequest(account(words[1]), words[2],
                            LocalDate.parse(words[3]), LocalDate.parse(words[4]));
                    EBBankDetailResponse response = "detail".equals(words[0])
                            ? service(IDetail.class).detail(request) : service(IHisDetail.class).hisDetail(request);
                    printAll(response.getDetails());
                    break;
                case "payments":
                    printAll(OverseaDBHelper.getPaymentInfos().stream().map(HostExample::describe)
                            .collect(Collectors.toList()));
                    break;
                default:
                    out.println("error: unknown command " + words[0]);
            }
        } catch (Exception e) {
            out.println("error: " + e.getMessage());
        }
    }

    private void printAll(List<?> rows) {
        rows.forEach(out::println);
        if (rows.isEmpty()) {
            out.println("(none)");
        }
    }

    private void pay(String type) {
        IPay payService = payService(type);
        List<PaymentInfo> pending = OverseaDBHelper.getPaymentInfos().stream().filter(p -> p.getStatus() == null)
                .collect(Collectors.toList());
        if (pending.isEmpty()) {
            out.println("no stored payment without a state");
        }
        for (PaymentInfo payment : pending) {
            for (IPretreat pretreat : services(IPretreat.class)) {
                if (pretreat.match(payment)) {
                    pretreat.appendData(payment);
                }
            }
            payment.setBankDetailSeqID(seqIdCreator.getBankDetailSeqID());
        }
        Set<String> before = outboxFiles();
        for (List<PaymentInfo> batch : Lists.partition(pending, payService.getBatchSize())) {
            payService.doBiz(new BankPayRequest(batch));
        }
        Set<String> written = outboxFiles();
        written.removeAll(before);
        written.forEach(name -> out.println("wrote " + Path.of(context.getOutbox(), name)));
        pending.forEach(p -> out.println(describe(p)));
    }

    private Set<String> outboxFiles() {
        String[] names = new File(context.getOutbox()).list();
        return new TreeSet<>(names == null ? List.of() : Arrays.asList(names));
    }

    private void files(File dir) {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            throw new IllegalArgumentException("no such folder " + dir);
        }
        Arrays.sort(files);
        for (File file : files) {
            List<OverseaDetail> details = new ArrayList<>();
            List<PaymentInfo> payments = new ArrayList<>();
            List<OverseaBalance> balances = new ArrayList<>();
            for (AbstractBizHandler handler : handlers) {
                if (!handler.isNeedToProcessFile(file.getName())) {
                    continue;
                }
                if (handler instanceof AbstractStatementHandler) {
                    ((AbstractStatementHandler) handler).processFile(file, details, payments, balances);
                } else if (handler instanceof AbstractACKHandler) {
                    payments.addAll(((AbstractACKHandler) handler).processFile(file));
                }
            }
            out.println(file.getName() + ": " + details.size() + " details, " + balances.size() + " balances, "
                    + payments.size() + " payments");
            details.forEach(d -> SpringContextUtil.getBean(OverseaDetailRepository.class).save(d));
            for (OverseaBalance balance : balances) {
                balance.setCustomId(context.getCustomID());
                SpringContextUtil.getBean(OverseaBalanceRepository.class).save(balance);
            }
            details.forEach(d -> out.println("  " + d));
            balances.forEach(b -> out.println("  " + b));
            payments.forEach(p -> out.println("  " + describe(p)));
            if (metaData.isNeedDeleteSftpFile()) {
                file.delete();
            }
        }
    }

    private static BankAcnt account(String accNo) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        return acnt;
    }

    private IPay payService(String type) {
        return services(IPay.class).stream().filter(s -> s.getClass().getPackageName().endsWith("." + type.toLowerCase()))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no pay service for " + type));
    }

    private <T> T service(Class<T> type) {
        return services(type).get(0);
    }

    private <T> List<T> services(Class<T> type) {
        return services.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    private static String describe(PaymentInfo p) {
        String state = Arrays.stream(PaymentState.values()).filter(s -> Objects.equals(p.getStatus(), s.getId()))
                .map(Enum::name).findFirst().orElse("NEW");
        return p.getBankDetailSeqID() + " " + p.getAccNo() + " -> " + p.getIncomeAccNo() + " " + p.getAmount() + " "
                + p.getCurrency() + " " + state + " '" + p.getStatusMsg() + "' bank " + p.getBankStatus() + " '"
                + p.getBankMsg() + "' batch " + p.getBatchId() + " route " + p.getPayRoute();
    }
}
