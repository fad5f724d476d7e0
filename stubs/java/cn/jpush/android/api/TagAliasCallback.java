// Stand-in for the JPush SDK (not served): callback of the old setAlias API.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
