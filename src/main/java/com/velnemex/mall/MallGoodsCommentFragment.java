/*
 * Loads a product's comments one page at a time and shows them, filtered by the checked radio
 * button. onCreateView inflates the layout once and runs initView, then initData. initView wires
 * the radio group and the recycler, and their listeners reset or advance the shared page counter
 * and call initData again. initData posts the goods id, filter type and page number. Its callback
 * replaces the adapter's data for page 1 and appends for later pages. Each response is checked
 * against the page and filter it was sent for, so answers to superseded requests are dropped.
 */
package com.velnemex.mall;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterMallGoodsComment;
import com.velnemex.all.wannoo.Loge;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.info.InfoMallGoodsComment;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品三级页
 */
public class MallGoodsCommentFragment extends Fragment {
    /**
     * Cached root view. Once it is set, later onCreateView calls reuse it without rebuilding the
     * views or reloading the data.
     */
    private View inflate;
    private Context context;

    private String goodsId;//商品id
    private RecyclerView mRecycler;
    private RadioGroup mRadio;
    private AdapterMallGoodsComment mAdapter;
    /**
     * Page to request next, starting at 1. The radio listener resets it and the scroll listener
     * increments it; page 1 selects the replace-and-dialog branches in the callbacks.
     */
    private int page = 1;
    /**
     * Every comment loaded so far across pages. It is cleared when page 1 arrives and grows for
     * later pages.
     */
    private ArrayList<InfoMallGoodsComment> mList = new ArrayList<>();


    /**
     * Must be called before the view is created. initData reads goodsId only from there, and an
     * empty id shows a dialog that finishes the host activity.
     */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        if (null == inflate) {
            inflate = inflater.inflate(R.layout.fragment_mall_goods_comment, container, false);
            initView();
            initData();
        }
        return inflate;
    }

    private void initData() {

        // TextUtils.isEmpty treats null and "" alike, so either one stops here with no request
        // sent.
        if (TextUtils.isEmpty(goodsId)) {

            ToolsDialog.showHintDialog(context, "商品出错啦！请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
        } else {

            HashMap<String, String> map = new HashMap<>();
            map.put("good_id", goodsId);
            // The type parameter is omitted when radio0 is checked. Otherwise radio3 maps to "3",
            // radio2 to "2" and any other checked id to "1".
            if (R.id.radio0 != mRadio.getCheckedRadioButtonId()) {
                map.put("type", R.id.radio3 == mRadio.getCheckedRadioButtonId() ? "3" : R.id.radio2 == mRadio.getCheckedRadioButtonId() ? "2" : "1");
            }
            map.put("page", "" + page);
            // Captured so the callback can tell whether the user paged on or switched filter while
            // this request was in flight.
            final int requestPage = page;
            final int requestCheckedId = mRadio.getCheckedRadioButtonId();

            // Only later pages switch the adapter footer to mode 1. Page 1 uses the progress
            // indicator instead, through setIsProgress below.
            if(1 != page){

                mAdapter.setFootMode(1,"");

            }

            new ToolsHttp(context, "http://app.mall.example/index.php/rrg/distributor/get_comment")
                    .setMap(map)
                    .setIsProgress(1 == page)
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // Drops stale responses. For example, a request is sent for page 2
                            // under one filter, then the user taps another radio, which resets
                            // page to 1 and starts a new request. The old answer no longer matches
                            // and is ignored, so two filters never mix in the list.
                            if (requestPage != page || requestCheckedId != mRadio.getCheckedRadioButtonId()) {
                                return;
                            }
                            Loge.getLoge().e("商品评论:" + response);
                            try {

                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                if (0 == code) {

                                    Gson gson = new Gson();
                                    // TypeToken keeps the generic element type, so Gson builds
                                    // InfoMallGoodsComment objects for the data array.
                                    Type type = new TypeToken<ArrayList<InfoMallGoodsComment>>() {
                                    }.getType();
                                    ArrayList<InfoMallGoodsComment> list = gson.fromJson(json.getJSONArray("data").toString(), type);//获取解析后的数据
                                    if (1 == page) {
                                        mList.clear();
                                        mList.addAll(list);
                                        // An empty first page passes a no-comments hint to the
                                        // adapter; a non-empty one passes an empty string.
                                        mAdapter.setData(list, list.isEmpty() ? "当前分类还没有评论" : "");
                                    } else {
                                        mList.addAll(list);
                                        // A later page that comes back empty passes footer mode 2,
                                        // otherwise 0.
                                        mAdapter.addData(list, list.isEmpty() ? 2 : 0);
                                    }


                                } else if (400003 == code) {
                                    // Code 400003 goes to its own dialog with the server message,
                                    // whatever the page.
                                    ToolsDialog.showLoseDialog(context, msg);
                                } else {

                                    // Any other non-zero code shows msg in a dialog on page 1, and
                                    // in the footer with mode 3 on later pages.
                                    if (1 == page) {
                                        ToolsDialog.showHintDialog(context, msg);
                                    } else {
                                        mAdapter.setFootMode(3, msg);
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON, including a missing code, msg or data key,
                                // follows the same split between page 1 and later pages.
                                if (1 == page) {
                                    onJsonError(e);
                                } else {
                                    mAdapter.setFootMode(3, "数据解析异常");
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure on page 1 offers a retry that calls initData again
                            // with the unchanged page. Later pages only set footer mode 4.
                            if (1 == page) {
                                ToolsDialog.showSureDialog(context, "数据加载失败！请检查网络后重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        initData();
                                    }
                                });
                            } else {
                                mAdapter.setFootMode(4, "");
                            }
                        }
                    });
        }
    }

    private void initView() {

        mRadio = (RadioGroup) inflate.findViewById(R.id.radio);
        mRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any filter change restarts from page 1, so the next response replaces the list
                // instead of appending.
                page = 1;
                initData();
            }
        });

        mRecycler = (RecyclerView) inflate.findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                // Treats 20 rows as a full page. On page 1 the next load fires when position 19
                // (the 20th row) is the last visible one; page becomes 2 and the next trigger is
                // position 39. The exact equality fires once per boundary, and a short page, e.g.
                // 15 rows on page 2 for 35 in all, never reaches 39, so loading stops.
                if (lastPosition + 1 == page * 20) {
                    page++;
                    initData();
                }
            }
        });
        mAdapter = new AdapterMallGoodsComment();
        mRecycler.setAdapter(mAdapter);
    }
}
