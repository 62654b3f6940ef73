/*
 * Stand-in for the sign-in service behind the app's backend (phone number + one-time code), which
 * can't be had here. It makes a code per phone number and prints it in the log, checks the code the
 * app sends back, and hands out the secret/secret_id pair that the app then sends on every call.
 * Subscription state starts unpaid; only a test's own call to setPaid changes it.
 */
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class SignIn {

    /** One user of the backend, with the data it stored. */
    static final class Account {
        final JsonObject user = new JsonObject();
        final Store store = new Store();
        String otp;
        String secret;
        String secretId;
        boolean paid;
        java.time.LocalDate paidSince;
        /** The day the paid plan ended, or null; an ended plan is unpaid. */
        java.time.LocalDate endedOn;
        /** Days of grace the test offered after the plan ended (0: none), and the last day of an accepted grace period. */
        int graceDays;
        java.time.LocalDate graceUntil;
        String newPhone;

        boolean inGrace() {
            return graceUntil != null && !java.time.LocalDate.now().isAfter(graceUntil);
        }

        /** Paid, or inside an accepted grace period: premium features are open. */
        boolean unlocked() {
            return paid || inGrace();
        }

        boolean graceOffered() {
            return !paid && graceDays > 0 && graceUntil == null;
        }
    }

    private final Map<String, Account> byPhone = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;

    synchronized Account register(String phone, String referrerCode) {
        Account a = byPhone.get(phone);
        if (a == null) {
            a = new Account();
            String id = String.valueOf(nextUserId++);
            a.user.addProperty("id", id);
            a.user.addProperty("phone", phone);
            a.user.addProperty("state", "New");
            a.user.addProperty("is_new_user", true);
            a.user.addProperty("user_referral_code", "WAC" + id + Integer.toString(random.nextInt(46656), 36).toUpperCase());
            if (referrerCode != null) a.user.addProperty("referrer_referral_code", referrerCode);
            byPhone.put(phone, a);
        }
        a.otp = String.format("%06d", random.nextInt(1_000_000));
        System.out.println("backend sign-in: code for " + phone + " is " + a.otp);
        return a;
    }

    synchronized String otpFor(String phone) {
        Account a = byPhone.get(phone);
        return a == null ? null : a.otp;
    }

    /** Checks the code; on success hands out a new token pair and returns the account. */
    synchronized Account verify(String phone, String code) {
        Account a = phone == null ? null : byPhone.get(phone);
        if (a == null || a.otp == null || code == null || !a.otp.equals(code.trim())) return null;
        a.otp = null;
        a.secret = UUID.randomUUID().toString();
        a.secretId = UUID.randomUUID().toString();
        if ("New".equals(a.user.get("state").getAsString())) a.user.addProperty("state", "Verified");
        a.user.addProperty("verified_at", java.time.Instant.now().toString());
        return a;
    }

    /** The account whose secret or secret_id is this header value ("Bearer x" and "Token x" too). */
    synchronized Account byToken(String value) {
        if (value == null) return null;
        String v = value.replaceFirst("(?i)^(bearer|token)\\s+(token=)?", "").replace("\"", "").trim();
        for (Account a : byPhone.values()) {
            if (a.secret != null && (v.equals(a.secret) || v.equals(a.secretId))) return a;
        }
        return null;
    }

    /** A code for moving the account to a new phone number. */
    synchronized boolean phoneCode(Account a, String phone) {
        if (byPhone.containsKey(phone) && byPhone.get(phone) != a) return false;
        a.newPhone = phone;
        a.otp = String.format("%06d", random.nextInt(1_000_000));
        System.out.println("backend sign-in: code for " + phone + " is " + a.otp);
        byPhone.put(phone, a);
        return true;
    }

    synchronized boolean changePhone(Account a, String code) {
        if (a.newPhone == null || a.otp == null || code == null || !a.otp.equals(code.trim())) return false;
        byPhone.values().removeIf(x -> x == a);
        byPhone.put(a.newPhone, a);
        a.user.addProperty("phone", a.newPhone);
        a.newPhone = null;
        a.otp = null;
        return true;
    }

    synchronized void logout(Account a) {
        a.secret = null;
        a.secretId = null;
    }

    synchronized void delete(Account a) {
        byPhone.values().removeIf(x -> x == a);
    }

    synchronized void setPaid(String phone, boolean paid) {
        Account a = byPhone.get(phone);
        if (a == null) throw new IllegalArgumentException("no user with phone " + phone);
        a.paid = paid;
        a.paidSince = paid ? java.time.LocalDate.now() : null;
        a.endedOn = null;
        a.graceDays = 0;
        a.graceUntil = null;
    }

    synchronized void offerGracePeriod(String phone, int days) {
        Account a = byPhone.get(phone);
        if (a == null || a.paid) throw new IllegalArgumentException("no unpaid user with phone " + phone);
        a.graceDays = days;
        a.graceUntil = null;
    }

    /** Starts the offered grace period; false when none is offered. */
    synchronized boolean acceptGracePeriod(Account a) {
        if (!a.graceOffered()) return false;
        a.graceUntil = java.time.LocalDate.now().plusDays(a.graceDays);
        return true;
    }

    synchronized void endPlan(String phone, java.time.LocalDate endedOn) {
        Account a = byPhone.get(phone);
        if (a == null || !a.paid) throw new IllegalArgumentException("no paid plan for phone " + phone);
        a.paid = false;
        a.endedOn = endedOn;
    }

    synchronized int referrals(String code) {
        int n = 0;
        for (Account a : byPhone.values()) {
            if (a.user.has("referrer_referral_code") && code.equals(a.user.get("referrer_referral_code").getAsString())) n++;
        }
        return n;
    }
}
