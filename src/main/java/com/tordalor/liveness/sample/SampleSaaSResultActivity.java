/*
 * Shows the outcome of a liveness and photo-comparison run on a full-screen result screen.
 * onCreate loads the image file whose path arrives under EXTRA_IMAGE, and the start button passes
 * that same path on to SampleLivenessActivity. When a result with code 23 comes back,
 * onActivityResult parses the JSON held in the static mResultJsonString. It then fills the views
 * in a fixed order: identity result, first package image, verification scores, the remaining
 * package images, then the package checks. A failing stage writes its message and returns, so
 * later views are not made visible, and a JSONException at any point shows a parse-failure message
 * instead.
 */
package com.tordalor.liveness.sample;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.liveness.sample.liveness.SampleLivenessActivity;
import com.tordalor.liveness.sample.wannoo.OliveappResult;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示结果列表界面<br />
 *
 */
public class SampleSaaSResultActivity extends AppCompatActivity {

  /**
   * onActivityResult reads the reply from this static field, not from the returned Intent, so it
   * must be assigned before a code-23 result is handled; being static, it is shared by every
   * instance.
   */
  public static String mResultJsonString;
  public static final String TAG = "活检结果显示__";

  /**
   * The value under this key is read and forwarded as a file path string.
   */
  public final static String EXTRA_IMAGE = "imageByteArray";

  private ImageView resultImage;
  private TextView resultText;

  private TextView idcardText;

  private ImageView verifyImage;
  /**
   * Only the visibility of this plain View is changed; the numbered TextViews carry the text.
   */
  private View verifyText;
  private TextView verifyText0;
  private TextView verifyText1;
  private TextView verifyText2;
  private TextView verifyText3;
  private TextView verifyText4;

  /**
   * This container is made visible only when the package holds at least two images.
   */
  private View queryImage;
  private ImageView queryImage0;
  private ImageView queryImage1;
  private ImageView queryImage2;
  private TextView queryMessage;
  private TextView queryMessage0;
  private TextView queryMessage1;
  private TextView queryMessage2;
  private TextView queryMessage3;
  private TextView queryMessage4;
  private TextView queryMessage5;

  private Context context;
  private View hintLayout;

  private ImageView idcardImage;

  /**
   * The path comes from the launching intent and is reused for the preview, the ID card image and
   * the liveness screen's extra.
   */
  private String imageFilePath;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    // 去掉Activity上面的状态栏
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // The content is set after requestWindowFeature, because Android rejects that request once
    // content exists.
    setContentView(R.layout.oliveapp_sample_saas_result_success_portrait_phone2);

    imageFilePath = getIntent().getStringExtra(EXTRA_IMAGE);
    ImageView image = findViewById(R.id.image);
    // RGB_565 uses two bytes per pixel, half of ARGB_8888; ic_image shows while loading and
    // ic_close_black if the file can't be decoded.
    Picasso.with(context)
        .load(new File(imageFilePath))
        .config(Bitmap.Config.RGB_565)
        .placeholder(R.drawable.ic_image)
        .error(R.drawable.ic_close_black)
        .into(image);

