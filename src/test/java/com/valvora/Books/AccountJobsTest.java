/*
 * Robolectric tests that drive the account screens through their views: login, the failed social
 * sign-in, registration with an OTP, a forgotten password and a new mobile number. A server is
 * started once before all tests. Each test builds an activity, types into its fields and clicks
 * its buttons, then polls with until() while the main looper and background work run. It follows
 * the next started Intent into the next screen and checks shown text, dialogs, started activities
 * and the preferences AELUtil stores.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.util.AELUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.widget.TextView;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 7-11: log in, social sign-in, register with an OTP, forgotten password, change of mobile number. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs once before any test of the class, so every test talks to the same server.
     */
    @BeforeClass
    public static void server() throws Exception {
        SignedIn.server();
    }

    /** Runs the main looper and the background tasks until the condition holds (at most 20 s). */
    static void until(Callable<Boolean> done) throws Exception {
        // Each round gives the main looper 100 ms, checks the condition, then sleeps 50 ms of real
        // time so background threads can finish their requests; the 20000 ms deadline is
        // wall-clock time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.call()) return;
            Thread.sleep(50);
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.call());
    }

    private static LoginActivity typeLogin(String email) throws Exception {
        // Login is two steps on the same button: this first click sends only the e-mail.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLektzId)).setText(email);
        login.findViewById(R.id.bLogin).performClick();
        // Returns once the e-mail has been answered: a known account shows the password field,
        // while an unknown one starts another screen instead, so either outcome ends the wait.
        until(() -> login.findViewById(R.id.input_layout_password).getVisibility() == View.VISIBLE
                || shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    @Test
    public void logInWithEmailAndPasswordOpensHomeAndStoresTheInstitution() throws Exception {
        final LoginActivity login = typeLogin("arjun@vce.example");
        ((EditText) login.findViewById(R.id.etPassword)).setText("study123");
        // The second click of the same button sends the password.
        login.findViewById(R.id.bLogin).performClick();
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Context c = RuntimeEnvironment.getApplication();
        // Preferences are read from the application context; 0 and "" are the defaults returned
        // when nothing was stored.
        assertEquals(102, AELUtil.getPreference(c, "UserId", 0));
        assertEquals("1", AELUtil.getPreference(c, "InstId", ""));
        assertEquals("Valvora College of Engineering", AELUtil.getPreference(c, "institution_name", ""));
    }

    @Test
    public void wrongPasswordShowsTheLoginErrorAndUnknownEmailGoesToRegistration() throws Exception {
        final LoginActivity login = typeLogin("arjun@vce.example");
        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        login.findViewById(R.id.bLogin).performClick();
        // Waits for the error dialog, since a failed login starts no activity.
        until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Please enter valid Email and Password", dialogText());
        // UserId still at its default 0 shows the failed login stored no user.
        assertEquals(0, AELUtil.getPreference(login, "UserId", 0));

        LoginActivity other = typeLogin("nobody@vce.example");
        // typeLogin returns as soon as this Intent is queued; getNextStartedActivity takes it off
        // the queue.
        Intent reg = shadowOf(other).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), reg.getComponent().getClassName());
        // The typed e-mail is carried to registration in the extra value1.
        assertEquals("nobody@vce.example", reg.getStringExtra("value1"));
    }

    /** The message of the dialog shown last, or "". */
    static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        View m = d == null ? null : d.findViewById(android.R.id.message);
        // Answers "" when there is no dialog, it has no message TextView, or it is no longer
        // showing, so an old dismissed dialog cannot satisfy a new wait.
        return m instanceof TextView && d.isShowing() ? ((TextView) m).getText().toString() : "";
    }

    private static void typeOtp(android.app.Activity a, String otp) {
        int[] ids = {R.id.etfirstcode, R.id.etsecondcode, R.id.etthirdcode, R.id.etfourthcode, R.id.etfifthcode};
        // Puts one character in each of the five boxes: for "12345" the first box gets "1" and the
        // fifth "5"; a code shorter than five characters makes substring throw.
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(otp.substring(i, i + 1));
    }

    @Test
    public void forgotPasswordSendsAnOtpSetsTheNewPasswordAndTheUserLogsInWithIt() throws Exception {
        final ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.etemail)).setText("meera@vce.example");
        forgot.findViewById(R.id.btsendcode).performClick();
        until(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        AccountVerificationOTP verify = Robolectric.buildActivity(AccountVerificationOTP.class,
                shadowOf(forgot).getNextStartedActivity()).setup().get();
        // Commons.OTPSent holds the code the app sent; typing "11111" when it is "00000" and
        // "00000" otherwise guarantees this first code is wrong.
        typeOtp(verify, "00000".equals(com.valvora.Books.util.Commons.OTPSent) ? "11111" : "00000");
        verify.findViewById(R.id.btverify).performClick();
        // Checked right after the click with no wait, so the wrong code is rejected without a
        // server round trip.
        assertEquals("OTP you have entered is INCORRECT.!!", ((TextView) verify.findViewById(R.id.tvincorrectotp)).getText().toString());
        typeOtp(verify, com.valvora.Books.util.Commons.OTPSent);
        verify.findViewById(R.id.btverify).performClick();
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(ForgotPasswordSetNewPassword.class.getName(), next.getComponent().getClassName());

        final ForgotPasswordSetNewPassword set = Robolectric.buildActivity(ForgotPasswordSetNewPassword.class, next).setup().get();
        ((EditText) set.findViewById(R.id.etPassword)).setText("fresh456");
        ((EditText) set.findViewById(R.id.etconfrmpassword)).setText("other");
        // A confirmation that differs from the password is rejected the same way, at once and
        // before anything is sent.
        set.findViewById(R.id.btsubmit).performClick();
        assertEquals("Password doesn't match..!!", ((TextView) set.findViewById(R.id.tvincorrectpass)).getText().toString());
        ((EditText) set.findViewById(R.id.etconfrmpassword)).setText("fresh456");
        set.findViewById(R.id.btsubmit).performClick();
        // The success dialog is recognised by its search_mini view, the button that closes it and
        // moves on to the next screen.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.search_mini) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.search_mini).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        final LoginActivity login = typeLogin("meera@vce.example");
        ((EditText) login.findViewById(R.id.etPassword)).setText("fresh456");
        login.findViewById(R.id.bLogin).performClick();
        // Logging in with the new password shows the server stored it; 101 is the UserId of this
        // account.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(101, AELUtil.getPreference(login, "UserId", 0));
    }

    @Test
    public void forgotPasswordForAnUnknownEmailShowsTheServersError() throws Exception {
        final ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.etemail)).setText("nobody@vce.example");
        forgot.findViewById(R.id.btsendcode).performClick();
        // Waits on the start of the text because the dialog appears only after the server replies.
        until(() -> dialogText().startsWith("No account"));
        assertEquals("No account is registered with nobody@vce.example", dialogText());
        // No screen may open when the server refuses the e-mail.
        assertEquals(null, shadowOf(forgot).peekNextStartedActivity());
    }

    @Test
    public void registerWithAnOtpSetThePasswordAndTheNewUserIsLoggedIn() throws Exception {
        final RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // An empty form is checked locally, so the username error is there without waiting.
        reg.findViewById(R.id.bRegister).performClick();
        assertEquals("Please enter Username", ((TextView) reg.findViewById(R.id.tv_errormsg_username)).getText().toString());
        ((android.widget.Spinner) reg.findViewById(R.id.user_role)).setSelection(1);
        // Lets the main looper deliver the role selection before the form is filled.
        ShadowLooper.idleMainLooper();
        ((EditText) reg.findViewById(R.id.username_reg)).setText("Kavya");
        ((EditText) reg.findViewById(R.id.etRegEmailId)).setText("kavya@vce.edu");
        reg.findViewById(R.id.bRegister).performClick();
        until(() -> shadowOf(reg).peekNextStartedActivity() != null);
        final SignInAccountVerification verify = Robolectric.buildActivity(SignInAccountVerification.class,
                shadowOf(reg).getNextStartedActivity()).setup().get();
        // Used only to pick a wrong code; after the resend below, Commons.OTPSent holds a new
        // code.
        String first = com.valvora.Books.util.Commons.OTPSent;
        typeOtp(verify, "00000".equals(first) ? "11111" : "00000");
        verify.findViewById(R.id.btverify).performClick();
        assertEquals("OTP you have entered is INCORRECT.!!", ((TextView) verify.findViewById(R.id.tvincorrectotp)).getText().toString());

        // resend: a new code is sent to the e-mail of this e-mail-only sign-up
        verify.findViewById(R.id.tvResendCode).performClick();
        // The resend opens a fresh verification screen, so the new code is typed there and not
        // into verify.
        until(() -> shadowOf(verify).peekNextStartedActivity() != null);
        final SignInAccountVerification again = Robolectric.buildActivity(SignInAccountVerification.class,
                shadowOf(verify).getNextStartedActivity()).setup().get();
        // Read again here because the resend replaced the first code.
        typeOtp(again, com.valvora.Books.util.Commons.OTPSent);
        again.findViewById(R.id.btverify).performClick();
        final NewPasswordActivity pass = Robolectric.buildActivity(NewPasswordActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        ((EditText) pass.findViewById(R.id.etPassword)).setText("kavya789");
        ((EditText) pass.findViewById(R.id.etconfrmpassword)).setText("kavya789");
        pass.findViewById(R.id.btsubmit).performClick();
        // Waits for both the stored user name and the success dialog, since the dialog alone does
        // not show the account was saved.
        until(() -> "Kavya".equals(AELUtil.getPreference(pass, "user_name", "")) && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.search_mini) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.search_mini).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
        assertEquals("personal", AELUtil.getPreference(pass, "personal", ""));
    }

    @Test
    public void changeMobileNumberWithAnOtpStoresTheNewNumber() throws Exception {
        // Changing the number needs a logged-in user, so the preferences are filled by signing in
        // first.
        SignedIn.as(RuntimeEnvironment.getApplication(), "arjun@vce.example", "study123");
        final Change_mobileno change = Robolectric.buildActivity(Change_mobileno.class,
                new Intent().putExtra("type", "Mobile").putExtra("from", "Setting")).setup().get();
        ((EditText) change.findViewById(R.id.mobile_reg)).setText("98400");
        // The five-digit number is refused with a dialog at once, before any request, which is why
        // no wait follows.
        change.findViewById(R.id.verify_btn).performClick();
        assertEquals("Please enter valid mobile number", dialogText());
        ((EditText) change.findViewById(R.id.mobile_reg)).setText("9840099999");
        change.findViewById(R.id.verify_btn).performClick();
        until(() -> shadowOf(change).peekNextStartedActivity() != null);
        Intent next = shadowOf(change).getNextStartedActivity();
        assertEquals(UpdateMobileNo.class.getName(), next.getComponent().getClassName());

        final UpdateMobileNo update = Robolectric.buildActivity(UpdateMobileNo.class, next).setup().get();
        // Here the sent code comes in the Intent's extra otp, not from Commons.OTPSent.
        String otp = next.getStringExtra("otp");
        typeOtp(update, "00000".equals(otp) ? "11111" : "00000");
        update.findViewById(R.id.btverify).performClick();
        assertEquals("OTP you have entered is INCORRECT.!!", ((TextView) update.findViewById(R.id.tvincorrectotp)).getText().toString());
        typeOtp(update, otp);
        update.findViewById(R.id.btverify).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.search_mini) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.search_mini).performClick();
        assertEquals(AccountSettings.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        // Asks the server for the profile afresh, so the check shows the number was stored there
        // and not only on the screen.
        assertTrue(new com.valvora.Books.net.LektzService(update).userProfileDetails().contains("9840099999"));
    }

    /** Job 8: Facebook sign-in runs through its stand-in, which never signs in; the app reports that the login failed. */
    @Test
    public void facebookSignInWithoutTheProviderIsReportedUnsuccessful() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.facebook_signup1).performClick();
        // Runs the posted failure handling so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Login unsuccessful!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The failed sign-in leaves no user stored.
        assertEquals(0, AELUtil.getPreference(RuntimeEnvironment.getApplication(), "UserId", 0));
    }
}
