// Stand-in for io.nekohasekai.libbox.CommandServer of sing-box's libbox: the in-process core the VPN service drives.
// It checks configs as JSON, opens the tun through the platform from the config's "tun" inbound, keeps the
// selector outbounds' current choice, and stops. It carries no traffic. The real command server answers
// StandaloneCommandClient over a local socket; here the client finds the started server in the process.
package io.nekohasekai.libbox;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommandServer {
    static volatile CommandServer started;

    private final CommandServerHandler handler;
    private final PlatformInterface platform;
    private final Map<String, List<String>> selectorOutbounds = new LinkedHashMap<>();
    private final Map<String, String> selected = new LinkedHashMap<>();
    private boolean running;
    private boolean closed;

    CommandServer(CommandServerHandler handler, PlatformInterface platform) {
        this.handler = handler;
        this.platform = platform;
    }

    public void start() throws Exception {
        if (closed) throw new IllegalStateException("command server closed");
        started = this;
    }

    /** Throws when the content is not a JSON object or its inbounds/outbounds are malformed. */
    public void checkConfig(String content) throws Exception {
        // Only the JSON syntax and the array type of "inbounds" and "outbounds" are checked here,
        // so a config with unknown types or bad fields still passes, unlike sing-box itself, which
        // decodes every inbound, outbound and route option and fails on a config it cannot build.
        parse(content);
    }

    public synchronized void startOrReloadService(String content, OverrideOptions options) throws Exception {
        JSONObject config = parse(content);
        if (running) {
            running = false;
            handler.writeDebugMessage("service reload");
        }
        selectorOutbounds.clear();
        selected.clear();
        JSONArray outbounds = config.optJSONArray("outbounds");
        for (int i = 0; outbounds != null && i < outbounds.length(); i++) {
            JSONObject outbound = outbounds.getJSONObject(i);
            if (!"selector".equals(outbound.optString("type"))) continue;
            List<String> members = new ArrayList<>();
            JSONArray tags = outbound.optJSONArray("outbounds");
            for (int j = 0; tags != null && j < tags.length(); j++) members.add(tags.getString(j));
            String tag = outbound.optString("tag");
            selectorOutbounds.put(tag, members);
            String chosen = outbound.optString("default", members.isEmpty() ? "" : members.get(0));
            selected.put(tag, chosen);
        }
        JSONArray inbounds = config.optJSONArray("inbounds");
        for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
            JSONObject inbound = inbounds.getJSONObject(i);
            if ("tun".equals(inbound.optString("type"))) {
                int fd = platform.openTun(new TunOptions(inbound));
                handler.writeDebugMessage("tun opened, fd " + fd);
            }
        }
        running = true;
        handler.writeDebugMessage("service started");
    }

    synchronized void selectOutbound(String groupTag, String outboundTag) throws Exception {
        if (!running) throw new IllegalStateException("service not running");
        List<String> members = selectorOutbounds.get(groupTag);
        if (members == null) throw new IllegalArgumentException("selector not found: " + groupTag);
        if (!members.contains(outboundTag)) throw new IllegalArgumentException("outbound not found in selector: " + outboundTag);
        selected.put(groupTag, outboundTag);
    }

    public synchronized void stopServiceEx() throws Exception {
        running = false;
        selectorOutbounds.clear();
        selected.clear();
    }

    public void close() {
        closed = true;
        running = false;
        if (started == this) started = null;
    }

    private static JSONObject parse(String content) throws Exception {
        JSONObject config = new JSONObject(content);
        Object inbounds = config.opt("inbounds");
        if (inbounds != null && !(inbounds instanceof JSONArray)) throw new IllegalArgumentException("inbounds: not an array");
        Object outbounds = config.opt("outbounds");
        if (outbounds != null && !(outbounds instanceof JSONArray)) throw new IllegalArgumentException("outbounds: not an array");
        return config;
    }
}
