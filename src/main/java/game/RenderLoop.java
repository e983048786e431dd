/*
 * Routes platform input, screen resizes and frame timing into the game's shared static state in
 * Config, AutoPlay, GameSession and Graphics. InputHandler is installed by attachInputListener
 * and handles each key in order of priority: first an AutoPlay field being edited, then a focused
 * MenuItem, and otherwise it translates the key and passes it to Config.dispatchKey. keyDown and
 * keyTyped share armed flags, so a key already used by a word-delete shortcut is not applied
 * again as a character. resize picks Graphics.scale and a logical screen size and builds the
 * y-down camera that the touch handlers unproject through, so it must run before any touch
 * arrives; it lays the game screen's HUD out again for the new size. update runs fixed-rate
 * game ticks from an accumulator, while limitFrameRate, updateFps and setFrameLimit share the
 * static pacing fields.
 */
package game;

import android.opengl.GLES20;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

import javax.net.ssl.SSLSocketFactory;

import lib.network.ConnectionSession;
import lib.network.MessageDispatcher;
import nro.Graphics;

/**
 * Nearly all state is static and shared with other classes; only the camera, drawer and tick
 * accumulator belong to the instance.
 */
public final class RenderLoop implements ApplicationListener {

	// ---- fields ----
	public static GameRenderer renderer;
	public static RenderLoop instance;
	public static String pendingText = null;
	/**
	 * While set, limitFrameRate returns at once without sleeping or moving its deadline.
	 */
	public static boolean paused;
	public static boolean skipFrame;
	/**
	 * resize reads isWeb before isIos, so when both are set the web zoom rule wins.
	 */
	public static boolean isIos;
	public static boolean isWeb;
	/**
	 * The client's platform as the game numbers it: 2 Android, this build. Platform 5 leaves the
	 * forum and gem shop out of the settings tabs and, like 3, takes a single-field form's text
	 * through the input overlay (MenuScreen3); 7 gives the alternate race and character names.
	 */
	public static int platformId = 2;

	/**
	 * Sets the pacing interval in limitFrameRate and the snap target in updateFps; zero or below
	 * turns pacing off.
	 */
	public static int targetFps = 60;
	public static boolean fpsLocked = false;
	public static boolean fpsUncapped = false;
	/**
	 * Deadline of the next frame on the System.nanoTime scale; 0 means the next limitFrameRate
	 * call starts a fresh schedule.
	 */
	public static long nextFrameNanos = 0;
	/**
	 * Start of the current FPS measuring window; 0 means the next updateFps call only opens a
	 * window.
	 */
	public static long fpsWindowStart = 0;
	public static int frameCount = 0;
	public static float currentFps = 60;
	/**
	 * Set by keyDown for keys other than modifiers; keyTyped maps accented characters only
	 * while this is 0.
	 */
	public static int lastKeyCode = 0;

	/**
	 * Logical view size chosen by resize, scaled up when needed to meet the minimum view size.
	 */
	public static int screenWidth;
	public static int screenHeight;

	// ---- fields ----
	public Graphics drawer;
	/**
	 * Created on the first resize; every touch handler unprojects through it.
	 */
	public OrthographicCamera camera;
	/**
	 * Game time in seconds not yet used up by fixed ticks.
	 */
	public float accumulator;

	// ---- inner classes ----
	public final class InputHandler extends InputAdapter {
		/**
		 * keyTyped clears each flag when it swallows the next backspace (8) or delete (127)
		 * character, so each arming discards exactly one character event.
		 */
		public boolean backspaceArmed = false;   // arm only after backspace KEYDOWN
		public boolean deleteArmed    = false;   // arm only after delete KEYDOWN

		/**
		 * True when either key code is down on the keyboard held in Gdx.input, and
		 * false when no handler is set.
		 */
		public static boolean isKeyPressed(int leftKey, int rightKey) {
			Input keyboard = Gdx.input;
			return keyboard != null && (keyboard.isKeyPressed(leftKey) || Gdx.input.isKeyPressed(rightKey));
		}

		/**
		 * True when any of the listed codes is down: Ctrl as libGDX names it (129, 130) and as
		 * its Android backend reports it (Android's 113, 114), and Sym (63).
		 */
		public static boolean isCtrlDown() {
			Input keyboard = Gdx.input;
			return keyboard != null && (
				keyboard.isKeyPressed(Input.Keys.CONTROL_LEFT) ||
				Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT) ||
				Gdx.input.isKeyPressed(113) ||
				Gdx.input.isKeyPressed(114) ||
				Gdx.input.isKeyPressed(Input.Keys.SYM)
			);
		}

