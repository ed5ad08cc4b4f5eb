/*
 * Checks what application start-up prepares, the first-run activation against the REST stub, and
 * the crash handler. The crash tests call noExit so that System.exit throws a SecurityException
 * instead of ending the JVM, then remove the manager. Crash logs wait as .log files in the app's
 * files directory until an upload to the "errors" list succeeds. The background-crash test shows
 * that a refused upload leaves the file behind and that the next application onCreate sends it
 * again.
 */
package com.welsaro.user.home;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welsaro.stubs.rest.RestServer;
import com.welsaro.user.crash.CrashHandler;
import com.welsaro.user.enums.Channel;
import com.welsaro.user.ui.GuidePageActivity;
import com.welsaro.user.ui.WelcomePageActivity;
import com.welsaro.user.uitl.ActivateStore;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.file.FileStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.security.Permission;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Process start-up, activation on first run, and crash capture. */
public class StartUpTest extends HomeBase {

    @Test
    public void processStartPreparesFoldersLoaderCrashHandlerChannelAndWatchdog() {
        // Each storage and config directory must exist as a directory after start-up; the failing
        // path is used as the message.
        for (String dir : new String[]{FileStorage.getDataPath(), FileStorage.getEcgPath(), FileStorage.getTempPath(), AppConfig.apkDir,
                AppConfig.audioDir, AppConfig.imageDir}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The test APK carries no channel comment: the official channel.
        assertEquals(Channel.guanwang, AppConfig.channel);
        // Scans every registered receiver for a TIME_TICK filter, the watchdog that ChatTest
        // drives.
        boolean watchdog = false;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            watchdog |= w.getIntentFilter().hasAction(Intent.ACTION_TIME_TICK);
        }
        assertTrue(watchdog);
    }

    @Test
    public void firstRunActivatesTheAppOnce() throws Exception {
        // The live activations list is taken before the welcome screen starts, so it can be polled
        // afterwards.
        final List<JSONObject> activations = server.store.list("activations");
        // A fixed ANDROID_ID is set, and the activation request must send back this same value as
        // macAddress.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        follow(start(WelcomePageActivity.class, null));
        // The request is asynchronous, so the wait is on the stored activation flag, not on the
        // list.
        waitFor("activation stored", () -> ActivateStore.isActivated(RuntimeEnvironment.getApplication()));
        assertEquals(1, activations.size());
        assertEquals("9774d56d682e549c", activations.get(0).getString("macAddress"));
        assertEquals("guanwang", activations.get(0).getString("marketSource"));

        // A second start, already activated, goes on to the guide page and sends no new activation
        // request.
        assertEquals(GuidePageActivity.class, follow(start(WelcomePageActivity.class, null)).getClass());
        assertEquals(1, activations.size());
    }

    @Test
    public void crashIsSavedUploadedAndTheAppRestarted() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        noExit();
        try {
            // The handler is called directly on the test thread; fail catches the case where it
            // returns without trying to exit.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("测试崩溃"));
            fail("the process should end");
        } catch (SecurityException e) {
            // The message built by noExit shows that the exit status was 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed in finally, so no later code runs under it.
            System.setSecurityManager(null);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Application app = RuntimeEnvironment.getApplication();
        // The next scheduled alarm's PendingIntent must start WelcomePageActivity, which restarts
        // the app.
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(WelcomePageActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());

        final List<JSONObject> errors = server.store.list("errors");
        waitFor("log uploaded", () -> errors.size() == 1);
        String log = errors.get(0).getString("errorInfo");
        assertTrue(log, log.startsWith("java.lang.IllegalStateException: 测试崩溃"));
        // hashCode must be the decimal String.hashCode of the uploaded errorInfo.
        assertEquals(String.valueOf(log.hashCode()), errors.get(0).getString("hashCode"));
        // The .log file is deleted only after the upload has been accepted.
        waitFor("log deleted", () -> app.getFilesDir().list((d, n) -> n.endsWith(".log")).length == 0);
    }

    @Test
    public void backgroundCrashIsUploadedAndARefusedLogAgainAtTheNextStart() throws Exception {
        final List<JSONObject> errors = server.store.list("errors");
        // The stub's real endpoint is kept so it can be put back for the second start.
        RestServer.Endpoint upload = server.endpoints.get("/appError/upload");
        // A one-element array lets the lambda count its calls; every upload gets a failure
        // response that carries the attempt number.
        final int[] refused = {0};
        server.on("/appError/upload", r -> RestServer.fail(100001, "refused " + ++refused[0]));
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("后台崩溃");
        });
        // The manager is in place while the worker runs, so an exit from the handler on that
        // thread throws instead of ending the JVM.
        noExit();
        worker.start();
        // join waits until the uncaught exception has gone through the default handler.
        worker.join();
        System.setSecurityManager(null);
        waitFor("upload refused", () -> refused[0] == 1);
        Application app = RuntimeEnvironment.getApplication();
        // The refused upload leaves exactly one .log file behind.
        assertEquals(1, app.getFilesDir().list((d, n) -> n.endsWith(".log")).length);

        server.on("/appError/upload", upload);
        // Calling onCreate again stands for the next process start, which must upload the pending
        // log.
        app.onCreate();
        waitFor("log uploaded", () -> errors.size() == 1);
        assertTrue(errors.get(0).getString("errorInfo").startsWith("java.lang.IllegalStateException: 后台崩溃"));
        waitFor("log deleted", () -> app.getFilesDir().list((d, n) -> n.endsWith(".log")).length == 0);
    }

    /** The handler ends with System.exit(0): stop it there so the test JVM lives on. */
    private static void noExit() {
        // checkPermission allows everything, so only exit is stopped; checkExit throws with the
        // status in its message, such as "exit 0".
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }
}
