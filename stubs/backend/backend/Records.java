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
        JsonElement breaks = th.get("shift_breaks");
        if (breaks != null && breaks.isJsonArray()) {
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

    /** A copy of the record with its hours (seconds) and pay worked out. */
    static JsonObject compute(JsonObject stored, JsonObject workplace, Instant now) {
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
        double earning = payable / 3600.0 * hourly;
        double extra = num(th, "extra_earning");
        th.addProperty("state", running ? (active != null ? "Break" : "Started") : "Ended");
        th.addProperty("total_time", String.valueOf(total));
        th.addProperty("total_break_time", String.valueOf(breakSecs));
        th.addProperty("total_non_payable_break_time", String.valueOf(unpaid));
        th.addProperty("total_payable_time", String.valueOf(payable));
        th.addProperty("worked_time", String.valueOf(Math.max(0, total - breakSecs)));
        th.addProperty("break_count", String.valueOf(breaks.size()));
        th.addProperty("hourly_pay", money(hourly));
        th.addProperty("earning", money(earning));
        th.addProperty("extra_earning", money(extra));
        th.addProperty("overtime_earning", money(0));
        th.addProperty("extra_time", String.valueOf((long) num(th, "extra_time")));
        th.addProperty("total_earning", money(earning + extra));
        if (active != null) th.add("active_shift_break", active);
        if (workplace != null) th.add("workplace", brief(workplace));
        return th;
    }

    /** A holiday or sick block: its hours and pay come from the block itself. */
    private static JsonObject computeBlock(JsonObject th, JsonObject block, JsonObject workplace) {
        double hours = num(block, "total_hours");
        double earning = "unpaid".equals(str(block, "payment_type")) ? 0 : hours * num(block, "hourly_wage");
        block.addProperty("total_earning", money(earning));
        th.addProperty("track_hour_type_id", str(block, "track_hour_type_id"));
        th.addProperty("state", "Ended");
        th.addProperty("total_time", String.valueOf((long) (hours * 3600)));
        th.addProperty("total_payable_time", String.valueOf((long) (hours * 3600)));
        th.addProperty("total_break_time", "0");
        th.addProperty("hourly_pay", money(num(block, "hourly_wage")));
        th.addProperty("earning", money(earning));
        th.addProperty("total_earning", money(earning));
        if (workplace != null) th.add("workplace", brief(workplace));
        return th;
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
        long secs = 0, holidaySecs = 0;
        double earnings = 0, working = 0, sick = 0, holiday = 0;
        Map<String, double[]> months = new LinkedHashMap<>();
        for (JsonObject th : records) {
            long s = (long) num(th, "total_payable_time");
            double e = num(th, "total_earning");
            secs += s;
            earnings += e;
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
        out.addProperty("total_overtime", 0);
        out.addProperty("total_overtime_earning", money(0));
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

    /** The records whose day falls in [start, end] (either may be null). */
    static List<JsonObject> between(List<JsonObject> records, LocalDate start, LocalDate end, ZoneId zone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject th : records) {
            LocalDate d = day(th, zone);
            if (d == null) continue;
            if (start != null && d.isBefore(start)) continue;
            if (end != null && d.isAfter(end)) continue;
            out.add(th);
        }
        out.sort((a, b) -> String.valueOf(day(a, zone)).compareTo(String.valueOf(day(b, zone))));
        return out;
    }
}
