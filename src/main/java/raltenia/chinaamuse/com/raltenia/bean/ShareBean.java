/*
 * Holds a page's share data: link, title, summary and an untyped picture.
 */
package raltenia.chinaamuse.com.raltenia.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {
    public String url;
    public String title;
    public String summary;
    public Object pic;

}
