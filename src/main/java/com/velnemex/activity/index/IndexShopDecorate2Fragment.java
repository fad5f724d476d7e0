/*
 * Shows a store's banner images (at most five) in a grid and lets the user add, delete and reload
 * them through server calls. The shared listImages list drives both BannerAdapter and the "count"
 * label in setBannerNum, so every change to it is followed by notifyDataSetChanged and
 * setBannerNum. Adding goes through UploadActivity with request 777. Its result either opens
 * IndexShopDecorate2RecommendActivity or hands back an id and url, which imageAdd posts and then
 * appends locally. Deleting starts from a row's button, passes a confirm dialog and runs imageDel.
 * Pull-to-refresh runs initData, which replaces the whole list from the server.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoIndexShopDecorate;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Des:店铺装修 广告图片、推荐
 */
public class IndexShopDecorate2Fragment extends BaseFragment implements View.OnClickListener {

    //根布局
    private View inflate;

    private GridView mGrid;
    private TextView textNum;
    /**
     * Add button, hidden by setBannerNum once five images are present.
     */
    private View btnAdd;

    /**
     * 图片列表adapter
     */
    private BannerAdapter mAdapter;
    /**
     * 图片集
     */
    private ArrayList<MyinfoIndexShopDecorate> listImages = new ArrayList<>();

    /*******************************界面方法************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is discarded; this fragment always returns its own inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);

        // The root view is cached in the field, so initView runs once even when onCreateView is
        // called again for the same fragment instance.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_index_shop_decorate2, container, false);
            initView();
        }
        return inflate;
    }

    //设置图片集
    public void setList(ArrayList<MyinfoIndexShopDecorate> list) {
        // Only swaps the reference. The adapter reads the field on every call, so the new list
        // appears on the next redraw. If this runs before the view exists, the setBannerNum call
        // in initView shows its size.
        this.listImages = list;
    }

    //刷新轮播banner
    private void initData() {
        AjaxParams params = new AjaxParams();
        params.put("token", token);

        // Modal progress dialog. It is closed in the finally block on success, or in onFailure.
        final ProgressDialog show = ProgressDialog.show(getActivity(), "", "数据刷新…");
        http.post("http://app.shop.example/index.php/rrg/store/store_decorate", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("__刷新banner__" + t);
                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");

                    // Code 0 means success and 400003 goes to Tools.error404Dialog. Any other code
                    // shows the server message in a dialog with only an acknowledge button (type
                    // 0).
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("data");
                        //解析数据
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MyinfoIndexShopDecorate>>() {
                        }.getType();
                        // Replaces the list wholesale with the parsed store_imgs array. Because
                        // BannerAdapter reads listImages directly, notifying it is enough to show
                        // the new contents.
                        listImages = gson.fromJson(data.getJSONArray("store_imgs").toString(), type);
                        //刷新页面
                        mAdapter.notifyDataSetChanged();
                        setBannerNum();

                    } else if (400003 == code) {
                        Tools.error404Dialog(getActivity(), msg);//404
                    } else {
                        showDialog(msg, 0);//接口错误
                    }

                } catch (Exception e) {
                    // Reached for any exception in the block, including a missing data or
                    // store_imgs key, not only malformed JSON.
                    showDialog("JSON解析异常", 0);
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Type 1 gives the dialog a retry button that calls initData again.
                showDialog("加载失败，请检查网络后重试", 1);
                show.dismiss();
            }

            //提示框
            private void showDialog(String msg, final int type) {
                final MyDialog myDialog = new MyDialog(getActivity());
                myDialog.setMsg(msg);
                String btn = "知道了";
                if (1 == type) {
                    btn = "重试";
                    myDialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                }
                myDialog.setOnPositiveListener(btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == type) {
                            initData();
                        }
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });
    }

    private void initView() {
        //刷新
        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.index_shop_decorate2_swipe);
        // Uses the colour resource from the base module's R class.
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        // The spinner is stopped right after the request starts; the progress dialog from initData
        // shows that loading is still going on.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                mSwipe.setRefreshing(false);
            }
        });

        mGrid = (GridView) inflate.findViewById(R.id.index_shop_decorate2_grid);
        textNum = (TextView) inflate.findViewById(R.id.index_shop_decorate2_num);
        btnAdd = inflate.findViewById(R.id.index_shop_decorate2_add);
        btnAdd.setOnClickListener(this);

        //banner列表
        mAdapter = new BannerAdapter();
        mGrid.setAdapter(mAdapter);
        // Called before any network load, so the label first shows the size of whatever setList
        // supplied, or 0 for the empty default list.
        setBannerNum();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选择回调
        if (requestCode == 777) {
            // Result 22 means the user chose existing network images. The extra "sum" passes the
            // free slots; with 3 images it is 5 - 3 = 2.
            if (resultCode == 22) {//网络图片
                Intent intent = new Intent(getActivity(), IndexShopDecorate2RecommendActivity.class);
                intent.putExtra("sum", 5 - listImages.size());
                startActivityForResult(intent, 555);

            } else if (resultCode == 23) {//上传图片
                // Result 23 returns an uploaded image. Integer.valueOf throws if the id extra is
                // absent or not numeric.
                int id = Integer.valueOf(data.getStringExtra("id"));
                String url = data.getStringExtra("url");
                // Posts the new id to the server; the image is added to the list only after the
                // server confirms.
                imageAdd(id, url);
            }
        }
        //网络图片选择返回
        else if (requestCode == 555 && resultCode == 555) {
            getActivity().setResult(23);
            initData();
        }
    }

    //显示已有张数
    private void setBannerNum() {
        int size = listImages.size();
        textNum.setText("已有" + size + "张（最多5张）");
        // Hides the add button at five or more images, so with four the user can still add the
        // fifth.
        if (size > 4) {
            btnAdd.setVisibility(View.GONE);
        } else {
            btnAdd.setVisibility(View.VISIBLE);
        }
    }

    /*******************************点击处理************************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.index_shop_decorate2_add://添加

                Intent intent = new Intent(getActivity(), UploadActivity.class);
                // Mode 16 and request code 777 select the branch in onActivityResult that handles
                // the returned choice.
                intent.putExtra("mode", 16);
                startActivityForResult(intent, 777);

                break;
        }
    }

    /**************************添加/删除图片************************************/

