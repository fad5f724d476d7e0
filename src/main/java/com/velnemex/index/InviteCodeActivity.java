/*
 * Shows the user's invite page: name, avatar, a QR code for the share link, and a list of text
 * messages from the server. onCreate binds the views and the adapter in initView before initData
 * sends the request, because the response callback fills those views. The title's right button
 * opens the share screen with the link, title and description from that response.
 */
package com.velnemex.index;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.velnemex.activity.mine.View.Activity.View.QrCodeMsgAdapter;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.wsm.view.EncodingHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteCodeActivity extends BaseActivity {

    private Context context;

    private ImageView imageUser;
    private TextView textName;
    private ImageView imageCode;
    private RecyclerView qrCodeMsg;
    private QrCodeMsgAdapter qrCodeMsgAdapter;

    /**
     * Set only by a successful response; null before then.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareStr;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);

        context = this;

        initView();
        initData();

    }

    private void initData() {
        ToolsHttp http = new ToolsHttp(context, "http://app.mall.example/index.php/rrg/user/qr");
        http.start(new ToolsHttpCallback() {

            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    Gson gson = new Gson();
                    JSONObject data = new JSONObject(dataStr);
                    // getString throws when url, title or desc is missing, which sends the whole
                    // response to onJsonError and leaves the page unfilled.
                    shareUrl = data.getString("url");
                    // When Tools.isPackageHuas() is true, the server link is replaced by one built
                    // from the user id.
                    if(Tools.isPackageHuas()){
                        shareUrl = "http://wap.mall.example/v2/index.php?m=miaoTong&c=guide&a=share&uid="+ ToolsUser.getUserId();
                    }
                    shareTitle = data.getString("title");
                    shareStr = data.getString("desc");
                    // article is optional; when it is absent the message list stays empty instead
                    // of failing.
                    JSONArray article = data.optJSONArray("article");

                    // A TypeToken keeps the generic element type, so Gson yields an ArrayList of
                    // String.
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    ArrayList<String> list = new ArrayList<String>();
                    if (article != null) {
                        list = gson.fromJson(article.toString(), type);
                    }
                    qrCodeMsgAdapter.CrateData(list);
                    // The adapter is attached only after its data is set.
                    qrCodeMsg.setAdapter(qrCodeMsgAdapter);
                    textName.setText(ToolsUser.getUserName());
                    ToolsImage.setImageUserRound(ToolsUser.getUserImage(), imageUser);

                    // Encoding errors are handled here, separately from JSON errors, with a dialog
                    // that closes this screen.
                    try {
                        Bitmap qrCodeBitmap = EncodingHandler
                                .createQRCodeNoPading(shareUrl, 800);
                        imageCode.setImageBitmap(qrCodeBitmap);
                    } catch (WriterException e) {
                        e.printStackTrace();
                        ToolsDialog.showHintDialog(context, "抱歉!二维码出错啦",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                                        int i) {
                                        finish();
                                    }
                                });
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }

        });
    }

    private void initView() {
        setTitleText("我的二维码");
        ImageView btnRight = (ImageView) findViewById(R.id.title_right_image);
        qrCodeMsg = (RecyclerView) findViewById(R.id.recycler_qrcode_msg);
        // Vertical list of the article strings.
        qrCodeMsg.setLayoutManager(new LinearLayoutManager(context));
        qrCodeMsgAdapter = new QrCodeMsgAdapter();
        ContextCompat.getDrawable(context, R.drawable.ic_search_black);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are null if the button is tapped before the response arrives.
                Tools.toShareActivity(shareUrl, context, shareTitle, shareStr , "");
            }
        });

        textName = (TextView) findViewById(R.id.name);
        imageUser = (ImageView) findViewById(com.kaola.sdk.R.id.image);
        imageCode = (ImageView) findViewById(R.id.code);
    }
}
