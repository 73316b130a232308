// Stand-in for the classified-ads server, which cannot be had here: its users, tickets, pictures and
// crash reports in memory, seeded from the files in stubs/data, and the actions the app calls.
package com.mivanix.tickets.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class Store {

    static class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    final JSONArray categories;
    final JSONObject settings;
    final List<JSONObject> users = new ArrayList<>();
    final TreeMap<Integer, JSONObject> tickets = new TreeMap<>();
    final Map<String, byte[]> pictures = new HashMap<>();
    final List<String> reports = new ArrayList<>();
    int nextId;

    Store() throws Exception {
        categories = new JSONArray(SeedText("categories.json"));
        settings = new JSONObject(SeedText("settings.json"));
        JSONArray seed = new JSONArray(SeedText("users.json"));
        for (int i = 0; i < seed.length(); i++)
            users.add(seed.getJSONObject(i));
        seed = new JSONArray(SeedText("tickets.json"));
        for (int i = 0; i < seed.length(); i++) {
            JSONObject ticket = seed.getJSONObject(i);
            int id = ticket.getInt("ID");
            ticket.put("guid", "/?p=" + id);
            ticket.put("cats", CategoryName(ticket.getInt("cat_id")));
            ticket.put("payment", ticket.optInt("payment"));
            ticket.put("sold", ticket.optInt("sold"));
            ticket.put("sticky", ticket.optInt("sticky"));
            if (ticket.optJSONArray("new_images") == null)
                ticket.put("new_images", new JSONArray());
            tickets.put(id, ticket);
        }
        nextId = tickets.isEmpty() ? 1 : tickets.lastKey() + 1;
    }

    // A file of stubs/data from the class path, or from the working directory; null when absent.
    static byte[] Seed(String name) throws IOException {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            File file = new File("stubs/data/" + name);
            if (!file.isFile())
                return null;
            in = new FileInputStream(file);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer))
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static String SeedText(String name) throws IOException {
        byte[] bytes = Seed(name);
        if (bytes == null)
            throw new FileNotFoundException("seed file stubs/data/" + name);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    synchronized Answer Report(String body) {
        reports.add(body);
        return Plain("ok");
    }

    synchronized Answer Picture(String name) throws IOException {
        byte[] bytes = pictures.containsKey(name) ? pictures.get(name) : Seed("img/" + name);
        if (bytes == null)
            return new Answer(404, "text/plain; charset=UTF-8", "no picture".getBytes(StandardCharsets.UTF_8));
        return new Answer(200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
    }

    // One action of the app; null when the action is unknown.
    synchronized Answer Act(String action, JSONObject in, String host) throws Exception {
        switch (action) {
            case "ad2app_GET_ads_cat":
                return Json(categories.toString());
            case "ad2app_setting": {
                JSONObject answer = new JSONObject(settings.toString());
                JSONObject app = answer.getJSONObject("app_setting");
                app.put("str_imgsplash", Absolute(app.optString("str_imgsplash"), host));
                return Json(answer.toString());
            }
            case "ad2app_register": {
                for (JSONObject user : users) {
                    if (user.optString("username").equalsIgnoreCase(in.optString("username")))
                        return Error("این نام کاربری قبلا ثبت شده است");
                    if (user.optString("email").equalsIgnoreCase(in.optString("email")))
                        return Error("این ایمیل قبلا ثبت شده است");
                }
                JSONObject user = new JSONObject();
                user.put("id", users.get(users.size() - 1).getInt("id") + 1);
                user.put("username", in.optString("username"));
                user.put("email", in.optString("email"));
                user.put("pass", in.optString("pass"));
                users.add(user);
                return Json(new JSONObject().put("error", 1).put("user", Public(user)).toString());
            }
            case "ad2app_login": {
                JSONObject user = User(in.optString("username"));
                if (user != null && user.optString("pass").equals(in.optString("pass")))
                    return Json(new JSONObject().put("error", 1).put("user", Public(user)).toString());
                return Result(0);
            }
            case "ad2app_forget":
                return Plain(User(in.optString("user_name")) != null ? "1" : "-1");
            case "ad2app_send_ads":
            case "ad2app_send_ads_cf": {
                int owner = Number(in.optString("user"));
                boolean known = false;
                for (JSONObject user : users)
                    known |= user.getInt("id") == owner;
                if (!known)
                    return Error("کاربر شناخته نشد");
                int id = nextId++;
                int category = Number(in.optString("cats"));
                JSONObject ticket = new JSONObject();
                ticket.put("ID", id);
                ticket.put("post_title", in.optString("title"));
                ticket.put("post_content", in.optString("desc"));
                ticket.put("post_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                ticket.put("guid", "/?p=" + id);
                ticket.put("post_meta", PutMeta(in.optJSONObject("meta"), new JSONObject()));
                ticket.put("cat_id", category);
                ticket.put("cats", CategoryName(category));
                ticket.put("payment", 0);
                ticket.put("sold", 0);
                ticket.put("post_status", "pending");
                ticket.put("new_images", new JSONArray());
                ticket.put("sticky", in.optInt("sticky"));
                ticket.put("post_author", owner);
                tickets.put(id, ticket);
                return Json(new JSONObject().put("error", 1).put("id", id).toString());
            }
            case "ad2app_GET_ads": {
                JSONObject filter = in.optJSONObject("filter") != null ? in.optJSONObject("filter") : new JSONObject();
                String category = filter.optString("category");
                String city = filter.optString("city");
                String search = filter.optString("search");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject ticket : tickets.values()) {
                    if (!ticket.optString("post_status").equals("publish"))
                        continue;
                    if (!category.isEmpty() && !category.equals(String.valueOf(ticket.optInt("cat_id"))))
                        continue;
                    if (!city.isEmpty() && !city.equals(FirstMeta(ticket, "cp_state")))
                        continue;
                    if (!search.isEmpty() && !ticket.optString("post_title").contains(search) && !ticket.optString("post_content").contains(search))
                        continue;
                    found.add(ticket);
                }
                int count = in.optInt("count", 50);
                int from = (Math.max(in.optInt("page", 1), 1) - 1) * count;
                return Json(Answers(Newest(found), from, from + count, host).toString());
            }
            case "ad2app_my_ads": {
                int owner = Number(in.optString("id"));
                if (in.has("p_id")) {
                    JSONObject ticket = tickets.get(Number(in.optString("p_id")));
                    if (ticket == null || ticket.optInt("post_author") != owner)
                        return Result(0);
                    return Json(TicketAnswer(ticket, host).toString());
                }
                List<JSONObject> own = new ArrayList<>();
                for (JSONObject ticket : tickets.values())
                    if (ticket.optInt("post_author") == owner)
                        own.add(ticket);
                return Json(Answers(Newest(own), 0, own.size(), host).toString());
            }
            case "ad2app_edit_ads":
            case "ad2app_edit_ads_cf": {
                JSONObject ticket = tickets.get(Number(in.optString("id")));
                if (ticket == null)
                    return Result(0);
                ticket.put("post_title", in.optString("title"));
                ticket.put("post_content", in.optString("desc"));
                PutMeta(in.optJSONObject("meta"), ticket.getJSONObject("post_meta"));
                return Result(1);
            }
            case "ad2app_delete_ads":
                return Result(tickets.remove(Number(in.optString("id"))) != null ? 1 : 0);
            case "ad2app_SET_sold": {
                JSONObject ticket = tickets.get(Number(in.optString("id")));
                if (ticket == null)
                    return Result(0);
                ticket.put("sold", 1 - ticket.optInt("sold"));
                return Result(1);
            }
            case "ad2app_img": {
                int post = Number(in.optString("post"));
                JSONObject ticket = tickets.get(post);
                if (ticket == null)
                    return Result(0);
                String name = post + "_" + in.optInt("img_id") + ".jpg";
                pictures.put(name, Base64.getMimeDecoder().decode(in.optString("image")));
                JSONArray images = ticket.getJSONArray("new_images");
                boolean listed = false;
                for (int i = 0; i < images.length(); i++)
                    listed |= images.getString(i).equals("/img/" + name);
                if (!listed)
                    images.put("/img/" + name);
                return Result(1);
            }
            case "ad2app_on_top_payment":
            case "ad2app_payment":
                return new Answer(200, "text/html; charset=UTF-8", ("<html dir=\"rtl\"><head><meta charset=\"utf-8\"></head><body>"
                        + "<h3>پرداخت انجام نشد</h3><p>پرداخت شما انجام نشد و آگهی تغییری نکرد.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    String CategoryName(int id) throws Exception {
        for (int i = 0; i < categories.length(); i++)
            if (categories.getJSONObject(i).getInt("term_id") == id)
                return categories.getJSONObject(i).getString("name");
        return "";
    }

    JSONObject User(String username) {
        for (JSONObject user : users)
            if (user.optString("username").equals(username))
                return user;
        return null;
    }

    static JSONObject Public(JSONObject user) throws Exception {
        return new JSONObject().put("id", user.getInt("id")).put("username", user.getString("username")).put("email", user.getString("email"));
    }

    // Each sent meta value is stored as ["value"].
    static JSONObject PutMeta(JSONObject sent, JSONObject meta) throws Exception {
        if (sent != null)
            for (Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = sent.get(key);
                meta.put(key, value instanceof JSONArray ? value : new JSONArray().put(String.valueOf(value)));
            }
        return meta;
    }

    static String FirstMeta(JSONObject ticket, String key) {
        JSONObject meta = ticket.optJSONObject("post_meta");
        JSONArray values = meta == null ? null : meta.optJSONArray(key);
        return values == null ? "" : values.optString(0);
    }

    static List<JSONObject> Newest(List<JSONObject> list) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int byDate = b.optString("post_date").compareTo(a.optString("post_date"));
                return byDate != 0 ? byDate : b.optInt("ID") - a.optInt("ID");
            }
        });
        return list;
    }

    static JSONArray Answers(List<JSONObject> list, int from, int to, String host) throws Exception {
        JSONArray answer = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(to, list.size()); i++)
            answer.put(TicketAnswer(list.get(i), host));
        return answer;
    }

    // A copy of the stored ticket whose guid and picture paths are made absolute on host.
    static JSONObject TicketAnswer(JSONObject ticket, String host) throws Exception {
        JSONObject answer = new JSONObject(ticket.toString());
        answer.put("guid", Absolute(ticket.getString("guid"), host));
        JSONArray images = ticket.getJSONArray("new_images");
        JSONArray absolute = new JSONArray();
        for (int i = 0; i < images.length(); i++)
            absolute.put(Absolute(images.getString(i), host));
        answer.put("new_images", absolute);
        return answer;
    }

    static String Absolute(String path, String host) {
        return path.startsWith("/") ? "http://" + host + path : path;
    }

    static int Number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Answer Json(String text) {
        return new Answer(200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Answer Plain(String text) {
        return new Answer(200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Answer Result(int error) throws Exception {
        return Json(new JSONObject().put("error", error).toString());
    }

    static Answer Error(String message) throws Exception {
        return Json(new JSONObject().put("error", 0).put("msg", message).toString());
    }
}
