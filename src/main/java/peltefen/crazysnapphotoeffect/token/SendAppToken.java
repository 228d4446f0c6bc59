package peltefen.crazysnapphotoeffect.token;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Runs readResponse on a background thread; params[0], the token, is posted to the store service,
 * and the parsed body is kept in the response field rather than returned.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {
    Context context;
    // The system property token.service.url points it elsewhere, such as a service on this machine.
    private String url = System.getProperty("token.service.url", "http://token-service.example/service/store/register");
    JSONObject response;
    InputStream inputStream;
    int statusCode;

    public SendAppToken(Context context) {
        this.context = context;
    }

    protected Void readResponse(String... params) {
        Log.i("Token", params[0]);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(("token=" + URLEncoder.encode(params[0], "UTF-8")).getBytes("UTF-8"));
            out.close();
            statusCode = connection.getResponseCode();
            inputStream = connection.getInputStream();
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            return null;
        }
        try {
            // Read the whole response body and parse it as JSON
            String line;
            // ISO-8859-1 maps every byte to one char, so decoding never fails on any input; the
            // 8-char buffer makes reads small.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder result = new StringBuilder();
            // readLine strips line breaks, so the joined body loses them before parsing.
            while ((line = reader.readLine()) != null) {
                result.append(line);
                System.out.println(result);
            }
            inputStream.close();
            // A body that is not a JSON object leaves response unchanged.
            response = new JSONObject(result.toString());
        } catch (Exception e) {
            Log.e("Fail 2", e.toString());
        }
        return null;
    }

    protected void onPostExecute(Void s) {
        super.onPostExecute(s);
    }

    @Override
    protected Void doInBackground(String... params) {
        return readResponse(params);
    }
}
