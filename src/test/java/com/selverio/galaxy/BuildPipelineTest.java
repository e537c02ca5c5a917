/*
 * Checks under Robolectric, with a plain Application standing in for the app's own, that the
 * build's outputs reach the tests. One test reads the SDK level and a string through the app's and
 * the base module's R classes. The other runs a JSON array through Gson with HomeItemJson's custom
 * deserializer and then through filterInvalidData.
 */
package com.selverio.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selverio.galaxy.http.json.home.HomeItemJson;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The build's pipeline as a job feels it: resources reach the app, the compiled JSON rules hold. */
@RunWith(RobolectricTestRunner.class)
// MyApp is not in the build yet (its engine base class is missing)
@Config(application = Application.class)
public class BuildPipelineTest {

    @Test
    public void appResourcesResolveThroughBothRClasses() {
        // The runtime must report API level 35, so a change in the Robolectric SDK setting fails
        // here first.
        assertEquals(35, Build.VERSION.SDK_INT);
        Application app = RuntimeEnvironment.getApplication();
        // Both R classes must give app_name the same id, so a resource merged in from the base
        // module resolves under either package.
        assertEquals(R.string.app_name, com.selverio.base.R.string.app_name);
        assertEquals("Galaxy", app.getString(com.selverio.base.R.string.app_name));
    }

    @Test
    public void homeSectionsParseIntoTheirItemClassAndUnknownOnesAreDropped() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(HomeItemJson.class, new HomeItemJson.CustomDeserializer())
                .create();
        // There are four sections, and two must survive filtering: the first Type 1 section with
        // its one book, and one section that parses as NOTICE.
        List<HomeItemJson> sections = gson.fromJson("["
                + "{\"Type\":1,\"Title\":\"t\",\"List\":[{\"BookId\":\"7\",\"BookName\":\"b\"}]},"
                + "{\"Type\":1,\"List\":[]},"
                + "{\"Type\":99,\"List\":[{\"BookId\":\"8\"}]},"
                + "{\"Type\":5}]", new TypeToken<List<HomeItemJson>>() {
        }.getType());
        HomeItemJson.filterInvalidData(sections);

        assertEquals(2, sections.size());
        assertTrue(sections.get(0).List.get(0) instanceof RcBookJson);
        assertEquals("7", ((RcBookJson) sections.get(0).List.get(0)).BookId);
        assertEquals(HomeItemJson.ItemType.NOTICE, sections.get(1).Type);
    }
}
