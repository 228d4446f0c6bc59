package peltefen.crazysnapphotoeffect.token;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Runs readResponse on a background thread; params[0] is only logged, and the parsed body is kept
 * in the response field rather than returned.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {
    Context context;
    private String url_g = "http://token-service.example/service/store/register";
    JSONObject response;
    InputStream inputStream;
    int statusCode;

    public SendAppToken(Context context) {
        this.context = context;
    }

    protected Void readResponse(String... params) {
        Log.i("Token", params[0]);
        try {
            new ArrayList<>();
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
