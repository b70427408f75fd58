/*
 * Robolectric tests that pin down, by worked example, how URLUtils builds and parses URLs, how
 * Response reads its messages array and status code, and that CompatUtils.getColor returns the
 * application's color for a resource.
 */
package com.ixmeno.lib.exchange.common;

import com.ixmeno.wifispot.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The library calls: URLUtils, Response, CompatUtils. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    @Test
    public void urlsAreBuiltWithSchemePortPathAndEncodedParameters() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a b", "1&2");
        params.put("c", "é");

        // Keys and values are form-encoded in insertion order: a space becomes '+', '&' becomes
        // %26 and é becomes its UTF-8 bytes %C3%A9, even with a null charset.
        assertEquals("https://host:8080/api?a+b=1%262&c=%C3%A9",
                URLUtils.createURL("https", "host", 8080, "api", params, null));
        // An empty scheme becomes http, the path's leading slash is not doubled, and null
        // parameters add no '?'.
        assertEquals("http://host:80/api", URLUtils.createURL("", "host", 80, "/api", null, null));
        assertEquals("http://base/x?c=%C3%A9",
                URLUtils.createURL(new Servers("http://base/x"), java.util.Collections.singletonMap("c", "é"), "UTF-8"));
    }

    @Test
    public void theQueryIsParsedIntoDecodedPairs() throws Exception {
        // The repeated key c keeps its last value, y, so two pairs remain.
        Map<String, String> params = URLUtils.parseURLParameters("http://host/p?a+b=1%262&c=x&c=y", null);

        assertEquals(2, params.size());
        assertEquals("1&2", params.get("a b"));
        assertEquals("y", params.get("c"));
        assertTrue(URLUtils.parseURLParameters("http://host/p", null).isEmpty());
    }

    @Test
    public void responseReadsItsMessages() throws Exception {
        JSONArray messages = new Response(200, "{\"messages\":[{\"a\":\"ad sys\"},{\"a\":\"b\"}]}").getMessages();
        assertEquals(2, messages.length());
        assertEquals("ad sys", messages.getJSONObject(0).getString("a"));
        assertTrue(new Response(200, "{}").isResponceCodeOk());

        // A null messages field gives null, while a body that is not JSON gives an empty array;
        // status 204 is not counted as OK.
        assertNull(new Response(200, "{\"messages\":null}").getMessages());
        assertEquals(0, new Response(500, "not json").getMessages().length());
        assertFalse(new Response(204, "{}").isResponceCodeOk());
    }

    @Test
    public void compatColorComesFromTheApplication() {
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.title_navbar), CompatUtils.getColor(R.color.title_navbar));
    }
}
