// A plain stand-in of the hosting company's HTTP API for running and testing the app here.
// Account: the in-memory account (loaded from /account.json) and every API method the stand-in
// serves. Each method answers from this state, and each write changes it.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Account {

    /** An answer of the form {"error":{"code":…,"message":…}}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The app parses ticket, thread and credit dates with this pattern. */
    static final String DATE = "yyyy-MM-d H:m:s z";
    static final int PER_PAGE = 20;
    private static final JsonPrimitive TRUE = new JsonPrimitive(true);
    private static final List<String> RECORD_TYPES = Arrays.asList("A", "AAAA", "CNAME", "MX", "TXT", "NS", "SRV");

    private final JsonObject data;
    /** Whether a charge goes through; only ApiStandIn.markPaid (a test) sets it. */
    boolean paid;
    private int nextId = 9000;

    private Account(JsonObject data) {
        this.data = data;
    }

    static Account load() {
        return new Account(ApiStandIn.readSeed());
    }

    /** The private key paired with this public key, or null if the account has no such key. */
    String privateKeyOf(String publicKey) {
        for (JsonElement k : data.getAsJsonObject("user").getAsJsonArray("api_keys")) {
            JsonObject pair = k.getAsJsonObject();
            if (str(pair, "public_key").equals(publicKey)) return str(pair, "private_key");
        }
        return null;
    }

    JsonElement call(String m, Map<String, String> p) {
        return switch (m) {
            case "utility.echo" -> echo(p);
            case "user.auth", "user.generatekeys" -> login(p);

            case "vps.list" -> p.containsKey("cuid") ? one(byCuid("vps", p)) : arr("vps").deepCopy();
            case "vps.status" -> new JsonPrimitive(str(byCuid("vps", p), "power"));
            case "vps.stop", "vps.start", "vps.restart" -> vpsPower(m, byCuid("vps", p));
            case "vps.sendwelcome" -> ok(byCuid("vps", p));
            case "vps.graphs" -> vpsGraphs(byCuid("vps", p));

            case "backups.list" -> without(arr("backups"), "password");
            case "backups.password", "backups.setnfsips", "backups.setsshkeys" -> backupSettings(m, p);

            case "license.list", "license.pricing" -> licenses(m, p);
            case "license.cancel" -> licenseCancel(p);
            case "license.update" -> licenseUpdate(p);
            case "license.purchase" -> licensePurchase(p);

            case "hosting.list" -> arr("hosting").deepCopy();
            case "hosting.get" -> one(byCuid("hosting", p));
            case "hosting.sendwelcome" -> ok(byCuid("hosting", p));
            case "hosting.stats" -> withStats(byCuid("hosting", p));

            case "server.list" -> arr("servers").deepCopy();
            case "server.get" -> one(byCuid("servers", p));
            case "server.hostname" -> serverHostname(p);
            case "server.suspend", "server.unsuspend" -> serverSuspend(m, p);
            case "server.power.off", "server.power.on", "server.power.cycle" -> serverPower(m, p);
            case "server.monitor" -> perCuid("monitors", byCuid("servers", p));
            case "server.bandwidth" -> bandwidth(byCuid("servers", p));
            case "server.nullroute.listavailableips" -> arr("nullroute_available").deepCopy();
            case "server.nullroute.listactive" -> arr("nullroute_active").deepCopy();
            case "server.nullroute.addnull", "server.nullroute.removenull", "server.nullroute.checkstatus" -> nullRoute(m, p);
            case "server.reboot.list", "server.reboot.create", "server.reboot.cancel" -> reboots(m, p);
            case "server.rdns.list" -> arr("rdns").deepCopy();
            case "server.rdns.update" -> rdnsUpdate(p);

            case "billing.list" -> invoices(p);
            case "billing.get" -> one(byCuid("invoices", p));
            case "billing.charge" -> charge(p);
            case "billing.pdf" -> invoicePdf(byCuid("invoices", p));
            case "billing.cards.list" -> arr("cards").deepCopy();
            case "billing.cards.add" -> addCard(p);
            case "billing.cards.delete" -> remove(arr("cards"), byCuid("cards", p));
            case "billing.credits.list" -> credits(p);
            case "billing.credits.convert" -> convertCredits(p);

            case "ticket.list" -> tickets(p);
            case "ticket.create" -> createTicket(p);
            case "ticket.reply" -> reply(p);
            case "ticket.departments" -> arr("departments").deepCopy();

            case "domain.list" -> page(arr("domains").deepCopy(), p, "domains");
            case "domain.lock", "domain.unlock" -> lock(m, p);
            case "domain.forwarder.list", "domain.forwarder.add", "domain.forwarder.set", "domain.forwarder.remove",
                    "domain.forwarder.enable", "domain.forwarder.disable" -> forwarders(m, p);
            case "domain.emailforwarder.list", "domain.emailforwarder.add", "domain.emailforwarder.set",
                    "domain.emailforwarder.delete" -> emailForwarders(m, p);
            case "domain.dns.custom.lookup", "domain.dns.custom.create", "domain.dns.custom.update",
                    "domain.dns.custom.delete" -> customDns(m, p);
            case "domain.dns.registrar.list", "domain.dns.registrar.add", "domain.dns.registrar.delete",
                    "domain.dns.registrar.enable" -> registrarDns(m, p);
            default -> throw new ApiError(404, "Unknown method: " + m);
        };
    }

    // ---- user, utility ----

    private JsonElement login(Map<String, String> p) {
        JsonObject user = data.getAsJsonObject("user");
        String email = req(p, "email"), pass = req(p, "pass");
        if (!email.trim().equalsIgnoreCase(str(user, "email")) || !pass.equals(str(user, "password"))) {
            throw new ApiError(401, "Invalid e-mail or password");
        }
        JsonObject out = user.deepCopy();
        out.remove("password");
        return out;
    }

    private JsonElement echo(Map<String, String> p) {
        JsonObject out = new JsonObject();
        p.forEach(out::addProperty);
        return out;
    }

    // ---- vps ----

    /** A VPS's "status" is its service state; "power" is what vps.status answers and these change. */
    private JsonElement vpsPower(String m, JsonObject vps) {
        String status = str(vps, "power");
        String next;
        if (m.equals("vps.stop")) {
            next = status.endsWith("-running") ? status.substring(0, status.indexOf('-'))
                    : status.equals("running") ? "stopped" : status;
        } else if (status.equals("suspended") || status.equals("cancelled")) {
            throw new ApiError(409, "VPS is " + status);
        } else {
            next = status.endsWith("-running") ? status : "running";
        }
        vps.addProperty("power", next);
        return TRUE;
    }

    /** One S:VPSGraph per number series stored for the VPS; graph_type is the series name. */
    private JsonElement vpsGraphs(JsonObject vps) {
        JsonObject out = new JsonObject();
        JsonObject series = data.getAsJsonObject("vps_graphs").getAsJsonObject(str(vps, "cuid"));
        if (series == null) return out;
        for (Map.Entry<String, JsonElement> e : series.entrySet()) {
            if (!e.getValue().isJsonArray() || e.getKey().equals("date_range")) continue;
            JsonObject graph = new JsonObject();
            graph.addProperty("mime_type", "image/png");
            graph.addProperty("graph_type", e.getKey());
            graph.addProperty("data", Documents.barChart(e.getValue().getAsJsonArray()));
            graph.add("date_range", series.has("date_range") ? series.get("date_range").deepCopy() : new JsonArray());
            out.add(e.getKey(), graph);
        }
        return out;
    }

    // ---- backups ----

    private JsonElement backupSettings(String m, Map<String, String> p) {
        JsonObject backup = byCuid("backups", p);
        if (m.equals("backups.password")) {
            String password = req(p, "password");
            if (password.length() < 8) throw new ApiError(400, "Password must have at least 8 characters");
            backup.addProperty("password", password);
        } else if (m.equals("backups.setnfsips")) {
            backup.add("nfs_ips", ipList(req(p, "ips")));
        } else {
            JsonArray keys = new JsonArray();
            for (String key : req(p, "keys").split("\n")) {
                if (key.isBlank()) continue;
                if (!key.trim().matches("(ssh-|ecdsa-)\\S+ \\S+.*")) throw new ApiError(400, "Invalid SSH key: " + key.trim());
                keys.add(key.trim());
            }
            backup.add("ssh_keys", keys);
        }
        JsonArray out = one(backup);
        out.get(0).getAsJsonObject().remove("password");
        return out;
    }

    // ---- licences ----

    /** license.list (licences) and license.pricing (price list), both filtered by an optional type. */
    private JsonElement licenses(String m, Map<String, String> p) {
        String type = opt(p, "type");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(m.equals("license.list") ? "licenses" : "license_prices")) {
            if (type == null || type.equalsIgnoreCase("all") || str(e.getAsJsonObject(), "license_type").equalsIgnoreCase(type)) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    private JsonElement licenseCancel(Map<String, String> p) {
        JsonObject lic = byCuid("licenses", p);
        String reason = req(p, "reason"), when = req(p, "when");
        if (!when.equals("now") && !when.equals("endofcycle")) throw new ApiError(400, "Invalid value of when: " + when);
        if (str(lic, "status").equals("cancelled")) throw new ApiError(409, "Licence is already cancelled");
        lic.addProperty("status", "cancelled");
        lic.addProperty("cancel_when", when);
        lic.addProperty("cancel_reason", reason);
        return TRUE;
    }

    private JsonElement licenseUpdate(Map<String, String> p) {
        JsonObject lic = byCuid("licenses", p);
        String ip = req(p, "new_ip").trim();
        if (!isIp(ip)) throw new ApiError(400, "Invalid IP address: " + ip);
        if (!str(lic, "license_type").equals("cpanel")) throw new ApiError(400, "Only a cPanel licence can change its IP");
        if (str(lic, "status").equals("cancelled")) throw new ApiError(409, "Licence is cancelled");
        lic.addProperty("license_ip", ip);
        return one(lic);
    }

    private JsonElement licensePurchase(Map<String, String> p) {
        String type = req(p, "type"), ip = req(p, "ip").trim();
        JsonObject price = findOrNull(arr("license_prices"), "license_type", type.toLowerCase());
        if (price == null) throw new ApiError(400, "Unknown licence type: " + type);
        if (!isIp(ip)) throw new ApiError(400, "Invalid IP address: " + ip);
        if (!paid) throw new ApiError(402, "Payment required");
        String cuid = newId("lic");
        JsonObject lic = new JsonObject();
        lic.addProperty("cuid", cuid);
        lic.addProperty("name", str(price, "name"));
        lic.addProperty("status", "active");
        lic.addProperty("bill_amount", str(price, "bill_amount"));
        lic.addProperty("bill_cycle", str(price, "bill_cycle"));
        lic.addProperty("created_on", today(0));
        lic.addProperty("renews_on", today(months(str(price, "bill_cycle"))));
        lic.addProperty("license_type", str(price, "license_type"));
        lic.addProperty("license_key", str(price, "license_type").toUpperCase() + "-" + cuid.substring(4));
        lic.addProperty("license_subtype", str(price, "license_subtype"));
        lic.addProperty("license_ip", ip);
        arr("licenses").add(lic);
        return one(lic);
    }

    // ---- servers ----

    private JsonElement serverHostname(Map<String, String> p) {
        JsonObject server = byCuid("servers", p);
        server.addProperty("name", hostname(req(p, "hostname")));
        return one(server);
    }

    private JsonElement serverSuspend(String m, Map<String, String> p) {
        JsonObject server = byCuid("servers", p);
        server.addProperty("status", m.equals("server.suspend") ? "suspended" : "active");
        return one(server);
    }

    private JsonElement serverPower(String m, Map<String, String> p) {
        JsonObject server = byCuid("servers", p);
        if (str(server, "status").equals("suspended")) throw new ApiError(409, "Server is suspended");
        if (!str(server, "can_cycle_power").equals("true")) throw new ApiError(409, "Power control is not available for this server");
        server.addProperty("power", m.equals("server.power.off") ? "off" : "on");
        return TRUE;
    }

    /** [the hosting with its stats' numbers added], as the app reads hosting.stats into Hosting[]. */
    private JsonElement withStats(JsonObject hosting) {
        JsonArray out = one(hosting);
        perCuid("hosting_stats", hosting).getAsJsonObject().entrySet().forEach(e -> out.get(0).getAsJsonObject().add(e.getKey(), e.getValue()));
        return out;
    }

    private JsonElement bandwidth(JsonObject server) {
        JsonObject bw = data.getAsJsonObject("server_bandwidth").getAsJsonObject(str(server, "cuid"));
        JsonObject out = new JsonObject();
        out.addProperty("data", Documents.barChart(bw == null ? new JsonArray() : bw.getAsJsonArray("values")));
        out.addProperty("mime_type", "image/png");
        out.addProperty("time_period", bw == null ? "" : str(bw, "time_period"));
        return out;
    }

    private JsonElement nullRoute(String m, Map<String, String> p) {
        String ip = req(p, "ip").trim();
        JsonArray available = arr("nullroute_available"), active = arr("nullroute_active");
        JsonObject free = findOrNull(available, "ip", ip), routed = findOrNull(active, "ip", ip);
        if (free == null && routed == null) throw new ApiError(404, "Unknown IP: " + ip);
        switch (m) {
            case "server.nullroute.addnull" -> {
                if (routed != null) throw new ApiError(409, "IP is already null-routed: " + ip);
                available.remove(free);
                active.add(free);
                return TRUE;
            }
            case "server.nullroute.removenull" -> {
                if (free != null) throw new ApiError(409, "IP is not null-routed: " + ip);
                active.remove(routed);
                available.add(routed);
                return TRUE;
            }
            default -> {
                return routed != null ? one(routed) : new JsonArray();
            }
        }
    }

    /** list (optional cuid), create (cuid, optional when), cancel (cuid, optional id: else every scheduled one). */
    private JsonElement reboots(String m, Map<String, String> p) {
        JsonArray all = arr("reboots");
        if (m.equals("server.reboot.list")) {
            if (opt(p, "cuid") == null) return all.deepCopy();
            String cuid = str(byCuid("servers", p), "cuid");
            return filter(all, "cuid", cuid);
        }
        String cuid = str(byCuid("servers", p), "cuid");
        if (m.equals("server.reboot.create")) {
            String when = opt(p, "when");
            if (when != null && parseDate(when) == null) throw new ApiError(400, "Invalid date (" + DATE + "): " + when);
            JsonObject reboot = new JsonObject();
            reboot.addProperty("id", newId("rb"));
            reboot.addProperty("cuid", cuid);
            reboot.addProperty("scheduled_at", when == null ? now() : when);
            reboot.addProperty("status", "scheduled");
            all.add(reboot);
            return one(reboot);
        }
        String id = opt(p, "id");
        if (id != null && findOrNull(all, "id", id) == null) throw new ApiError(404, "Unknown reboot: " + id);
        JsonArray cancelled = new JsonArray();
        for (JsonElement e : all) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "cuid").equals(cuid) && str(r, "status").equals("scheduled") && (id == null || str(r, "id").equals(id))) {
                r.addProperty("status", "cancelled");
                cancelled.add(r.deepCopy());
            }
        }
        return cancelled;
    }

    private JsonElement rdnsUpdate(Map<String, String> p) {
        String ip = req(p, "ip").trim();
        JsonObject record = find(arr("rdns"), "ip", ip, "IP");
        record.addProperty("ptr", hostname(req(p, "host")));
        return TRUE;
    }

    // ---- billing ----

    /** status: open = unpaid, paid = has a payment, closed = no longer open (paid or cancelled), all. */
    private JsonElement invoices(Map<String, String> p) {
        String wanted = opt(p, "status");
        if (wanted != null && !Arrays.asList("all", "open", "closed", "paid", "cancelled").contains(wanted)) {
            throw new ApiError(400, "Unknown invoice status: " + wanted);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("invoices")) {
            String status = str(e.getAsJsonObject(), "status");
            if (wanted == null || wanted.equals("all") || wanted.equals(status) || (wanted.equals("closed") && !status.equals("open"))) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    private JsonElement charge(Map<String, String> p) {
        JsonObject invoice = byCuid("invoices", p);
        if (!str(invoice, "status").equals("open")) throw new ApiError(409, "Invoice is not open: " + str(invoice, "status"));
        JsonObject card = null;
        for (JsonElement e : arr("cards")) {
            if (card == null && e.getAsJsonObject().get("is_active").getAsBoolean()) card = e.getAsJsonObject();
        }
        if (card == null) throw new ApiError(409, "No active card on file");
        if (!paid) throw new ApiError(402, "Payment required");
        JsonObject payment = new JsonObject();
        payment.addProperty("paid_on", now());
        payment.addProperty("payment_method", "card " + str(card, "label") + " ending " + str(card, "last4"));
        payment.addProperty("payment_id", newId("pay"));
        invoice.add("payment", payment);
        invoice.addProperty("status", "paid");
        return one(invoice);
    }

    /** [the invoice with "pdf": the base64 PDF], as the app reads billing.pdf into Billing[]. */
    private JsonElement invoicePdf(JsonObject invoice) {
        JsonArray out = one(invoice);
        out.get(0).getAsJsonObject().addProperty("pdf", Documents.invoicePdf(invoice, data.getAsJsonObject("user")));
        return out;
    }

    private JsonElement addCard(Map<String, String> p) {
        String first = req(p, "first_name"), last = req(p, "last_name");
        String number = req(p, "card_number").replaceAll("[ -]", "");
        if (!number.matches("\\d{12,19}")) throw new ApiError(400, "Invalid card number");
        int month = number(req(p, "expiration_month"), "expiration_month");
        int year = number(req(p, "expiration_year"), "expiration_year");
        if (year < 100) year += 2000;
        if (month < 1 || month > 12) throw new ApiError(400, "Invalid expiration_month: " + month);
        LocalDate now = LocalDate.now(ZoneOffset.UTC);
        if (year < now.getYear() || (year == now.getYear() && month < now.getMonthValue())) throw new ApiError(400, "Card has expired");
        String last4 = number.substring(number.length() - 4);
        JsonObject card = new JsonObject();
        card.addProperty("cuid", newId("card"));
        card.addProperty("label", opt(p, "label") == null ? "Card ending " + last4 : p.get("label"));
        card.addProperty("first_name", first);
        card.addProperty("last_name", last);
        card.addProperty("last4", last4);
        card.addProperty("expires_at", String.format("%02d/%d", month, year));
        card.addProperty("verified", false);
        card.addProperty("is_active", true);
        card.addProperty("address_line1", value(p, "address_line1"));
        card.addProperty("address_line2", value(p, "address_line2"));
        card.addProperty("address_city", value(p, "city"));
        card.addProperty("address_state", value(p, "state"));
        card.addProperty("address_country", value(p, "country"));
        card.addProperty("address_zipcode", value(p, "postal_code"));
        card.addProperty("added_at", today(0));
        arr("cards").add(card);
        return TRUE;
    }

    private JsonElement credits(Map<String, String> p) {
        JsonObject credits = data.getAsJsonObject("credits");
        JsonObject out = page(credits.getAsJsonArray("credits").deepCopy(), p, "credits");
        out.addProperty("balance_payable", str(credits, "balance_payable"));
        out.addProperty("balance_billable", str(credits, "balance_billable"));
        return out;
    }

    /** Moves amount from the payable balance to the billable one and records it as a credit entry. */
    private JsonElement convertCredits(Map<String, String> p) {
        String text = req(p, "amount").trim();
        BigDecimal amount;
        try {
            amount = new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid amount: " + text);
        }
        JsonObject credits = data.getAsJsonObject("credits");
        BigDecimal payable = new BigDecimal(str(credits, "balance_payable"));
        if (amount.signum() <= 0) throw new ApiError(400, "Amount must be more than 0");
        if (amount.compareTo(payable) > 0) throw new ApiError(400, "Amount exceeds the payable balance of " + money(payable));
        credits.addProperty("balance_payable", money(payable.subtract(amount)));
        credits.addProperty("balance_billable", money(new BigDecimal(str(credits, "balance_billable")).add(amount)));
        JsonObject entry = new JsonObject();
        entry.addProperty("used_at", now());
        entry.addProperty("amount", money(amount));
        entry.addProperty("comment", "Converted to billable credit");
        entry.addProperty("created_at", now());
        credits.getAsJsonArray("credits").add(entry);
        return TRUE;
    }

    // ---- tickets ----

    /** status open / closed (or "close") / all; order asc (default) or desc by created_at. */
    private JsonElement tickets(Map<String, String> p) {
        String status = opt(p, "status"), order = opt(p, "order");
        if ("close".equals(status)) status = "closed";
        if (status != null && !Arrays.asList("open", "closed", "all").contains(status)) throw new ApiError(400, "Unknown ticket status: " + status);
        if (order != null && !order.equals("asc") && !order.equals("desc")) throw new ApiError(400, "Unknown order: " + order);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : arr("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (status == null || status.equals("all") || str(t, "status").equals(status)) found.add(t.deepCopy());
        }
        Comparator<JsonObject> byDate = Comparator.comparing(t -> {
            Date d = parseDate(str(t, "created_at"));
            return d == null ? new Date(0) : d;
        });
        found.sort("desc".equals(order) ? byDate.reversed() : byDate);
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return page(out, p, "tickets");
    }

    private JsonElement createTicket(Map<String, String> p) {
        String subject = req(p, "subject"), body = req(p, "body"), slug = req(p, "department");
        JsonObject department = findOrNull(arr("departments"), "slug", slug);
        if (department == null) throw new ApiError(400, "Unknown department: " + slug);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("cuid", newId("tk"));
        ticket.addProperty("subject", subject);
        ticket.add("department", department.deepCopy());
        ticket.addProperty("status", "open");
        ticket.addProperty("created_at", now());
        ticket.addProperty("last_reply_at", now());
        JsonArray thread = new JsonArray();
        thread.add(threadEntry(body));
        ticket.add("thread", thread);
        arr("tickets").add(ticket);
        return page(one(ticket), Map.of(), "tickets");
    }

    private JsonElement reply(Map<String, String> p) {
        JsonObject ticket = byCuid("tickets", p);
        ticket.getAsJsonArray("thread").add(threadEntry(req(p, "body")));
        ticket.addProperty("last_reply_at", now());
        ticket.addProperty("status", "true".equals(p.get("mark_as_resolved")) ? "closed" : "open");
        return TRUE;
    }

    private JsonObject threadEntry(String body) {
        JsonObject user = data.getAsJsonObject("user");
        JsonObject entry = new JsonObject();
        entry.addProperty("is_employee", "false");
        entry.addProperty("author", str(user, "first_name") + " " + str(user, "last_name"));
        entry.addProperty("created_at", now());
        entry.addProperty("body", body);
        entry.addProperty("rating", "");
        return entry;
    }

    // ---- domains ----

    private JsonElement lock(String m, Map<String, String> p) {
        byCuid("domains", p).addProperty("locked", m.equals("domain.lock"));
        return TRUE;
    }

    /** URL forwarders of one domain, keyed by subdomain; enable/disable set every one's "enabled". */
    private JsonElement forwarders(String m, Map<String, String> p) {
        JsonArray list = perDomain("forwarders", byCuid("domains", p));
        String action = m.substring(m.lastIndexOf('.') + 1);
        if (action.equals("list")) return list.deepCopy();
        if (action.equals("enable") || action.equals("disable")) {
            for (JsonElement e : list) e.getAsJsonObject().addProperty("enabled", String.valueOf(action.equals("enable")));
            return list.deepCopy();
        }
        String subdomain = req(p, "subdomain").trim().toLowerCase();
        JsonObject fwd = findOrNull(list, "subdomain", subdomain);
        if (action.equals("remove")) {
            remove(list, require(fwd, "forwarder", subdomain));
            return list.deepCopy();
        }
        if (action.equals("add")) {
            if (fwd != null) throw new ApiError(409, "Forwarder exists: " + subdomain);
            req(p, "destination_url");
            fwd = new JsonObject();
            fwd.addProperty("enabled", "true");
            fwd.addProperty("subdomain", subdomain);
            for (String key : new String[]{"destination_url", "title", "keywords", "description"}) fwd.addProperty(key, "");
            fwd.addProperty("masked", "false");
            list.add(fwd);
        }
        require(fwd, "forwarder", subdomain);
        String url = opt(p, "destination_url");
        if (url != null && !url.matches("https?://\\S+")) throw new ApiError(400, "Invalid destination_url: " + url);
        for (String key : new String[]{"destination_url", "title", "keywords", "description"}) {
            if (p.get(key) != null) fwd.addProperty(key, p.get(key));
        }
        for (String key : new String[]{"enabled", "masked"}) {
            if (p.get(key) != null) fwd.addProperty(key, String.valueOf(Boolean.parseBoolean(p.get(key).trim())));
        }
        return list.deepCopy();
    }

    private JsonElement emailForwarders(String m, Map<String, String> p) {
        JsonObject domain = byCuid("domains", p);
        JsonArray list = perDomain("email_forwarders", domain);
        if (m.endsWith(".list")) return list.deepCopy();
        String name = str(domain, "domain");
        String email = req(p, "email").trim().toLowerCase();
        if (!email.contains("@")) email += "@" + name;
        if (!email.endsWith("@" + name)) throw new ApiError(400, "Address must be at " + name + ": " + email);
        JsonObject fwd = findOrNull(list, "email", email);
        if (m.endsWith(".delete")) return remove(list, require(fwd, "e-mail forwarder", email));
        String destination = req(p, "destination").trim();
        if (!destination.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Invalid destination address: " + destination);
        if (m.endsWith(".add")) {
            if (fwd != null) throw new ApiError(409, "E-mail forwarder exists: " + email);
            fwd = new JsonObject();
            fwd.addProperty("email", email);
            list.add(fwd);
        }
        require(fwd, "e-mail forwarder", email).addProperty("destination", destination);
        return TRUE;
    }

    /** Custom name servers of the domain: host is a full name or its first label; ip a comma list. */
    private JsonElement customDns(String m, Map<String, String> p) {
        JsonObject domain = byCuid("domains", p);
        JsonArray list = perDomain("custom_dns", domain);
        String name = str(domain, "domain");
        if (m.endsWith(".lookup")) {
            String host = opt(p, "host");
            JsonArray out = new JsonArray();
            for (JsonElement e : list) {
                String ns = str(e.getAsJsonObject(), "nameserver");
                if (host == null || ns.equalsIgnoreCase(host) || ns.split("\\.")[0].equalsIgnoreCase(host)) out.add(e.deepCopy());
            }
            return out;
        }
        String host = req(p, "host").trim().toLowerCase();
        String nameserver = host.contains(".") ? host : host + "." + name;
        if (!nameserver.endsWith("." + name)) throw new ApiError(400, "Name server must be under " + name + ": " + nameserver);
        JsonObject entry = findOrNull(list, "nameserver", nameserver);
        if (m.endsWith(".delete")) return remove(list, require(entry, "name server", nameserver));
        JsonArray ips = ipList(req(p, "ip"));
        if (m.endsWith(".create")) {
            if (entry != null) throw new ApiError(409, "Name server exists: " + nameserver);
            entry = new JsonObject();
            entry.addProperty("nameserver", nameserver);
            list.add(entry);
        }
        require(entry, "name server", nameserver).add("ips", ips);
        return TRUE;
    }

    /** Records kept at the registrar: {id, host, type, value, ttl}; delete by id; enable switches the domain to them. */
    private JsonElement registrarDns(String m, Map<String, String> p) {
        JsonObject domain = byCuid("domains", p);
        JsonArray list = perDomain("registrar_dns", domain);
        switch (m) {
            case "domain.dns.registrar.list" -> {
                return list.deepCopy();
            }
            case "domain.dns.registrar.enable" -> domain.addProperty("uses_registrar_dns", true);
            case "domain.dns.registrar.delete" -> remove(list, find(list, "id", req(p, "id"), "record"));
            default -> {
                String host = req(p, "host").trim().toLowerCase(), type = req(p, "type").trim().toUpperCase();
                String value = req(p, "value").trim(), ttl = opt(p, "ttl") == null ? "3600" : p.get("ttl").trim();
                if (!RECORD_TYPES.contains(type)) throw new ApiError(400, "Unknown record type: " + type);
                if (type.equals("A") && !isIp(value)) throw new ApiError(400, "Invalid IP address: " + value);
                number(ttl, "ttl");
                JsonObject record = new JsonObject();
                record.addProperty("id", newId("rec"));
                record.addProperty("host", host);
                record.addProperty("type", type);
                record.addProperty("value", value);
                record.addProperty("ttl", ttl);
                list.add(record);
            }
        }
        return TRUE;
    }

    // ---- helpers ----

    private JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    /** A required param: missing or blank gives 400. */
    private static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isBlank()) throw new ApiError(400, "Missing parameter: " + key);
        return v;
    }

    private static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.isBlank() ? null : v.trim();
    }

    private static String value(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key);
    }

    private static int number(String text, String what) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid " + what + ": " + text);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The element of the named top-level list whose cuid is the required param cuid; 404 if none. */
    private JsonObject byCuid(String list, Map<String, String> p) {
        return find(arr(list), "cuid", req(p, "cuid").trim(), "cuid");
    }

    private static JsonObject find(JsonArray list, String key, String value, String what) {
        return require(findOrNull(list, key, value), what, value);
    }

    private static JsonObject require(JsonObject found, String what, String value) {
        if (found == null) throw new ApiError(404, "Unknown " + what + ": " + value);
        return found;
    }

    private static JsonObject findOrNull(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray filter(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (str(e.getAsJsonObject(), key).equals(value)) out.add(e.deepCopy());
        return out;
    }

    private static JsonElement remove(JsonArray list, JsonObject item) {
        list.remove(item);
        return TRUE;
    }

    private static JsonElement ok(JsonObject checked) {
        return TRUE;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o.deepCopy());
        return a;
    }

    private static JsonArray without(JsonArray list, String key) {
        JsonArray out = list.deepCopy();
        for (JsonElement e : out) e.getAsJsonObject().remove(key);
        return out;
    }

    /** The per-domain list in the named map, created empty on first use. */
    private JsonArray perDomain(String map, JsonObject domain) {
        JsonObject all = data.getAsJsonObject(map);
        String cuid = str(domain, "cuid");
        if (!all.has(cuid)) all.add(cuid, new JsonArray());
        return all.getAsJsonArray(cuid);
    }

    /** A copy of the object stored under the item's cuid in the named map ({} if none). */
    private JsonElement perCuid(String map, JsonObject item) {
        JsonObject found = data.getAsJsonObject(map).getAsJsonObject(str(item, "cuid"));
        return found == null ? new JsonObject() : found.deepCopy();
    }

    /** {max_per_page, page, number_of_pages, <key>: that page of items}; page is an optional param. */
    private static JsonObject page(JsonArray items, Map<String, String> p, String key) {
        int page = opt(p, "page") == null ? 1 : number(p.get("page"), "page");
        int pages = Math.max(1, (items.size() + PER_PAGE - 1) / PER_PAGE);
        if (page < 1 || page > pages) throw new ApiError(400, "No such page: " + page);
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(items.size(), page * PER_PAGE); i++) slice.add(items.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("max_per_page", PER_PAGE);
        out.addProperty("page", page);
        out.addProperty("number_of_pages", pages);
        out.add(key, slice);
        return out;
    }

    private String newId(String prefix) {
        return prefix + "-" + (++nextId);
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat f = new SimpleDateFormat(DATE, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static String now() {
        return dateFormat().format(new Date());
    }

    static Date parseDate(String text) {
        try {
            return dateFormat().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String today(int plusMonths) {
        return LocalDate.now(ZoneOffset.UTC).plusMonths(plusMonths).toString();
    }

    private static int months(String billCycle) {
        return switch (billCycle) {
            case "quarterly" -> 3;
            case "annually" -> 12;
            default -> 1;
        };
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean isIp(String s) {
        if (!s.matches("\\d{1,3}(\\.\\d{1,3}){3}")) return false;
        for (String part : s.split("\\.")) if (Integer.parseInt(part) > 255) return false;
        return true;
    }

    private static JsonArray ipList(String text) {
        JsonArray ips = new JsonArray();
        for (String ip : text.split("[,\\s]+")) {
            if (ip.isEmpty()) continue;
            if (!isIp(ip)) throw new ApiError(400, "Invalid IP address: " + ip);
            ips.add(ip);
        }
        if (ips.isEmpty()) throw new ApiError(400, "No IP address given");
        return ips;
    }

    private static String hostname(String text) {
        String host = text.trim().toLowerCase();
        if (!host.matches("[a-z0-9]([a-z0-9-]*[a-z0-9])?(\\.[a-z0-9]([a-z0-9-]*[a-z0-9])?)+\\.?")) {
            throw new ApiError(400, "Invalid host name: " + text);
        }
        return host;
    }
}