		/**
		 * Returns true when the key is consumed. Throughout, "shortcut" means ctrl held without
		 * alt, and most editing commands check that flag together with a key code.
		 */
		public final boolean keyDown(int code) {
			boolean ctrl = isCtrlDown();
			boolean shift = isKeyPressed(Input.Keys.SHIFT_LEFT, Input.Keys.SHIFT_RIGHT);
			boolean alt = isKeyPressed(Input.Keys.ALT_LEFT, Input.Keys.ALT_RIGHT);
			boolean shortcut = ctrl && !alt;

			// ---- AutoBot ----
			if (AutoPlay.running && AutoPlay.editingField != 0) {
				// While an AutoPlay field is being edited, every key is consumed; only paste and
				// the commit keys have any effect.
				if ((shortcut && code == Input.Keys.V) || (shift && !ctrl && !alt && code == Input.Keys.INSERT)) {
					String clipText = getClipboardText(); // read clipboard once before the loop
					if (AutoPlay.running && AutoPlay.editingField != 0 && !clipText.isEmpty()) {
						// Each character is passed on its own through Config.pendingChar to
						// handleEditKeys. Control characters and 0x7f are skipped, so pasting
						// "a\tb" feeds only 'a' and 'b'.
						for (int i = 0; i < clipText.length(); i++) {
							char c = clipText.charAt(i);
							if (c >= 0x20 && c != 0x7f) {
								Config.pendingChar = c;
								AutoPlay.handleEditKeys();
							}
						}
					}
					return true;
				}
				// Commits the field, clears the pending character and saves, so the value persists
				// as soon as editing ends.
				if (code == Input.Keys.ENTER || code == Input.Keys.NUMPAD_ENTER || code == Input.Keys.ESCAPE) {
					if (AutoPlay.editingField != 0) {
						AutoPlay.commitEditField(); Config.pendingChar = 0; AutoPlay.saveSettings();
					}
					return true;
				}
				return true;
			}

			// ---- Menu ----
			MenuItem focused = Config.getFocusedItem();
			// This block runs whenever Config reports a focused item; it returns false only for
			// unhandled keys pressed without shortcut.
			if (focused != null) {
				// paste
				if ((shortcut && code == Input.Keys.V) || (shift && !ctrl && !alt && code == Input.Keys.INSERT)) {
					// The whole clipboard text is inserted in one call, and an empty clipboard
					// changes nothing.
					String clipText = getClipboardText();
					if (!clipText.isEmpty()) { focused.insertText(clipText); GameSession.refresh(); }
					return true;
				}
				// copy
				if ((shortcut && code == Input.Keys.C) || (ctrl && !shift && !alt && code == Input.Keys.INSERT)) {
					// Copy writes to the clipboard only when the selection is non-empty.
					String selection = focused.getSelection();
					if (!selection.isEmpty()) setClipboardText(selection);
					return true;
				}
				// cut
				if ((shortcut && code == Input.Keys.X) || (shift && !ctrl && !alt && code == Input.Keys.FORWARD_DEL)) {
					// Cut copies the selection, then deletes it and keeps the rest of the text. Arming
					// delete here stops the character event that follows code 112 from also
					// deleting forward.
					String selection = focused.getSelection();
					if (!selection.isEmpty()) {
						setClipboardText(selection);
						focused.deleteBackward(); // read-only input does not support deletion
						GameSession.refresh();
					}
					if (code == Input.Keys.FORWARD_DEL) deleteArmed = true;
					return true;
				}
				// select all
				if (shortcut && code == Input.Keys.A) {
					// Puts the anchor at 0 and the caret at the end. On empty or null text it
					// clears the anchor to -1, the value the code uses for "no selection".
					if (focused.inputText != null && !focused.inputText.isEmpty()) {
						focused.selectionStart = 0;
						focused.caret = focused.inputText.length();
						focused.cursorBlink = 10;
						focused.refresh();
					} else {
						focused.selectionStart = -1;
					}
					return true;
				}
				// delete the word before the caret
				if (shortcut && code == Input.Keys.DEL) {
					// Mode 2 removes everything before the caret instead of one word. For example,
					// text "abc" with caret 2 becomes "c" with caret 0.
					if (!focused.isReadOnly()) {
						focused.prepareEdit();
						if (focused.caret > 0 && !focused.inputText.isEmpty()) {
							int keepEnd = focused.inputMode == 2 ? 0 : MenuItem.prevWordBoundary(focused.inputText, focused.caret);
							focused.inputText = Strings.concat(
								focused.inputText.substring(0, keepEnd),
								focused.inputText.substring(focused.caret)
							);
							focused.caret = keepEnd;
							focused.pendingKey = -1984;
							focused.repeatCount = 0;
							focused.cursorBlink = 10;
							focused.notifyChanged();
							focused.refresh();
						}
					}
					backspaceArmed = true; // arm here so the following keyTyped(0x08) is consumed
					GameSession.refresh();
					return true;
				}
				// delete the word after the caret
				if (shortcut && code == Input.Keys.FORWARD_DEL) {
					// The caret stays where it is and text after it is removed; in mode 2
					// everything after it goes, so "abc" with caret 1 becomes "a".
					if (!focused.isReadOnly()) {
						focused.prepareEdit();
						if (focused.caret < focused.inputText.length()) {
							int keepEnd = focused.inputMode == 2
								? focused.inputText.length()
								: MenuItem.nextWordBoundary(focused.inputText, focused.caret);
							focused.inputText = Strings.concat(
								focused.inputText.substring(0, focused.caret),
								focused.inputText.substring(keepEnd)
							);
							focused.pendingKey = -1984;
							focused.repeatCount = 0;
							focused.cursorBlink = 10;
							focused.notifyChanged();
							focused.refresh();
						}
					}
					deleteArmed = true;
					GameSession.refresh();
					return true;
				}
				// Confirm keys are handled in order of precedence: the global dialog, the primary
				// menu's inline dialog, the secondary one, a MessageScreen's buttonB, and finally
				// a -5 game key.
				if (code == Input.Keys.ENTER || code == Input.Keys.NUMPAD_ENTER) {
					if (GameSession.getInstance().visible) {
						if (GameSession.getInstance().confirmAction != null) GameSession.getInstance().confirmAction.perform();
						return true;
					}
					MenuScreen menu = Config.primaryMenu;
					if (menu != null && menu.visible) {
						GameSession inlineDialog = menu.dialog;
						if (inlineDialog != null && inlineDialog.visible) {
							ActionHandler action = inlineDialog.confirmAction;
							if (action != null) action.perform();
							return true;
						}
					}
					MenuScreen secondMenu = Config.secondaryMenu;
					if (secondMenu != null && secondMenu.visible) {
						GameSession inlineDialog = secondMenu.dialog;
						if (inlineDialog != null && inlineDialog.visible) {
							ActionHandler action = inlineDialog.confirmAction;
							if (action != null) action.perform();
							return true;
						}
					}
					KeyHandler screen = Config.currentDialog;
					if (screen instanceof MessageScreen) {
						ActionHandler button = screen.buttonB;
						if (button != null) button.perform();
						return true;
					}
					Config.dispatchKey(-5);
					return true;
				}
				// Cancel uses the same precedence as confirm but closes dialogs, runs buttonA on a
				// MessageScreen, and is consumed even when nothing matches.
				if (code == Input.Keys.ESCAPE) {
					if (GameSession.getInstance().visible) { GameSession.getInstance().close(); return true; }
					MenuScreen menu = Config.primaryMenu;
					if (menu != null && menu.visible) {
						GameSession inlineDialog = menu.dialog;
						if (inlineDialog != null && inlineDialog.visible) { inlineDialog.close(); return true; }
					}
					MenuScreen secondMenu = Config.secondaryMenu;
					if (secondMenu != null && secondMenu.visible) {
						GameSession inlineDialog = secondMenu.dialog;
						if (inlineDialog != null && inlineDialog.visible) { inlineDialog.close(); return true; }
					}
					KeyHandler screen = Config.currentDialog;
					if (screen instanceof MessageScreen) {
						ActionHandler button = screen.buttonA;
						if (button != null) button.perform();
					}
					return true;
				}
				if (code == Input.Keys.TAB) { Config.moveFocus(shift); return true; }
				if (code == Input.Keys.LEFT) { focused.moveCaretLeft(shift, shortcut); return true; }
				if (code == Input.Keys.RIGHT) { focused.moveCaretRight(shift, shortcut); return true; }
				// With shift the selection extends from the existing anchor, or from the caret if
				// there is none. If the anchor ends up equal to the new caret, for example when
				// the caret was already at 0, the selection is cleared.
				if (code == Input.Keys.HOME) {
					focused.prepareEdit();
					focused.pendingKey = -1984;
					focused.repeatCount = 0;
					if (shift) { if (!focused.hasSelection()) focused.selectionStart = focused.caret; }
					else focused.selectionStart = -1;
					focused.caret = 0;
					if (focused.selectionStart == focused.caret) focused.selectionStart = -1;
					focused.cursorBlink = 10;
					focused.refresh();
					return true;
				}
				// Mirrors the HOME branch but moves the caret to the end of the text.
				if (code == Input.Keys.END) {
					focused.prepareEdit();
					focused.pendingKey = -1984;
					focused.repeatCount = 0;
					if (shift) { if (!focused.hasSelection()) focused.selectionStart = focused.caret; }
					else focused.selectionStart = -1;
					focused.caret = focused.inputText.length();
					if (focused.selectionStart == focused.caret) focused.selectionStart = -1;
					focused.cursorBlink = 10;
					focused.refresh();
					return true;
				}
				// History recall: the first up press saves the typed draft and shows the last
				// entry, and further ups stop at index 0. Downs move forward, and going past the
				// last entry restores the draft and sets index -1. With history [a, b], the
				// sequence up, up, down, down shows b, a, b and then the draft. Down does nothing
				// while the index is -1.
				if (code == Input.Keys.UP || code == Input.Keys.DOWN) {
					boolean up = code == Input.Keys.UP;
					if (GameSession.getInstance().visible) {
						// walk through the input history of the dialog
						GameSession session = GameSession.getInstance();
						int step = up ? -1 : 1;
						ArrayList<String> history = session.history;
						if (!history.isEmpty()) {
							MenuItem input = session.textField;
							if (input != null) {
								if (step < 0) {
									int index = session.historyIndex;
									if (index == -1) {
										session.draft = input.inputText;
										session.historyIndex = history.size() - 1;
									} else if (index > 0) {
										session.historyIndex = index - 1;
									}
									input.setText(history.get(session.historyIndex));
									session.refreshInput();
								} else if (step > 0) {
									int index = session.historyIndex;
									if (index != -1) {
										if (index < history.size() - 1) {
											input.setText(history.get(++session.historyIndex));
										} else {
											session.historyIndex = -1;
											input.setText(session.draft);
										}
										session.refreshInput();
									}
								}
							}
						}
						return true;
					}
					// While an inline dialog or a MessageScreen is showing, arrows are consumed
					// without any action.
					MenuScreen menu = Config.primaryMenu;
					if (menu != null && menu.visible) {
						GameSession inlineDialog = menu.dialog;
						if (inlineDialog != null && inlineDialog.visible) return true;
					}
					MenuScreen secondMenu = Config.secondaryMenu;
					if (secondMenu != null && secondMenu.visible) {
						GameSession inlineDialog = secondMenu.dialog;
						if (inlineDialog != null && inlineDialog.visible) return true;
					}
					if (Config.currentDialog instanceof MessageScreen) return true;
					// Config.moveFocus gets the first chance at the arrow; only when it declines is a
					// -1 or -2 game key sent.
					if (Config.moveFocus(up)) return true;
					Config.dispatchKey(up ? -1 : -2);
					return true;
				}
				// plain backspace / delete are handled in keyTyped
				if (code == Input.Keys.DEL || code == Input.Keys.FORWARD_DEL) return true;
				// These two codes, and 61, are the keys that attachInputListener marks as watched.
				if (code == Input.Keys.F1 || code == Input.Keys.F2) {
					Config.dispatchKey(code == Input.Keys.F1 ? -21 : -22);
					return true;
				}
				// Any other key pressed with shortcut is swallowed so it does not reach the game.
				if (shortcut) return true;
				return false;
			}

			// ---- Game ----
			if (code != 67 && code != 0)
				if (code != 59 && code != 60
						&& code != 129 && code != 130
						&& code != 57 && code != 58
						&& code != 115)
					lastKeyCode = code;

			// The codes excluded above are 67, 0, the shift, alt and two of the ctrl codes used by
			// the helpers, and 115.
			int key;
			// With shift, an entry in KeyCodeMap.keyCodes wins, then the fixed table, then
			// keyCodeFor; without shift only keyCodeFor is used.
			if (shift)
				if (KeyCodeMap.keyCodes.containsKey(code)) key = KeyCodeMap.keyCodes.get(code);
				else if (code == Input.Keys.MINUS) key = 95;   // '_'
				else if (code == Input.Keys.EQUALS) key = 43;   // '+'
				else if (code == Input.Keys.SEMICOLON) key = 58;   // ':'
				else if (code == Input.Keys.SLASH) key = 63;   // '?'
				else if (code == Input.Keys.COMMA) key = 60;   // '<'
				else if (code == Input.Keys.PERIOD) key = 62;   // '>'
				else if (code == Input.Keys.GRAVE) key = 126;  // '~'
				else if (code == Input.Keys.APOSTROPHE) key = 34;   // '"'
				else key = KeyCodeMap.keyCodeFor(code);
			else
				key = KeyCodeMap.keyCodeFor(code);
			// A result of 0 is never dispatched. This path always returns false, even after
			// dispatching.
			if (key != 0) Config.dispatchKey(key);
			return false;
		}

