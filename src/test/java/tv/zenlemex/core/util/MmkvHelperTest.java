package tv.zenlemex.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MmkvHelperTest {

    @Test
    public void storedValuesAreReadBackAfterTheApplicationRestarts() {
        MmkvHelper.INSTANCE.putValueById("lastWs", "127.0.0.1:7766", "cfg");
        MmkvHelper.INSTANCE.putValue("isTeenMode", true);

        RuntimeEnvironment.getApplication().onCreate();

        assertEquals("127.0.0.1:7766", MmkvHelper.INSTANCE.getStringById("lastWs", "cfg"));
        assertTrue(MmkvHelper.INSTANCE.getBoolean("isTeenMode"));
    }
}
