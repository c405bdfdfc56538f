package com.valvora.Books;

import android.content.Context;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.standin.BackendStandIn;

import org.json.JSONObject;

/**
 * Test helper: starts the server stand-in, points the app at it, and logs a seeded user in through
 * LektzService, keeping the preferences that LoginActivity keeps from the same answer.
 * Seeded users: meera@vce.example / teach123 (faculty, id 101), arjun@vce.example / study123 (student, id 102).
 */
public final class SignedIn {
    private SignedIn() {
    }

    public static void server() throws Exception {
        LektzService.BASE_URL = BackendStandIn.start();
    }

    public static JSONObject as(Context context, String email, String password) throws Exception {
        server();
        // The login answer carries its payload in "output" as a JSON string, so it is parsed
        // twice: once for the outer object and once for that string.
        JSONObject out = new JSONObject(new JSONObject(new LektzService(context)
                .loginServicesApiCall_Lektz(email, password)).getString("output"));
        JSONObject user = out.getJSONObject("userInfo");
        // user_id comes back as a string but is stored as an int preference; a non-numeric id
        // throws NumberFormatException.
        AELUtil.setPreference(context, "UserId", Integer.parseInt(user.getString("user_id")));
        AELUtil.setPreference(context, "personal", user.getString("loginType"));
        AELUtil.setPreference(context, "register_role_id", user.getString("register_role_id"));
        AELUtil.setPreference(context, "Username", email);
        // Only the first institution is kept. With the array absent or empty, InstId and
        // institution_name are not written and keep whatever an earlier login set.
        if (out.optJSONArray("institution") != null && out.getJSONArray("institution").length() > 0) {
            JSONObject inst = out.getJSONArray("institution").getJSONObject(0);
            AELUtil.setPreference(context, "InstId", inst.getString("instId"));
            AELUtil.setPreference(context, "institution_name", inst.getString("name"));
        }
        return out;
    }
}
