/*
 * Stand-in for the VU utility library's task callback (com.zenbeto.vardhamanutilitylibrary),
 * which no registry serves.
 */
package com.zenbeto.vardhamanutilitylibrary.asynctasks;

import org.json.JSONObject;

public interface VUIBaseAsyncTask {
    /**
     * code is the answer's "success" field, or -1 with a null result when the request failed or
     * the answer was no JSON object.
     */
    void onTaskCompleted(int code, JSONObject result);
}
