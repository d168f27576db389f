/*
 * Shared base for the plug-in tests: each test gets a new HostExample with a random customID, an
 * outbox in a JUnit temporary folder and its console output captured in memory. Tests seed
 * payments into OverseaDBHelper's static list with stored(), drop bank files with files(), and
 * issue host commands with run(), which returns only what that one command printed. Calling
 * start(...) again inside a test replaces the host and its settings, so the defaults from the
 * BeforeEach start no longer apply.
 */
package kd.ebg.aqap.banks.ocbcid.dc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.host.HostExample;
import kd.ebg.aqap.proxy.oversea.utils.OverseaDBHelper;

/**
 * Starts the plug-in through the host example, with a tenant of its own per test.
 */
abstract class HostTestSupport {

    /**
     * The payer account of every seeded payment, and the :25: account the statement tests write.
     */
    static final String ACC = "1234567890";

    @TempDir
    Path dir;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    HostExample host;

    @BeforeEach
    void start() throws Exception {
        // The payment list is static and outlives each test, so it is emptied before the new host
        // starts.
        OverseaDBHelper.getPaymentInfos().clear();
        start("OCBCID_ORG_ID=ORG", "OCBCID_COMPANY_ID=COMP", "OCBCID_PAY_FILE_PREFIX=PFX");
    }

    void start(String... settings) throws Exception {
        Properties properties = new Properties();
        // A new random customID per start gives each host a tenant of its own.
        properties.setProperty("customID", UUID.randomUUID().toString());
        properties.setProperty("outbox", dir.resolve("outbox").toString());
        for (String setting : settings) {
            // Each setting is split at its first '=', so "K=a=b" stores "a=b"; a setting with no
            // '=' makes substring(0, -1) throw.
            properties.setProperty(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
        }
        host = new HostExample(properties, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    String run(String command) {
        // Clearing the buffer first makes the returned text belong to this command alone.
        output.reset();
        host.run(command);
        return output.toString(StandardCharsets.UTF_8);
    }

    static PaymentInfo stored(String seqId, Integer status, String batchId) {
        PaymentInfo payment = new PaymentInfo();
        payment.setAccNo(ACC);
        payment.setBankDetailSeqID(seqId);
        payment.setStatus(status);
        payment.setBatchId(batchId);
        payment.setIncomeAccNo("INC-" + seqId);
        payment.setIncomeAccName("NAME-" + seqId);
        OverseaDBHelper.getPaymentInfos().add(payment);
        return payment;
    }

    /**
     * Writes files into a folder and hands it to the handlers as the host does.
     */
    String files(String... namesAndContents) throws IOException {
        Path in = Files.createDirectories(dir.resolve("in"));
        // Arguments come in name, content pairs; an odd count makes the last name read past the
        // array and throw.
        for (int i = 0; i < namesAndContents.length; i += 2) {
            Files.writeString(in.resolve(namesAndContents[i]), namesAndContents[i + 1]);
        }
        return run("files " + in);
    }

    /**
     * Wraps the given tags in fixed block 1 and 2 headers and a block 4 that ends with "-}"; tests
     * join two results to put several statements in one file.
     */
    static String swift(String... tags) {
        return "{1:F01OCBCIDJAXXXX0000000000}{2:O9401200261215OCBCIDJAXXXX00000000002612151200N}{4:\n"
                + String.join("\n", tags) + "\n-}";
    }
}
