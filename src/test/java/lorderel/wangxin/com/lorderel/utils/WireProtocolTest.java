/*
 * Round-trips one code-list request through HttpUtils and RSAUtil against a Server on its own
 * port. The test checks that the app's sealed request is accepted and that the sealed reply opens
 * to the same JSON whether the raw text or its Gson-unquoted form is decrypted. It also checks
 * that the opened list holds the expected entry.
 */
package lorderel.wangxin.com.lorderel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;

/** The app's AES/RSA wire format, both ways, against the stand-in server's private key. */
@RunWith(RobolectricTestRunner.class)
public class WireProtocolTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        // Port 0 with requests sent to server.url() rather than the app's url setting, so this
        // test does not depend on that port.
        server = Server.start(0);
    }

    @After
    public void stopServer() {
        // Stops the server after each test, so the next test's server starts on its own.
        server.stop();
    }

    @Test
    public void aRequestSealedByTheAppIsReadByTheServerAndItsSealedReplyByTheApp() throws Exception {
        Map<String, String> m = new HashMap<>();
        m.put("code_type", "AAC011");
        String content = new Gson().toJson(m);
        // The body is built the way Ui.post and the app build it: the MD5 of content as the sign
        // and the RSA head made from the same content.
        RequestBody body = HttpUtils.getRequestBody(MD5Util.MD5Encode(content), RSAUtil.getNetHead(content));
        String text = new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "/wxjy-api/codetype/getInitCodeValueList").post(body).build()).execute().body().string();

        // The raw reply, quotes and all, as HttpApi's code lists pass it on ...
        JSONObject reply = new JSONObject(RSAUtil.decryptByAesAndRsaPublickey(text, HttpUtils.PUBLIC_KEY_STR));
        // ... and the same reply read as a JSON string first, as Retrofit's Gson converter does.
        String unquoted = new Gson().fromJson(text, String.class);
        assertEquals(reply.toString(), new JSONObject(RSAUtil.decryptByAesAndRsaPublickey(unquoted, HttpUtils.PUBLIC_KEY_STR)).toString());

        // success means the server opened the head and matched the MD5 sign; the list is the one asked for.
        assertTrue(reply.getString("message"), reply.getBoolean("success"));
        JSONArray codes = reply.getJSONArray("obj");
        Map<String, String> names = new HashMap<>();
        // Maps code_value to code_name; a duplicated code_value keeps its last name.
        for (int i = 0; i < codes.length(); i++) {
            names.put(codes.getJSONObject(i).getString("code_value"), codes.getJSONObject(i).getString("code_name"));
        }
        // Passes only if the server's list for AAC011 has value "20" with exactly this name.
        assertEquals("大学本科", names.get("20"));
    }
}
