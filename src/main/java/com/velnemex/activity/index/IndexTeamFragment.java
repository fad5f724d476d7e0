/*
 * Shows one numbered list of team entries in a RecyclerView with pull-to-refresh, but never
 * fetches data itself. Every load is a request to the OnChangeListener carrying this fragment, its
 * index and a 1-based page number. The host answers through setData for a first page or addData
 * for later ones. The page counter is shared by refresh, the scroll listener and the footer retry,
 * so refreshData resets it to 1 before asking again. strRelation and strGroup record which filter
 * the shown data belongs to, so setPageChange skips reloads when the filter is unchanged.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.activity.BaseFragment;
import com.velnemex.adapter.AdapterIndexTeam;
import com.velnemex.info.InfoIndexTeam;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class IndexTeamFragment extends BaseFragment {

    private Context context;

    private SwipeRefreshLayout mSwipe;
    private AdapterIndexTeam mAdapter;

    private View inflate;

    /**
     * Identifies this fragment to the listener. It must be set through setIndex before the view is
     * created, because onCreateView checks it to decide whether to load at once.
     */
    private int index;

    /**
     * Both start at "-1", so the first setPageChange with real values differs and triggers a load;
     * the index 0 fragment overwrites them with "0" and "all" for its own first load.
     */
    private String strRelation = "-1";
    private String strGroup = "-1";

    private OnChangeListener mListener;

    /**
     * Highest page requested so far, starting at 1; the scroll listener compares it against
     * visible positions in steps of 20.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();

        // The inflated view is kept in a field and returned on later calls, so the views, the
        // adapter and the first load are set up only once per fragment instance.
        if (inflate == null) {

            inflate = inflater.inflate(R.layout.fragment_index_team, container, false);

            initView(inflate);

            if (index == 0) {

                strRelation = "0";
                strGroup = "all";

                refreshData();
            }
        }

        return inflate;
    }

    /**
     * No request is made while no listener is set, so setOnChangeListener has to come before any
     * load is expected.
     */
    private void initData(int page) {

        if (mListener != null) {
            loge.e("数据加载__index__" + index + "___page__" + page);

            mListener.onDataLoad(IndexTeamFragment.this, index, page);
        }
    }

    private void initView(View inflate) {

        mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.colorAccentWannoo);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        RecyclerView mRecycler = (RecyclerView) inflate.findViewById(R.id.recycler);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);

        mAdapter = new AdapterIndexTeam();
        mAdapter.setOnItemClickListener(new AdapterIndexTeam.OnItemClickListener() {
            @Override
            public void onFootClick() {
                // Asks again for the current page without advancing it; for example, page stays 2
                // when the second page is retried from the footer.
                initData(page);
            }

            @Override
            public void onItemClick(int position, String userID) {
                if (mListener != null) {
                    mListener.onItemClick(position, userID);
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the last item of a full page (20 items) becomes visible
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Example: with page 1 and 20 items, the last visible position reaches 19, and 19
                // + 1 == 20, so page becomes 2 and is requested; the next trigger is position 39.
                // A list shorter than page * 20 never triggers.
                if (lastPosition + 1 == page * 20) {
                    page = page + 1;
                    initData(page);
                }
            }
        });
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setOnChangeListener(OnChangeListener mListener) {
        this.mListener = mListener;
    }

    public void setPageChange(String relation, String group) {
        // TextUtils.equals treats two nulls as equal; a difference in either value reloads from
        // page 1.
        if (!TextUtils.equals(strRelation, relation) || !TextUtils.equals(strGroup, group)) {
            refreshData();
            strRelation = relation;
            strGroup = group;
        }
    }

    private void refreshData() {
        page = 1;
        initData(page);
    }

    public void setData(String relation, String group, ArrayList<InfoIndexTeam> list, String hint) {

        loge.e("设置数据___index___" + index + "___strRelation1___" + relation + "___strGroup1__" + group);

        // Stored from the reply, so a later setPageChange with the same pair does not reload.
        strRelation = relation;
        strGroup = group;

        mAdapter.setData(list, hint);

        setSwipeRefreshingFalse();
    }

    public void setSwipeRefreshingFalse() {
        // mSwipe is null until onCreateView has run, so a call made before that is ignored.
        if (mSwipe != null && mSwipe.isRefreshing()) {
            mSwipe.setRefreshing(false);
        }
    }

    public void addData(ArrayList<InfoIndexTeam> list, int footMode) {
        mAdapter.addData(list, footMode);
    }

    public void setFootMode(int footMode, String footHint) {
        mAdapter.setFootMode(footMode, footHint);
    }

    /**
     * onDataLoad receives the fragment to answer through setData, addData or setFootMode;
     * onItemClick forwards adapter row clicks with the position and user id.
     */
    public interface OnChangeListener {

        void onDataLoad(IndexTeamFragment context, int index, int page);

        void onItemClick(int position, String userID);
    }
}
