/*
 * Shows a tabbed pager of MainFragment pages, one per sub-menu entry, under a shared header with a
 * title, a share button and a left button. setData must run before the view is built: it creates
 * the child pages keyed by entry name, and only the first starts armed to load. loadData then
 * connects an adapter that serves the children by tab position. Selecting a tab makes that child
 * current, lets it load, and copies its share state and title into the header. Back presses, share
 * clicks, loadUrl and refreshUrl all go to the current child.
 */
package raltenia.chinaamuse.com.raltenia.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import raltenia.chinaamuse.com.raltenia.R;
import raltenia.chinaamuse.com.raltenia.bean.MainBean;
import raltenia.chinaamuse.com.raltenia.bean.ShareInfoBean;
import raltenia.chinaamuse.com.raltenia.widget.PagerSlidingTabStrip;

public class MainListFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    protected LayoutInflater mInflater = null;
    private PagerSlidingTabStrip main_tabs;
    private ViewPager pager;
    /**
     * Children are keyed by entry name. Two entries with the same name share one fragment, while
     * title keeps both names, so both tabs show that fragment.
     */
    private HashMap<String, MainFragment> mainFragmentHashMap = new HashMap<String, MainFragment>();
    /**
     * Tab labels in pager order; each position is mapped to its fragment through these names.
     */
    private List<String> title = new ArrayList<String>();
    private ImageView main_list_share;
    private TextView textview_left;

    /**
     * The current child, which stays null until setData receives a non-empty list.
     */
    private MainFragment selectMainFragment;
    private TextView main_list_title;
    private View.OnClickListener onClickListener;
    private ShareInfoBean.QQShareListener shareListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mInflater = LayoutInflater.from(mContext);

    }
    /**
     * Clears the names but not the map, so children from an earlier call stay under their names.
     * The listener goes to every child's left button and to the header's. Children receive the
     * current shareListener, so setQQShareListener must be called first for them to get it.
     */
    public void setData(ArrayList<MainBean.SubTitleBean> t,View.OnClickListener listener) {
        this.title.clear();
        onClickListener = listener;
        int i = 0;
        for (MainBean.SubTitleBean s : t) {
            title.add(s.name);
            MainFragment mainFragment = new MainFragment();
            mainFragment.setUrl(s.actionUrl);
            mainFragment.showTitle(false);
            // Only the first entry starts armed, so only its page loads when its view is created.
            if (i == 0) {
                mainFragment.setFirstLoad(true);
            }
            mainFragment.setLeftTitle("刷新", listener);
            mainFragment.setQQShareListener(shareListener);
            mainFragmentHashMap.put(s.name, mainFragment);
            i++;
        }
        if (t != null && t.size() > 0)
            selectMainFragment = mainFragmentHashMap.get(t.get(0).name);
    }

    public void setQQShareListener(ShareInfoBean.QQShareListener mshareListener) {
        this.shareListener = mshareListener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_list_title, null);
        main_tabs = (PagerSlidingTabStrip) view.findViewById(R.id.main_tabs);
        pager = (ViewPager) view.findViewById(R.id.main_pager);
        main_list_share= (ImageView) view.findViewById(R.id.main_list_share);
        main_list_share.setOnClickListener(this);
        main_list_title= (TextView) view.findViewById(R.id.main_list_title);
        textview_left= (TextView) view.findViewById(R.id.textview_left);
        textview_left.setOnClickListener(onClickListener);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    public void loadData() {
        // 设置Adapter
        pager.setOffscreenPageLimit(title.size());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        CategoryAdapter mAdapter = new CategoryAdapter(getChildFragmentManager());
        pager.setAdapter(mAdapter);
        main_tabs.setViewPager(pager);
        // The first child is re-armed only if this fragment itself was armed through
        // setFirstLoad(true).
        if (title != null && title.size() > 0) {
            selectMainFragment = mainFragmentHashMap.get(title.get(0));
            if (firstLoad) {
                selectMainFragment.setFirstLoad(true);
            }
        }
        // The listener is set on the tab strip and fires when the pager's page changes.
        main_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Looks up the child by its tab name, lets it load if armed, then updates the header. If the
     * child is missing, the resulting NullPointerException is swallowed, and selectMainFragment
     * can be left null.
     */
    public void setSelectPage(int currentPosition) {
            try {
                selectMainFragment = mainFragmentHashMap.get(title.get(currentPosition));
                selectMainFragment.loadUrl();
                setTitle();
            }catch (NullPointerException e){

            }
    }

    @Override
    public void loadUrl() {
        if (selectMainFragment != null) {
            selectMainFragment.loadUrl();
        }
    }

    /**
     * Re-arms the current child so that loadUrl reloads it even if it has already loaded.
     */
    @Override
    public void refreshUrl() {
        if (selectMainFragment != null) {
            selectMainFragment.setFirstLoad(true);
            selectMainFragment.loadUrl();
        }
    }

    @Override
    public boolean BackPressed() {
        // False means the current child's WebView went back a page.
        return selectMainFragment.BackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_list_share:
                selectMainFragment.showSharePop();
                break;
        }
    }

    /**
     * Unlike MainFragment.setTitle, this also hides the share button when the current child has no
     * share data.
     */
    @Override
    public void setTitle() {
        if (selectMainFragment.getShareBean()!=null)
        {
            main_list_share.setVisibility(View.VISIBLE);
        } else {
            main_list_share.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(selectMainFragment.getTitleMessage())) {
            main_list_title.setText(selectMainFragment.getTitleMessage());
        }else{
            main_list_title.setText(R.string.title_message);
        }
    }

    /**
     * Serves the children by position through the title list; a failed lookup yields a null title,
     * a null fragment or a count of zero instead of throwing.
     */
    public class CategoryAdapter extends FragmentStatePagerAdapter {

        public CategoryAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence mCurrentTitle = null;
            try {
                mCurrentTitle = title.get(position);
            } catch (Exception e) {
            }
            return mCurrentTitle;
        }

        @Override
        public int getCount() {
            int mCurrentSize = 0;
            try {
                mCurrentSize = title.size();
            } catch (Exception e) {
            }
            return mCurrentSize;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            try {
                f = mainFragmentHashMap.get(title.get(position));
            } catch (Exception e) {
            }
            return f;
        }
    }
}
