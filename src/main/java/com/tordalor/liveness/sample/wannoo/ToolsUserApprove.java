/*
 * Persists real-name verification data as strings, each under a fixed key, in the private
 * "user_approve" preferences file. Any missing key reads back as "". getIdentityCardMessage checks
 * the identity fields in a set order and returns the prompt for the first one that is empty.
 */
package com.tordalor.liveness.sample.wannoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 实名认证资料 存储 提取工具类 (提交成功或退出登录时清空)
 */
public class ToolsUserApprove {

    private static final String PREFERENCE_NAME = "user_approve";

    /**
     * Every instance opens the same named file, so values saved through one instance are visible
     * through any other.
     */
    private final SharedPreferences sp;

    public ToolsUserApprove(Context context) {
        sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // Because the default is "", a key never saved and a key saved as "" look the same to
        // callers.
        return sp.getString(key, "");
    }

    private void save(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right after a save already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void clear() {
        // Removes every key, including the bank and image_url values that getIdentityCardMessage
        // never checks.
        sp.edit().clear().apply();
    }

    /**
     * 身份信息是否完整, 不完整时返回提示语, 完整时返回 ""
     */
    public String getIdentityCardMessage() {
        // Order matters because only the first empty item is reported. With name and ID number set
        // but both card photos missing, the front-photo prompt is returned.
        if (TextUtils.isEmpty(getName())) return "请填写您的真实姓名";
        if (TextUtils.isEmpty(getIdNum())) return "请拍摄身份证正面识别身份号码";
        if (TextUtils.isEmpty(getImageFrontId())) return "身份证正面照片上传失败！请重新拍摄上传";
        if (TextUtils.isEmpty(getPeriod())) return "请拍摄身份证背面识别有效期限";
        if (TextUtils.isEmpty(getImageBackId())) return "身份证背面照片上传失败！请重新拍摄上传";
        if (TextUtils.isEmpty(getImageId())) return "请拍摄手持身份证照片";
        return "";
    }

    // 姓名
    public String getName() { return get("name"); }
    public void saveName(String name) { save("name", name); }

    // 身份号码
    public String getIdNum() { return get("id_num"); }
    /**
     * Writes the same "id_num" key that getIdNum reads.
     */
    public void saveIdNUm(String idNum) { save("id_num", idNum); }

    // 有效期限
    public String getPeriod() { return get("period"); }
    public void savePeriod(String period) { save("period", period); }

    // 身份证正面照片id
    public String getImageFrontId() { return get("image_front_id"); }
    public void saveImageFrontId(String id) { save("image_front_id", id); }

    // 身份证背面照片id
    public String getImageBackId() { return get("image_back_id"); }
    public void saveImageBackId(String id) { save("image_back_id", id); }

    // 手持身份证照片id 和地址
    public String getImageId() { return get("image_id"); }
    public void saveImageId(String id) { save("image_id", id); }
    public String getImageUrl() { return get("image_url"); }
    /**
     * The image URL is stored under its own key, separate from image_id. Only image_id counts
     * toward completeness.
     */
    public void saveImageUrl(String url) { save("image_url", url); }

    // 银行卡号, 银行名, 银行卡照片id
    public String getBankNum() { return get("bank_num"); }
    public void saveBankNum(String num) { save("bank_num", num); }
    public String getBankName() { return get("bank_name"); }
    public void saveBankName(String name) { save("bank_name", name); }
    public String getBankImageId() { return get("bank_image_id"); }
    public void saveBankImageId(String id) { save("bank_image_id", id); }
}
