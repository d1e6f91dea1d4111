/*
 * Stand-in for the VU utility library's HTTP task (com.zenbeto.vardhamanutilitylibrary), which no
 * registry serves. It sends keys[i]=values[i] as a form to url with the method given, reads the
 * JSON object that answers, and hands the callback its "success" field and the object.
 */
package com.zenbeto.vardhamanutilitylibrary.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class VUBaseAsyncTask extends AsyncTask<Void, Void, JSONObject> {
    Context context;
    String message, url, method;
    boolean showProgress;
    String[] keys, values;
    ProgressBar progressBar;
    VUIBaseAsyncTask callback;
    ProgressDialog progressDialog;

    public VUBaseAsyncTask(Context context) {
        this.context = context;
    }

    public VUBaseAsyncTask(Context context, String message, boolean showProgress, String url, String method,
                           String[] keys, String[] values, VUIBaseAsyncTask callback) {
        this(context, message, showProgress, url, method, keys, values, null, callback);
    }

    public VUBaseAsyncTask(Context context, String message, boolean showProgress, String url, String method,
                           String[] keys, String[] values, ProgressBar progressBar, VUIBaseAsyncTask callback) {
        this.context = context;
        this.message = message;
        this.showProgress = showProgress;
        this.url = url;
        this.method = method;
        this.keys = keys;
        this.values = values;
        this.progressBar = progressBar;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress && context != null) {
            progressDialog = ProgressDialog.show(context, null, message);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                if (i > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(keys[i], "UTF-8")).append('=').append(URLEncoder.encode(values[i], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (callback != null) {
            callback.onTaskCompleted(result == null ? -1 : result.optInt("success", -1), result);
        }
    }
}
