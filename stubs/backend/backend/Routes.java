/*
 * Stand-in for the app's backend, which can't be had here: the paths of app/network/WorkplaceApi.
 * Most paths go through one generic REST store (list, create, show, update, delete, nested under
 * a parent); the paths whose answers the app reads as computed values (records, reports, payslips,
 * invoices, money, rota, disputes, sign-in, subscription and its web pages) have their own handlers below.
 */
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Res;
import backend.SignIn.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

import static backend.Store.num;
import static backend.Store.str;

final class Routes {

    private record Route(String method, String[] pattern, boolean open, BiFunction<Req, List<String>, Res> h) { }

    private final BackendServer server;
    final Store.Files files = new Store.Files();
    private final List<Route> table = new ArrayList<>();
    private final Store shared = new Store();

    Routes(BackendServer server) {
        this.server = server;
        seed();
        open("GET", "version", (r, id) -> version(r));
        open("GET", "static_data", (r, id) -> with(with(ok("currencies", list(shared.table("currencies"))), "contact_us", contactUs()), "cms_pages", cmsPages(r)));
        open("GET", "currencies", (r, id) -> ok("currencies", list(shared.table("currencies"))));
        open("GET", "contact_us", (r, id) -> ok("contact_us", contactUs()));
        open("GET", "cms_pages", (r, id) -> ok("cms_pages", cmsPages(r)));
        open("POST", "registrations", (r, id) -> register(r));
        open("POST", "passwords", (r, id) -> register(r));
        open("GET", "passwords/sms_token", (r, id) -> ok("twilio_token", obj("access_token", UUID.randomUUID().toString(), "sms_token_valid", true)));
        open("POST", "sessions/create", (r, id) -> session(r));
        open("POST", "sessions", (r, id) -> session(r));
        open("GET", "payment", (r, id) -> page(r, "Subscription", "Payments are not taken by this server."));
        open("GET", "payment/edit", (r, id) -> page(r, "Payment details", "Payment details are not kept by this server."));
        open("GET", "payment/history", (r, id) -> page(r, "Purchase history", null));
        open("GET", "pages/*", (r, id) -> page(r, id.get(0).replace('_', ' '), "This page has no content on this server."));

        on("GET", "user", (r, id) -> userAnswer(r.account));
        on("PUT", "user", (r, id) -> updateUser(r));
        on("PUT", "user/get_update_phone_otp", (r, id) -> phoneOtp(r));
        on("PUT", "user/update_phone", (r, id) -> updatePhone(r));
        on("DELETE", "user/logout", (r, id) -> { server.signIn.logout(r.account); return ok("notice", "Logged out"); });
        on("DELETE", "delete", (r, id) -> { server.signIn.delete(r.account); return ok("notice", "Account deleted"); });
        on("POST", "reviews", (r, id) -> with(ok("review", create(r, "reviews", null, null)), "notice", "Thank you for your review."));
        on("GET", "user/new_token", (r, id) -> with(with(ok("token", r.account.secret), "secret", r.account.secret), "secret_id", r.account.secretId));
        on("GET", "user/referral_count", (r, id) -> ok("referral_count", server.signIn.referrals(str(r.account.user, "user_referral_code"))));
        on("GET", "user/home", (r, id) -> home(r));
        on("GET", "user/check_in", (r, id) -> checkIn(r));
        on("GET", "user/upcoming_rota", (r, id) -> upcomingRota(r));
        on("GET", "user/money_detail", (r, id) -> moneyDetail(r));
        on("PUT", "user/money_detail", (r, id) -> { moneyStore(r).add("allowance", r.obj("money_detail").get("allowance") == null ? moneyStore(r).get("allowance") : r.obj("money_detail").get("allowance")); if (r.q("type") != null) moneyStore(r).addProperty("state", r.q("type")); return moneyDetail(r); });
        on("GET", "user/money_detail/calender", (r, id) -> moneyCalendar(r));
        on("GET", "user/money_calendar", (r, id) -> moneyCalendar(r));
        on("POST", "payday_payments", (r, id) -> paydayPayment(r, r.p("payday_payment", "workplace_id"), r.obj("payday_payment")));
        on("POST", "workplaces/*/payday_payments", (r, id) -> paydayPayment(r, id.get(0), rename(r.obj("payment"), "amount_received", "amount")));
        on("GET", "user/payday_detail", (r, id) -> ok("payday_detail", payday(r)));
        on("GET", "user/money_manager_flow", (r, id) -> ok("new_flow", true));
        on("POST", "one_offs", (r, id) -> ok("one_off", oneOff(r, create(r, "one_offs", null, null))));
        on("PUT", "one_offs/*", (r, id) -> { JsonObject o = need(r, "one_offs", id.get(0)); Store.merge(o, r.obj("one_off")); return ok("one_off", oneOff(r, o)); });
        on("GET", "one_offs/*", (r, id) -> ok("one_off", oneOff(r, need(r, "one_offs", id.get(0)))));
        on("GET", "user/payslips_deeplink_handler", (r, id) -> with(ok("payslips", allPayslips(r, null)), "have_multiple_workplace", workplaces(r, false).size() > 1));
        on("PUT", "user/disable_workplaces", (r, id) -> setWorkplaceStates(r, "Disabled"));
        on("PUT", "user/re_enable_workplaces", (r, id) -> setWorkplaceStates(r, "Completed"));
        on("PUT", "user/update_subscription_extention", (r, id) -> { r.account.user.addProperty("subscription_extention_accepted", r.p("user", "subscription_extention_accepted")); return subscription(r); });

        // the stand-in knows no promo codes and makes none: every code is refused
        on("GET", "app_subscription", (r, id) -> r.q("promo_code") != null ? notice(r, "The code " + r.q("promo_code") + " is not valid.") : subscription(r));
        on("GET", "subscription/get_grace_period", (r, id) -> r.account.graceOffered()
                ? ok("grace_period", obj("grace_period", String.valueOf(r.account.graceDays), "grace_period_text", r.account.graceDays + " extra days of premium"))
                : notice(r, "No grace period is available."));
        on("GET", "subscription/payment_history", (r, id) -> ok("payment_history", list(store(r).table("payments"))));
        on("POST", "subscription", (r, id) -> r.account.paid ? subscription(r) : unpaid(r, "The purchase has not been verified by the store."));
        on("PUT", "app_subscription/verify_purchase_token", (r, id) -> r.account.paid ? userAnswer(r.account) : with(with(with(userAnswer(r.account), "success", false), "notice", "The purchase could not be verified."), "errors", "The purchase could not be verified."));
        on("PUT", "app_subscription/verify_receipt", (r, id) -> unpaid(r, "The receipt could not be verified."));
        on("POST", "subscription/grace_period", (r, id) -> server.signIn.acceptGracePeriod(r.account)
                ? with(subscription(r), "notice", "Your grace period runs until " + r.account.graceUntil + ".") : unpaid(r, "No grace period is available."));
        on("POST", "subscription/cancel", (r, id) -> { store(r).insert("cancellations", r.obj("subscription")); return subscription(r); });
        on("POST", "subscription_cancellation_reasons", (r, id) -> { store(r).insert("cancellations", r.obj("subscription_cancellation_reasons")); return ok("notice", "Thanks for telling us why you are leaving."); });
        on("GET", "coupons/get_plans_as_per_coupon", (r, id) -> notice(r, "The code " + r.q("promo_code") + " is not valid."));
        on("POST", "coupons", (r, id) -> notice(r, "The code " + r.p("coupon", "code") + " is not valid."));

        on("GET", "workplaces", (r, id) -> with(ok("workplaces", out(r, workplaces(r, false))), "disabled_workplaces", out(r, workplaces(r, true))));
        on("GET", "invoices_folder_index", (r, id) -> ok("workplaces", out(r, workplaces(r, false))));
        on("POST", "workplaces", (r, id) -> createWorkplace(r));
        on("GET", "workplaces/*", (r, id) -> workplaceAnswer(r, id.get(0)));
        on("PUT", "workplaces/*", (r, id) -> updateWorkplace(r, id.get(0)));
        on("DELETE", "workplaces/*", (r, id) -> { JsonObject w = need(r, "workplaces", id.get(0)); w.addProperty("state", "Disabled"); return workplaceAnswer(r, id.get(0)); });
        on("DELETE", "workplaces/*/permanent_delete", (r, id) -> { store(r).remove("workplaces", id.get(0)); store(r).table("track_hours").removeIf(t -> id.get(0).equals(str(t, "workplace_id"))); return ok("workplaces", out(r, workplaces(r, false))); });
        on("GET", "workplaces/*/get_paydate_cycle", (r, id) -> payCycle(r, id.get(0)));
        on("GET", "workplaces/*/get_pay_cycle_dates", (r, id) -> payCycle(r, id.get(0)));
        on("GET", "workplaces/*/workplace_addresses", (r, id) -> ok("workplace_addresses", addresses(r, "workplace_address", id.get(0))));
        on("GET", "user_addresses", (r, id) -> ok("user_addresses", addresses(r, "user_address", null)));

        on("POST", "workplaces/*/track_hours", (r, id) -> wacIn(r, id.get(0)));
        on("POST", "add_records", (r, id) -> addRecord(r, str(r.obj("track_hour"), "workplace_id")));
        on("GET", "track_hours/*", (r, id) -> recordAnswer(r, id.get(0)));
        on("PUT", "track_hours/*", (r, id) -> updateRecord(r, id.get(0)));
        on("DELETE", "track_hours/*", (r, id) -> { Res a = recordAnswer(r, id.get(0)); store(r).remove("track_hours", id.get(0)); return a; });
        on("PUT", "track_hours/*/start_break", (r, id) -> startBreak(r, id.get(0)));
        on("PUT", "track_hours/*/end_break", (r, id) -> endBreak(r, id.get(0)));
        on("PUT", "track_hours/*/wac_out", (r, id) -> { JsonObject t = need(r, "track_hours", id.get(0)); t.addProperty("temp_wac_out_at", Records.iso(Instant.now())); return recordAnswer(r, id.get(0)); });
        on("GET", "workplaces/*/track_hour_reports", (r, id) -> report(r, List.of(id.get(0))));
        on("GET", "workplaces/*/track_records", (r, id) -> report(r, List.of(id.get(0))));
        on("GET", "track_records/all_report", (r, id) -> report(r, ids(r)));
        on("GET", "track_records/get_multiple_workplaces", (r, id) -> report(r, ids(r)));
        on("GET", "workplaces/*/weekly_track_hours", (r, id) -> weekly(r, id.get(0)));
        on("POST", "workplaces/*/track_hour_blocks", (r, id) -> block(r, id.get(0), null));
        on("PUT", "workplaces/*/track_hour_blocks/*", (r, id) -> block(r, id.get(0), blockRecordId(r, id.get(1))));
        on("DELETE", "workplaces/*/track_hour_blocks/*", (r, id) -> { String t = blockRecordId(r, id.get(1)); Res a = recordAnswer(r, t); store(r).remove("track_hours", t); return with(a, "notice", "Record deleted"); });
        on("GET", "workplaces/*/track_hour_blocks/fetch_disabled_dates", (r, id) -> with(ok("disabled_dates", disabledDates(r, id.get(0), null)),
                "hourly_pay", Records.money(Records.wage(new JsonObject(), need(r, "workplaces", id.get(0))))));

        on("POST", "workplaces/*/rota", (r, id) -> saveRota(r, id.get(0)));
        on("PUT", "workplaces/*/rota/*", (r, id) -> { JsonObject e = need(r, "rota", id.get(1)); Store.merge(e, r.obj("rota").size() > 0 ? r.obj("rota") : r.params); breakTotals(r, e); return ok("rotum", e); });
        on("DELETE", "workplaces/*/rota/*", (r, id) -> { store(r).remove("rota", id.get(1)); return workplaceAnswer(r, id.get(0)); });
        on("DELETE", "workplaces/*/rota_blocks/*", (r, id) -> { store(r).table("rota").removeIf(e -> id.get(1).equals(str(e, "rota_block_id"))); return workplaceAnswer(r, id.get(0)); });
        on("POST", "workplaces/*/weekly_rota", (r, id) -> with(ok("weekly_rotum", weeklyRota(r, id.get(0))), "notice", "Weekly rota saved"));
        on("GET", "workplaces/*/rota_base", (r, id) -> with(ok("rota", rota(r, id.get(0))), "workplace", workplace(r, need(r, "workplaces", id.get(0)))));
        on("GET", "workplaces/*/custom_rota_base", (r, id) -> with(with(ok("custom_rota", list(store(r).where("custom_rota", c -> true))), "colors", list(shared.table("rota_colors"))), "icons", icons(r)));
        on("GET", "rota_share", (r, id) -> ok("link", r.base + "rota_share/" + r.account.user.get("id").getAsString()));

        on("POST", "workplaces/*/invoices", (r, id) -> { need(r, "workplaces", id.get(0)); return invoice(r, numbered(r, create(r, "invoices", "workplaces", id.get(0)))); });
        on("PUT", "invoices/*", (r, id) -> { JsonObject i = need(r, "invoices", id.get(0)); Store.merge(i, r.obj("invoice").size() > 0 ? r.obj("invoice") : r.params); return invoice(r, numbered(r, i)); });
        on("GET", "workplaces/*/invoices", (r, id) -> { need(r, "workplaces", id.get(0)); Res a = ok("invoices", list(store(r).where("invoices", i -> id.get(0).equals(str(i, "workplace_id"))))); return with(a, "invoice", obj("inv_next_number", nextInvoiceNumber(r))); });
        on("GET", "invoices/*", (r, id) -> invoice(r, need(r, "invoices", id.get(0))));
        on("GET", "invoices/*/complete", (r, id) -> { JsonObject i = need(r, "invoices", id.get(0)); i.addProperty("state", "completed"); return invoice(r, i); });
        on("GET", "invoices/*/download", (r, id) -> invoice(r, need(r, "invoices", id.get(0))));

        on("GET", "workplaces/*/payslips", (r, id) -> ok("payslips", payslips(r, id.get(0))));
        on("GET", "workplaces/*/payslips/past_year", (r, id) -> ok("payslips", pastYear(r, id.get(0))));
        on("GET", "workplaces/*/current_payslip", (r, id) -> { JsonArray p = payslips(r, id.get(0)); return ok("payslip", p.size() == 0 ? null : p.get(p.size() - 1)); });
        on("GET", "payslips/*", (r, id) -> ok("payslip", payslip(r, id.get(0))));
        on("PUT", "payslips/*", (r, id) -> { payslip(r, id.get(0)); JsonObject over = overlay(r, id.get(0)); Store.merge(over, r.obj("payslip").size() > 0 ? r.obj("payslip") : r.params); if (Store.bool(over, "actual_payslip_destroy")) { over.remove("actual_payslip"); over.remove("actual_payslip_destroy"); } return ok("payslip", payslip(r, id.get(0))); });
        on("DELETE", "payslips/*", (r, id) -> { JsonObject p = payslip(r, id.get(0)); overlay(r, id.get(0)).addProperty("deleted", true); return ok("payslip", p); });

        on("GET", "workplaces/*/reports/records", (r, id) -> download(r, id.get(0)));
        on("POST", "workplaces/*/reports/records", (r, id) -> ok("notice", "Report of " + recordsOf(r, List.of(id.get(0))).size() + " records is ready at " + r.base + "workplaces/" + id.get(0) + "/reports/records.json"));
        on("POST", "workplaces/*/track_hour_excel_upload", (r, id) -> excel(r, id.get(0), false));
        on("POST", "workplaces/*/import_track_hour_excel", (r, id) -> excel(r, id.get(0), true));
        on("GET", "get_excel_url", (r, id) -> ok("url", files.save(r.base, "records_template.xlsx", Sheets.xlsx(List.<String[]>of(new String[]{"date", "wac_in", "wac_out", "break_minutes"}))).get("url").getAsString()));

        on("GET", "user_pay_disputes", (r, id) -> disputes(r));
        on("PUT", "user_pay_disputes/*", (r, id) -> dispute(r, id.get(0), 0, null));
        on("PUT", "user_pay_disputes/*/start_dispute", (r, id) -> { need(r, "user_pay_disputes", id.get(0)).addProperty("current_step", "0"); return dispute(r, id.get(0), 1, null); });
        on("PUT", "user_pay_disputes/*/complete_step", (r, id) -> dispute(r, id.get(0), 1, null));
        on("PUT", "user_pay_disputes/*/undo_step", (r, id) -> dispute(r, id.get(0), -1, null));
        on("PUT", "user_pay_disputes/*/cancel_dispute", (r, id) -> dispute(r, id.get(0), 0, "cancelled"));
        on("PUT", "user_pay_disputes/*/resolve_dispute", (r, id) -> dispute(r, id.get(0), 0, "resolved"));
        on("PUT", "user_pay_disputes/*/unresolve_dispute", (r, id) -> dispute(r, id.get(0), 0, "open"));

        on("GET", "industries", (r, id) -> ok("industries", list(shared.table("industries"))));
        on("POST", "industries", (r, id) -> ok("industry", shared.insert("industries", obj("name", r.p("industry", "name"), "is_approved", "false"))));
        on("GET", "industries/*/jobs", (r, id) -> ok("jobs", list(shared.where("jobs", j -> id.get(0).equals(str(j, "industry_id"))))));
        on("POST", "industries/*/jobs", (r, id) -> ok("job", shared.insert("jobs", obj("name", r.p("job", "name"), "industry_id", id.get(0)))));
        for (String ref : new String[]{"feedback_categories", "cancel_reasons", "thanks_messages"}) {
            on("GET", ref, (r, id) -> ok(ref, list(shared.table(ref))));
        }
        on("GET", "recurring_payment_types", (r, id) -> ok("recurring_payment_types", withIcons(r, shared.table("recurring_payment_types"))));
        on("GET", "recurring_payments", (r, id) -> ok("recurring_payments", withIcons(r, store(r).table("recurring_payments"))));
        on("POST", "recurring_payments", (r, id) -> ok("recurring_payment", withIcon(r, create(r, "recurring_payments", null, null))));
        on("GET", "recurring_payments/*", (r, id) -> ok("recurring_payment", withIcon(r, need(r, "recurring_payments", id.get(0)))));
        on("PUT", "recurring_payments/*", (r, id) -> { JsonObject p = need(r, "recurring_payments", id.get(0)); Store.merge(p, r.obj("recurring_payment")); return ok("recurring_payment", withIcon(r, p)); });
        on("GET", "icons", (r, id) -> ok("icons", icons(r)));
        on("GET", "document_folders", (r, id) -> with(ok("document_folders", folders(r)), "documents", list(store(r).where("documents", d -> str(d, "document_folder_id") == null))));
        on("GET", "document_folders/*", (r, id) -> ok("document_folder", folder(r, need(r, "document_folders", id.get(0)))));
        on("POST", "document_folders", (r, id) -> { JsonObject f = create(r, "document_folders", null, null); f.addProperty("document_type", "Normal"); return ok("document_folder", f); });
    }

