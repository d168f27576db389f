/*
 * Stand-in for the host platform's SwiftTextBlock: the text block of one SWIFT message, parsed by
 * Prowide's pw-swift-core.
 */
package kd.ebg.aqap.proxy.swift.model;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;

import com.prowidesoftware.swift.model.SwiftMessage;

public class SwiftTextBlock {

    private final String unParserText;

    private final List<Tag> tags;

    private SwiftTextBlock(String unParserText) throws IOException {
        this.unParserText = unParserText;
        this.tags = SwiftMessage.parse(unParserText).getBlock4().getTags().stream()
                .map(t -> new Tag(t.getName(), t.getValue())).collect(Collectors.toList());
    }

    /**
     * One block per message of the file; each message starts with its basic header block {1:.
     */
    public static List<SwiftTextBlock> readMessages(File file) throws IOException {
        List<SwiftTextBlock> blocks = new ArrayList<>();
        for (String message : FileUtils.readFileToString(file, StandardCharsets.UTF_8).split("(?=\\{1:)")) {
            if (!message.isBlank()) {
                blocks.add(new SwiftTextBlock(message.trim()));
            }
        }
        return blocks;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public String getTagValue(String name) {
        return tags.stream().filter(t -> t.getTagName().equals(name)).map(Tag::getTagValue).findFirst().orElse(null);
    }

    public String getUnParserText() {
        return unParserText;
    }
}
