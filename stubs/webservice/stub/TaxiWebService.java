/*
 * Stand-in for the taxi company's SOAP 1.1 web service, which can't be had here. It listens on
 * 127.0.0.1 and answers the methods that the app calls: GetAllVehicles (the names in
 * stubs/webservice/vehicles.json), MakePaymentByGateway and ConfirmedBooking.
 * MakePaymentByGateway is a billing stand-in: it answers unpaid unless a test's own call has set
 * approvePayments. Start it from the project's root: java stubs/webservice/stub/TaxiWebService.java 8080
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TaxiWebService {

    private static final String ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Billing stand-in: payments are refused unless a test's own call sets this. */
    public static volatile boolean approvePayments;

    private final HttpServer server;
    private final List<Map<String, String>> bookings = new ArrayList<>();
    private int authCodes;

    /** Starts the service on 127.0.0.1; port 0 takes a free one. */
    public TaxiWebService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String answer(String method, Map<String, String> params) throws IOException {
        switch (method) {
            case "GetAllVehicles":
                return new String(Files.readAllBytes(Paths.get("stubs/webservice/vehicles.json")),
                        StandardCharsets.UTF_8).trim();
            case "MakePaymentByGateway":
                if (!approvePayments) {
                    return "{\"success\":\"false\",\"authcode\":\"\",\"message\":\"Payment declined\"}";
                }
                return "{\"success\":\"true\",\"authcode\":\"AUTH" + (++authCodes)
                        + "\",\"message\":\"Payment approved\"}";
            case "ConfirmedBooking":
                bookings.add(params);
                return "KC" + bookings.size();
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node soapBody = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENVELOPE, "Body").item(0);
            Element method = firstElement(soapBody.getFirstChild());
            Map<String, String> params = new HashMap<>();
            for (Element p = firstElement(method.getFirstChild()); p != null; p = firstElement(p.getNextSibling())) {
                params.put(p.getLocalName(), p.getTextContent());
            }
            String name = method.getLocalName();
            body = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
                    + escape(answer(name, params)) + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(e.toString())
                    + "</faultstring></soap:Fault>";
        }
        byte[] response = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENVELOPE
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, response.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response);
        }
    }

    private static Element firstElement(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        new TaxiWebService(Integer.parseInt(args[0]));
        System.out.println("Taxi web service stand-in on http://127.0.0.1:" + args[0] + "/");
    }
}