		/**
		 * Handles the character events that follow key presses, in this order: armed swallows, the
		 * AutoPlay field, the focused item, text capture for the button asset, and finally
		 * accented characters mapped to Telex keys.
		 */
		public final boolean keyTyped(char ch) {
			// Handle backspace / delete from [keyChar]
			int charCode = ch;
			boolean isBackspace  = (charCode == 8);
			boolean isDelete = (charCode == 127);

			if (isBackspace && backspaceArmed) { backspaceArmed = false; return true; }
			if (isDelete && deleteArmed)   { deleteArmed    = false; return true; }

			if (AutoPlay.running && AutoPlay.editingField != 0) {
				if (AutoPlay.running && AutoPlay.editingField != 0) {
					// Backspace and delete both become -8, so handleEditKeys cannot tell them
					// apart.
					int normalized = (isBackspace || isDelete) ? -8 : charCode;
					Config.pendingChar = normalized;
					AutoPlay.handleEditKeys();
				}
				return true;
			}
			MenuItem focused = Config.getFocusedItem();
			if (focused != null) {
				// Plain backspace and delete are applied here rather than in keyDown, which only
				// consumes their key codes.
				if (isBackspace) { focused.deleteBackward(); GameSession.refresh(); return true; }
				if (isDelete) { focused.deleteForward(); GameSession.refresh(); return true; }
				// Control characters below 32, other than 8, are consumed with no effect.
				if (charCode >= 32) {
					boolean ctrl = isCtrlDown();
					boolean alt = isKeyPressed(Input.Keys.ALT_LEFT, Input.Keys.ALT_RIGHT);
					boolean shortcut = ctrl && !alt;
					if (shortcut) return true;
					focused.insertText(String.valueOf(ch));
					GameSession.refresh();
				}
				return true;
			}
			// While Config.currentScreen is the game screen and its images are loaded, printable ASCII is
			// stored in pendingChar and every character is consumed.
			if (Config.currentScreen == Assets.instance && Assets.instance != null && Assets.buttonImage != null) {
				if (charCode >= 32 && charCode < 127) Config.pendingChar = charCode;
				return true;
			}
			// ASCII is left to the key path. Any character is also left unmapped once lastKeyCode
			// is non-zero.
			if (charCode < 128) return false;
			if (lastKeyCode != 0) return false;
			// Vietnamese vowel/special char, mapped to its Telex key
			int mapped = 0;
			if (charCode >= 128) {
				if (charCode == 0x110 || charCode == 0x111) mapped = 100;
				else {
					int idx = GameUtils.indexOfVowel((char) charCode);
					if (idx >= 0) {
						// indexOfVowel packs a group into the high bits and an accent into the low
						// four bits. For example, idx 0x24 gives group 2, accent 4, and maps to
						// 115. With accent 0 the group decides the key, and groups 12 and above
						// fold onto 0 to 11, so idx 0xE0 (group 14, base 2) maps to 97.
						int group = idx >> 4, accent = idx & 0xF;
						if (accent == 4) mapped = 115;
						else if (accent == 1) mapped = 102;
						else if (accent == 2) mapped = 114;
						else if (accent == 3) mapped = 120;
						else if (accent == 5) mapped = 106;
						else if (accent == 0) {
							int base = group >= 12 ? group - 12 : group;
							if (base == 1 || base == 8 || base == 10) mapped = 119;
							else if (base == 2) mapped = 97;
							else if (base == 4) mapped = 101;
							else if (base == 7) mapped = 111;
						}
					}
				}
			}
			// Characters with no mapping, such as an unaccented group, fall through unhandled.
			if (mapped != 0) { Config.dispatchKey(mapped); return true; }
			return false;
		}

