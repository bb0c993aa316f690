/*
 * Robolectric tests of the m.query library: view binding into activity fields, numbered string
 * formatting, stored props, events across activities, HTTP callbacks and recycler paging. Most
 * tests build a BindActivity with start() and reach its manager through q(). The HTTP test waits
 * with waitMain, which pumps the main looper so that callbacks posted there from other threads get
 * delivered. The only state shared between tests is what the library keeps under a key, such as
 * "mq_test" or "mq_test_event".
 */
package m.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.application.MQApplication;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.MQUtility;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQEventManager;
import m.query.manager.MQHttpRequestManager;
import m.query.manager.MQRefreshManager;
import m.query.widget.base.MQRecyclerView;
import m.query.widget.refresh.MQRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MQApplication.class)
public class MQueryTest {

    public static class BindActivity extends MQActivity {
        @MQBindElement(R.id.viewProgress)
        MQElement progress;
        @MQBindElement(R.id.wvMain)
        MQElement web;
        boolean boundBeforeInit;

        /**
         * Exposes the inherited $ field, typed here as MQManager, to the tests outside the
         * activity.
         */
        MQManager q() {
            return $;
        }

        @Override
        protected int onLayout() {
            return R.layout.widget_mq_weblayout;
        }

        @Override
        protected void onInit() {
            // This is set in onInit, so it is true only if binding filled both fields before
            // onInit ran.
            boundBeforeInit = progress != null && web != null;
        }
    }

    /**
     * Adapter with one text row per String item, inflated from the platform's simple_list_item_1.
     */
    public static class RowAdapter extends MQRecyclerViewAdapter<RowAdapter.Row, String> {
        public RowAdapter(MQManager manager) {
            super(manager);
        }

        @Override
        public int onLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onBind(Row holder, int position, String item) {
            holder.text.text(item);
        }

        public static class Row extends MQRecyclerViewHolder {
            /**
             * Bound to the TextView that simple_list_item_1 gives the id text1.
             */
            @MQBindElement(android.R.id.text1)
            MQElement text;

            public Row(MQElement element) {
                super(element);
            }
        }
    }

    static BindActivity start() {
        // setup() drives the activity through create, start and resume, so onLayout and onInit
        // have both run before this returns.
        return Robolectric.buildActivity(BindActivity.class).setup().get();
    }

    /**
     * Polls at most 1000 rounds of a 10 ms sleep and one main-looper idle, about 10 s in all, and
     * stops as soon as ref holds a value. On timeout it returns quietly, so the caller's next
     * assertion then fails on a null result.
     */
    static void waitMain(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bindingFillsActivityFieldsBeforeOnInit() {
        BindActivity activity = start();
        assertTrue(activity.boundBeforeInit);
        // assertSame shows that the bound element wraps the very view of the inflated layout, not
        // a copy or a new view.
        assertSame(activity.findViewById(R.id.viewProgress), activity.progress.toView());
    }

    @Test
    public void formatFillsNumberedPlaceholders() {
        // {0} is used twice and the Integer 2 is turned into text: "{0}:{1}:{0}" with "a", 2 gives
        // "a:2:a".
        assertEquals("a:2:a", MQUtility.instance().str().format("{0}:{1}:{0}", "a", 2));
    }

    @Test
    public void propIsReadBackByANewManager() {
        BindActivity activity = start();
        // Written through a manager on the activity and read back through a new one on the
        // application context, so the value must outlive the manager that stored it.
        new MQManager(activity).prop("mq_test", new ArrayList<>(Arrays.asList("x", "y")));
        assertEquals(Arrays.asList("x", "y"), new MQManager(activity.getApplicationContext()).prop("mq_test", List.class));
    }

    @Test
    public void eventReachesListenerOfAnotherActivity() {
        BindActivity listening = start();
        BindActivity firing = start();
        AtomicReference<Bundle> got = new AtomicReference<>();
        listening.q().setEvent("mq_test_event", option -> got.set(option.getData(Bundle.class)));
        Bundle data = new Bundle();
        // No looper idle runs between firing and the assertion, so this passes only if the
        // listener of the other activity is called within fireEvent, and with the same Bundle
        // instance.
        firing.q().fireEvent("mq_test_event", data);
        assertSame(data, got.get());
    }

    @Test
    public void httpGetCallsSuccessWithBodyAndFailureOnIoError() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            byte[] body = "{\"code\":0}".getBytes("UTF-8");
            // The exact body length is sent as the content length, so the client reads exactly
            // this JSON string.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        BindActivity activity = start();
        AtomicReference<MQHttpRequestManager.MQHttpResult> ok = new AtomicReference<>();
        AtomicReference<MQHttpRequestManager.MQHttpResult> failed = new AtomicReference<>();
        try {
            activity.q().get("http://127.0.0.1:" + server.getAddress().getPort() + "/hello", listener(ok, failed));
            waitMain(ok);
        } finally {
            // The server is stopped in finally, so it does not outlive the test even when the wait
            // or the request throws.
            server.stop(0);
        }
        assertEquals(200, ok.get().getCode());
        assertEquals("{\"code\":0}", ok.get().getResult());

        int closedPort;
        // Binding port 0 and closing the socket at once leaves a free port that nothing listens
        // on, so the second request fails with a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AtomicReference<MQHttpRequestManager.MQHttpResult> ok2 = new AtomicReference<>();
        AtomicReference<MQHttpRequestManager.MQHttpResult> failed2 = new AtomicReference<>();
        activity.q().get("http://127.0.0.1:" + closedPort + "/hello", listener(ok2, failed2));
        waitMain(failed2);
        // A connection error has no HTTP status, so the failure result carries code 0.
        assertEquals(0, failed2.get().getCode());
        // Only failed2 was waited for; ok2 staying null shows that onSuccess was never called as
        // well.
        assertEquals(null, ok2.get());
    }

