package com.daltedex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server: the ads plugins' routes. /ads/plugins answers the plugin list of
 * its small data (a keyword, the daily summary, the keyboard banner with animated frames, one store
 * ad space off), with icons on this server; /ads/icon/NAME.png is a solid square in a colour
 * made from NAME, and /ads/icon/NAME.zip such frames, three or as many as the query's "frames".
 */
public final class AdsRoutes {
    private AdsRoutes() {
    }

    static void addTo(StandInServer server) {
        server.route("POST", "/ads/plugins", exchange -> plugins(server, exchange));
        server.route("GET", "/ads/icon/", AdsRoutes::icon);
    }

    private static void plugins(StandInServer server, Exchange exchange) throws IOException {
        if (!NetRoutes.authorize(server, exchange)) {
            return;
        }
        String base = "https://" + server.getHost();
        JsonArray plugins = new JsonArray();
        JsonObject keyword = plugin(plugins, "sw4", true, base + "/ads/icon/keyword.png");
        JsonArray events = new JsonArray();
        events.add("open_keyboard");
        events.add("send");
        keyword.add("trigger_events", events);
        JsonObject word = new JsonObject();
        word.addProperty("text", "weather");
        word.addProperty("url", base + "/ads/link/weather");
        JsonObject data = new JsonObject();
        data.add("keyword", word);
        keyword.add("data", data);
        plugin(plugins, "sw12", true, null);
        plugin(plugins, "sw15", true, base + "/ads/icon/banner.zip");
        plugin(plugins, "sw77", false, null);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 0);
        reply.add("plugins", plugins);
        exchange.replyJson(200, reply);
    }

    private static JsonObject plugin(JsonArray plugins, String type, boolean active, String iconUrl) {
        JsonObject plugin = new JsonObject();
        plugin.addProperty("type", type);
        plugin.addProperty("active", active);
        if (iconUrl != null) {
            plugin.addProperty("icon_url", iconUrl);
        }
        plugins.add(plugin);
        return plugin;
    }

    private static void icon(Exchange exchange) throws IOException {
        String file = exchange.getPath().substring("/ads/icon/".length());
        int dot = file.lastIndexOf('.');
        String name = dot < 0 ? file : file.substring(0, dot);
        if (file.endsWith(".png")) {
            exchange.reply(200, "image/png", square(name.hashCode()));
        } else if (file.endsWith(".zip")) {
            String frames = exchange.getQuery().get("frames");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (int i = 0; i < (frames == null ? 3 : Integer.parseInt(frames)); i++) {
                    zip.putNextEntry(new ZipEntry(String.format("%s/frame%02d.png", name, i)));
                    zip.write(square(name.hashCode() + i * 0x404040));
                    zip.closeEntry();
                }
            }
            exchange.reply(200, "application/zip", bytes.toByteArray());
        } else {
            exchange.reply(404, "text/plain", "no icon " + file);
        }
    }

    private static byte[] square(int colour) throws IOException {
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 24; x++) {
                image.setRGB(x, y, colour & 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
