/*
 * Holds a two-level menu model. Each top-level entry has a name, an icon URL, an action URL and a
 * list of sub-entries, and each sub-entry has its own name and action URL.
 */
package raltenia.chinaamuse.com.raltenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MainBean implements Serializable{
    public ArrayList<MainTitleBean> mainIcon;

    public class MainTitleBean implements Serializable
    {
        public String name;
        public String iconUrl;
        public String actionUrl;
        public ArrayList<SubTitleBean> title;
    }

    public class SubTitleBean implements Serializable
    {
        public String name;
        public String actionUrl;
    }
}
