/*
 * Tests the REST path end to end against a LoopbackServer: RestOkCallback and RestCallback
 * outcomes, HttpAsyTask background work, the JsonConvert converter and ResponseBody accessors.
 * Listener events are recorded as strings in heard, so one load appears as "start" followed by
 * "success <isEmpty>" or "error <message>". Before each test a fresh server and a client pointed
 * at it are built, and tearDown stops the server.
 */
package com.pelbeza.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.alibaba.fastjson.TypeReference;
import com.pelbeza.library.http.HttpAsyTask;
import com.pelbeza.library.http.JsonConvert;
import com.pelbeza.library.http.ResponseBody;
import com.pelbeza.library.http.RestCallback;
import com.pelbeza.library.http.RestOkCallback;
import com.pelbeza.library.listener.LoadingListener;
import com.pelbeza.library.tools.Container;
import com.pelbeza.library.tools.Jsons;
import com.pelbeza.library.widget.LoadingDialog;
import com.selmetia.myjob.AppTest;
import com.selmetia.myjob.http.RestClientV1;
import com.selmetia.myjob.model.Job;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/** The REST callbacks, async tasks and converter against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private LoopbackServer server;
    private RestClientV1 client;
    private Activity activity;
    /**
     * Events in arrival order. They are filled by callbacks that can arrive after the calling code
     * moves on, so tests wait for the expected count before they read.
     */
    private final List<String> heard = new ArrayList<>();
    private final LoadingListener listener = new LoadingListener() {
        public void onLoadingError(String errorMessage) { heard.add("error " + errorMessage); }
        public void onLoadingSuccess(boolean isEmpty) { heard.add("success " + isEmpty); }
        public void onStartLoading() { heard.add("start"); }
    };

    @Before
    public void setUp() throws Exception {
        Container.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, and url() reports the port it chose.
        server = new LoopbackServer(0);
        // The client uses the same JsonConvert that is tested directly further down.
        client = new RestAdapter.Builder().setEndpoint(server.url()).setConverter(new JsonConvert()).build()
                .create(RestClientV1.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The callback is tied to the test activity and listener and stores each accepted body in
     * answers; a body reported as an error never reaches onOk.
     */
    private RestOkCallback okCallback(List<ResponseBody> answers) {
        return new RestOkCallback(activity, listener) {
            @Override
            public void onOk(ResponseBody responseBody, Response response) {
                answers.add(responseBody);
            }
        };
    }

    /**
     * Waits for exactly two events and checks that they are the start and the expected outcome. It
     * then clears heard so the next request in the same test starts from zero.
     */
    private void heardAfterStart(String expected) throws InterruptedException {
        AppTest.waitFor(() -> heard.size() == 2);
        assertEquals("start", heard.get(0));
        assertEquals(expected, heard.get(1));
        heard.clear();
    }

    @Test
    public void okAnswerReachesTheCallerAndCodeAbove99IsAnError() throws Exception {
        List<ResponseBody> answers = new ArrayList<>();
        // Code 99 still counts as success: "success false" means the data is not empty, and the
        // list in data parses into a Job titled "a".
        server.answer = "{\"code\":99,\"data\":[{\"title\":\"a\"}]}";
        client.listPrizeInProgress(okCallback(answers));
        heardAfterStart("success false");
        assertEquals("a", answers.get(0).getDataAsList(Job.class).get(0).getTitle());

        // Code 100 goes to onLoadingError with the body's msg, and answers keeps only its one
        // earlier entry.
        server.answer = "{\"code\":100,\"msg\":\"没有奖品\"}";
        client.listPrizeInProgress(okCallback(answers));
        heardAfterStart("error 没有奖品");
        assertEquals(1, answers.size());
    }

    @Test
    public void failuresGiveTheirMessages() throws Exception {
        List<ResponseBody> answers = new ArrayList<>();
        // A 500 status becomes an error message that ends in the status code.
        server.status = 500;
        client.listPrizeInProgress(okCallback(answers));
        heardAfterStart("error 出错了，错误码：500");

        server.status = 200;
        // Unparseable text gives a message with a fixed prefix followed by variable details, so
        // only the prefix is compared.
        server.answer = "not json";
        client.listPrizeInProgress(okCallback(answers));
        AppTest.waitFor(() -> heard.size() == 2);
        assertTrue(heard.get(1), heard.get(1).startsWith("error 出现未知错误："));
        heard.clear();

        // With the server stopped the connection fails, and the callback reports it with the
        // network error message.
        server.stop();
        client.listPrizeInProgress(okCallback(answers));
        heardAfterStart("error 网络异常，请稍后再试！");
        // without a listener the message is a toast
        client.getItemList(1, new RestCallback() {
            @Override
            protected void onSuccess(Object o, Response response) {
            }
        });
        AppTest.waitFor(() -> "网络异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void answersDoNotReachAFinishingActivity() {
        List<ResponseBody> answers = new ArrayList<>();
        RestOkCallback callback = okCallback(answers);
        // A success delivered after finish() adds no listener event and skips onOk, leaving only
        // the one event recorded before it.
        activity.finish();
        callback.success(Jsons.fromJson("{\"code\":0}", ResponseBody.class), new Response(200));
        assertTrue(answers.isEmpty());
        assertEquals(1, heard.size());
    }

    @Test
    public void loadingDialogShowsWhileLoading() {
        // The same dialog object is reused: success hides it, the next start shows it again, and
        // an error hides it and toasts the message.
        LoadingListener dialog = LoadingDialog.create(activity);
        dialog.onStartLoading();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        dialog.onLoadingSuccess(false);
        assertFalse(shown.isShowing());
        dialog.onStartLoading();
        dialog.onLoadingError("出错了");
        assertFalse(shown.isShowing());
        assertEquals("出错了", ShadowToast.getTextOfLatestToast());

        // Passing true instead of a listener makes the callback show its own progress dialog as
        // soon as it is built, a different one from the dialog above.
        new RestOkCallback(activity, true) {
            @Override
            public void onOk(ResponseBody responseBody, Response response) {
            }
        };
        assertTrue(ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The background step calls deviceLogin directly. onOk records the data only when it runs on
     * the main looper, and any other thread leaves a marker string that fails the comparison.
     */
    private class LoginTask extends HttpAsyTask<String, Void> {
        final List<Object> results = new ArrayList<>();

        LoginTask() {
            super(activity, listener);
        }

        @Override
        protected ResponseBody workInBackground(String... uuid) {
            // The exception thrown here is turned by the task into an error event that carries its
            // message.
            if (uuid[0] == null)
                throw new IllegalStateException("no uuid");
            return client.deviceLogin(uuid[0]);
        }

        @Override
        public void onOk(ResponseBody responseBody) {
            results.add(Looper.myLooper() == Looper.getMainLooper() ? responseBody.getData() : "not on main thread");
        }
    }

    @Test
    public void asyncTaskResultsAndErrorsComeBackOnTheMainThread() throws Exception {
        server.answer = "{\"code\":0,\"data\":{\"id\":3}}";
        LoginTask task = new LoginTask();
        task.exec("u1");
        heardAfterStart("success false");
        // data comes back as raw JSON text, exactly as the server sent the object.
        assertEquals("{\"id\":3}", task.results.get(0));
        assertEquals("/user/device/login?uuid=u1", server.uri);

        server.answer = "{\"code\":101,\"msg\":\"未登录\"}";
        new LoginTask().exec("u1");
        heardAfterStart("error 未登录");
        new LoginTask().exec((String) null);
        heardAfterStart("error 出错了：no uuid");
        server.stop();
        new LoginTask().exec("u1");
        heardAfterStart("error 网络异常，请稍后再试！");

        // Finishing the activity before exec() leaves a single event and no outcome. The sleep and
        // the idle give any late delivery time to arrive before the count is checked.
        LoginTask late = new LoginTask();
        activity.finish();
        late.exec("u1");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
    }

    /**
     * Writes a TypedOutput into memory and decodes it as UTF-8, so request bodies can be compared
     * as strings.
     */
    private static String text(TypedOutput output) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        output.writeTo(out);
        return out.toString("UTF-8");
    }

    @Test
    public void converterReadsDeclaredTypesAndWritesJsonOrFiles() throws Exception {
        JsonConvert convert = new JsonConvert();
        TypedInput list = () -> new ByteArrayInputStream("[{\"title\":\"一\"},{\"title\":\"二\"}]".getBytes(StandardCharsets.UTF_8));
        // The TypeReference keeps the element type, so each element comes back as a Job.
        List<Job> jobs = (List<Job>) convert.fromBody(list, new TypeReference<List<Job>>() {}.getType());
        assertEquals("二", jobs.get(1).getTitle());
        TypedInput object = () -> new ByteArrayInputStream("{\"a\":[1,2]}".getBytes(StandardCharsets.UTF_8));
        assertEquals("{\"a\":[1,2]}", convert.fromBody(object, Object.class).toString());
        assertTrue(convert.fromBody(object, TypedInput.class) == object);
        try {
            // An IOException while reading surfaces as ConversionException.
            convert.fromBody(() -> { throw new IOException("closed"); }, Object.class);
            fail();
        } catch (ConversionException expected) {
        }

        Job job = new Job();
        job.setTitle("t");
        // Only the field that was set appears in the JSON.
        assertEquals("{\"title\":\"t\"}", text(convert.toBody(job)));
        File file = File.createTempFile("body", ".txt");
        Files.write(file.toPath(), "file body".getBytes(StandardCharsets.UTF_8));
        // A File is sent as its raw contents, not as JSON.
        assertEquals("file body", text(convert.toBody(file)));
    }

    @Test
    public void responseBodyReadsItsData() {
        // data holds one job and a list of jobs, and the accessors parse a named child either as
        // one object or as a list.
        ResponseBody body = Jsons.fromJson("{\"code\":0,\"data\":{\"job\":{\"title\":\"x\"},\"jobs\":[{\"title\":\"y\"}]}}", ResponseBody.class);
        assertTrue(body.isOk());
        assertEquals("x", body.getDataChildAs("job", Job.class).getTitle());
        assertEquals("y", body.getDataChildsAs("jobs", Job.class).get(0).getTitle());
        assertEquals("x", body.getDataAsObject().optJSONObject("job").optString("title"));
        assertNull(body.getDataChildAs("none", Job.class));
        body.setData("[{\"title\":\"z\"}]");
        assertEquals("z", body.getDataChildsAs(Job.class).get(0).getTitle());
        // When data is an array, getDataAsObject returns null rather than throwing.
        assertNull(body.getDataAsObject());
        body.setData("{\"title\":\"w\"}");
        assertEquals("w", body.getContentAs(Job.class).getTitle());
    }
}
