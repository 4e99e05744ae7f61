/*
 * Rewrites HTML so every img tag gets width 100% and height auto, and returns jsoup's serialised
 * document, which wraps a fragment in html, head and body. If parsing or rewriting throws, the
 * input is returned unchanged.
 */
package com.app.lxx.friendtoo.widget;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlUtils {
    public static String getNewContent(String htmltext){
        try {
            Document doc= Jsoup.parse(htmltext);
            Elements elements=doc.getElementsByTag("img");
            for(Element element : elements){
                element.attr("width","100%").attr("height","auto");
            }

            return doc.toString();
        } catch (Exception e) {
            return htmltext;
        }

    }
}
