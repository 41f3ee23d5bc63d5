/*
 * Holds an integer update type together with an update URL.
 */
package raltenia.chinaamuse.com.raltenia.bean;

import java.io.Serializable;

public class UpdataBean implements Serializable{
    public int update_type;
    public String updateUrl;
}
