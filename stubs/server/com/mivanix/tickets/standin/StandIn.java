// Stand-in for the classified-ads server, which cannot be had here: a small HTTP/1.1 server on
// 127.0.0.1 that the app reaches through the JVM proxy setting, whatever host its URLs name.
// Requests come in the proxy's absolute form (http://host/path?query, http://host?query) or the
// origin form (/path?query). The action is the first query item; its input JSON is the POST form
// field "in" or the GET query item "&in=" (percent-encoded by LinkMaker.encodeString).
package com.mivanix.tickets.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StandIn {
    private static ServerSocket server;
    private static volatile Store store;

    private StandIn() {
    }

    /**
     * Starts the server seeded fresh from stubs/data (when it runs already: seeds it afresh) and
     * points the JVM's http.proxyHost/http.proxyPort at it. Returns the port.
     */
    public static synchronized int Start() {
        try {
            store = new Store();
            if (server == null || server.isClosed()) {
                server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                final ServerSocket listening = server;
                Thread accept = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Accept(listening);
                    }
                }, "stand-in server");
                accept.setDaemon(true);
                accept.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("the server stand-in did not start", e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        return server.getLocalPort();
    }

    /** Back to the seeds: users, tickets, pictures and crash reports as at start. */
    public static void Reset() {
        Start();
    }

    /** Stops the server and clears the proxy setting. */
    public static synchronized void Stop() {
        try {
            if (server != null)
                server.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        server = null;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * The stored ticket (the answers' shape plus "post_author", the owner's id; guid and pictures
     * as paths on the server, "/?p=3", "/img/3_0.jpg"), or null.
     */
    public static JSONObject Ticket(int id) {
        synchronized (store) {
            JSONObject ticket = store.tickets.get(id);
            return ticket == null ? null : Copy(ticket);
        }
    }

    /** Every stored ticket, in any state, by id. */
    public static JSONArray Tickets() {
        synchronized (store) {
            JSONArray all = new JSONArray();
            for (JSONObject ticket : store.tickets.values())
                all.put(Copy(ticket));
            return all;
        }
    }

    /** The users: {id, username, email, pass}. */
    public static JSONArray Users() {
        synchronized (store) {
            JSONArray all = new JSONArray();
            for (JSONObject user : store.users)
                all.put(Copy(user));
            return all;
        }
    }

    /** Bodies of the crash reports posted to /acra/acra.php, in order. */
    public static List<String> CrashReports() {
        synchronized (store) {
            return new ArrayList<>(store.reports);
        }
    }

    private static JSONObject Copy(JSONObject json) {
        try {
            return new JSONObject(json.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void Accept(ServerSocket listening) {
        while (!listening.isClosed()) {
            try {
                final Socket socket = listening.accept();
                Thread serve = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Serve(socket);
                    }
                }, "stand-in request");
                serve.setDaemon(true);
                serve.start();
            } catch (IOException e) {
                // closed by Stop
            }
        }
    }

    private static void Serve(Socket socket) {
        try {
            socket.setSoTimeout(30000);
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            String requestLine = Line(in);
            if (requestLine == null || requestLine.isEmpty())
                return;
            Map<String, String> headers = new HashMap<>();
            for (String header = Line(in); header != null && !header.isEmpty(); header = Line(in)) {
                int colon = header.indexOf(':');
                if (colon > 0)
                    headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
            }
            byte[] body = Body(in, headers);
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            String host = headers.containsKey("host") ? headers.get("host") : "localhost";
            int scheme = target.indexOf("://");
            if (scheme > 0 && !target.startsWith("/")) {
                String rest = target.substring(scheme + 3);
                int end = rest.length();
                for (int i = 0; i < rest.length(); i++)
                    if (rest.charAt(i) == '/' || rest.charAt(i) == '?') {
                        end = i;
                        break;
                    }
                host = rest.substring(0, end);
                target = rest.substring(end);
            }
            if (!target.startsWith("/"))
                target = "/" + target;
            int mark = target.indexOf('?');
            String path = mark < 0 ? target : target.substring(0, mark);
            String query = mark < 0 ? "" : target.substring(mark + 1);
            Store.Answer answer;
            try {
                answer = Answer(method, path, query, body, headers, host);
            } catch (Exception e) {
                e.printStackTrace();
                answer = new Store.Answer(500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + answer.status + (answer.status == 200 ? " OK" : answer.status == 404 ? " Not Found" : " Server Error")
                    + "\r\nContent-Type: " + answer.type + "\r\nContent-Length: " + answer.body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(answer.body);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static Store.Answer Answer(String method, String path, String query, byte[] body, Map<String, String> headers, String host) throws Exception {
        Store current = store;
        if (method.equals("POST") && path.equals("/acra/acra.php"))
            return current.Report(new String(body, StandardCharsets.UTF_8));
        if (method.equals("GET") && path.startsWith("/img/"))
            return current.Picture(path.substring("/img/".length()));
        String action = query.split("[&=]", 2)[0];
        String input = null;
        String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
        if (type.startsWith("application/x-www-form-urlencoded"))
            for (String field : new String(body, StandardCharsets.ISO_8859_1).split("&"))
                if (field.startsWith("in="))
                    input = Decode(field.substring(3).replace('+', ' '));
        int in = query.indexOf("&in=");
        if (input == null && in >= 0)
            input = Decode(query.substring(in + 4));
        Store.Answer answer = current.Act(action, input == null || input.trim().isEmpty() ? new JSONObject() : new JSONObject(input), host);
        return answer != null ? answer : new Store.Answer(404, "text/plain; charset=UTF-8", ("unknown action " + action).getBytes(StandardCharsets.UTF_8));
    }

    // Percent-decoding to UTF-8; a '+' stays a '+' (Uri.encode leaves it as it is).
    private static String Decode(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length() && Character.digit(text.charAt(i + 1), 16) >= 0 && Character.digit(text.charAt(i + 2), 16) >= 0) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write(c);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String Line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b = in.read();
        if (b < 0)
            return null;
        for (; b >= 0 && b != '\n'; b = in.read())
            if (b != '\r')
                line.write(b);
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] Body(DataInputStream in, Map<String, String> headers) throws IOException {
        if (headers.containsKey("transfer-encoding") && headers.get("transfer-encoding").toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(Line(in).split(";")[0].trim(), 16); size > 0; size = Integer.parseInt(Line(in).split(";")[0].trim(), 16)) {
                byte[] chunk = new byte[size];
                in.readFully(chunk);
                body.write(chunk);
                Line(in);
            }
            for (String trailer = Line(in); trailer != null && !trailer.isEmpty(); trailer = Line(in)) {
                // trailers are not needed
            }
            return body.toByteArray();
        }
        byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
        in.readFully(body);
        return body;
    }
}
