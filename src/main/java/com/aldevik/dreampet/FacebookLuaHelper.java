/*
 * Relays Facebook login, logout, user, friends, invite and share events from the shared
 * FacebookHelper to Lua callbacks. init stores the activity and registers one anonymous handler
 * with the helper. That handler turns each event into a string (a boolean, an integer or JSON) and
 * posts it to the GL thread. There the matching static handler id is read and, if positive, called
 * through Cocos2dxLuaJavaBridge. Lua registers those ids with the setOn methods, which may run
 * before or after init because an id is read only when its posted task runs.
 */
package com.aldevik.dreampet;

import com.game.framework.facebook.FacebookHelper;
import com.game.framework.facebook.FacebookHelperCustomHandler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLuaHelper
{
    /**
     * Lua function ids stored by the setters below. A value of zero or less means no callback, and
     * the posted tasks then do nothing.
     */
    public static int _onLoginHandler = 0;
    public static int _onLogoutHandler = 0;
    public static int _onSetUserHandler = 0;
    public static int _onSetFriendsHandler = 0;
    public static int _onFacebookInviteHandler = 0;
    public static int _onShareHandler = 0;

    /**
     * Set by init and used by every onLua method and by the invite callback to reach the GL
     * thread, so init must run before any Facebook event arrives.
     */
    public static Cocos2dxActivity _activity;

    public static void init(Cocos2dxActivity activity)
    {
        _activity = activity;
        FacebookHelper.getInstance().init(_activity);
        FacebookHelper.getInstance().setFacebookHelperCustomHandler(new FacebookHelperCustomHandler()
        {
            @Override
            public void onShare(int responseCode)
            {
                onLuaShare(responseCode);
            }

            @Override
            public void setUser(String userId, String userName, String userPicUrl)
            {
                // Packs the three user fields into one JSON string such as
                // {"userId":"1","userName":"A","userPicUrl":"p"}, because the bridge passes a
                // single string to Lua.
                JSONObject json = new JSONObject();
                try
                {
                    json.put("userId", userId);
                    json.put("userName", userName);
                    json.put("userPicUrl", userPicUrl);
                    onLuaSetUser(json.toString());
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void setToken(String token)
            {
            }

            @Override
            public void setFriends(String[] friendIds, String[] friendNames, String[] friendPicUrls)
            {
                // Builds one object keyed friendInfo0, friendInfo1 and so on, not an array. Two
                // friends give {"friendInfo0":{...},"friendInfo1":{...}}, and no friends give {}.
                // The name and picture arrays are indexed up to the ids array's length, so they
                // must be at least that long.
                JSONObject infoList = new JSONObject();
                for (int i = 0; i < friendIds.length; i++)
                {
                    JSONObject object = new JSONObject();
                    try
                    {
                        object.put("friendId", friendIds[i]);
                        object.put("friendName", friendNames[i]);
                        object.put("friendPicUrl", friendPicUrls[i]);
                        infoList.put("friendInfo" + i, object);
                    } catch (JSONException e)
                    {
                        // A failed entry is logged and left out while the loop goes on, so its
                        // friendInfoN key is missing and the numbering has a gap.
                        e.printStackTrace();
                    }

                }

                String infos = infoList.toString();
                onLuaSetFriends(infos);
            }

            @Override
            public void onRequestDeleted(String requestId, boolean success)
            {
            }

            @Override
            public void onLogout(boolean success)
            {
                onLuaLogout(success);
            }

            @Override
            public void onLogin(boolean success)
            {
                onLuaLogin(success);
            }

            @Override
            public void onGameRequestPost(final int result)
            {
                // This event posts directly instead of going through an onLua method, and sends
                // the result code as a decimal string.
                _activity.runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (_onFacebookInviteHandler > 0)
                        {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_onFacebookInviteHandler, Integer.toString(result));
                        }
                    }
                });
            }

            @Override
            public void onGameRequestFetched(String requests)
            {
            }
        });
    }

    public static void setOnFacebookInviteHandler(int onFacebookInviteHandler)
    {
        FacebookLuaHelper._onFacebookInviteHandler = onFacebookInviteHandler;
    }

    public static void setOnFacebookLoginHandler(int onFacebookLoginHandler)
    {
        FacebookLuaHelper._onLoginHandler = onFacebookLoginHandler;
    }

    public static void setOnFacebookLogoutHandler(int onFacebookLogoutHandler)
    {
        FacebookLuaHelper._onLogoutHandler = onFacebookLogoutHandler;
    }

    public static void setOnFacebookSetUserHandler(int onFacebookSetUserHandler)
    {
        FacebookLuaHelper._onSetUserHandler = onFacebookSetUserHandler;
    }

    public static void setOnFacebookSetFriendsHandler(int onFacebookSetFriendsHandler)
    {
        FacebookLuaHelper._onSetFriendsHandler = onFacebookSetFriendsHandler;
    }

    public static void setOnShareHandler(int onShareHandler)
    {
        FacebookLuaHelper._onShareHandler = onShareHandler;
    }

    /**
     * May be called on any thread. The Runnable moves the bridge call onto the GL thread. An
     * exception while posting, such as when init has not stored an activity, is logged and the
     * event is dropped.
     */
    public static void onLuaShare(final int result)
    {
        try
        {
            _activity.runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The handler id is read when the task runs, not when it is posted, so a
                    // handler changed in between is the one called.
                    if (_onShareHandler <= 0)
                    {
                        return;
                    }

                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_onShareHandler, Integer.toString(result));
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public static void onLuaLogin(final boolean success)
    {
        try
        {
            _activity.runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (_onLoginHandler <= 0)
                    {
                        return;
                    }

                    // Lua receives the text "true" or "false", not a boolean.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_onLoginHandler, Boolean.toString(success));
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public static void onLuaLogout(final boolean success)
    {
        try
        {
            _activity.runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (_onLogoutHandler <= 0)
                    {
                        return;
                    }

                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_onLogoutHandler, Boolean.toString(success));
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Forwards the JSON built in setUser unchanged to the registered Lua handler.
     */
    public static void onLuaSetUser(final String userInfo)
    {
        try
        {
            _activity.runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (_onSetUserHandler <= 0)
                    {
                        return;
                    }

                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_onSetUserHandler, userInfo);
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same posting pattern for the friends JSON, so an empty friends list still reaches
     * Lua as {}.
     */
    public static void onLuaSetFriends(final String friendInfos)
    {
        try
        {
            _activity.runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (_onSetFriendsHandler <= 0)
                    {
                        return;
                    }
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_onSetFriendsHandler, friendInfos);
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