		/**
		 * Scrolls the active AutoPlay tab by 32 per notch, and only while AutoPlay is running.
		 * Movements within ±0.01 are ignored and return false.
		 */
		public final boolean scrolled(float amountX, float amountY) {
			boolean running = AutoPlay.running;
			if (!running) return false;
			int direction = amountY > 0.01f ? 1 : (amountY < -0.01f ? -1 : 0);
			if (direction != 0) {
				if (running) {
					// For example, a screen height of 200 gives 184 visible rows. Scrolling down
					// from 20 with a tab maximum of 40 lands on min(40, 52) = 40, and scrolling up
					// never goes below 0.
					int visible = Math.min(Config.screenHeight - 16, 245);
					if (direction > 0) {
						int tab = AutoPlay.activeTab;
						if (tab == 0) {
							AutoPlay.firstTabScroll = Math.min(AutoPlay.firstTabMaxScroll(visible), AutoPlay.firstTabScroll + 32);
						} else if (tab == 1) {
							AutoPlay.secondTabScroll = Math.min(AutoPlay.secondTabMaxScroll(visible), AutoPlay.secondTabScroll + 32);
						} else if (tab == 2) {
							AutoPlay.thirdTabScroll = Math.min(AutoPlay.thirdTabMaxScroll(visible), AutoPlay.thirdTabScroll + 32);
						} else {
							AutoPlay.otherTabScroll = Math.min(AutoPlay.otherTabMaxScroll(visible), AutoPlay.otherTabScroll + 32);
						}
					} else if (direction < 0) {
						int tab = AutoPlay.activeTab;
						if (tab == 0) {
							AutoPlay.firstTabScroll = Math.max(0, AutoPlay.firstTabScroll - 32);
						} else if (tab == 1) {
							AutoPlay.secondTabScroll = Math.max(0, AutoPlay.secondTabScroll - 32);
						} else if (tab == 2) {
							AutoPlay.thirdTabScroll = Math.max(0, AutoPlay.thirdTabScroll - 32);
						} else {
							AutoPlay.otherTabScroll = Math.max(0, AutoPlay.otherTabScroll - 32);
						}
					}
				}
				return true;
			}
			return false;
		}

