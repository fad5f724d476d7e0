/*
 * Holds one process-wide accessId/accessKey pair. setAccessInfo replaces both values and returns
 * the same instance for chaining. Both getters return null until setAccessInfo is first called.
 */
package com.tordalor.liveness.sample.libsaasclient.datatype;

/**
 * 用途：活体检测服务的访问凭证（单例）
 * <p>
 **/
public class AccessInfo {

    private static final AccessInfo INSTANCE = new AccessInfo();

    private String accessId; //访问ID
    private String accessKey; //访问密钥

    public static AccessInfo getInstance() {
        return INSTANCE;
    }

    public AccessInfo setAccessInfo(String accessId, String accessKey) {
        this.accessId = accessId;
        this.accessKey = accessKey;
        return this;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }
}
