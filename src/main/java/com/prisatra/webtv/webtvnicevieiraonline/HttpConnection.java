/*
 * Fetches a remote XML document over HTTP and copies the text of sixteen named elements into a
 * Video, and separately reports whether the device has a network. Both methods reach system
 * services or string resources through the Context kept at construction, so that Context must be
 * non-null before either runs. pegadados blocks until the whole response arrives and is parsed, so
 * it must run off the main thread. hasConnectivity makes no request and only reads the current
 * network state.
 */
package com.prisatra.webtv.webtvnicevieiraonline;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HttpConnection {

    private Context ctx;


    protected HttpConnection(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Verifica conectividade de rede
     *
     */
    public boolean hasConnectivity(){
        // The result is true only when there is an active network that is connected or still
        // connecting. With no active network, getActiveNetworkInfo yields null and the method
        // returns false.
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public Video pegadados() throws ParserConfigurationException, IOException, SAXException, NullPointerException{
        Video vid = new Video();
        OkHttpClient httpclient = new OkHttpClient();
        Request request = new Request.Builder().url(ctx.getString(R.string.url)).build();
        // execute() is synchronous: this line waits for the full response, and connection failures
        // reach the caller as IOException.
        Response response = httpclient.newCall(request).execute();
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // reject DOCTYPE declarations so no external entities are resolved
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        InputSource is = new InputSource();
        // The whole body is read into one string in memory before parsing starts.
        is.setCharacterStream(new StringReader(response.body().string()));

        Document doc = documentBuilder.parse(is);

        // Each lookup takes the first element with that tag anywhere in the document. If a tag is
        // absent, item(0) returns null and getTextContent throws the declared
        // NullPointerException. One missing tag therefore aborts the whole load instead of leaving
        // a single field empty.
        vid.setUrlSite(doc.getElementsByTagName("site").item(0).getTextContent());
        vid.setUrlFace(doc.getElementsByTagName("facebook").item(0).getTextContent());
        vid.setUrlFaceAlt(doc.getElementsByTagName("facebookalt").item(0).getTextContent());
        vid.setUrlMessenger(doc.getElementsByTagName("messenger").item(0).getTextContent());
        vid.setUrlMessengerAlt(doc.getElementsByTagName("messengeralt").item(0).getTextContent());
        vid.setUrlTwitter(doc.getElementsByTagName("twitter").item(0).getTextContent());
        vid.setUrlIg(doc.getElementsByTagName("instagram").item(0).getTextContent());
        vid.setUrlIgAlt(doc.getElementsByTagName("instagramalt").item(0).getTextContent());
        vid.setUrlWhats(doc.getElementsByTagName("whatsapp").item(0).getTextContent());
        vid.setUrlWhatsAlt(doc.getElementsByTagName("whatsappalt").item(0).getTextContent());
        vid.setTelephone(doc.getElementsByTagName("telefone").item(0).getTextContent());
        vid.setMsgRolando(doc.getElementsByTagName("widget").item(0).getTextContent());
        vid.setUrlContact(doc.getElementsByTagName("contato").item(0).getTextContent());
        vid.setLocation(doc.getElementsByTagName("location").item(0).getTextContent());
        vid.setUrlStreamVideo(doc.getElementsByTagName("streamvideo").item(0).getTextContent());
        vid.setUrlYoutube(doc.getElementsByTagName("youtube").item(0).getTextContent());


        return vid;
    }

}
