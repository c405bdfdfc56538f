/*
 * Runs LektzService calls against a local HTTP backend that BackendStandIn starts once for the
 * class, after which BASE_URL points at it. The signUpAndLogIn helper chains an OTP request, a
 * sign-up with the OTP it received, and a login, so each test starts from a new account. Each test
 * uses its own email and mobile number on the shared backend.
 */
package com.valvora.Books.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.valvora.Books.util.AELUtil;
import com.valvora.standin.BackendStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LektzService against the backend stand-in (stubs/com/valvora/standin), as the account and cart screens use it. */
@RunWith(RobolectricTestRunner.class)
public class LektzServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // BASE_URL is static, so every LektzService created afterwards, in both tests, calls the
        // returned address.
        LektzService.BASE_URL = BackendStandIn.start();
    }

    private static JSONObject output(String answer) throws Exception {
        // Each answer carries its payload as a JSON string under output, so it is parsed twice.
        return new JSONObject(new JSONObject(answer).getString("output"));
    }

    /** RegistrationActivity and NewPasswordActivity's sign-up, then LoginActivity's login; answers the login's output. */
    private static JSONObject signUpAndLogIn(Context context, String email, String mobile) throws Exception {
        LektzService service = new LektzService(context);
        // The otp the backend returns is passed straight into the sign-up call that follows.
        JSONObject otp = output(service.get_mobile_otp(email, mobile, "+91", "", "")).getJSONObject("Result");
        assertEquals("Success", output(service.loginSignupPost(email, "secret1", "Asha", "+91", mobile, "", otp.getString("otp"), "1.0", "4"))
                .getJSONObject("Result").getString("status"));
        return output(service.loginServicesApiCall_Lektz(email, "secret1"));
    }

    @Test
    public void aNewUserSignsUpAndLogsInButNotWithAWrongPassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject login = signUpAndLogIn(context, "asha@example.org", "9000000001");
        assertEquals("Success", login.getJSONObject("Result").getString("status"));
        assertEquals("asha@example.org", login.getJSONObject("userInfo").getString("email"));

        JSONObject wrong = output(new LektzService(context).loginServicesApiCall_Lektz("asha@example.org", "secret2"));
        // The test requires only a status other than "Success", whatever the failure text is.
        assertNotEquals("Success", wrong.getJSONObject("Result").getString("status"));
    }

    @Test
    public void theCartHoldsTheBookAddedToIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject login = signUpAndLogIn(context, "ravi@example.org", "9000000002");
        // user_id arrives as a string and is stored as an int UserId preference before any cart
        // call is made.
        AELUtil.setPreference(context, "UserId", Integer.parseInt(login.getJSONObject("userInfo").getString("user_id")));
        LektzService service = new LektzService(context);

        // This status is lower-case "success", unlike the login's "Success".
        assertEquals("success", output(service.addtocart("301")).getJSONObject("Result").getString("status"));
        JSONObject cart = output(service.viewcart()).getJSONObject("Result");
        // CartInfo is itself a JSON string, so it is parsed into an array.
        JSONArray items = new JSONArray(cart.getString("CartInfo"));
        assertEquals(1, items.length());
        assertEquals("301", items.getJSONObject(0).getString("id"));
        assertEquals("Data Structures in Practice", items.getJSONObject(0).getString("name"));
    }
}
