/*
 * Tests FeaturesWrap turning a JSON object of switches keyed by name into a map of
 * FeaturesItemModel, including each switch's typed config and the handling of bad input.
 */
package com.norvarel.cydarex.bizswitch.parse;

import static org.junit.Assert.*;

import com.norvarel.cydarex.bizswitch.model.FeaturesItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeaturesWrapTest {

    /**
     * Target for a switch's nested "config" object; its field matches the "limit" key.
     */
    public static class Config {
        int limit;
    }

    @Test
    public void parsesEachSwitchByName() {
        Map<String, FeaturesItemModel> map = new FeaturesWrap("{\"ad\":{\"name\":\"ad\",\"enable\":1,"
                + "\"use_exp_id\":\"e1\",\"config\":{\"limit\":3}},\"share\":{\"enable\":0}}").parseMap();
        assertEquals(2, map.size());
        FeaturesItemModel ad = map.get("ad");
        assertEquals(1, ad.enable);
        assertEquals("e1", ad.useExpId);
        assertEquals(3, ad.getConfig(Config.class).limit);
        assertEquals(0, map.get("share").enable);
        // A switch without a config object answers null.
        assertNull(map.get("share").getConfig());
    }

    @Test
    public void invalidJsonGivesNoSwitches() {
        // Unparsable or null JSON yields null, not an empty map.
        assertNull(new FeaturesWrap("not json").parseMap());
        assertNull(new FeaturesWrap(null).parseMap());
    }
}
