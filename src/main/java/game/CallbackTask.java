/*
 * Acts as a deferred callback whose behaviour is picked by kind at construction, with payload cast
 * to whatever that kind needs. Kind 1 closes overlays and returns to a menu's parent screen. Kind
 * 2 persists a graphics mode, tears down cached graphics, network buffers and images, then
 * reloads, restarts or exits. Any other kind refreshes the graphics mode picker (MenuScreen2). As
 * a bridge factory it builds a WebSocket bridge from an SSL socket factory carried in payload.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.nro.android.AndroidLauncher;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.SSLSocketFactory;

import lib.network.ConnectionSession;
import lib.network.MessageDispatcher;
import lib.network.StandardWebSocketBridge;
import nro.Graphics;

public final class CallbackTask implements ConnectionSession.BridgeFactory, Callback
{
    /**
     * Selects the branch in accept and fixes how payload is cast there.
     */
    public final int kind;
    public final Object payload;
    
    public CallbackTask(final int kind, final Object payload) {
        this.kind = kind;
        this.payload = payload;
    }
    
    // Implements Callback
    @Override
    public final void accept(final int action, final Object data) {
        switch (kind) {
            case 1: {
                // Hides dialog, menu and popup before swapping the screen, so nothing stays drawn
                // over the parent.
                final MenuScreen2 menuScreen = (MenuScreen2)payload;
                Config.closeDialog();
                Config.popupMenu.close();
                Dialog.current = null;
                Config.currentScreen = menuScreen.parent;
                break;
            }
            case 2: {
                final GraphicsCache.GraphicsMode activeMode = GraphicsCache.activeMode;
                final GraphicsCache.GraphicsMode requestedMode = (GraphicsCache.GraphicsMode)payload;
                // Proceeds only when the requested mode equals activeMode and no switch is already
                // running; setting loading first blocks a second switch from starting.
                if (requestedMode == activeMode && !GraphicsCache.loading) {
                    GraphicsCache.loading = true;
                    try {
                        final Preferences prefs = Gdx.app.getPreferences("nro-graphics");
                        prefs.putString("mode", requestedMode.name());
                        prefs.flush();
                    }
                    catch (Exception e) {
                        // On a preference write failure, the guard is released and activeMode
                        // cleared so the user can try again; no resources have been torn down yet.
                        GraphicsCache.loading = false;
                        GraphicsCache.activeMode = null;
                        Config.showMessage("Không thể lưu chế độ đồ họa.");
                        return;
                    }
                    // The new default is committed only after the preference is saved, so memory
                    // and storage agree.
                    GraphicsCache.defaultMode = requestedMode;
                    GraphicsCache.modeOverridden = true;
                    AudioManager.reset();
                    GraphicsCache.reset();
                    // Network queues and dispatcher buffers are cleared before files are deleted,
                    // so queued data decoded for the old mode is dropped.
                    ConnectionSession.primaryQueue.clear();
                    ConnectionSession.secondaryQueue.clear();
                    MessageDispatcher.instance.clearBuffers();
                    try {
                        if (RenderLoop.isWeb) {
                            ResourceCache.clearGraphics();
                        }
                        final FileHandle graphicsDir = ResourceCache.getStorage().child("graphics");
                        // Deletes the on-disk graphics entry whether it is a directory or a single
                        // file; errors are swallowed so teardown continues.
                        if (graphicsDir != null && graphicsDir.exists()) {
                            if (graphicsDir.isDirectory()) {
                                graphicsDir.deleteDirectory();
                            }
                            else {
                                graphicsDir.delete();
                            }
                        }
                    }
                    catch (Exception ignored) {}
                    final String[] resourceNames = GraphicsCache.resourceNames;
                    // Removes the first 20 resource names, both cached and on disk; resourceNames
                    // must hold at least 20 entries.
                    for (int i = 0; i < 20; ++i) {
                        ResourceCache.remove(resourceNames[i]);
                    }
                    Font.clear();
                    // The web build cannot restart the process, so it resets mode state and
                    // disposes every live texture in place before reloading. Other builds reload
                    // if a reloader exists, or otherwise exit the Android app.
                    if (RenderLoop.isWeb) {
                        GraphicsCache.mode = requestedMode;
                        GraphicsCache.activeMode = null;
                        GraphicsCache.loading = false;
                        Font.reset();
                        if (Gdx.files != null && Gdx.graphics != null) {
                            Font.load();
                        }
                        AudioManager.reset();
                        // -1 in each cached id forces the next lookup to reload rather than reuse
                        // a texture built for the old mode.
                        Assets.cachedTileId = -1;
                        Assets.cachedBgId = -1;
                        Assets.cachedMapId = -1;
                        Assets.cachedLayerId = -1;
                        Graphics.disposeAll();
                        Assets.clearImages();
                        IconDrawer.clearCache();
                        IconDrawer.reset();
                        SpriteCache.clear();
                        final Hashtable images = ImageStore.entries;
                        if (images != null) {
                            // Only TimedState entries own a disposable image; other entries are
                            // simply dropped by clear.
                            final Enumeration elements = images.elements();
                            while (elements.hasMoreElements()) {
                                final Object entry = elements.nextElement();
                                if (entry instanceof TimedState) {
                                    final TimedState timedState = (TimedState)entry;
                                    Backdrop.disposeImage(timedState.owner);
                                    timedState.owner = null;
                                }
                            }
                            images.clear();
                        }
                        if (Effect.tileMaps != null) {
                            for (int j = 0; j < Effect.tileMaps.size(); ++j) {
                                final Object element = Effect.tileMaps.elementAt(j);
                                if (element instanceof TileMap) {
                                    final TileMap tileMap = (TileMap)element;
                                    Backdrop.disposeImage(tileMap.image);
                                    tileMap.image = null;
                                }
                            }
                            Effect.tileMaps.removeAllElements();
                        }
                        if (Effect.tileRequests != null) {
                            Effect.tileRequests.removeAllElements();
                        }
                        if (Assets.partGroups != null) {
                            for (int k = 0; k < Assets.partGroups.length; ++k) {
                                if (Assets.partGroups[k] != null) {
                                    if (Assets.partGroups[k].tileMap != null) {
                                        Backdrop.disposeImage(Assets.partGroups[k].tileMap.image);
                                        Assets.partGroups[k].tileMap.image = null;
                                    }
                                    // The tileMap reference is nulled even when it had no image,
                                    // so every part reloads.
                                    Assets.partGroups[k].tileMap = null;
                                }
                            }
                        }
                        if (BossNameList.images != null) {
                            for (int l = 0; l < BossNameList.images.length; ++l) {
                                Backdrop.disposeImage(BossNameList.images[l]);
                                BossNameList.images[l] = null;
                            }
                        }
                        // The selection and scroll indexes are reset to -1 along with the images,
                        // since the old list entries no longer exist.
                        BossNameList.selectedIndex = -1;
                        BossNameList.scrollIndex = -1;
                        BossNameList.images = null;
                        MenuScreen2.initialized = false;
                        MenuScreen2.visible = false;
                        // Prefers an in-place reload when a reloader instance exists; otherwise
                        // the whole game restarts.
                        if (RenderLoop.instance != null) {
                            RenderLoop.reload();
                        }
                        else {
                            Config.restartGame();
                        }
                    }
                    else if (RenderLoop.instance != null) {
                        RenderLoop.reload();
                    }
                    else if (Gdx.app != null) {
                        Gdx.app.exit();
                    }
                    break;
                }
                break;
            }
            default: {
                // Ends the pending state and selects the current mode's position in the enum.
                // selected falls back to 0 when mode matches no value, for example when it is
                // null.
                final MenuScreen2 screen = (MenuScreen2)payload;
                screen.pending = false;
                screen.done = true;
                final GraphicsCache.GraphicsMode[] values = GraphicsCache.GraphicsMode.values();
                final GraphicsCache.GraphicsMode mode = GraphicsCache.mode;
                screen.selected = 0;
                for (int i = 0; i < values.length; ++i) {
                    if (values[i] == mode) {
                        screen.selected = i;
                        break;
                    }
                }
                screen.updateLayout();
                // Outside a game the screen is shown directly; in game only its popup reference is
                // cleared.
                if (!Config.inGame) {
                    screen.activate();
                    break;
                }
                screen.popup = null;
                break;
            }
        }
    }
    
    // Implements ConnectionSession.BridgeFactory
    @Override
    public final StandardWebSocketBridge createBridge() {
        final byte[] expectedSignatureHash = AndroidLauncher.expectedSignatureHash;
        // payload must be an SSLSocketFactory here, or the cast throws ClassCastException.
        return new StandardWebSocketBridge((SSLSocketFactory)this.payload);
    }
}
