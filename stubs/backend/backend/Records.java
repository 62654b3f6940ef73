/*
 * Stand-in for the app's backend, which can't be had here: the work-out of track hours (records).
 * A record's hours and pay come from its WAC in/out times, its breaks and the workplace's hourly
 * wage; reports add the records of a date range up per workplace and per month.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Store.bool;
import static backend.Store.num;
import static backend.Store.str;

final class Records {

    static final String[] TIME_KEYS = {"wac_in_at", "wac_out_at", "temp_wac_out_at", "shift_start_at", "shift_end_at"};
    private static final DateTimeFormatter ISO_OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final String[] LOCAL_TIMES = {"dd/MM/yyyy hh:mm a", "dd/MM/yyyy HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd hh:mm a", "dd MMM yyyy hh:mm a"};
    private static final String[] DATES = {"yyyy-MM-dd", "d/M/yyyy", "dd-MM-yyyy", "dd MMM yyyy"};

    private static DateTimeFormatter fmt(String p) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(p).toFormatter(Locale.ENGLISH);
    }

    /** A date-time the app sent (its own "dd/MM/yyyy hh:mm a", or ISO), or null. */
    static Instant time(String s, ZoneId zone) {
        if (s == null || s.isEmpty()) return null;
        s = s.trim();
        try {
            return OffsetDateTime.parse(s.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toInstant();
        } catch (Exception ignored) { }
        for (String p : LOCAL_TIMES) {
            try {
                return LocalDateTime.parse(s, fmt(p)).atZone(zone).toInstant();
            } catch (Exception ignored) { }
        }
        LocalDate d = date(s);
        return d == null ? null : d.atStartOfDay(zone).toInstant();
    }

    static LocalDate date(String s) {
        if (s == null || s.isEmpty()) return null;
        String head = s.trim().length() >= 10 ? s.trim().substring(0, Math.min(s.trim().length(), 11)).trim() : s.trim();
        for (String p : DATES) {
            for (String cand : new String[]{s.trim(), head}) {
                try {
                    return LocalDate.parse(cand, fmt(p));
                } catch (Exception ignored) { }
            }
        }
        return null;
    }

    static String iso(Instant t) {
        return t == null ? null : ISO_OUT.format(t);
    }

    /** Rewrites the times of a record and of its breaks as ISO UTC, as the app reads them. */
    static void normalize(JsonObject th, ZoneId zone) {
        for (String k : TIME_KEYS) {
            Instant t = time(str(th, k), zone);
            if (t != null) th.addProperty(k, iso(t));
        }
        for (String list : new String[]{"shift_breaks", "overtimes"}) {
            JsonElement breaks = th.get(list);
            if (breaks == null || !breaks.isJsonArray()) continue;
            for (JsonElement b : breaks.getAsJsonArray()) {
                for (String k : new String[]{"start_time", "end_time"}) {
                    Instant t = time(str(b.getAsJsonObject(), k), zone);
                    if (t != null) b.getAsJsonObject().addProperty(k, iso(t));
                }
            }
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static double wage(JsonObject th, JsonObject workplace) {
        if (num(th, "hourly_pay") > 0) return num(th, "hourly_pay");
        JsonElement pd = workplace == null ? null : workplace.get("payment_detailer");
        return pd != null && pd.isJsonObject() ? num(pd.getAsJsonObject(), "hourly_pay") : 0;
    }

    /**
     * A copy of the record with its hours (seconds) and pay worked out. Unless the record is set to
     * manual overtime, the workplace's overtime rules pay the hours they cover at their rate; the
     * week rule counts the workplace's other records of the same week (siblings).
     */
    static JsonObject compute(JsonObject stored, JsonObject workplace, Instant now, ZoneId zone, List<JsonObject> siblings) {
        JsonObject th = stored.deepCopy();
        JsonElement blockEl = th.get("track_hour_block");
        if (blockEl != null && blockEl.isJsonObject()) return computeBlock(th, blockEl.getAsJsonObject(), workplace);
        Instant in = time(str(th, "wac_in_at"), ZoneOffset.UTC);
        Instant out = time(str(th, "wac_out_at"), ZoneOffset.UTC);
        if (out == null) out = time(str(th, "temp_wac_out_at"), ZoneOffset.UTC);
        boolean running = out == null;
        if (running) out = now;
        long total = in == null ? 0 : Math.max(0, out.getEpochSecond() - in.getEpochSecond());
        long breakSecs = 0, unpaid = 0;
        JsonArray breaks = th.has("shift_breaks") && th.get("shift_breaks").isJsonArray() ? th.getAsJsonArray("shift_breaks") : new JsonArray();
        JsonObject active = null;
        for (JsonElement e : breaks) {
            JsonObject b = e.getAsJsonObject();
            Instant bs = time(str(b, "start_time"), ZoneOffset.UTC), be = time(str(b, "end_time"), ZoneOffset.UTC);
            long secs;
            if (bs != null && be == null && !b.has("total_break_time")) {
                secs = Math.max(0, now.getEpochSecond() - bs.getEpochSecond());
                b.addProperty("state", "Started");
                active = b;
            } else {
                secs = bs != null && be != null ? Math.max(0, be.getEpochSecond() - bs.getEpochSecond()) : (long) num(b, "total_break_time");
                b.addProperty("state", "Ended");
            }
            b.addProperty("break_time", secs);
            b.addProperty("track_hour_id", str(th, "id"));
            breakSecs += secs;
            if (!bool(b, "is_paid_break")) unpaid += secs;
        }
        th.add("shift_breaks", breaks);
        long payable = Math.max(0, total - unpaid);
        double hourly = wage(th, workplace);
        boolean auto = !"false".equals(str(th, "is_auto_overtime"));
        long[] over = new long[rules(workplace).size()];
        if (auto && !running && in != null) {
            long weekBefore = 0;
            for (JsonObject o : siblings) {
                Instant oin = time(str(o, "wac_in_at"), ZoneOffset.UTC);
                if (oin == null || o.has("track_hour_block") || String.valueOf(str(o, "id")).equals(str(th, "id")) || !oin.isBefore(in)) continue;
                if (!weekStart(oin, workplace, zone).equals(weekStart(in, workplace, zone))) continue;
                weekBefore += (long) num(compute(o, workplace, now, zone, List.of()), "total_payable_time");
            }
            over = overtime(rules(workplace), in, out, payable, weekBefore, zone);
        }
        JsonArray applied = new JsonArray(), rates = new JsonArray();
        long overSecs = 0;
        double overPay = 0;
        // manual overtime (AddTipsOvertimeActivity): each entry pays the part of the shift it covers at its own hourly pay
        JsonArray manual = th.has("overtimes") && th.get("overtimes").isJsonArray() ? th.getAsJsonArray("overtimes") : new JsonArray();
        for (JsonElement e : auto || in == null ? new JsonArray() : manual) {
            JsonObject o = e.getAsJsonObject();
            Instant os = time(str(o, "start_time"), ZoneOffset.UTC), oe = time(str(o, "end_time"), ZoneOffset.UTC);
            long secs = os == null || oe == null ? 0 : Math.max(0, Math.min(out.getEpochSecond(), oe.getEpochSecond()) - Math.max(in.getEpochSecond(), os.getEpochSecond()));
            secs = Math.min(secs, payable - overSecs);
            double pay = secs / 3600.0 * num(o, "hourly_pay");
            o.addProperty("total_time", String.valueOf(secs));
            o.addProperty("total_payable_time", String.valueOf(secs));
            o.addProperty("hourly_pay", money(num(o, "hourly_pay")));
            o.addProperty("total_pay", money(pay));
            o.addProperty("track_hour_id", str(th, "id"));
            overSecs += secs;
            overPay += pay;
        }
        for (int i = 0; i < over.length; i++) {
            if (over[i] == 0) continue;
            JsonObject rule = rules(workplace).get(i).deepCopy();
            rule.addProperty("total_time", over[i]);
            rule.addProperty("is_active", true);
            rule.addProperty("track_hour_id", str(th, "id"));
            applied.add(rule);
            rates.add(money(num(rule, "overtime_value")));
            overSecs += over[i];
            overPay += over[i] / 3600.0 * num(rule, "overtime_value");
        }
        double earning = (payable - overSecs) / 3600.0 * hourly;
        double extra = num(th, "extra_earning");
        // WAC out leaves a record Ended; the app's "complete" action (WAC-out summary, add record) completes it
        boolean completed = !running && "complete".equals(str(th, "action_type"));
        if (completed && str(th, "wac_out_at") == null) th.addProperty("wac_out_at", iso(out));
        th.addProperty("state", running ? (active != null ? "Break" : "Started") : completed ? "Completed" : "Ended");
        th.addProperty("total_time", String.valueOf(total));
        th.addProperty("total_break_time", String.valueOf(breakSecs));
        th.addProperty("total_non_payable_break_time", String.valueOf(unpaid));
        th.addProperty("total_payable_time", String.valueOf(payable));
        th.addProperty("worked_time", String.valueOf(Math.max(0, total - breakSecs)));
        th.addProperty("break_count", String.valueOf(breaks.size()));
        th.addProperty("hourly_pay", money(hourly));
        th.addProperty("earning", money(earning));
        th.addProperty("extra_earning", money(extra));
        th.addProperty("overtime_earning", money(overPay));
        th.addProperty("total_overtime", overSecs);
        th.add("applied_overtime_rules", applied);
        th.add("overtime_rates", rates);
        th.addProperty("is_auto_overtime", auto);
        th.addProperty("initial_is_auto_overtime", true);
        th.addProperty("track_hour_type_id", "normal");
        th.addProperty("extra_time", String.valueOf((long) num(th, "extra_time")));
        th.addProperty("total_earning", money(earning + overPay + extra));
        if (active != null) th.add("active_shift_break", active);
        if (workplace != null) th.add("workplace", brief(workplace));
        return th;
    }

    /**
     * A holiday or sick block: its hours and pay come from the block itself. Fixed pay gives each
     * paid day its hours at the wage; non-fixed pay gives the hours once for the whole block. A
     * sick block sent with only its amount (AddSickPayActivity) keeps that amount.
     */
    private static JsonObject computeBlock(JsonObject th, JsonObject block, JsonObject workplace) {
        JsonElement paidDays = block.get("track_hour_paid_days");
        int days = paidDays != null && paidDays.isJsonArray() ? paidDays.getAsJsonArray().size() : 0;
        boolean unpaid = "unpaid".equals(str(block, "payment_type"));
        boolean amountOnly = !block.has("hourly_wage") && !block.has("total_hours");
        double hours = unpaid ? 0 : "non_fixed".equals(str(block, "payment_type")) ? num(block, "total_hours") : days * num(block, "total_hours");
        double earning = unpaid ? 0 : amountOnly ? num(block, "total_earning") : hours * num(block, "hourly_wage");
        block.addProperty("total_earning", money(earning));
        th.addProperty("calculate_custom_earning", money(earning));
        th.addProperty("calculate_custom_holiday_hours", (long) (hours * 3600));
        th.addProperty("entered_flag", block.has("payment_type"));
        th.addProperty("extra_earning", money(0));
        th.addProperty("overtime_earning", money(0));
        th.addProperty("track_hour_type_id", str(block, "track_hour_type_id"));
        th.addProperty("state", "Ended");
        th.addProperty("total_time", String.valueOf((long) (hours * 3600)));
        th.addProperty("total_payable_time", String.valueOf((long) (hours * 3600)));
        th.addProperty("total_break_time", "0");
        th.addProperty("hourly_pay", money(num(block, "hourly_wage")));
        // no worked pay of its own: the widget adds the block's total_earning to it
        th.addProperty("earning", money(0));
        th.addProperty("total_earning", money(earning));
        if (workplace != null) th.add("workplace", brief(workplace));
        return th;
    }

    /** The workplace's overtime rules as OvertimeRuleActivity saved them (overtime_rules). */
    static List<JsonObject> rules(JsonObject workplace) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement a = workplace == null ? null : workplace.get("overtime_rules");
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    /** The first day of the workplace's week (rota_detail.week_start_day, else Sunday) that holds t. */
    static LocalDate weekStart(Instant t, JsonObject workplace, ZoneId zone) {
        JsonElement rd = workplace == null ? null : workplace.get("rota_detail");
        String first = rd != null && rd.isJsonObject() && str(rd.getAsJsonObject(), "week_start_day") != null ? str(rd.getAsJsonObject(), "week_start_day") : "Sunday";
        java.time.DayOfWeek dow = java.time.DayOfWeek.SUNDAY;
        for (java.time.DayOfWeek d : java.time.DayOfWeek.values()) if (d.name().equalsIgnoreCase(first.trim())) dow = d;
        return t.atZone(zone).toLocalDate().with(java.time.temporal.TemporalAdjusters.previousOrSame(dow));
    }

    private static JsonObject verification(JsonObject rule) {
        JsonElement v = rule.get("rule_verification");
        try {
            if (v != null && v.isJsonPrimitive()) v = com.google.gson.JsonParser.parseString(v.getAsString());
        } catch (RuntimeException notJson) {
            v = null;
        }
        return v != null && v.isJsonObject() ? v.getAsJsonObject() : new JsonObject();
    }

    private static int minuteOfDay(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /**
     * The seconds of the shift [in, out) that each rule pays as overtime. Hour and week rules take
     * the shift's last payable hours past their max_hours (seconds; the week rule counts the
     * week's earlier payable time too); a time rule takes the time after its end_time; a day rule
     * takes its days; a from-and-to rule takes its start_time to end_time. Where rules overlap,
     * the higher overtime_value pays; overtime never exceeds the payable time.
     */
    static long[] overtime(List<JsonObject> rules, Instant in, Instant out, long payable, long weekBefore, ZoneId zone) {
        long[] secs = new long[rules.size()];
        if (rules.isEmpty() || in == null || out == null) return secs;
        long total = out.getEpochSecond() - in.getEpochSecond();
        for (long at = 0; at < total; at += 60) {
            long step = Math.min(60, total - at);
            Instant t = in.plusSeconds(at);
            java.time.ZonedDateTime local = t.atZone(zone);
            int minute = local.getHour() * 60 + local.getMinute();
            boolean sameDay = local.toLocalDate().equals(in.atZone(zone).toLocalDate());
            int best = -1;
            for (int i = 0; i < rules.size(); i++) {
                JsonObject rule = rules.get(i), v = verification(rule);
                double value = num(rule, "overtime_value");
                if (value <= 0) continue;
                boolean covers;
                try {
                    covers = switch (String.valueOf(str(rule, "overtime_rule_type"))) {
                        case "hour_rule" -> total - at <= payable - (long) num(v, "max_hours");
                        case "week_rule" -> total - at <= weekBefore + payable - (long) num(v, "max_hours");
                        case "time_rule" -> !sameDay || minute >= minuteOfDay(str(v, "end_time"));
                        case "day_rule" -> String.valueOf(v.get("days")).toLowerCase(Locale.ENGLISH)
                                .contains(local.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH).toLowerCase(Locale.ENGLISH));
                        case "from_and_to_rule" -> {
                            int from = minuteOfDay(str(v, "start_time")), to = minuteOfDay(str(v, "end_time"));
                            yield from < to ? minute >= from && minute < to : minute >= from || minute < to;
                        }
                        default -> false;
                    };
                } catch (RuntimeException incomplete) {
                    covers = false;
                }
                if (covers && (best < 0 || value > num(rules.get(best), "overtime_value"))) best = i;
            }
            if (best >= 0) secs[best] += step;
        }
        // unpaid breaks: the overtime paid comes off the lowest rates first
        long excess = -payable;
        for (long s : secs) excess += s;
        while (excess > 0) {
            int low = -1;
            for (int i = 0; i < secs.length; i++) if (secs[i] > 0 && (low < 0 || num(rules.get(i), "overtime_value") < num(rules.get(low), "overtime_value"))) low = i;
            long cut = Math.min(excess, secs[low]);
            secs[low] -= cut;
            excess -= cut;
        }
        return secs;
    }

    /**
     * Adds to a workplace's rota_detail the week's earnings and the overtime rules that apply:
     * each shift (new or pre-saved) pays its time less its unpaid breaks at the wage, and the
     * hours the overtime rules take at their rate.
     */
    static void rotaTotals(JsonObject rd, JsonArray rota, JsonObject workplace, ZoneId zone) {
        List<JsonObject> rules = rules(workplace);
        long[] ruleSecs = new long[rules.size()];
        double wage = wage(new JsonObject(), workplace), earnings = 0;
        long week = 0;
        for (JsonElement e : rota) {
            JsonObject day = e.getAsJsonObject();
            String type = String.valueOf(str(day, "rota_type_id"));
            Instant start = time(str(day, "start_time"), zone), end = time(str(day, "end_time"), zone);
            if (!(type.equals("new_rota") || type.equals("custom_rota")) || start == null || end == null || !start.isBefore(end)) continue;
            long payable = Math.max(0, end.getEpochSecond() - start.getEpochSecond() - (long) num(day, "total_unpaid_break_time"));
            long[] over = overtime(rules, start, end, payable, week, zone);
            long overSecs = 0;
            for (int i = 0; i < over.length; i++) {
                ruleSecs[i] += over[i];
                overSecs += over[i];
                earnings += over[i] / 3600.0 * num(rules.get(i), "overtime_value");
            }
            earnings += (payable - overSecs) / 3600.0 * wage;
            week += payable;
        }
        JsonArray applied = new JsonArray();
        for (int i = 0; i < rules.size(); i++) {
            if (ruleSecs[i] == 0) continue;
            JsonObject rule = rules.get(i).deepCopy();
            rule.addProperty("total_time", ruleSecs[i]);
            applied.add(rule);
        }
        rd.addProperty("earnings", Double.parseDouble(money(earnings)));
        rd.add("overtimes", applied);
    }

    static JsonObject brief(JsonObject workplace) {
        JsonObject w = new JsonObject();
        for (String k : new String[]{"id", "name", "state", "industry_id", "job_id", "payment_detailer", "cut_off_day"}) {
            if (workplace.has(k)) w.add(k, workplace.get(k));
        }
        return w;
    }

    /** The date a record counts on: its WAC in day, or its block's start. */
    static LocalDate day(JsonObject th, ZoneId zone) {
        JsonElement b = th.get("track_hour_block");
        if (b != null && b.isJsonObject()) return date(str(b.getAsJsonObject(), "start_date"));
        Instant in = time(str(th, "wac_in_at"), ZoneOffset.UTC);
        return in == null ? null : in.atZone(zone).toLocalDate();
    }

    static boolean isBlock(JsonObject th, String type) {
        JsonElement b = th.get("track_hour_block");
        return b != null && b.isJsonObject() && (type == null || String.valueOf(str(b.getAsJsonObject(), "track_hour_type_id")).contains(type));
    }

    /** Adds the report totals of these worked-out records to the answer. */
    static void totals(JsonObject out, List<JsonObject> records, ZoneId zone) {
        long secs = 0, holidaySecs = 0, overtime = 0;
        double overtimePay = 0;
        double earnings = 0, working = 0, sick = 0, holiday = 0;
        Map<String, double[]> months = new LinkedHashMap<>();
        for (JsonObject th : records) {
            long s = (long) num(th, "total_payable_time");
            double e = num(th, "total_earning");
            // worked hours only: the Record tab adds the holiday hours to them itself
            if (!isBlock(th, null)) secs += s;
            earnings += e;
            overtime += (long) num(th, "total_overtime");
            overtimePay += num(th, "overtime_earning");
            if (isBlock(th, "sick")) {
                sick += e;
            } else if (isBlock(th, "holiday")) {
                holiday += e;
                holidaySecs += s;
            } else {
                working += e;
            }
            LocalDate d = day(th, zone);
            if (d != null) {
                String m = d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + d.getYear();
                double[] acc = months.computeIfAbsent(m, k -> new double[3]);
                acc[0]++;
                acc[1] += s;
                acc[2] += e;
            }
        }
        out.addProperty("total_hours", String.valueOf(secs));
        out.addProperty("total_earnings", money(earnings));
        out.addProperty("total_working_earning", money(working));
        out.addProperty("sickday_earning", money(sick));
        out.addProperty("total_holiday_earning", money(holiday));
        out.addProperty("total_holiday_hours", holidaySecs);
        out.addProperty("total_overtime", overtime);
        out.addProperty("total_overtime_earning", money(overtimePay));
        JsonArray monthly = new JsonArray();
        for (Map.Entry<String, double[]> m : months.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", m.getKey());
            o.addProperty("total_records", (int) m.getValue()[0]);
            o.addProperty("total_hours", (long) m.getValue()[1]);
            o.addProperty("total_earnings", money(m.getValue()[2]));
            monthly.add(o);
        }
        out.add("month_wise_data_array", monthly);
    }

    /**
     * The records whose day falls in [start, end] (either may be null). A holiday or sick block
     * that only overlaps the range counts the share of its paid days (else of its days) inside it
     * (calculate_custom_earning).
     */
    static List<JsonObject> between(List<JsonObject> records, LocalDate start, LocalDate end, ZoneId zone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject th : records) {
            LocalDate d = day(th, zone);
            if (d != null && isBlock(th, null)) {
                JsonObject b = th.getAsJsonObject("track_hour_block");
                LocalDate last = date(str(b, "end_date")) == null ? d : date(str(b, "end_date"));
                if ((end != null && d.isAfter(end)) || (start != null && last.isBefore(start))) continue;
                List<LocalDate> days = new ArrayList<>();
                JsonElement paid = b.get("track_hour_paid_days");
                if (paid != null && paid.isJsonArray()) for (JsonElement p : paid.getAsJsonArray()) days.add(date(str(p.getAsJsonObject(), "paid_day")));
                if (days.isEmpty()) for (LocalDate x = d; !x.isAfter(last); x = x.plusDays(1)) days.add(x);
                long inside = days.stream().filter(x -> x != null && (start == null || !x.isBefore(start)) && (end == null || !x.isAfter(end))).count();
                double share = days.isEmpty() ? 1 : (double) inside / days.size();
                th.addProperty("calculate_custom_earning", money(num(b, "total_earning") * share));
                th.addProperty("calculate_custom_holiday_hours", (long) (num(th, "total_payable_time") * share));
                th.addProperty("total_earning", str(th, "calculate_custom_earning"));
                th.addProperty("total_payable_time", String.valueOf((long) (num(th, "total_payable_time") * share)));
                out.add(th);
                continue;
            }
            if (d == null) continue;
            if (start != null && d.isBefore(start)) continue;
            if (end != null && d.isAfter(end)) continue;
            out.add(th);
        }
        out.sort((a, b) -> String.valueOf(day(a, zone)).compareTo(String.valueOf(day(b, zone))));
        return out;
    }
}
