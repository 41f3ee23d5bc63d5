/*
 * Provides base hooks for loading, refreshing, titling and back handling, all of which do nothing
 * by default. BackPressed returns false here, and subclasses read firstLoad to decide whether to
 * load.
 */
package raltenia.chinaamuse.com.raltenia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public boolean  firstLoad=false;

    public void loadUrl(){

    }
    public void setFirstLoad(boolean f)
    {
        firstLoad = f;
    }

    public void refreshUrl(){

    }
    public void setTitle(){

    }
    public boolean BackPressed() {

        return false;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
