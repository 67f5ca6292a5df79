/*
 * Test base that runs the app's activities under Robolectric while HttpPost sends its requests to
 * a local MockWebServer. Before each test the server is started and HttpPost.BASE_URL is pointed
 * at it; a dispatcher answers each call from the answers map, which the test fills beforehand.
 * Helpers read the recorded requests and started intents back in order, and await() drives the
 * main looper until the app has handled the server's replies. After each test every launched
 * activity is destroyed and the server is shut down.
 */
package com.talvivik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivik.app.url.HttpPost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app's screens under Robolectric against a MockWebServer that HttpPost is pointed at;
 * each call's answer is set by the test with answer(call, code, data).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestSupport {
    protected MockWebServer server;
    /**
     * Keyed by call name, which is the request path without its leading slash. A concurrent map is
     * used because the dispatcher reads it on the server's thread while the test writes it on its
     * own. An answer stays in place for every later request to that call until it is replaced.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Every activity that launch() builds, kept so that stopAll() can destroy them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // substring(1) drops the leading slash, so "/login" is looked up as "login"; any
                // call with no answer gets a 404.
                MockResponse answer = answers.get(request.getPath().substring(1));
                return answer == null ? new MockResponse().setResponseCode(404) : answer;
            }
        });
        server.start();
        // A static field, so every request the app makes during the test goes to this server.
        HttpPost.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopAll() throws Exception {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        server.shutdown();
    }

    protected void answer(String call, int code, String data) {
        // Wraps data in the envelope the app reads. For example, answer("login", 1, "null") gives
        // {"code":1,"msg":"msg1","data":null}, so a test can expect "msg1" as the toast. data is
        // inserted as raw JSON, not quoted.
        answers.put(call, new MockResponse().setBody("{\"code\":" + code + ",\"msg\":\"msg" + code + "\",\"data\":" + data + "}"));
    }

    protected void answerRaw(String call, MockResponse response) {
        answers.put(call, response);
    }

    /**
     * Builds one product as JSON with a single agreement named after the id, which lets a test
     * trace which product's agreements were passed on.
     */
    protected static String product(int id, String name, int moneyMax, int dayMax) {
        return "{\"productId\":" + id + ",\"name\":\"" + name + "\",\"imgUrl\":\"\",\"moneyMax\":" + moneyMax
                + ",\"rateMin\":\"0.05\",\"dayMin\":7,\"dayMax\":" + dayMax + ",\"loanNum\":\"100\","
                + "\"xieyiDataList\":[{\"name\":\"借款协议" + id + "\",\"url\":\"https://loans.example/" + id + "\"}]}";
    }

    protected static String productList(String... products) {
        return "{\"productList\":[" + String.join(",", products) + "],\"listSkipType\":0,\"bannerSkipType\":0}";
    }

    protected RecordedRequest take() throws InterruptedException {
        // Waits at most five seconds, then fails if no request arrived.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    /** The next request that reached the server, as "call body". */
    protected String request() throws InterruptedException {
        RecordedRequest request = take();
        // Consumes the oldest unread request, so a test must read requests in the order they were
        // sent, or skip one by calling this and ignoring the result.
        return request.getPath().substring(1) + " " + request.getBody().readUtf8();
    }

    protected <T extends Activity> T launch(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() moves the activity through create, start and resume, so its views and any
        // requests made on start exist when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main thread's tasks, the answers of the server among them, until done holds. */
    protected void await(BooleanSupplier done) {
        // Each round runs the looper for 10 ms of virtual time and then sleeps 10 ms of real time,
        // so replies from the server thread can arrive; this is capped at 300 rounds. It does not
        // fail on timeout; the caller's assertion does.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs any task posted by the handler that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the app started, waiting for the server's answers if need be. */
    protected Intent next() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is seen
        // once. The array lets the lambda store it, since a captured local must be effectively
        // final.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no activity was started", started[0]);
        return started[0];
    }

    protected Intent next(Class<?> expected) {
        Intent intent = next();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Row at adapter position of a RecyclerView, bound as the list binds it. */
    protected static View row(RecyclerView recyclerView, int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Takes key and value pairs: Integer values go in with putInt and everything else is cast to
     * String, so extras("type", 1, "json", PRODUCTS) gives an int and a string.
     */
    protected static Bundle extras(Object... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Integer) {
                bundle.putInt((String) keysAndValues[i], (Integer) value);
            } else {
                bundle.putString((String) keysAndValues[i], (String) value);
            }
        }
        return bundle;
    }
}
