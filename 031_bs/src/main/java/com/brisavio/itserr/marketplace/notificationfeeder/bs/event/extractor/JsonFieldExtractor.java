/*
 * Resolves "$."-prefixed dot paths against a Jackson JsonNode source. The public extract strips
 * the prefix and splits the path into segments, the private helper walks the tree one segment at a
 * time, and each matched node is turned into text. Other field formats and other source types
 * throw UnsupportedOperationException.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.event.extractor;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.annotation.Order;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Component
@Order(FieldExtractor.PRIORITY_ONE)
public class JsonFieldExtractor implements FieldExtractor {
    public static final String PREFIX = "$.";
    public static final int PREFIX_LENGTH = PREFIX.length();

    @Override
    @NonNull
    public List<String> extract(@NonNull final String field, @NonNull final Object source) {
        if (source instanceof final JsonNode root) {
            if (!StringUtils.startsWith(field, PREFIX)) {
                throw new UnsupportedOperationException("Field format not supported");
            }
            // Example: "$.a.b" gives ["a","b"]; with {"a":[{"b":1},{"b":2}]} the walk yields nodes
            // 1 and 2, returned as ["1","2"].
            var fields = StringUtils.split(StringUtils.substring(field, PREFIX_LENGTH), ".");
            return extract(root, fields).stream()
                    .map(JsonNode::asText)
                    .toList();
        }

        throw new UnsupportedOperationException("Source object should be a JsonNode instance");
    }

    private List<JsonNode> extract(final JsonNode root, final String[] fields) {
        List<JsonNode> current = List.of(root);
        for (var f : fields) {
            List<JsonNode> next = new ArrayList<>();
            for (var node : current) {
                var child = node.get(f);
                if (child != null) {
                    // An array is flattened one level, and each element becomes a candidate for
                    // the next segment.
                    if (child.isArray()) {
                        child.forEach(next::add);
                    } else {
                        next.add(child);
                    }
                }
            }
            current = next;
            // Stop early once nothing matches; the empty list reaches callers as "no value".
            if (current.isEmpty()) {
                break;
            }
        }
        return current;
    }
}
