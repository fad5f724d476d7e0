/*
 * Receives the id and address of an image once its upload succeeds.
 */
package com.velnemex.approve;

/** ApproveNewOcrBaseActivity.uploadImage 上传成功：图片id、图片地址 */
public interface OnUploadListener {
    void onImage(String imageId, String imageUrl);
}
