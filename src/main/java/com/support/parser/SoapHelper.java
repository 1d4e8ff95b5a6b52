package com.support.parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import base.CommonVariables;

/**
 * The app's client of the taxi company's web service: SOAP 1.1 over an HTTP POST to
 * CommonVariables.serviceUrl.
 */
public class SoapHelper {

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public static class Builder {

        private final int timeoutMinutes;
        private String methodName;
        private boolean dotNet;
        private final List<Object[]> properties = new ArrayList<>();

        public Builder(int timeoutMinutes) {
            this.timeoutMinutes = timeoutMinutes;
        }

        /** dotNet: the parameters are qualified with the service's namespace, as .NET wants. */
        public Builder setMethodName(String methodName, boolean dotNet) {
            this.methodName = methodName;
            this.dotNet = dotNet;
            return this;
        }

        /** type is one of PropertyInfo's classes; a null value is sent empty. */
        public Builder addProperty(String name, Object value, Object type) {
            properties.add(new Object[]{name, value, type});
            return this;
        }

        /** Calls the method and returns its result string. */
        public String getResponse() throws IOException, XmlPullParserException {
            HttpURLConnection connection = (HttpURLConnection) new URL(CommonVariables.serviceUrl).openConnection();
            connection.setConnectTimeout(timeoutMinutes * 60000);
            connection.setReadTimeout(timeoutMinutes * 60000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + NAMESPACE + methodName + "\"");
            try {
                OutputStream out = connection.getOutputStream();
                writeEnvelope(out);
                out.close();
                return readResult(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        }

        private void writeEnvelope(OutputStream out) throws IOException {
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out, "UTF-8");
            xml.startDocument("UTF-8", null);
            xml.setPrefix("soap", ENVELOPE);
            xml.setPrefix("xsi", XSI);
            xml.setPrefix("xsd", "http://www.w3.org/2001/XMLSchema");
            xml.startTag(ENVELOPE, "Envelope").startTag(ENVELOPE, "Body");
            xml.setPrefix("n0", NAMESPACE);
            xml.startTag(NAMESPACE, methodName);
            for (Object[] property : properties) {
                String namespace = dotNet ? NAMESPACE : "";
                String type = property[2] == Long.class ? "xsd:long"
                        : property[2] == Integer.class ? "xsd:int" : "xsd:string";
                xml.startTag(namespace, (String) property[0]).attribute(XSI, "type", type);
                if (property[1] != null) {
                    xml.text(property[1].toString());
                }
                xml.endTag(namespace, (String) property[0]);
            }
            xml.endTag(NAMESPACE, methodName).endTag(ENVELOPE, "Body").endTag(ENVELOPE, "Envelope");
            xml.endDocument();
        }

        private String readResult(InputStream in) throws IOException, XmlPullParserException {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals(methodName + "Result")) {
                    return parser.nextText();
                }
            }
            throw new XmlPullParserException("No " + methodName + "Result in the response");
        }
    }
}
