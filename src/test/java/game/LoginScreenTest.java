package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.nro.android.FakeGLES20;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = FakeGLES20.class)
public class LoginScreenTest {
    @Test
    public void loginReachesTheGameScreenAndChangeAccountReturnsToAnEmptyLoginScreen() throws Exception {
        try {
            Play.inGame(); // the account and password typed, the login button tapped
            assertSame(Assets.getInstance(), Config.currentScreen);
            assertEquals(20000, GameContext.getLocalPlayer().gold);

            MapMenu login = Config.loginScreen;
            new MenuScreen().accept(10019, null);
            Play.until(() -> Config.currentScreen == login);
            assertSame(login, Config.currentScreen);
            assertEquals("", login.usernameField.inputText);
            assertEquals("", login.passwordField.inputText);
            assertFalse(login.autoLogin);
        } finally {
            Play.end();
        }
    }
}
