/*
 * Checks three things in WelcomeActivity: its timed hand-over to MusicActivity, its refusal to go
 * on without mounted storage, and how it sends a held push id. Before each test a MediaServer
 * starts on a free port over a temporary folder and is set as the JVM's HTTP proxy, so the app's
 * requests reach it whatever host they name. After stops it and clears the proxy so that no later
 * test is routed to a closed port.
 */
package com.quarolor.christmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.google.android.gcm.GCMRegistrar;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import mediaserver.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();
	private MediaServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which getPort reads back.
		server = new MediaServer(0, folder.getRoot());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void mountedCardOpensMusicAfterOneSecondAndFinishesThreeLater() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 900 ms and then 100 more bracket the one-second delay: nothing has started at 900 ms,
		// and MusicActivity has started at 1000 ms.
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MusicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(R.anim.alpha_in, shadowOf(welcome).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.alpha_out, shadowOf(welcome).getPendingTransitionExitAnimationResourceId());
		// The same bracketing for finishing: three seconds after the hand-over, 4000 ms after
		// setup.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertFalse(welcome.isFinishing());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void unmountedCardToastsAndFinishes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The toast and finish already happen during setup, with no looper time passed; the 5 s
		// idle then shows that no delayed start is left.
		assertEquals(context.getString(R.string.sdcard_not_exist), ShadowToast.getTextOfLatestToast());
		assertTrue(welcome.isFinishing());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	private WelcomeActivity startHolding(String regId, boolean framework) throws Exception {
		// Installing a package with this name is what lets a register task start; the last test
		// shows that none starts without it.
		if (framework) {
			PackageInfo gsf = new PackageInfo();
			gsf.packageName = "com.google.android.gsf";
			shadowOf(context.getPackageManager()).installPackage(gsf);
		}
		// Seeds the id through the stubbed registrar, which never gets one from a service itself.
		GCMRegistrar.setRegistrationId(context, regId);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The task is null when none started; otherwise, waiting up to 10 s lets the assertions
		// see the server and the stored id after it ends, and a longer wait fails with a timeout.
		if (welcome.mRegisterTask != null) {
			welcome.mRegisterTask.get(10, TimeUnit.SECONDS);
		}
		return welcome;
	}

	@Test
	public void heldIdIsSentToTheServer() throws Exception {
		startHolding("device-1", true);
		assertEquals(Arrays.asList("device-1"), server.registered);
		assertEquals("device-1", GCMRegistrar.getRegistrationId(context));
	}

	@Test
	public void idIsForgottenWhenTheServerIsDown() throws Exception {
		// The server is stopped before startup, so the task's request cannot connect, and the held
		// id is expected to be reset to empty.
		server.stop();
		startHolding("device-1", true);
		assertEquals("", GCMRegistrar.getRegistrationId(context));
	}

	@Test
	public void nothingIsSentWithoutAnIdOrWithoutTheFramework() throws Exception {
		assertNull(startHolding("device-1", false).mRegisterTask);
		// Second case: the framework is present but no id is held.
		assertNull(startHolding("", true).mRegisterTask);
		assertEquals(Collections.emptyList(), server.registered);
	}
}
