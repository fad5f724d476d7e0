/*
 * Names which of the four application images is currently being uploaded.
 */
package com.velnemex.gathering;

/** 通道申请中正在上传的图片：身份证正面、背面、手持、银行卡 */
public enum ChannelMode {
    Identity_front, Identity_back, Hand, Bank
}
