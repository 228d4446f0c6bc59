/*
 * Runs SendAppToken against local HTTP servers whose address is passed in through the
 * token.service.url system property. Each send blocks until the task has finished, then reads the
 * status code and the parsed JSON answer kept on the task. tearDown clears the property and stops
 * any store, so no server or URL carries over into the next test.
 */
package peltefen.crazysnapphotoeffect.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tokenstore.TokenStoreServer;

@RunWith(RobolectricTestRunner.class)
public class SendAppTokenTest {

    /**
     * Stays null in tests that don't start a store, hence the check in tearDown.
     */
    private TokenStoreServer store;

    @After
    public void tearDown() {
        System.clearProperty("token.service.url");
        if (store != null) {
            store.stop();
        }
    }

    private SendAppToken send(String token) throws Exception {
        SendAppToken task = new SendAppToken(RuntimeEnvironment.getApplication());
        // get() blocks until the background work is over, so statusCode and response can be read
        // as soon as this returns.
        task.execute(token).get();
        return task;
    }

    @Test
    public void postsTheTokenAndKeepsTheAnswer() throws Exception {
        store = new TokenStoreServer();
        System.setProperty("token.service.url", store.registerUrl());
        SendAppToken first = send("abc");
        assertEquals(200, first.statusCode);
        assertEquals("abc", first.response.getString("token"));
        // The store answers with the token and a running count of stored tokens, so the second
        // send within one test sees 2.
        assertEquals(1, first.response.getInt("stored"));
        SendAppToken second = send("def");
        assertEquals("def", second.response.getString("token"));
        assertEquals(2, second.response.getInt("stored"));
    }

    @Test
    public void answerThatIsNotJsonOrNoServiceLeavesNoResponse() throws Exception {
        // Port 0 lets the system pick a free port, bound to loopback only.
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", exchange -> {
            byte[] page = "<html>busy</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        plain.start();
        try {
            System.setProperty("token.service.url", "http://127.0.0.1:" + plain.getAddress().getPort() + "/");
            // A 200 answer whose body is HTML, not JSON, leaves response null.
            assertNull(send("abc").response);
        } finally {
            plain.stop(0);
        }
        System.setProperty("token.service.url", "http://127.0.0.1:" + plain.getAddress().getPort() + "/");
        // The server was stopped above, so nothing listens on that port any more; the task must
        // still finish without get() throwing, and it must leave response null.
        SendAppToken unreachable = send("abc");
        assertNull(unreachable.response);
    }
}
