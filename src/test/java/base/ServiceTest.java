package base;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.TaxiWebService;

/** Runs each test against the web-service stand-in on a free port of this machine. */
public abstract class ServiceTest {

    protected TaxiWebService service;

    @Before
    public void startService() throws IOException {
        service = new TaxiWebService(0);
        CommonVariables.serviceUrl = "http://127.0.0.1:" + service.getPort() + "/";
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopService() {
        service.stop();
        TaxiWebService.approvePayments = false;
    }
}
