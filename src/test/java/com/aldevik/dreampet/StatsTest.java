package com.aldevik.dreampet;

import static com.aldevik.dreampet.JalrotraTest.field;
import static com.aldevik.dreampet.JalrotraTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrotra.server.JalrotraServer;
import com.jalrotra.stats.JalrotraReferrerReceiver;
import com.jalrotra.stats.JalrotraStats;
import com.jalrotra.stats.JalrotraStatsLevelFile;
import com.jalrotra.stats.JalrotraStatsUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	private JalrotraServer server;

	/**
	 * Each test starts a fresh game run against a fresh server. Without this, the SDK's static
	 * flags would carry one test's login and level file into the next.
	 */
	@Before
	public void newRun() throws Exception {
		server = JalrotraServer.start();
		server.awaitQuiet();
		// what the SDK keeps for one game run, the next run starts without
		field(JalrotraStatsUtil.class, "isInit", false);
		field(JalrotraStatsUtil.class, "isLogin", false);
		field(JalrotraStatsUtil.class, "isLogining", false);
		field(JalrotraStatsLevelFile.class, "isLoad", false);
		// Cleared so that a test sees only the Firebase events of its own run.
		FirebaseAnalytics.logged.clear();
		server.reset();
		// The activity is built only after the flags are reset, so starting it logs in again.
		Robolectric.buildActivity(AppActivity.class).setup();
		// The first test expects this value as data_version on pay_2.
		JalrotraStats.setDataVersion(3);
	}

	/** The stats that reached the server so far, in order, once those named have come (as often as named). */
	private List<JSONObject> sent(String... methods) throws Exception {
		// Fails the test if the server never gets them. sent("stage_2", "stage_2") needs two
		// stage_2 stats, not one.
		assertTrue(until(() -> {
			List<String> came = methods();
			for (String method : methods) {
				if (Collections.frequency(came, method) < Collections.frequency(Arrays.asList(methods), method)) {
					return false;
				}
			}
			return true;
		}));
		// Flattened in arrival order, so an index here matches the same index in methods().
		List<JSONObject> sent = new ArrayList<JSONObject>();
		for (JSONObject batch : server.statBatches) {
			JSONArray data = batch.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				sent.add(data.getJSONObject(i));
			}
		}
		return sent;
	}

	private List<String> methods() {
		List<String> methods = new ArrayList<String>();
		for (JSONObject batch : server.statBatches) {
			JSONArray data = batch.optJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				methods.add(data.optJSONObject(i).optString("method"));
			}
		}
		return methods;
	}

	@Test
	public void callsBeforeLoginWaitThenGoInSignedBatches() throws Exception {
		JalrotraStats.pay("GPA.7", "gem_pack_small", 99);
		JalrotraStats.levelEnd(2, true, 40);
		Map<String, JSONObject> sent = new HashMap<String, JSONObject>();
		for (JSONObject stat : sent("login_2", "pay_2", "stage_2", "level_change_2")) {
			sent.put(stat.getString("method"), stat);
		}

		JSONArray first = server.statBatches.get(0).getJSONArray("data");
		assertEquals("the login goes alone, the rest after it", 1, first.length());
		assertEquals("login_2", first.getJSONObject(0).getString("method"));
		// Only the four stats waited for are sent, nothing else.
		assertEquals(4, methods().size());
		JSONObject batch = server.statBatches.get(1);
		assertEquals("com.aldevik.dreampet", batch.getString("game"));
		assertEquals("dreampet", batch.getString("app_id"));
		assertEquals(99, sent.get("pay_2").getInt("price"));
		assertEquals(3, sent.get("pay_2").getInt("data_version"));
		// Winning level 2 reports level 3.
		assertEquals(3, sent.get("level_change_2").getInt("level"));
	}

	@Test
	public void onlyTheFirstPayOfAUserFiresFirstPurchase() throws Exception {
		JalrotraStats.pay("GPA.8", "gem_pack_small", 99);
		JalrotraStats.pay("GPA.9", "gem_pack_small", 99);
		assertEquals(Arrays.asList("jalrotra_first_purchase"), FirebaseAnalytics.logged);
	}

	@Test
	public void levelFileKeepsFirstPlayAndPassAcrossAReload() throws Exception {
		JalrotraStats.levelEnd(7, false, 10);
		JalrotraStats.levelEnd(7, true, 20);
		// Forces the level file to load again from storage. Level 7 must still count as played and
		// passed.
		field(JalrotraStatsLevelFile.class, "isLoad", false);
		JalrotraStats.levelEnd(7, true, 30);

		// batches may pass each other while the login ends: each stage is told by its play time
		Map<Integer, String> stages = new HashMap<Integer, String>();
		for (JSONObject stat : sent("stage_2", "stage_2", "stage_2", "level_change_2")) {
			if (stat.getString("method").equals("stage_2")) {
				stages.put(stat.getInt("play_time"),
						stat.getInt("first_play") + " " + stat.getInt("first_pass") + " " + stat.getInt("passed"));
			}
		}
		assertEquals("lost: first play", "1 0 0", stages.get(10));
		assertEquals("won: first pass", "0 1 1", stages.get(20));
		assertEquals("reloaded: neither", "0 0 1", stages.get(30));
	}

	@Test
	public void installReferrerStoresItsSourceAndUpdatesTheChannel() throws Exception {
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage("com.aldevik.dreampet")
				.putExtra("referrer", "utm_source%3Dpet_forum%26utm_medium%3Dbanner");
		RuntimeEnvironment.getApplication().sendBroadcast(referrer);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("pet_forum", JalrotraReferrerReceiver.getReferrer(RuntimeEnvironment.getApplication()));
		assertTrue(JalrotraReferrerReceiver.getReferretSent(RuntimeEnvironment.getApplication()));
		JalrotraStats.itemUse(2, 5, 1);
		List<JSONObject> sent = sent("updateChannel_2", "item_used_2");
		// methods() reads the same batches in the same order, so its index points at the same stat
		// in sent.
		assertEquals("pet_forum", sent.get(methods().indexOf("updateChannel_2")).getString("channel"));
		// The login stat carries the referrer's channel as well.
		assertEquals("pet_forum", sent.get(methods().indexOf("login_2")).getString("channel"));
	}
}
