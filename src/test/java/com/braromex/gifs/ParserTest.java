/*
 * Checks AsyncParserJSON on hand-made replies: parse runs the task, collects the one list it
 * delivers and waits for it on the main looper.
 */
package com.braromex.gifs;

import static org.junit.Assert.assertEquals;

import com.braromex.gifs.controller.async.AsyncParserJSON;
import com.braromex.gifs.ulti.Gifs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ParserTest extends AppTestBase {

    /**
     * One item with an id, a slug and two image sizes. The small image should become the thumbnail
     * and the downsampled one the detail URL.
     */
    private static final String ITEM = "{\"id\":\"1\",\"slug\":\"six\",\"images\":{"
            + "\"fixed_width_small\":{\"url\":\"http://h/s.gif\"},\"fixed_height_downsampled\":{\"url\":\"http://h/d.gif\"}}}";

    private static List<Gifs> parse(String json) throws Exception {
        List<ArrayList<Gifs>> result = new ArrayList<>();
        AsyncParserJSON parser = new AsyncParserJSON();
        parser.response = result::add;
        parser.execute(json);
        waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void aReplyThatIsNotOkGivesNoGifs() throws Exception {
        // A meta.msg other than OK drops even valid items.
        assertEquals(0, parse("{\"data\":[" + ITEM + "],\"meta\":{\"msg\":\"Unauthorized\"}}").size());
    }

    @Test
    public void aReplyBrokenMidListKeepsTheGifsBeforeTheBreak() throws Exception {
        // The second item has no slug or images, so parsing stops there and only the first item is
        // kept.
        List<Gifs> gifs = parse("{\"data\":[" + ITEM + ",{\"id\":\"2\"}],\"meta\":{\"msg\":\"OK\"}}");
        assertEquals(1, gifs.size());
        assertEquals("six", gifs.get(0).getName());
        assertEquals("http://h/s.gif", gifs.get(0).getThumbnailUrl());
        assertEquals("http://h/d.gif", gifs.get(0).getUrl());
    }
}
