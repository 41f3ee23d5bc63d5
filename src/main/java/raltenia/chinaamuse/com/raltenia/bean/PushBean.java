/*
 * Carries the fields of a push message; Type is -1 until it is assigned.
 */
package raltenia.chinaamuse.com.raltenia.bean;

import java.io.Serializable;

public class PushBean implements Serializable {
    public int Type = -1;
    public String content;
    public String title;
    public String clickUrl;
}
