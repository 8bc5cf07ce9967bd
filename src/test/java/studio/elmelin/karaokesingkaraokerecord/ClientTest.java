/*
 * Checks the webservice client against the test service. Each call goes to a base URL the caller
 * passes in, builds its path and query from its arguments, and returns the raw response body
 * unchanged.
 */
package studio.elmelin.karaokesingkaraokerecord;

import static org.junit.Assert.assertEquals;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;

import studio.elmelin.utils.webservice.KaraokeWebserviceClient;

public class ClientTest {
    @Rule
    public final Service service = new Service();

    @Test
    public void callsWithABaseUrlReturnTheServiceAnswer() {
        // The server's root URL is passed in directly, so this test does not depend on the server
        // property the rule also sets.
        String base = service.server.url("/").toString();
        service.answer("search", "[\"ab\",[\"abba\"]]");
        assertEquals("[\"ab\",[\"abba\"]]", KaraokeWebserviceClient.fetchSuggestion(base, "ab"));
        // Requests are recorded in arrival order, so index 0 is the suggestion call and index 1 is
        // the search call.
        RecordedRequest suggestion = service.requests.get(0);
        assertEquals("/complete/search", suggestion.getRequestUrl().encodedPath());
        assertEquals("ab", suggestion.getRequestUrl().queryParameter("q"));

        // Replacing the "search" answer serves both calls, because the service matches only the
        // last path segment.
        service.answer("search", "{\"items\":[]}");
        assertEquals("{\"items\":[]}", KaraokeWebserviceClient.searchYoutube(base, "abba", "video", "key", 5));
        RecordedRequest videos = service.requests.get(1);
        assertEquals("/youtube/v3/search", videos.getRequestUrl().encodedPath());
        assertEquals("abba", videos.getRequestUrl().queryParameter("q"));
        assertEquals("video", videos.getRequestUrl().queryParameter("type"));

        // An error status has no body: the call gives an empty answer instead of throwing.
        service.answers.remove("search");
        assertEquals("", KaraokeWebserviceClient.fetchSuggestion(base, "ab"));
    }
}