    /**
     * Listener that stores each outcome in its own reference, so the test can tell which callback
     * fired.
     */
    static MQHttpRequestManager.MQHttpRequestListener listener(AtomicReference<MQHttpRequestManager.MQHttpResult> ok,
                                                               AtomicReference<MQHttpRequestManager.MQHttpResult> failed) {
        return new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ok.set(result);
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                failed.set(result);
            }
        };
    }

    @Test
    public void recyclerPagingStopsAfterAShortPage() {
        BindActivity activity = start();
        MQRefreshLayout refreshLayout = new MQRefreshLayout(activity);
        MQRecyclerView recyclerView = new MQRecyclerView(activity);
        recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        // The recycler fills the refresh layout (-1, -1 meaning match_parent), and the layout
        // becomes the activity's content.
        refreshLayout.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(refreshLayout);
        // A one-element array, so the anonymous listener can count calls from inside.
        int[] loadMoreCalls = {0};
        // The assertions below show how the 2 passed here acts: a page of 2 items keeps paging
        // open, and a page of 1 item ends it.
        MQRefreshManager<RowAdapter> manager = activity.q().createRefreshManager(RowAdapter.class, activity.q().element(recyclerView), 2,
                new MQRefreshManager.MQRefreshListener<RowAdapter>() {
                    @Override
                    public void onRefresh(MQRefreshManager<RowAdapter> m) {
                        m.refreshData(Arrays.asList("a", "b"));
                    }

                    @Override
                    public void onLoadMore(MQRefreshManager<RowAdapter> m) {
                        loadMoreCalls[0]++;
                        m.loadData(Arrays.asList("c"));
                    }
                });
        manager.refresh();
        // After refresh delivers a full page of 2, getPage reports 2 and paging is not yet done.
        assertEquals(2, manager.getPage());
        assertFalse(manager.isDone());
        manager.loadMore();
        // The first loadMore gets only 1 item, fewer than 2, which marks the manager done; the
        // second loadMore therefore never reaches onLoadMore, and the count stays 1.
        manager.loadMore();
        assertEquals(1, loadMoreCalls[0]);
        assertTrue(manager.isDone());
        assertEquals(Arrays.asList("a", "b", "c"), manager.getData());
        // Idling first lets the adapter's posted updates reach the view; measure and layout are
        // then run by hand at 480 x 800 so that child rows exist for getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 800);
        assertEquals("a", ((android.widget.TextView) recyclerView.getChildAt(0)).getText().toString());
    }
}