    initViews();
  }

  /**
   * Called from onCreate after setContentView, since findViewById needs the inflated layout; both
   * finish buttons simply close the screen.
   */
  public void initViews() {
    hintLayout = findViewById(R.id.start);
    findViewById(R.id.start_finish).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    findViewById(R.id.start_btn).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, SampleLivenessActivity.class);
        intent.putExtra(EXTRA_IMAGE, imageFilePath);
        // Request code 15 is never compared in onActivityResult; only the result code decides what
        // happens.
        startActivityForResult(intent, 15);
      }
    });

    resultImage = findViewById(R.id.result_image);
    resultText = findViewById(R.id.result_message);

    idcardImage = findViewById(R.id.idcard_image);
    idcardText = findViewById(R.id.idcard_message);

    verifyImage = findViewById(R.id.verify_image);
    verifyText = findViewById(R.id.verify_message);
    verifyText0 = findViewById(R.id.verify_message0);
    verifyText1 = findViewById(R.id.verify_message1);
    verifyText2 = findViewById(R.id.verify_message2);
    verifyText3 = findViewById(R.id.verify_message3);
    verifyText4 = findViewById(R.id.verify_message4);

    queryImage = findViewById(R.id.query_image);
    queryImage0 = findViewById(R.id.query_image0);
    queryImage1 = findViewById(R.id.query_image1);
    queryImage2 = findViewById(R.id.query_image2);

    queryMessage = findViewById(R.id.query_message);
    queryMessage0 = findViewById(R.id.query_message0);
    queryMessage1 = findViewById(R.id.query_message1);
    queryMessage2 = findViewById(R.id.query_message2);
    queryMessage3 = findViewById(R.id.query_message3);
    queryMessage4 = findViewById(R.id.query_message4);
    queryMessage5 = findViewById(R.id.query_message5);

    findViewById(R.id.btn).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * Trailing zeros are dropped: 2.0 becomes "2", and 1.000004 rounds to 1.00000, which prints as
   * "1".
   */
  private String getStringByDouble(double val) {
    // 获取一个格式化生成器，指定格式化格式。这里#代表一位数字，小数点后最多保留五位
    DecimalFormat df = new DecimalFormat("#.#####");
    // format 0.123456789 为 0.12346
    return df.format(val);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 判断活体结束是否返回结果成功
    if (23 != resultCode) {
      return;
    }

    // The start hint is hidden only once a code-23 result arrives; any other code leaves the
    // screen unchanged.
    hintLayout.setVisibility(View.GONE);

    try {
      JSONObject obj = new JSONObject(mResultJsonString);
      // A missing "rtn" defaults to 1, so an absent code is treated as a failure rather than a
      // success.
      int rtn = obj.optInt("rtn", 1);
      String message = obj.optString("message");
      Log.e("遍历_message", message);
      if (0 != rtn) {
        // OliveappResult supplies the text for the numeric code, and the method returns before any
        // other section is shown.
        String s = OliveappResult.getLivenessErrorMessage(rtn);
        resultText.setText("认证失败：" + s);
        resultText.setVisibility(View.VISIBLE);
        return;
      }

      // 获取身份证信息
      JSONObject identifyResult = setIdcardView(obj);
      // setIdcardView has already shown its own message when it returns null.
      if (null == identifyResult) {
        return;
      }

      // 获取人脸照池 比对结果
      JSONObject packageResult = obj.getJSONObject("query_image_package_result");
      JSONArray packageResultImages = packageResult.getJSONArray("query_image_contents");
      if (null != packageResultImages && packageResultImages.length() > 0) {
        String s = (String) packageResultImages.get(0);
        verifyImage.setVisibility(View.VISIBLE);

        // 显示验证图像
        byte[] queryImageArray = Base64.decode(s, Base64.NO_WRAP);
        Bitmap queryImageBitmap = BitmapFactory.decodeByteArray(queryImageArray, 0, queryImageArray.length);
        verifyImage.setImageBitmap(queryImageBitmap);
      }


      // Scores appear only when verify_result has rtn 0; otherwise the run stops before the extra
      // images and the package checks.
      JSONObject verifyResult = setVerifyView(obj);
      if (null == verifyResult) {
        return;
      }


      // Index 0 already went to verifyImage. Index 2 goes to queryImage1, index 3 to queryImage2,
      // and every other index goes to queryImage0. With five images, indices 1 and 4 both land on
      // queryImage0, so it ends up showing index 4.
      if (null != packageResultImages && packageResultImages.length() > 1) {
        queryImage.setVisibility(View.VISIBLE);
        for (int i = 1; i < packageResultImages.length(); i++) {
          String s = (String) packageResultImages.get(i);

          // 显示验证图像
          byte[] queryImageArray = Base64.decode(s, Base64.NO_WRAP);
          Bitmap queryImageBitmap = BitmapFactory.decodeByteArray(queryImageArray, 0, queryImageArray.length);

          ImageView image;
          if (2 == i) {
            image = queryImage1;
          } else if (3 == i) {
            image = queryImage2;
          } else {
            image = queryImage0;
          }
          image.setVisibility(View.VISIBLE);
          image.setImageBitmap(queryImageBitmap);
        }
      }

      // Two gates come before the detailed checks: an invalid package or a different person writes
      // its message and returns.
      queryMessage.setVisibility(View.VISIBLE);
      boolean queryImagePackageIsValid = packageResult.optBoolean("is_valid_package");
      if (!queryImagePackageIsValid) {
        queryMessage.setText("人脸识别数据包无效");
        return;
      }
      boolean queryImagePackageIsSamePerson = packageResult.optBoolean("is_same_person");
      queryMessage0.setVisibility(View.VISIBLE);
      if (!queryImagePackageIsSamePerson) {
        queryMessage0.setText("人脸识别不是同一个人");
        return;
      }
      queryMessage0.setText("人脸识别是同一个人");

      // Each check counts only when its *_valid flag is true, and optBoolean yields false for a
      // missing flag, so that check is skipped and cannot fail. For example, with the light check
      // valid and passed but the screen check valid and not passed, isPass ends false.
      boolean isPass = true; // 是否通过认证

      if (packageResult.optBoolean("is_dark_illumination_check_valid")) {
        queryMessage1.setVisibility(View.VISIBLE);
        boolean tmp = packageResult.optBoolean("is_dark_illumination_check_passed");
        if (!tmp) {
          isPass = false;
        }
        queryMessage1.setText((tmp ? "已" : "未") + "通过光线检测");
      }

      if (packageResult.optBoolean("is_anti_screen_check_valid")) {
        queryMessage2.setVisibility(View.VISIBLE);
        boolean tmp = packageResult.optBoolean("is_anti_screen_check_passed");
        if (!tmp) {
          isPass = false;
        }
        queryMessage2.setText((tmp ? "已" : "未") + "通过防屏幕拍摄");
      }

      if (packageResult.optBoolean("is_anti_picture_check_valid")) {
        queryMessage3.setVisibility(View.VISIBLE);
        boolean tmp = packageResult.optBoolean("is_anti_picture_check_passed");
        if (!tmp) {
          isPass = false;
        }
        queryMessage3.setText((tmp ? "已" : "未") + "通过防照片翻拍");
      }

      if (packageResult.optBoolean("is_anti_eye_blockage_check_valid")) {
        queryMessage4.setVisibility(View.VISIBLE);
        boolean tmp = packageResult.optBoolean("is_anti_eye_blockage_check_passed");
        if (!tmp) {
          isPass = false;
        }
        queryMessage4.setText((tmp ? "已" : "未") + "通过防眼部遮挡");
      }

      if (packageResult.optBoolean("is_anti_hole_check_valid")) {
        queryMessage5.setVisibility(View.VISIBLE);
        boolean tmp = packageResult.optBoolean("is_anti_hole_check_passed");
        if (!tmp) {
          isPass = false;
        }
        queryMessage5.setText((tmp ? "已" : "未") + "通过防空洞面具");
      }

      // Only a full pass sets the pass image and result code 23 for the caller; any other path
      // makes no setResult call here.
      if (isPass) {
        resultImage.setImageResource(R.mipmap.oliveapp_liveness_finish_pass);
        setResult(23);
      }

    } catch (JSONException e) {
      // Every JSONException thrown from this handler or from the two helper methods ends here.
      resultText.setText("认证失败：数据解析失败！");
      resultText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * On rtn 0 it shows the pass flag and four scores formatted by getStringByDouble, then returns
   * verify_result. On a non-zero or missing rtn it shows the OliveappResult message and returns
   * null, which makes onActivityResult stop. A missing score key gives NaN from optDouble.
   */
  @Nullable
  private JSONObject setVerifyView(JSONObject obj) throws JSONException {
    JSONObject verifyResult = obj.getJSONObject("verify_result");
    int verifyRtn = verifyResult.optInt("rtn", 1);
    verifyText.setVisibility(View.VISIBLE);
    verifyText0.setVisibility(View.VISIBLE);
    if (0 != verifyRtn) {
      String s = OliveappResult.getLivenessErrorMessage(verifyRtn);
      verifyText0.setText("照片比对：" + s);
      return null;
    }

    boolean verifyIsPass = verifyResult.optBoolean("is_pass");
    verifyText0.setText("照片比对" + (verifyIsPass ? "通过" : "未通过"));
    verifyText1.setVisibility(View.VISIBLE);
    verifyText2.setVisibility(View.VISIBLE);
    verifyText3.setVisibility(View.VISIBLE);
    verifyText4.setVisibility(View.VISIBLE);
    verifyText1.setText("最终得分：" + getStringByDouble(verifyResult.optDouble("final_verify_score")));
    verifyText2.setText("照片相似度：" + getStringByDouble(verifyResult.optDouble("similarity_query_idcard")));
    verifyText3.setText("身份证验证：" + getStringByDouble(verifyResult.optDouble("yitu_check_score_1")));
    verifyText4.setText("查询照验证：" + getStringByDouble(verifyResult.optDouble("yitu_check_score_2")));
    return verifyResult;
  }

  /**
   * Before checking rtn, it loads the same image file into idcardImage, with ic_image as both
   * placeholder and error image. It returns identify_result when rtn is 0, and null after showing
   * the OliveappResult message otherwise.
   */
  @Nullable
  private JSONObject setIdcardView(JSONObject obj) throws JSONException {
    JSONObject identifyResult = obj.getJSONObject("identify_result");
    idcardImage.setVisibility(View.VISIBLE);
    Picasso.with(context)
        .load(new File(imageFilePath))
        .config(Bitmap.Config.RGB_565)
        .placeholder(R.drawable.ic_image)
        .error(R.drawable.ic_image)
        .into(idcardImage);
    int rtn = identifyResult.optInt("rtn", 1);
    if (0 != rtn) {
      String s = OliveappResult.getLivenessErrorMessage(rtn);
      idcardText.setText("身份信息：" + s);
      idcardText.setVisibility(View.VISIBLE);
      return null;
    }
    return identifyResult;
  }
}
