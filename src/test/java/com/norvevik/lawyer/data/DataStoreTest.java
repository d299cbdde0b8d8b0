/*
 * Tests DataStore requests against the test backend: a good login, the server's message for a
 * wrong password, the session cookie kept in the local cache, and a refused connection mapped to
 * the no-connection text.
 */
package com.norvevik.lawyer.data;

import static org.junit.Assert.assertEquals;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.other.Login;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;

import org.junit.Test;

import java.net.ServerSocket;

import rx.Observable;

public class DataStoreTest extends AppTestCase {

    /**
     * A one-slot array lets both lambdas store the first value or error. waitFor then polls until
     * the slot is filled, so a request that never emits fails after 10 s.
     */
    private Object[] await(Observable<? extends HttpResult> request) {
        Object[] outcome = new Object[1];
        request.subscribe(r -> outcome[0] = r, e -> outcome[0] = e);
        waitFor(() -> outcome[0] != null);
        return outcome;
    }

    private String errorText(Object outcome) {
        // The outcome must be an exception; a successful HttpResult here would throw
        // ClassCastException.
        return ErrorMessageFactory.create(app(), (Exception) outcome);
    }

    @Test
    public void successReachesOnNextAndServerFailureCarriesItsMessage() {
        HttpResult<Login> ok = (HttpResult<Login>) await(new DataStore(app().getAppComponent().localCache())
                .postLogin(PHONE, PASSWORD))[0];
        assertEquals(1, ok.code);
        assertEquals(PHONE, ok.data.userName);

        Object failed = await(app().getAppComponent().dataStore().postLogin(PHONE, "wrong"))[0];
        assertEquals("用户名或密码错误", errorText(failed));
    }

    @Test
    public void sessionCookieIsKeptUntilDeleted() {
        DataStore dataStore = app().getAppComponent().dataStore();
        await(dataStore.postLogin(PHONE, PASSWORD));
        assertEquals(1, ((HttpResult) await(dataStore.getLawyerAuthBasic())[0]).code);

        // Deleting the stored cookies under this key makes the next request go out without a
        // session.
        app().getAppComponent().localCache().delete("AccessCooikies");
        assertEquals("请先登录", errorText(await(dataStore.getLawyerAuthBasic())[0]));
    }

    @Test
    public void refusedConnectionGivesNoConnectionText() throws Exception {
        int port;
        // Binding port 0 picks a free port, and nothing listens on it once the socket closes, so
        // connecting is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("api.host", "http://127.0.0.1:" + port);
        // A new DataStore is built after the property changes, so this request goes to the closed
        // port.
        Object failed = await(new DataStore(app().getAppComponent().localCache()).postLogout())[0];
        assertEquals(app().getString(R.string.exception_message_no_connection), errorText(failed));
    }
}