		/**
		 * Converts the screen point through the camera and then divides by Graphics.scale into
		 * game units. For example, world x 300 at scale 3 gives 100. Only the first two pointers
		 * are used, and only once GameRenderer.config exists.
		 */
		public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
			Vector3 worldCoord = new Vector3((float)screenX, (float)screenY, 0);
			RenderLoop.this.camera.unproject(worldCoord);
			int gameX = (int)worldCoord.x / Graphics.scale; int gameY = (int)worldCoord.y / Graphics.scale;
			// Resets the gesture flags and records the start point and time, so later drag and
			// release events are measured from here.
			if (pointer < 2 && GameRenderer.config != null) {
				Config.pointerPressed = false; Config.pointerReleased = false; Config.tapPending = true;
				Config.pointerDown = true; Config.held = false; Config.pointerDragged = false;
				Config.touchStartTime = System.currentTimeMillis();
				Config.dragOriginX = Config.prevX = Config.pointerX = gameX;
				Config.dragOriginY = Config.prevY = Config.pointerY = gameY;
			}
			return false;
		}

		public final boolean touchDragged(int screenX, int screenY, int pointer) {
			Vector3 worldCoord = new Vector3((float)screenX, (float)screenY, 0);
			RenderLoop.this.camera.unproject(worldCoord);
			int gameX = (int)worldCoord.x / Graphics.scale; int gameY = (int)worldCoord.y / Graphics.scale;
			if (pointer < 2 && GameRenderer.config != null) {
				Config.pointerPressed = false;
				// A move of 10 or more game units from prevX or prevY turns the gesture into a
				// swipe. prevX and prevY are set only at touch down.
				if (Math.abs(gameX - Config.prevX) >= 10) { Config.held = false; Config.pointerDown = true; Config.pointerDragged = true; }
				else if (Math.abs(gameY - Config.prevY) >= 10) { Config.held = false; Config.pointerDown = true; Config.pointerDragged = true; }
				Config.pointerX = gameX; Config.pointerY = gameY;
				// touchSamples is used as a four-slot ring: the index cycles 0, 1, 2, 3, 0.
				if (++Config.touchIndex > 3) Config.touchIndex = 0;
				TouchSample sample = new TouchSample(0);
				sample.x = gameX;
				sample.y = gameY;
				Config.touchSamples[Config.touchIndex] = sample;
			}
			return false;
		}

		public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
			Vector3 worldCoord = new Vector3((float)screenX, (float)screenY, 0);
			RenderLoop.this.camera.unproject(worldCoord);
			int gameX = (int)worldCoord.x / Graphics.scale; int gameY = (int)worldCoord.y / Graphics.scale;
			if (pointer < 2 && GameRenderer.config != null) {
				// A release counts as a tap (pointerPressed set) only if no swipe was seen since touch
				// down.
				if (!Config.pointerDragged) Config.pointerPressed = true;
				Config.pointerDown = false; Config.pointerReleased = true; Config.pointerDragged = false; Config.held = true;
				ButtonController.hoveredSlot = -1; Config.pointerX = gameX; Config.pointerY = gameY;
			}
			return false;
		}
	}

	// ---- lifecycle ----
	/**
	 * Runs once, when libGDX has its GL context: shares this loop through instance, sizes the view
	 * first (resize: the scale and the camera), so that every image, the login logo among them, is
	 * loaded at the scale in use, builds the drawer and the Config that ticks, installs the input
	 * handler and loads the key names, sounds, the stored settings (ScreenConfig) and fonts, hands
	 * the connection's events to a SocketEventHandler and shows the login screen.
	 */
	@Override
	public final void create() {
		instance = this;
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		drawer = new Graphics(new SpriteBatch());
		renderer = new GameRenderer();
		GameRenderer.config = new Config();
		attachInputListener();
		KeyCodeMap.populateKeyNames();
		AudioManager.loadSoundIds();
		ScreenConfig.apply();
		Font.load();
		SocketEventHandler handler = new SocketEventHandler();
		ConnectionSession.instance.handler = handler;
		MessageDispatcher.instance.handler = handler;
		ConnectionSession.instance.bridgeFactory = new CallbackTask(0, SSLSocketFactory.getDefault());
		// Nothing can be shown of the world before the server has sent the player, so the game
		// starts on the login screen.
		MapMenu.openMenu();
	}

	/**
	 * Rebuilds the game in place after a graphics mode switch (CallbackTask kind 2): the stored
	 * mode becomes the one in use, and the drawer, fonts and sounds are built again for it.
	 */
	public static void reload() {
		GraphicsCache.mode = GraphicsCache.defaultMode;
		GraphicsCache.activeMode = null;
		GraphicsCache.loading = false;
		instance.dispose();
		instance.create();
		instance.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/**
	 * One frame: fixed ticks and network first, then the current screen is painted through the
	 * y-down camera, then the FPS is measured and the frame paced.
	 */
	@Override
	public final void render() {
		update();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		drawer.batch.setProjectionMatrix(camera.combined);
		drawer.batch.begin();
		GameRenderer.config.paint(drawer);
		drawer.batch.end();
		updateFps();
		limitFrameRate();
	}

	@Override
	public final void pause() {
		paused = true;
	}

	@Override
	public final void resume() {
		paused = false;
	}

	@Override
	public final void dispose() {
		Graphics.disposeAll();
		drawer.batch.dispose();
	}

	public final void attachInputListener() {
		// Installs the handler while holding the keyboard object's lock, so the adapter is swapped
		// as a single step.
		InputHandler handler = new InputHandler();
		Input keyboard = Gdx.input;
		synchronized (keyboard) {
			keyboard.setInputProcessor(handler);
		}
		Gdx.input.setCatchKey(61, true);
		Gdx.input.setCatchKey(131, true);
		Gdx.input.setCatchKey(132, true);
	}

	@Override
	public final void resize(int width, int height) {
		// A zero or negative size falls back to the current screen dimensions.
		float effectiveWidth = width <= 0 ? Gdx.graphics.getWidth() : width;
		float effectiveHeight = height <= 0 ? Gdx.graphics.getHeight() : height;
		try {
			if (Gdx.gl != null) GLES20.glViewport(0, 0, (int)effectiveWidth, (int)effectiveHeight);
		} catch (Exception ignored) {}
		if (isWeb) {
			Log.log("Web Screen (CSS): " + effectiveWidth + "x" + effectiveHeight);
			// On the web, 3,500,000 pixels or more gives zoom 4, otherwise 3.
			if (effectiveWidth * effectiveHeight >= 3500000.0f) {
				Graphics.scale = 4;
			} else {
				Graphics.scale = 3;
			}
			Log.log("[Web Zoom] Fallback zoomLevel = " + Graphics.scale);
		} else if (isIos) {
			Log.log("iOS Screen: " + effectiveWidth + "x" + effectiveHeight);
			// For example, 1920x1080 is exactly 2,073,600 pixels and so gets zoom 4.
			int zoom = effectiveWidth * effectiveHeight >= 2073600.0f ? 4 : 3;
			Graphics.scale = zoom;
			Log.log("iOS Screen size: " + effectiveWidth + "x" + effectiveHeight + ", ZoomLevel: " + zoom);
		} else {
			int pixelWidth = (int)effectiveWidth, pixelHeight = (int)effectiveHeight;
			// Starts at 2, and the platform checks below overwrite it.
			Graphics.scale = 2;
			// Android / iOS: zoom level from the screen size
			Application app = Gdx.app;
			if (app != null && (app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS)) {
				Graphics.scale = pixelWidth * pixelHeight >= 2073600 ? 4 : 3;
			} else if (Gdx.app != null && Gdx.app.getType() == Application.ApplicationType.Desktop) {
				// Desktop -> fixed zoom level 2
				Graphics.scale = 2;
			} else {
				// For an unknown platform: at least 2,073,600 pixels gives 4, at least 691,200
				// gives 3, more than 153,600 gives 2, and anything else gives 1.
				if (pixelWidth * pixelHeight >= 2073600) {
					Graphics.scale = 4;
				} else if (pixelWidth * pixelHeight >= 691200) {
					Graphics.scale = 3;
				} else if (pixelWidth * pixelHeight > 153600) {
					Graphics.scale = 2;
				} else {
					Graphics.scale = 1;
				}
			}
		}

		// Scale up so the logical view is at least 280x420 in portrait or 420x240 in landscape.
		int logicalBase = Math.max(1, Graphics.scale);
		// For example, an 800x480 Android screen at zoom 3 is 266.7x160 logical units. The scale
		// is max(420/266.7, 240/160) = 1.575, so the logical screen becomes 1260x756.
		boolean portrait = effectiveHeight > effectiveWidth;
		float minVw = portrait ? 280.0f : 420.0f;
		float minVh = portrait ? 420.0f : 240.0f;
		float logicalWidth = effectiveWidth / logicalBase;
		float logicalHeight = effectiveHeight / logicalBase;
		float scale = 1.0f;
		// A zero size leaves the scale at 1 instead of dividing by zero.
		if (logicalWidth > 0.0f && logicalHeight > 0.0f) {
			scale = Math.max(1.0f, Math.max(minVw / logicalWidth, minVh / logicalHeight));
		}
		screenWidth = Math.round(effectiveWidth * scale);
		screenHeight = Math.round(effectiveHeight * scale);
		// Screens lay out in game units, the space the touch handlers divide into.
		Config.screenWidth = screenWidth / Graphics.scale;
		Config.screenHeight = screenHeight / Graphics.scale;
		Config.centerX = Config.screenWidth / 2;
		Config.centerY = Config.screenHeight / 2;
		// The camera is created only once; later resizes only update its view size.
		if (camera == null) {
			OrthographicCamera created = new OrthographicCamera();
			created.zoom = 1.0f;
			new Vector3();
			created.viewportWidth = (float) screenWidth;
			created.viewportHeight = (float) screenHeight;
			created.near = 0.0f;
			created.update();
			camera = created;
		} else {
			camera.viewportWidth = (float) screenWidth;
			camera.viewportHeight = (float) screenHeight;
		}
		// y-down orthographic view centred on the logical screen
		float viewW = screenWidth;
		float viewH = screenHeight;
		camera.up.set(0.0f, -1.0f, 0.0f);
		camera.direction.set(0.0f, 0.0f, 1.0f);
		// Centring on half the view puts the world origin at the top-left corner, with y growing
		// downward.
		camera.position.set(camera.zoom * viewW / 2.0f, camera.zoom * viewH / 2.0f, 0.0f);
		camera.viewportWidth = viewW;
		camera.viewportHeight = viewH;
		camera.update();
		camera.update();
		// The game screen's quick slots follow the new size.
		Assets.layoutHud();
	}

	// ---- frame loop ----
	public final void update() {
		try {
			float deltaTime = Gdx.graphics.getDeltaTime();
			// Clamps each frame's time to between 0 and 0.25 s, so a long stall cannot queue a
			// flood of ticks.
			if (deltaTime > 0.25f)
				deltaTime = 0.25f;
			else if (deltaTime < 0)
				deltaTime = 0;
			// A time factor of zero or below is treated as 1.
			float timeFactor = GameUtils.timeFactor;
			if (timeFactor <= 0)
				timeFactor = 1;
			accumulator += deltaTime * timeFactor;
			// The tick cap grows with speed; for example, a time factor of 2 allows max(15, 32) =
			// 32 ticks per frame.
			int maxTicks = Math.max(15, (int)Math.ceil(timeFactor * 16.0f));
			int ticksThisFrame = 0;
			// fixed 60 Hz game ticks, capped per frame
			while (accumulator + 0.0015f >= 0.016666668f && ticksThisFrame < maxTicks) {
				// The 0.0015 s tolerance lets a frame slightly shorter than 1/60 s still tick. For
				// example, 0.0160 + 0.0015 ≥ 0.016667.
				if (renderer != null && GameRenderer.config != null) {
					GameRenderer.config.tick();
				}
				accumulator -= 0.016666668f;
				ticksThisFrame++;
			}
			// Drops the leftover time when the cap was hit or more than two ticks remain, so the
			// game skips ahead instead of catching up.
			if (ticksThisFrame == maxTicks || accumulator > 0.033333335f)
				accumulator = 0;
			// Network output and incoming messages are handled once per frame after the ticks. Any
			// exception is printed and swallowed, so one failure does not stop the loop.
			ConnectionSession.flush();
			MessageDispatcher.drainQueue();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call only sets a deadline. Later calls wait for it and then advance it by one
	 * fixed interval, so the average rate holds even when single frames run late.
	 */
	public static void limitFrameRate() {
		if (paused) return; if (fpsLocked || fpsUncapped || targetFps <= 0) { nextFrameNanos = 0; return; }
		long targetIntervalNs = 1_000_000_000L / targetFps;
		long now = System.nanoTime();
		if (nextFrameNanos <= 0) { nextFrameNanos = now + targetIntervalNs; return; }
		long sleepNs = nextFrameNanos - now;
		if (sleepNs > 0) {
			// sleep until about 1.5 ms before the deadline, then yield until it
			long sleepMs = (sleepNs - 1_500_000L) / 1_000_000L;
			if (sleepMs > 0) { try { Thread.sleep(sleepMs); } catch (InterruptedException ignored) {} }
			while (System.nanoTime() < nextFrameNanos) Thread.yield();
		}
		nextFrameNanos += targetIntervalNs;
		// resynchronise when more than two frames behind
		long afterNanos = System.nanoTime();
		// When the thread is more than two intervals behind, the schedule restarts from now
		// instead of running frames back to back.
		if (afterNanos - nextFrameNanos > targetIntervalNs * 2) nextFrameNanos = afterNanos;
	}

	public static void updateFps() {
		long now = System.nanoTime();
		// The first call only opens a window, so that frame is not counted.
		if (fpsWindowStart == 0) { fpsWindowStart = now; frameCount = 0; return; }
		frameCount++;
		long diff = now - fpsWindowStart;
		// The estimate is refreshed only after at least half a second has passed.
		if (diff < 500_000_000L) return;
		// Blends 75% of the new measurement with 25% of the old value. For example, 30 frames in
		// 0.5 s measures 60; with an old value of 50 the result is 57.5, which is shown as 58.
		currentFps = frameCount * 1_000_000_000f / diff * 0.75f + currentFps * 0.25f;
		int display = Math.round(currentFps);
		// snap to the target when within 1 fps of it
		if (!fpsLocked && !fpsUncapped && targetFps > 0 && Math.abs(display - targetFps) <= 1) {
			display = targetFps;
		}
		// The displayed value is never below 1.
		Config.displayFps = Math.max(1, display);
		fpsWindowStart = now;
		frameCount = 0;
	}

	public static void setFrameLimit(int fps, boolean locked, boolean uncapped) {
		targetFps = fps;
		fpsLocked = locked;
		fpsUncapped = uncapped;
		// Clearing these makes limitFrameRate and updateFps restart from scratch under the new
		// limit.
		nextFrameNanos = 0;
		fpsWindowStart = 0;
		frameCount = 0;
		// A positive limit also seeds the shown FPS, so the display does not lag behind the new
		// target.
		if (fps > 0) { currentFps = fps; Config.displayFps = fps; }
		Application app = Gdx.app;
		if (app != null && app.getType() == Application.ApplicationType.Desktop) {
			com.badlogic.gdx.Graphics screen = Gdx.graphics;
			if (screen != null) {
				// the desktop screen takes no separate frame cap
			}
		}
	}

	/**
	 * Posts the runnable through the platform when one exists; otherwise it runs at once on the
	 * calling thread.
	 */
	public static void runOnUiThread(Runnable r) {
		Application app = Gdx.app;
		if (app != null) app.postRunnable(r);
		else r.run();
	}

	/**
	 * Never returns null. Callers get "" when there is no clipboard, no text, or any throwable,
	 * and they test the result with isEmpty.
	 */
	public static String getClipboardText() {
		String result = "";
		try {
			Application app = Gdx.app;
			if (app != null && app.getClipboard() != null) {
				String text = Gdx.app.getClipboard().getContents();
				if (text != null) result = text;
			}
		} catch (Throwable ignored) {
		}
		return result;
	}

	public static void setClipboardText(String text) {
		try {
			Application app = Gdx.app;
			if (app != null && app.getClipboard() != null) {
				// Android's clipboard takes the text as both the clip's label and its content; any
				// failure is ignored without notice.
				Gdx.app.getClipboard().setContents(text);
			}
		} catch (Throwable ignored) {}
	}
}
