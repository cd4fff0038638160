// Stand-in for the Facebook server behind the Facebook SDK stand-in (an outside service, not rebuilt):
// one account signed in on this device (account.json beside this file, or set by a test: id, name,
// picture URL, friends), the access token it last issued, the game requests sent and the posts shared.
// Graph requests are answered from these.
package com.facebook;

import android.os.Bundle;

import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FacebookServer {

    private static JSONObject account;
    private static String issuedToken;
    private static final List<JSONObject> requests = new ArrayList<JSONObject>();
    private static final List<JSONObject> posts = new ArrayList<JSONObject>();
    private static int lastId;

    static {
        reset();
    }

    /** Test hook: the account of account.json, nothing sent or shared, nobody logged in. */
    public static void reset() {
        try (InputStream in = FacebookServer.class.getResourceAsStream("account.json")) {
            setAccount(new JSONObject(new String(in.readAllBytes(), "UTF-8")));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        requests.clear();
        posts.clear();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** Test hook: the account signed in on this device, as in account.json; null for none. */
    public static void setAccount(JSONObject signedIn) {
        account = signedIn;
        issuedToken = null;
    }

    public static JSONObject getAccount() {
        return account;
    }

    /** The login screen: a new access token for the account. */
    public static String issueToken() {
        issuedToken = "token-" + account.optString("id") + "-" + (++lastId);
        return issuedToken;
    }

    /** The share screen: posts the link on the account's timeline; its post id, or null with no account. */
    public static String share(ShareLinkContent content) {
        if (account == null) {
            return null;
        }
        JSONObject post = new JSONObject();
        try {
            post.put("id", account.optString("id") + "_" + (++lastId));
            post.put("name", content.getContentTitle());
            post.put("link", String.valueOf(content.getContentUrl()));
        } catch (JSONException e) {
            return null;
        }
        posts.add(post);
        return post.optString("id");
    }

    /** The game request screen: sends the request to the ids in "to"; its id, or null with no account or no one to send to. */
    public static String sendRequest(GameRequestContent content) {
        String to = content.getTo() == null ? "" : content.getTo().trim();
        if (account == null || to.isEmpty()) {
            return null;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("id", Integer.toString(++lastId));
            request.put("from", new JSONObject().put("id", account.optString("id")).put("name", account.optString("name")));
            request.put("to", new JSONArray(to.split("\\s*,\\s*")));
            request.put("message", content.getMessage());
            request.put("action_type", String.valueOf(content.getActionType()).toLowerCase());
            request.put("object", new JSONObject().put("id", content.getObjectId()));
        } catch (JSONException e) {
            return null;
        }
        requests.add(request);
        return request.optString("id");
    }

    static GraphResponse answer(AccessToken token, String path, HttpMethod method, Bundle parameters) {
        if (account == null || token == null || !token.getToken().equals(issuedToken)) {
            return new GraphResponse(null, new FacebookRequestError(190, "Invalid OAuth access token"));
        }
        String fields = parameters.getString("fields");
        try {
            if (method == HttpMethod.GET && path.equals("me")) {
                return new GraphResponse(select(user(account), fields), null);
            }
            if (method == HttpMethod.GET && path.equals("me/friends")) {
                List<JSONObject> friends = new ArrayList<JSONObject>();
                JSONArray all = account.optJSONArray("friends");
                for (int i = 0; all != null && i < all.length(); i++) {
                    friends.add(user(all.getJSONObject(i)));
                }
                return list(friends, fields);
            }
            if (method == HttpMethod.GET && path.equals("me/apprequests")) {
                return list(requests, fields);
            }
            if (method == HttpMethod.DELETE) {
                for (JSONObject request : requests) {
                    if (request.optString("id").equals(path)) {
                        requests.remove(request);
                        return new GraphResponse(new JSONObject().put("success", true), null);
                    }
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(1, e.getMessage()));
        }
        return new GraphResponse(null, new FacebookRequestError(100, "Unsupported " + method + " request: " + path));
    }

    private static JSONObject user(JSONObject person) throws JSONException {
        return new JSONObject().put("id", person.optString("id")).put("name", person.optString("name"))
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", person.optString("picture"))));
    }

    private static GraphResponse list(List<JSONObject> objects, String fields) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject object : objects) {
            data.put(select(object, fields));
        }
        return new GraphResponse(new JSONObject().put("data", data), null);
    }

    /** Only the named fields ("id,name,object{id}"); all with none named. */
    private static JSONObject select(JSONObject object, String fields) throws JSONException {
        if (fields == null) {
            return object;
        }
        JSONObject chosen = new JSONObject();
        for (String field : fields.replaceAll("\\{[^}]*\\}", "").split(",")) {
            if (object.has(field.trim())) {
                chosen.put(field.trim(), object.get(field.trim()));
            }
        }
        return chosen;
    }
}
