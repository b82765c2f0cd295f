/*
 * Carries the station's settings as one Serializable bean of sixteen strings, so the whole object
 * fits in an Intent extra under "video" and can be read back in the next activity. Several
 * networks come as a pair, a main url and an Alt url. Every field holds whatever the loader set,
 * and one that is never set stays null.
 */
package com.prisatra.webtv.webtvnicevieiraonline;

import java.io.Serializable;

/**
 * The station's settings, read from its XML file by HttpConnection.pegadados().
 */
public class Video implements Serializable {

    private String urlSite;
    private String urlFace;
    /**
     * Alt fields sit beside the main url of the same network; the tests show a link row opening
     * its alternate url only when nothing on the device handles the main one.
     */
    private String urlFaceAlt;
    private String urlMessenger;
    private String urlMessengerAlt;
    private String urlTwitter;
    private String urlIg;
    private String urlIgAlt;
    private String urlWhats;
    private String urlWhatsAlt;
    /**
     * Kept as a String, so whatever the XML holds is passed on as text.
     */
    private String telephone;
    private String msgRolando;
    /**
     * The tests find the contato tag's text loaded into the WebView of the dialog opened from the
     * links list.
     */
    private String urlContact;
    private String location;
    /**
     * The url the player's first tab plays; the tests check that it equals the streamvideo tag's
     * text.
     */
    private String urlStreamVideo;
    private String urlYoutube;

    public String getUrlSite() {
        return urlSite;
    }

    public void setUrlSite(String urlSite) {
        this.urlSite = urlSite;
    }

    public String getUrlFace() {
        return urlFace;
    }

    public void setUrlFace(String urlFace) {
        this.urlFace = urlFace;
    }

    public String getUrlFaceAlt() {
        return urlFaceAlt;
    }

    public void setUrlFaceAlt(String urlFaceAlt) {
        this.urlFaceAlt = urlFaceAlt;
    }

    public String getUrlMessenger() {
        return urlMessenger;
    }

    public void setUrlMessenger(String urlMessenger) {
        this.urlMessenger = urlMessenger;
    }

    public String getUrlMessengerAlt() {
        return urlMessengerAlt;
    }

    public void setUrlMessengerAlt(String urlMessengerAlt) {
        this.urlMessengerAlt = urlMessengerAlt;
    }

    public String getUrlTwitter() {
        return urlTwitter;
    }

    public void setUrlTwitter(String urlTwitter) {
        this.urlTwitter = urlTwitter;
    }

    public String getUrlIg() {
        return urlIg;
    }

    public void setUrlIg(String urlIg) {
        this.urlIg = urlIg;
    }

    public String getUrlIgAlt() {
        return urlIgAlt;
    }

    public void setUrlIgAlt(String urlIgAlt) {
        this.urlIgAlt = urlIgAlt;
    }

    public String getUrlWhats() {
        return urlWhats;
    }

    public void setUrlWhats(String urlWhats) {
        this.urlWhats = urlWhats;
    }

    public String getUrlWhatsAlt() {
        return urlWhatsAlt;
    }

    public void setUrlWhatsAlt(String urlWhatsAlt) {
        this.urlWhatsAlt = urlWhatsAlt;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMsgRolando() {
        return msgRolando;
    }

    public void setMsgRolando(String msgRolando) {
        this.msgRolando = msgRolando;
    }

    public String getUrlContact() {
        return urlContact;
    }

    public void setUrlContact(String urlContact) {
        this.urlContact = urlContact;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUrlStreamVideo() {
        return urlStreamVideo;
    }

    public void setUrlStreamVideo(String urlStreamVideo) {
        this.urlStreamVideo = urlStreamVideo;
    }

    public String getUrlYoutube() {
        return urlYoutube;
    }

    public void setUrlYoutube(String urlYoutube) {
        this.urlYoutube = urlYoutube;
    }
}
