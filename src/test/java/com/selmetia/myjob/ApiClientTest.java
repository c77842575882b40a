/*
 * Checks PicApi's two clients against a LoopbackServer on the port of the myjob.apiHost system
 * property. Each test makes one call, then compares what the server recorded (method, URI,
 * headers, body) with what came back. The user id 9 and token t0ken set in setUp are what the
 * signed calls must carry. tearDown stops the server so the next test can take the same port.
 * Asynchronous calls are awaited with AppTest.waitFor, which idles the main looper so posted
 * callbacks run.
 */
package com.selmetia.myjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelbeza.library.LoopbackServer;
import com.pelbeza.library.http.HttpInterceptor;
import com.pelbeza.library.http.ResponseBody;
import com.pelbeza.library.http.RestCallback;
import com.pelbeza.library.http.RestOkCallback;
import com.pelbeza.library.tools.Container;
import com.pelbeza.library.tools.MD5;
import com.selmetia.myjob.http.PicApi;

import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.client.Response;

/** PicApi's clients against a server on the API host setting's port. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        Container.init(RuntimeEnvironment.getApplication());
        server = new LoopbackServer(URI.create(System.getProperty("myjob.apiHost")).getPort());
        // Every request gets this one answer, and its data.userId of 9 is what the first test
        // reads back.
        server.answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"userId\":9}}";
        HttpInterceptor.setUserId(9);
        HttpInterceptor.setToken("t0ken");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedCallSendsItsQueryAndHeaders() {
        ResponseBody body = PicApi.v1().deviceLogin("dev 1");

        assertEquals(9, body.getDataAsObject().optInt("userId"));
        assertEquals("GET", server.method);
        // The space in "dev 1" goes out as %20, not as +.
        assertEquals("/user/device/login?uuid=dev%201", server.uri);
        assertEquals("9", server.headers.getFirst("userId"));
        assertEquals("t0ken", server.headers.getFirst("token"));
        // The sign is the MD5 of name=value with the value as given, unencoded, followed by
        // YOUR_SALT.
        assertEquals(MD5.md5UTF8("uuid=dev 1YOUR_SALT"), server.headers.getFirst("sign"));
    }

    @Test
    public void formCallSendsSortedSignedFieldsAndCallsBack() throws Exception {
        // A one-element array lets the callback hand its result out, since the anonymous class may
        // only capture effectively final locals.
        ResponseBody[] answer = new ResponseBody[1];
        PicApi.v1().bindPhoneNumber(9, "13800000000", "pw", "42", new RestOkCallback() {
            @Override
            public void onOk(ResponseBody responseBody, Response response) {
                answer[0] = responseBody;
            }
        });
        AppTest.waitFor(() -> answer[0] != null);

        assertEquals("POST", server.method);
        assertEquals("/user/phoneNumber/bind", server.uri);
        assertEquals("userId=9&phoneNumber=13800000000&password=pw&code=42", server.body);
        // The body keeps the call's argument order, but the signed text sorts the fields by name
        // and joins them with no separator.
        assertEquals(MD5.md5UTF8("code=42password=pwphoneNumber=13800000000userId=9YOUR_SALT"), server.headers.getFirst("sign"));
    }

    @Test
    public void unsignedClientSendsHeaderParameters() throws Exception {
        Object[] answer = new Object[1];
        PicApi.v1_1().getPayPicList("s1", 5L, 10, new RestCallback() {
            @Override
            protected void onSuccess(Object json, Response response) {
                answer[0] = json;
            }
        });
        AppTest.waitFor(() -> answer[0] != null);

        assertEquals("/v1/image/list?createdTime=5&pageSize=10", server.uri);
        // This client sends its first argument as a Sign header, and the token from setUp does not
        // reach it.
        assertEquals("s1", server.headers.getFirst("Sign"));
        assertNull(server.headers.getFirst("token"));
    }
}
