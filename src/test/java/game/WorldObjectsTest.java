/*
 * Plays a running game against the test server and checks objects in the world. It checks the
 * magic tree's fruit and timer label and harvesting it by a tap, both after a new login and after
 * a return home. It also checks a server timer on the HUD, and a fight with the nearby boss whose
 * sprite, missile and hit appear in Sprite.effects. tree() is looked up again at each step because
 * the map's NPCs are replaced.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nro.android.FakeGLES20;
import nro.BossManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map's magic tree, the server's timers and a fight's missile and sprite, by taps on the game screen. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class WorldObjectsTest {
    @After
    public void end() throws Exception {
        // Play.end runs after every test, even a failed one, because the game's statics outlive a
        // test.
        Play.end();
    }

    private static FruitTree tree() {
        // The first FruitTree among the current NPCs is returned, or null while the map has none.
        for (Object npc : Assets.npcs) {
            if (npc instanceof FruitTree) {
                return (FruitTree) npc;
            }
        }
        return null;
    }

    @Test
    public void theMapsTreeShowsItsFruitAndTimerAndATapOnItHarvestsOnBothSides() throws Exception {
        Play.inGame();
        Play.until(() -> tree() != null && tree().textBox.lines[0].equals("6/7"));
        TextBox label = tree().textBox;
        assertEquals("6/7", label.lines[0]);
        String time = label.lines[1];
        // The timer line changing shows the countdown runs.
        Play.until(() -> !label.lines[1].equals(time));
        assertNotEquals(time, label.lines[1]);
        // The tap point is the label's world position minus the camera, raised by half the label's
        // height.
        Play.tap(label.x - Assets.cameraX, label.y - label.height / 2 - Assets.cameraY);
        Play.until(() -> label.lines[0].equals("0/7"));
        assertEquals("0/7", label.lines[0]);
        // The harvest shows on both sides: the label reads 0/7, and the server's state reads 0
        // fruits and 10 beans.
        assertEquals("0", Play.server.state.getProperty("treeFruits"));
        assertEquals("10", Play.server.state.getProperty("beans"));
    }

    @Test
    public void aLoginAfterChangingAccountShowsTheNewTreesLabelAlone() throws Exception {
        Play.inGame();
        Play.until(() -> tree() != null && tree().textBox.lines[0].equals("6/7"));
        FruitTree first = tree();
        Play.menuRow(LocalizedText.selectAccountTextTwo);
        Play.press(5); // yes, the box's OK
        // Confirming the account change returns to the login screen.
        Play.until(() -> Config.currentScreen == Config.loginScreen);
        Play.enter(Config.loginScreen.usernameField, "player1");
        Play.enter(Config.loginScreen.passwordField, "secret");
        Play.tap(Config.screenWidth / 2, Config.screenHeight - 10);
        // The new login brings a different tree object.
        Play.until(() -> tree() != null && tree() != first);
        // Only one TextBox remains, so the label of the first login's tree went away with that
        // tree.
        assertEquals(1, TextBox.instances.size()); // the earlier login's label, stale, is gone with its tree
        assertSame(tree().textBox, TextBox.instances.firstElement());
    }

    @Test
    public void afterReturningHomeFromAKnockOutTheTreeStandsAndATapOnItsLabelHarvests() throws Exception {
        Play.inGame();
        Play.until(() -> tree() != null && !BossManager.nearbyMarkers.isEmpty());
        FruitTree before = tree();
        BossManager.ClickArea kong = BossManager.nearbyMarkers.firstElement();
        Play.tap(kong.left + 2, kong.top + 2); // moves the player to Kong, whose missile knocks it out
        GameContext me = GameContext.getLocalPlayer();
        // The boss's missile knocks the player out.
        Play.until(() -> me.isDead);
        Play.tap(Config.screenWidth / 2, Config.screenHeight - 10); // the death options
        Play.command(1); // return home
        // Returning home brings a new tree with the home map's NPCs, and the test waits for it to
        // show 6/7.
        Play.until(() -> !me.isDead && tree() != null && tree() != before && "6/7".equals(tree().textBox.lines[0]));
        TextBox label = tree().textBox; // the home map's tree, come with its NPCs
        assertTrue(TextBox.instances.contains(label));
        Play.tap(label.x - Assets.cameraX, label.y - label.height / 2 - Assets.cameraY);
        Play.until(() -> label.lines[0].equals("0/7"));
        assertEquals("0/7", label.lines[0]);
        assertEquals("0", Play.server.state.getProperty("treeFruits"));
    }

    @Test
    public void aTimerFromTheServerCountsDownOnTheHudAndGoesAway() throws Exception {
        Play.inGame();
        Play.until(() -> !Assets.savedEvents.isEmpty());
        TimedEvent timer = (TimedEvent) Assets.savedEvents.lastElement();
        assertEquals("Nhân đôi kinh nghiệm", timer.label);
        String left = timer.getTimeText();
        // A changed time text shows the timer counts down.
        Play.until(() -> !timer.getTimeText().equals(left));
        assertNotEquals(left, timer.getTimeText());
        Play.until(() -> !Assets.savedEvents.contains(timer));
        // Each wait gives up after 5 s, so two waits allow the timer up to about 10 s to go.
        Play.until(() -> !Assets.savedEvents.contains(timer)); // 5 s at most each
        assertFalse(Assets.savedEvents.contains(timer));
    }

    @Test
    public void aTapOnTheNearbyBossStartsAFightWhoseSpriteAndMissileReachTheirTargets() throws Exception {
        Play.inGame();
        Play.until(() -> !BossManager.nearbyMarkers.isEmpty());
        GameContext boss = BossManager.nearbyBosses.firstElement();
        assertEquals("Kong", boss.name);
        BossManager.ClickArea row = BossManager.nearbyMarkers.firstElement();
        Play.tap(row.left + row.width / 2, row.top + row.height / 2);
        GameContext me = GameContext.getLocalPlayer();
        // What the fight sent: the player's sprite, the boss's missile, and the missile's hit on the player;
        // the places where the sprite and the missile were seen, frame by frame.
        Object[] seen = new Object[3];
        java.util.Set<Integer> spriteXs = new java.util.HashSet<Integer>(), missileXs = new java.util.HashSet<Integer>();
        // Each pass records the sprite, the missile and the hit effect, plus every x the sprite
        // and missile were drawn at. The wait ends once the sprite and the hit have been seen and
        // neither the sprite nor the missile is in the effects any longer.
        Play.until(() -> {
            for (Object effect : Sprite.effects) {
                if (effect instanceof PathMover) {
                    seen[0] = effect;
                    spriteXs.add(((PathMover) effect).x);
                } else if (effect instanceof Missile) {
                    seen[1] = effect;
                    missileXs.add(((Missile) effect).x);
                } else if (effect instanceof EffectPlayer && ((EffectPlayer) effect).tiles != null) {
                    seen[2] = effect;
                }
            }
            return seen[0] != null && seen[2] != null && !Sprite.effects.contains(seen[0]) && !Sprite.effects.contains(seen[1]);
        });
        // The player stands 80 left of the boss, the fight's distance.
        assertEquals(boss.posX - 80, me.posX); // the tap took the player to the boss, which keeps it at the fight's distance
        // More than three distinct x positions for each shows movement over frames rather than a
        // jump.
        assertTrue(spriteXs.size() > 3 && missileXs.size() > 3); // both flew over frames
        assertSame(me, ((PathMover) seen[0]).owner);
        // The player's focus target is cleared once its sprite reaches the boss.
        assertNull(me.focusTarget); // the sprite reached the boss
        assertSame(me, ((Missile) seen[1]).target);
        assertSame(me, ((EffectPlayer) seen[2]).target);
        // The hit effect carries a tile layout of 12 frames.
        assertEquals(12, ((EffectPlayer) seen[2]).tiles.frames.length);
    }
}
