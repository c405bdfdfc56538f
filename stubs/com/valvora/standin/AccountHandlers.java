/*
 * Part of the backend stand-in: sign-up with an OTP, login (also social), forgotten and changed
 * passwords, contact changes and the profile.
 */
package com.valvora.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;

final class AccountHandlers {

    private static final Random RANDOM = new Random();

    private AccountHandlers() {
    }

    static void register(Map<String, Soap.Handler> d) {
        d.put("get_mobile_otp", r -> taken(r.store, r.s("email"), r.s("mobile")) != null
                ? J.error("Email id or mobile number already registered")
                : otp(r.store, "to verify and create your account with", r.s("email"), r.s("mobile")));
        d.put("loginSignupPost", AccountHandlers::signUp);
        d.put("signupRequest", AccountHandlers::signUp);
        d.put("loginServicesApiCall_Lektz", r -> {
            JSONObject u = People.byLogin(r.store, r.s("email"));
            return u != null && !u.optString("password").isEmpty() && u.optString("password").equals(r.s("password"))
                    ? People.login(r.store, u) : J.error("Invalid username or password");
        });
        d.put("SocialLogin", r -> {
            JSONObject o = new JSONObject(r.s("socialUser")), u = People.byLogin(r.store, o.optString("email"));
            if (u == null) u = People.create(r.store, "email", o.optString("email"), "first_name", o.optString("first_name"),
                    "profile_image", o.optString("proImage"), "provider", o.optString("provider"), "provider_uid", o.optString("provider_uid"));
            return People.login(r.store, u);
        });
        d.put("is_user_exist", r -> J.status(People.byLogin(r.store, r.s("emailOrMobile")) != null ? "success" : "error"));
        d.put("userDeviceRegistration", r -> {
            r.store.add("devices", J.o("user_id", r.s("userId"), "device_id", r.s("deviceId"), "date", Dates.now()));
            return J.status("Success");
        });
        d.put("forgetPassword", r -> People.byLogin(r.store, r.s("email")) == null
                ? J.error("No account is registered with " + r.s("email"))
                : J.status("Success", "ErrorMessage", "An OTP to reset your password has been sent to " + r.s("email")));
        d.put("SendOTP", r -> People.byLogin(r.store, r.s("mobile").isEmpty() ? r.s("email") : r.s("mobile")) == null
                ? J.error("No account is registered with " + (r.s("mobile").isEmpty() ? r.s("email") : r.s("mobile")))
                : otp(r.store, "to reset password for your account with", r.s("email"), r.s("mobile")));
        d.put("ForgetPasswordVersion2", r -> {
            JSONObject u = People.byLogin(r.store, r.s("email"));
            if (u == null) return J.status("failure", "ErrorMessage", "No account is registered with " + r.s("email"));
            u.put("password", r.s("password"));
            return J.status("success", "ErrorMessage", "Password changed successfully");
        });
        d.put("changePassword", r -> {
            JSONObject u = People.byId(r.store, r.s("userId"));
            if (u == null || !u.optString("password").equals(r.s("currentPassword")))
                return J.status("failure", "ErrorMessage", "Current password is wrong");
            u.put("password", r.s("newPassword"));
            return J.status("success", "ErrorMessage", "Password changed successfully");
        });
        d.put("changerole", r -> {
            JSONObject u = People.byId(r.store, r.s("userId"));
            if (u == null) return J.status("failure", "ErrorMessage", "No such user");
            u.put("register_role_id", r.s("type"));
            return J.status("success", "ErrorMessage", "Updated successfully");
        });
        d.put("get_profile_mobile_otp", AccountHandlers::contactOtp);
        d.put("UpdateConactDetails", r -> {
            JSONObject u = People.byId(r.store, r.s("userId"));
            if (u == null) return J.status("failure", "ErrorMessage", "No such user");
            u.put(r.s("contactType"), r.s("value"));
            return J.status("success", "ErrorMessage", "Details updated successfully");
        });
        d.put("userProfileDetails", r -> {
            JSONObject u = People.byId(r.store, r.s("userId"));
            return u == null ? J.status("failure", "ErrorMessage", "No such user") : J.out(People.profile(r.store, u));
        });
        d.put("userProfileUpdate", AccountHandlers::updateProfile);
        d.put("userProfileDelete", r -> {
            JSONObject u = People.byId(r.store, r.s("userId"));
            JSONArray list = u == null ? null : u.optJSONArray(r.s("type"));
            for (int i = 0; list != null && i < list.length(); i++)
                if (list.getJSONObject(i).optString("id").equals(r.s("recordId"))) {
                    list.remove(i);
                    return J.status("Success", "message", r.s("type") + " deleted");
                }
            return J.status("Failure", "message", "No such " + r.s("type"));
        });
        d.put("ProfileBoardUniver", r -> J.out(J.o("Status", "success", "BoardUniversity", r.store.table("boardUniversity"))));
        d.put("PostDataToServerPrivacySetting", r -> {
            JSONObject setting = new JSONObject(r.s("settingJson")), u = People.byId(r.store, setting.optString("userId"));
            if (u == null) return J.status("failure", "ErrorMessage", "No such user");
            for (String k : Store.keys(setting)) if (!k.equals("userId")) u.getJSONObject("setting_profile").put(k, setting.get(k));
            return J.status("success", "ErrorMessage", "");
        });
    }

