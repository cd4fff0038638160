package com.aldevik.dreampet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.FacebookServer;
import com.game.framework.facebook.FacebookHelper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import com.jalrotra.server.JalrotraServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	/**
	 * Each recorded bridge call reads as the handler id, "<-", then the argument passed to Lua.
	 * This one is what user handler 2 receives.
	 */
	private static final String USER = "2 <- {\"userId\":\"100001\",\"userName\":\"Mia Petowner\","
			+ "\"userPicUrl\":\"https:\\/\\/picture.example\\/100001.jpg\"}";

	@Before
	public void reset() throws Exception {
		// Server and Facebook state are reset and every handler is set to 0 before the game
		// starts, so no handler from an earlier test receives calls.
		JalrotraServer.start();
		FacebookServer.reset();
		handlers(0);
		start();
	}

	/** Starts the game; what the other parts hand Lua at start is not Facebook's. */
	private static void start() {
		Robolectric.buildActivity(AppActivity.class).setup();
		idle();
		// The calls are cleared after idle(), so only those from the test's own steps are
		// compared.
		Cocos2dxLuaJavaBridge.calls.clear();
	}

	/** Login 1, user 2, friends 3, logout 4, share 5, invite 6 (0: none). */
	private static void handlers(int first) {
		FacebookLuaHelper.setOnFacebookLoginHandler(first);
		FacebookLuaHelper.setOnFacebookSetUserHandler(first == 0 ? 0 : first + 1);
		FacebookLuaHelper.setOnFacebookSetFriendsHandler(first == 0 ? 0 : first + 2);
		FacebookLuaHelper.setOnFacebookLogoutHandler(first == 0 ? 0 : first + 3);
		FacebookLuaHelper.setOnShareHandler(first == 0 ? 0 : first + 4);
		FacebookLuaHelper.setOnFacebookInviteHandler(first == 0 ? 0 : first + 5);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void share() {
		FacebookHelper.share("DreamPet", "caption", "My pet", "https://pet.example/", "https://pet.example/p.png");
		idle();
	}

	@Test
	public void loginDeliversUserFriendsAndTrue() {
		handlers(1);
		FacebookHelper.login();
		idle();
		assertEquals(Arrays.asList(USER, "3 <- {\"friendInfo0\":{\"friendId\":\"100002\",\"friendName\":\"Leo Catlover\","
				+ "\"friendPicUrl\":\"https:\\/\\/picture.example\\/100002.jpg\"},\"friendInfo1\":{\"friendId\":\"100003\","
				+ "\"friendName\":\"Ada Dogwalker\",\"friendPicUrl\":\"https:\\/\\/picture.example\\/100003.jpg\"}}",
				"1 <- true"), Cocos2dxLuaJavaBridge.calls);
	}

	@Test
	public void loginWithNoAccountIsCancelled() {
		handlers(1);
		// With no account, login reports false only. User and friends are never delivered.
		FacebookServer.setAccount(null);
		FacebookHelper.login();
		idle();
		assertEquals(Arrays.asList("1 <- false"), Cocos2dxLuaJavaBridge.calls);
	}

	@Test
	public void logoutTellsLuaAndTheNextLoginAsksAgain() {
		handlers(1);
		FacebookHelper.login();
		idle();
		Cocos2dxLuaJavaBridge.calls.clear();

		FacebookHelper.logout();
		idle();
		// With the account gone, the second login reports false. This shows it asked again instead
		// of reusing the first session.
		FacebookServer.setAccount(null);
		FacebookHelper.login();
		idle();
		assertEquals(Arrays.asList("4 <- true", "1 <- false"), Cocos2dxLuaJavaBridge.calls);
	}

	@Test
	public void shareResultReachesTheShareHandlerAlsoAfterTheActivityIsRecreated() {
		handlers(1);
		share();
		assertEquals(Arrays.asList("5 <- 0"), Cocos2dxLuaJavaBridge.calls);
		// start() recreates the activity and clears the recorded calls. The list below therefore
		// holds only the next two shares: 0, then 2 with no account.
		start();
		share();
		FacebookServer.setAccount(null);
		share();
		assertEquals(Arrays.asList("5 <- 0", "5 <- 2"), Cocos2dxLuaJavaBridge.calls);
	}

	@Test
	public void shareWithLoginLogsInFirstAndAFailedLoginFailsTheShare() {
		handlers(1);
		FacebookHelper.shareWithLogin("DreamPet", "caption", "My pet", "https://pet.example/", "https://pet.example/p.png");
		idle();
		FacebookHelper.logout();
		idle();
		FacebookServer.setAccount(null);
		FacebookHelper.shareWithLogin("DreamPet", "caption", "My pet", "https://pet.example/", "https://pet.example/p.png");
		idle();
		// A plain share without an account reports 2. shareWithLogin reports 1 when its own login
		// fails.
		assertEquals(Arrays.asList("5 <- 0", "4 <- true", "5 <- 1"), Cocos2dxLuaJavaBridge.calls);
	}

	@Test
	public void gameRequestResultReachesTheInviteHandler() {
		handlers(1);
		FacebookHelper.sendObject("Here is a bone", "100002", "bone");
		idle();
		// Sending to friend 100002 reports 0, while asking with an empty recipient reports 2.
		FacebookHelper.askForObject("Send me a bone", "", "bone");
		idle();
		assertEquals(Arrays.asList("6 <- 0", "6 <- 2"), Cocos2dxLuaJavaBridge.calls);
	}

	@Test
	public void handlerIdZeroIsNotCalled() {
		// reset() left every handler at 0.
		FacebookHelper.login();
		idle();
		FacebookHelper.logout();
		share();
		FacebookHelper.sendObject("Here is a bone", "100002", "bone");
		idle();
		assertEquals(Arrays.asList(), Cocos2dxLuaJavaBridge.calls);
	}
}
