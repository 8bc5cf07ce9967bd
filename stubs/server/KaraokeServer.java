// Stand-in for the app's karaoke web service (both base URLs), its search-suggestion service and
// its video search: one small HTTP server on 127.0.0.1, serving the data files of a folder
// (songs.tsv, albums.tsv, artists.tsv, exitad.tsv) in the JSON shapes the app reads, and its
// .png files as they are; "{server}" in the exit ad's ImageUrl stands for this server's address.
// Run: java stubs/server/KaraokeServer.java PORT [DATA_FOLDER]   (default folder: stubs/server/data)
// Point the app at it with -Dkaraoke.server=http://127.0.0.1:PORT/ . No signature is checked; a
// delete names its upload by the signed id, matched with -Dapi.secret (default: the app's
// placeholder secret).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class KaraokeServer {
    private final List<Map<String, String>> songs, albums, artists, exitAd;
    private final Map<Integer, Path> uploads = new HashMap<>();
    private final Path data, uploadFolder;
    private String address = "";
    private final String apiSecret = System.getProperty("api.secret", "YOUR_API_SECRET");

    KaraokeServer(Path data) throws IOException {
        this.data = data;
        songs = read(data.resolve("songs.tsv"));
        albums = read(data.resolve("albums.tsv"));
        artists = read(data.resolve("artists.tsv"));
        exitAd = read(data.resolve("exitad.tsv"));
        uploadFolder = Files.createTempDirectory("karaoke-uploads");
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        KaraokeServer service = new KaraokeServer(Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", service::handle);
        server.start();
        service.address = "http://127.0.0.1:" + port + "/";
        System.out.println("Karaoke stand-in server on " + service.address);
    }

    /** Rows of a tab-separated file whose first line names the columns. */
    static List<Map<String, String>> read(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] names = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) {
                continue;
            }
            String[] values = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) {
                row.put(names[i], values[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        Path image = data.resolve(path.substring(path.lastIndexOf('/') + 1));
        if (path.endsWith(".png") && Files.isRegularFile(image)) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, Files.size(image));
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(image, out);
            }
            return;
        }
        String answer;
        synchronized (this) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), path, query, body,
                    exchange.getRequestHeaders().getFirst("Content-Type"));
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(String name, String path, Map<String, String> q, byte[] body, String contentType) throws IOException {
        String language = q.getOrDefault("countryCode", "");
        Predicate<Map<String, String>> inLanguage = s -> s.get("LanguageCode").equalsIgnoreCase(language);
        switch (name) {
            case "getTimes":
                return String.valueOf(System.currentTimeMillis());
            case "ShowAds":
                return object(exitAd.get(0), "AdvId", "Name", "Desc", "ImageUrl", "PackageName", "StatusId")
                        .replace("{server}", address);
            case "GetAlbum":
                return array(albums, 1, albums.size(), "AlbumId", "AlbumName");
            case "getSongByCategory": {
                int albumId = Integer.parseInt(q.get("albumId"));
                List<Map<String, String>> found = filter(songs, inLanguage.and(
                        s -> albumId == 0 || albumId == 999 || s.get("AlbumId").equals(String.valueOf(albumId))));
                if (albumId == 0) {
                    found.sort(Comparator.comparing((Map<String, String> s) -> s.get("Date")).reversed());
                } else if (albumId == 999) {
                    found.sort(Comparator.comparing((Map<String, String> s) -> Integer.parseInt(s.get("ViewCount"))).reversed());
                }
                return songPage(found, q);
            }
            case "SearchSong":
                return songPage(filter(songs, inLanguage.and(s -> matches(s, q.getOrDefault("keywords", "")))), q);
            case "GetArtist":
                return page(artists, q, "ArtistId", "ArtistName");
            case "GetSongByArtist":
                return songPage(filter(songs, s -> s.get("ArtistId").equals(q.get("artistId"))), q);
            case "UpdateYoutubeSong": {
                List<Map<String, String>> found = filter(songs, s -> s.get("LinkYoutube").equals(q.get("youtube")));
                for (Map<String, String> song : found) {
                    song.put("ViewCount", String.valueOf(Integer.parseInt(song.get("ViewCount")) + 1));
                }
                return "{\"Status\":" + (found.isEmpty() ? 0 : 1) + "}";
            }
            case "GetYTMp3Link": {
                List<Map<String, String>> found = filter(songs, s -> s.get("LinkYoutube").equals(q.get("youtube")));
                return "{\"dtData\":{\"SongId\":" + (found.isEmpty() ? "0" : found.get(0).get("SongId")) + "}}";
            }
            case "UploadUserSong": {
                byte[] file = filePart(body, contentType);
                if (file == null) {
                    return "{\"Status\":0}";
                }
                int userSongId = uploads.size() + 1;
                while (uploads.containsKey(userSongId)) {
                    userSongId++;
                }
                Path stored = uploadFolder.resolve(userSongId + ".wav");
                Files.write(stored, file);
                uploads.put(userSongId, stored);
                String shareId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                return "{\"Status\":1,\"dtData\":{\"UserSongId\":" + userSongId + ",\"ShareId\":\"" + shareId + "\"}}";
            }
            case "UserSongDeleteMp3":
                for (Map.Entry<Integer, Path> upload : uploads.entrySet()) {
                    if (sign(String.valueOf(upload.getKey())).equals(q.get("userSongId"))) {
                        Files.deleteIfExists(upload.getValue());
                        uploads.remove(upload.getKey());
                        return "{\"Status\":1}";
                    }
                }
                return "{\"Status\":0}";
            case "search":
                // Both answers come only from songs.tsv, not from the public suggestion service
                // and YouTube search they imitate.
                return path.endsWith("complete/search") ? suggestions(q.getOrDefault("q", "")) : videos(q);
            default:
                return null;
        }
    }

    /** ["query", [titles and artists that start with the query, ignoring case]]. */
    private String suggestions(String text) {
        Set<String> found = new LinkedHashSet<>();
        String lower = text.toLowerCase(Locale.ROOT);
        for (Map<String, String> song : songs) {
            for (String value : Arrays.asList(song.get("SongTitle"), song.get("Artist"))) {
                // Keeps at most 10 distinct values, in file order with each title before its
                // artist; the public suggestion service draws on far more than these songs.
                if (value.toLowerCase(Locale.ROOT).startsWith(lower) && found.size() < 10) {
                    found.add(value);
                }
            }
        }
        StringBuilder json = new StringBuilder("[").append(quote(text)).append(",[");
        int i = 0;
        for (String value : found) {
            json.append(i++ == 0 ? "" : ",").append(quote(value));
        }
        return json.append("]]").toString();
    }

    /** {"items":[{"id":{"videoId":..},"snippet":{"title":..}}]} for the songs matching q. */
    private String videos(Map<String, String> q) {
        // Defaults to 20 with no upper bound, whereas YouTube Data API search defaults maxResults
        // to 5 and caps it at 50.
        int max = Integer.parseInt(q.getOrDefault("maxResults", "20"));
        StringBuilder json = new StringBuilder("{\"items\":[");
        int i = 0;
        // Keeps songs whose title and artist together hold every keyword, in file order, rather
        // than ranking results by relevance as YouTube search does.
        for (Map<String, String> song : filter(songs, s -> matches(s, q.getOrDefault("q", "")))) {
            if (i == max) {
                break;
            }
            // Each item carries only id.videoId and snippet.title; YouTube's items also carry
            // kind, etag and more snippet fields, and its response adds pageInfo.
            json.append(i++ == 0 ? "" : ",").append("{\"id\":{\"videoId\":").append(quote(song.get("LinkYoutube")))
                    .append("},\"snippet\":{\"title\":").append(quote(song.get("SongTitle") + " - " + song.get("Artist")))
                    .append("}}");
        }
        return json.append("]}").toString();
    }

    /** Every word of the keywords stands in the title or the artist, ignoring case. */
    static boolean matches(Map<String, String> song, String keywords) {
        String text = (song.get("SongTitle") + " " + song.get("Artist")).toLowerCase(Locale.ROOT);
        for (String word : keywords.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    static List<Map<String, String>> filter(List<Map<String, String>> rows, Predicate<Map<String, String>> test) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    private static String songPage(List<Map<String, String>> found, Map<String, String> q) {
        return page(found, q, "SongId", "SongTitle", "Artist", "LinkYoutube", "ViewCount");
    }

    /** startIndex is the page, from 1; maxRecords its size. */
    private static String page(List<Map<String, String>> rows, Map<String, String> q, String... keys) {
        return array(rows, Integer.parseInt(q.getOrDefault("startIndex", "1")),
                Integer.parseInt(q.getOrDefault("maxRecords", "20")), keys);
    }

    private static String array(List<Map<String, String>> rows, int page, int size, String... keys) {
        StringBuilder json = new StringBuilder("[");
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            json.append(i == from ? "" : ",").append(object(rows.get(i), keys));
        }
        return json.append("]").toString();
    }

    /** Numbers stay numbers; other values are JSON strings. */
    private static String object(Map<String, String> row, String... keys) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keys.length; i++) {
            String value = row.get(keys[i]);
            json.append(i == 0 ? "" : ",").append(quote(keys[i])).append(':')
                    .append(value.matches("-?\\d+") ? value : quote(value));
        }
        return json.append("}").toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** The bytes of the multipart part that carries a file name, or null. */
    private static byte[] filePart(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = 0;
        while (true) {
            int headerEnd = indexOf(body, blank, start);
            if (headerEnd < 0) {
                return null;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            int end = indexOf(body, boundary, headerEnd + 4);
            if (end < 0) {
                return null;
            }
            if (headers.contains("filename=")) {
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                file.write(body, headerEnd + 4, end - headerEnd - 4);
                return file.toByteArray();
            }
            start = end + boundary.length;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(apiSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte value : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", value));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