    /** A user that already holds the e-mail or mobile number, or null. */
    private static JSONObject taken(Store s, String email, String mobile) {
        JSONObject u = email.isEmpty() ? null : s.one("users", "email", email);
        return u != null ? u : mobile.isEmpty() ? null : s.one("users", "mobile_no", mobile);
    }

    /** Makes and "sends" a five-digit OTP to the e-mail and the mobile number; answers it as the service does. */
    static JSONObject otp(Store s, String purpose, String... to) {
        String otp = String.valueOf(10000 + RANDOM.nextInt(90000));
        for (String t : to)
            if (!t.isEmpty()) s.add("otps", J.o("to", t, "otp", otp, "sms", "Use " + otp + " as OTP " + purpose + " Valvora Books"));
        return J.status("Success", "otp", otp);
    }

    private static boolean otpMatches(Store s, String otp, String... to) {
        for (String t : to) if (!t.isEmpty() && otp.equals(s.otpFor(t))) return true;
        return false;
    }

    private static Object signUp(Soap.Req r) throws Exception {
        String email = r.s("email"), mobile = r.s("mobile");
        if (taken(r.store, email, mobile) != null) return J.error("Email id or mobile number already registered");
        if (!otpMatches(r.store, r.s("otp"), email, mobile)) return J.error("The OTP is not valid");
        People.create(r.store, "email", email, "mobile_no", mobile, "country_code", r.s("mobileCode"),
                "first_name", r.s("username"), "username", email.isEmpty() ? mobile : email, "password", r.s("password"),
                "register_role_id", r.s("roleId"), "referred_by", r.s("referralCode"), "app_version", r.s("versionName"));
        return J.status("Success", "message", "Registered successfully");
    }

    private static Object contactOtp(Soap.Req r) throws Exception {
        String kind = r.s("contactType"), value = r.s("value");
        boolean mobile = kind.equalsIgnoreCase("Mobile");
        JSONObject other = r.store.one("users", mobile ? "mobile_no" : "email", value), u = People.byId(r.store, r.s("userId"));
        if (other != null && other != u) return J.error(mobile ? "Mobile number already exist" : "Email already exist");
        if (r.s("type").equals("Update")) {
            if (u == null) return J.error("No such user");
            u.put(mobile ? "mobile_no" : "email", value);
            return J.status("Success", "otp", "", "ErrorMessage", (mobile ? "Mobile number" : "Email") + " updated successfully");
        }
        return otp(r.store, "to verify your new " + (mobile ? "mobile number" : "e-mail") + " with", value);
    }

    private static Object updateProfile(Soap.Req r) throws Exception {
        JSONObject p = new JSONObject(r.s("profileJson")), u = People.byId(r.store, p.optString("user_id", r.s("userId")));
        if (u == null) return J.status("Failure", "ErrorMessage", "No such user");
        for (String k : Store.keys(p)) {
            Object v = p.get(k);
            if (k.endsWith("Det") && v instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) v).length(); i++) merge(u, ((JSONArray) v).getJSONObject(i));
            } else if (v instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) v).length(); i++) {
                    JSONObject item = ((JSONArray) v).getJSONObject(i);
                    if (item.optString("id").isEmpty()) item.put("id", r.store.newId());
                }
                u.put(k, v);
            } else if (!k.equals("user_id")) {
                u.put(k, v);
            }
        }
        return J.status("Success", "ErrorMessage", "Profile updated successfully");
    }

    private static void merge(JSONObject u, JSONObject details) throws Exception {
        for (String k : Store.keys(details)) {
            String field = k.equals("primary_email") ? "email" : k.equals("primary_mobile") ? "mobile_no"
                    : k.equals("secondary_mobile") ? "secondary_mobile_no" : k;
            if (field.equals(k) || !details.optString(k).isEmpty()) u.put(field, details.get(k));
        }
    }
}
