/*
 * Feeds BossTracker an appearance announcement in Vietnamese, one in English and a kill
 * announcement, then checks the bosses and sightings it built from them.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;

public class BossTrackerTest {
    @Test
    public void vietnameseAndEnglishAnnouncementsBecomeBossHistories() {
        BossTracker tracker = new BossTracker();
        tracker.recordAppearance("!Boss Kong vừa xuất hiện tại Đồi hoang khu vực 2");
        tracker.recordAppearance("Boss Cooler appear at Namek");
        // The kill names Kong Vàng, yet it is matched to Kong's sighting, which then is no longer
        // available and notes the killer's name.
        tracker.recordKilled("An vừa tiêu diệt được Boss Kong Vàng mọi người đều ngưỡng mộ.");

        // Two bosses, indexed in order of first appearance; the district suffix is cut from Kong's
        // location.
        assertEquals(2, tracker.getBossCount());
        assertEquals("Kong", tracker.getBossName(0));
        List<SpawnInfo> kong = tracker.getSightings(0);
        assertEquals(1, kong.size());
        assertEquals("Đồi hoang", kong.get(0).location);
        assertFalse(kong.get(0).isAvailable());
        assertEquals("An", kong.get(0).note);

        assertEquals("Cooler", tracker.getBossName(1));
        SpawnInfo cooler = tracker.getSightings(1).get(0);
        assertTrue(cooler.isAvailable());
        // Cooler was never killed, so it stays available and its respawn text says it is alive at
        // its location.
        assertEquals("Đang sống tại Namek", cooler.getRespawnText());
    }
}
