package com.velnemex.user.upload;

/**
 * Wannoo上传方式 (Intent "uploadMode" 传其序号, 缺省为第一个)
 */
public enum WannooUploadMode {
    DEF, // 默认: 显示菜单
    UPLOAD, // 直接上传 "uploadPath"
    WEB, // 网页调用
    PREVIEW, // 预览
    CAMERA, // 直接拍照
    PHOTO, // 直接相册
    ONLY_CAMERA // 只能拍照
}
