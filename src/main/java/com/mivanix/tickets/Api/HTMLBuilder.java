package com.mivanix.tickets.Api;

/**
 * Wraps html text in a page for the app's web views.
 */
public class HTMLBuilder {

    // A right-to-left page in the font assets/font/fontName, with body text of size px
    public static String SetFontHtml(String fontName, String html, String size) {
        return "<html dir=\"rtl\"><head><meta charset=\"utf-8\"><style>"
                + "@font-face{font-family:AppFont;src:url('file:///android_asset/font/" + fontName + "');}"
                + "body{font-family:AppFont;font-size:" + size + "px;direction:rtl;text-align:justify;}"
                + "</style></head><body>" + html + "</body></html>";
    }

    // A plain page for an embedded video
    public static String SetFontHtml2(String html) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body style=\"margin:0\">" + html + "</body></html>";
    }
}
