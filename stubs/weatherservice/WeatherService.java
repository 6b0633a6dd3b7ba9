package weatherservice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the current-weather service that the weather screen asks (WeatherActivity's
 * WeatherFetchTask), which can't be had here: a small HTTP server on this machine. It answers
 * GET /data/2.5/weather?q=CITY&units=metric&APPID=KEY from a small table of cities with
 * {"name", "weather":[{"main"}], "main":{"temp"}}, the temperature in Celsius for units=metric,
 * Fahrenheit for units=imperial and Kelvin otherwise; an unknown city gets 404. It checks no key.
 * The setting LauncherSettings.weatherServiceKey points the screen at http://127.0.0.1:PORT.
 */
public class WeatherService {

    /** City, condition and temperature in Kelvin. */
    private static final Object[][] CITIES = {
            {"London", "Clouds", 284.75},
            {"Paris", "Rain", 282.55},
            {"New York", "Clear", 294.85},
            {"Oslo", "Snow", 269.25},
            {"Cairo", "Clear", 303.35},
            {"Tokyo", "Rain", 290.65},
    };

    private final ServerSocket server;

    /** Listens on 127.0.0.1 at the port given, 0 for a free one. */
    public WeatherService(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        answer(socket);
                    } catch (IOException ignored) {
                        // A closed server ends the loop; a broken connection only ends its answer.
                    }
                }
            }
        }, "weather-service");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private static void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // The headers are read and not needed.
        }
        // The target runs from the first space to " HTTP/", so a query with a plain space
        // ("New York") is read whole.
        int start = requestLine == null ? -1 : requestLine.indexOf(' ');
        int end = start < 0 ? -1 : requestLine.lastIndexOf(" HTTP/");
        String target = end > start ? requestLine.substring(start + 1, end) : "";
        int question = target.indexOf('?');
        String path = question < 0 ? target : target.substring(0, question);
        Map<String, String> params = parse(question < 0 ? "" : target.substring(question + 1));

        Object[] city = null;
        for (Object[] row : CITIES) {
            if (((String) row[0]).equalsIgnoreCase(params.get("q"))) {
                city = row;
            }
        }
        int status;
        String body;
        if (!path.equals("/data/2.5/weather") || city == null) {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        } else {
            double kelvin = (Double) city[2];
            double temp = "metric".equals(params.get("units")) ? kelvin - 273.15
                    : "imperial".equals(params.get("units")) ? (kelvin - 273.15) * 9 / 5 + 32 : kelvin;
            status = 200;
            body = String.format(Locale.ROOT, "{\"weather\":[{\"main\":\"%s\"}],\"main\":{\"temp\":%.2f},\"name\":\"%s\",\"cod\":200}",
                    city[1], temp, city[0]);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return params;
    }
}
