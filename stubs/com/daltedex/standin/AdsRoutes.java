package com.daltedex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server: the ads plugins' routes. /ads/plugins answers the plugin list kept
 * under the data key PLUGINS (by default: a keyword, the daily summary, the keyboard banner with
 * animated frames, one store ad space off), each address in it that starts with '/' made one on
 * this server; /ads/icon/NAME.png is a solid square in a colour made from NAME, and
 * /ads/icon/NAME.zip such frames, three or as many as the query's "frames".
 */
public final class AdsRoutes {
    /** The data key of the plugin list, a JSON array. */
    public static final String PLUGINS = "ads.plugins";
    private static final String DEFAULT_PLUGINS = "[{'type':'sw4','active':true,'icon_url':'/ads/icon/keyword.png',"
            + "'trigger_events':['open_keyboard','send'],"
            + "'data':{'keyword':{'text':'weather','url':'/ads/link/weather'}}},"
            + "{'type':'sw12','active':true},{'type':'sw15','active':true,'icon_url':'/ads/icon/banner.zip'},"
            + "{'type':'sw77','active':false}]";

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
        String plugins = server.getData(PLUGINS);
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 0);
        reply.add("plugins", onServer(JsonParser.parseString(plugins == null ? DEFAULT_PLUGINS : plugins),
                "https://" + server.getHost()));
        exchange.replyJson(200, reply);
    }

    /** The element with each string in it that starts with '/' made an address under base. */
    private static JsonElement onServer(JsonElement element, String base) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, onServer(array.get(i), base));
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(onServer(entry.getValue(), base));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        return element;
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
