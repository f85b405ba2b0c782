/*
 * Sends the device's push token to a server off the UI thread. execute(token) runs doInBackground,
 * which delegates to sendDeviceToken. That method posts the app id and token as a form, stores the
 * HTTP status code, reads the body into one string and parses it into jsonResult. Results are kept
 * in fields rather than returned. onPostExecute only forwards to handleResult, which calls the
 * base AsyncTask implementation, so the reply is not acted on here. Failures are logged and end
 * the task with null.
 */
package com.dalnetra.treephotocollage.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalnetra.treephotocollage.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DeviceTokenTask extends AsyncTask<String, Void, Void> {

    /**
     * Read from AppConfig once, when the task is constructed.
     */
    private String serverUrl = AppConfig.tokenServerUrl;

    int statusCode;
    JSONObject jsonResult;
    InputStream responseStream;
    Context context;
    public DeviceTokenTask(Context context) {
        this.context=context;
    }

    // Posts the app id and device token to the server and parses the JSON reply.
    protected Void sendDeviceToken(String... params) {
        // At least one argument is required; execute() with none throws
        // ArrayIndexOutOfBoundsException.
        String deviceToken=params[0];
        Log.i("Token",deviceToken);
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(serverUrl);
        HttpResponse response;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("app_id", AppConfig.appId));
            nameValuePairs.add(new BasicNameValuePair("device_token", deviceToken));
            // This produces a body like app_id=X&device_token=Y with the content type
            // application/x-www-form-urlencoded.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);
            StatusLine statusLine = response.getStatusLine();
            // The status is stored, but the body is read whatever its value.
            statusCode = statusLine.getStatusCode();
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            // Returning here is required: response is unassigned after a failed request, so the
            // reading block must not run.
            return null;
        }
        try {
            HttpEntity entity = response.getEntity();
            responseStream = entity.getContent();
            // ISO-8859-1 maps each byte to one char, so multi-byte UTF-8 text in the reply arrives
            // as several characters. The 8 is the reader's buffer size in chars.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine strips line breaks, so lines are joined with no separator; JSON tolerates
            // this because line breaks there are only whitespace.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                System.out.println(sb);
            }
            jsonResult = new JSONObject(sb.toString());
        } catch (Exception e) {
            // A reply that is not a JSON object, or a read that fails, leaves jsonResult
            // unchanged; the error is logged.
            Log.e("Fail 2", e.toString());
            return null;
        } finally {
            // Closed on every path, so a read that fails midway still releases the connection.
            try {
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    protected void handleResult(Void result) {
        // AppCompat's AsyncTask.onPostExecute does nothing, so completion has no visible effect
        // here.
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... strings) {
        return sendDeviceToken(strings);
    }

    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }
}
