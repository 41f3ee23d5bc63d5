/*
 * Stand-in for ksoap2-android's HttpTransportSE (the library is not served by Maven Central): a
 * SOAP 1.1 client over HttpURLConnection.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpTransportSE {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern FAULT = Pattern.compile("<(\\w+:)?Fault>.*?<faultstring>(.*?)</faultstring>", Pattern.DOTALL);

    /**
     * When set, the text of the last response is kept in responseDump.
     */
    public boolean debug;
    public String responseDump;
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * POSTs the envelope with the SOAPAction header; throws on a SOAP fault or an HTTP error
     * status.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.toXml().getBytes(UTF8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setFixedLengthStreamingMode(request.length);
        OutputStream out = connection.getOutputStream();
        out.write(request);
        out.close();
        int status = connection.getResponseCode();
        String response = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
        connection.disconnect();
        // Unlike ksoap2, which parses the response into the envelope's bodyIn, this stub keeps the
        // response text only in responseDump, and only when debug is set.
        if (debug) {
            responseDump = response;
        }
        Matcher fault = FAULT.matcher(response);
        if (fault.find()) {
            throw new IOException("SOAP fault: " + fault.group(2));
        }
        if (status >= 400) {
            throw new IOException("HTTP " + status + " from " + url);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        return new String(bytes.toByteArray(), UTF8);
    }
}