    // ---- routing ------------------------------------------------------------------------------

    private void open(String m, String p, BiFunction<Req, List<String>, Res> h) {
        table.add(new Route(m, p.split("/"), true, h));
    }

    private void on(String m, String p, BiFunction<Req, List<String>, Res> h) {
        table.add(new Route(m, p.split("/"), false, h));
    }

    Res route(Req r) {
        String method = "PATCH".equals(r.method) ? "PUT" : r.method;
        if (r.seg.size() >= 3 && r.seg.get(0).equals("files")) {
            byte[] b = files.get(r.seg.get(1) + "/" + r.seg.get(2));
            if (b == null) return Res.fail(404, "No such file");
            Res res = new Res();
            res.raw = b;
            res.type = "application/octet-stream";
            return res;
        }
        for (Route rt : table) {
            if (!rt.method.equals(method) || rt.pattern.length != r.seg.size()) continue;
            List<String> ids = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < rt.pattern.length && match; i++) {
                if (rt.pattern[i].equals("*")) ids.add(r.seg.get(i));
                else match = rt.pattern[i].equals(r.seg.get(i));
            }
            if (!match) continue;
            if (!rt.open && r.account == null) return Res.fail(401, "Your session has ended. Please log in again.");
            try {
                return rt.h.apply(r, ids);
            } catch (Missing m) {
                return Res.fail(404, m.getMessage());
            }
        }
        if (r.account == null) return r.seg.isEmpty() ? Res.fail(404, "Not found") : Res.fail(401, "Your session has ended. Please log in again.");
        return generic(r, method);
    }

    /** name/id/name/id...: list, create, show, update, delete; name/id/action merges into the item. */
    private Res generic(Req r, String method) {
        List<String> s = r.seg;
        boolean item = s.size() % 2 == 0;
        String coll = item ? s.get(s.size() - 2) : s.get(s.size() - 1);
        String parent = s.size() >= 3 ? s.get(s.size() - (item ? 4 : 3)) : null;
        String parentId = s.size() >= 3 ? s.get(s.size() - (item ? 3 : 2)) : null;
        String one = singular(coll);
        Store st = store(r);
        if (!item && s.size() >= 3 && "PUT".equals(method)) {
            JsonObject target = st.find(parent, parentId) != null ? st.find(parent, parentId) : st.insert(parent, obj("id", parentId));
            Store.merge(target, r.obj(singular(parent)).size() > 0 ? r.obj(singular(parent)) : r.params);
            target.addProperty("last_action", coll);
            return ok(singular(parent), target);
        }
        if (!item) {
            if ("GET".equals(method)) {
                return ok(coll, list(st.where(coll, o -> parent == null || parentId.equals(str(o, singular(parent) + "_id")))));
            }
            if ("POST".equals(method)) return ok(one, create(r, coll, parent, parentId));
            return Res.fail(405, "Not allowed");
        }
        JsonObject o = st.find(coll, s.get(s.size() - 1));
        if (o == null && "PUT".equals(method)) o = st.insert(coll, parent == null ? obj("id", s.get(s.size() - 1)) : obj("id", s.get(s.size() - 1), singular(parent) + "_id", parentId));
        if (o == null) return Res.fail(404, "No " + one.replace('_', ' ') + " with id " + s.get(s.size() - 1));
        switch (method) {
            case "PUT" -> Store.merge(o, r.obj(one).size() > 0 ? r.obj(one) : r.params);
            case "DELETE" -> st.remove(coll, str(o, "id"));
            default -> { }
        }
        return ok(one, o);
    }

    private JsonObject create(Req r, String coll, String parent, String parentId) {
        JsonObject o = new JsonObject();
        Store.merge(o, r.obj(singular(coll)).size() > 0 ? r.obj(singular(coll)) : r.params);
        if (parent != null) o.addProperty(singular(parent) + "_id", parentId);
        return store(r).insert(coll, o);
    }

    static String singular(String p) {
        if (p.endsWith("rota")) return p.substring(0, p.length() - 1) + "um";
        if (p.endsWith("ies")) return p.substring(0, p.length() - 3) + "y";
        if (p.endsWith("ses")) return p.substring(0, p.length() - 2);
        return p.endsWith("s") ? p.substring(0, p.length() - 1) : p;
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static Store store(Req r) {
        return r.account.store;
    }

    private static JsonObject need(Req r, String coll, String id) {
        JsonObject o = store(r).find(coll, id);
        if (o == null) throw new Missing(singular(coll).replace('_', ' ') + " " + id);
        return o;
    }

    /** Thrown for an unknown id; answered as 404. */
    static final class Missing extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Missing(String what) {
            super("No " + what);
        }
    }

    static Res ok(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : BackendServer.GSON.toJsonTree(value));
        return Res.ok(o);
    }

    static Res with(Res res, String key, Object value) {
        res.json.add(key, value instanceof JsonElement ? (JsonElement) value : BackendServer.GSON.toJsonTree(value));
        return res;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], BackendServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private void seed() {
        shared.insert("currencies", obj("name", "Pound sterling", "code", "GBP", "symbol", "£"));
        shared.insert("currencies", obj("name", "Euro", "code", "EUR", "symbol", "€"));
        shared.insert("currencies", obj("name", "US dollar", "code", "USD", "symbol", "$"));
        String[][] industries = {{"Hospitality", "Waiter", "Chef", "Bartender"}, {"Retail", "Sales assistant", "Cashier"}, {"Care", "Care worker", "Nurse"}};
        for (String[] ind : industries) {
            JsonObject i = shared.insert("industries", obj("name", ind[0], "is_approved", "true"));
            for (int j = 1; j < ind.length; j++) shared.insert("jobs", obj("name", ind[j], "industry_id", str(i, "id")));
        }
        for (String c : new String[]{"Bug", "Idea", "Other"}) shared.insert("feedback_categories", obj("name", c));
        for (String c : new String[]{"Rent", "Bills", "Subscriptions", "Loan"}) shared.insert("recurring_payment_types", obj("name", c, "code", c.toLowerCase(), "icon_code", c.toLowerCase(), "is_active", true));
        for (String c : new String[]{"Too expensive", "Not using it", "Other"}) shared.insert("cancel_reasons", obj("name", c, "cancellation_reason", c));
        for (String[] c : new String[][]{{"Turquoise", "1ABC9C"}, {"Orange", "F5A623"}, {"Purple", "9B59B6"}}) shared.insert("rota_colors", obj("name", c[0], "hex_code", "#" + c[1], "code", c[0].toLowerCase()));
        String[][] icons = {{"home", "4A90D9"}, {"car", "D0021B"}, {"phone", "7ED321"}, {"food", "F5A623"}, {"other", "9B9B9B"},
                {"rent", "8E44AD"}, {"bills", "16A085"}, {"subscriptions", "E91E63"}, {"loan", "8B572A"}};
        for (String[] c : icons) shared.insert("icons", obj("name", c[0], "code", c[0], "file", str(files.save("", c[0] + ".png", placeholder(c[1])), "url")));
    }

    /** A plain placeholder image: one solid colour (RRGGBB), 48 px square, as PNG. */
    private static byte[] placeholder(String rgb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, Integer.parseInt(rgb, 16));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The icons, each with its image served from this server. */
    private JsonArray icons(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject i : shared.table("icons")) {
            JsonObject o = i.deepCopy();
            String url = r.base + o.remove("file").getAsString();
            o.add("images", obj("thumb", url, "medium", url, "original", url));
            a.add(o);
        }
        return a;
    }

    /** Forces the update when the app's current_version is below the lowest version the server takes (BackendServer.minVersion). */
    private Res version(Req r) {
        boolean force = olderThan(r.q("current_version"), server.minVersion);
        return ok("version_update", obj("update_available", force, "force_update", force, "include_workplace_onboarding_flow", true));
    }

    /** Compares dotted versions number by number: 1.9 is older than 1.10. */
    static boolean olderThan(String version, String min) {
        if (version == null || min == null) return false;
        String[] a = version.replaceAll("[^0-9.]", "").split("\\."), b = min.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0, y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private JsonObject contactUs() {
        return obj("email", "support@example.invalid", "whats_up", "");
    }

    private JsonObject cmsPages(Req r) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"privacy_policy", "terms_and_conditions", "basic_employee_rights", "faqs"}) {
            o.add(k, obj("title", k.replace('_', ' '), "url", r.base + "pages/" + k));
        }
        return o;
    }

    // ---- sign-in and user ---------------------------------------------------------------------

    private Res register(Req r) {
        String phone = r.p("user", "phone");
        if (phone == null || !phone.matches("\\+?\\d{6,15}")) return notice(r, "Please enter a valid phone number.");
        Account a = server.signIn.register(phone, r.p("user", "referrer_referral_code"));
        Res res = ok("user", a.user);
        res.json.addProperty("notice", "A code has been sent to " + phone);
        res.json.addProperty("sms_token_valid", true);
        return res;
    }

    /** An answer the app shows: HTTP 200, success false, with errors and notice. */
    private static Res notice(Req r, String text) {
        Res res = Res.fail(200, text);
        res.json.addProperty("type", "422");
        return res;
    }

    private Res session(Req r) {
        Account a = server.signIn.verify(r.p("user", "login"), r.p("user", "password"));
        if (a == null) return notice(r, "The code you entered is incorrect. Please try again.");
        for (String k : new String[]{"fcm_id", "platform", "device_brand", "device_model", "device_os"}) {
            if (r.p("user", k) != null) a.user.addProperty(k, r.p("user", k));
        }
        r.account = a;
        return with(with(userAnswer(a), "secret", a.secret), "secret_id", a.secretId);
    }

    private Res userAnswer(Account a) {
        JsonObject u = a.user.deepCopy();
        u.addProperty("is_subscribed", a.paid);
        u.addProperty("is_locked_user", !a.unlocked());
        u.addProperty("is_old_user", false);
        u.add("subscription_detail", subscriptionDetail(a));
        String cur = str(u, "currency_id");
        if (cur != null) u.add("currency", shared.find("currencies", cur));
        String phone = str(u, "phone") == null ? "" : str(u, "phone").replace("+", "");
        int cc = phone.matches("[17].*") ? 1 : phone.matches("(2[07]|3[0-469]|4[013-9]|5[1-8]|6[0-6]|8[1246]|9[0-58]).*") ? 2 : 3;
        if (phone.length() > cc) u.add("phone_details", obj("country_code", phone.substring(0, cc), "number", phone.substring(cc)));
        u.add("documents", list(a.store.table("documents")));
        return ok("user", u);
    }

    private Res updateUser(Req r) {
        JsonObject u = r.obj("user").deepCopy();
        JsonElement docs = u.remove("documents_attributes");
        if (str(u, "dob") != null && Records.date(str(u, "dob")) != null) u.addProperty("dob", Records.date(str(u, "dob")).toString());
        Store.merge(r.account.user, u);
        JsonObject user = r.account.user;
        if (!"Completed".equals(str(user, "state")) && str(user, "currency_id") != null && (str(user, "preferred_name") != null || str(user, "name") != null)) {
            user.addProperty("state", "Completed");
            user.addProperty("is_new_user", false);
        }
        if (docs != null) {
            for (JsonElement e : docs.isJsonArray() ? docs.getAsJsonArray() : single(docs)) {
                JsonObject d = e.getAsJsonObject();
                JsonObject old = store(r).find("documents", str(d, "id"));
                if (old != null && Store.bool(d, "_destroy")) store(r).remove("documents", str(old, "id"));
                else if (old != null) Store.merge(old, d);
                else if (store(r).insert("documents", rename(rename(d, "image", "document_file"), "document", "document_file")).get("document_file") instanceof JsonObject f) {
                    d.addProperty("document_type", String.valueOf(str(f, "name")).toLowerCase().endsWith(".pdf") ? "pdf" : "image");
                }
            }
        }
        return with(with(with(userAnswer(r.account), "document_folders", folders(r)), "documents", list(store(r).table("documents"))), "notice", "Your profile has been updated.");
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject rename(JsonObject o, String from, String to) {
        if (o.has(from) && !o.has(to)) o.add(to, o.remove(from));
        return o;
    }

    private Res phoneOtp(Req r) {
        String phone = r.p("user", "update_phone");
        if (phone == null) return notice(r, "Please enter a valid phone number.");
        r.account.user.addProperty("update_phone", phone);
        if (!server.signIn.phoneCode(r.account, phone)) return notice(r, "This phone number is already in use.");
        return with(userAnswer(r.account), "notice", "A code has been sent to " + phone);
    }

    private Res updatePhone(Req r) {
        if (!server.signIn.changePhone(r.account, r.p("user", "update_password"))) {
            return notice(r, "The code you entered is incorrect. Please try again.");
        }
        return userAnswer(r.account);
    }

    // ---- subscription (a plain stand-in: unpaid unless a test sets it) ------------------------

    /**
     * The plans on sale, in the order the screens read them: the sign-up offer's monthly plan,
     * then the monthly and yearly plans of the profile's screens (for_profile). Each package id is
     * the store's product id.
     */
    private static JsonArray plans() {
        JsonArray plans = new JsonArray();
        plans.add(obj("id", "1", "name", "Monthly", "code", "monthly", "package_id", "premium_monthly", "amount", "4.99",
                "amount_text", "£4.99", "text", "per month", "duration", "1", "duration_text", "month", "for_profile", false));
        plans.add(obj("id", "2", "name", "Monthly", "code", "monthly", "package_id", "premium_monthly", "amount", "4.99",
                "amount_text", "£4.99", "text", "per month", "duration", "1", "duration_text", "month", "for_profile", true));
        plans.add(obj("id", "3", "name", "Yearly", "code", "yearly", "package_id", "premium_yearly", "amount", "39.99", "text", "per year",
                "amount_text", "£39.99", "original_amount", "59.88", "original_amount_text", "£59.88", "save_text", "Save 33%",
                "duration", "12", "duration_text", "year", "for_profile", true));
        return plans;
    }

    private JsonObject subscriptionDetail(Account a) {
        boolean ended = a.endedOn != null;
        JsonObject sub = obj("id", str(a.user, "id"), "is_expired", !a.unlocked(), "grace_period_available", a.graceOffered(),
                "is_free_trial_disbled", true, "lifetime_free_by_default", false, "is_freezed", false,
                "subscription_text", a.paid ? "Premium" : "Free");
        if (a.paid || ended) {
            sub.addProperty("start_date", a.paidSince.toString());
            sub.addProperty("end_date", ended ? a.endedOn.toString() : a.paidSince.plusYears(1).toString());
            sub.addProperty("resubscription_date", a.paidSince.plusYears(1).toString());
            sub.add("plan", obj("id", "1", "name", "Premium", "code", "premium_yearly", "duration", "12", "duration_text", "year"));
        }
        if (a.inGrace()) sub.addProperty("end_date", a.graceUntil.toString());
        if (sub.has("end_date") && !java.time.LocalDate.now().isAfter(java.time.LocalDate.parse(str(sub, "end_date")))) {
            long left = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.parse(str(sub, "end_date")));
            sub.addProperty("subscription_days_left", left + (left == 1 ? " day left" : " days left"));
        }
        // the plans are bought through Play, so the manage and cancel links open Play's pages
        return obj("subscription", sub, "is_paying_user", a.paid, "out_of_subscription", !a.unlocked(),
                "user_status", a.paid ? "is_subscribed" : a.inGrace() ? "in_grace" : ended ? "expired" : "unsubscribed", "visible", true, "plans", plans(),
                "payment_platform", a.paid || ended ? "android" : null);
    }

    private Res subscription(Req r) {
        Res res = ok("subscription_detail", subscriptionDetail(r.account));
        res.json.addProperty("workplace_count", workplaces(r, false).size());
        JsonObject totals = new JsonObject();
        Records.totals(totals, r.account.paid ? recordsOf(r, ids(r)) : List.of(), r.zone);
        res.json.addProperty("total_hours_subscribed", str(totals, "total_hours"));
        res.json.addProperty("net_pay_subscribed", str(totals, "total_earnings"));
        res.json.addProperty("unpaid_wages_subscribed", Records.money(0));
        JsonObject all = new JsonObject();
        Records.totals(all, recordsOf(r, ids(r)), r.zone);
        JsonObject detail = res.json.getAsJsonObject("subscription_detail");
        detail.addProperty("track_hours", str(all, "total_hours"));
        detail.addProperty("total_earning", str(all, "total_earnings"));
        res.json.addProperty("is_old_user", false);
        res.json.addProperty("is_locked_user", !r.account.unlocked());
        return res;
    }

    /** The web pages the app opens in its browser: plain HTML; no payment is taken, history lists what is stored. */
    private Res page(Req r, String title, String text) {
        Account a = r.account != null ? r.account : server.signIn.byToken(r.q("token"));
        StringBuilder body = new StringBuilder();
        if (text != null) {
            body.append("<p>").append(text).append("</p>");
        } else if (a == null) {
            body.append("<p>Please sign in again.</p>");
        } else {
            for (JsonObject p : a.store.table("payments")) body.append("<p>").append(str(p, "created_at")).append(' ').append(str(p, "amount")).append("</p>");
            if (a.store.table("payments").isEmpty()) body.append("<p>No purchases yet.</p>");
        }
        Res res = new Res();
        res.raw = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        res.type = "text/html; charset=utf-8";
        return res;
    }

    private Res unpaid(Req r, String why) {
        Res res = subscription(r);
        res.json.addProperty("success", false);
        res.json.addProperty("notice", why);
        res.json.addProperty("errors", why);
        return res;
    }

    // ---- workplaces ---------------------------------------------------------------------------

    private List<JsonObject> workplaces(Req r, boolean disabled) {
        return store(r).where("workplaces", w -> disabled == "Disabled".equals(str(w, "state")));
    }

    private JsonArray out(Req r, List<JsonObject> ws) {
        JsonArray a = new JsonArray();
        for (JsonObject w : ws) a.add(workplace(r, w));
        return a;
    }

    /** A workplace as the app reads it: industry, job and the rota of the asked dates filled in. */
    private JsonObject workplace(Req r, JsonObject stored) {
        JsonObject w = stored.deepCopy();
        JsonObject ind = shared.find("industries", str(w, "industry_id"));
        if (ind != null) w.add("industry", ind);
        JsonObject job = shared.find("jobs", str(w, "job_id"));
        if (job != null) w.add("job", job);
        JsonObject rd = w.has("rota_detail") && w.get("rota_detail").isJsonObject() ? w.getAsJsonObject("rota_detail") : new JsonObject();
        rd.addProperty("id", str(w, "id"));
        if (!rd.has("week_start_day")) rd.addProperty("week_start_day", "Sunday");
        rd.add("rota", rota(r, str(w, "id")));
        LocalDate ns = Records.date(r.q("rota_start_date")), ne = Records.date(r.q("rota_end_date"));
        rd.add("notes", list(store(r).where("rota_notes", n -> str(w, "id").equals(str(n, "workplace_id")) && (ns == null || !Records.date(str(n, "date")).isBefore(ns)) && (ne == null || !Records.date(str(n, "date")).isAfter(ne)))));
        Records.rotaTotals(rd, rd.getAsJsonArray("rota"), stored, r.zone);
        w.add("rota_detail", rd);
        w.addProperty("is_cut_off_set", w.has("cut_off_day"));
        JsonObject img = w.has("location_image") && w.get("location_image").isJsonObject() ? w.getAsJsonObject("location_image") : new JsonObject();
        img.addProperty("is_available", img.has("original"));
        w.add("location_image", img);
        JsonObject pd = w.has("payment_detailer") && w.get("payment_detailer").isJsonObject() ? w.getAsJsonObject("payment_detailer") : null;
        int interval = pd == null ? 0 : (int) num(pd, "payment_interval_id");
        // The interval ids of the wizard's step three: date 1, monthly 2, fortnightly 3, weekly 4, four-weekly 5, end of project 6.
        if (interval >= 1 && interval <= 6) pd.add("payment_interval", obj("id", String.valueOf(interval), "code", new String[]{"date", "monthly", "fortnightly", "weekly", "4weekly", "end_of_project"}[interval - 1]));
        return w;
    }

    private Res workplaceAnswer(Req r, String id) {
        JsonObject w = workplace(r, need(r, "workplaces", id));
        return with(ok("workplace", w), "rota", w.getAsJsonObject("rota_detail").get("rota"));
    }

    private Res createWorkplace(Req r) {
        JsonObject w = new JsonObject();
        Store.merge(w, r.obj("workplace"));
        if (str(w, "name") == null || str(w, "name").isBlank()) return notice(r, "Please enter the workplace name.");
        w.addProperty("state", "Completed");
        store(r).insert("workplaces", w);
        return workplaceAnswer(r, str(w, "id"));
    }

    private Res updateWorkplace(Req r, String id) {
        JsonObject w = need(r, "workplaces", id);
        JsonObject p = r.obj("workplace").size() > 0 ? r.obj("workplace") : r.params;
        JsonElement pd = p.get("payment_detailer_attributes");
        if (pd != null && pd.isJsonObject()) {
            JsonObject pdo = pd.getAsJsonObject();
            JsonElement inputs = pdo.get("user_inputs_json");
            if (inputs != null && inputs.isJsonPrimitive()) {
                try {
                    pdo.add("user_inputs_json", com.google.gson.JsonParser.parseString(inputs.getAsString()));
                } catch (RuntimeException ignored) { }
            }
        }
        // OvertimeRuleActivity sends each rule's verification as a JSON string; the app reads an object
        JsonElement rules = p.get("overtime_rules_attributes");
        for (JsonElement rule : rules != null && rules.isJsonArray() ? rules.getAsJsonArray() : new JsonArray()) {
            JsonElement v = rule.isJsonObject() ? rule.getAsJsonObject().get("rule_verification") : null;
            if (v != null && v.isJsonPrimitive()) rule.getAsJsonObject().add("rule_verification", com.google.gson.JsonParser.parseString(v.getAsString()));
        }
        Store.merge(w, p);
        return workplaceAnswer(r, id);
    }

    private Res setWorkplaceStates(Req r, String state) {
        for (JsonElement e : r.params.entrySet().stream().map(Map.Entry::getValue).toList()) {
            for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : single(e)) {
                String id = x.isJsonObject() ? str(x.getAsJsonObject(), "id") : x.getAsString();
                JsonObject w = store(r).find("workplaces", id);
                if (w != null) w.addProperty("state", state);
            }
        }
        Res res = with(ok("workplaces", out(r, workplaces(r, false))), "disabled_workplaces", out(r, workplaces(r, true)));
        JsonArray all = res.json.getAsJsonArray("workplaces");
        return all.size() > 0 ? with(res, "workplace", all.get(0)) : res;
    }

    private static int payDay(JsonObject w) {
        return (int) Math.max(1, Math.min(28, num(w, "cut_off_day") == 0 ? 28 : num(w, "cut_off_day")));
    }

    /** The month's pay cycle of a workplace: its records' month, paid on the pay day of the month after. */
    private JsonObject payCycle(Req r, String id, LocalDate at) {
        LocalDate[] pp = period(r, need(r, "workplaces", id), at == null ? LocalDate.now(r.zone) : at);
        return obj("id", id + "-" + pp[0], "start_date", pp[0].toString(), "end_date", pp[1].toString(),
                "cut_off_date", pp[1].toString(), "pay_date", pp[2].toString());
    }

    /** The pay period of the asked date (today if none), and the pay dates of the periods before and after it. */
    private Res payCycle(Req r, String id) {
        JsonObject w = need(r, "workplaces", id);
        LocalDate at = Records.date(r.q("date")) == null ? LocalDate.now(r.zone) : Records.date(r.q("date"));
        LocalDate[] pp = period(r, w, at);
        Res res = ok("pay_cycle", payCycle(r, id, at));
        res.json.add("paydate_cycle", obj("past_pay_date", period(r, w, pp[0].minusDays(1))[2].toString(), "current_pay_date", pp[2].toString(),
                "future_pay_date", period(r, w, pp[1].plusDays(1))[2].toString()));
        res.json.addProperty("cut_off_type", str(w, "cut_off_type"));
        return res;
    }

    private JsonArray addresses(Req r, String key, String workplaceId) {
        JsonArray a = new JsonArray();
        if (workplaceId != null) {
            JsonObject w = need(r, "workplaces", workplaceId);
            if (w.has("address")) a.add(w.get("address"));
        }
        for (JsonObject inv : store(r).table("invoices")) {
            if (inv.has(key) && (workplaceId == null || workplaceId.equals(str(inv, "workplace_id")))) a.add(inv.get(key));
        }
        return a;
    }

    // ---- records ------------------------------------------------------------------------------

    private JsonObject computed(Req r, JsonObject th) {
        JsonObject c = Records.compute(th, store(r).find("workplaces", str(th, "workplace_id")), Instant.now(), r.zone,
                store(r).where("track_hours", t -> String.valueOf(str(th, "workplace_id")).equals(str(t, "workplace_id"))));
        if (!c.has("map_images")) c.add("map_images", obj("original", "", "is_tracked", false, "is_tracked_partially", false, "message", ""));
        if (!c.has("track_hour_documents")) c.add("track_hour_documents", new JsonArray());
        if (!c.has("overtimes")) c.add("overtimes", new JsonArray());
        // a holiday/sick block carries the days that the workplace's other blocks hold
        if (c.has("track_hour_block")) c.getAsJsonObject("track_hour_block").add("fetch_disabled_dates", disabledDates(r, str(th, "workplace_id"), str(th, "id")));
        JsonObject w = c.has("workplace") ? c.getAsJsonObject("workplace") : null;
        JsonObject ind = w == null ? null : shared.find("industries", str(w, "industry_id"));
        if (ind != null) w.add("industry", ind);
        JsonObject job = w == null ? null : shared.find("jobs", str(w, "job_id"));
        if (job != null) w.add("job", job);
        return c;
    }

    private Res recordAnswer(Req r, String id) {
        JsonObject th = computed(r, need(r, "track_hours", id));
        Res res = ok("track_hour", th);
        res.json.addProperty("hourly_pay", str(th, "hourly_pay"));
        res.json.addProperty("is_belonging_to_a_payslip", false);
        res.json.addProperty("show_subscription_popup", false);
        return res;
    }

    private Res wacIn(Req r, String workplaceId) {
        need(r, "workplaces", workplaceId);
        for (JsonObject t : store(r).table("track_hours")) {
            if (str(t, "wac_out_at") == null && str(t, "temp_wac_out_at") == null && !t.has("track_hour_block")) {
                return notice(r, "You are already WAC'd in.");
            }
        }
        JsonObject th = new JsonObject();
        Store.merge(th, r.obj("track_hour"));
        th.addProperty("workplace_id", workplaceId);
        th.addProperty("wac_in_at", Records.iso(Instant.now()));
        store(r).insert("track_hours", th);
        return recordAnswer(r, str(th, "id"));
    }

    private Res addRecord(Req r, String workplaceId) {
        if (workplaceId == null || store(r).find("workplaces", workplaceId) == null) return notice(r, "Please choose a workplace.");
        JsonObject th = new JsonObject();
        Store.merge(th, r.obj("track_hour"));
        Records.normalize(th, r.zone);
        Instant in = Records.time(str(th, "wac_in_at"), r.zone);
        Instant out = Records.time(str(th, "wac_out_at") != null ? str(th, "wac_out_at") : str(th, "temp_wac_out_at"), r.zone);
        if (in == null || out == null || !in.isBefore(out)) return notice(r, "WAC in should be less than WAC out");
        store(r).insert("track_hours", th);
        return recordAnswer(r, str(th, "id"));
    }

    private Res updateRecord(Req r, String id) {
        JsonObject th = need(r, "track_hours", id);
        JsonObject p = r.obj("track_hour").deepCopy();
        JsonElement docs = p.remove("track_hour_documents_attributes");
        Store.merge(th, p);
        if (docs != null) Store.merge(th, obj("track_hour_documents", docs));
        if (r.q("action_type") != null) th.addProperty("action_type", r.q("action_type"));
        // undoing the WAC out (ShiftCompleteActivityNew) takes the shift back to running
        if ("cancel".equals(r.q("action_type"))) th.remove("temp_wac_out_at");
        Records.normalize(th, r.zone);
        return recordAnswer(r, id);
    }

    private Res startBreak(Req r, String id) {
        JsonObject th = need(r, "track_hours", id);
        JsonObject b = obj("id", Store.newId(), "start_time", Records.iso(Instant.now()), "in_source", r.q("in_source"), "is_paid_break", false);
        Store.merge(th, obj("shift_breaks", single(b)));
        return shiftBreak(r, th, str(b, "id"));
    }

    private Res endBreak(Req r, String id) {
        JsonObject th = need(r, "track_hours", id);
        String breakId = r.p("shift_break_id");
        JsonArray breaks = th.has("shift_breaks") ? th.getAsJsonArray("shift_breaks") : new JsonArray();
        for (JsonElement e : breaks) {
            JsonObject b = e.getAsJsonObject();
            if ((breakId == null || breakId.equals(str(b, "id"))) && str(b, "end_time") == null) {
                b.addProperty("end_time", Records.iso(Instant.now()));
                return shiftBreak(r, th, str(b, "id"));
            }
        }
        return notice(r, "There is no break running.");
    }

    private Res shiftBreak(Req r, JsonObject th, String breakId) {
        JsonObject c = computed(r, th);
        for (JsonElement e : c.getAsJsonArray("shift_breaks")) {
            if (breakId.equals(str(e.getAsJsonObject(), "id"))) return with(ok("shift_break", e), "track_hour", c);
        }
        return ok("track_hour", c);
    }

    private Res block(Req r, String workplaceId, String trackHourId) {
        need(r, "workplaces", workplaceId);
        JsonObject p = r.obj("track_hour_block").size() > 0 ? r.obj("track_hour_block") : r.params;
        JsonObject th = trackHourId == null ? null : need(r, "track_hours", trackHourId);
        if (th == null) {
            th = obj("workplace_id", workplaceId, "track_hour_block", obj("id", Store.newId()));
            store(r).insert("track_hours", th);
        }
        if (!th.has("track_hour_block")) th.add("track_hour_block", obj("id", Store.newId()));
        JsonObject b = th.getAsJsonObject("track_hour_block");
        if (p.has("track_hour_paid_days_attributes")) b.remove("track_hour_paid_days"); // the app sends every paid day again
        Store.merge(b, p);
        for (String k : new String[]{"start_date", "end_date"}) {
            LocalDate d = Records.date(str(b, k));
            if (d != null) b.addProperty(k, d.toString());
        }
        // paid days are answered as yyyy-MM-dd, like the block's dates
        if (b.has("track_hour_paid_days")) for (JsonElement e : b.getAsJsonArray("track_hour_paid_days")) {
            LocalDate d = Records.date(str(e.getAsJsonObject(), "paid_day"));
            if (d != null) e.getAsJsonObject().addProperty("paid_day", d.toString());
        }
        return recordAnswer(r, str(th, "id"));
    }

    /** The app names a block by the block's own id; the block is kept inside its record. */
    private String blockRecordId(Req r, String blockId) {
        for (JsonObject t : store(r).where("track_hours", t -> t.has("track_hour_block") && blockId.equals(str(t.getAsJsonObject("track_hour_block"), "id")))) return str(t, "id");
        throw new Missing("track hour block " + blockId);
    }

    private JsonArray disabledDates(Req r, String workplaceId, String exceptId) {
        JsonArray a = new JsonArray();
        for (JsonObject th : store(r).where("track_hours", t -> workplaceId.equals(str(t, "workplace_id")) && t.has("track_hour_block") && !String.valueOf(str(t, "id")).equals(exceptId))) {
            JsonObject b = th.getAsJsonObject("track_hour_block");
            LocalDate s = Records.date(str(b, "start_date")), e = Records.date(str(b, "end_date"));
            for (LocalDate d = s; d != null && e != null && !d.isAfter(e); d = d.plusDays(1)) a.add(d.toString());
        }
        return a;
    }

    private List<String> ids(Req r) {
        String s = r.q("workplace_ids");
        if (s == null) return store(r).where("workplaces", w -> true).stream().map(w -> str(w, "id")).toList();
        return List.of(s.replaceAll("[\\[\\]\" ]", "").split(","));
    }

    private List<JsonObject> recordsOf(Req r, List<String> workplaceIds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store(r).where("track_hours", t -> workplaceIds.contains(str(t, "workplace_id")))) out.add(computed(r, t));
        return out;
    }

    /** Records of the asked workplaces and dates, with totals per workplace, per month and overall. */
    private Res report(Req r, List<String> workplaceIds) {
        LocalDate start = Records.date(r.q("start_date")), end = Records.date(r.q("end_date"));
        String year = r.q("year") == null ? "" : r.q("year").replaceAll("\\D", "");
        if (start == null && end == null && year.length() >= 4) {
            int y = Integer.parseInt(year.substring(0, 4));
            start = LocalDate.of(y, 1, 1);
            end = LocalDate.of(y, 12, 31);
        }
        boolean completed = "completed".equals(r.q("type")) || "completed".equals(r.q("record_type"));
        JsonArray perWorkplace = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (String wid : workplaceIds) {
            JsonObject w = store(r).find("workplaces", wid);
            if (w == null) continue;
            List<JsonObject> recs = Records.between(recordsOf(r, List.of(wid)), start, end, r.zone);
            if (completed) recs.removeIf(t -> !"Ended".equals(str(t, "state")) && !"Completed".equals(str(t, "state")));
            all.addAll(recs);
            JsonObject datum = new JsonObject();
            datum.add("workplace", workplace(r, w));
            datum.add("track_hours", list(recs));
            Records.totals(datum, recs, r.zone);
            JsonObject yearly = datum.deepCopy();
            yearly.remove("workplace");
            yearly.remove("track_hours");
            datum.add("yearly_data", yearly);
            perWorkplace.add(datum);
        }
        Res res = ok("track_hours", list(all));
        Records.totals(res.json, all, r.zone);
        res.json.add("all_workplace_data", perWorkplace);
        if (workplaceIds.size() == 1 && perWorkplace.size() == 1) res.json.add("workplace", perWorkplace.get(0).getAsJsonObject().get("workplace"));
        return res;
    }

    private Res weekly(Req r, String workplaceId) {
        // the week the records widget draws: from the workplace's week start day
        LocalDate start = Records.weekStart(Instant.now(), need(r, "workplaces", workplaceId), r.zone);
        List<JsonObject> recs = Records.between(recordsOf(r, List.of(workplaceId)), start, start.plusDays(6), r.zone);
        return with(ok("track_hours", list(recs)), "workplace", workplace(r, need(r, "workplaces", workplaceId)));
    }

    /** The records of the chosen period, as a workbook or, for file_type "pdf", as a PDF. */
    private Res download(Req r, String workplaceId) {
        List<String[]> rows = reportRows(r, workplaceId, Records.date(r.q("start_date")), Records.date(r.q("end_date")));
        boolean pdf = "pdf".equals(r.q("file_type"));
        Res res = new Res();
        res.raw = pdf ? Sheets.pdf(rows) : Sheets.xlsx(rows);
        res.type = pdf ? "application/pdf" : Sheets.XLSX;
        return res;
    }

    /** The report's rows: a header, then one row a record of the workplace between the dates. */
    private List<String[]> reportRows(Req r, String workplaceId, LocalDate start, LocalDate end) {
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"date", "wac_in", "wac_out", "break_minutes", "hours", "earning"});
        for (JsonObject t : Records.between(recordsOf(r, List.of(workplaceId)), start, end, r.zone)) {
            long paid = (long) num(t, "total_payable_time") / 60;
            rows.add(new String[]{String.valueOf(Records.day(t, r.zone)), clock(str(t, "wac_in_at"), r), clock(str(t, "wac_out_at") != null ? str(t, "wac_out_at") : str(t, "temp_wac_out_at"), r),
                    String.valueOf((long) num(t, "total_break_time") / 60), paid / 60 + ":" + String.format("%02d", paid % 60), str(t, "total_earning")});
        }
        return rows;
    }

    private static String clock(String time, Req r) {
        Instant t = Records.time(time, r.zone);
        return t == null ? "" : t.atZone(r.zone).toLocalTime().toString();
    }

    /** Counts the data rows of an uploaded .xlsx workbook; importing adds each row as a record. */
    private Res excel(Req r, String workplaceId, boolean addThem) {
        need(r, "workplaces", workplaceId);
        int rows = 0;
        for (Map.Entry<String, JsonElement> e : r.params.entrySet()) {
            if (!e.getValue().isJsonObject() || !e.getValue().getAsJsonObject().has("url")) continue;
            String url = str(e.getValue().getAsJsonObject(), "url");
            List<String[]> sheet;
            try {
                sheet = Sheets.rows(files.get(url.substring(url.indexOf("/files/") + 7)));
            } catch (Exception notAWorkbook) {
                return Res.fail(200, "The file is not an Excel workbook (.xlsx)");
            }
            for (String[] c : sheet) {
                if (c.length < 3 || c[0].isBlank() || c[1].isBlank() || c[2].isBlank()) continue;
                rows++;
                if (addThem) {
                    JsonObject th = obj("workplace_id", workplaceId, "wac_in_at", c[0] + " " + c[1], "wac_out_at", c[0] + " " + c[2]);
                    if (c.length > 3 && !c[3].isBlank()) th.add("shift_breaks", single(obj("total_break_time", String.valueOf(Integer.parseInt(c[3].trim()) * 60), "is_paid_break", false)));
                    Records.normalize(th, r.zone);
                    store(r).insert("track_hours", th);
                }
            }
        }
        return with(ok("total_rows", rows), "notice", rows + " rows " + (addThem ? "imported" : "found"));
    }

    // ---- payslips (one per pay period that has records) ----------------------------------------

    private JsonObject overlay(Req r, String payslipId) {
        JsonObject o = store(r).find("payslip_updates", payslipId);
        return o != null ? o : store(r).insert("payslip_updates", obj("id", payslipId));
    }

    private static JsonObject detailer(JsonObject w) {
        return w.has("payment_detailer") && w.get("payment_detailer").isJsonObject() ? w.getAsJsonObject("payment_detailer") : new JsonObject();
    }

    /**
     * The pay period of a workplace that holds this day: {start, end, pay date}. Weekly (4),
     * fortnightly (3) and four-weekly (5) periods end on the pay weekday of step four and are paid
     * on it; end of project (6) is one period over the workplace's records; the others are
     * calendar months, paid on the pay day of the month after.
     */
    private LocalDate[] period(Req r, JsonObject w, LocalDate day) {
        JsonObject pd = detailer(w);
        int interval = (int) num(pd, "payment_interval_id");
        int days = interval == 4 ? 7 : interval == 3 ? 14 : interval == 5 ? 28 : 0;
        if (days > 0) {
            JsonElement in = pd.get("user_inputs_json");
            java.time.DayOfWeek payDay = java.time.DayOfWeek.FRIDAY;
            for (java.time.DayOfWeek d : java.time.DayOfWeek.values()) {
                if (in != null && in.isJsonObject() && d.name().equalsIgnoreCase(str(in.getAsJsonObject(), "day"))) payDay = d;
            }
            LocalDate anchor = LocalDate.of(2024, 1, 1).with(java.time.temporal.TemporalAdjusters.nextOrSame(payDay));
            LocalDate end = anchor.plusDays(Math.floorDiv(java.time.temporal.ChronoUnit.DAYS.between(anchor, day) + days - 1, days) * days);
            return new LocalDate[]{end.minusDays(days - 1), end, end};
        }
        if (interval == 6) {
            List<JsonObject> recs = Records.between(recordsOf(r, List.of(str(w, "id"))), null, null, r.zone);
            if (!recs.isEmpty()) {
                LocalDate last = Records.day(recs.get(recs.size() - 1), r.zone);
                return new LocalDate[]{Records.day(recs.get(0), r.zone), last, last};
            }
        }
        YearMonth m = YearMonth.from(day);
        return new LocalDate[]{m.atDay(1), m.atEndOfMonth(), m.plusMonths(1).atDay(payDay(w))};
    }

    private JsonObject payslipFor(Req r, JsonObject w, LocalDate[] pp) {
        return payslipFor(r, w, pp, periods(r, w));
    }

    /** The payslip of one pay period, given the workplace's pay periods that hold records. */
    private JsonObject payslipFor(Req r, JsonObject w, LocalDate[] pp, java.util.TreeMap<LocalDate, LocalDate[]> periods) {
        List<JsonObject> recs = Records.between(recordsOf(r, List.of(str(w, "id"))), pp[0], pp[1], r.zone);
        JsonObject totals = new JsonObject();
        Records.totals(totals, recs, r.zone);
        String id = payslipId(r, w, pp);
        boolean month = pp[0].getDayOfMonth() == 1 && pp[1].equals(YearMonth.from(pp[0]).atEndOfMonth());
        JsonObject p = obj("id", id, "workplace_id", str(w, "id"), "workplace_name", str(w, "name"), "start_date", pp[0].toString(),
                "end_date", pp[1].toString(), "pay_date", pp[2].toString(), "total_time", str(totals, "total_hours"), "total_amount", str(totals, "total_earnings"),
                "total_holiday_earning", str(totals, "total_holiday_earning"), "sickday_earning", str(totals, "sickday_earning"),
                "hourly_wage", Records.money(Records.wage(new JsonObject(), w)), "display_name", month ? pp[0].getMonth() + " " + pp[0].getYear() : pp[0] + " - " + pp[1]);
        JsonObject pdo = workplace(r, w).getAsJsonObject("payment_detailer");
        if (pdo != null) p.add("payment_detailer", pdo);
        if (pdo != null && pdo.has("payment_interval")) p.addProperty("payment_interval_code", str(pdo.getAsJsonObject("payment_interval"), "code"));
        for (String k : new String[]{"cut_off_type", "cut_off_day", "cut_off_lwd"}) if (w.has(k)) p.add(k, w.get(k));
        p.addProperty("is_wp_cut_off_set", w.has("cut_off_day") || w.has("cut_off_lwd"));
        JsonObject tax = w.has("workplace_tax_detail") && w.get("workplace_tax_detail").isJsonObject() ? w.getAsJsonObject("workplace_tax_detail") : null;
        p.addProperty("workplace_tax_detail_flag", tax != null);
        if (tax != null) {
            p.add("workplace_tax_detail", tax.deepCopy());
            for (String k : new String[]{"country", "tax_code", "payslip_type", "tax_paid_till_last_paycycle"}) p.addProperty(k, str(tax, k));
            p.addProperty("gross_salary_till_last_month", str(tax, "gross_salary_till_last_paycycle"));
        }
        p.addProperty("is_completed", pp[1].isBefore(LocalDate.now(r.zone)));
        p.addProperty("extra_earning", Records.money(recs.stream().mapToDouble(t -> num(t, "extra_earning")).sum()));
        // the workplace's payslips paid in the same UK tax year (6 April to 5 April), in date order
        JsonArray year = new JsonArray();
        for (LocalDate[] o : periods.values()) {
            String oid = payslipId(r, w, o);
            if (taxYear(o[2]) == taxYear(pp[2]) && !Store.bool(store(r).find("payslip_updates", oid), "deleted")) year.add(Integer.parseInt(oid));
        }
        p.add("payslips_in_tax_year", year);
        JsonObject over = store(r).find("payslip_updates", id);
        if (over != null) Store.merge(p, over);
        if (p.get("payslip_type") == null || p.get("payslip_type").isJsonNull()) p.addProperty("payslip_type", "manual");
        // each deduction the app sent: an amount, or a percent of the gross pay
        double gross = num(p, "total_amount"), deductions = 0;
        if (p.has("payslip_deductions") && p.get("payslip_deductions").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("payslip_deductions")) {
                JsonObject d = e.getAsJsonObject();
                double amount = "by_percent".equals(str(d, "deduction_type")) ? gross * num(d, "deduction_percent") / 100 : num(d, "deduction_amount");
                d.addProperty("deduction", Records.money(amount));
                deductions += amount;
            }
        }
        // automatic payslips (UK): income tax from the tax code and National Insurance on this period's gross pay
        double[] taxNi = {0, 0};
        if (!"manual".equalsIgnoreCase(str(p, "payslip_type"))) {
            double perYear = month ? 12 : Math.max(1, Math.round(365.0 / (java.time.temporal.ChronoUnit.DAYS.between(pp[0], pp[1]) + 1)));
            taxNi = ukTaxAndNi(gross, str(p, "tax_code"), perYear);
            p.add("payslip_auto_tax_deduction_value", obj("tax_amount", taxNi[0], "ni_amount", taxNi[1], "deduction", Math.round((taxNi[0] + taxNi[1]) * 100) / 100.0));
            deductions += taxNi[0] + taxNi[1];
        }
        // the figures to date: the ones sent for this payslip, else those to the last pay cycle plus this one
        if (over == null || !over.has("tax_paid_till_this_paycycle")) p.addProperty("tax_paid_till_this_paycycle", Records.money(num(p, "tax_paid_till_last_paycycle") + taxNi[0]));
        if (over == null || !over.has("gross_salary_till_this_paycycle")) p.addProperty("gross_salary_till_this_paycycle", Records.money(num(p, "gross_salary_till_last_month") + gross));
        p.addProperty("total_deduction", Math.round(deductions * 100) / 100.0);
        p.addProperty("total_amount_after_deduction", Records.money(gross - deductions));
        return p;
    }

    /**
     * Income tax and National Insurance of one pay period, {tax, ni}: the tax code's allowance
     * (1257L: 12,570 a year; BR, D0, D1 and NT: none, all at 20%, 40%, 45% or no tax) and the
     * yearly bands (20% to 37,700 over the allowance, 40% above; NI 8% from 12,570 to 50,270,
     * 2% above), each shared out over the periods of a year.
     */
    static double[] ukTaxAndNi(double gross, String taxCode, double periodsPerYear) {
        String code = taxCode == null ? "" : taxCode.trim().toUpperCase();
        double tax;
        if (code.equals("NT")) {
            tax = 0;
        } else if (code.matches("BR|D0|D1")) {
            tax = gross * (code.equals("BR") ? 0.20 : code.equals("D0") ? 0.40 : 0.45);
        } else {
            String digits = code.replaceAll("\\D", "");
            double allowance = (digits.isEmpty() ? 12570 : Double.parseDouble(digits) * 10) / periodsPerYear;
            double taxable = Math.max(0, code.startsWith("K") ? gross + allowance : gross - allowance);
            double basic = 37700 / periodsPerYear;
            tax = Math.min(taxable, basic) * 0.20 + Math.max(0, taxable - basic) * 0.40;
        }
        double low = 12570 / periodsPerYear, high = 50270 / periodsPerYear;
        double ni = Math.max(0, Math.min(gross, high) - low) * 0.08 + Math.max(0, gross - high) * 0.02;
        return new double[]{Math.round(tax * 100) / 100.0, Math.round(ni * 100) / 100.0};
    }

    /** A payslip's numeric id: the one stored for its workplace and period start, else a new one. */
    private String payslipId(Req r, JsonObject w, LocalDate[] pp) {
        String key = str(w, "id") + "-" + pp[0];
        List<JsonObject> known = store(r).where("payslip_ids", o -> key.equals(str(o, "key")));
        return str(known.isEmpty() ? store(r).insert("payslip_ids", obj("key", key)) : known.get(0), "id");
    }

    private static int taxYear(LocalDate d) {
        return d.isBefore(LocalDate.of(d.getYear(), 4, 6)) ? d.getYear() - 1 : d.getYear();
    }

    /** The workplace's pay periods that hold records, by start date. */
    private java.util.TreeMap<LocalDate, LocalDate[]> periods(Req r, JsonObject w) {
        java.util.TreeMap<LocalDate, LocalDate[]> periods = new java.util.TreeMap<>();
        for (JsonObject t : recordsOf(r, List.of(str(w, "id")))) {
            LocalDate d = Records.day(t, r.zone);
            if (d != null) {
                LocalDate[] pp = period(r, w, d);
                periods.put(pp[0], pp);
            }
        }
        return periods;
    }

    private JsonArray payslips(Req r, String workplaceId) {
        JsonObject w = need(r, "workplaces", workplaceId);
        JsonArray a = new JsonArray();
        java.util.TreeMap<LocalDate, LocalDate[]> periods = periods(r, w);
        for (LocalDate[] pp : periods.values()) {
            JsonObject p = payslipFor(r, w, pp, periods);
            if (!Store.bool(p, "deleted")) a.add(p);
        }
        return a;
    }

    private JsonArray pastYear(Req r, String workplaceId) {
        JsonArray a = new JsonArray();
        YearMonth from = YearMonth.now().minusMonths(12);
        for (JsonElement p : payslips(r, workplaceId)) {
            if (!YearMonth.parse(str(p.getAsJsonObject(), "start_date").substring(0, 7)).isBefore(from)) a.add(p);
        }
        return a;
    }

    private JsonArray allPayslips(Req r, String unused) {
        JsonArray a = new JsonArray();
        for (JsonObject w : workplaces(r, false)) a.addAll(payslips(r, str(w, "id")));
        return a;
    }

    private JsonObject payslip(Req r, String payslipId) {
        JsonObject known = store(r).find("payslip_ids", payslipId);
        String id = known == null ? payslipId : str(known, "key");
        int cut = id.indexOf('-');
        JsonObject w = cut < 0 ? null : store(r).find("workplaces", id.substring(0, cut));
        if (w == null) throw new Missing("payslip " + id);
        String from = id.substring(cut + 1);
        LocalDate day = from.length() == 7 ? YearMonth.parse(from).atDay(1) : Records.date(from);
        if (day == null) throw new Missing("payslip " + id);
        JsonObject p = payslipFor(r, w, period(r, w, day));
        p.add("workplace", Records.brief(w));
        p.add("payslip_details", p.deepCopy());
        return p;
    }

    // ---- invoices ----------------------------------------------------------------------------

    /** An invoice's lines come from the records of its dates; its sums from the lines. */
    private Res invoice(Req r, JsonObject inv) {
        String wid = str(inv, "workplace_id");
        JsonObject w = need(r, "workplaces", wid);
        List<JsonObject> recs = Records.between(recordsOf(r, List.of(wid)), Records.date(str(inv, "start_date")), Records.date(str(inv, "end_date")), r.zone);
        JsonArray lines = new JsonArray();
        double total = 0;
        for (JsonObject t : recs) {
            double amt = num(t, "total_earning");
            total += amt;
            lines.add(obj("id", str(t, "id"), "position", String.valueOf(lines.size() + 1), "name", str(w, "name") + " " + Records.day(t, r.zone),
                    "quantity", Records.money(num(t, "total_payable_time") / 3600.0), "total_amt", Records.money(amt), "total_amt_after_discount", Records.money(amt)));
        }
        // once the wizard has sent its line items (all rows each time), those are the lines; a row
        // with only a name and the id of a record's line keeps that line's amounts
        if (inv.has("invoice_line_items") && inv.get("invoice_line_items").isJsonArray()) {
            JsonArray sent = new JsonArray();
            total = 0;
            for (JsonElement e : inv.getAsJsonArray("invoice_line_items")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                for (JsonElement f : lines) if (str(l, "id") != null && str(l, "id").equals(str(f.getAsJsonObject(), "id"))) {
                    for (Map.Entry<String, JsonElement> k : f.getAsJsonObject().entrySet()) if (!l.has(k.getKey())) l.add(k.getKey(), k.getValue());
                }
                double amt = num(l, "total_amt");
                total += amt;
                l.addProperty("position", String.valueOf(sent.size() + 1));
                l.addProperty("total_amt", Records.money(amt));
                l.addProperty("quantity", Records.money(num(l, "quantity")));
                l.addProperty("total_amt_after_discount", Records.money(amt));
                sent.add(l);
            }
            lines = sent;
        }
        // the app sends the percent and the amount it works out from it: the percent wins
        double discount = num(inv, "discount_percent") > 0 ? total * num(inv, "discount_percent") / 100 : num(inv, "discount_amount");
        double afterDiscount = total - discount;
        double tax = afterDiscount * num(inv, "tax_percent") / 100;
        if (!inv.has("state")) inv.addProperty("state", "draft");
        if (!inv.has("discount_type")) inv.addProperty("discount_type", "by_amount");
        for (String k : new String[] {"discount_amount", "discount_percent", "tax_percent"}) if (!inv.has(k)) inv.addProperty(k, "0.00");
        JsonObject o = inv.deepCopy();
        o.addProperty("inv_next_number", nextInvoiceNumber(r));
        // the app sends the from/to addresses flat and reads them back as user/workplace addresses
        String[][] sides = {{"from_address", "user_address"}, {"to_address", "workplace_address"}};
        for (String[] side : sides) if (inv.has(side[0]) && inv.get(side[0]).isJsonObject()) {
            JsonObject a = inv.getAsJsonObject(side[0]);
            o.add(side[1], obj("id", str(inv, "id") + "-" + side[0], "name", str(a, "name"), "address", a));
        }
        o.add("invoice_line_items", lines);
        // no logo uploaded: the placeholder address the app takes for "none"
        if (!o.has("logo_img")) o.add("logo_img", obj("medium", "https://api.app-server.example/documents/medium/missing.png"));
        o.addProperty("total_before_discount", Records.money(total));
        o.addProperty("discount", Records.money(discount));
        o.addProperty("amt_after_discount", Records.money(afterDiscount));
        o.addProperty("tax", Records.money(tax));
        o.addProperty("amt_after_tax", Records.money(afterDiscount + tax));
        o.addProperty("final_amount", Records.money(afterDiscount + tax));
        o.add("workplace", Records.brief(w));
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"Invoice " + str(o, "invoice_number")});
        for (JsonElement l : lines) rows.add(new String[]{str(l.getAsJsonObject(), "name") + "    " + str(l.getAsJsonObject(), "quantity") + " h    " + str(l.getAsJsonObject(), "total_amt")});
        for (String[] k : new String[][]{{"Subtotal", "total_before_discount"}, {"Discount", "discount"}, {"Tax", "tax"}, {"Total", "final_amount"}}) rows.add(new String[]{k[0] + "    " + str(o, k[1])});
        o.add("invoice_pdf", files.save(r.base, str(o, "invoice_number") + ".pdf", Sheets.pdf(rows)));
        JsonArray all = new JsonArray();
        store(r).where("invoices", i -> wid.equals(str(i, "workplace_id"))).forEach(all::add);
        return with(ok("invoice", o), "invoices", all);
    }

    /**
     * Gives the invoice its number, INV-yyyy-nnnn: the year and number the app sent
     * (current_year, current_num), else this year and the next free number; dates become yyyy-MM-dd.
     */
    private JsonObject numbered(Req r, JsonObject inv) {
        for (String k : new String[]{"invoice_date", "invoice_due_date", "start_date", "end_date"}) {
            LocalDate d = Records.date(str(inv, k));
            if (d != null) inv.addProperty(k, d.toString());
        }
        String year = str(inv, "current_year"), num = str(inv, "current_num");
        if (year != null && num != null && num.matches("\\d+")) {
            inv.addProperty("invoice_number", String.format("INV-%s-%04d", year, Integer.parseInt(num)));
        } else if (!inv.has("invoice_number")) {
            inv.addProperty("invoice_number", String.format("INV-%d-%04d", LocalDate.now(r.zone).getYear(), Integer.parseInt(nextInvoiceNumber(r))));
        }
        return inv;
    }

    /** One more than the highest number of the user's invoices. */
    private String nextInvoiceNumber(Req r) {
        int max = 0;
        for (JsonObject i : store(r).table("invoices")) {
            String n = str(i, "invoice_number");
            if (n != null && n.matches("INV-\\d{4}-\\d+")) max = Math.max(max, Integer.parseInt(n.substring(9)));
        }
        return String.valueOf(max + 1);
    }

    // ---- disputes ----------------------------------------------------------------------------

    /**
     * The app never creates a dispute: it lists them and works on the first. So the server keeps one
     * open dispute per user, made (with no step yet) when the list has none open; newest first.
     */
    private Res disputes(Req r) {
        List<JsonObject> all = store(r).table("user_pay_disputes");
        if (all.stream().allMatch(d -> "cancelled".equals(str(d, "state")) || "resolved".equals(str(d, "state")))) {
            store(r).insert("user_pay_disputes", obj("user_id", str(r.account.user, "id"), "state", "open", "current_step", null,
                    "mail_1_sent", false, "mail_1_tapped", false, "mail_2_sent", false, "mail_2_tapped", false));
        }
        JsonArray a = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) a.add(all.get(i));
        return with(ok("user_pay_disputes", a), "user_pay_dispute", a.get(0));
    }

    /** Moves the dispute's step by step (from no step, 0); a payslip attached fills the pay period and ends step 2. */
    private Res dispute(Req r, String id, int step, String state) {
        JsonObject d = need(r, "user_pay_disputes", id);
        JsonObject p = r.obj("user_pay_dispute").size() > 0 ? r.obj("user_pay_dispute") : r.params;
        Store.merge(d, p);
        if (step != 0) d.addProperty("current_step", String.valueOf(Math.max(0, (int) num(d, "current_step") + step)));
        if (p.has("payslip_id")) {
            JsonObject slip = payslip(r, str(p, "payslip_id"));
            for (String k : new String[]{"workplace_id", "start_date", "end_date", "total_time", "total_amount", "total_amount_after_deduction"}) d.add(k, slip.get(k));
            d.addProperty("hourly_wage", str(slip, "hourly_wage"));
            d.addProperty("pay_date", str(slip, "pay_date"));
            d.addProperty("current_step", String.valueOf(Math.max(2, (int) num(d, "current_step"))));
        }
        // the report made for the dispute (Excel or PDF), attached as the PDF the dispute's card opens
        if (p.has("file_type") && str(d, "workplace_id") != null) {
            d.add("pdf_attachment", files.save(r.base, "job_report_" + str(d, "start_date") + "_" + str(d, "end_date") + ".pdf",
                    Sheets.pdf(reportRows(r, str(d, "workplace_id"), Records.date(str(d, "start_date")), Records.date(str(d, "end_date"))))));
        }
        if (state != null) d.addProperty("state", state);
        d.addProperty("updated_at", Instant.now().toString());
        return with(ok("user_pay_dispute", d), "user_pay_disputes", list(store(r).table("user_pay_disputes")));
    }

    // ---- money -------------------------------------------------------------------------------

    private JsonObject moneyStore(Req r) {
        List<JsonObject> t = store(r).table("money_detail");
        return t.isEmpty() ? store(r).insert("money_detail", obj("allowance", "0")) : t.get(0);
    }

    /** One dated money item as the calendar reads it; record_type_id is the stored item's id. */
    private static JsonObject moneyItem(String type, JsonObject o, LocalDate day, String amount) {
        return obj("pay_type", type, "pay_type_id", str(o, "id"), "record_type", type, "record_type_id", str(o, "id"), "pay_name", str(o, "name"),
                "pay_amount", amount, "pay_date", day.toString(), "pay_icon_code", str(o, "icon_code"), "pay_note", str(o, "note"),
                "pay_service_provider", str(o, "service_provider"));
    }

    /**
     * A one-off as the app reads it back: its date (sent as d/M/yyyy) kept as ISO yyyy-MM-dd, and
     * the icon of its icon_code ("other" when none was chosen, as the edit screen shows an icon).
     */
    private JsonObject oneOff(Req r, JsonObject o) {
        LocalDate d = Records.date(str(o, "date"));
        if (d != null) o.addProperty("date", d.toString());
        return withIcon(r, o, str(o, "icon_code") == null ? "other" : str(o, "icon_code"));
    }

    /** A copy of the item with the icon of this code, from the icons the icon screen offers (none when no icon has it). */
    private JsonObject withIcon(Req r, JsonObject o, String code) {
        JsonObject out = o.deepCopy();
        for (JsonElement i : icons(r)) {
            if (String.valueOf(code).equals(str(i.getAsJsonObject(), "code"))) out.add("icon", i);
        }
        return out;
    }

    /** A copy of the item with the icon of its icon_code. */
    private JsonObject withIcon(Req r, JsonObject o) {
        return withIcon(r, o, str(o, "icon_code"));
    }

    /** Copies of the items, each with the icon of its icon_code. */
    private JsonArray withIcons(Req r, List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(withIcon(r, o));
        return a;
    }

    /** Does a recurring payment fall on this day? Weekly: a day name; Monthly: a day number; Yearly: "3rd March". */
    private static boolean falls(JsonObject p, LocalDate d) {
        String day = String.valueOf(str(p, "day")).trim();
        String digits = day.replaceAll("^(\\d+).*", "$1");
        switch (String.valueOf(str(p, "period_type")).toLowerCase()) {
            case "weekly":
                return d.getDayOfWeek().name().equalsIgnoreCase(day);
            case "monthly":
                return digits.matches("\\d+") && d.getDayOfMonth() == Math.min(Integer.parseInt(digits), d.lengthOfMonth());
            default:
                String month = day.replaceAll("^\\d+\\w*\\s*", "");
                return digits.matches("\\d+") && d.getDayOfMonth() == Integer.parseInt(digits) && d.getMonth().name().equalsIgnoreCase(month);
        }
    }

    /** Money going out between two days: each one-off on its date, each active recurring payment on each day it falls. */
    private JsonArray moneyOut(Req r, LocalDate start, LocalDate end) {
        JsonArray a = new JsonArray();
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            for (JsonObject o : store(r).table("one_offs")) {
                if (d.equals(Records.date(str(o, "date")))) a.add(withIcon(r, moneyItem("OneOff", o, d, str(o, "amount")), str(o, "icon_code")));
            }
            for (JsonObject p : store(r).table("recurring_payments")) {
                if ((!p.has("is_active") || Store.bool(p, "is_active")) && falls(p, d)) a.add(withIcon(r, moneyItem("recurring_payment", p, d, str(p, "amount")), str(p, "icon_code")));
            }
        }
        return a;
    }

    /** Money coming in between two days: the payday payments stored, on the day they were made. */
    private JsonArray moneyIn(Req r, LocalDate start, LocalDate end) {
        JsonArray a = new JsonArray();
        for (JsonObject p : store(r).table("payday_payments")) {
            Instant t = Records.time(str(p, "created_at"), r.zone);
            LocalDate d = t == null ? null : t.atZone(r.zone).toLocalDate();
            if (d == null || d.isBefore(start) || d.isAfter(end)) continue;
            JsonObject item = moneyItem("payday_payment", p, d, str(p, "amount"));
            JsonObject w = store(r).find("workplaces", str(p, "workplace_id"));
            item.addProperty("pay_name", w == null ? "Payday" : str(w, "name"));
            item.addProperty("pay_allowance_difference", num(p, "amount") - num(p, "allowance"));
            a.add(item);
        }
        return a;
    }

    /** The user's paydays around today, from each workplace's pay day: last, next and the one after. */
    private LocalDate[] paydays(Req r) {
        LocalDate today = LocalDate.now(r.zone), last = null, next1 = null, next2 = null;
        for (JsonObject w : workplaces(r, false)) {
            for (LocalDate d : payDates(r, w, today)) {
                if (!d.isAfter(today)) { if (last == null || d.isAfter(last)) last = d; }
                else if (next1 == null || d.isBefore(next1)) { next2 = next1; next1 = d; }
                else if (!d.equals(next1) && (next2 == null || d.isBefore(next2))) next2 = d;
            }
        }
        return new LocalDate[]{last, next1, next2};
    }

    /** A workplace's pay dates from two months before today to two months after: those of its pay periods. */
    private java.util.TreeSet<LocalDate> payDates(Req r, JsonObject w, LocalDate today) {
        return new java.util.TreeSet<>(payPeriods(r, w, today).keySet());
    }

    /** The pay periods of those pay dates, by pay date. */
    private java.util.TreeMap<LocalDate, LocalDate[]> payPeriods(Req r, JsonObject w, LocalDate today) {
        java.util.TreeMap<LocalDate, LocalDate[]> dates = new java.util.TreeMap<>();
        LocalDate[] pp = period(r, w, today.minusMonths(2));
        while (!pp[0].isAfter(today.plusMonths(2))) {
            dates.put(pp[2], pp);
            LocalDate[] next = period(r, w, pp[1].plusDays(1));
            if (!next[0].isAfter(pp[0])) break;
            pp = next;
        }
        return dates;
    }

    private Res paydayPayment(Req r, String workplaceId, JsonObject p) {
        if (workplaceId == null || store(r).find("workplaces", workplaceId) == null) return notice(r, "Please choose a workplace.");
        JsonObject pay = new JsonObject();
        Store.merge(pay, p);
        if (!pay.has("amount")) pay.add("amount", pay.get("amount_received"));
        pay.addProperty("workplace_id", workplaceId);
        if (str(pay, "allowance") != null) moneyStore(r).addProperty("allowance", str(pay, "allowance"));
        store(r).insert("payday_payments", pay);
        JsonObject out = pay.deepCopy();
        out.add("workplace", Records.brief(store(r).find("workplaces", workplaceId)));
        return ok("payday_payment", out);
    }

    /** What is due before the next payday, and after it until the one after, against the allowance. */
    private Res moneyDetail(Req r) {
        JsonObject m = moneyStore(r).deepCopy();
        LocalDate today = LocalDate.now(r.zone);
        LocalDate[] pd = paydays(r);
        LocalDate next1 = pd[1] == null ? YearMonth.from(today).atEndOfMonth() : pd[1];
        // the workplace paid on the next payday
        for (JsonObject w : workplaces(r, false)) {
            if (pd[1] != null && !m.has("payslip_workplace_name") && payDates(r, w, today).contains(pd[1])) m.addProperty("payslip_workplace_name", str(w, "name"));
        }
        JsonArray due = moneyOut(r, today, next1);
        double out = 0;
        for (JsonElement e : due) out += num(e.getAsJsonObject(), "pay_amount");
        m.addProperty("total_money_out", Records.money(out));
        m.addProperty("free_money", Records.money(num(m, "allowance") - out));
        m.add("due_this_payday", due);
        m.add("due_next_payday", pd[2] == null ? new JsonArray() : moneyOut(r, next1.plusDays(1), pd[2]));
        m.add("dates_passed", moneyOut(r, YearMonth.from(today).atDay(1), today.minusDays(1)));
        m.addProperty("last_pay_date", pd[0] == null ? null : pd[0].toString());
        m.addProperty("next_pay_date1", next1.toString());
        m.addProperty("next_pay_date2", pd[2] == null ? null : pd[2].toString());
        Res res = ok("money_detail", m);
        res.json.addProperty("is_workplaces_added", !workplaces(r, false).isEmpty());
        res.json.addProperty("no_of_paydays", pd[2] == null ? 1 : 2);
        res.json.addProperty("has_both_paydays", pd[2] != null);
        return res;
    }

    private Res moneyCalendar(Req r) {
        LocalDate s = Records.date(r.q("start_date")), e = Records.date(r.q("end_date"));
        if (s == null) s = YearMonth.now().atDay(1);
        if (e == null) e = YearMonth.from(s).atEndOfMonth();
        JsonObject m = moneyStore(r).deepCopy();
        LocalDate[] pd = paydays(r);
        m.addProperty("last_pay_date", pd[0] == null ? null : pd[0].toString());
        m.addProperty("next_pay_date1", pd[1] == null ? null : pd[1].toString());
        m.addProperty("next_pay_date2", pd[2] == null ? null : pd[2].toString());
        m.add("money_out", moneyOut(r, s, e));
        m.add("money_updates", moneyIn(r, s, e));
        return with(ok("money_detail", m), "is_workplaces_added", !workplaces(r, false).isEmpty());
    }

    /** The user's last payday (the latest pay date up to today of any workplace) with that pay period's pay. */
    private JsonObject payday(Req r) {
        LocalDate today = LocalDate.now(r.zone), last = null;
        JsonObject p = new JsonObject();
        for (JsonObject w : workplaces(r, false)) {
            Map.Entry<LocalDate, LocalDate[]> e = payPeriods(r, w, today).floorEntry(today);
            if (e != null && (last == null || !e.getKey().isBefore(last))) {
                last = e.getKey();
                p = payslipFor(r, w, e.getValue());
            }
        }
        p.addProperty("allowance", str(moneyStore(r), "allowance"));
        return p;
    }

    // ---- home, check-in, rota ------------------------------------------------------------------

    private Res home(Req r) {
        List<JsonObject> recs = recordsOf(r, ids(r));
        JsonObject totals = new JsonObject();
        Records.totals(totals, Records.between(recs, YearMonth.now().atDay(1), YearMonth.now().atEndOfMonth(), r.zone), r.zone);
        Res res = ok("user", userAnswer(r.account).json.get("user"));
        res.json.add("subscription_detail", subscriptionDetail(r.account));
        res.json.addProperty("workplace_count", workplaces(r, false).size());
        res.json.addProperty("have_workplace", !workplaces(r, false).isEmpty());
        res.json.addProperty("is_record_added", !recs.isEmpty());
        res.json.addProperty("is_record_ever_added", !recs.isEmpty());
        res.json.addProperty("is_rota_added", !store(r).table("rota").isEmpty());
        res.json.addProperty("is_rota_ever_added", !store(r).table("rota").isEmpty());
        // the card shows the month's hours as they come, in the app's "8h 00m" form
        long secs = (long) num(totals, "total_hours");
        res.json.add("earnings", obj("amount", str(totals, "total_earnings"), "total_time", secs / 3600 + "h " + String.format("%02dm", secs / 60 % 60)));
        res.json.add("payday_detail", payday(r));
        res.json.addProperty("money_detail_completed", num(moneyStore(r), "allowance") > 0);
        res.json.add("homescreen_popups", new JsonArray());
        // this month's payslip estimate per workplace, paid on the workplace's next pay day
        JsonArray slips = new JsonArray();
        LocalDate today = LocalDate.now(r.zone);
        for (JsonObject w : workplaces(r, false)) {
            LocalDate[] pp = period(r, w, today);
            JsonObject p = payslipFor(r, w, pp);
            LocalDate pay = YearMonth.from(today).atDay(payDay(w));
            if (pp[2].isAfter(pp[1])) p.addProperty("pay_date", (pay.isBefore(today) ? YearMonth.from(today).plusMonths(1).atDay(payDay(w)) : pay).toString());
            slips.add(p);
        }
        res.json.add("all_payslips_4", slips);
        if (slips.size() > 0) res.json.add("pay_slip", slips.get(0));
        LocalDate[] pd = paydays(r);
        res.json.add("due_this_payday", moneyOut(r, today, pd[1] == null ? YearMonth.from(today).atEndOfMonth() : pd[1]));
        JsonArray up = upcoming(r, 1);
        if (up.size() > 0) res.json.add("next_shift", up.get(0));
        return res;
    }

    private Res checkIn(Req r) {
        Res res = ok("is_workplace_found", false);
        for (JsonObject t : store(r).table("track_hours")) {
            if (str(t, "wac_out_at") == null && str(t, "temp_wac_out_at") == null && !t.has("track_hour_block")) res.json.add("track_hour", computed(r, t));
        }
        // a running shift's check-in is at the shift's workplace
        String wid = r.q("workplace_id") != null || !res.json.has("track_hour") ? r.q("workplace_id") : str(res.json.getAsJsonObject("track_hour"), "workplace_id");
        JsonObject w = wid != null ? store(r).find("workplaces", wid) : workplaces(r, false).isEmpty() ? null : workplaces(r, false).get(0);
        if (w != null) {
            res.json.addProperty("is_workplace_found", true);
            res.json.add("workplace", workplace(r, w));
            res.json.add("check_in_details", obj("is_shift_found", false, "shift_start_in", "0", "is_trackable", res.json.has("track_hour")));
            String today = LocalDate.now(r.zone).toString();
            for (JsonObject e : store(r).where("rota", e -> str(w, "id").equals(str(e, "workplace_id")) && today.equals(str(e, "rota_date")))) res.json.add("rotum", e);
            res.json.getAsJsonObject("check_in_details").addProperty("is_shift_found", res.json.has("rotum"));
        }
        res.json.add("user", userAnswer(r.account).json.get("user"));
        return res;
    }

    /**
     * Stores rota days: rota[i][...] (form or multipart), a JSON body, or a single rota[...]. A
     * note (date, notes) is kept by date; a holiday or sick range (start_date, end_date) becomes a
     * block with one rota day a date. Answers the days saved (rota) and the notes saved (notes).
     */
    private Res saveRota(Req r, String workplaceId) {
        need(r, "workplaces", workplaceId);
        JsonElement p = r.params.has("rota") ? r.params.get("rota") : r.params.has("rotum") ? r.params.get("rotum") : r.params;
        JsonArray saved = new JsonArray(), notes = new JsonArray();
        for (JsonElement e : p.isJsonArray() ? p.getAsJsonArray() : single(p)) {
            JsonObject sent = e.getAsJsonObject();
            LocalDate noteDay = Records.date(str(sent, "date")), from = Records.date(str(sent, "start_date")), to = Records.date(str(sent, "end_date"));
            if (noteDay != null && sent.has("notes")) {
                store(r).table("rota_notes").removeIf(n -> workplaceId.equals(str(n, "workplace_id")) && noteDay.toString().equals(str(n, "date")));
                notes.add(store(r).insert("rota_notes", obj("workplace_id", workplaceId, "date", noteDay.toString(), "notes", str(sent, "notes"))));
                continue;
            }
            if (str(sent, "rota_date") == null && from != null && to != null) {
                String blockId = str(sent, "id") != null ? str(sent, "id") : Store.newId();
                store(r).table("rota").removeIf(o -> blockId.equals(str(o, "rota_block_id")));
                JsonObject block = obj("id", blockId, "start_date", from.toString(), "end_date", to.toString(), "rota_type_id", str(sent, "rota_type_id"), "thb_is_updated", false);
                for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                    saved.add(rotaDay(r, workplaceId, obj("rota_date", d.toString(), "rota_type_id", str(sent, "rota_type_id"), "rota_block_id", blockId, "rota_block", block)));
                }
                continue;
            }
            JsonObject day = new JsonObject();
            Store.merge(day, sent);
            if (Records.date(str(day, "rota_date")) == null) continue;
            saved.add(rotaDay(r, workplaceId, day));
        }
        return with(with(workplaceAnswer(r, workplaceId), "rota", saved), "notes", notes);
    }

    /** Stores one rota day in place of the workplace's entry of that date. */
    private JsonObject rotaDay(Req r, String workplaceId, JsonObject day) {
        LocalDate d = Records.date(str(day, "rota_date"));
        day.addProperty("rota_date", d.toString());
        day.addProperty("day", d.getDayOfWeek().toString());
        day.addProperty("workplace_id", workplaceId);
        if (str(day, "rota_type_id") == null) day.addProperty("rota_type_id", Store.bool(day, "is_day_off") ? "day_off" : "new_rota");
        // shift times as the rota screens read them: ISO with the user's zone offset (+0100)
        for (String k : new String[]{"start_time", "end_time"}) if (Records.time(str(day, k), r.zone) != null) day.addProperty(k, Records.time(str(day, k), r.zone).atZone(r.zone).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx")));
        store(r).table("rota").removeIf(o -> workplaceId.equals(str(o, "workplace_id")) && d.toString().equals(str(o, "rota_date")));
        breakTotals(r, day);
        return store(r).insert("rota", day);
    }

    /** A rota day's break totals (seconds): each break's start to end, or its total_break_time (a quick break). */
    private static void breakTotals(Req r, JsonObject day) {
        JsonArray breaks = day.has("rota_breaks") && day.get("rota_breaks").isJsonArray() ? day.getAsJsonArray("rota_breaks") : new JsonArray();
        int total = 0, unpaid = 0;
        for (JsonElement e : breaks) {
            JsonObject b = e.getAsJsonObject();
            Instant s = Records.time(str(b, "start_time"), r.zone), t = Records.time(str(b, "end_time"), r.zone);
            if (s != null && t != null) b.addProperty("total_break_time", Math.max(0, t.getEpochSecond() - s.getEpochSecond()));
            int secs = (int) num(b, "total_break_time");
            total += secs;
            if (!Store.bool(b, "is_paid_break")) unpaid += secs;
        }
        day.addProperty("total_break_time", total);
        day.addProperty("total_unpaid_break_time", unpaid);
    }

    /** Saves a week as a template: its name, dates and the rota of those dates as rota_trends, one a weekday. */
    private JsonObject weeklyRota(Req r, String workplaceId) {
        need(r, "workplaces", workplaceId);
        JsonObject week = create(r, "weekly_rota", "workplaces", workplaceId);
        LocalDate s = Records.date(str(week, "start_date")), e = Records.date(str(week, "end_date"));
        JsonArray trends = new JsonArray();
        for (JsonObject day : store(r).where("rota", o -> workplaceId.equals(str(o, "workplace_id")))) {
            LocalDate d = Records.date(str(day, "rota_date"));
            if (d == null || s == null || e == null || d.isBefore(s) || d.isAfter(e)) continue;
            JsonObject t = day.deepCopy();
            for (String k : new String[]{"id", "rota_date", "workplace_id", "created_at"}) t.remove(k);
            t.addProperty("day", d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH));
            trends.add(t);
        }
        week.add("rota_trends", trends);
        return week;
    }

    private JsonArray rota(Req r, String workplaceId) {
        LocalDate s = Records.date(r.q("rota_start_date")), e = Records.date(r.q("rota_end_date"));
        List<JsonObject> days = store(r).where("rota", o -> {
            LocalDate d = Records.date(str(o, "rota_date"));
            return workplaceId.equals(str(o, "workplace_id")) && d != null && (s == null || !d.isBefore(s)) && (e == null || !d.isAfter(e));
        });
        days.sort((a, b) -> str(a, "rota_date").compareTo(str(b, "rota_date")));
        return list(days);
    }

    private JsonArray upcoming(Req r, int count) {
        String today = LocalDate.now(r.zone).toString();
        List<JsonObject> days = store(r).where("rota", o -> str(o, "rota_date").compareTo(today) >= 0 && !Store.bool(o, "is_day_off"));
        days.sort((a, b) -> str(a, "rota_date").compareTo(str(b, "rota_date")));
        JsonArray a = new JsonArray();
        for (JsonObject d : days.subList(0, Math.min(count, days.size()))) {
            JsonObject c = d.deepCopy();
            JsonObject w = store(r).find("workplaces", str(d, "workplace_id"));
            c.addProperty("workplace_name", w == null ? null : str(w, "name"));
            a.add(c);
        }
        return a;
    }

    private Res upcomingRota(Req r) {
        int count = r.q("count") == null ? 7 : Integer.parseInt(r.q("count"));
        JsonArray a = upcoming(r, count);
        Res res = ok("upcoming_rota_array", a);
        res.json.add("upcoming_rota", a.size() == 0 ? null : a.get(0));
        res.json.addProperty("upcoming_rota_count", a.size());
        return res;
    }

    // ---- documents ---------------------------------------------------------------------------

    private JsonArray folders(Req r) {
        if (store(r).where("document_folders", f -> Store.bool(f, "is_default")).isEmpty()) {
            for (String f : new String[]{"Payslips", "Invoices"}) store(r).insert("document_folders", obj("name", f, "code", f.toLowerCase(), "document_type", f.equals("Payslips") ? "payslips" : "invoice", "is_default", true));
        }
        JsonArray a = new JsonArray();
        for (JsonObject f : store(r).table("document_folders")) a.add(folder(r, f));
        return a;
    }

    private JsonObject folder(Req r, JsonObject f) {
        JsonObject o = f.deepCopy();
        o.add("documents", list(store(r).where("documents", d -> str(f, "id").equals(str(d, "document_folder_id")))));
        return o;
    }
}
