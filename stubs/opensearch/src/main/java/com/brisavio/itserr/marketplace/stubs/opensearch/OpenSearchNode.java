package com.brisavio.itserr.marketplace.stubs.opensearch;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.opensearch.analysis.common.CommonAnalysisPlugin;
import org.opensearch.common.settings.Settings;
import org.opensearch.index.reindex.ReindexPlugin;
import org.opensearch.node.InternalSettingsPreparer;
import org.opensearch.node.Node;
import org.opensearch.painless.PainlessPlugin;
import org.opensearch.transport.Netty4Plugin;

/**
 * Stand-in for the OpenSearch server that search-dm uses: not a rebuild, but a real single OpenSearch
 * node (org.opensearch:opensearch with the netty4 transport, painless, analysis-common and reindex
 * (delete by query) plugins) on 127.0.0.1:9200 (settings: -Dhttp.port, -Dpath.home), keeping its data
 * in a temporary folder that is removed when it stops.
 */
public class OpenSearchNode extends Node {

    OpenSearchNode(Settings settings) {
        super(InternalSettingsPreparer.prepareEnvironment(settings, Map.of(), null, () -> "search-node"),
                List.of(Netty4Plugin.class, PainlessPlugin.class, CommonAnalysisPlugin.class, ReindexPlugin.class), true);
    }

    public static void main(String[] args) throws Exception {
        Path home = Files.createTempDirectory("opensearch-");
        Settings settings = Settings.builder()
                .put("path.home", System.getProperty("path.home", home.toString()))
                .put("cluster.name", "search-dm")
                .put("node.name", "search-node")
                .put("discovery.type", "single-node")
                .put("network.host", "127.0.0.1")
                .put("http.port", System.getProperty("http.port", "9200"))
                .put("transport.port", System.getProperty("transport.port", "9300-9399"))
                .put("cluster.routing.allocation.disk.threshold_enabled", false)
                .build();
        Node node = new OpenSearchNode(settings).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                node.close();
                org.opensearch.common.util.io.IOUtils.rm(home);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        new java.util.concurrent.CountDownLatch(1).await(); // the node's threads are daemons: keep the JVM up
    }
}
