/* Stand-in for AgentWeb's download listener (see AgentWeb). */
package com.just.library;

public interface DownLoadResultListener {
    void success(String path);

    void error(String url, String action, String message, Throwable throwable);
}
