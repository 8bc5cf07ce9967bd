/*
 * A JUnit rule and a MockWebServer dispatcher in one object. apply gives each test a fresh server,
 * points the client's server property at it and resets shared app state. It then runs the test
 * and, whether the test passes or fails, clears the property and shuts the server down. dispatch
 * records every request and answers it from the map keyed by the last path segment, or with 404
 * when no answer is set. calls and waitFor let tests find those requests and drive the main looper
 * while background work finishes.
 */
package studio.elmelin.karaokesingkaraokerecord;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import studio.elmelin.utils.AppConstants;
import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

/**
 * The tests' own web service: answers each path (its last segment) with what a test put for it,
 * records the requests, and is what the app's "karaoke.server" setting points at.
 */
final class Service extends Dispatcher implements TestRule {
    final MockWebServer server = new MockWebServer();
    /**
     * These are concurrent collections because dispatch runs on the server's thread while the test
     * thread reads and writes them.
     */
    final Map<String, Function<RecordedRequest, String>> answers = new ConcurrentHashMap<>();
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    /** Each test gets a new server, the app's shared state reset, and the clock answered. */
    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                server.setDispatcher(Service.this);
                server.start();
                System.setProperty(KaraokeWebserviceClient.SERVER_PROPERTY, server.url("/").toString());
                // This static app state outlives a single test, so it is reset before each one.
                AppConstants.TIME_OFFSET = 0;
                Main07.songs.clear();
                // Sets a default answer for the clock path; a test can replace it by calling
                // answer again.
                answer("getTimes", "1700000000000");
                try {
                    base.evaluate();
                } finally {
                    System.clearProperty(KaraokeWebserviceClient.SERVER_PROPERTY);
                    server.shutdown();
                }
            }
        };
    }

    Service answer(String path, String body) {
        // The stored answer ignores the request. A later answer for the same path replaces this
        // one.
        answers.put(path, request -> body);
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        // Only the last segment is matched, so "/complete/search" and "/youtube/v3/search" share
        // the "search" answer.
        String path = request.getRequestUrl().pathSegments().get(request.getRequestUrl().pathSize() - 1);
        Function<RecordedRequest, String> answer = answers.get(path);
        // An unanswered path gets a 404 with an empty body, which the client turns into an empty
        // string.
        return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer.apply(request));
    }

    /** The requests to a path, oldest first. */
    List<RecordedRequest> calls(String path) {
        // Builds a new list on each call by matching the encoded path's suffix, so later requests
        // do not change a list already returned.
        List<RecordedRequest> found = new CopyOnWriteArrayList<>();
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().endsWith("/" + path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds (background work posts to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 2000 rounds with a 10 ms sleep each, which is about 20 s before the timeout
        // error.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** A JSON array of songs id..id+count-1, as the service's song lists read. */
    static String songs(int first, int count) {
        StringBuilder json = new StringBuilder("[");
        // For example, songs(3, 2) gives ids 3 and 4; only the second entry is preceded by a
        // comma.
        for (int id = first; id < first + count; id++) {
            json.append(id == first ? "" : ",").append("{\"SongId\":").append(id).append(",\"SongTitle\":\"Song ")
                    .append(id).append("\",\"Artist\":\"Artist ").append(id).append("\",\"LinkYoutube\":\"vid")
                    .append(id).append("\"}");
        }
        return json.append("]").toString();
    }
}
