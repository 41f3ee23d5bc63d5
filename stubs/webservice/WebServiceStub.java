/*
 * Stand-in for the app's SOAP web service (ConstantValue.URL, an .asmx service that can't be had
 * here). It answers get_update_info, getMainData and getLocatedArea as such a service does: SOAP
 * 1.1, the JSON answer inside <METHODResult>. Its answers come from webservice.json beside this
 * file, where "{base}" stands for the stand-in's own address; it serves the tab icons under
 * /icons/ and keeps what getLocatedArea was sent in locatedAreas.
 * Start it on its own with: java -cp target/classes:GSON_JAR webservice.WebServiceStub [port]
 */
package webservice;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServiceStub implements HttpHandler {
    public static final String NAMESPACE = "http://app2.service.example/";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern PARAM = Pattern.compile("<(\\w+)>([^<]*)</\\1>");

    /**
     * The newest edition and what the update info says to an older one.
     */
    public volatile String edition;
    public volatile int updateType;
    public volatile String updateUrl;
    public final List<Map<String, String>> locatedAreas = new CopyOnWriteArrayList<Map<String, String>>();
    public volatile String mainData;
    private final HttpServer server;

    private WebServiceStub(HttpServer server) throws IOException {
        this.server = server;
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        JsonObject data = JsonParser.parseString(new String(readAll(
                WebServiceStub.class.getResourceAsStream("webservice.json")), UTF8).replace("{base}", base)).getAsJsonObject();
        edition = data.get("edition").getAsString();
        updateType = data.get("update_type").getAsInt();
        updateUrl = data.get("updateUrl").getAsString();
        mainData = data.get("mainData").toString();
    }

    /**
     * Starts the stand-in on 127.0.0.1; port 0 takes a free one.
     */
    public static WebServiceStub start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        WebServiceStub stub = new WebServiceStub(server);
        server.createContext("/", stub);
        server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app3.0_webservice.asmx";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/icons/")) {
            InputStream icon = WebServiceStub.class.getResourceAsStream(path.substring(1));
            if (icon == null) {
                reply(exchange, 404, "text/plain", new byte[0]);
            } else {
                reply(exchange, 200, "image/png", readAll(icon));
            }
            return;
        }
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        action = action == null ? "" : action.replace("\"", "");
        Map<String, String> params = new LinkedHashMap<String, String>();
        Matcher m = PARAM.matcher(new String(readAll(exchange.getRequestBody()), UTF8));
        while (m.find()) {
            params.put(m.group(1), unescape(m.group(2)));
        }
        String method = action.startsWith(NAMESPACE) ? action.substring(NAMESPACE.length()) : "";
        String json;
        if (method.equals("get_update_info")) {
            boolean newest = edition.equals(params.get("Edition_sn1"));
            json = "{\"update_type\":" + (newest ? 0 : updateType) + ",\"updateUrl\":\"" + updateUrl + "\"}";
        } else if (method.equals("getMainData")) {
            json = mainData;
        } else if (method.equals("getLocatedArea")) {
            locatedAreas.add(params);
            json = "{\"result\":true}";
        } else {
            reply(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
                    + "<faultstring>Unknown SOAPAction " + escape(action) + "</faultstring></soap:Fault>"));
            return;
        }
        reply(exchange, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"" + NAMESPACE + "\"><"
                + method + "Result>" + escape(json) + "</" + method + "Result></" + method + "Response>"));
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(UTF8);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        WebServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Web service stand-in at " + stub.url());
    }
}