    //删除图片
    private void imageDel(final int pos) {

        // The position comes from the row that was clicked and is reused in onSuccess to remove
        // the same index.
        MyinfoIndexShopDecorate info = listImages.get(pos);
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        int id = info.getId();
        params.put("img_id", id + "");
        // Logs the id under an empty tag.
        Log.e("", "删除的ID:____" + id);

        final ProgressDialog show = ProgressDialog.show(getActivity(), "", "图片删除中…");
        http.post("http://app.shop.example/index.php/rrg/store/store_image_del", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("删除图片:" + t);
                try {
                    Gson gson = new Gson();
                    Myinfo info = gson.fromJson(t, Myinfo.class);
                    int code = info.getCode();
                    String msg = info.getMsg();

                    if (code == 0) {
                        // Removes the entry at the index captured when the row was drawn, then
                        // refreshes the grid and the count label.
                        listImages.remove(pos);
                        mAdapter.notifyDataSetChanged();
                        setBannerNum();
                        // Tells the host activity the images changed, using the same 555 code as
                        // the add path.
                        getActivity().setResult(555);//网络图片刷新

                    } else if (400003 == code) {
                        Tools.error404Dialog(getActivity(), msg);//404
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    ToolsToast.showLongToast("JSON解析异常!");
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("删除失败,请检查网络后重试!");
                show.dismiss();
            }
        });
    }

    /**
     * 轮播添加图片
     */
    private void imageAdd(final int id, final String url) {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        // A single id is sent under the key img_ids.
        params.put("img_ids", id + "");

        final ProgressDialog show = ProgressDialog.show(getActivity(), "", "图片提交中…");
        http.post("http://app.shop.example/index.php/rrg/store/store_image_add", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("__添加提交上传图片__" + t);
                try {
                    Gson gson = new Gson();
                    Myinfo info = gson.fromJson(t, Myinfo.class);
                    int code = info.getCode();
                    String msg = info.getMsg();

                    if (code == 0) {
                        // The response body is read only for code and msg. The new list entry is
                        // built from the id and url passed into this method.
                        MyinfoIndexShopDecorate image = new MyinfoIndexShopDecorate();
                        image.setId(id);
                        image.setUrl(url);
                        listImages.add(image);
                        mAdapter.notifyDataSetChanged();
                        setBannerNum();
                        getActivity().setResult(555);//网络图片刷新

                    } else if (400003 == code) {
                        Tools.error404Dialog(getActivity(), msg);//404
                    } else {
                        showDialog(msg, 0);//接口错误
                    }
                } catch (Exception e) {
                    showDialog("JSON解析异常!", 0);
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                show.dismiss();
                // The progress dialog is closed before the retry dialog opens, so the two never
                // overlap.
                showDialog("添加失败,请检查网络!", 1);
            }

            //提示框
            private void showDialog(String msg, final int type) {
                final MyDialog myDialog = new MyDialog(getActivity());
                myDialog.setMsg(msg);
                String btn = "知道了";
                if (1 == type) {
                    btn = "重试";
                    myDialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
                }
                myDialog.setOnPositiveListener(btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == type) {
                            // Retry resends the same id and url captured by this callback.
                            imageAdd(id, url);
                        }
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });
    }

    /*************************图片列表**************************/

    //图片布局参数
    private RelativeLayout.LayoutParams bannerParams;

    /**
     * Has no copy of its own: count and rows come straight from the current listImages field,
     * whichever list it points to.
     */
    private class BannerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listImages.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed; rows index listImages by position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView, so no recycled view can
            // carry an old image or listener.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_index_shop_decorate_recommend, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.pop_index_shop_setting_banner_list_image);

            //设置默认高度
            if (bannerParams == null) {
                // Height is 30% of the screen width, e.g. 1080 px gives 324. The single
                // LayoutParams instance is created once and shared by all rows.
                int height = (int) (ToolsSize.getScreenWidth() * 0.3);
                bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            }
            image.setLayoutParams(bannerParams);

            //加载图片
            String strImage = listImages.get(position).getUrl();
            ToolsImage.setImage(strImage, image);

            final int pos = position;

            /* 删除按钮 */
            View btnDel = convertView.findViewById(R.id.pop_index_shop_setting_banner_list_del);
            // The delete button is hidden when fewer than two images exist, so the last remaining
            // image cannot be removed from this grid.
            btnDel.setVisibility(listImages.size() < 2 ? View.GONE : View.VISIBLE);
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MyDialog dialog = new MyDialog(getActivity());
                    dialog.setMsg("确定要删除该图片？\n注意:删除后不可恢复!");
                    dialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is passed to imageDel, which posts the deletion and
                            // removes the list entry only after the server reports success.
                            imageDel(pos);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            return convertView;
        }
    }
}
