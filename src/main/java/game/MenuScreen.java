/*
 * Holds the menu screen's shared resources and the per-screen state for list paging, selection and
 * layout. A static initializer loads the textures and builds the tab-name and label tables, the
 * per-planet map tables, the level thresholds and the ring colour table once for all instances.
 * Static helpers draw the header text blocks, framed label boxes and an animated dot ring around a
 * slot, and map small integers to fonts, colours and ring-colour rows. Instance methods split
 * lists into 20-entry pages and turn the pointer position into a tab or icon index. The map tables
 * are indexed by BossNameList.planetId, and drawSlotRing writes the shared static ringDotCount on
 * every call.
 */
/*
 * Drives a scrollable list panel whose type code picks the content it shows. The open methods set
 * the type, tab and row height and clamp the scroll range. The paint methods draw only the rows
 * inside the list rectangle. The selection handlers turn the selected row into a popup menu, a
 * service request or an info message. All of them share the scroll state (scrollY, targetScrollY,
 * maxScrollY), the list rectangle (originX, originY, panelWidth, viewHeight), rowHeight and selectedRow,
 * which the open methods set before painting and selection read them. On wide screens the
 * inventory and storage panels create a second instance as the secondary panel to show the bag.
 */
/*
 * Runs one panel of a tabbed, scrollable menu. Entry methods such as openScreen, enterMenuMode and
 * resetLayout set mode, then call the layout and tab initializers. Paint methods draw rows clipped
 * to the panel and shifted by scrollY, and the select handlers turn the highlighted row into
 * ActionHandler lists shown through Config.popupMenu, with this object as callback. Two instances can
 * work together: Config.primaryMenu and, on wide screens, a Config.secondaryMenu that openScreen creates,
 * and several handlers read the other instance's queues. selectedIndex picks the tab,
 * selectedRow the highlighted row (-1 for none), and some selections go straight to the server
 * as Message or command packets.
 */
/**
 * Acts as the callback for the popup and dialog entries it creates; each entry carries this
 * instance and an action code.
 */
/*
 * Builds and handles a tabbed in-game menu panel: a bag and equipment list, a stat and skill list,
 * a planet map view, a chat log, an info list and an options list. Each paint method clips to the
 * panel rectangle (originX, originY, panelWidth, viewHeight), shifts drawing up by scrollY and
 * draws rows rowHeight apart. Each fire method reads the row index in selectedRow, builds ActionHandler
 * commands tagged with numeric action ids, and opens them through Config.popupMenu just under that row.
 * The init methods set mode, cellNames and tabStartX for a tab before it is painted, and
 * initMapTab also loads the planet image and centres the view on the player.
 */
/*
 * Draws and drives a tabbed in-game menu panel: drawContent paints either a mode-specific header
 * title or a row of tab cells, runSelectedAction dispatches the chosen list entry by matching its
 * label text, and drawHistory lists recorded sightings for the boss at bossIndex. All methods
 * share the public mode, selection and scroll fields, so a caller sets mode and runs initLayout
 * before the matching layout routine, as openPage and openDetail do. Amount entry ends in
 * submitAmount, which raises a yes/no confirm whose buttons carry this object and action codes
 * 11000 to 11002.
 */
/*
 * Draws and drives a sliding menu panel with two views: a task detail view (title, step list with
 * progress, detail lines) and a list of labelled rows. paintDetails lays text out top to bottom
 * through the running baseline textBaselineY, counts drawn lines in lineCount, and on its first paint
 * builds the ScrollController that later supplies the vertical scroll offset and arrow state.
 * setupList resets list scrolling for the current tab from tabScrollPositions. show and hide switch
 * visibility and place the panel and close button. paintOptionRows draws the rows shifted by scrollY.
 */
/*
 * Runs one frame of a menu screen's list logic and turns a confirmed row into a popup of
 * ActionHandler choices. updateFrame gives priority, in order, to a visible dialog, then to a
 * ten-frame delay before a gold or gem consignment prompt, then to the list itself. While the list
 * runs, a countdown in performDelay delays handling of the chosen row. When it reaches zero, the
 * code dispatches on mode and on the tab in selectedIndex. Each choice it builds carries this and
 * an integer code, and most popups are placed under the row from selectedRow, scrollY,
 * rowHeight and originY. While clanIconPicker is scrolling, list handling is skipped and only the chat
 * scroll position is eased.
 */
/**
 * Implements Callback and MessageListener, and passes itself into every ActionHandler it creates
 * alongside a numeric code, so the code is what tells one chosen popup entry from another.
 */
/*
 * Drives a scrollable menu panel. paintRows draws a page of rank entries and paintHighScores draws
 * a table of scores; both clip to the panel, shift up by scrollY and end with paintScrollArrows.
 * update is a per-tick state machine: it animates an orbiting marker and spawns effects and popups
 * on tick multiples. Once the animation counter runs out, it plays a result sequence chosen by
 * combineState, then sets combineState to -1. prepare recomputes askConfirm and cellCounts from mode,
 * menuNames, selectedIndex and selectedRow, so it must run after those are set.
 */
/*
 * Drives one side panel of a two-panel menu each frame by reading the shared key and pointer flags
 * in Config and turning them into tab changes, row and slot moves, scrolling, map panning and
 * close or back actions. A visible ChoiceList takes input first and consumes it. Otherwise the
 * close button, the accept and back keys, tab navigation, a tab-bar hit test and then per-mode
 * scrolling run in that order, and the key arrays are cleared at the end. Config.primaryMenu,
 * Config.secondaryMenu and Config.focusRight are shared between the two panels, and moveBagPage uses
 * them to pass focus across. resetState tears down open dialogs, tells the client about cancelled
 * modes and returns to a mode-specific screen. layoutTooltip places a Dialog beside the panel, and
 * findBoxSlot maps an item back to its slot in GameContext.boxItems.
 */
/*
 * Holds the state of a menu screen that lists items. It tracks the selected row, the scroll
 * position and touch drags, finds where a selected item sits in the player's bag or box, lays out
 * the clan and message lists, and sets up an orbiting icon animation from queued items.
 * updateScroll reads key and pointer state from Config each frame. It moves selectedRow and the
 * scroll pair targetScrollY and scrollY, and asks GameClient for another page when the selection runs
 * past either end of a paged list. initScroll and setupLayout work out itemCount and maxScrollY,
 * then clamp the scroll to the current tab's tabScrollPositions entry. reset tears down the dialog, the
 * queue, input and the loaded image. setupMode sizes the per-row arrays to orbitCount before it
 * calls updateOrbit.
 */
/*
 * Reads text submitted from the shared input dialog, matches the dialog title to a known prompt
 * and sends the value to auto-buy, auto-use, clan, chat, password, trade or consignment actions.
 * It also holds a 250 ms repeat guard for item actions and an orbit placer that spreads points
 * around an anchor. onMessage relies on selection state set elsewhere on this screen (buyItem,
 * buyPriceType, pendingItem, lastKind, selectedItem, selectedRow, mode), so that state must
 * be set before the dialog is submitted. The auto prompts clear their state and hide the input box
 * before parsing, so a bad entry still ends the prompt.
 */
/*
 * Routes every menu and input-dialog command to its effect through one method, accept, which takes
 * an integer action code and a payload object. Depending on the code, it sends a request through
 * GameClient or a raw Message, opens the shared GameSession text dialog, edits the action and
 * trade queues held by Config.primaryMenu, or closes menus and panels. Many branches first turn the
 * payload into a slot or choice index with findSlot or findBoxSlot. Repeated sends are
 * filtered through isDuplicateAction. Any Throwable raised inside is handed to sneakyThrow
 * and then thrown.
 */
/**
 * Keeps menu state in public fields that other code reads and writes directly. Commands arrive
 * only through accept. Many branches act on Config.primaryMenu rather than on this instance, so its
 * queues and selected tab decide the outcome.
 */
/*
 * Drives a slide-in menu panel: it holds the list rows, the scroll state and page state, and the
 * quantity-input and confirm dialogs used to buy or use items. Setup methods such as
 * resetListSize, resetListView, enterListMode and updateLayout set itemCount and rowHeight, derive
 * maxScrollY, restore scroll from tabScrollPositions and clamp it. The draw methods clip to the view,
 * shift by -scrollY and skip rows that are out of sight. updateMotion runs once per frame and
 * does several jobs in turn: it turns pages on overscroll, eases the panel's slide, finishes a
 * slide-out by running queued work, applies fling inertia and eases the scroll, and finally saves
 * the scroll offset. onDone clears the purchase state that openQuantityDialog sets.
 */
/*
 * Draws a game side panel, or, while the main panel's map mode is set, a world view with
 * highlighted NPCs, blinking arrows and target markers. In panel mode, paint draws in a fixed
 * order. First come the frame and a 50-pixel header chosen by type and selectedIndex, then the currency
 * footer and the tab bar. Next the list body for the same type and tab, the top layer, any open
 * popup menu with its preview and bonus, the close button and the chat input. Most data comes from
 * shared static state: Config, GameContext.getLocalPlayer(), GameContext.getPet(), Assets and Text. The
 * instance fields hold the layout, scrolling, selection and marker state for one panel.
 */
/*
 * Keeps the scroll and selection state of a tabbed, scrollable list panel, and provides setup and
 * drawing routines for several kinds of list: plain names, quests, a paged item box, bag plus body
 * items, and action-driven entries. Each init method sets itemCount and rowHeight, derives
 * maxScrollY as the content height minus viewHeight (floored at zero), and clamps scrollY into
 * that range, often restoring it from tabScrollPositions[selectedIndex] first. The matching draw method
 * then clips to the panel, shifts the canvas up by scrollY and paints rows at originY + i *
 * rowHeight, finishing with paintScrollArrows. The getSelected methods map the highlighted row in
 * selectedRow back to a data element. Init must run before draw so the limits and counts match
 * the data.
 */
/*
 * Draws several scrollable list panels inside a clipped viewport and opens detail dialogs for
 * their rows. The init methods set rowHeight and itemCount, then derive maxScrollY and clamp
 * scrollY to it, starting from the saved offset in tabScrollPositions[selectedIndex]. The draw methods
 * translate the canvas by -scrollY, skip rows outside the view and shade the row equal to
 * selectedRow. The show methods build a multiline string whose lines start with "|n|" prefixes,
 * pass it with a new Dialog to layoutTooltip, and then clear selectedItem.
 */
/*
 * Draws and fills a scrolling menu panel whose list can hold inventory items, friends, notices,
 * skills, tab entries, plain text lines or option names, each painted row by row inside a clipped,
 * vertically translated list area. The init methods set rowHeight, itemCount and the maxScrollY
 * bound, then restore the scroll offset saved for the current tab, clamped into 0..maxScrollY, so
 * the paint methods can read scrollY directly. The show methods build a markup string for the
 * selected item, member, skill or upgrade choice, pass it to layoutTooltip on a fresh Dialog and
 * reset the icon, part ids and character kept beside it. Every paint method leaves the Graphics
 * translated by -scrollY and ends with paintScrollArrows.
 */
/*
 * Builds and draws a side panel of menus: a boss tracker list, a chat list with a world-channel
 * toggle row, a settings item list, an item list and a scrollable world map. initLayout sizes the
 * panel for a screen side and picks tab labels from tabNamesByType by mode, and the init
 * methods (initTabs, initAchievementList) build on it by setting row counts, scroll limits and the
 * starting selection before the matching render method runs. The render methods share the clip
 * rectangle originX/originY/panelWidth/viewHeight, the scrollY offset and selectedRow, and each
 * list renderer ends by painting scroll arrows. flushPending forwards dialog button presses to the
 * dialog's requests and then saves Config.
 */
/*
 * Draws and drives a scrollable list panel in several views: a two-sided trade list with an amount
 * row and lock and accept rows, a tabbed inventory of bag and box items, a block of player stats,
 * and a ranking or request list. Every list painter uses the same shared geometry: originX,
 * originY, panelWidth, viewHeight, rowHeight and itemCount. They also share scrollY, which shifts
 * the canvas, and selectedRow, which highlights one row. setupRows resets that geometry for a
 * record list. performSelection then acts on the chosen row, either by sending a request message
 * or by opening a ranking menu with detail text. openInput prepares the shared input dialog.
 */
package game;

import com.badlogic.gdx.Gdx;
import java.util.List;
import lib.network.ConnectionSession;
import nro.BossManager;
import nro.Graphics;
import java.util.Vector;

public final class MenuScreen implements Callback, MessageListener {
    /**
     * Shared across instances; mode 23 overwrites it with the wrapped lines of the chosen entry's
     * text, so its contents depend on the last entry opened.
     */
    /**
     * Static, so shared by every instance; paintTextLines draws these at fixed 15 pixel steps
     * whatever rowHeight is.
     */
    public static String[] textLines;
    public static String detailText;
    public static short detailIconId;
    /**
     * Shared texture that mode 4 releases and then sets to null, so any other holder of the same
     * reference must not use it after that dispatch.
     */
    /**
     * Disposed and set to null by resetState, so any image stored here lasts only until the menu
     * is reset.
     */
    /**
     * Drawn at the panel origin, shifted by mapViewX/mapViewY, as the backdrop of renderMap.
     */
    public static Backdrop mapImage;
    public static Backdrop bantayTexture;
    /**
     * Drawn centred in the 34-pixel icon column of the trade amount row.
     */
    public static Backdrop moneyTexture;
    public static Backdrop diamondIconTexture;
    public static Backdrop gemTexture;
    public static Backdrop arrowUpTexture;
    public static Backdrop arrowDownTexture;
    public static Backdrop starTexture;
    public static Backdrop starEmptyTexture;
    public static Backdrop star8Texture;
    public static Backdrop starChTexture;
    /**
     * Drawn at a 10-pixel offset from the notification row's corner, and only while an unread
     * entry exists and the blink phase is on.
     */
    public static Backdrop newBadgeTexture;
    public static Backdrop ticketTexture;
    public static String[] optionNames;
    public static String[] optionLabels;
    /**
     * Rebuilt on every initTabs call; its length becomes itemCount for that list.
     */
    public static String[] systemTabNames;
    /**
     * Only contains the close title, for screens that offer nothing but closing.
     */
    public static final String[] singleTabNames;
    public static int tabSetIndex;
    public static String[][] bagTabLabels;
    public static String[][] bodyTabLabels;
    public static final String[][] zoneTabLabels;
    public static final String[][] clanTabLabels;
    /**
     * Label table stored by reference into tabNamesByType[13] each time openScreen runs.
     */
    public static final String[][] shopTabLabels;
    public static String[][] giftTabLabels;
    /**
     * The mode codes are 1 and 3 through 7, so 2 has no named constant here.
     */
    public static final byte MODE_IDLE;
    public static final byte MODE_SHOP;
    public static final byte MODE_BAG;
    public static final byte MODE_QUEST;
    public static final byte MODE_MAP;
    public static final byte MODE_SETTINGS;
    /**
     * planetMapIds, planetMapX and planetMapY are parallel tables: row r is planet r, and column i
     * holds a map id with its x and y value. Rows have 16, 14 and 14 columns, so planetId must be
     * 0, 1 or 2.
     *
     * Holds one row per planet id (BossNameList.planetId), listing that planet's map ids; planetMapX
     * and planetMapY share its shape and give each map's pixel position on the planet image.
     */
    // per map: place ids, x offsets and y offsets of the places on the map image
    public static final int[][] planetMapIds;
    public static final int[][] planetMapX;
    public static final int[][] planetMapY;
    /**
     * Width threshold for the two-panel layout: a screen counts as wide when
     * Config.screenWidth is more than twice this value, e.g. 480 > 2 * 200.
     *
     * openScreen splits the screen into main and sub panels only when Config.screenWidth is more
     * than twice this value.
     */
    /**
     * Shared by all instances; update compares 2 * panelMaxWidth against Config.screenWidth to
     * decide whether a fresh MenuScreen opens after a result sequence.
     */
    /**
     * Width source for the panel and its tabs; each tab is about a fifth of it.
     */
    public static int panelMaxWidth;
    /**
     * Indexed by the character's base critical value in the stat row for critical; an index past
     * the end is clamped to the last entry when painting.
     */
    /**
     * Cost table read for the critical-stat upgrade, indexed by the player's critLevel with the
     * index clamped to the last entry.
     */
    public static final long[] levelThresholds;
    public static String hintText;
    /**
     * Enables the hover hit test on the button near the bottom of mode 0, tab 0.
     */
    public static boolean hintsEnabled;
    /**
     * Only each entry's read flag is checked; the first unread one makes the notification row
     * blink.
     */
    /**
     * Holds ChoiceEntry elements; mode 23 reads the element at the chosen row, marks it read and
     * shows its text, so the row index must be within this vector's size.
     */
    /**
     * Static list of Notice objects; paintNotices loops over its size, not over itemCount.
     */
    public static final SafeVector notices;
    /**
     * Side length in pixels of each dot in a ring trail, leading dot first, so each trail is one
     * 2px dot followed by two 1px dots.
     */
    public static final int[] ringDotSizes;
    /**
     * Set by every drawSlotRing call to the number of dots drawn per trail, so it reflects only
     * the most recent ring drawn.
     */
    public static int ringDotCount;
    /**
     * Seven rows of six colours; the row comes from tableIndex, which only returns 0 to 6, and the
     * column is the dot's position in its trail.
     */
    public static final int[][] ringColors;
    /**
     * Cleared by openScreen. When set, the lock row in handleClick clears it instead of toggling
     * tradeLocked, and it also blocks the trade confirmation.
     */
    /**
     * When true, the own-side lock row in paintTradeItems is only a filled bar, with no button and
     * no status text.
     */
    public boolean tradeAccepted;
    /**
     * Sub-option inside a row, used mainly by the clan row 0 buttons; -1 means no sub-option, and
     * it is reset to -1 when no row is selected or after a touch-screen dispatch.
     */
    /**
     * Column of the highlighted button in row 0, or of the highlighted option on a quest row.
     */
    public int cursorOffset;
    /**
     * Set by command 2020 to the item whose use quantity is being asked for, before the dialog
     * opens.
     */
    public Font2 pendingItem;
    public String listTitle;
    public int bagPage;
    /**
     * Lazily created input dialog shared by the chat, trade-quantity, consign and use-quantity
     * prompts. Because it is reused, every branch that shows it sets the title, hint, text and
     * input mode again.
     */
    public GameSession dialog;
    public boolean askConfirm;
    /**
     * searchMode, finished and messageMode select which clan list is shown; the transitions below
     * always set one of them true and the other two false.
     */
    public boolean searchMode;
    /**
     * Template id of the NPCs to pick out in map mode and in the type 12 header; -1 turns the map
     * highlighting off.
     */
    public int npcTemplateId;
    /**
     * Selects the branch taken when the performDelay countdown expires; mode 23 switches it to 24
     * after opening an entry.
     */
    /**
     * Selects both the header content and the list body in paint; each value has its own case in
     * both switches, and values with no case draw nothing there.
     */
    /**
     * Index into tabNamesByType and lastTabByType; an index outside tabNamesByType gives a single
     * empty label.
     */
    public int mode;
    public boolean messageMode;
    /**
     * Touch position recorded by setupMode for kind 3.
     */
    /**
     * World position of the map marker; the blinking arrows are drawn 15 pixels below it.
     */
    public int anchorX;
    /**
     * Current tab; handlers branch on it, and paintList uses it to index
     * GameContext.getLocalPlayer().itemGroups and pageCounts.
     *
     * Index of the highlighted tab in the tab row drawn by drawContent; the value 3 also shifts
     * that row horizontally.
     */
    /**
     * Current tab; it indexes levels, tabItems and the per-tab branches of the dispatch.
     */
    /**
     * Index of the current tab. It selects the entries of levels, tabScrollPositions, costs and counts.
     */
    /**
     * Current tab; most header and body cases branch on it, and it also indexes currentPages,
     * pageCounts and the shop item rows.
     */
    /**
     * Index into tabScrollPositions; the init methods use it to restore a saved scroll position.
     */
    public int selectedIndex;
    /**
     * In the clan header, true shows the member count and role of selectedClan (or of the player's
     * own clan) instead of the leader, power and level.
     */
    public boolean clanMemberView;
    public int anchorY;
    public int tabStartX;
    public int dragFrames;
    public int markerSize;
    /**
     * Indexed by mode; stores the last tab chosen in that mode each time selectedIndex changes.
     */
    /**
     * Last tab chosen per mode; -1 means no tab to restore.
     */
    public int[] lastTabByType;
    /**
     * The Character view's last chosen tab other than the game menu's (4), which the right soft key
     * (Assets.accept 3) opens while the game menu holds lastTabByType[0]; -1 for none.
     */
    public int characterTab = -1;
    public int dragAnchor;
    /**
     * Kept in the range 0 to 359 by update, which subtracts amplitude each tick and wraps once;
     * one wrap is enough while amplitude stays at most 360.
     */
    /**
     * Angle in degrees of the first orbit point; updateOrbit lowers it by angleStep for each point
     * placed.
     */
    public int angle;
    /**
     * Only its length is used here, as the number of tabs for wrapping and hit testing.
     */
    public String[][] cellNames;
    public int frameCount;
    /**
     * Filled by prepare with the sequence 0, 1, 2, ... of the chosen length.
     */
    public int[] cellCounts;
    /**
     * True while a drag is under way in mode 4 and false again on pointer release or resetState;
     * while true, tab navigation and the outside-tap close are skipped.
     */
    public boolean pointerDragging;
    public int angleStep;
    /**
     * Its length picks the tab 3 content of type 0: the header shows clan info when it has 5
     * entries, and the body shows the bag list when it has 4 and the clan list otherwise.
     */
    public String[][] menuNames;
    public boolean expanded;
    public int orbitCount;
    public String[] menuEntries;
    /**
     * Frame countdown before a selection is handled; it is decremented once per frame and the
     * dispatch runs only on the frame it reaches exactly zero.
     */
    public int performDelay;
    public int amplitude;
    public String[] menuDescriptions;
    public int scrollSpeed;
    /**
     * updateOrbit fills these per point: orbitOffsetX and orbitOffsetY with absolute X and Y offsets,
     * iconX and iconY with the resulting X and Y positions. Each array must be at least as
     * long as orbitOffsetY.
     */
    public int[] orbitOffsetX;
    public String[][] subMenuNames;
    public int dragStartX;
    /**
     * Only its length is read here: it sets how many times the map marker loops run in modes 0, 1
     * and 2.
     */
    public int[] orbitOffsetY;
    /**
     * Page totals per tab, shown next to currentPages as a 1-based "page/total" line.
     */
    public int[] pageCounts;
    public int[] iconX;
    /**
     * Zero-based page per tab; shown plus one, so page 0 of 3 reads "1/3".
     */
    public int[] currentPages;
    public int[] iconY;
    /**
     * Number shown against the length of the player's achievement list in the type 2 collection
     * header.
     */
    public int animSpeed;
    /**
     * Chooses the marker layout in map mode (0 to 4). Values of 3 and above also skip the NPC
     * highlighting, and any value outside 0 to 4 draws no marker.
     */
    /**
     * showChat forwards text to actors only while this is below 3.
     */
    public int kind;
    /**
     * Number of list rows; the clan views set it to the data size plus 2 for the two fixed rows,
     * and mode 23 sets it to the number of wrapped text lines.
     */
    /**
     * Number of rows painted. In the trade view the last three rows are the amount row, the lock
     * row and the accept row.
     */
    public int itemCount;
    public int startDelay;
    public int targetScroll;
    /**
     * Remembers the last chosen row for each tab, written as levels[tab] = selectedRow each
     * time a selection is dispatched.
     */
    /**
     * Starting value of selectedRow for each tab, read whenever a tab becomes selected.
     */
    /**
     * One entry per tab, reset by initLayout to -1 in touch mode and 0 otherwise.
     */
    public int[] lastRowByTab;
    public int stepPause;
    public boolean inputActive;
    /**
     * Tick counter for the result sequences; it is set to 10 when an orbit cycle ends, and effects
     * fire on the tick it equals 10.
     */
    /**
     * Frames left before the effect. setupMode starts it at 10, together with startDelay and
     * stepPause.
     */
    public int countdown;
    /**
     * Clan entry picked in the search view; it is also the payload of the join confirmation shown
     * from row 1.
     */
    /**
     * Clan shown when clanMemberView is set; when null, the player's own clan is used.
     */
    public ItemEntry selectedClan;
    public boolean animating;
    /**
     * Message entry picked in the message view and passed to the close and task-detail actions.
     */
    public QuestEntry currentChoice;
    /**
     * Member entry picked in the member view; its memberId and role decide which management
     * actions are offered.
     */
    public Entry selectedMember;
    public ItemEntry[] clans;
    public SafeVector listA;
    /**
     * Created lazily at the end of the first paintDetails call; its offset and maxOffset decide
     * the scroll arrows and how far the text is shifted up.
     */
    public ScrollController taskScroller;
    public short backgroundIcon;
    public SafeVector listB;
    public int slideRemainder;
    public short selectedItemId;
    public boolean visible;
    public boolean bounceEnabled;
    /**
     * Icon drawn at the marker position in modes 1 to 4 when combineDone is false; in mode 4, -1
     * means draw nothing.
     */
    public short singleIcon;
    /**
     * Horizontal start of this panel; paint adds it to the translation, and many header lines add
     * it again to their x.
     */
    public int panelX;
    /**
     * Per-target icons for mode 4, paired by index with iconX and iconY, so those arrays
     * must be at least as long.
     */
    public short[] slotCodes;
    public int width;
    public String[][] detailTexts;
    /**
     * Panel height cached from the last layout; a mismatch with Config.screenHeight makes paint
     * call layoutView first.
     */
    public int height;
    /**
     * Lazily loaded images shared by option overlays 34 to 36; each stays null until its first
     * draw attempt.
     */
    public Backdrop overlayBaseImage;
    /**
     * Pixel height of one row; it feeds the popup position and is forced to 16 when mode 23 opens
     * a text entry.
     */
    /**
     * Row pitch in pixels; the init methods set it to 24 or 48, and rectangles are drawn one pixel
     * shorter so rows show a gap.
     */
    /**
     * Pixel height of one row, including the 1 px gap left below each drawn row.
     */
    /**
     * Row pitch in pixels; setupRows sets it to 24. Each row is filled one pixel shorter than this,
     * which leaves a gap line between rows.
     */
    public int rowHeight;
    public String[] combineHintLines;
    public Backdrop overlayImage1;
    /**
     * Width of one action button in row 0 of drawSelectionRows.
     */
    public int tabWidth;
    /**
     * Lines drawn 14 pixels apart from y 5 in the type 12 NPC header.
     */
    public String[] npcLines;
    public Backdrop overlayImage2;
    public int pageButtonWidth;
    public int textLeft;
    public Backdrop overlayImage3;
    /**
     * Clamped scroll target, always kept within 0..maxScrollY. scrollY is the shown position and
     * may overshoot that range while a finger drags.
     */
    /**
     * Set together with scrollY in every clamp below, so both start at the same clamped value.
     */
    /**
     * The init methods give targetScrollY and scrollY the same clamped value; the paint methods
     * only read scrollY.
     */
    /**
     * The init methods set this and scrollY to the same value, clamped to at least 0.
     */
    public int targetScrollY;
    public int textTopY;
    /**
     * Current vertical scroll in pixels; paint methods translate by its negative so rows can be
     * drawn at content coordinates.
     *
     * Vertical content offset in pixels. Paint methods translate by its negative, and it may drop
     * below 0 or pass maxScrollY while overscrolling, which paintList turns into hints.
     */
    /**
     * Vertical scroll in pixels, subtracted from row positions so popups follow the visible row;
     * mode 23 clamps it into 0..maxScrollY.
     */
    /**
     * Current scroll offset in pixels, between 0 and maxScrollY once clamped; targetScrollY is the
     * position it eases toward.
     */
    /**
     * Vertical scroll in pixels, kept within [0, maxScrollY] by the init methods.
     */
    /**
     * Current vertical scroll offset. Painters translate the canvas by its negative and also
     * subtract it when testing whether a row is on screen.
     */
    public int scrollY;
    public int scrollRemainder;
    public long lastActionTime;
    public int lineCount;
    /**
     * Largest allowed scroll, itemCount * rowHeight - viewHeight, floored at 0 when the content is
     * shorter than the list.
     *
     * Largest resting scroll offset: total row height minus viewHeight, clamped to 0 where
     * enterMenuMode computes it.
     */
    /**
     * Largest allowed scrollY, recomputed by mode 23 as lines times 16 minus viewHeight and never
     * left negative.
     */
    /**
     * Largest scroll offset, equal to rows × rowHeight minus viewHeight and never below 0. Zero
     * means the list fits in the view.
     */
    /**
     * Largest scroll value, rowHeight * itemCount - viewHeight floored at 0.
     */
    /**
     * Equals itemCount * rowHeight - viewHeight, floored at 0; for example 10 rows of 24 in a 180
     * pixel list give 60.
     */
    /**
     * itemCount * rowHeight - viewHeight, floored at 0, so a list shorter than the panel cannot
     * scroll.
     */
    /**
     * Largest scroll offset; setupRows sets it to itemCount times rowHeight minus viewHeight, and
     * never lets it go below zero.
     */
    public int maxScrollY;
    /**
     * Player icon position in map coordinates; its name label aligns differently at x of 220 or
     * more and 40 or less.
     */
    public int playerMapX;
    /**
     * Saved scroll offset per tab index, read back by the open methods and clamped to
     * 0..maxScrollY before use.
     *
     * Indexed by selectedIndex; setupList clamps the stored value into 0..maxScrollY before using it.
     */
    /**
     * Saved scroll offset for each selectedIndex, written every frame by updateMotion and read
     * back by the reset methods.
     */
    /**
     * Saved scroll position for each selectedIndex value, read back by the init methods.
     */
    /**
     * Saved scroll offset per selectedIndex, used as the starting point of each init method.
     */
    /**
     * Indexed by selectedIndex; a saved value below 0 or above the new maxScrollY is clamped when a
     * list is initialised.
     */
    /**
     * Saved scroll per tab, read back by the init methods after initLayout reallocates it.
     */
    public int[] tabScrollPositions;
    public GameContext selectedChar;
    public int playerMapY;
    /**
     * Target slide position of the panel; slideX is the current one, which updateMotion eases
     * toward this value.
     */
    public int slideTargetX;
    /**
     * Selects what performSelection does: send the selected row to the server, or open the ranking
     * menu.
     */
    public boolean requestMode;
    /**
     * Map marker position, kept between 16 and 250 by mode 4 input.
     */
    /**
     * Key-mode map cursor; a place is picked when this falls inside the 30x30 box around it.
     */
    public int markerX;
    /**
     * Current horizontal slide of the panel; paint shifts drawing left by it, and the close button
     * only appears once it equals slideTargetX.
     */
    public int slideX;
    /**
     * Map marker vertical position, kept between originY and originY + 200 by mode 4 input.
     */
    public int markerY;
    public int mapViewX;
    public boolean closing;
    public int mapViewY;
    public int originX;
    /**
     * Upper bound on mapViewX; mapViewY is clamped to mapMaxY the same way.
     */
    public int mapMaxX;
    /**
     * Index of the last entry opened by mode 23, used to read the entry's id and text after the
     * read flag is set.
     */
    public int lastZone;
    /**
     * Sets the height of the header clip, which is originY - 2.
     */
    public int originY;
    /**
     * Chooses the enable or disable label and marker text on row 0 of renderList.
     */
    public boolean worldChatOn;
    public int mapMaxY;
    public int panelWidth;
    /**
     * Row that showEntryMenu opened its popup for, kept apart from selectedRow, which can change
     * while the popup is up.
     *
     * Copy of selectedRow taken when a friend or enemy popup opens.
     */
    public int chosenIndex;
    public int taskScroll;
    public int viewHeight;
    public GameContext activeSelection;
    /**
     * When non-null and scrolling, it takes over the frame: list handling is skipped and only its
     * position is eased toward its target.
     */
    public ChoiceList clanIconPicker;
    /**
     * Set to null whenever a dispatch leaves no item selected, so a stale item description is not
     * kept.
     */
    public Dialog infoDialog;
    public boolean pendingRequest;
    /**
     * Icon id drawn in the popup menu when there is neither an equipment preview nor
     * activeSelection; -1 means none.
     */
    public int infoIconId;
    /**
     * Amount shown in the trade amount row for the own side; tradePartnerMoney is shown for the other
     * side.
     */
    public int tradeOwnMoney;
    /**
     * Three indices into Assets.partGroups, in head, body and leg order, used to build the character
     * preview in the popup menu.
     */
    public int[] equipIndices;
    public boolean consignGemPending;
    /**
     * Starts the ten-frame delay that ends in the gold consignment price prompt; consignGemPending does
     * the same for the gem prompt.
     */
    public boolean consignGoldPending;
    public int tradePartnerMoney;
    /**
     * Frame counter shared by both consignment delays; it is reset to 0 when a prompt opens so the
     * next delay starts from zero.
     */
    public int clickCount;
    /**
     * Trade lock, toggled by the second-to-last row on tab 1. While it is set, money entry and
     * item picking are refused and the final row can ask for confirmation.
     */
    /**
     * When true, command 7000 refuses to add trade items and shows a message instead.
     */
    /**
     * Lock state of the trade. While set, item and amount rows are drawn in the flat colour
     * 13748667 in place of any selection or tier colour.
     */
    public boolean tradeLocked;
    public Font2 buyItem;
    /**
     * Must be true, with tradeLocked set and tradeAccepted clear, before the final row on tab 1 opens the
     * trade question.
     */
    public boolean tradePartnerLocked;
    /**
     * Selected row index; the open methods set it to -1 (no row) on touch screens and to 0
     * otherwise, and every handler ignores negative values.
     *
     * Highlighted row in the current list. Touch mode uses -1 for no highlight; key mode starts at
     * 0.
     *
     * Row index of the highlighted entry; -1 means no row, and the fire methods then do nothing.
     *
     * Row chosen in the current list; runSelectedAction treats it as an index into optionNames and
     * drawHistory highlights the row with this index.
     */
    /**
     * Chosen row in the current list, with -1 meaning nothing chosen; many branches require it to
     * be at least 0 or not -1 before indexing arrays.
     */
    /**
     * Row or level within the current tab; 0 enables slot movement in moveCursorUp, and a negative
     * value means no row is selected.
     */
    /**
     * Selected row of the list, or -1 for no selection. Taps, drags and the up and down keys
     * change it.
     */
    /**
     * Index of the chosen row; in the type 1 header a negative value shows the "no selection" text
     * instead of an item.
     */
    /**
     * Highlighted row; on touch devices the init methods set -1 so no row starts highlighted.
     */
    /**
     * Row index to highlight; -1 highlights none.
     */
    /**
     * -1 in touch mode, so no row starts highlighted; otherwise the init methods start it at 0.
     */
    /**
     * -1 in touch mode means no row starts selected; rows equal to it get the highlight colors.
     */
    /**
     * Index of the highlighted row. On touch screens setupRows starts it at -1, so no row is
     * highlighted.
     */
    public int selectedRow;
    /**
     * Items queued for combining. On tab 0, rows 0 to size-1 show these items and row size is the
     * extra combine row.
     */
    /**
     * Items that are marked queued. reset clears each item's flag before it empties the vector, so
     * no item stays marked after the menu closes.
     */
    /**
     * Items added by command 6000 and removed by 6001. Command 6000 rejects an item whose info.id
     * is already present, so this path never queues two items with the same id.
     */
    /**
     * Rows for drawActionQueue. Elements are cast to Font2, and null elements draw only
     * their background.
     */
    public final SafeVector actionQueue = new SafeVector();
    /**
     * Index into BossTracker's bosses, used by the detail header in mode 33 and by drawHistory.
     */
    public int bossIndex = 0;
    /**
     * Starts at -1, like lastKind and lastActionKey below, before anything is chosen.
     */
    /**
     * -1 means no active entry; resetState restores it.
     */
    /**
     * Price type chosen for an auto-buy: 0, 1 or 3 pick flagJ, flagK or flagL of the item. -1
     * means none, and onMessage resets it to -1 after reading it.
     */
    /**
     * -1 means no purchase is pending; otherwise 0, 1 or 3 selects the gold, gem or ruby price
     * used by openQuantityDialog.
     */
    public byte buyPriceType = -1;
    /**
     * Count handed to AutoPlay.startAutoUse by the delay-only prompt; every use prompt resets it
     * to -1 when it finishes.
     */
    /**
     * Reset to -1 by command 2020 each time a use-quantity prompt opens.
     */
    public int lastKind = -1;
    /**
     * Packed key and time of the last accepted item action, compared by isDuplicateAction.
     */
    public int lastActionKey = -1;
    /**
     * A positive actionId makes the back keys dispatch through accept with its argument; otherwise
     * they set performDelay to 2.
     */
    public final ActionHandler backButton = new ActionHandler(LocalizedText.actionTitle, 0);
    /**
     * Sub-tab label sets indexed by panel type 0 to 33, built in the constructor; entries 0, 1, 5
     * and 6 are null, so readers must check for null before use.
     *
     * Tab caption sets indexed by panel type code; the inventory and storage open methods write
     * slots 2 and 12, and the secondary panel gets slot 7.
     *
     * Label tables indexed by mode; openScreen fills index 13.
     */
    /**
     * Its first dimension sets how many column selections initColumns allocates.
     */
    public final String[][][] tabNamesByType;
    /**
     * Entries shown by initScroll, which adds one extra row on top of them.
     */
    /**
     * Chat entries; renderList shows entry i - 1 on row i because row 0 is the world chat toggle.
     */
    public final SafeVector chatLog;
    public final SafeVector menuCommands;
    public final SafeVector friendList;
    /**
     * Items that handleClick reads at selectedRow, from this panel or from Config.primaryMenu
     * depending on which instance handles the click; openScreen empties it.
     */
    /**
     * Items listed on the partner side of the trade; the row index is used directly as the element
     * index.
     */
    public final SafeVector partnerItems;
    /**
     * ownItems holds the trade-item copies queued by command 7000. Command 7001 removes them,
     * and 7000 checks it for duplicates by flagF.
     */
    public final SafeVector ownItems;
    /**
     * paintRows casts the elements to RankEntry and reads the first itemCount of them.
     */
    public final SafeVector rankList;
    public final SafeVector enemyList;
    public final SafeVector flagItems;
    public final SafeVector menuCommandValues;
    /**
     * Decides the extra bag action: 0 adds the drop command, 1 adds the move command, and any
     * other value adds neither.
     *
     * 0 hides the panel by its own width; any other value hides it by the full screen width.
     */
    /**
     * 0 anchors the panel at the left edge and 1 anchors it at the right edge (see layoutView).
     */
    public int side;
    /**
     * The value 2 marks the shop-style listing that paintList and paintScrollArrows treat
     * specially; enterSpecialMode sets it.
     */
    /**
     * Chooses which set of item actions the shop tabs build, with 4, 8 and 2 each handled
     * separately and 0 selecting the paged equipped and bag list.
     */
    /**
     * In the type 1 header, the value 2 adds a page line and moves the no-selection text up to
     * make room for it.
     */
    public int itemMode;
    public int closeTimer;
    /**
     * When set, bag item popups also offer the extra and sell actions.
     */
    public boolean sellMode;
    /**
     * History of pointer Y positions, newest at index 0. It gives the per-frame drag delta and the
     * fling speed.
     */
    public final int[] pointerHistory;
    public int dragStartY;
    /**
     * While true, renderMap skips the touch hover label and marker.
     */
    public boolean dragStarted;
    public int pointerMapX;
    public int pointerMapY;
    /**
     * Rewritten every frame in mode 12, tab 0: -1 by default and 1 when the extra row after the
     * entries is released.
     */
    public int confirmState;
    public int hoveredIndex;
    /**
     * Tab index that gets the marker sprite drawn over it.
     */
    public int hoverTab;
    public String[][] actionLabels;
    public String titleText;
    public String subtitleText;
    /**
     * Indexed by the pet's classId in the type 21 stats header.
     */
    public String[] petStatusLabels;
    /**
     * Progress marker written during paintList; its catch block prints it to show how far painting
     * got.
     */
    public int debugStage;
    /**
     * paintHighScores indexes this by each score type, so it must cover every value found in
     * scoreTypes.
     */
    public final int[] rowColors;
    /**
     * Running text baseline: each drawn line first adds 12 to it and then uses the result as its
     * y.
     */
    public int textBaselineY;
    /**
     * Set to -1 and combineDone set to true whenever openStoragePanel finishes, after the tabs
     * are built.
     */
    /**
     * Selects the result sequence in update: 1 and 0 run their branches, and -1, set once either
     * ends, stops the orbit animation and both sequences.
     */
    public byte combineState;
    /**
     * Switches the map markers between the target arrays (true) and a single icon at the marker
     * position (false).
     */
    public boolean combineDone;
    public boolean holding;
    public boolean orbitDone;
    /**
     * Number of slots that moveBagPage moves between; cleared to 0 whenever the tab changes.
     */
    public byte pageCount;
    /**
     * Icon-only button that reports command 1003 to this screen as its listener.
     */
    /**
     * Checked before any key handling, so triggering it ends that frame's input processing.
     */
    /**
     * Drawn last but one in panel mode, only when the slide has finished and no popup is showing.
     */
    public final ActionHandler closeButton;
    /**
     * Item picked by the last select or click; it is passed into the popup packet and to
     * showItemInfo.
     *
     * Item that the last opened item menu acts on; it is set back to null when a chat row is
     * opened so later actions can't pick up a stale item.
     */
    /**
     * Item the last dispatch worked on; it is cleared at the start of modes 1 and 17 so a previous
     * item is never previewed by mistake.
     */
    /**
     * Fallback item for findBoxSlot when the argument is not a Font2.
     */
    /**
     * Used as the fallback item for command 2001 when the payload is not a Font2. Commands
     * 10012, 10013, 11000 and 11001 read it without a null check.
     */
    /**
     * Item whose bonus is drawn beside the popup menu icon; items whose template type is 5 show no
     * bonus.
     */
    /**
     * showItemInfo reads its power requirement and overwrites its value; showSkillInfo and
     * showUpgradeInfo set it to null.
     */
    public Font2 selectedItem;

    static {
        // All images share one try block, so if one load throws, every assignment after it is
        // skipped and those textures stay null; the error is swallowed.
        try {
            mapImage = ImageLoader.loadImage("/img/map" + BossNameList.planetId + ".png");
            bantayTexture = ImageLoader.loadImage("/mainImage/myTexture2dbantay.png");
            moneyTexture = ImageLoader.loadImage("/mainImage/myTexture2dimgMoney.png");
            diamondIconTexture = ImageLoader.loadImage("/mainImage/myTexture2dimgDiamond.png");
            // Points at the same Backdrop object as diamondIconTexture, not a separately loaded
            // image.
            gemTexture = MenuScreen.diamondIconTexture;
            arrowUpTexture = ImageLoader.loadImage("/mainImage/myTexture2dup.png");
            arrowDownTexture = ImageLoader.loadImage("/mainImage/myTexture2ddown.png");
            starTexture = ImageLoader.loadImage("/mainImage/star.png");
            starEmptyTexture = ImageLoader.loadImage("/mainImage/starE.png");
            star8Texture = ImageLoader.loadImage("/mainImage/star8.png");
            starChTexture = ImageLoader.loadImage("/mainImage/starCH.png");
            newBadgeTexture = ImageLoader.loadImage("/mainImage/new.png");
            ticketTexture = ImageLoader.loadImage("/mainImage/ticket12.png");
        } catch (Throwable e) {
        }
        optionNames = new String[]{LocalizedText.taskTitle, LocalizedText.bagTitle, LocalizedText.skillTitle, "Th\u00f4ng B\u00e1o BOSS", LocalizedText.clanTitle,
                LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.chatText, LocalizedText.mapText, LocalizedText.optionText};
        // The first label depends on Config.touchScreen and the zoom label on whether
        // Graphics.scale is above 1, both read once when the class initializes.
        optionLabels = new String[]{Config.touchScreen ? LocalizedText.loginText : LocalizedText.logoutTitle, LocalizedText.soundText,
                LocalizedText.musicTitle, Graphics.scale > 1 ? LocalizedText.smallScreenText : LocalizedText.bigScreenText};
        systemTabNames = new String[]{LocalizedText.accountText, LocalizedText.serverText, LocalizedText.languageTitle, LocalizedText.exitText,
                LocalizedText.supportTitle};
        singleTabNames = new String[]{LocalizedText.closeText};
        tabSetIndex = 0;
        bagTabLabels = new String[][]{LocalizedText.chestParts, LocalizedText.inventoryParts};
        bodyTabLabels = new String[][]{LocalizedText.combineParts, LocalizedText.inventoryParts};
        zoneTabLabels = new String[][]{LocalizedText.zoneParts};
        clanTabLabels = new String[][]{LocalizedText.mapParts};
        shopTabLabels = new String[][]{LocalizedText.inventoryParts, LocalizedText.giveItemParts, LocalizedText.receiveItemParts};
        giftTabLabels = LocalizedText.discipleMenuParts;
        MODE_IDLE = 1;
        MODE_SHOP = 3;
        MODE_BAG = 4;
        MODE_QUEST = 5;
        MODE_MAP = 6;
        MODE_SETTINGS = 7;
        // Example: on planet 0, map 24 sits in column 4, so its x is 61 and its y is 88.
        planetMapIds = new int[][]{{21, 0, 1, 2, 24, 3, 4, 5, 6, 27, 28, 29, 30, 42, 47, 46},
                {22, 7, 8, 9, 25, 11, 12, 13, 10, 31, 32, 33, 34, 43},
                {23, 14, 15, 16, 26, 17, 18, 20, 19, 35, 36, 37, 38, 44}};
        planetMapX = new int[][]{{39, 42, 105, 93, 61, 93, 142, 165, 210, 100, 165, 220, 233, 10, 125, 125},
                {55, 30, 93, 80, 24, 149, 219, 220, 233, 170, 148, 195, 148, 10},
                {90, 95, 144, 234, 231, 122, 176, 158, 205, 54, 105, 159, 231, 27}};
        planetMapY = new int[][]{{28, 60, 48, 96, 88, 131, 136, 95, 32, 200, 189, 167, 120, 110, 20, 20},
                {136, 84, 69, 34, 25, 42, 32, 110, 192, 70, 106, 156, 210, 57},
                {10, 43, 20, 36, 69, 87, 112, 167, 160, 151, 173, 207, 194, 29}};
        panelMaxWidth = 240;
        levelThresholds = new long[]{50000000L, 250000000L, 1250000000L, 5000000000L, 15000000000L, 30000000000L,
                45000000000L, 60000000000L, 75000000000L, 90000000000L, 110000000000L, 130000000000L, 150000000000L,
                170000000000L};
        hintText = "";
        hintsEnabled = true;
        notices = new SafeVector();
        ringDotSizes = new int[]{2, 1, 1};
        ringDotCount = 1;
        // Each row runs from its brightest colour to its darkest, so later dots in a trail come
        // out darker.
        ringColors = new int[][]{{16777215, 15000805, 13487823, 11711155, 9671828, 7895160},
                {61952, 58624, 52224, 45824, 39168, 32768}, {13500671, 12058853, 10682572, 9371827, 7995545, 6684800},
                {16744192, 15037184, 13395456, 11753728, 10046464, 8404992}, {37119, 33509, 28108, 24499, 21145, 17536},
                {16776192, 15063040, 12635136, 11776256, 10063872, 8290304},
                {16711680, 15007744, 13369344, 11730944, 10027008, 8388608}};
    }

    public MenuScreen() {
        // Sub-tab labels per panel type; types without sub-tabs hold a single empty label.
        String[][][] labels = new String[34][][];
        // Types 0, 1, 5 and 6 get null; every type without sub-tabs still gets a one-element array
        // holding one empty label.
        labels[0] = null;
        labels[1] = null;
        labels[2] = bagTabLabels;
        labels[3] = zoneTabLabels;
        labels[4] = clanTabLabels;
        labels[5] = null;
        labels[6] = null;
        labels[7] = new String[][]{{""}};
        labels[8] = new String[][]{{""}};
        labels[9] = new String[][]{{""}};
        labels[10] = new String[][]{{""}};
        labels[11] = new String[][]{{""}};
        labels[12] = bodyTabLabels;
        labels[13] = shopTabLabels;
        labels[14] = new String[][]{{""}};
        labels[15] = new String[][]{{""}};
        labels[16] = new String[][]{{""}};
        labels[17] = new String[][]{{""}};
        labels[18] = new String[][]{{""}};
        labels[19] = new String[][]{{""}};
        labels[20] = new String[][]{{""}};
        labels[21] = giftTabLabels;
        labels[22] = new String[][]{{""}};
        labels[23] = new String[][]{{""}};
        labels[24] = new String[][]{{""}};
        labels[25] = new String[][]{{""}};
        labels[26] = new String[][]{{""}};
        labels[27] = new String[][]{{""}};
        labels[28] = new String[][]{{""}};
        labels[29] = new String[][]{{""}};
        labels[30] = new String[][]{{""}};
        labels[31] = new String[][]{{""}};
        labels[32] = new String[][]{{""}};
        labels[33] = new String[][]{{""}};
        this.tabNamesByType = labels;
        this.chatLog = new SafeVector();
        this.menuCommands = new SafeVector();
        this.friendList = new SafeVector();
        this.partnerItems = new SafeVector();
        this.ownItems = new SafeVector();
        this.rankList = new SafeVector();
        this.enemyList = new SafeVector();
        this.flagItems = new SafeVector();
        this.menuCommandValues = new SafeVector();
        this.side = 0;
        this.itemMode = -1;
        this.closeTimer = 0;
        this.sellMode = false;
        this.pointerHistory = new int[3];
        this.dragStartY = 0;
        this.dragStarted = false;
        // mapViewX and mapViewY still hold their default 0 at this point, so pointerMapX and pointerMapY
        // begin equal to Config.panelX and panelY.
        this.pointerMapX = Config.panelX + this.mapViewX;
        this.pointerMapY = Config.panelY + this.mapViewY;
        this.confirmState = -1;
        this.hoveredIndex = -1;
        this.hoverTab = -1;
        this.actionLabels = new String[][]{LocalizedText.createClanParts, LocalizedText.findClanParts};
        this.titleText = "";
        this.subtitleText = "";
        this.petStatusLabels = new String[]{LocalizedText.hintMove, LocalizedText.selectWordText, LocalizedText.backText, LocalizedText.menuText, LocalizedText.chatText,
                LocalizedText.hintZoom};
        this.debugStage = 0;
        this.rowColors = new int[]{43520, 14743570, 14155776};
        this.textBaselineY = 0;
        this.combineState = -1;
        this.combineDone = true;
        this.holding = false;
        this.orbitDone = true;
        this.pageCount = 0;
        // closeButton is final and assigned only after this call, so initColumns still sees it as
        // null.
        initColumns();
        // Built after initColumns, so the close button exists only once the rest of the menu is set
        // up.
        this.closeButton = new ActionHandler("", this, 1003, null);
        this.closeButton.image = ImageLoader.loadImage("/mainImage/myTexture2dbtX.png");
        this.closeButton.iconOnly = true;
        this.selectedItem = null;
    }

    public static void drawServerInfo(Graphics g) {
        // Four rows at x 60 (y 4, 16, 27, 38): planet name, map name, the task place label and
        // the name of the map where the current task is done.
        Font.boldLightFont.drawString(g, LocalizedText.raceNames[BossNameList.planetId], 60, 4, 0);
        String str = "";
        // The zone suffix is added only for map ids 135 to 138, so all other maps show the bare
        // map name.
        if (BossNameList.mapId >= 135 && BossNameList.mapId <= 138) {
            str = " " + LocalizedText.zoneText + BossNameList.zoneId;
        }
        Font.lightFont.drawString(g, Strings.concat(BossNameList.mapName, str), 60, 16, 0);
        Font.boldLightFont.drawString(g, Strings.concat(LocalizedText.statusText, ": "), 60, 27, 0);
        // A task map id outside mapNames (no task, or a task done anywhere) falls back to the
        // "none" label, so an out-of-range value never reaches the array.
        if (Assets.getTargetMapId() < 0 || Assets.getTargetMapId() > BossNameList.mapNames.length - 1) {
            Font.lightFont.drawString(g, LocalizedText.noneTitle, 60, 38, 0);
        } else {
            Font.lightFont.drawString(g, BossNameList.mapNames[Assets.getTargetMapId()], 60, 38, 0);
        }
    }

    public static void drawSlotRing(int currentTab, int currentSlot, int startX, int startY, int slotWidth, Graphics g) {
        int[] sizes = ringDotSizes;
        // The ring is drawn only for tab 102 with a slot value above 7, so values 0 to 7 draw
        // nothing.
        if (currentTab == 102) {
            if (currentSlot > 7) {
                // tableIndex maps slot values 8 to 13 onto rows 0 to 6 of ringColors, and anything
                // larger onto row 6.
                byte colorRow = tableIndex(currentSlot);
                try {
                    // One trail per value above 7, spaced evenly around one lap. Example:
                    // currentSlot 9 and slotWidth 34 give 2 trails, a lap of 136 and a step of 68,
                    // so the two trails stay half a lap apart.
                    int trailCount = currentSlot - 7;
                    // One lap runs along both 34px edges and both sides of the slot.
                    int lapLength = (slotWidth << 1) + 68;
                    int trailStep = lapLength / trailCount;
                    // Trails normally have three dots; with more than four trails each one drops
                    // to two dots.
                    ringDotCount = sizes.length;
                    if (trailCount > 4) {
                        ringDotCount = 2;
                    }
                    for (int trail = 0; trail < trailCount; trail++) {
                        for (int dot = 0; dot < ringDotCount; dot++) {
                            int dotSize = sizes[dot];
                            int inset;
                            // The corner inset for a dot of size 2 is (2 >> 1) + 1 = 2, and for a
                            // 1px dot it is 1, which keeps dots on the right and bottom edges
                            // inside the box.
                            if (dotSize > 1) {
                                inset = (dotSize >> 1) + 1;
                            } else {
                                inset = 1;
                            }
                            int trailOffset = trailStep * trail;
                            // Each later dot in a trail lags 4 ticks behind the one before it, and
                            // each trail is pushed ahead by its step, so the dots chase each other
                            // around the lap.
                            int offset = Config.frameCounter - (dot << 2) + trailOffset;
                            // The lap position picks the edge: 0 to 33 is the top running right,
                            // then the right side, then the bottom running left, then the left
                            // side. Java's % keeps the sign, so a negative offset matches no
                            // branch and x falls back to startX.
                            int pos = offset % lapLength;
                            int dotX = startX + (pos >= 0 && pos < 34 ? pos % 34
                                    : 34 <= pos && pos < 34 + slotWidth ? 34 - inset
                                    : 34 + slotWidth <= pos && pos < 68 + slotWidth ? 34 - (pos - slotWidth) % 34 - inset : 0);
                            int yPos = offset % lapLength;
                            // y uses the same lap position as x: 0 along the top, rising down the
                            // right side, slotWidth minus the inset along the bottom, then falling
                            // back up the left side.
                            int dotY = startY + (yPos >= 0 && yPos < 34 ? 0
                                    : 34 <= yPos && yPos < 34 + slotWidth ? yPos % 34
                                    : 34 + slotWidth <= yPos && yPos < 68 + slotWidth ? slotWidth - inset
                                    : slotWidth - (yPos - 68) % slotWidth - inset);
                            // ringColors has six columns but dot never exceeds 2, so only the
                            // three brightest colours of the row are used.
                            g.setColor(ringColors[colorRow][dot]);
                            g.fillRect(dotX, dotY, dotSize, dotSize);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public static void drawFramedBox(Graphics g, int x, int y, int w, String text, int borderColor, int lightColor, int fillColor, int darkColor, boolean isHighlighted) {

        // The border is drawn as four lines that leave each corner pixel empty, giving the
        // 17px-high box rounded corners.
        g.setColor(borderColor);
        g.drawLine(x + 1, y, (x + w) - 2, y);
        g.drawLine(x + 1, y + 16, (x + w) - 2, y + 16);
        g.drawLine(x, y + 1, x, y + 15);
        g.drawLine((x + w) - 1, y + 1, (x + w) - 1, y + 15);

        // Fill first, then a light line on the top and left and a dark line on the bottom and
        // right, so the box looks raised.
        g.setColor(fillColor);
        g.fillRect(x + 1, y + 1, w - 2, 15);
        g.setColor(lightColor);
        g.drawLine(x + 1, y + 1, (x + w) - 2, y + 1);
        g.drawLine(x + 1, y + 1, x + 1, y + 15);
        g.setColor(darkColor);
        g.drawLine(x + 1, y + 15, (x + w) - 2, y + 15);
        g.drawLine((x + w) - 2, y + 1, (x + w) - 2, y + 15);

        // The highlight rectangle sits one pixel outside the border on every side.
        if (isHighlighted) {
            g.setColor(16771899);
            g.drawBorder(x - 1, y - 1, w + 1, 18);
        }
        Font headerFont = Font.boldLightFont;

        // Falls back to Font.normalFont when Font.boldLightFont is not yet set.
        if (headerFont == null) {
            headerFont = Font.normalFont;
        }

        // centerX ends up as the box's horizontal centre, x + w / 2, which is the x the centred
        // text is drawn at.
        int centerX = w / 2;

        centerX += x;

        int shadowY = y + 4;
        // The shadow copy is drawn one pixel lower (y + 4) than the main text (y + 3) and before
        // it, so it shows beneath as a drop shadow.
        Font.boldFont.drawString(g, text, centerX, shadowY, 2);

        int textY = y + 3;

        headerFont.drawString(g, text, centerX, textY, 2);
    }

    public static void drawVersionInfo(Graphics g) {
        // Same x and row spacing as drawServerInfo, but each string is drawn with a border font.
        Font.boldLightFont.drawStringBordered(g, Strings.concat(LocalizedText.versionTitle, " 1.0.0"), 60, 4, 0, Font.boldFont);

        String idLabel = LocalizedText.idTitle;
        int charId = GameContext.getLocalPlayer().charId;
        Font.lightFont.drawStringBordered(g, Strings.concat(idLabel, ": ", charId), 60, 16, 0, Font.normalFont);

        // An empty user name is shown as the unnamed title.
        String userName = Config.loginScreen.userName.equals("") ? LocalizedText.notRegisteredYetText
                : Config.loginScreen.userName;
        Font.lightFont.drawStringBordered(g, Strings.concat(LocalizedText.serverText, " ", ServerList.names[ServerList.selected],
                ": ", userName), 60, 27, 0, Font.normalFont);
    }

    public static void releaseAll() {
        // The main panel is only reset and kept, while the sub panel is reset and then dropped.
        if (Config.primaryMenu != null) {
            Config.primaryMenu.resetState();
        }

        if (Config.secondaryMenu != null) {
            Config.secondaryMenu.resetState();
            Config.secondaryMenu = null;
        }
        // Pending key and touch input is cleared as well, so a press already made is not applied
        // after the panels reset.
        Config.clearKeyPressed();
        Config.clearPointer();
    }

    // Value of the item's first option minus the same option on the worn item of the same template.
    public static int firstOptionDelta(Font2 item) {
        // A null item gives -1 and an item with no options gives 0, so -1 is returned both for no
        // item and for a null options array.
        if (item == null) {
            return -1;
        }
        if (!item.isWearable()) {
            return 0;
        }

        ItemOption[] options = item.options;
        if (options == null) {
            return -1;
        } else {
            ItemOption option = options[0];
            // Option templates 22 and 23 are swapped for templates 6 and 7 with the value times
            // 1000. This changes the item's own ItemOption object, not a copy.
            if (option.template.id == 22) {
                option.template = Assets.optionTemplates[6];
                option.param *= 1000;
            }
            if (option.template.id == 23) {
                option.template = Assets.optionTemplates[7];
                option.param *= 1000;
            }
            Font2 wornItem = null;
            for (int i = 0; i < GameContext.getLocalPlayer().bodyItems.length; i++) {
                Font2 bodyItem = GameContext.getLocalPlayer().bodyItems[i];
                if (option.template.id == 22) {
                    option.template = Assets.optionTemplates[6];
                    option.param *= 1000;
                }
                if (option.template.id == 23) {
                    option.template = Assets.optionTemplates[7];
                    option.param *= 1000;
                }
                // Stops at the first worn item with options and the same template id, so only one
                // match is compared.
                if (bodyItem != null && bodyItem.options != null && bodyItem.template.id == item.template.id) {
                    wornItem = bodyItem;
                    break;
                }
            }
            // With no matching worn item, the full option value is returned as the difference.
            if (wornItem == null) {
                Log.log("5");
                return option.param;
            }
            options = wornItem.options;
            // Example: a new item at 150 against a worn one at 100 gives 50; a worn item whose
            // options are null gives 150.
            return options == null ? option.param : option.param - options[0].param;
        }
    }

    public static int currentMapX() {
        // Scans the current planet's map ids and returns the planetMapX entry in the same column,
        // or -1 when the current map is not listed.
        for (int i = 0; i < planetMapIds[BossNameList.planetId].length; ++i) {
            if (BossNameList.mapId == planetMapIds[BossNameList.planetId][i]) {
                return planetMapX[BossNameList.planetId][i];
            }
        }
        return -1;
    }

    public static int currentMapY() {
        // Same scan as currentMapX, but returns the planetMapY entry in the matching column.
        for (int i = 0; i < planetMapIds[BossNameList.planetId].length; ++i) {
            if (BossNameList.mapId == planetMapIds[BossNameList.planetId][i]) {
                return planetMapY[BossNameList.planetId][i];
            }
        }
        return -1;
    }

    /**
     * Kinds 1 to 6 each map to one fixed colour; any other kind gives -1, which callers must treat
     * as no colour.
     */
    public static int colorOf(int kind) {
        switch (kind) {
            case 1:
                return 2786816;
            case 2:
                return 7078041;
            case 3:
                return 12537346;
            case 4:
                return 1269146;
            case 5:
                return 13279744;
            case 6:
                return 11599872;
        }
        return -1;
    }

    /**
     * The result is always in 0 to 6, matching the row count of ringColors: negatives and 0 to 7
     * give 0, 8 to 13 have their own rows, and anything above 13 gives 6.
     */
    public static byte tableIndex(int count) {
        if (count < 0)
            return 0;
        switch (count) {
            default:
                return 6;
            case 8:
                return 0;
            case 9:
                return 4;
            case 10:
                return 1;
            case 11:
                return 5;
            case 12:
                return 3;
            case 13:
                return 2;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                break;
        }
        return 0;
    }

    /**
     * Example: index 6 hits the default and returns Font.normalFont, while index 7 breaks out of the
     * switch and returns Font.boldRedFont.
     */
    public static Font fontFor(int index) {
        switch (index) {
            case 0:
                return Font.boldFont;
            case 1:
                return Font.boldGreenFont;
            default:
                return Font.normalFont;
            case 3:
                return Font.fontGreen;
            case 4:
                return Font.fontRed;
            case 5:
                return Font.fontBlue;
            case 2:
                return Font.boldBlueFont;
            case 8:
                return Font.boldGoldFont;
            case 7:
                break;
        }
        return Font.boldRedFont;
    }

    /**
     * Flat index for a slot numbered from 1 on a page of 20. Example: slot 3 with mode 1 gives 20
     * + 2 = 22.
     */
    public static int slotIndex(int slot, int mode) {
        return mode * 20 + (slot - 1);
    }

    /**
     * Same index as slotIndex minus the array length, i.e. the position past the end of items.
     * Example: slot 3, mode 1 and 20 items give 2.
     */
    public static int slotIndexAfter(int slot, int mode, Font2[] items) {
        return mode * 20 + (slot - 1) - items.length;
    }

    /**
     * True only in mode 0 and only when slot - 1 is inside items, so with 10 items only slots 1 to
     * 10 pass and a null array always fails.
     */
    public static boolean isValidSlot(int slot, int mode, Font2[] items) {
        int index = mode * 20 + (slot - 1);
        return mode == 0 && items != null && index >= 0 && index < items.length;
    }

    /**
     * Kind 2 and unlisted kinds use Font.boldLightFont, while kind 7 breaks out of the switch and returns
     * Font.boldFont.
     */
    public static Font fontForKind(int kind) {
        switch (kind) {
            default:
                return Font.boldLightFont;
            case 0:
                return Font.boldLightFont;
            case 1:
                return Font.boldGreenFont;
            case 3:
                return Font.boldOrangeFont;
            case 5:
                return Font.boldGoldFont;
            case 4:
                return Font.boldBlueFont;
            case 6:
                return Font.boldRedFont;
            case 7:
                break;
        }
        return Font.boldFont;
    }

    // Pages of 20 entries; returns the entry count of the current page plus one.
    public final int rowCountFor(int count) {
        // Example: 45 entries give 2 full pages plus a remainder of 5, so 3 pages.
        int pages = count / 20;
        int perPage = 20;
        int remainder = count % 20;
        pages += remainder > 0 ? 1 : 0;
        // Stored as a byte, so more than 127 pages wraps around.
        this.pageCount = (byte) pages;

        // Keeps the page offset on the last page; with count 0 there are no pages and bagPage
        // becomes -1.
        if (this.bagPage > pages - 1) {
            bagPage = pages - 1;
        }
        // Only the last page of an uneven count is short. Example: 45 entries on page 2 give 5
        // rows, so 6 is returned; 40 entries give 21 on either page.
        if (remainder > 0 && bagPage == pages - 1) {
            perPage = remainder;
        }
        return (perPage + 1);
    }

    public final void resetSelection() {
        // Puts the screen in mode 7, rebuilds the layout and tab count, then sets the selection
        // back to the first entry.
        this.mode = 7;
        initLayout(1);
        initTabCount(true);
        this.selectedIndex = 0;
    }

    // Maps the pointer to an index in the tab row or in the icon row of the selected entry.
    public final void adjustCursorOffset() {
        try {
            // Acts only in mode 0 with entry 3 selected and exactly five menu names; every other
            // state leaves cursorOffset as it is.
            if (this.mode == 0 && this.selectedIndex == 3 && menuNames.length == 5) {
                int selected = this.selectedRow;
                // -1 means nothing is selected, so the pointer is not mapped at all.
                if (selected == -1) {
                    return;
                }
                int startX;
                if (selected == 0) {
                    // The tab row is centred on the panel. Example: originX 0, panelWidth 200, two
                    // tabs of width 50 put the row at 50; pointer x 130 then gives index (130 -
                    // 50) / 50 = 1.
                    int centerX = this.originX + this.panelWidth / 2;
                    int tabCount = this.actionLabels.length;
                    startX = centerX - tabCount * tabWidth / 2;

                    // A tab width (tabWidth) of 0 throws ArithmeticException, which the catch
                    // below prints.
                    this.cursorOffset = (Config.pointerX - startX) / tabWidth;
                } else {
                    QuestEntry entry = getSelectedClanMessage();
                    this.currentChoice = entry;

                    if (entry != null) {
                        String[] options = entry.options;
                        if (options != null) {
                            // Icons are 40px wide and right-aligned 2px inside the panel's right
                            // edge, so with 3 icons on a 200px panel at 0 the row starts at 78.
                            startX = this.originX + this.panelWidth - 2 - options.length * 40;
                            this.cursorOffset = (Config.pointerX - startX) / 40;
                        } else {
                            startX = 0;
                        }
                    } else {
                        startX = 0;
                    }
                }

                // Integer division rounds toward zero, so a pointer up to one width left of the
                // row would give 0; this check turns any pointer left of startX into -1.
                if (Config.pointerX < startX) {
                    this.cursorOffset = -1;
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the info panel for the GameContext local player.
     */
    public final void drawPanel(Graphics g) {
        drawInfoPanel(g, GameContext.getLocalPlayer());
    }

    /**
     * Opens the panel as type 2 with one tab on wide screens, or two tabs (inventory, then bag) on
     * narrow ones. It then fills whichever tab initLayout left current. On wide screens it also
     * creates a fresh MenuScreen as Config.secondaryMenu, gives it a single empty caption
     * under slot 7, shows it and refreshes it, so the bag appears beside this panel instead of as
     * a second tab.
     */
    public final void openInventoryPanel() {
        mode = 2;
        if (Config.screenWidth > panelMaxWidth * 2) {
            bagTabLabels = new String[][]{LocalizedText.chestParts};
        } else {
            bagTabLabels = new String[][]{LocalizedText.chestParts, LocalizedText.inventoryParts};
        }
        // The caption set must be stored under this panel's type before initLayout runs, so the tab
        // bar matches the chosen layout.
        tabNamesByType[2] = bagTabLabels;
        initLayout(0);
        // Both checks run after initLayout, so exactly one tab initializer fires when selectedIndex is 0
        // or 1.
        if (selectedIndex == 0) {
            resetListSize();
        }
        if (selectedIndex == 1) {
            initTabCount(true);
        }
        // Wide screens show the bag in a second panel beside this one
        if (Config.screenWidth > panelMaxWidth * 2) {
            // Each call replaces Config.secondaryMenu with a new instance rather than reusing
            // the previous one.
            MenuScreen screen = new MenuScreen();
            Config.secondaryMenu = screen;
            screen.tabNamesByType[7] = new String[][]{{""}};
            screen.openPanel();
            Config.secondaryMenu.resetSelection();
        }
    }

    /**
     * Looks up the selected boss in the list for bossIndex, bounds-checking the index, then picks
     * one of three outcomes. An alive boss on the player's current map starts auto travel to it.
     * An alive boss elsewhere posts a message naming its map. A dead boss posts a message with its
     * time text and, when known, its killer.
     */
    public final void onBossSelected() {
        if (selectedRow >= 0) {
            List<SpawnInfo> sightings = BossTracker.getInstance().getSightings(bossIndex);
            if (sightings != null && selectedRow < sightings.size()) {
                SpawnInfo boss = sightings.get(selectedRow);
                if (boss != null) {
                    if (boss.isAvailable()) {
                        String mapName = BossNameList.mapName;
                        // Map names are trimmed and compared case-insensitively, so " Forest" and
                        // "forest" count as the same map; a null name on either side falls to the
                        // message branch.
                        if (mapName != null && boss.location != null && mapName.trim().equalsIgnoreCase(boss.location.trim())) {
                            // The sighting copies the boss's name and map name;
                            // BossManager.focusSighting receives a new one on each selection.
                            BossManager.BossSighting target = new BossManager.BossSighting();
                            target.name = boss.bossName;
                            target.map = boss.location;
                            BossManager.focusSighting(target);
                        } else {
                            Notifier notifier = Assets.notifier;
                            if (notifier != null) {
                                notifier.show(boss.bossName + " \u0111ang s\u1ed1ng t\u1ea1i: " + boss.location, 0);
                            }
                        }
                    } else {
                        Notifier notifier = Assets.notifier;
                        if (notifier != null) {
                            String killer = boss.note;
                            // The killer part is added only when killer is non-null and
                            // non-empty; otherwise an empty suffix leaves the message ending with
                            // the time in parentheses.
                            String suffix = killer != null && !killer.isEmpty() ? Strings.concat(" b\u1edfi ", boss.note) : "";
                            notifier.show(boss.bossName + " \u0111\u00e3 b\u1ecb ti\u00eau di\u1ec7t" + suffix + " (" + boss.getRespawnText() + ")", 0);
                        }
                    }
                }
            }
        }
    }

    // Overlay images are loaded on the first draw and shown from the next one on
    public final void drawOptionOverlay(int optionId, int x, int y, int height, Graphics g) {
        // Option ids 34, 35 and 36 each draw the shared base image followed by their own overlay.
        // Any other id draws nothing, which lets paintItems call this for every option of an item.
        if (optionId == 34) {
            Backdrop base = this.overlayBaseImage;
            if (base != null) {
                // Images are bottom-aligned in the cell: with y 100, height 23 and an image 10
                // high, the image is drawn at y 113.
                g.drawSprite(base, x, y + height - base.getHeight(), 0);
            } else {
                // A load that leaves the field null is simply tried again on the next draw,
                // because the null check repeats each frame.
                this.overlayBaseImage = ImageLoader.loadImage("/mainImage/o_0.png");
            }
            Backdrop overlay = this.overlayImage1;
            if (overlay != null) {
                g.drawSprite(overlay, x, y + height - overlay.getHeight(), 0);
            } else {
                this.overlayImage1 = ImageLoader.loadImage("/mainImage/o_1.png");
            }
        } else if (optionId == 35) {
            Backdrop base = this.overlayBaseImage;
            if (base != null) {
                g.drawSprite(base, x, y + height - base.getHeight(), 0);
            } else {
                this.overlayBaseImage = ImageLoader.loadImage("/mainImage/o_0.png");
            }
            Backdrop overlay = overlayImage2;
            if (overlay != null) {
                g.drawSprite(overlay, x, y + height - overlay.getHeight(), 0);
            } else {
                overlayImage2 = ImageLoader.loadImage("/mainImage/o_2.png");
            }
        } else if (optionId == 36) {
            Backdrop base = this.overlayBaseImage;
            if (base != null) {
                g.drawSprite(base, x, y + height - base.getHeight(), 0);
            } else {
                this.overlayBaseImage = ImageLoader.loadImage("/mainImage/o_0.png");
            }
            Backdrop overlay = this.overlayImage3;
            if (overlay != null) {
                g.drawSprite(overlay, x, y + height - overlay.getHeight(), 0);
                // The early return only skips the load below; it matches the plain if/else of the
                // other two branches.
                return;
            }
            this.overlayImage3 = ImageLoader.loadImage("/mainImage/o_3.png");
        }
    }

    /**
     * Mirrors openInventoryPanel with type 12 and the storage captions: one tab on wide screens,
     * with the bag in a new secondary panel, or storage and bag tabs on narrow ones. The storage
     * flags are reset only after the secondary panel is set up.
     */
    public final void openStoragePanel() {
        mode = 12;
        if (Config.screenWidth > panelMaxWidth * 2) {
            bodyTabLabels = new String[][]{LocalizedText.combineParts};
        } else {
            bodyTabLabels = new String[][]{LocalizedText.combineParts, LocalizedText.inventoryParts};
        }
        tabNamesByType[12] = bodyTabLabels;
        initLayout(0);
        if (selectedIndex == 0) {
            resetListView();
        }
        if (selectedIndex == 1) {
            initTabCount(true);
        }
        if (Config.screenWidth > panelMaxWidth * 2) {
            MenuScreen screen = new MenuScreen();
            Config.secondaryMenu = screen;
            screen.tabNamesByType[7] = new String[][]{{""}};
            screen.openPanel();
            Config.secondaryMenu.resetSelection();
        }
        combineState = -1;
        combineDone = true;
    }

    /**
     * Dispatches on the selected function row. Row 0 opens the chat input with the chat prompt,
     * rows 1 and 2 request the friend or enemy list and show the wait dialog, and row 3 prepares
     * chat. Row 4 is the recharge entry and row 5 switches this panel to the guide list (type 22).
     * Rows above 5 and negative selections do nothing.
     */
    public final void onFunctionSelected() {
        int selected = this.selectedRow;
        if (selected >= 0) {
            if (selected != 0) {
                // Value stored in selected for touch screens when the guide list opens, meaning no
                // row is highlighted.
                int unselected = -1;
                if (selected == 1) {
                    GameClient.getInstance().requestFriendList((byte) 0, -1);
                    WaitDialog.show();
                    return;
                }
                if (selected == 2) {
                    GameClient.getInstance().requestEnemyList((byte) 0, -1);
                    WaitDialog.show();
                    return;
                }
                if (selected != 3) {
                    if (selected == 4) {
                        // On server type 2 the panel closes and an external page for the session's
                        // account is opened; any exception from Gdx.net.openURI is caught and the
                        // method returns.
                        if (LocalizedText.localizedLanguageId == 2) {
                            String url = "http://topup.example/coda/?username=" + Config.loginScreen.userName;
                            resetState();
                            try {
                                Gdx.net.openURI(url);
                                return;
                            } catch (Exception ex) {
                                ex.toString();
                                return;
                            }
                        }
                        resetState();
                        // Players at level 10 or below get an alert instead of the recharge
                        // screen; the panel is already closed in both cases.
                        if (GameContext.getLocalPlayer().task.id <= 10) {
                            Config.showMessage(LocalizedText.rechargeMissionText);
                            return;
                        }
                        // RechargeScreen.instance is created on first use and reused afterwards.
                        if (RechargeScreen.instance == null) {
                            RechargeScreen.instance = new RechargeScreen();
                        }
                        RechargeScreen.instance.show();
                        return;
                    }
                    if (selected == 5) {
                        mode = 22;
                        initLayout(0);
                        // Guide rows are fixed at 24 px, so with 12 items and viewHeight 200 the
                        // scroll limit is 12 * 24 - 200 = 88.
                        int count = itemCount = singleTabNames.length;
                        rowHeight = 24;
                        this.selectedRow = !Config.touchScreen ? 0 : unselected;
                        this.maxScrollY = count * 24 - viewHeight;
                        if (this.maxScrollY < 0) {
                            this.maxScrollY = 0;
                        }
                        // The saved offset is clamped into 0..maxScrollY; a saved 150 with max 88
                        // gives 88, and a negative value gives 0.
                        int saved = tabScrollPositions[selectedIndex];
                        this.targetScrollY = saved;
                        this.scrollY = saved;
                        if (saved < 0) {
                            this.targetScrollY = 0;
                            this.scrollY = 0;
                        }
                        if (this.scrollY > this.maxScrollY) {
                            this.targetScrollY = this.maxScrollY;
                            this.scrollY = this.maxScrollY;
                        }
                        // Resetting the drag state drops any drag left over from the previous
                        // list.
                        slideTargetX = 0;
                        slideX = 0;
                    }
                } else {
                    // Row 3 opens the message list (type 8); unlike row 0, it only creates the chat input when it is missing and
                    // does not clear, prompt or show it.
                    resetToMain();
                    if (dialog == null) {
                        (dialog = new GameSession()).textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.height;
                        dialog.init();
                        dialog.listener = Config.primaryMenu;
                        return;
                    }
                }
            } else {
                // Row 0 always resets the field to empty text, sets the security-password prompt as
                // caption and title, switches input mode to 1 and makes the input visible. Touch
                // screens also focus the field.
                Config.clearPointer();
                if (dialog == null) {
                    (dialog = new GameSession()).textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.height;
                    dialog.init();
                }
                dialog.listener = Config.primaryMenu;
                dialog.textField.setText("");
                dialog.title = LocalizedText.enterSecurityPasswordText;
                dialog.textField.hint = LocalizedText.enterSecurityPasswordText;
                dialog.visible = true;
                dialog.textField.showTitle = true;
                dialog.textField.setInputMode(1);
                if (Config.touchScreen) {
                    dialog.textField.openKeyboard();
                }
            }
        }
    }

    /**
     * Opens the generic list (type 16) over enemyList with 24 px rows, restores and clamps the
     * tab's saved scroll, then keeps selected within the list.
     */
    public final void openListPanel() {
        mode = 16;
        initLayout(0);
        rowHeight = 24;
        selectedRow = Config.touchScreen ? -1 : 0;
        int size = enemyList.size();
        itemCount = size;
        this.maxScrollY = rowHeight * size - viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        int saved = tabScrollPositions[selectedIndex];
        this.targetScrollY = saved;
        this.scrollY = saved;
        if (saved < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScrollY) {
            this.targetScrollY = this.maxScrollY;
            this.scrollY = this.maxScrollY;
        }
        // Pre-decrementing turns size into the last index. For 5 entries selected is capped at 4,
        // and for an empty list a non-touch selection of 0 becomes -1, so no row is selected.
        if (selectedRow > --size) {
            selectedRow = size;
        }
        slideTargetX = 0;
        slideX = 0;
    }

    public final void onAchievementSelected() {
        // A claim is sent only for a selected achievement that is done and not yet received; the
        // index is not range-checked against the achievements array.
        if (selectedRow >= 0 && GameContext.getLocalPlayer().achievements[selectedRow].completed && !GameContext.getLocalPlayer().achievements[selectedRow].claimed) {
            if (!Config.touchScreen) {
                GameClient.getInstance().claimAchievement(selectedRow);
                return;
            }
            // On touch screens only a tap near the right edge of the row claims
            if (Config.pointerX > originX + panelWidth - 40) {
                GameClient.getInstance().claimAchievement(selectedRow);
            }
        }
    }

    /**
     * Draws each settings label as a row clipped to the list rectangle and skips rows scrolled out
     * of view. Row 7 shows a button for the current control scheme, and row 8 an edit button.
     * Every other non-null label is drawn as a checkbox with its text. Null labels leave an empty
     * row background.
     */
    public final void paintSettings(Graphics g) {
        g.setClip(this.originX, this.originY, this.panelWidth, viewHeight);
        // After this translate, rows are drawn at their content y (i * rowHeight + originY) and the
        // canvas shifts them by the scroll; paintScrollArrows at the end is called to undo the clip and
        // translation.
        g.translate(0, -scrollY);
        for (int i = 0; i < optionLabels.length; i++) {
            int x = this.originX;
            int top = this.originY;
            int rowH = this.rowHeight;
            int y = i * rowH + top;
            int width = this.panelWidth;
            int boxWidth = width - 1;
            int boxHeight = rowH - 1;
            int screenY = y - scrollY;
            // Visibility test on screen y: a row is drawn if any part may show, e.g. with originY
            // 40, rowHeight 24 and viewHeight 200, screen y from 16 to 240.
            if (screenY <= viewHeight + top && screenY >= top - rowH) {
                boolean focused;
                if (i == selectedRow) {
                    focused = true;
                } else {
                    focused = false;
                }
                g.setColor(focused ? 16383818 : 15196114);
                g.fillRect(x, y, boxWidth, boxHeight);
                String label = optionLabels[i];
                if (label != null) {
                    if (i == 7) {
                        Font.normalFont.drawString(g, "Di chuy\u1ec3n PC:", x + 8, y + 6, 0);
                        width -= 96;
                        // Button width is panelWidth - 96 clamped to 84..94: a 200 px list gives
                        // 104, capped to 94, and a 170 px list gives 74, raised to 84.
                        int buttonWidth = Math.max(84, Math.min(94, width));
                        // The button is right-aligned with a 4 px margin inside the row box.
                        int buttonX = x + boxWidth - buttonWidth - 4;
                        int buttonY = Strings.approach(rowH, 18, 2, y);
                        int scheme = Config.controlScheme;
                        int fillColor;
                        int lightColor;
                        int borderColor;
                        int shadowColor;
                        String text;
                        // Config.controlScheme 0 and 1 each have their own colours and
                        // caption; any other value falls through to the third set.
                        if (scheme == 0) {
                            fillColor = 4071429;
                            lightColor = 16766287;
                            borderColor = 16088064;
                            shadowColor = 12531212;
                            text = "WASD & Ph\u00edm";
                        } else if (scheme == 1) {
                            fillColor = 860471;
                            lightColor = 6600182;
                            borderColor = 1668818;
                            shadowColor = 870305;
                            text = "Ch\u1ec9 ASDW";
                        } else {
                            fillColor = 2497813;
                            lightColor = 12364452;
                            borderColor = 7162945;
                            shadowColor = 4073251;
                            text = "Ch\u1ec9 M\u0169i t\u00ean";
                        }
                        drawFramedBox(g, buttonX, buttonY, buttonWidth, text, fillColor, lightColor, borderColor, shadowColor, focused);
                    } else if (i == 8) {
                        Font.normalFont.drawString(g, "C\u00e0i \u0111\u1eb7t ph\u00edm:", x + 8, y + 6, 0);
                        width -= 96;
                        int buttonWidth = Math.max(84, Math.min(94, width));
                        drawFramedBox(g, x + boxWidth - buttonWidth - 4, Strings.approach(rowH, 18, 2, y), buttonWidth, "Ch\u1ec9nh s\u1eeda", 1793568, 8505220,
                                3046706, 1793568, focused);
                    } else {
                        // Labels carry their checkbox state as a "[x]" or "[ ]" prefix
                        boolean checked = label.contains("[x]");
                        // The regex strips a leading bracket group of spaces and x's plus
                        // following whitespace, so "[x] Sound" becomes "Sound". The checked state
                        // comes from contains, which matches "[x]" anywhere in the label.
                        String text = label.replaceAll("^\\[[ x]*\\]\\s*", "").trim();
                        int boxY = Strings.approach(rowH, 14, 2, y);
                        g.setColor(6111287);
                        // Checkbox frame is 12 px square, 8 px in from the row's left edge and
                        // vertically centred by Strings.approach.
                        g.drawBorder(x + 8, boxY, 12, 12);
                        if (checked) {
                            g.setColor(3046706);
                            int innerX = x + 9;
                            int innerY = boxY + 1;
                            g.fillRect(innerX, innerY, 11, 11);
                            g.setColor(5025616);
                            int rightX = x + 18;
                            g.drawLine(innerX, innerY, rightX, innerY);
                            g.setColor(16777215);
                            int tickTop = boxY + 6;
                            int tickMidX = x + 13;
                            int tickMidY = boxY + 9;
                            // The tick is drawn as paired lines one pixel apart to give a 2 px
                            // stroke: down from boxY+6 to boxY+9, then up to boxY+3 after the
                            // increment below.
                            g.drawLine(x + 11, tickTop, tickMidX, tickMidY);
                            int tickMidX2 = x + 14;
                            g.drawLine(x + 12, tickTop, tickMidX2, tickMidY);
                            boxY += 3;
                            g.drawLine(tickMidX, tickMidY, x + 17, boxY);
                            g.drawLine(tickMidX2, tickMidY, rightX, boxY);
                        } else {
                            g.setColor(15723497);
                            int innerX = x + 9;
                            // The unchecked box fill starts one pixel below the frame's top edge,
                            // inside the border.
                            boxY++;
                            g.fillRect(innerX, boxY, 11, 11);
                            g.setColor(12434877);
                            g.drawLine(innerX, boxY, x + 18, boxY);
                        }
                        Font.normalFont.drawString(g, text, x + 27, y + 6, 0);
                    }
                }
            }
        }
        paintScrollArrows(g);
    }

    /**
     * Opens the options list as type 11 with 24 px rows; initSkillScroll fills the rows after the
     * selection default is set.
     */
    public final void openOptionsPanel() {
        mode = 11;
        initLayout(0);
        rowHeight = 24;
        selectedRow = Config.touchScreen ? -1 : 0;
        initSkillScroll();
    }

    /**
     * Builds the popup for the selected row and asks the player object for that item's info. It
     * uses the bag for tab 0 of the main panel, and box or body items for tab 1 or for the
     * secondary panel. Row 0 opens the sort menu instead. When no item is found, the detail view
     * is cleared. The scroll limit is recomputed in every case with a non-negative selection.
     */
    public final void onItemSelected() {
        if (this.selectedRow >= 0) {
            selectedItem = null;
            SafeVector menu = new SafeVector();
            // equals compares this instance to the secondary panel, so the secondary panel always
            // takes the box and body branch even while its selectedIndex is 0.
            if (selectedIndex == 0 && !equals(Config.secondaryMenu)) {
                int selected = this.selectedRow;
                if (selected == 0) {
                    // The sort menu for the box covers box.length slots; the body-and-bag variant
                    // below passes body plus bag length and true.
                    updatePage(GameContext.getLocalPlayer().boxItems.length, false);
                } else {
                    int index = slotIndex(selected, bagPage);
                    if (index >= 0 && index < GameContext.getLocalPlayer().boxItems.length) {
                        Font2 item = GameContext.getLocalPlayer().boxItems[index];
                        if (item != null) {
                            // In sell mode the popup gets use and extra actions; otherwise only
                            // the use action, whether or not the item is locked.
                            if (sellMode) {
                                menu.addElement(new ActionHandler(LocalizedText.useText, this, 1000, item));
                                menu.addElement(new ActionHandler(LocalizedText.moreText, this, 2010, item));
                            } else if (item.isLocked()) {
                                menu.addElement(new ActionHandler(LocalizedText.useText, this, 1000, item));
                            } else {
                                menu.addElement(new ActionHandler(LocalizedText.useText, this, 1000, item));
                            }
                            selectedItem = item;
                        }
                    }
                }
            }
            if (selectedIndex == 1 || equals(Config.secondaryMenu)) {
                if (this.selectedRow == 0) {
                    updatePage(GameContext.getLocalPlayer().bodyItems.length + GameContext.getLocalPlayer().bagItems.length, true);
                } else {
                    Font2[] body = GameContext.getLocalPlayer().bodyItems;
                    // isValidSlot decides whether the row maps into body or bag (the rows show the
                    // body, then the bag); bag rows get "put in box" plus an extra action whose code
                    // depends on isLocked.
                    if (!isValidSlot(this.selectedRow, bagPage, body)) {
                        int index = slotIndexAfter(this.selectedRow, bagPage, body);
                        if (index >= 0 && index < GameContext.getLocalPlayer().bagItems.length) {
                            Font2 item = GameContext.getLocalPlayer().bagItems[index];
                            if (item != null) {
                                menu.addElement(new ActionHandler(LocalizedText.unequipText, this, 1001, item));
                                if (item.isLocked()) {
                                    menu.addElement(new ActionHandler(LocalizedText.moreText, this, 2000, item));
                                } else {
                                    menu.addElement(new ActionHandler(LocalizedText.moreText, this, 2001, item));
                                }
                                selectedItem = item;
                            }
                        }
                    } else {
                        int index = slotIndex(this.selectedRow, bagPage);
                        // The body index comes from slotIndex, and the bounds check against
                        // body.length guards the array read.
                        if (index >= 0 && index < GameContext.getLocalPlayer().bodyItems.length) {
                            Font2 item = GameContext.getLocalPlayer().bodyItems[index];
                            if (item != null) {
                                menu.addElement(new ActionHandler(LocalizedText.moveToEquipmentText, this, 1002, item));
                                selectedItem = item;
                            }
                        }
                    }
                }
            }
            if (selectedItem != null) {
                GameContext player = GameContext.getLocalPlayer();
                Font2 item = selectedItem;
                GameClient.getInstance().requestItemInfo(item.kind, item.index, item.template.id, player.charId);
                if (sellMode) {
                    menu.addElement(new ActionHandler(LocalizedText.saleText, this, 2011, selectedItem));
                }
                // The popup opens at the bottom edge of the selected row on screen: row 2 with
                // rowHeight 24, scrollY 30 and originY 50 gives 3 * 24 - 30 + 50 = 92.
                Config.popupMenu.show(menu, panelX, (this.selectedRow + 1) * rowHeight - scrollY + originY);
                showItemInfo(selectedItem);
            } else {
                infoDialog = null;
            }
            maxScrollY = itemCount * rowHeight - viewHeight;
            if (maxScrollY < 0) {
                maxScrollY = 0;
            }
        }
    }

    /**
     * Draws box items first, then one row per BoxSlot. Each row has a 34 px icon cell and a text
     * area starting 36 px in. Item rows show the name with an upgrade suffix, up to two option
     * texts, overlays, effects and a quantity. Slot rows show either the slot template with amount
     * or the slot label with an effect frame icon. An empty box entry shows only its background.
     */
    public final void paintItems(Graphics g) {
        g.setColor(16711680);
        g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
        g.translate(0, -scrollY);
        Font2[] box = GameContext.getLocalPlayer().boxItems;
        Font2[] slots = GameContext.getLocalPlayer().boxItems;
        for (int i = 0; i < box.length + slots.length; i++) {
            int isItemRow;
            if (i < box.length) {
                isItemRow = 1;
            } else {
                isItemRow = 0;
            }
            // For slot rows i >= box.length, so the slot index starts at 0; for item rows the
            // value is negative and unused.
            int slotIndex = i - box.length;
            int x = this.originX;
            int rowX = x + 36;
            int top = this.originY;
            int rowH = this.rowHeight;
            int y = i * rowH + top;
            int rowW = this.panelWidth - 36;
            int cellH = rowH - 1;
            int screenY = y - scrollY;
            if (screenY <= this.viewHeight + top && screenY >= top - rowH) {
                Font2 item = isItemRow != 0 ? box[i] : null;
                // Slot rows use their own background and icon-cell colours so they stand apart
                // from item rows; the selected row overrides both.
                g.setColor(i == selectedRow ? 16383818 : isItemRow != 0 ? 15196114 : 15723751);
                g.fillRect(rowX, y, rowW, cellH);
                g.setColor(i == selectedRow ? 9541120 : isItemRow != 0 ? 9993045 : 11837316);
                if (item != null) {
                    // The icon cell takes the color of the item's star level
                    int k = 0;
                    while (true) {
                        ItemOption[] options = item.options;
                        if (k >= options.length) {
                            break;
                        }
                        ItemOption option = options[k];
                        // Only a positive option 72 param picks a star colour, and a later
                        // matching option overrides an earlier one; colorOf returning -1
                        // keeps the default cell colour.
                        if (option.template.id == 72) {
                            int param = option.param;
                            if (param > 0) {
                                byte star = tableIndex(param);
                                if (colorOf(star) != -1) {
                                    g.setColor(colorOf(star));
                                }
                            }
                        }
                        k++;
                    }
                }
                g.fillRect(x, y, 34, cellH);
                // Marked items get a second icon-cell fill only while the main panel has type 12,
                // the code set by openStoragePanel.
                if (item != null && item.marked && Config.primaryMenu.mode == 12) {
                    g.setColor(i == selectedRow ? 7040779 : 6047789);
                    g.fillRect(x, y, 34, cellH);
                }
                if (item == null) {
                    if (isItemRow == 0) {
                        Font2 slot = slots[slotIndex];
                        int iconX = x + 17;
                        int iconY = cellH / 2 + y;
                        g.drawSprite(Assets.slotImage, iconX, iconY, 3);
                        ItemTemplate template = slot.template;
                        if (template != null) {
                            Font font = Font.fontBlue;
                            String name = template.name;
                            x += 41;
                            font.drawString(g, name, x, y + 1, 0);
                            Font.normalFont.drawString(g, LocalizedText.quantityText + ": " + slot.amount, x, y + 11, 0);
                            IconDrawer.drawIcon(slot.template.iconId, iconX, iconY, 0, 3, g);
                        } else {
                            Font.normalFont.drawString(g, slot.label, x + 41, y + 5, 0);
                            // A slot without a template shows the first frame of effect 98 as its
                            // icon.
                            IconDrawer.drawIcon(Assets.effects[98].FRAME_DATA[0].imageId, iconX, iconY, 0, 3, g);
                        }
                    }
                } else {
                    Font font = Font.normalFont;
                    ItemOption[] options = item.options;
                    String info = "";
                    String upgrade = "";
                    if (options != null) {
                        int k = 0;
                        while (true) {
                            ItemOption[] all = item.options;
                            if (k >= all.length) {
                                break;
                            }
                            ItemOption option = all[k];
                            if (option.template.id == 72) {
                                // Option 72 also supplies the name suffix, e.g. param 5 gives "
                                // [+5]"; without it the suffix stays empty.
                                upgrade = Strings.concat(" [+", option.param, "]");
                            }
                            ItemOption colorOption = item.options[k];
                            // Option 41 params 1 to 4 select colour fonts 0, 2, 8 and 7; other
                            // params keep the current font, and the last option 41 seen wins.
                            if (colorOption.template.id == 41) {
                                int param = colorOption.param;
                                if (param == 1) {
                                    font = fontFor(0);
                                } else if (param == 2) {
                                    font = fontFor(2);
                                } else if (param == 3) {
                                    font = fontFor(8);
                                } else if (param == 4) {
                                    font = fontFor(7);
                                }
                            }
                            k++;
                        }
                    }
                    String name = Strings.concat(item.template.name, upgrade);
                    int textX = x + 41;
                    font.drawString(g, name, textX, y + 1, 0);
                    ItemOption[] all = item.options;
                    if (all != null) {
                        if (all.length > 0) {
                            ItemOption first = all[0];
                            if (first != null) {
                                int id = first.template.id;
                                // Options with template id 102 or 107 are left out of the info
                                // line. The first two options are checked, and their texts are
                                // joined with a comma.
                                if (id != 102 && id != 107) {
                                    info = Strings.concat("", first.getText());
                                }
                            }
                        }
                        Font infoFont = Font.fontBlue;
                        // A negative remaining switches the info line to the warning font, except
                        // for template type 5.
                        if (item.remaining < 0 && item.template.type != 5) {
                            infoFont = Font.fontRed;
                        }
                        ItemOption[] current = item.options;
                        if (current.length > 1) {
                            ItemOption second = current[1];
                            if (second != null) {
                                int id = second.template.id;
                                if (id != 102 && id != 107) {
                                    info = Strings.concat(info, ",", second.getText());
                                }
                            }
                        }
                        infoFont.drawString(g, info, textX, y + 11, 0);
                    }
                    IconDrawer.drawIcon(item.template.iconId, x + 17, cellH / 2 + y, 0, 3, g);
                    if (item.options != null) {
                        int k = 0;
                        while (true) {
                            ItemOption[] list = item.options;
                            if (k >= list.length) {
                                break;
                            }
                            // Overlays for every option are drawn before any option effects, so
                            // effects end up above overlay images.
                            drawOptionOverlay(list[k].template.id, x, y, cellH, g);
                            k++;
                        }
                        int n = 0;
                        while (true) {
                            ItemOption[] list = item.options;
                            if (n >= list.length) {
                                break;
                            }
                            ItemOption option = list[n];
                            drawSlotRing(option.template.id, option.param, x, y, cellH, g);
                            n++;
                        }
                    }
                    int quantity = item.quantity;
                    // The count is drawn at the icon cell's right edge, flush with its bottom, and
                    // only for quantities above 1.
                    if (quantity > 1) {
                        Font countFont = Font.lightFont;
                        countFont.drawString(g, "" + quantity, x + 34, y + cellH - countFont.lineHeight, 1);
                    }
                }
            }
        }
        paintScrollArrows(g);
    }

    /**
     * Opens the shared entries list as type 23. Unlike the other list openers, it keeps the
     * current scrollY and only clamps it into 0..maxScrollY, then sets the type and tab last.
     */
    public final void openEntriesPanel() {
        int count = itemCount = notices.size();
        rowHeight = 24;
        selectedRow = Config.touchScreen ? -1 : 0;
        this.maxScrollY = count * 24 - viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        if (this.scrollY < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScrollY) {
            this.targetScrollY = this.maxScrollY;
            this.scrollY = this.maxScrollY;
        }
        mode = 23;
        initLayout(0);
    }

    /**
     * Shows accept and decline actions, neither carrying an item, under the selected row; nothing
     * happens while no row is selected.
     */
    public final void showEntryMenu() {
        if (selectedRow >= 0) {
            SafeVector menu = new SafeVector();
            chosenIndex = selectedRow;
            menu.addElement(new ActionHandler(LocalizedText.acceptText, this, 10030, null));
            menu.addElement(new ActionHandler(LocalizedText.declineText, this, 10031, null));
            Config.popupMenu.show(menu, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
        }
    }

    /**
     * Draws petStatusLabels as full-width rows with the label at the horizontal middle of the row,
     * skipping rows scrolled out of view, with the same clip, translate and paintScrollArrows steps as
     * paintSettings.
     */
    public final void paintMenuLabels(Graphics g) {
        g.setClip(this.originX, this.originY, panelWidth, viewHeight);
        g.translate(0, -scrollY);
        for (int i = 0; i < petStatusLabels.length; i++) {
            int x = this.originX;
            int top = this.originY;
            int rowH = this.rowHeight;
            int y = i * rowH + top;
            int boxWidth = panelWidth - 1;
            int boxHeight = rowH - 1;
            int screenY = y - scrollY;
            if (screenY <= viewHeight + top && screenY >= top - rowH) {
                g.setColor(i == selectedRow ? 16383818 : 15196114);
                g.fillRect(x, y, boxWidth, boxHeight);
                Font.normalFont.drawString(g, petStatusLabels[i], panelWidth / 2 + this.originX, y + 6, 2);
            }
        }
        paintScrollArrows(g);
    }

    /**
     * Switches to mode 13 and resets the trade flags, queued alerts and events, and drag offsets
     * before any layout is built. On a wide screen it also builds a second instance, stores it as
     * Config.secondaryMenu with a single tab, and gives the main menu two tabs. The sub panel's
     * selectedChar gets the same context.
     */
    public final void openScreen(GameContext context) {
        this.mode = 13;
        this.tabNamesByType[13] = shopTabLabels;
        tradeAccepted = false;
        tradeLocked = false;
        tradePartnerLocked = false;
        this.partnerItems.removeAllElements();
        this.ownItems.removeAllElements();
        this.tradeOwnMoney = 0;
        this.tradePartnerMoney = 0;
        // Example: with panelMaxWidth 160, a 400-pixel-wide screen splits (400 > 320), while a
        // 320-pixel one stays single.
        if (Config.screenWidth > panelMaxWidth * 2) {
            MenuScreen menu = new MenuScreen();
            Config.secondaryMenu = menu;
            menu.mode = 13;
            // this.mode is already 13 from the first line, so this writes the same slot as
            // menu.mode.
            menu.tabNamesByType[this.mode] = new String[][] {LocalizedText.receiveItemParts};
            // The sub panel's layout and tabs are set up before openPanel is called, and its
            // selectedChar is assigned after.
            Config.secondaryMenu.initLayout(1);
            Config.secondaryMenu.initMainTabs(false);
            Config.primaryMenu.tabNamesByType[this.mode] = new String[][] {LocalizedText.inventoryParts, LocalizedText.giveItemParts};
            Config.secondaryMenu.openPanel();
            Config.secondaryMenu.selectedChar = context;
        }
        // Only the main instance rebuilds layout 0 here; the initializer below then runs for
        // whichever tab is current.
        if (equals(Config.primaryMenu)) {
            initLayout(0);
        }
        if (selectedIndex == 0) {
            initTabCount(true);
        }
        if (selectedIndex == 1) {
            initMainTabs(true);
        }
        if (selectedIndex == 2) {
            initMainTabs(false);
        }
        // selectedChar is assigned only after the tab initializers have run.
        selectedChar = context;
    }

    /**
     * On tab 0 the highlighted row is either a queued combine item, which opens a one-entry popup
     * with action 6001, or the extra row just past the items, which sends the combine request. Tab
     * 1 hands off to fireInventory. With no highlight or an empty queue, nothing happens.
     */
    public final void handleSelect() {
        if (selectedIndex == 0) {
            if (selectedRow == -1) {
                return;
            }
            if (this.actionQueue.size() == 0) {
                return;
            }
            // the row after the last item starts the combine request
            if (selectedRow == this.actionQueue.size()) {
                confirmState = -1;
                // The selection is reset before sending: 0 in key mode, -1 (none) in touch mode.
                // confirmState is cleared too.
                selectedRow = !Config.touchScreen ? 0 : -1;
                Config.clearPointer();
                GameClient client = GameClient.getInstance();
                Log.log("combine");
                Message combineMessage = null;
                try {
                    // The body is subcommand 1, the item count, then one slotId byte per queued
                    // item in queue order. With three items that makes five bytes.
                    combineMessage = new Message((byte) -81);
                    combineMessage.writer.writeByte(1);
                    combineMessage.writer.writeByte(this.actionQueue.size());
                    for (int slotIndex = 0; slotIndex < this.actionQueue.size(); slotIndex++) {
                        combineMessage.writer.writeByte(((Font2) actionQueue.elementAt(slotIndex)).index);
                        Log.log("gui id " + ((Font2) actionQueue.elementAt(slotIndex)).index);
                    }
                    // Send failures are only printed; the finally block closes the message whether
                    // or not sending succeeded.
                    client.connection.sendMessage(combineMessage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (combineMessage != null) {
                        combineMessage.cleanup();
                    }
                }
                return;
            }
            // Indexes past the combine row are ignored.
            if (selectedRow > actionQueue.size() - 1) {
                return;
            }
            // The item comes from Config.primaryMenu's queue, not this instance's, even when a sub
            // panel handles the select.
            selectedItem = (Font2) Config.primaryMenu.actionQueue.elementAt(selectedRow);
            SafeVector menu = new SafeVector();
            menu.addElement(new ActionHandler(LocalizedText.moveToEquipmentText, this, 6001, selectedItem));
            if (this.selectedItem != null) {
                // The popup is placed at the bottom edge of the selected row on screen. With
                // selectedRow 2, rowHeight 24, scrollY 10 and originY 40, y is 3*24-10+40 =
                // 102.
                Config.popupMenu.show(menu, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                showItemInfo(this.selectedItem);
            } else {
                infoDialog = null;
            }
        }
        if (selectedIndex == 1) {
            fireInventory();
        }
    }

    /**
     * Enters mode 32 with layout 0, then has updateLayout recompute from it.
     */
    public final void enterView() {
        mode = 32;
        initLayout(0);
        updateLayout();
    }

    /**
     * Builds a two-entry popup (actions 10000 and 10001) for the highlighted enemyList row, placed
     * below that row, and opens the chat menu for the same entry. An empty list or no highlight
     * does nothing.
     */
    public final void showHeaderMenu() {
        if (selectedRow >= 0 && this.enemyList.size() != 0) {
            SafeVector menu = new SafeVector();
            chosenIndex = selectedRow;
            menu.addElement(new ActionHandler(LocalizedText.revengeText, this, 10000, (Chat) this.enemyList.elementAt(chosenIndex)));
            menu.addElement(new ActionHandler(LocalizedText.clearText, this, 10001, (Chat) this.enemyList.elementAt(chosenIndex)));

            Config.popupMenu.show(menu, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
            showChatDetail((Chat) this.enemyList.elementAt(selectedRow));
        }
    }

    /**
     * Draws each ActionHandler in menuCommands as a centered button of one or two lines; the
     * highlighted row gets a different fill.
     */
    public final void paintMenuCommands(Graphics g) {

        int width = this.panelWidth - 1;
        int height = this.rowHeight - 1;
        g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
        // After this translate, rows are drawn at content coordinates; paintScrollArrows undoes it
        // at the end.
        g.translate(0, -this.scrollY);
        for (int row = 0; row < this.menuCommands.size(); row++) {
            int x = this.originX;
            int y = this.originY + row * this.rowHeight;
            int screenY = y - this.scrollY;
            // Rows whose on-screen top lies below the view, or more than a full row above it, are
            // skipped. With originY 40, rowHeight 24 and scrollY 100, row 0 sits at 40-100 = -60,
            // which is below 16, so it is not drawn.
            if (screenY > this.originY + this.viewHeight ||
                    screenY < this.originY - this.rowHeight) {
                continue;
            }
            ActionHandler entry = (ActionHandler) this.menuCommands.elementAt(row);
            g.setColor(row == this.selectedRow ? 16383818 : 15196114);
            g.fillRect(x, y, width, height);
            // Without subtext, the single line is drawn lower, at y+6; otherwise two lines are
            // drawn at y+1 and y+11.
            // The caption's second line (after its "\n") is the subtext.
            String[] captionLines = entry.caption.split("\n", 2);
            if (captionLines.length < 2) {
                Font.normalFont.drawString(g, entry.caption, this.originX + this.panelWidth / 2, y + 6, 2);
            } else {
                Font.normalFont.drawString(g, captionLines[0], this.originX + this.panelWidth / 2, y + 1, 2);
                Font.normalFont.drawString(g, captionLines[1], this.originX + this.panelWidth / 2, y + 11, 2);
            }
        }
        paintScrollArrows(g);
    }

    /**
     * Enters mode 14 with fixed 24-pixel rows over menuEntries and resets every scroll value and
     * the page.
     */
    public final void enterMenuMode() {
        mode = 14;
        initLayout(0);
        rowHeight = 24;
        itemCount = this.menuEntries.length;
        // Example: 10 entries with viewHeight 180 give 240-180 = 60; 5 entries give -60, clamped
        // to 0, so there is no scrolling.
        maxScrollY = itemCount * rowHeight - viewHeight;
        if (maxScrollY < 0) {
            maxScrollY = 0;
        }
        targetScrollY = 0;
        scrollY = 0;
        // Touch mode starts with nothing highlighted; key mode starts on the first entry.
        selectedRow = Config.touchScreen ? -1 : 0;
        slideTargetX = 0;
        slideX = 0;
    }

    /**
     * Works like showHeaderMenu but for friendList, with three entries (actions 8001, 8002, 8004).
     */
    public final void showContextMenu() {
        if (selectedRow >= 0 && this.friendList.size() != 0) {
            SafeVector menu = new SafeVector();
            chosenIndex = selectedRow;
            menu.addElement(new ActionHandler(LocalizedText.closeText, this, 8001, (Chat) this.friendList.elementAt(chosenIndex)));
            menu.addElement(new ActionHandler(LocalizedText.clearText, this, 8002, (Chat) this.friendList.elementAt(chosenIndex)));
            menu.addElement(new ActionHandler(LocalizedText.slideToText, this, 8004, (Chat) this.friendList.elementAt(chosenIndex)));
            Config.popupMenu.show(menu, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
            showChatDetail((Chat) this.friendList.elementAt(selectedRow));
        }
    }

    /**
     * Draws up and down arrows at the panel's right edge. Both use the same 9 by 6 region of
     * Assets.focusArrowImage and differ only in the transform argument.
     */
    public final void paintScrollArrows(Graphics g) {
        // Cancels any translation left by the caller, such as the -scrollY shift, so the arrows
        // sit at fixed screen positions.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        // The up arrow shows once the list has scrolled more than 24 pixels with items present. It
        // always shows on the main menu in itemMode 2 when the current tab has more than one page.
        if (this.scrollY > 24 && itemCount > 0 ||
                (equals(Config.primaryMenu) &&
                        itemMode == 2 &&
                        this.pageCounts[selectedIndex] > 1)) {
            g.drawImageRegion(Assets.focusArrowImage, 0, 0, 9, 6, 1, this.originX + this.panelWidth - 12,
                    this.originY + 3, 0);
        }
        // The down arrow shows while scrollY is short of maxScrollY with items present, with the
        // same page-count exception.
        if (this.scrollY < maxScrollY && itemCount > 0 ||
                (equals(Config.primaryMenu) && itemMode == 2 &&
                        this.pageCounts[selectedIndex] > 1)) {
            g.drawImageRegion(Assets.focusArrowImage, 0, 0, 9, 6, 0, this.originX
                    + this.panelWidth - 12, this.originY + this.viewHeight - 8, 0);
        }
    }

    /**
     * In mode 17 with itemMode 2, paintList draws itemGroups[4] whatever the tab and skips its
     * first empty-group check. Tab 0 is selected.
     */
    public final void enterSpecialMode() {
        mode = 17;
        initLayout(1);
        initListFromArray();
        itemMode = 2;
        selectedIndex = 0;
    }

    /**
     * Routes a click by tab and by which instance received it. Tab 0 on the main menu opens the
     * item action menu. Tab 0 on the sub menu, or tab 2, offers a choose popup (action 8000) for
     * an item from the handling panel's partnerItems. On tab 1 the last three rows are controls and
     * the rows before them are items.
     */
    public final void handleClick() {

        if (selectedIndex == 0 && this.equals(Config.primaryMenu)) {
            fireInventory();
        } else {
            if (selectedIndex == 0 && this.equals(Config.secondaryMenu) || selectedIndex == 2) {
                if (this.equals(Config.secondaryMenu)) {
                    selectedItem = ((Font2) Config.secondaryMenu
                            .partnerItems.elementAt(selectedRow));
                } else {
                    selectedItem = ((Font2) Config.primaryMenu
                            .partnerItems.elementAt(selectedRow));
                }
                Log.log("toi day select= " + selectedRow);
                SafeVector menu = new SafeVector();
                menu.addElement(new ActionHandler(LocalizedText.selectWordText, this, 8000, this.selectedItem));
                if (this.selectedItem != null) {
                    Config.popupMenu.show(menu, this.panelX, (selectedRow + 1) * rowHeight - scrollY + this.originY);
                    showItemInfo(this.selectedItem);
                } else {
                    infoDialog = null;
                }
            }
            if (selectedIndex == 1) {
                // Example: with itemCount 8, row 5 opens money entry, row 6 toggles the trade
                // lock, row 7 asks for confirmation, and rows 0 to 4 are items.
                if (selectedRow == itemCount - 3) {
                    // Money cannot be entered while the trade is locked.
                    if (tradeLocked) {
                        return;
                    }
                    // The dialog is created and opened once, owned by Config.primaryMenu, and reused
                    // after that. Its y is Config.screenHeight minus 35 minus the shared GameSession's
                    // field height.
                    if (dialog == null) {
                        dialog = new GameSession();
                        dialog.textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.
                                height;
                        dialog.init();
                        dialog.listener = Config.primaryMenu;
                    }
                    // Each open resets the title, label and text and limits input to 10
                    // characters; touch mode also shows the input.
                    dialog.title = LocalizedText.enterMoneyTradeText;
                    dialog.textField.hint = LocalizedText.enterMoneyText;
                    dialog.textField.setText("");
                    dialog.visible = true;
                    dialog.textField.setInputMode(1);
                    dialog.textField.maxLength = 10;
                    if (Config.touchScreen) {
                        dialog.textField.openKeyboard();
                    }
                } else if (selectedRow == itemCount - 2) {
                    // If active is set, this click only clears it and the lock stays as it was.
                    if (!tradeAccepted) {
                        tradeLocked = !tradeLocked;
                        if (tradeLocked) {
                            // Locking sends command byte 5. Unlocking first resets state and
                            // input, then sends command byte 3.
                            GameClient.getInstance().sendTradeAction((byte) 5, -1,
                                    (byte) -1, -1);
                        } else {
                            resetState();
                            Config.clearPointer();
                            GameClient.getInstance()
                                    .sendTradeAction((byte) 3, -1, (byte) -1, -1);
                        }
                    } else {
                        tradeAccepted = false;
                    }
                }

                else if (selectedRow == itemCount - 1) {
                    // The question is shown only when the trade is locked, active is clear and
                    // tradePartnerLocked is set. Yes answers with 7002, no with 4005.
                    if (tradeLocked && !tradeAccepted && tradePartnerLocked) {
                        Config.showConfirm(LocalizedText.tradeItemsQuestionText,
                                new ActionHandler(LocalizedText.yesText, this, 7002,
                                null),
                                new ActionHandler(LocalizedText.noText, this, 4005,
                                null));
                    }
                } else {

                    // Item rows cannot be picked while the trade is locked.
                    if (tradeLocked) {
                        return;
                    }
                    selectedItem = ((Font2) Config.primaryMenu
                            .partnerItems.elementAt(selectedRow));
                    SafeVector menu = new SafeVector();
                    menu.addElement(new ActionHandler(LocalizedText.selectWordText, this, 8000, this.selectedItem));
                    if (this.selectedItem != null) {
                        Config.popupMenu.show(menu, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                        showItemInfo(this.selectedItem);
                    } else {
                        infoDialog = null;
                    }
                }
            }

            // In touch mode the highlight is cleared after handling; the early returns above leave
            // it set.
            if (Config.touchScreen) {
                selectedRow = -1;
            }
        }
    }

    /**
     * Paints the current tab's item rows: a 24-pixel icon column plus a text area with name,
     * detail line, prices and sale state. Any exception is caught and printed along with
     * debugStage.
     */
    public final void paintList(Graphics g) {
        try {
            // Mode 1 on the last tab, with no sub panel and outside itemMode 2, is drawn by
            // paintInventory instead.
            if (mode == 1 && selectedIndex == cellNames.length - 1 && Config.secondaryMenu == null && itemMode != 2) {
                paintInventory(g);
                return;
            }
            g.setColor(0xff0000);
            g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
            if (itemMode == 2 && equals(Config.primaryMenu)) {
                // Overscroll hints for touch on tabs 0 to 3: past 50 pixels the drawn hint
                // appears, nearer than that a text line. With maxScrollY 100, scrollY 130 shows
                // the hold-up text and 160 the drawn hint; scrollY -20 shows the hold-down text.
                if (selectedIndex <= 3 && Config.touchScreen) {
                    if (scrollY < -50) {
                        Config.drawHint(this.originX + this.panelWidth / 2, this.originY + 30, g);
                    } else if (scrollY < 0) {
                        Font.boldFont.drawString(g, LocalizedText.holdDownHintText,
                                this.originX + this.panelWidth / 2,
                                this.originY + 15, 2);
                    } else if (maxScrollY >= 0) {
                        if (scrollY > maxScrollY + 50) {
                            Config.drawHint(this.originX + this.panelWidth / 2,
                                    this.originY + this.viewHeight - 30, g);
                        } else if (scrollY > maxScrollY) {
                            Font.boldFont.drawString(g, LocalizedText.holdUpHintText,
                                    this.originX + this.panelWidth / 2,
                                    this.originY + this.viewHeight - 25, 2);
                        }
                    }

                }
                // An empty group shows a message and returns before the translate, so no scroll
                // arrows are painted. Mode 17 skips this check and is tested on group 4 below.
                if (GameContext.getLocalPlayer().itemGroups[selectedIndex].length == 0 && mode != 17) {

                    Font.boldFont.drawString(g, LocalizedText.noItemsToBuyText,
                            this.originX + this.panelWidth / 2, this.originY + this.viewHeight / 2 - 10, 2);
                    return;

                }
            }
            g.translate(0, -this.scrollY);
            Font2[] rows = GameContext.getLocalPlayer().itemGroups[selectedIndex];
            // Tab 4, and mode 17, in itemMode 2 always list itemGroups[4].
            if (itemMode == 2 && (selectedIndex == 4 || mode == 17)) {
                rows = GameContext.getLocalPlayer().itemGroups[4];
                if (rows.length == 0) {
                    Font.boldFont.drawString(g, LocalizedText.noItemsToBuyText,
                            this.originX + this.panelWidth / 2, this.originY + this.viewHeight / 2 - 10, 2);
                    return;
                }
            }
            for (int i = 0; i < rows.length; i++) {
                final int x = this.originX;
                final int iconX = this.originX + 26;
                final int y = this.originY + i * this.rowHeight;
                final int width = this.panelWidth - 26;
                final int height = this.rowHeight - 1;
                final int screenY = y - this.scrollY;
                // Same visibility test as paintMenuCommands, in content coordinates after the translate.
                if (screenY > this.originY + this.viewHeight ||
                        screenY < this.originY - this.rowHeight) {
                    continue;
                }
                // The selected row gets different fills for both the text area and the icon
                // column.
                g.setColor(i == this.selectedRow ? 16383818 : 15196114);
                g.fillRect(iconX, y, width, height);
                g.setColor(i == this.selectedRow ? 9541120 : 9993045);
                g.fillRect(x, y, 24, height);

                final Font2 entry = rows[i];

                if (entry != null) {
                    Font font = Font.normalFont;
                    // Stamped entries get the highlight font only in itemMode 2, on tabs 0 to 3,
                    // in a panel other than the sub menu, and only for names under 20 characters.
                    if (entry.stamp != 0 && this.itemMode == 2 && selectedIndex <= 3 && !equals(Config.secondaryMenu)
                            && entry.template.name.length() < 20) {
                        font = Font.boldGreenFont;
                    }
                    String suffix = "";
                    if (entry.options != null) {
                        // An entry with code 72 adds a " [+amount]" suffix. Code 41 with amount 1
                        // to 4 picks fontFor(0), 2, 8 or 7. The last matching entry wins, and
                        // other amounts keep the earlier font.
                        for (int k = 0; k < entry.options.length; k++) {
                            if (entry.options[k].template.id == 72) {
                                suffix = " [+" + entry.options[k].param + "]";
                            }
                            if (entry.options[k].template.id == 41) {
                                switch (entry.options[k].param) {
                                case 1:
                                    font = fontFor(0);
                                    break;
                                case 2:
                                    font = fontFor(2);
                                    break;
                                case 3:
                                    font = fontFor(8);
                                    break;
                                case 4:
                                    font = fontFor(7);
                                    break;
                                }
                            }
                        }
                    }
                    font.drawString(g, entry.template.name + suffix, x + 31, y + 1, 0);

                    if (entry.options != null && entry.options.length > 0) {
                        String detail = "";
                        // The detail line comes from the first entry unless its code is 102 or
                        // 107, which leave it blank.
                        if (entry.options[0] != null && entry.options[0].template.id != 102 && entry.options[0].template.id != 107) {
                            detail = "" + entry.options[0].getText();
                        }

                        Font detailFont = Font.fontBlue;
                        // A negative remaining turns the detail red, except for info.type 5.
                        if (entry.remaining < 0 && entry.template.type != 5) {
                            detailFont = Font.fontRed;
                        }
                        // In itemMode 2 the detail is drawn only when consignStatus is at most 1, so
                        // rows with status 2 show no detail.
                        if (this.itemMode != 2 || this.itemMode == 2 && entry.consignStatus <= 1) {
                            detailFont.drawString(g, detail, x + 31, y + 11,
                                    0);
                        }
                    }

                    // A positive extraPrice is drawn right-aligned against the row's right edge,
                    // next to its icon.
                    if (entry.extraPrice > 0) {
                        IconDrawer.drawIcon(entry.extraIcon, iconX + width - 7, y + 9, 0, 3, g);
                        Font.fontGreen.drawString(g, TimeFormat.formatNumber(entry.extraPrice), iconX + width - 15, y + 1, 1);
                    }
                    if (entry.goldPrice != 0 || entry.gemPrice != 0) {
                        // Applies only outside itemMode 2 and only to items with no expireTime.
                        // When both prices are positive they stack at y+1 and y+12; otherwise the
                        // one positive price uses the top line.
                        if (this.itemMode != 2 && entry.expireTime == 0L) {
                            if (entry.goldPrice > 0 && entry.gemPrice > 0) {
                                if (entry.goldPrice > 0) {
                                    g.drawSprite(moneyTexture, iconX + width - 7, y + 7, 3);
                                    Font.boldGoldFont
                                            .drawString(g, TimeFormat.formatNumber(entry.goldPrice), iconX + width - 15, y + 1, 1);
                                }
                                if (entry.gemPrice > 0) {
                                    g.drawSprite(diamondIconTexture, iconX + width - 7, y + 18, 3);
                                    Font.boldGreenFont
                                            .drawString(g, TimeFormat.formatNumber(entry.gemPrice), iconX + width - 15, y + 12, 1);
                                }
                            } else {
                                if (entry.goldPrice > 0) {
                                    g.drawSprite(moneyTexture, iconX + width - 7, y + 7, 3);
                                    Font.boldGoldFont
                                            .drawString(g, TimeFormat.formatNumber(entry.goldPrice), iconX + width - 15, y + 1, 1);
                                }
                                if (entry.gemPrice > 0) {
                                    g.drawSprite(diamondIconTexture, iconX + width - 7, y + 7, 3);
                                    Font.boldGreenFont
                                            .drawString(g, TimeFormat.formatNumber(entry.gemPrice), iconX + width - 15, y + 1, 1);
                                }
                            }
                        }

                        // shop prices turn orange when the player cannot afford them
                        if (this.itemMode == 2 && this.selectedIndex <= 3 && !this.equals(Config.secondaryMenu)) {
                            // Same stacking as above, but each price is compared with
                            // GameContext.getLocalPlayer() gold or gems and formatted with
                            // TimeFormat.formatNumber.
                            if (entry.goldPrice > 0 && entry.gemPrice > 0) {
                                if (entry.goldPrice > 0) {
                                    g.drawSprite(moneyTexture, iconX + width - 7, y + 7, 3);
                                    (GameContext.getLocalPlayer().gold < entry.goldPrice ? Font.boldOrangeFont : Font.boldGoldFont)
                                            .drawString(g, TimeFormat.formatNumber(entry.goldPrice), iconX + width - 15, y + 1, 1);
                                }
                                if (entry.gemPrice > 0) {
                                    g.drawSprite(diamondIconTexture, iconX + width - 7, y + 18, 3);
                                    (GameContext.getLocalPlayer().gems < entry.gemPrice ? Font.boldOrangeFont : Font.boldGreenFont)
                                            .drawString(g, TimeFormat.formatNumber(entry.gemPrice), iconX + width - 15, y + 12, 1);
                                }
                            } else {
                                if (entry.goldPrice > 0) {
                                    g.drawSprite(moneyTexture, iconX + width - 7, y + 7, 3);
                                    (GameContext.getLocalPlayer().gold < entry.goldPrice ? Font.boldOrangeFont : Font.boldGoldFont)
                                            .drawString(g, TimeFormat.formatNumber(entry.goldPrice), iconX + width - 15, y + 1, 1);
                                }
                                if (entry.gemPrice > 0) {
                                    g.drawSprite(diamondIconTexture, iconX + width - 7, y + 7, 3);
                                    (GameContext.getLocalPlayer().gems < entry.gemPrice ? Font.boldOrangeFont : Font.boldGreenFont)
                                            .drawString(g, TimeFormat.formatNumber(entry.gemPrice), iconX + width - 15, y + 1, 1);
                                }
                                // With a single price, the entry's caption is also drawn
                                // right-aligned one Font.boldOrangeFont line lower. Any failure there
                                // is ignored, so the rest of the row still draws.
                                try {
                                    Font captionFont = Font.boldGreenFont;
                                    GameContext.getLocalPlayer().name.equals(entry.caption);
                                    captionFont.drawString(g, entry.caption, iconX + width, y + 1 + Font.boldOrangeFont.lineHeight, 1);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    // The icon is centered in the 24-pixel column.
                    IconDrawer.drawIcon(entry.template.iconId, x + 12, y + height / 2, 0, 3, g);
                    // Counts of 1 or less are not drawn.
                    if (entry.quantity > 1) {
                        Font.lightFont.drawString(g, "" + entry.quantity, x + 24, y + height - Font.lightFont.lineHeight, 1);
                    }
                    // New items blink: the marker shows when Config.frameCounter % 10 is 6 to 9, four
                    // ticks out of every ten.
                    if (entry.isNew && (Config.frameCounter % 10) > 5) {
                        g.drawSprite(MenuScreen.newBadgeTexture, x + 12, y + 19, 3);
                    }
                }
                // Sale overlay for the sub panel, or tab 4, in itemMode 2. Status 1 shows the
                // selling label and status 2 the sold label, each with the gold price, or the gem
                // price when gold is -1. Other statuses draw nothing.
                if (itemMode == 2 && (equals(Config.secondaryMenu) || selectedIndex == 4)) {
                    switch (entry.consignStatus) {
                        case 1: {
                            Font.boldFont.drawString(g, LocalizedText.sellingText, iconX + width - 5, y + 1, 1);
                            if (entry.goldPrice != -1) {
                                g.drawSprite(moneyTexture, iconX + width - 7, y + 19, 3);
                                Font.boldGoldFont.drawString(g, TimeFormat.formatNumber(entry.goldPrice), iconX + width - 15, y + 13, 1);
                            } else {
                                if (entry.gemPrice != -1) {
                                    g.drawSprite(gemTexture, iconX + width - 7, y + 17, 3);
                                    Font.boldOrangeFont.drawString(g, TimeFormat.formatNumber(entry.gemPrice), iconX + width - 15, y + 11, 1);
                                }
                            }
                            break;
                        }
                        case 2: {
                            Font.fontGreen.drawString(g, LocalizedText.soldText, iconX + width - 5, y + 1, 1);
                            if (entry.goldPrice != -1) {
                                g.drawSprite(moneyTexture, iconX + width - 7, y + 17, 3);
                                Font.boldGoldFont.drawString(g, TimeFormat.formatNumber(entry.goldPrice), iconX + width - 15, y + 11, 1);
                            } else {
                                if (entry.gemPrice != -1) {
                                    g.drawSprite(gemTexture, iconX + width - 7, y + 17, 3);
                                    Font.boldOrangeFont.drawString(g, TimeFormat.formatNumber(entry.gemPrice), iconX + width - 15, y + 11, 1);
                                }
                            }
                            break;
                        }
                    }
                }
                // Values 7, 8 and 9 mark the end of each row, the end of the loop and the end of
                // the arrows; the catch block prints the last one reached.
                debugStage = 7;
            }
            debugStage = 8;
            paintScrollArrows(g);
            debugStage = 9;
        } catch (Exception e) {
            e.printStackTrace();
            Log.log("tt >>:" + debugStage);
        }
    }

    /**
     * Returns to mode 0 with layout 0 and reruns the initializer for the current tab; tab 0 gets
     * no extra setup.
     */
    public final void resetLayout() {
        mode = 0;
        // The main tabs (task, bag, skills, clan, functions): the clan tab also finds and creates one.
        menuNames = tabNamesByType[0] = LocalizedText.questMenuWithClanParts;
        initLayout(0);
        if (selectedIndex == 1) {
            initTabCount(true);
        }
        if (selectedIndex == 2) {
            initSkillList();
        }
        if (selectedIndex == 3) {
            // Tab 3 loads options only when labels has exactly four rows; any other size goes to
            // initSelection.
            if (menuNames.length == 4) {
                initOptions();
            } else {
                initSelection();
            }
        }

        if (selectedIndex == 4) {
            initOptions();
        }
    }

    public final void fireInventory() {
        Log.log("fire inventory");
        // A character status of 14 blocks the whole bag menu and shows only an alert.
        if (GameContext.getLocalPlayer().statusId == 14) {
            Config.showMessage(LocalizedText.cannotUseBagNow);
        } else {
            if (this.selectedRow != -1) {
                // Row 0 is the top row; it is passed the total of body and bag slots, so it works
                // on the whole list and not on a single item.
                if (this.selectedRow == 0) {
                    updatePage(GameContext.getLocalPlayer().bodyItems.length + GameContext.getLocalPlayer().bagItems.length, false);
                } else {
                    selectedItem = null;
                    SafeVector commands = new SafeVector();
                    // isValidSlot sorts the row, given bagPage and the body array, as equipment
                    // or bag; each branch then converts the row to an index into its own array and
                    // checks the bounds, so an out-of-range or empty slot leaves selectedItem null.
                    if (!isValidSlot(this.selectedRow, bagPage, GameContext.getLocalPlayer().bodyItems)) {
                        int bagIndex = slotIndexAfter(this.selectedRow, bagPage, GameContext.getLocalPlayer().bodyItems);
                        if (bagIndex >= 0 && bagIndex < GameContext.getLocalPlayer().bagItems.length) {
                            Font2 item = GameContext.getLocalPlayer().bagItems[bagIndex];
                            if (item != null) {
                                selectedItem = item;
                                int panelType = Config.primaryMenu.mode;
                                // Panel types 12 and 13 replace the use commands with one sell
                                // (6000) or deposit (7000) command, so a bag item opened while
                                // such a panel is up can only be handed over.
                                if (panelType == 12) {
                                    commands.addElement(new ActionHandler(LocalizedText.saleText, this, 6000, selectedItem));
                                } else if (panelType == 13) {
                                    commands.addElement(new ActionHandler(LocalizedText.depositLabel, this, 7000, selectedItem));
                                } else if (item.isWearable()) {
                                    commands.addElement(new ActionHandler(LocalizedText.useText, this, 2000, selectedItem));
                                    if (GameContext.getLocalPlayer().canQuickUse) {
                                        commands.addElement(new ActionHandler(LocalizedText.quickUseLabel, this, 2005, selectedItem));
                                    }
                                } else {
                                    commands.addElement(new ActionHandler(LocalizedText.useText, this, 2001, selectedItem));
                                    Font2 current = selectedItem;
                                    if (current != null) {
                                        ItemTemplate template = current.template;
                                        if (template != null) {
                                            short templateId = template.id;
                                            // When auto-use already runs for this item's template,
                                            // only the stop command (2021) is offered; otherwise
                                            // the start command (2020) is offered, plus stop if
                                            // auto-use is running for a different item.
                                            if (AutoPlay.autoUseOn && AutoPlay.autoUseItemId == templateId) {
                                                commands.addElement(new ActionHandler("D\u1eebng Auto\nS\u1eed D\u1ee5ng", this, 2021, current));
                                            } else {
                                                commands.addElement(new ActionHandler("Auto\nS\u1eed D\u1ee5ng", this, 2020, current));
                                                if (AutoPlay.autoUseOn) {
                                                    commands.addElement(new ActionHandler("D\u1eebng Auto\n\u0110ang Ch\u1ea1y", this,
                                                            2021, current));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        int bodyIndex = slotIndex(this.selectedRow, bagPage);
                        if (bodyIndex >= 0 && bodyIndex < GameContext.getLocalPlayer().bodyItems.length) {
                            Font2 item = GameContext.getLocalPlayer().bodyItems[bodyIndex];
                            if (item != null) {
                                selectedItem = item;
                                // Equipped items offer only unequip (2002) here; drop or move is
                                // added below when the panel type allows.
                                commands.addElement(new ActionHandler(LocalizedText.unequipText, this, 2002, selectedItem));
                            }
                        }
                    }
                    if (selectedItem != null) {
                        GameContext player = GameContext.getLocalPlayer();
                        Font2 item = selectedItem;
                        // Previews the item's head, body, leg and bag parts on the character
                        // before the menu opens.
                        player.setPartPreview(item.headPart, item.bodyPart, item.legPart, item.bagPart);
                        int panelType = Config.primaryMenu.mode;
                        // Drop and move are kept out of panel types 12 and 13, where the item can
                        // only be sold or deposited.
                        if (panelType != 12 && panelType != 13) {
                            if (side == 0) {
                                commands.addElement(new ActionHandler(LocalizedText.dropLabel, this, 2003, selectedItem));
                            }
                            if (side == 1) {
                                commands.addElement(new ActionHandler(LocalizedText.moveLabel, this, 3002, selectedItem));
                            }
                        }
                        // Opens the menu just below the chosen row in screen terms: with selected
                        // 2, rowHeight 30, scrollY 10 and originY 50 the y is 3*30-10+50 = 130.
                        Config.popupMenu.show(commands, panelX, (this.selectedRow + 1) * rowHeight - scrollY + originY);
                        showItemInfo(selectedItem);
                    } else {
                        // With no item found no menu opens, and the info dialog is dropped so an
                        // old description does not stay on screen.
                        infoDialog = null;
                    }
                }
            }
        }
    }

    /**
     * Paints six fixed stat rows (HP, MP, damage, defence, critical, detail) and then one row per
     * skill template of the character's class, each with an icon box and two text lines.
     */
    public final void paintSkillTab(Graphics g) {
        g.setColor(16711680);
        g.setClip(this.originX, this.originY, panelWidth, viewHeight);
        // The canvas is shifted by -scrollY, so rows are drawn at their unscrolled y and land on
        // screen at y - scrollY.
        g.translate(0, -this.scrollY);
        int skillCount = GameContext.getLocalPlayer().classInfo.skillTemplates.length;
        // six fixed stat rows come before the skill rows
        for (int i = 0; i < skillCount + 6; i++) {
            int x = this.originX;
            int boxX = x + 30;
            int top = this.originY;
            int rowH = this.rowHeight;
            int y = i * rowH + top;
            int boxW = panelWidth - 30;
            int boxH = rowH - 1;
            int screenY = y - this.scrollY;
            // Skips rows outside the panel: with top 40, rowHeight 30, viewHeight 200 and scrollY
            // 0, row 8 has screenY 280, which is past 240, so it is not drawn; a row partly above
            // the top is still drawn.
            if (screenY <= viewHeight + top && screenY >= top - rowH) {
                g.setColor(i == selectedRow ? 16383818 : 15196114);
                // Row 5 uses its own pair of fill colours so the detail row stands apart from the
                // stat rows.
                if (i == 5) {
                    g.setColor(i == selectedRow ? 16776068 : 16765060);
                }
                g.fillRect(boxX, y, boxW, boxH);
                g.drawSprite(Assets.slotBackground, x, y, 0);
                if (i == 0) {
                    IconDrawer.drawIcon(567, x + 4, y + 4, 0, 0, g);
                    String title = Strings.concat(LocalizedText.hpText, " ", LocalizedText.baseText, ": ",
                            TimeFormat.formatNumber(GameContext.getLocalPlayer().baseHp));
                    int textX = x + 35;
                    Font.boldFont.drawString(g, title, textX, y + 3, 0);
                    // The second line shows the cost of the next HP increase as base HP plus 1000,
                    // then the potential value.
                    Font.normalFont.drawString(g, TimeFormat.formatNumber(GameContext.getLocalPlayer().baseHp + 1000L) + " "
                            + LocalizedText.potentialText + ": " + LocalizedText.increaseLowerText + " "
                            + GameContext.getLocalPlayer().hpPotential, textX, y + 15, 0);
                }
                if (i == 1) {
                    IconDrawer.drawIcon(569, x + 4, y + 4, 0, 0, g);
                    String title = Strings.concat(LocalizedText.kiText, " ", LocalizedText.baseText, ": ",
                            TimeFormat.formatNumber(GameContext.getLocalPlayer().baseMp));
                    int textX = x + 35;
                    Font.boldFont.drawString(g, title, textX, y + 3, 0);
                    Font.normalFont.drawString(g, TimeFormat.formatNumber(GameContext.getLocalPlayer().baseMp + 1000L) + " "
                            + LocalizedText.potentialText + ": " + LocalizedText.increaseLowerText + " "
                            + GameContext.getLocalPlayer().mpPotential, textX, y + 15, 0);
                }
                if (i == 2) {
                    IconDrawer.drawIcon(568, x + 4, y + 4, 0, 0, g);
                    String title = Strings.concat(LocalizedText.attackStatText, " ", LocalizedText.baseText, ": ",
                            TimeFormat.formatNumber(GameContext.getLocalPlayer().baseDamage));
                    int textX = x + 35;
                    Font.boldFont.drawString(g, title, textX, y + 3, 0);
                    // The damage cost is base damage times 100, for example 45 gives 4500.
                    Font.normalFont.drawString(g, TimeFormat.formatNumber(GameContext.getLocalPlayer().baseDamage * 100) + " "
                            + LocalizedText.potentialText + ": " + LocalizedText.increaseLowerText + " "
                            + GameContext.getLocalPlayer().damagePotential, textX, y + 15, 0);
                }
                if (i == 3) {
                    IconDrawer.drawIcon(721, x + 4, y + 4, 0, 0, g);
                    String title = Strings.concat(LocalizedText.armorText, " ", LocalizedText.baseText, ": ",
                            TimeFormat.formatNumber(GameContext.getLocalPlayer().baseDefense));
                    int textX = x + 35;
                    Font.boldFont.drawString(g, title, textX, y + 3, 0);
                    Font.normalFont.drawString(g,
                            TimeFormat.formatNumber(GameContext.getLocalPlayer().baseDefense * 100000 + 500000) + " "
                                    + LocalizedText.potentialText + ": " + LocalizedText.increaseLowerText + " "
                                    + GameContext.getLocalPlayer().defensePotential,
                            textX, y + 15, 0);
                }
                if (i == 4) {
                    IconDrawer.drawIcon(719, x + 4, y + 4, 0, 0, g);
                    String title = LocalizedText.criticalText + " " + LocalizedText.baseText + ": "
                            + GameContext.getLocalPlayer().baseCritical + "%";
                    int critical = GameContext.getLocalPlayer().baseCritical;
                    long[] costs = levelThresholds;
                    // Clamps only the upper end: with 10 cost entries and base critical 15, entry
                    // 9 is shown.
                    if (critical > costs.length - 1) {
                        critical = costs.length - 1;
                    }
                    long cost = costs[critical];
                    int textX = x + 35;
                    Font.boldFont.drawString(g, title, textX, y + 3, 0);
                    Font.normalFont.drawString(g, TimeFormat.formatNumber(cost) + " " + LocalizedText.potentialText + ": "
                            + LocalizedText.increaseLowerText + " " + GameContext.getLocalPlayer().criticalPotential, textX,
                            y + 15, 0);
                }
                if (i == 5) {
                    // Row 5 shows detailText wrapped at width 120, 12 pixels per line, with
                    // detailIconId as its icon; both are static, so they are shared by every menu
                    // instance.
                    if (detailText != null) {
                        IconDrawer.drawIcon(detailIconId, x + 4, y + 4, 0, 0, g);
                        String[] lines = Font.normalFont.splitLines(detailText, 120);
                        for (int line = 0; line < lines.length; line++) {
                            Font.normalFont.drawString(g, lines[line], x + 35, line * 12 + (y + 3), 0);
                        }
                    } else {
                        Font.normalFont.drawString(g, "", x + 35, y + 9, 0);
                    }
                }
                if (i >= 6) {
                    // Skill rows start at index 6, so row i shows skill template i - 6.
                    SkillTemplate template = GameContext.getLocalPlayer().classInfo.skillTemplates[i - 6];
                    IconDrawer.drawIcon(template.iconId, x + 4, y + 4, 0, 0, g);
                    Skill skill = GameContext.getLocalPlayer().getSkill(template);
                    // A learned skill shows its name and level on the top line; the second line
                    // shows max level, a progress bar for type 4 templates, or the cost of the
                    // next level.
                    if (skill != null) {
                        x += 35;
                        int textY = y + 3;
                        Font.boldFont.drawString(g, template.name, x, textY, 0);
                        String levelText = LocalizedText.skillLevelText + ": " + skill.level;
                        int rightX = boxW + boxX - 5;
                        Font.fontBlue.drawString(g, levelText, rightX, textY, 1);
                        int level = skill.level;
                        if (level == template.maxLevel) {
                            Font.normalFont.drawString(g, LocalizedText.maxLevelReachedText, x, y + 15, 0);
                        } else if (skill.template.type == 4) {
                            String label = LocalizedText.progressLabel.concat(": ");
                            Font font = Font.normalFont;
                            int barX = font.measureWidth(label) + boxX + 5;
                            int lineY = y + 15;
                            font.drawString(g, label, x, lineY, 0);
                            StringBuffer buffer = new StringBuffer("(");
                            short progress = skill.progress;
                            // Progress is counted in tenths of a percent: 457 gives percent 45 and
                            // tenth 7, shown as "45.7%"; 450 shows "45%", and 1000 or more shows
                            // "MAX".
                            int percent = progress / 10;
                            String percentText;
                            if (percent >= 100) {
                                percentText = "MAX";
                            } else {
                                int tenth = progress % 10;
                                percentText = tenth == 0 ? percent + "%" : percent + "." + tenth % 10 + "%";
                            }
                            font.drawString(g, buffer.append(percentText).append(")").toString(), rightX, lineY, 1);
                            y += 19;
                            g.setColor(7169134);
                            g.fillRect(barX, y, 50, 5);
                            // The bar is 50 pixels wide for progress 1000, so 457 fills
                            // 457*50/1000 = 22 pixels.
                            int filled = skill.progress * 50 / 1000;
                            g.setColor(11992374);
                            g.fillRect(barX, y, filled, 5);
                        } else {
                            // skills[level] is the entry one past the current level, because an
                            // unlearned skill reads skills[0] as its first level; level 3
                            // therefore shows "level 4" with the requirement of skills[3].
                            Skill next = template.skills[level];
                            level++;
                            Font.normalFont.drawString(g, LocalizedText.skillLevelText + " " + level + " "
                                    + LocalizedText.needText + " " + TimeFormat.formatNumber(next.requiredPower) + " "
                                    + LocalizedText.potentialText, x, y + 15, 0);
                        }
                    } else {
                        // An unlearned skill is drawn in grey with the power needed for its first
                        // level.
                        Skill first = template.skills[0];
                        String requirement = Strings.concat(LocalizedText.powerRequiredText, " ",
                                TimeFormat.formatNumber(first.requiredPower), " ", LocalizedText.powerUnit);
                        byte templateId = (byte) first.template.id;
                        // Templates 24, 25 and 26 show their requirement in the special power unit
                        // instead of the normal one.
                        String text = templateId != 24 && templateId != 25 && templateId != 26 ? requirement
                                : Strings.concat(LocalizedText.powerRequiredText, " ",
                                        TimeFormat.formatNumber(first.requiredPower), " ", LocalizedText.specialPowerUnit);
                        int textX = x + 35;
                        Font.greyFont.drawString(g, template.name, textX, y + 3, 0);
                        Font.normalFont.drawString(g, text, textX, y + 15, 0);
                    }
                }
            }
        }
        paintScrollArrows(g);
    }

    /**
     * Opens the planet map tab only while the current map id is below 63 and the map is enabled;
     * otherwise it only runs Assets.getInstance.
     */
    public final void initMapTab() {
        Assets.getInstance();
        if (BossNameList.mapId < 63 && hintsEnabled) {
            // Opening the map marks tutorial steps 2 and 3 done when they are active, and step 2
            // also posts a hint.
            if (Tutorial.isActive(2)) {
                Tutorial.step2Done = true;
                Assets.notifier.show(LocalizedText.flashingPointText, 0);
            }
            if (Tutorial.isActive(3)) {
                Tutorial.step3Done = true;
            }
            mode = 4;
            String[][] labels = cellNames = tabNamesByType[4];
            // Centres the tab strip in the panel: panelWidth 200, originX 10, three labels and
            // tabWidth 40 give 100+10-60 = 50.
            tabStartX = panelWidth / 2 + this.originX - labels.length * tabWidth / 2;
            slideTargetX = 0;
            slideX = 0;
            if (hintsEnabled) {
                // The planet image is loaded again only when the planet has changed since the last
                // load, and the old image is disposed first.
                if (BossNameList.loadedPlanetId != BossNameList.planetId) {
                    Log.log("LOAD TAM HINH");
                    // At zoom level 1 the icon cache is also cleared and images are marked as not
                    // loaded before the new map image is read.
                    if (Graphics.scale == 1) {
                        IconDrawer.clearCache();
                        Assets.imagesLoaded = false;
                        System.gc();
                    }
                    Backdrop.disposeImage(mapImage);
                    mapImage = ImageLoader.loadImage("/img/map" + BossNameList.planetId + ".png");
                    BossNameList.loadedPlanetId = BossNameList.planetId;
                }
                // Centres the view on the player: mapViewY works out to the player's map y minus
                // half the panel height, since the originY terms cancel.
                mapViewX = currentMapX() - panelWidth / 2;
                int mapY = currentMapY();
                int top = this.originY;
                int height = this.viewHeight;
                int viewY = this.mapViewY = mapY + top - (height / 2 + top);
                dragStartX = mapViewX;
                dragStartY = viewY;
                // The scroll limits assume map content 250 by 220 pixels; a panel larger than that
                // gets a limit of 0, so the map does not scroll.
                int maxX = mapMaxX = 250 - panelWidth;
                int maxY = mapMaxY = 220 - height;
                if (maxX < 0) {
                    mapMaxX = 0;
                }
                if (maxY < 0) {
                    mapMaxY = 0;
                }
                int[][] mapIds = planetMapIds;
                int[][] ys = planetMapY;
                int[][] xs = planetMapX;
                // Places the current-map marker at the first entry whose map id matches, shifted
                // by the panel origin and 5 pixels down; if no entry matches, the marker keeps its
                // previous position.
                for (int k = 0; k < mapIds[BossNameList.planetId].length; k++) {
                    byte planet = BossNameList.planetId;
                    if (BossNameList.mapId == mapIds[planet][k]) {
                        markerX = xs[planet][k] + this.originX;
                        markerY = ys[planet][k] + this.originY + 5;
                        break;
                    }
                }
                // The player marker is stored in panel-relative screen coordinates, unlike
                // mapViewX and mapViewY, which are view offsets.
                playerMapX = currentMapX() + this.originX;
                playerMapY = currentMapY() + this.originY;
                // the task map position is looked up but not kept
                if (GameContext.getLocalPlayer().task != null) {
                    for (int k = 0; k < mapIds[BossNameList.planetId].length; k++) {
                        int taskMap = Assets.taskMapIds[GameContext.getLocalPlayer().task.id];
                        byte planet = BossNameList.planetId;
                        if (taskMap == mapIds[planet][k]) {
                            int taskX = xs[planet][k];
                            break;
                        }
                    }
                }
                if (GameContext.getLocalPlayer().task == null) {
                    return;
                }
                for (int k = 0; k < mapIds[BossNameList.planetId].length; k++) {
                    int taskMap = Assets.taskMapIds[GameContext.getLocalPlayer().task.id];
                    byte planet = BossNameList.planetId;
                    if (taskMap == mapIds[planet][k]) {
                        int taskY = ys[planet][k];
                        return;
                    }
                }
            }
        }
    }

    public final void fireChatTab() {
        if (this.selectedRow == 0) {
            // Row 0 flips worldChatOn and stores it as 1 or 0 under "viewchat"; on touch devices the
            // selection is cleared so the row does not stay highlighted.
            ResourceCache.writeByte("viewchat", (worldChatOn ^= true) ? 1 : 0);
            if (Config.touchScreen) {
                this.selectedRow = -1;
            }
        } else if (this.selectedRow >= 0) {
            SafeVector log = this.chatLog;
            if (log.size() != 0) {
                SafeVector commands = new SafeVector();
                // Chat rows start at 1, so row n opens chat log entry n - 1, with reply (8001) and
                // add friend (8003) commands.
                chosenIndex = this.selectedRow - 1;
                commands.addElement(new ActionHandler(LocalizedText.replyLabel, this, 8001, (Chat) log.elementAt(chosenIndex)));
                commands.addElement(new ActionHandler(LocalizedText.makeFriendText, this, 8003, (Chat) log.elementAt(chosenIndex)));
                Config.popupMenu.show(commands, panelX, (this.selectedRow + 1) * rowHeight - scrollY + originY);
                Chat message = (Chat) log.elementAt(this.selectedRow - 1);
                // The info text is the sender's name on a header line followed by the third
                // "|"-separated field of the message content, so a content with fewer than three
                // fields can't be split this way.
                String text = Strings.concat(
                        Strings.concat(Strings.concat(Strings.concat("|0|1|", message.character.name), "\n"), "\n--"),
                        "\n|5|", Strings.split(message.message, 0, "|")[2]);
                layoutTooltip(infoDialog = new Dialog(), text);
                // Remembers the sender so the reply and add friend actions know who to act on.
                activeSelection = message.character;
                selectedItem = null;
            }
        }
    }

    /**
     * Paints only the visible info rows of the current tab, each with an icon strip 24 wide and
     * text wrapped at width 140 in the tiny font.
     */
    public final void paintInfoList(Graphics g) {
        g.setClip(this.originX, this.originY, panelWidth, this.viewHeight);
        g.translate(0, -this.scrollY);
        g.setColor(0);
        int count = itemCount;
        if (count != 0) {
            int scroll = this.scrollY;
            int height = this.viewHeight;
            // The visible range is worked out with a fixed 24-pixel row: scrollY 50 and
            // viewHeight 100 give lastRow 150/24+1 = 7 and firstRow 50/24 = 2, so with ten
            // entries rows 2 to 6 are drawn.
            int lastRow = (scroll + height) / 24 + 1;
            int visibleRows = height / 24 + 1;
            if (lastRow < visibleRows) {
                lastRow = visibleRows;
            }
            if (lastRow <= count) {
                count = lastRow;
            }
            int firstRow = scroll / 24;
            // Keeps the first row within the list when the scroll is past the end, and the loop
            // start is held at 0 or more.
            if (firstRow >= count) {
                firstRow = count - 1;
            }
            for (int row = firstRow < 0 ? 0 : firstRow; row < count; row++) {
                int x = this.originX;
                int y = row * this.rowHeight + this.originY;
                int boxH = this.rowHeight - 1;
                int textBoxX = x + 24;
                int textBoxW = panelWidth - 24;
                g.setColor(row == selectedRow ? 16383818 : 15196114);
                g.fillRect(textBoxX, y, textBoxW, boxH);
                g.setColor(row == selectedRow ? 9541120 : 9993045);
                g.fillRect(x, y, 24, boxH);
                IconDrawer.drawIcon(GameContext.getLocalPlayer().infoIcons[selectedIndex][row], x + 12, boxH / 2 + y, 0, 3, g);
                String[] lines = Font.normalFont.splitLines(GameContext.getLocalPlayer().infoTexts[selectedIndex][row], 140);
                for (int line = 0; line < lines.length; line++) {
                    Font.normalFont.drawString(g, lines[line], x + 29, line * 11 + (y + 1), 0);
                }
            }
            paintScrollArrows(g);
        }
    }

    public final void initMainTab() {
        // Chooses the label set for tab type 21 by whether another character is set, and stores it
        // back into tabNamesByType so the tab strip uses it.
        mode = 21;
        if (Config.secondaryMenu != null) {
            giftTabLabels = LocalizedText.discipleMenuParts;
        } else {
            giftTabLabels = LocalizedText.discipleMenuShortParts;
        }
        tabNamesByType[21] = giftTabLabels;
        // The pet status rows (the orders updateFrame sends); a role of 1 adds the sixth,
        // permanent fusion.
        if (GameContext.getLocalPlayer().clanRole == 1) {
            petStatusLabels = new String[]{LocalizedText.followText, LocalizedText.protectText, LocalizedText.attackText,
                    LocalizedText.goHomeText, LocalizedText.fusionDanceText, LocalizedText.fusionForeverText};
        } else {
            petStatusLabels = new String[]{LocalizedText.followText, LocalizedText.protectText, LocalizedText.attackText,
                    LocalizedText.goHomeText, LocalizedText.fusionDanceText};
        }
        // Only sub-tabs 0, 1 and 2 need data prepared here; any other current tab is left as it
        // is.
        initLayout(2);
        if (selectedIndex == 0) {
            initProfileTab();
        }
        if (selectedIndex == 1) {
            initLabelScroll();
        }
        if (selectedIndex == 2) {
            initTabCount(true);
        }
    }

    /**
     * Handles the options rows 0 to 9; each toggle stores the new value so it persists, and most
     * then call AudioManager.buildOptionLabels to redraw the list.
     */
    public final void fireOptions() {
        if (this.selectedRow >= 0) {
            switch (this.selectedRow) {
                case 0:
                    {
                        AudioManager.getInstance();
                        // Rows 0 and 1 flip the two aura display flags and store 1 for shown and 0
                        // for hidden.
                        if (GameContext.specialAuraUnlocked) {
                            ResourceCache.writeByte("isPaintAura", 0);
                            GameContext.specialAuraUnlocked = false;
                        } else {
                            ResourceCache.writeByte("isPaintAura", 1);
                            GameContext.specialAuraUnlocked = true;
                        }
                        AudioManager.buildOptionLabels();
                        break;
                    }
                case 1:
                    {
                        AudioManager.getInstance();
                        if (GameContext.powerAuraUnlocked) {
                            ResourceCache.writeByte("isPaintAura2", 0);
                            GameContext.powerAuraUnlocked = false;
                        } else {
                            ResourceCache.writeByte("isPaintAura2", 1);
                            GameContext.powerAuraUnlocked = true;
                        }
                        AudioManager.buildOptionLabels();
                        return;
                    }
                case 2:
                    {
                        AudioManager.getInstance();
                        boolean soundOn = Config.soundEnabled;
                        Config.soundEnabled = !soundOn;
                        // Turning sound on starts music; turning it off stops every music and
                        // effect clip and empties the active and pending sound queues.
                        if (!soundOn) {
                            AudioManager.startMusic();
                            ResourceCache.writeByte("isPlaySound", 1);
                        } else {
                            AudioManager.getInstance();
                            SoundManager soundBank = AudioManager.soundBank;
                            for (com.badlogic.gdx.audio.Sound clip : soundBank.music.values()) {
                                if (clip != null) {
                                    // A clip that throws on stop is skipped, so the remaining
                                    // clips are still stopped.
                                    try {
                                        clip.stop();
                                    } catch (Exception ignored) {}
                                }
                            }
                            for (com.badlogic.gdx.audio.Sound clip : soundBank.effects.values()) {
                                if (clip != null) {
                                    try {
                                        clip.stop();
                                    } catch (Exception ignored) {}
                                }
                            }
                            soundBank.musicTimes.clear();
                            soundBank.effectTimes.clear();
                            ResourceCache.writeByte("isPlaySound", 0);
                        }
                        AudioManager.buildOptionLabels();
                        return;
                    }
                case 3:
                    {
                        AudioManager.getInstance();
                        // Only the stored value flips here; Config.lowGraphics itself is not
                        // changed, and the user is asked to restart so the new value is read then.
                        if (Config.lowGraphics) {
                            ResourceCache.writeByte("lowGraphic", 0);
                            Config.showConfirm(LocalizedText.restartToApplyText, 8885);
                        } else {
                            ResourceCache.writeByte("lowGraphic", 1);
                            Config.showConfirm(LocalizedText.restartToApplyText, 8885);
                        }
                        AudioManager.buildOptionLabels();
                        return;
                    }
                case 4:
                    {
                        AudioManager.getInstance();
                        // Row 4 depends on input: without touch it flips the server chat setting,
                        // stored as 0 when it becomes true and 1 when false; on touch it switches
                        // analog mode between 0 and 1 and reloads the controls.
                        if (!Config.touchScreen) {
                            boolean serverChat = Assets.serverNoticeEnabled;
                            Assets.serverNoticeEnabled = !serverChat;
                            if (!serverChat) {
                                ResourceCache.writeByte("serverchat", 0);
                            } else {
                                ResourceCache.writeByte("serverchat", 1);
                            }
                            AudioManager.buildOptionLabels();
                        } else {
                            if (Assets.analogPadMode == 0) {
                                Assets.analogPadMode = 1;
                                ResourceCache.writeByte("analog", 1);
                                Assets.layoutHud();
                            } else {
                                Assets.analogPadMode = 0;
                                ResourceCache.writeByte("analog", 0);
                                Assets.layoutHud();
                            }
                            AudioManager.buildOptionLabels();
                        }
                        return;
                    }
                case 5:
                    // Font choices are stored per language under a key built from the current
                    // language name; a failed save is ignored so the fonts are still reloaded.
                    Font.pixelFont = !Font.pixelFont;
                    try {
                        ResourceCache.writeByte("pixelFont_" + GraphicsCache.mode.name(), Font.pixelFont ? 1 : 0);
                    } catch (Throwable ignored) {}
                    Font.reload();
                    AudioManager.buildOptionLabels();
                    return;
                case 6:
                    Font.pixelDamageFont = !Font.pixelDamageFont;
                    try {
                        ResourceCache.writeByte("pixelDamageFont_" + GraphicsCache.mode.name(), Font.pixelDamageFont ? 1 : 0);
                    } catch (Throwable ignored) {}
                    Font.reload();
                    AudioManager.buildOptionLabels();
                    return;
                case 7:
                    Config.cycleControlScheme();
                    AudioManager.buildOptionLabels();
                    return;
                case 8:
                    resetState();
                    resetState();
                    // Row 8 reloads the saved bindings, copies the first 10 skill keys and the
                    // four extra keys into the key editor, clears its selection and key wait, sets
                    // its hint text and shows it.
                    HotkeyConfig.loadHotkeys();
                    System.arraycopy(HotkeyConfig.hotkeys, 0, HotkeySettings.slotKeys, 0, 10);
                    HotkeySettings.tabKey = HotkeyConfig.extraKey1;
                    HotkeySettings.targetKey = HotkeyConfig.extraKey2;
                    HotkeySettings.capsuleKey = HotkeyConfig.extraKey3;
                    HotkeySettings.bongTaiKey = HotkeyConfig.extraKey4;
                    HotkeySettings.selectedSlot = -1;
                    HotkeySettings.otherKeysMode = false;
                    HotkeySettings.statusText = "Nh\u1ea5p v\u00e0o \u00f4 skill ho\u1eb7c Ph\u00edm kh\u00e1c \u0111\u1ec3 \u0111\u1ed5i ph\u00edm t\u1eaft";
                    HotkeySettings.visible = true;
                    return;
                case 9:
                    // Row 9 closes this menu before showing the language selector.
                    resetState();
                    MenuScreen2.show();
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Modes with a dedicated header draw one centred title at y 59 plus an orange rule at y 78;
     * every other mode, including 12, 2 and 13 when their target condition fails, falls through to
     * the tab row.
     */
    public final void drawContent(Graphics g) {
		if (mode == 23 || mode == 24) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.notificationText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 20) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.accountText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 22) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.autoFunctionText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 19) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.optionText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 18) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.changeFlagText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 13 && equals(Config.secondaryMenu)) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.receiveItemText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 12 && Config.secondaryMenu != null) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.upgradeText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 11) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.friendText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 16) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.enemyText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 15) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,listTitle, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 2 && Config.secondaryMenu != null) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.chestText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 9) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.achievementQuestText, panelWidth / 2 + originX, 59, 2);
		} else if (mode == 3) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			// Centred on the first tab cell rather than the panel, e.g. tabStartX 10 and
			// tabWidth 60 put the text at x 40.
			Font.boldFont.drawString(g,LocalizedText.selectZoneText, tabStartX + tabWidth / 2, 59, 2);
		} else if (mode == 26) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.buyMoreGemsText, tabStartX + tabWidth / 2, 59, 2);
		} else if (mode == 14) {
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
			Font.boldFont.drawString(g,LocalizedText.chooseDestinationText, tabStartX + tabWidth / 2, 59, 2);
		} else if (mode == 4) {
			Font.boldFont.drawString(g,LocalizedText.mapText, tabStartX + tabWidth / 2, 59, 2);
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
		} else if (mode == 7) {
			Font.boldFont.drawString(g,LocalizedText.equipmentText, tabStartX + tabWidth / 2, 59, 2);
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
		} else if (mode == 17) {
			Font.boldFont.drawString(g,LocalizedText.consignText, tabStartX + tabWidth / 2, 59, 2);
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
		} else if (mode == 8) {
			Font.boldFont.drawString(g,LocalizedText.messageLabelText, tabStartX + tabWidth / 2, 59, 2);
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);
		} else if (mode == 10) {
			Font.boldFont.drawString(g,LocalizedText.whatToDoText, tabStartX + tabWidth / 2, 59, 2);
			g.setColor(0xCE5E0C);
			g.fillRect(panelX+1, 78, width-2, 1);

        } else if (mode == 32) {
            // Tiêu đề "THÔNG BÁO BOSS"
            Font.boldFont.drawString(g, "Thông Báo BOSS", originX + panelWidth / 2, 59, 2);
            g.setColor(0xCE5E0C);
            g.fillRect(panelX+1, 78, width-2, 1);

        } else if (mode == 33) {
            // The local title is not the listTitle field that mode 15 draws, so the default text
            // stays unless bossIndex is a valid boss index.
            String title = "Chi Tiết BOSS";
			if(BossTracker.getInstance() != null && bossIndex >= 0 && bossIndex < BossTracker.getInstance().getBossCount()) {
                title = BossTracker.getInstance().getBossName(bossIndex);
            }
            Font.boldFont.drawString(g, "Chi Tiết: " + title, originX + panelWidth / 2, 59, 2);
            g.setColor(0xCE5E0C);
            g.fillRect(panelX+1, 78, width-2, 1);

		} else {
			// Shifts the whole tab row left by slideX so the fourth tab can be brought into
			// view.
			if(selectedIndex==3 && menuNames.length!=4) {g.translate(-slideX, 0);}
			for (int i=0; i < cellNames.length; i++) {
				g.setColor(i == selectedIndex?0x67D988:0xFFF0B0);
				// Tab i starts at tabStartX + i * tabWidth; with tabStartX 10 and tabWidth
				// 60, tab 2 spans x 130 to 189 and its text is centred at 160.
				TextBox.drawBox(g, tabStartX + i * tabWidth, 52, tabWidth - 1, 25, i == selectedIndex?1:0, true);
				
				if (i == hoverTab) g.drawSprite(Assets.markerIcon,tabStartX + i * tabWidth+(tabWidth/2),62,3);
				
				Font selectedFont = (i == selectedIndex) ? Font.boldFont : Font.normalFont;
				
				// A non-empty second label splits the tab text onto two lines at y 53 and 64;
				// otherwise one line sits at y 59. Both entries of each pair must be non-null.
				if (!cellNames[i][1].equals("")) {
					selectedFont.drawString(g, cellNames[i][0], tabStartX + i * tabWidth+(tabWidth/2), 53, 2);
					selectedFont.drawString(g, cellNames[i][1], tabStartX + i * tabWidth+(tabWidth/2), 64, 2);
				} else 
					selectedFont.drawString(g, cellNames[i][0], tabStartX + i * tabWidth+(tabWidth/2), 59, 2);
			
				// Hint marker over the fourth tab of the five-tab main menu
				if(mode==0&&cellNames.length==5&&Assets.showPanelHint&&Config.frameCounter%4==0)
					g.drawSprite(Assets.markerIcon,tabStartX + (tabWidth*3+tabWidth/2),77,33);
			}

			g.setColor(0xCE5E0C);
			g.fillRect(1, 78, width - 2, 1); 
		} 
	}




	/**
	 * The layout must run before itemMode is stored, and the tab selection is reset to the first
	 * tab.
	 */
	public final void openPage(int itemMode)
	{
		mode=1;
		initLayout(0);
		initItemList();
		selectedIndex=0;
		this.itemMode=itemMode;
	}

	public final void runSelectedAction()
	{
		// Guards against -1, which the options branch sets when selection is active, and against
		// stale indexes after the label array changes.
		if(selectedRow<0||selectedRow>=optionNames.length) return;

		// The last entry sends request 69 when the audio flag is on
		if(AudioManager.enabled && selectedRow==optionNames.length-1)
		{
			GameClient client=GameClient.getInstance();
			Message message=new Message((byte)69);
			// Send failures are swallowed, and the message is released in finally whether or not
			// the send succeeds.
			try{ client.connection.sendMessage(message); }catch(Exception e){}finally{ message.cleanup(); }
			return;
		}

        // Entries are told apart by their text, so the order of these comparisons decides which
        // branch wins if two labels match.
        String labelSelected = optionNames[selectedRow];
        if(labelSelected==null) return;
        if(labelSelected.equals("Thông Báo BOSS")) { BossManager.showMenu(); return; }
		if(labelSelected.equals(LocalizedText.collectionBookText)) {
			resetState();
			if(ChatManager.messages == null || ChatManager.messages.size() == 0) {
				GameClient.getInstance().sendRequest(0, -1);
			}
			ChatManager.panel().flush();
			return;
		}
		if(labelSelected.equals(LocalizedText.whoToChooseText)) { GameClient.getInstance().sendCommand(54); return; }
		if(labelSelected.equals(LocalizedText.notificationText)) {openEntriesPanel(); return;}
		if(labelSelected.equals(LocalizedText.discipleText)) { WaitDialog.show(); GameClient.getInstance().sendReset(); closeTimer=20; return; }
		if(labelSelected.equals(LocalizedText.changeFlagText)) {GameClient.getInstance().sendUseItem((byte)0,(byte)-1);WaitDialog.show();return;}
		if(labelSelected.equals(LocalizedText.changeZoneText))
		{
			// Zone changes are refused while the player is in zone 14.
			if(GameContext.getLocalPlayer().statusId==14) Config.showNotice(LocalizedText.dyingActionText);
			else GameClient.getInstance().sendChangeZone();
			return;
		}
		if(labelSelected.equals(LocalizedText.worldChatText))
		{
			Config.closeDialog();
			// World chat needs at least 5 gems; with 4 only the notice is shown.
			if(GameContext.getLocalPlayer().gems<5) {Config.showNotice(LocalizedText.noGemWorldChatText);return;}
			if(dialog==null)
			{
				// The chat dialog is built once and reused, placed 35 pixels plus the shared
				// field height up from the bottom screen edge.
				dialog=new GameSession();
				dialog.textField.posY=Config.screenHeight-35-GameSession.getInstance().textField.height;
				dialog.init();
				dialog.listener=Config.primaryMenu;
			}
			dialog.title=LocalizedText.worldChatCostText;
			dialog.textField.hint=LocalizedText.chatText;
			dialog.textField.setText("");
			dialog.visible=true;
			dialog.textField.setInputMode(0);
			if(Config.touchScreen) dialog.textField.openKeyboard();
			return;
		}
		if(labelSelected.equals(LocalizedText.accountText)) {initTabs();return;}
		if(labelSelected.equals(LocalizedText.mapText)) {initMapTab();return;}
		if(labelSelected.equals(LocalizedText.optionText))
		{
			mode=19;
			initLayout(0);
			AudioManager.getInstance();
			AudioManager.buildOptionLabels();
            itemCount=optionLabels.length;
			rowHeight=24;
			// With selection active no row starts highlighted, otherwise the first row does.
			selectedRow=!Config.touchScreen?0:-1;
			// Scroll range is the list height minus the view height, floored at zero: 10 items at
			// 24 pixels in a 200-pixel view give a limit of 40.
			maxScrollY=itemCount*24-viewHeight;
			if(maxScrollY<0)
				maxScrollY=0;
			// The start offset comes from the tab's row offset and is clamped to 0..maxScrollY, so
			// an offset of 60 with a limit of 40 becomes 40.
			targetScrollY=(tabScrollPositions[selectedIndex]);
			scrollY=targetScrollY;
			if(targetScrollY<0)
			{
				targetScrollY=0;
				scrollY=0;
			}
			if(scrollY>maxScrollY)
			{
				targetScrollY=maxScrollY;
				scrollY=maxScrollY;
			}
			slideTargetX=0;
			slideX=0;
			return;
		}
		// Changing account loses an account that is not registered: yes (10019) wipes it and the login screen comes back.
		if(labelSelected.equals(LocalizedText.selectAccountTextTwo)) {Config.showConfirm(LocalizedText.loseAccountWarningText, new ActionHandler(LocalizedText.yesText, this, 10019, null), new ActionHandler(LocalizedText.noText, this, 10020, null));return;}
		// Only acts once the map menu reports ready; it drops the connection, resets the game view
		// and swaps the main panel for the form panel.
		if(labelSelected.equals(LocalizedText.registerProtectText) && Config.loginScreen.ready)
		{
			AudioManager.getInstance();
			ConnectionSession.instance.closeSession();
			Config.mainScreen.reset();
			MapMenu loginScreen=Config.loginScreen;
			Config.closeDialog();
			Config.showNotice(LocalizedText.newAccountPromptText);
			loginScreen.switching=true;
			loginScreen.mainPanel.visible=false;
			loginScreen.formPanel.visible=true;
			Config.loginScreen.refresh();
		}

}

	// Vẽ chế độ xem lịch sử boss
	public final void drawHistory(Graphics g) {
		// Rows are drawn in content coordinates: the clip limits drawing to the view and the
		// translate shifts everything up by scrollY.
		g.setClip(originX, originY, panelWidth, viewHeight);
		g.translate(0, -scrollY);
		
		List<SpawnInfo> history = BossTracker.getInstance().getSightings(bossIndex);
		// With no history a centred message is drawn, and the scroll arrows are still painted
		// before returning.
		if (history == null || history.isEmpty()) {
			Font.normalFont.drawString(g, "Không có lịch sử của Boss này", originX + panelWidth / 2, originY + viewHeight / 2 - 8, 2);
			paintScrollArrows(g); // Vẽ mũi tên cuốn kể cả khi trống
			return;
		}

		for (int i = 0; i < history.size(); i++) {
			SpawnInfo info = history.get(i);
			int rowY = originY + i * rowHeight;
			
			int drawX = originX;
			int drawY = rowY;
			int drawW = panelWidth - 1;
			int drawH = rowHeight - 1;
			
			// Skips rows fully outside the view; with originY 80, rowHeight 50, viewHeight 200 and
			// scrollY 120, row 1 lands at screen y 10, below the cutoff of 30, and is skipped,
			// while row 2 at 60 is drawn.
			int screenY = drawY - scrollY;
			if (screenY > originY + viewHeight || screenY < originY - rowHeight) continue;

			// Draw Row Background
			g.setColor(i == selectedRow ? 0xF9FF4A : 0xE7DFD2);
			g.fillRect(drawX, drawY, drawW, drawH);
			g.setColor(0xCE5E0C);
			g.drawBorder(drawX, drawY, drawW, drawH);

			// Draw Text
			String timeText = "Lượt " + (i + 1) + (i == 0 ? " (Mới nhất)" : "") + ": " + (info.isAvailable() ? "[ĐANG SỐNG]" : "[ĐÃ CHẾT]");
			
			if (info.isAvailable()) {
				Font.fontGreen.drawString(g, timeText, drawX + 6, drawY + 2, 0);
			} else {
				Font.fontRed.drawString(g, timeText, drawX + 6, drawY + 2, 0);
			}
			
			Font.normalFont.drawString(g, "Xuất hiện: " + info.getLastSeenText(), drawX + 6, drawY + 13, 0);
			Font.normalFont.drawString(g, "Map: " + info.getLocation(), drawX + 6, drawY + 24, 0);
			
			// Living bosses show only their respawn text; dead ones show the kill note when it has
			// non-blank text, else a fallback, followed by the respawn text.
			if (info.isAvailable()) {
				// BOSS CÒN SỐNG
				Font.boldFont.drawString(g, "Tình trạng: " + info.getRespawnText(), drawX + 6, drawY + 35, 0);
			} else {
				// BOSS ĐÃ CHẾT
				String status = (info.note != null && !info.note.trim().isEmpty()) ? info.note : (info.isAvailable() ? "Chưa bị tiêu diệt" : "Chưa rõ");
				Font.greyFont.drawString(g, "Diệt: " + status + " (" + info.getRespawnText() + ")", drawX + 6, drawY + 35, 0);
			}
		}
		
		paintScrollArrows(g);
	}

public final void openDetail()
	{
		// The layout must run before the tabs are laid out, and the tab selection then returns to
		// the first tab.
		mode=25;
		initLayout(0);
		initTabEntries();
		selectedIndex=0;
	}

	public final void submitAmount(String amountText,boolean withCount)
	{
		// parseInt fails on null, empty, non-numeric or out-of-int-range text, such as "abc" or
		// "3000000000"; then the notice is shown, the dialog hidden and no confirm raised.
		try{selectedItem.gemPrice=Integer.parseInt(amountText);}
		catch(Exception e)
		{
			Config.showNotice(LocalizedText.wrongAmountText);
			dialog.visible=false;
			return;
		}
		// The yes button carries 11001 when withCount is true and 11000 otherwise, while no always
		// carries 11002; the parsed price is already stored in selectedItem.gemPrice, which they send.
		ActionHandler cmdOk=new ActionHandler(LocalizedText.yesText,this,withCount?11001:11000,null);
		ActionHandler cmdCancel=new ActionHandler(LocalizedText.noText,this,11002,null);
		Config.showConfirm(LocalizedText.soldWarningText,cmdOk,cmdCancel);
	}

    public final void paintDetails(Graphics g) {
        // Space kept at the bottom for the hint: 20 pixels on screens taller than 300, otherwise
        // 15. It also shrinks the scroll area given to ScrollController.
        int hintHeight = Config.screenHeight > 300 ? 20 : 15;
        if (hintsEnabled) {
            Assets.getInstance();
            int mapId = BossNameList.mapId;
            // Two checks must pass: the first map id read must fall outside 53..62, and the value
            // read again after the second prepare call must be below 63.
            if (mapId < 53 || mapId > 62) {
                Assets.getInstance();
                if (BossNameList.mapId < 63) {
                    Backdrop icon = hoveredIndex == 1 ? Assets.hintIconActive : Assets.hintIcon;
                    g.drawSprite(icon, panelWidth / 2 + originX, originY + viewHeight - hintHeight, 3);
                    Font.normalFont.drawString(g, LocalizedText.mapText, panelWidth / 2 + originX,
                            originY + viewHeight - (hintHeight + 5), 2);
                }
            }
        }
        // The text's left edge. Lines are drawn at textLeft + 5, which is 10 pixels in from
        // originX.
        textLeft = originX + 5;
        textBaselineY = textTopY = originY + 14;
        // The bottom 35 pixels stay outside the clip, so scrolled text never covers the hint area.
        g.setClip(originX, originY, panelWidth, viewHeight - 35);
        if (taskScroller != null) {
            // Up and down arrows when the text can scroll further
            if (taskScroller.offset > 0) {
                // The same 9x6 arrow region is drawn with a different transform value. This one
                // sits at the top right when text is scrolled down; the one below sits near the
                // bottom while more text remains.
                g.drawImageRegion(Assets.focusArrowImage, 0, 0, 9, 6, 1, originX + panelWidth - 12, originY + 3, 0);
            }
            if (taskScroller.offset < taskScroller.maxOffset) {
                g.drawImageRegion(Assets.focusArrowImage, 0, 0, 9, 6, 0, originX + panelWidth - 12,
                        originY + viewHeight - 45, 0);
            }
            // Shifts all later drawing up by the scroll offset, so the layout below can use
            // unscrolled coordinates.
            g.translate(0, -taskScroller.offset);
        }
        // Counts title, non-null step and detail lines. Only the value from the paint that creates
        // taskScroller is ever passed to it.
        lineCount = 0;
        if (GameContext.getLocalPlayer().task != null) {
            for (int line = 0; line < GameContext.getLocalPlayer().task.titleLines.length; line++) {
                Font.normalFont.drawString(g, GameContext.getLocalPlayer().task.titleLines[line],
                        panelWidth / 2 + originX, line * 12 + (textBaselineY - 5), 2);
                lineCount++;
            }
            // Example with 2 title lines starting at originY+14: they sit at originY+9 and
            // originY+21. textBaselineY becomes originY+26, so the first step lands at originY+38.
            textBaselineY = (GameContext.getLocalPlayer().task.titleLines.length - 1) * 12 + textBaselineY;
            int lastStep = 0;
            // Only the first unfinished step is drawn highlighted, later ones are shown as "- ..."
            boolean highlighted = false;
            // Steps before stepIndex show as finished (n/n). The current step shows progress, or
            // the done font once progress reaches its count. Later steps show 0/n. A count of -1
            // means the step has no counter, and a count of 1 shows no fraction.
            for (int step = 0; step < GameContext.getLocalPlayer().task.steps.length; step++) {
                if (GameContext.getLocalPlayer().task.steps[step] != null) {
                    String text = Strings.concat("- ", GameContext.getLocalPlayer().task.steps[step]);
                    if (GameContext.getLocalPlayer().task.stepCounts[step] != -1) {
                        if (GameContext.getLocalPlayer().task.stepIndex == step) {
                            if (GameContext.getLocalPlayer().task.stepCounts[step] != 1) {
                                text = text + " (" + GameContext.getLocalPlayer().task.progress + "/"
                                        + GameContext.getLocalPlayer().task.stepCounts[step] + ")";
                            }
                            if (GameContext.getLocalPlayer().task.progress != GameContext.getLocalPlayer().task.stepCounts[step]) {
                                Font font = Font.normalFont;
                                if (!highlighted) {
                                    int baseX = textLeft + 5;
                                    int frame = Config.frameCounter;
                                    // Small horizontal jitter on every other half period
                                    int textX = baseX + (frame % 20 > 10 ? frame % 4 / 2 : 0);
                                    Font.boldGreenFont.drawString(g, text, textX, textBaselineY += 12, 0);
                                    highlighted = true;
                                } else {
                                    int baseX = textLeft + 5;
                                    int frame;
                                    int shake;
                                    // font is still normalFont here, so this test fails and the
                                    // placeholder is drawn without the shift.
                                    if (font == Font.boldGreenFont && (frame = Config.frameCounter) % 20 > 10) {
                                        shake = frame % 4 / 2;
                                    } else {
                                        shake = 0;
                                    }
                                    font.drawString(g, "- ...", baseX + shake, textBaselineY += 12, 0);
                                }
                            } else {
                                Font.fontGreen.drawString(g, text, 5 + textLeft, textBaselineY += 12, 0);
                            }
                        } else if (GameContext.getLocalPlayer().task.stepIndex <= step) {
                            if (GameContext.getLocalPlayer().task.stepCounts[step] != 1) {
                                text = text + " 0/" + GameContext.getLocalPlayer().task.stepCounts[step];
                            }
                            Font font = Font.normalFont;
                            if (!highlighted) {
                                int baseX = textLeft + 5;
                                int frame = Config.frameCounter;
                                int textX = baseX + (frame % 20 > 10 ? frame % 4 / 2 : 0);
                                Font.boldGreenFont.drawString(g, text, textX, textBaselineY += 12, 0);
                                highlighted = true;
                            } else {
                                int baseX = textLeft + 5;
                                int frame;
                                int shake;
                                if (font == Font.boldGreenFont && (frame = Config.frameCounter) % 20 > 10) {
                                    shake = frame % 4 / 2;
                                } else {
                                    shake = 0;
                                }
                                font.drawString(g, "- ...", baseX + shake, textBaselineY += 12, 0);
                            }
                        } else {
                            if (GameContext.getLocalPlayer().task.stepCounts[step] != 1) {
                                text = text + " (" + GameContext.getLocalPlayer().task.stepCounts[step] + "/"
                                        + GameContext.getLocalPlayer().task.stepCounts[step] + ")";
                            }
                            Font.greyFont.drawString(g, text, 5 + textLeft, textBaselineY += 12, 0);
                        }
                    } else if (GameContext.getLocalPlayer().task.stepIndex <= step) {
                        Font font = Font.normalFont;
                        if (!highlighted) {
                            int baseX = textLeft + 5;
                            int frame = Config.frameCounter;
                            int textX = baseX + (frame % 20 > 10 ? frame % 4 / 2 : 0);
                            Font.boldGreenFont.drawString(g, text, textX, textBaselineY += 12, 0);
                            highlighted = true;
                        } else {
                            int baseX = textLeft + 5;
                            int frame;
                            int shake;
                            if (font == Font.boldGreenFont && (frame = Config.frameCounter) % 20 > 10) {
                                shake = frame % 4 / 2;
                            } else {
                                shake = 0;
                            }
                            text = "- ...";
                            font.drawString(g, text, shake + baseX, textBaselineY += 12, 0);
                        }
                    } else {
                        Font.greyFont.drawString(g, text, 5 + textLeft, textBaselineY += 12, 0);
                    }
                    lineCount++;
                    lastStep = step;
                } else if (GameContext.getLocalPlayer().task.stepIndex <= step) {
                    String text = Strings.concat("- ", GameContext.getLocalPlayer().task.steps[lastStep]);
                    Font font = Font.normalFont;
                    if (!highlighted) {
                        font = Font.boldGreenFont;
                        highlighted = true;
                    }
                    int baseX = textLeft + 5;
                    int frame;
                    int shake;
                    if (font == Font.boldGreenFont && (frame = Config.frameCounter) % 20 > 10) {
                        shake = frame % 4 / 2;
                    } else {
                        shake = 0;
                    }
                    int textX = baseX + shake;
                    font.drawString(g, text, textX, textBaselineY += 12, 0);
                }
            }
            // Adds a 5-pixel gap between the step list and the detail lines.
            textBaselineY += 5;
            for (int line = 0; line < GameContext.getLocalPlayer().task.details.length; line++) {
                Font.normalFont.drawString(g, GameContext.getLocalPlayer().task.details[line], textLeft + 5,
                        textBaselineY += 12, 0);
                lineCount++;
            }
        } else {
            int mapId = Assets.getTargetMapId();
            byte templateIndex = Assets.getTargetTemplateIndex();
            String text;
            // -3 from either lookup selects questFindParts[3]. Any other negative value returns
            // early, before the ScrollController is created.
            if (mapId != -3 && templateIndex != -3) {
                if (GameContext.getLocalPlayer().task == null && GameContext.getLocalPlayer().taskIndex == 9
                        && GameContext.getLocalPlayer().classInfo.id == 0) {
                    text = LocalizedText.classJoinText;
                } else {
                    if (templateIndex < 0 || mapId < 0) {
                        return;
                    }
                    text = Strings.concat(LocalizedText.questFindParts[0], GameObject.templates[templateIndex].name,
                            LocalizedText.questFindParts[1], BossNameList.mapNames[mapId],
                            LocalizedText.questFindParts[2]);
                }
            } else {
                text = LocalizedText.questFindParts[3];
            }
            // Wrapped to 150 pixels. This branch never increments lineCount, so a controller
            // created here is configured with 0 lines.
            String[] lines = Font.greyFont.splitLines(text, 150);
            for (int line = 0; line < lines.length; line++) {
                if (line == 0) {
                    // The first wrapped line restarts at textTopY, and each following line steps
                    // down 12.
                    Font.greyFont.drawString(g, lines[line], textLeft + 5, textBaselineY = textTopY, 0);
                } else {
                    Font.greyFont.drawString(g, lines[line], textLeft + 5, textBaselineY += 12, 0);
                }
            }
        }
        if (taskScroller == null) {
            (taskScroller = new ScrollController()).configure(lineCount, 12, originX, originY, panelWidth,
                    viewHeight - hintHeight - 40);
        }
    }

    public final void setupList(byte flag) {
        mode = 15;
        // selectedIndex is read from tabScrollPositions only after this call.
        initLayout(0);
        rowHeight = 24;
        // In touch mode, -1 means no row starts selected.
        selectedRow = Config.touchScreen ? -1 : 0;
        int size = rankList.size();
        itemCount = size;
        // Example: 10 rows of 24 in a 200-pixel view gives 240 - 200 = 40. A list shorter than the
        // view gives a negative value, which is clamped to 0.
        if ((maxScrollY = rowHeight * size - viewHeight) < 0) {
            maxScrollY = 0;
        }
        int saved = tabScrollPositions[selectedIndex];
        targetScrollY = saved;
        scrollY = saved;
        // The saved offset is clamped into 0..maxScrollY, and the target is set too so no scroll
        // animation follows.
        if (saved < 0) {
            targetScrollY = 0;
            scrollY = 0;
        }
        if (scrollY > maxScrollY) {
            targetScrollY = maxScrollY;
            scrollY = maxScrollY;
        }
        int lastIndex = size - 1;
        // With an empty list in key mode, this leaves selectedRow at -1.
        if (selectedRow > lastIndex) {
            selectedRow = lastIndex;
        }
        slideTargetX = 0;
        slideX = 0;
        // Any non-zero flag turns the back option on.
        requestMode = flag != 0;
    }

    public final void hide() {
        closeTimer = 0;
        resetSelection();
        visible = false;
        closing = false;
        clanMemberView = false;
        if (side == 0) {
            // Setting both current and target offsets makes the panel jump off screen without
            // sliding.
            slideX = slideTargetX = panelWidth;
        } else {
            slideX = slideTargetX = Config.screenWidth;
        }
    }

    public final void openPanel() {
        ActionHandler button = this.closeButton;
        if (Config.touchScreen) {
            // In touch mode the close button sits at a fixed 156,3. Otherwise it sits 19 pixels in
            // from the bottom right corner.
            button.x = 156;
            button.y = 3;
        } else {
            button.x = Config.screenWidth - 19;
            button.y = Config.screenHeight - 19;
        }
        button.highlighted = false;
        // Clears any info dialog and notices so they are not drawn over the menu while it opens.
        Dialog.current = null;
        Assets.notifier.lines.clear();
        Assets.notifier.shownAt = 0;
        // The open timer starts at 20 ticks, while hide sets it to 0.
        closeTimer = 20;
        visible = true;
        closing = false;
        AudioManager.playSound(0.5F, 6).count++;
        if (shouldBackup()) {
            GameContext context = GameContext.getLocalPlayer();
            // When shouldBackup allows it, hp, mp and their maxima are copied into the saved
            // fields.
            context.savedHp = context.health;
            context.savedMp = context.energy;
            context.savedMaxHp = context.maxHealth;
            context.savedMaxMp = context.maxEnergy;
        }
    }

    public final void paintOptionRows(Graphics g) {
        g.setClip(originX, originY, panelWidth, viewHeight);
        g.translate(0, -scrollY);
        for (int row = 0; row < optionNames.length; row++) {
            int rowX = originX;
            int top = originY;
            int height = rowHeight;
            // Row positions are in unscrolled coordinates, because the translate above already
            // applies scrollY.
            int rowY = row * height + top;
            int rectWidth = panelWidth - 1;
            int rectHeight = height - 1;
            int screenY = rowY - scrollY;
            // Skip rows outside the visible area
            if (screenY <= viewHeight + top && screenY >= top - height) {
                // The selected row gets its own fill colour. The rectangle is 1 pixel smaller than
                // the row, which leaves a separating line.
                g.setColor(row == selectedRow ? 16383818 : 15196114);
                g.fillRect(rowX, rowY, rectWidth, rectHeight);
                Font.normalFont.drawString(g, optionNames[row], panelWidth / 2 + originX, rowY + 6, 2);
                // Only the row whose label equals the notification text gets the blinking icon.
                if (optionNames[row].equals(LocalizedText.notificationText)) {
                    // Blink the icon while there is an unread entry
                    for (int index = 0; index < notices.size(); index++) {
                        if (!((ChoiceEntry) notices.elementAt(index)).read) {
                            if (Config.frameCounter % 20 > 10) {
                                rowX += 10;
                                rowY += 10;
                                g.drawSprite(newBadgeTexture, rowX, rowY, 3);
                            }
                            // Stops at the first unread entry whether or not the icon was drawn
                            // this frame, so it is drawn at most once.
                            break;
                        }
                    }
                }
            }
        }
        paintScrollArrows(g);
    }

    /**
     * Advances the screen by one frame. A visible dialog gets the whole frame; otherwise a pending
     * consignment delay is counted, otherwise the list logic runs. That logic handles a selection
     * when its countdown expires, updates every QuestEntry and calls update(), unless clanIconPicker is
     * scrolling, in which case only the chat scroll is eased. Mode 7 can return early and skip the
     * quest and update calls for that frame.
     */
    public final void updateFrame() {
        GameSession current = dialog;
        // A visible dialog owns input, so no other branch runs while it is open.
        if (current != null && current.visible) {
            current.update();
        } else if (consignGoldPending) {
            // The prompt opens on the tenth frame after consignGoldPending was set; for example with
            // clickCount at 0 the increments reach 10 on the tenth call, which then resets it.
            if (++clickCount == 10) {
                clickCount = 0;
                // Clearing the flag makes the delay one-shot, so the prompt is opened only once.
                consignGoldPending = false;
                current.textField.setText("");
                dialog.title = Strings.concat(LocalizedText.consignByGoldTwoText, " ");
                GameSession prompt = dialog;
                MenuItem field = prompt.textField;
                // The field hint asks for an amount (the field was emptied above).
                field.hint = LocalizedText.enterMoneyText;
                prompt.visible = true;
                // Input type 1 is used for both price prompts, while the clan name and chat
                // prompts use type 0.
                field.setInputMode(1);
                MenuItem input = dialog.textField;
                // Caps the entered value at 10 characters.
                input.maxLength = 10;
                // On touch screens the field is activated at once so entry can start without
                // another tap.
                if (Config.touchScreen) {
                    input.openKeyboard();
                }
            }
        } else if (consignGemPending) {
            // Same ten-frame delay and prompt as the gold case, but it is driven by consignGemPending and
            // uses the gem title.
            if (++clickCount == 10) {
                clickCount = 0;
                consignGemPending = false;
                current.textField.setText("");
                dialog.title = Strings.concat(LocalizedText.consignByGemTwoText, "  ");
                GameSession prompt = dialog;
                MenuItem field = prompt.textField;
                field.hint = LocalizedText.enterMoneyText;
                prompt.visible = true;
                field.setInputMode(1);
                MenuItem input = dialog.textField;
                input.maxLength = 10;
                if (Config.touchScreen) {
                    input.openKeyboard();
                }
            }
        } else {
            ScrollController controller = taskScroller;
            if (controller != null) {
                // The active scroll controller is animated every list frame, even when no
                // selection is dispatched.
                controller.animate();
            }
            ChoiceList picker = clanIconPicker;
            // List handling runs only when there is no chat input or it is not scrolling;
            // otherwise control falls through to the easing code at the end.
            if (picker == null || !picker.scrolling) {
                updateMotion();
                // With performDelay at 2, the first frame takes it to 1 and the second to 0 and
                // dispatches; when it is already 0 nothing is dispatched and it stays 0.
                if (performDelay > 0 && --performDelay == 0) {
                    int tab = selectedIndex;
                    // Stores the row for this tab before dispatching, so returning to the tab can
                    // restore it.
                    lastRowByTab[tab] = selectedRow;
                    switch (mode) {
                        case 0:
                            // Any exception from the tab handlers below is printed and swallowed,
                            // so the quest updates and update() still run this frame.
                            try {
                                // The tab checks are separate ifs rather than else-ifs, so a
                                // handler that changes selectedIndex can make a later check match
                                // in the same dispatch.
                                if (tab == 0) {
                                    selectFirstTab();
                                }
                                if (selectedIndex == 1) {
                                    fireInventory();
                                }
                                // The stats tab needs a chosen row, since a negative row would
                                // index no stat or skill.
                                if (selectedIndex == 2 && selectedRow >= 0) {
                                    // Player state 14 blocks both stat upgrades and skill actions,
                                    // and only a message is shown.
                                    if (GameContext.getLocalPlayer().statusId == 14) {
                                        Config.showMessage(LocalizedText.dyingActionText);
                                    } else {
                                        int row = selectedRow;
                                        // Rows 0 to 5 are the six stat rows; for example row 8
                                        // maps to skill template 2.
                                        if (row != 0 && row != 1 && row != 2 && row != 3 && row != 4 && row != 5) {
                                            // rows after the six stats list the skills
                                            row -= 6;
                                            SkillTemplate template = GameContext.getLocalPlayer().classInfo.skillTemplates[row];
                                            Skill skill = GameContext.getLocalPlayer().getSkill(template);
                                            SafeVector options = new SafeVector(0);
                                            Skill nextSkill;
                                            // A known skill at its template's maxLevel offers only
                                            // view and close; below that it offers learning the
                                            // skill at index level in template.skills, plus view.
                                            if (skill != null) {
                                                int level = skill.level;
                                                if (level == template.maxLevel) {
                                                    options.addElement(new ActionHandler(LocalizedText.addShortcutText, this, 9003, skill.template));
                                                    options.addElement(new ActionHandler(LocalizedText.closeText, 2));
                                                    nextSkill = null;
                                                } else {
                                                    nextSkill = template.skills[level];
                                                    options.addElement(new ActionHandler(LocalizedText.upgradeText, this, 9002, nextSkill));
                                                    options.addElement(new ActionHandler(LocalizedText.addShortcutText, this, 9003, skill.template));
                                                }
                                            } else {
                                                // An unknown skill offers learning the first skill
                                                // of the template, and nextSkill is passed on so the
                                                // info panel can describe it.
                                                nextSkill = template.skills[0];
                                                options.addElement(new ActionHandler(LocalizedText.learnText, this, 9004, nextSkill));
                                            }
                                            // The popup's y places it under the chosen row on
                                            // screen; for example row 2, rowHeight 20, scrollY 10
                                            // and originY 50 give 3 * 20 - 10 + 50 = 100.
                                            Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                            showSkillInfo(template, skill, nextSkill);
                                        } else {
                                            // Leaving this labeled block after a message or
                                            // confirmation ends all stat handling for the
                                            // dispatch.
                                            upgrade: {
                                                // Potential and the base stats are read once, with
                                                // HP and Ki narrowed to int for the cost arithmetic
                                                // below.
                                                long potential = GameContext.getLocalPlayer().potential;
                                                int hpBase = (int) GameContext.getLocalPlayer().baseHp;
                                                int kiBase = (int) GameContext.getLocalPlayer().baseMp;
                                                int damageBase = GameContext.getLocalPlayer().baseDamage;
                                                int defenseBase = GameContext.getLocalPlayer().baseDefense;
                                                GameContext.getLocalPlayer();
                                                if (selectedRow == 0) {
                                                    // HP upgrades need at least baseHp + 1000 potential;
                                                    // for example baseHp 5000 needs 6000, and less shows
                                                    // the shortfall and stops.
                                                    if (potential < GameContext.getLocalPlayer().baseHp + 1000L) {
                                                        Config.showMessage(LocalizedText.onlyHaveText + GameContext.getLocalPlayer().potential
                                                                + LocalizedText.potentialRemainderText
                                                                + (GameContext.getLocalPlayer().baseHp + 1000L));
                                                        break upgrade;
                                                    }
                                                    if (potential > hpBase) {
                                                        int oneCost = hpBase + 1000;
                                                        // With too little potential for ten steps, a
                                                        // single-step confirmation is shown instead of a
                                                        // menu; with hpBase 5000 the ten-step price is
                                                        // (12000 + 180) * 10 / 2 = 60900, so 30000 potential
                                                        // gets the confirmation.
                                                        if (potential < (oneCost * 2 + 180) * 10 / 2) {
                                                            Config.showConfirm(LocalizedText.useToAddPotentialText + oneCost
                                                                            + LocalizedText.potentialToAddText
                                                                            + GameContext.getLocalPlayer().hpPotential + LocalizedText.forHpQuestionText,
                                                                    new ActionHandler(LocalizedText.increaseUpperText, this, 9000, null),
                                                                    new ActionHandler(LocalizedText.cancelText, this, 4007, null));
                                                            break upgrade;
                                                        }
                                                    }
                                                    int oneCost = hpBase + 1000;
                                                    int doubleCost = oneCost * 2;
                                                    // The ten-step price follows the series sum (first +
                                                    // last) * count / 2 with last = first + 180, a rise
                                                    // of 20 per step; with hpBase 5000 that is 60900.
                                                    int tenCost = (doubleCost + 180) * 10;
                                                    // Between the ten-step and hundred-step prices the
                                                    // menu offers 1 and 10 steps, with codes 9000 and
                                                    // 9006.
                                                    if (potential >= tenCost / 2 && potential < (doubleCost + 1980) * 100 / 2) {
                                                        SafeVector options = new SafeVector(0);
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().hpPotential + LocalizedText.hpText + "\n-"
                                                                + TimeFormat.formatNumber(oneCost), this, 9000, null));
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().hpPotential * 10 + LocalizedText.hpText + "\n-"
                                                                + TimeFormat.formatNumber(tenCost / 2), this, 9006, null));
                                                        Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                        showUpgradeInfo(selectedRow);
                                                    }
                                                    doubleCost += 1980;
                                                    // The hundred-step price uses last = first + 1980,
                                                    // again a rise of 20 per step; with hpBase 5000 it
                                                    // is (12000 + 1980) * 100 / 2 = 699000.
                                                    int hundredCost = doubleCost * 100;
                                                    // This window starts where the previous one ends, so
                                                    // at most one of the two menus is built, and this
                                                    // one adds a 100-step entry with code 9007.
                                                    if (potential >= hundredCost / 2) {
                                                        SafeVector options = new SafeVector(0);
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().hpPotential + LocalizedText.hpText + "\n-"
                                                                + TimeFormat.formatNumber(oneCost), this, 9000, null));
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().hpPotential * 10 + LocalizedText.hpText + "\n-"
                                                                + TimeFormat.formatNumber(tenCost / 2), this, 9006, null));
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().hpPotential * 100 + LocalizedText.hpText + "\n-"
                                                                + TimeFormat.formatNumber(hundredCost / 2), this, 9007, null));
                                                        Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                        showUpgradeInfo(selectedRow);
                                                    }
                                                }
                                                if (selectedRow == 1) {
                                                    // The Ki row repeats the HP rules with kiBase:
                                                    // the same +1000 minimum and the same
                                                    // 20-per-step series for 10 and 100 steps.
                                                    if (GameContext.getLocalPlayer().potential < GameContext.getLocalPlayer().baseMp + 1000L) {
                                                        Config.showMessage(LocalizedText.onlyHaveText + GameContext.getLocalPlayer().potential
                                                                + LocalizedText.potentialRemainderText
                                                                + (GameContext.getLocalPlayer().baseMp + 1000L));
                                                        break upgrade;
                                                    }
                                                    if (potential > kiBase) {
                                                        int oneCost = kiBase + 1000;
                                                        if (potential < (oneCost * 2 + 180) * 10 / 2) {
                                                            Config.showConfirm(LocalizedText.useToAddPotentialText + oneCost
                                                                            + LocalizedText.potentialToAddText
                                                                            + GameContext.getLocalPlayer().mpPotential + LocalizedText.forKiQuestionText,
                                                                    new ActionHandler(LocalizedText.increaseUpperText, this, 9000, null),
                                                                    new ActionHandler(LocalizedText.cancelText, this, 4007, null));
                                                            break upgrade;
                                                        }
                                                    }
                                                    int oneCost = kiBase + 1000;
                                                    int doubleCost = oneCost * 2;
                                                    int tenCost = (doubleCost + 180) * 10;
                                                    if (potential >= tenCost / 2 && potential < (doubleCost + 1980) * 100 / 2) {
                                                        SafeVector options = new SafeVector(0);
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().mpPotential + LocalizedText.kiText + "\n-"
                                                                + TimeFormat.formatNumber(oneCost), this, 9000, null));
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().mpPotential * 10 + LocalizedText.kiText + "\n-"
                                                                + TimeFormat.formatNumber(tenCost / 2), this, 9006, null));
                                                        Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                        showUpgradeInfo(selectedRow);
                                                    }
                                                    doubleCost += 1980;
                                                    int hundredCost = doubleCost * 100;
                                                    if (potential >= hundredCost / 2) {
                                                        SafeVector options = new SafeVector(0);
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().mpPotential + LocalizedText.kiText + "\n-"
                                                                + TimeFormat.formatNumber(oneCost), this, 9000, null));
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().mpPotential * 10 + LocalizedText.kiText + "\n-"
                                                                + TimeFormat.formatNumber(tenCost / 2), this, 9006, null));
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().mpPotential * 100 + LocalizedText.kiText + "\n-"
                                                                + TimeFormat.formatNumber(hundredCost / 2), this, 9007, null));
                                                        Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                        showUpgradeInfo(selectedRow);
                                                    }
                                                }
                                                if (selectedRow == 2) {
                                                    // The damage row's minimum is baseDamage times
                                                    // damageCostFactor, and every damage price below is
                                                    // scaled by that factor.
                                                    if (GameContext.getLocalPlayer().potential
                                                            < GameContext.getLocalPlayer().baseDamage * GameContext.getLocalPlayer().damageCostFactor) {
                                                        Config.showMessage(LocalizedText.onlyHaveText + GameContext.getLocalPlayer().potential
                                                                + LocalizedText.potentialRemainderText + damageBase * 100);
                                                        break upgrade;
                                                    }
                                                    // The damage series rises by 1 per step: (2 * base +
                                                    // 9) * 10 / 2 for ten steps, which is always exact
                                                    // because (2 * base + 9) * 10 is even.
                                                    if (potential > damageBase && potential
                                                            < (damageBase * 2 + 9) * 10 / 2 * GameContext.getLocalPlayer().damageCostFactor) {
                                                        Config.showConfirm(LocalizedText.useToAddPotentialText + damageBase * 100
                                                                        + LocalizedText.potentialToAddText
                                                                        + GameContext.getLocalPlayer().damagePotential + LocalizedText.forAttackQuestionText,
                                                                new ActionHandler(LocalizedText.increaseUpperText, this, 9000, null),
                                                                new ActionHandler(LocalizedText.cancelText, this, 4007, null));
                                                        break upgrade;
                                                    }
                                                    int doubleCost = damageBase * 2;
                                                    int tenCost = (doubleCost + 9) * 10;
                                                    // For example damageBase 50 and factor 100 give a
                                                    // ten-step price of 545 * 100 = 54500 and a
                                                    // hundred-step price of (100 + 99) * 100 / 2 * 100 =
                                                    // 995000, which bound the 1-and-10 menu.
                                                    if (potential >= tenCost / 2 * GameContext.getLocalPlayer().damageCostFactor
                                                            && potential < (doubleCost + 99) * 100 / 2 * GameContext.getLocalPlayer().damageCostFactor) {
                                                        SafeVector options = new SafeVector(0);
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().damagePotential + "\n" + LocalizedText.attackStatText
                                                                + "\n-" + TimeFormat.formatNumber(damageBase * 100), this, 9000, null));
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().damagePotential * 10 + "\n" + LocalizedText.attackStatText
                                                                + "\n-" + TimeFormat.formatNumber(tenCost / 2 * GameContext.getLocalPlayer().damageCostFactor),
                                                                this, 9006, null));
                                                        Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                        showUpgradeInfo(selectedRow);
                                                    }
                                                    doubleCost += 99;
                                                    int hundredCost = doubleCost * 100;
                                                    // Potential at or above the scaled hundred-step
                                                    // price gets all three damage choices.
                                                    if (potential >= hundredCost / 2 * GameContext.getLocalPlayer().damageCostFactor) {
                                                        SafeVector options = new SafeVector(0);
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().damagePotential + "\n" + LocalizedText.attackStatText
                                                                + "\n-" + TimeFormat.formatNumber(damageBase * 100), this, 9000, null));
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().damagePotential * 10 + "\n" + LocalizedText.attackStatText
                                                                + "\n-" + TimeFormat.formatNumber(tenCost / 2 * GameContext.getLocalPlayer().damageCostFactor),
                                                                this, 9006, null));
                                                        options.addElement(new ActionHandler(LocalizedText.increaseUpperText + "\n"
                                                                + GameContext.getLocalPlayer().damagePotential * 100 + "\n" + LocalizedText.attackStatText
                                                                + "\n-" + TimeFormat.formatNumber(hundredCost / 2 * GameContext.getLocalPlayer().damageCostFactor),
                                                                this, 9007, null));
                                                        Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                        showUpgradeInfo(selectedRow);
                                                    }
                                                }
                                                int statRow = selectedRow;
                                                if (statRow == 3) {
                                                    // The defense row only requires baseDefense * 1000 +
                                                    // 50000 potential; once that is met, all three
                                                    // choices are always offered, unlike the HP, Ki and
                                                    // damage rows.
                                                    if (GameContext.getLocalPlayer().potential < GameContext.getLocalPlayer().baseDefense * 1000 + 50000) {
                                                        Config.showMessage(LocalizedText.onlyHaveText
                                                                + TimeFormat.formatNumber(GameContext.getLocalPlayer().potential)
                                                                + LocalizedText.potentialRemainderText
                                                                + TimeFormat.formatNumber(GameContext.getLocalPlayer().baseDefense * 1000 + 50000));
                                                    } else {
                                                        // The defense prices use long math with a 100000
                                                        // multiplier; for example defenseBase 10 gives
                                                        // 1500000 for one step, (39 * 10 / 2) * 100000 =
                                                        // 19500000 for ten and (129 * 100 / 2) * 100000 =
                                                        // 645000000 for a hundred.
                                                        int doubleCost = (defenseBase + 5) * 2;
                                                        long oneCost = doubleCost / 2L * 100000L;
                                                        long tenCost = (doubleCost + 9) * 10L / 2L * 100000L;
                                                        long hundredCost = (doubleCost + 99) * 100L / 2L * 100000L;
                                                        LocalizedText.useToAddPotentialText = LocalizedText.increaseUpperText;
                                                        SafeVector options = new SafeVector(0);
                                                        options.addElement(new ActionHandler(LocalizedText.useToAddPotentialText + "\n1 "
                                                                + LocalizedText.armorText + "\n" + TimeFormat.formatNumber(oneCost), this, 9000, null));
                                                        options.addElement(new ActionHandler(LocalizedText.useToAddPotentialText + "\n10 "
                                                                + LocalizedText.armorText + "\n" + TimeFormat.formatNumber(tenCost), this, 9006, null));
                                                        options.addElement(new ActionHandler(LocalizedText.useToAddPotentialText + "\n100 "
                                                                + LocalizedText.armorText + "\n" + TimeFormat.formatNumber(hundredCost), this, 9007, null));
                                                        Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                        showUpgradeInfo(selectedRow);
                                                    }
                                                } else if (statRow == 4) {
                                                    int critLevel = GameContext.getLocalPlayer().baseCritical;
                                                    long[] table = levelThresholds;
                                                    // Only the upper end of the index is clamped, so a
                                                    // critLevel past the table reuses the last cost; for
                                                    // example with 8 entries critLevel 12 reads index 7,
                                                    // and critLevel must not be negative.
                                                    long cost = table[critLevel > table.length - 1 ? table.length - 1 : critLevel];
                                                    if (GameContext.getLocalPlayer().potential < cost) {
                                                        Config.showMessage(LocalizedText.onlyHaveText
                                                                + TimeFormat.formatNumber(GameContext.getLocalPlayer().potential)
                                                                + LocalizedText.potentialRemainderText + TimeFormat.formatNumber(cost));
                                                    } else {
                                                        Config.showConfirm(LocalizedText.useToAddPotentialText + TimeFormat.formatShort(cost)
                                                                        + LocalizedText.potentialToAddText
                                                                        + GameContext.getLocalPlayer().criticalPotential + LocalizedText.forCriticalQuestionText,
                                                                new ActionHandler(LocalizedText.increaseUpperText, this, 9000, null),
                                                                new ActionHandler(LocalizedText.cancelText, this, 4007, null));
                                                    }
                                                } else if (statRow == 5) {
                                                    // The sixth stat row does not build a menu; it asks
                                                    // the client to open the extra stats view.
                                                    GameClient.getInstance().openExtraStats();
                                                }
                                            }
                                        }
                                    }
                                }
                                if (selectedIndex == 3) {
                                    // A tab with four cell name groups is handled by
                                    // runSelectedAction instead of the clan logic below.
                                    if (menuNames.length == 4) {
                                        runSelectedAction();
                                    } else {
                                        // Clears the previous selection and equip indices before
                                        // the clan rows are handled.
                                        equipIndices = null;
                                        activeSelection = null;
                                        if (selectedRow < 0) {
                                            // With no row chosen only the sub-option is reset and
                                            // nothing else happens.
                                            cursorOffset = -1;
                                        } else {
                                            if (GameContext.getLocalPlayer().clan == null) {
                                                // not in a clan yet
                                                int row = selectedRow;
                                                if (row == 0) {
                                                    int option = cursorOffset;
                                                    // Without a clan, option 0 opens a name prompt with
                                                    // input type 0 for creating a clan.
                                                    if (option == 0) {
                                                        GameSession prompt = dialog;
                                                        prompt.title = LocalizedText.enterCreateClanNameText;
                                                        MenuItem field = prompt.textField;
                                                        field.hint = LocalizedText.clanNameText;
                                                        field.setText("");
                                                        prompt.visible = true;
                                                        field.focused = true;
                                                        field.setInputMode(0);
                                                        if (Config.touchScreen) {
                                                            dialog.textField.openKeyboard();
                                                        }
                                                    } else if (option == 1) {
                                                        // Option 1 opens a clan name prompt and also sends
                                                        // clan action 1 with -1 and null.
                                                        WaitDialog.show();
                                                        GameSession prompt = dialog;
                                                        prompt.title = LocalizedText.enterClanNameInputText;
                                                        MenuItem field = prompt.textField;
                                                        field.hint = LocalizedText.clanNameText;
                                                        field.setText("");
                                                        prompt.visible = true;
                                                        field.setInputMode(0);
                                                        if (Config.touchScreen) {
                                                            dialog.textField.openKeyboard();
                                                        }
                                                        GameClient.getInstance().sendClanRequest(1, -1, null);
                                                    }
                                                } else if (row != -1) {
                                                    if (row == 1) {
                                                        // Row 1 in the search view runs a search with an
                                                        // empty query; in the member view it asks to confirm
                                                        // joining selectedClan, with code 4000 for yes and
                                                        // 4005 for no.
                                                        if (searchMode) {
                                                            GameClient.getInstance().requestClanList("");
                                                        } else if (clanMemberView) {
                                                            ItemEntry clanItem = selectedClan;
                                                            if (clanItem != null) {
                                                                Config.showConfirm(LocalizedText.joinClanPromptText + clanItem.name,
                                                                        new ActionHandler(LocalizedText.yesText, this, 4000, selectedClan),
                                                                        new ActionHandler(LocalizedText.noText, this, 4005, selectedClan));
                                                            }
                                                        }
                                                    } else if (searchMode) {
                                                        // In the search view other rows map to a clan slot;
                                                        // if there is one, it becomes selectedClan and gets
                                                        // request-join (4000) and view-members (4001)
                                                        // entries.
                                                        if ((selectedClan = getSelectedClan()) != null) {
                                                            SafeVector options = new SafeVector(0);
                                                            options.addElement(new ActionHandler(LocalizedText.requestJoinClanText, this, 4000, selectedClan));
                                                            options.addElement(new ActionHandler(LocalizedText.viewClanMembersText, this, 4001, selectedClan));
                                                            Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                            showClanDetail(getSelectedClan());
                                                        }
                                                    } else if (clanMemberView && (selectedMember = getSelectedEntry()) != null) {
                                                        SafeVector options = new SafeVector(0);
                                                        options.addElement(new ActionHandler(LocalizedText.closeText, this, 8000, selectedClan));
                                                        Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                        Config.popupMenu.show(options, 0, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                        showMemberInfo(selectedMember);
                                                    }
                                                }
                                            } else {
                                                int row = selectedRow;
                                                if (row == 0) {
                                                    // In a clan, row 0 of the message view: option 0
                                                    // opens the chat prompt when listB has more than one
                                                    // entry, and otherwise switches to the member view.
                                                    if (messageMode) {
                                                        if (cursorOffset == 0) {
                                                            if (listB.size() > 1) {
                                                                GameSession prompt = dialog;
                                                                prompt.title = LocalizedText.clanChatText;
                                                                MenuItem field = prompt.textField;
                                                                field.hint = LocalizedText.chatText;
                                                                field.setText("");
                                                                GameSession shown = dialog;
                                                                shown.visible = true;
                                                                MenuItem input = shown.textField;
                                                                input.focused = true;
                                                                input.setInputMode(0);
                                                                if (Config.touchScreen) {
                                                                    dialog.textField.openKeyboard();
                                                                }
                                                            } else {
                                                                listA = null;
                                                                searchMode = false;
                                                                clanMemberView = true;
                                                                messageMode = false;
                                                                // The member view's length is the member count plus
                                                                // the two fixed rows 0 and 1 handled above.
                                                                itemCount = listB.size() + 2;
                                                                setupLayout();
                                                            }
                                                        }
                                                        // Option 1 of the message view sends clan request 1
                                                        // with -1 and null.
                                                        if (cursorOffset == 1) {
                                                            GameClient.getInstance().sendClanRequest(1, -1, null);
                                                        }
                                                        // Option 2 switches to the member view like the
                                                        // fallback above and then calls prepare().
                                                        if (cursorOffset == 2) {
                                                            listA = null;
                                                            searchMode = false;
                                                            clanMemberView = true;
                                                            messageMode = false;
                                                            itemCount = listB.size() + 2;
                                                            setupLayout();
                                                            prepare();
                                                        }
                                                    } else if (clanMemberView) {
                                                        // In the member view option 0 switches to the
                                                        // message view, sized as the QuestEntry list plus
                                                        // the two fixed rows.
                                                        if (cursorOffset == 0) {
                                                            searchMode = false;
                                                            clanMemberView = false;
                                                            messageMode = true;
                                                            itemCount = QuestEntry.entries.size() + 2;
                                                            setupLayout();
                                                        }
                                                        // Options 1 to 3 act as their labels (setupLayout):
                                                        // with more than one member, 1 leaves the clan (clan
                                                        // action 3), 2 shows the slogan prompt and 3 the icon
                                                        // picker; otherwise 1 shows the prompt and 2 the picker.
                                                        if (cursorOffset == 1) {
                                                            if (listB.size() > 1) {
                                                                GameClient.getInstance().sendClanRequest(3, -1, null);
                                                            } else {
                                                                showNamePrompt();
                                                            }
                                                        }
                                                        if (cursorOffset == 2) {
                                                            if (listB.size() > 1) {
                                                                showNamePrompt();
                                                            } else {
                                                                showIconPicker();
                                                            }
                                                        }
                                                        if (cursorOffset == 3) {
                                                            showIconPicker();
                                                        }
                                                    }
                                                } else if (row == 1) {
                                                    // Row 1 inside a clan only searches when the search
                                                    // view is shown.
                                                    if (searchMode) {
                                                        GameClient.getInstance().requestClanList("");
                                                    }
                                                } else if (searchMode) {
                                                    // In a clan, the search view offers only
                                                    // view-members (4001) for the chosen clan slot.
                                                    if ((selectedClan = getSelectedClan()) != null) {
                                                        SafeVector options = new SafeVector(0);
                                                        options.addElement(new ActionHandler(LocalizedText.viewClanMembersText, this, 4001, selectedClan));
                                                        Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                        showClanDetail(getSelectedClan());
                                                    }
                                                } else if (clanMemberView) {
                                                    Log.log("TOI DAY 1");
                                                    if ((selectedMember = getSelectedEntry()) != null) {
                                                        SafeVector options = new SafeVector(0);
                                                        Log.log("TOI DAY 2");
                                                        // With listA set, the member popup has a single
                                                        // close entry with a null payload.
                                                        if (listA != null) {
                                                            options.addElement(new ActionHandler(LocalizedText.closeText, this, 8000, null));
                                                            Log.log("TOI DAY 3");
                                                        } else if (listB != null) {
                                                            Log.log("TOI DAY 4");
                                                            Log.log("my role= " + GameContext.getLocalPlayer().clanRole);
                                                            // The close entry on a member is offered for the
                                                            // player's own entry or when the player's role is 2.
                                                            if (GameContext.getLocalPlayer().charId == selectedMember.charId
                                                                    || GameContext.getLocalPlayer().clanRole == 2) {
                                                                options.addElement(new ActionHandler(LocalizedText.closeText, this, 8000, selectedMember));
                                                            }
                                                            // Roles below 2 can manage other members; a smaller
                                                            // role value outranks a larger one, as the kick
                                                            // check below shows.
                                                            if (GameContext.getLocalPlayer().clanRole < 2) {
                                                                int myId = GameContext.getLocalPlayer().charId;
                                                                Entry member = selectedMember;
                                                                if (myId != member.charId) {
                                                                    byte role = member.role;
                                                                    if (role == 0 || role == 1) {
                                                                        options.addElement(new ActionHandler(LocalizedText.closeText, this, 8000, selectedMember));
                                                                    }
                                                                    if (selectedMember.role == 2) {
                                                                        options.addElement(new ActionHandler(LocalizedText.orderCoLeaderText, this, 5002, selectedMember));
                                                                    }
                                                                    // Only role 0 may give the order-leader action
                                                                    // (5001), and may also use the dismiss action (5003)
                                                                    // on a role 1 member.
                                                                    if (GameContext.getLocalPlayer().clanRole == 0) {
                                                                        options.addElement(new ActionHandler(LocalizedText.orderLeaderText, this, 5001, selectedMember));
                                                                        if (selectedMember.role == 1) {
                                                                            options.addElement(new ActionHandler(LocalizedText.dismissClanText, this, 5003, selectedMember));
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Kicking (5004) is offered only when the player's
                                                            // role value is lower than the member's.
                                                            if (GameContext.getLocalPlayer().clanRole < selectedMember.role) {
                                                                options.addElement(new ActionHandler(LocalizedText.kickMemberText, this, 5004, selectedMember));
                                                            }
                                                        }
                                                        Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                        showMemberInfo(selectedMember);
                                                    }
                                                } else if (messageMode) {
                                                    // In the message view the chosen row's entry becomes
                                                    // currentChoice, and its type picks the action.
                                                    QuestEntry message = getSelectedClanMessage();
                                                    currentChoice = message;
                                                    if (message != null) {
                                                        int type = message.type;
                                                        // Type 0 gets a close entry and a task detail panel.
                                                        if (type == 0) {
                                                            SafeVector options = new SafeVector(0);
                                                            options.addElement(new ActionHandler(LocalizedText.closeText, this, 8000, currentChoice));
                                                            Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                                            showTaskDetail(currentChoice);
                                                        } else if (type == 1) {
                                                            // Type 1 donates to the entry's id, but not for the
                                                            // player's own message and not when no sub-option is
                                                            // chosen.
                                                            if (message.senderId != GameContext.getLocalPlayer().charId && cursorOffset != -1) {
                                                                GameClient.getInstance().sendDonate(currentChoice.id);
                                                            }
                                                        } else if (type == 2 && message.options != null) {
                                                            int option = cursorOffset;
                                                            if (option == 0) {
                                                                GameClient.getInstance().replyJoinRequest((byte) 1, currentChoice.id);
                                                            } else if (option == 1) {
                                                                GameClient.getInstance().replyJoinRequest((byte) 0, currentChoice.id);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // On touch screens the row and sub-option are cleared
                                            // after handling, so the next tap must choose again.
                                            if (Config.touchScreen) {
                                                cursorOffset = -1;
                                                selectedRow = -1;
                                            }
                                        }
                                    }
                                }
                                // Tab 4 always goes to runSelectedAction.
                                if (selectedIndex == 4) {
                                    runSelectedAction();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                        case 17:
                            // Cleared first so an empty or out-of-range row leaves nothing
                            // selected and the info panel is dropped at the end.
                            selectedItem = null;
                            if (selectedRow >= 0) {
                                SafeVector options = new SafeVector(0);
                                // Every tab except the last goes to the buy branch, or all tabs
                                // when Config.secondaryMenu is set, and mode 17 never does; for example
                                // with five names and no side menu, tabs 0 to 3 take this branch.
                                if (selectedIndex < cellNames.length - (Config.secondaryMenu != null ? 0 : 1) && mode != 17) {
                                    Font2 item = GameContext.getLocalPlayer().itemGroups[selectedIndex][selectedRow];
                                    selectedItem = item;
                                    if (item != null) {
                                        // A special item gets a buy entry (3005) and the extra
                                        // purchase options only when its specialPrice is positive;
                                        // otherwise its popup stays empty.
                                        if (item.isSpecialBuy) {
                                            if (item.specialPrice > 0) {
                                                options.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                        TimeFormat.formatNumber(selectedItem.specialPrice)), this, 3005, selectedItem));
                                                addPurchaseOptions(options, selectedItem);
                                            }
                                        } else {
                                            int currentMode = itemMode;
                                            // itemMode 4 replaces buying with receive (30001),
                                            // clear (30002) and receive-all (30003).
                                            if (currentMode == 4) {
                                                options.addElement(new ActionHandler(LocalizedText.receiveShortText, this, 30001, selectedItem));
                                                options.addElement(new ActionHandler(LocalizedText.clearText, this, 30002, selectedItem));
                                                options.addElement(new ActionHandler(LocalizedText.receiveAllText, this, 30003, selectedItem));
                                            } else {
                                                int goldPrice = item.goldPrice;
                                                // With both prices at 0, an item with a potential
                                                // price is learned for potential (3004), and
                                                // otherwise it is received for free (3000).
                                                if (goldPrice == 0 && item.gemPrice == 0) {
                                                    if (item.potentialPrice != 0L) {
                                                        options.addElement(new ActionHandler(Strings.concat(LocalizedText.learnWithText, "\n",
                                                                TimeFormat.formatShort(selectedItem.potentialPrice), " \n",
                                                                LocalizedText.potentialText), this, 3004, selectedItem));
                                                    } else {
                                                        options.addElement(new ActionHandler(Strings.concat(LocalizedText.receiveShortText, "\n",
                                                                LocalizedText.freeText), this, 3000, selectedItem));
                                                    }
                                                } else if (currentMode == 8) {
                                                    if (goldPrice > 0) {
                                                        options.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                                TimeFormat.formatNumber(selectedItem.goldPrice), "\n", LocalizedText.goldText),
                                                                this, 30001, selectedItem));
                                                    }
                                                    if (selectedItem.gemPrice > 0) {
                                                        options.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                                TimeFormat.formatNumber(selectedItem.gemPrice), "\n", LocalizedText.gemText),
                                                                this, 30002, selectedItem));
                                                    }
                                                } else if (currentMode != 2) {
                                                    if (goldPrice > 0) {
                                                        options.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                                TimeFormat.formatNumber(selectedItem.goldPrice), "\n", LocalizedText.goldText),
                                                                this, 3000, selectedItem));
                                                    }
                                                    if (selectedItem.gemPrice > 0) {
                                                        options.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                                TimeFormat.formatNumber(selectedItem.gemPrice), "\n", LocalizedText.gemText),
                                                                this, 3001, selectedItem));
                                                    }
                                                    addPurchaseOptions(options, selectedItem);
                                                } else {
                                                    // itemMode 2 treats -1 as "not sold this way", so a
                                                    // price of 0 still gets an entry, with codes 10016
                                                    // and 10017.
                                                    if (goldPrice != -1) {
                                                        options.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                                TimeFormat.formatNumber(selectedItem.goldPrice), "\n", LocalizedText.goldText),
                                                                this, 10016, selectedItem));
                                                    }
                                                    if (selectedItem.gemPrice != -1) {
                                                        options.addElement(new ActionHandler(Strings.concat(LocalizedText.buyWithText, "\n",
                                                                TimeFormat.formatNumber(selectedItem.gemPrice), "\n", LocalizedText.gemText),
                                                                this, 10017, selectedItem));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (itemMode == 0) {
                                    int row = selectedRow;
                                    // itemMode 0 on the last tab: row 0 pages through a list as
                                    // long as the equipped and bag arrays combined.
                                    if (row == 0) {
                                        updatePage(GameContext.getLocalPlayer().bodyItems.length
                                                + GameContext.getLocalPlayer().bagItems.length, false);
                                    } else if (row > 0) {
                                        selectedItem = null;
                                        // When isValidSlot is false the row maps into bagItems
                                        // through slotIndexAfter, and otherwise into bodyItems
                                        // through slotIndex; both indexes are bounds-checked
                                        // before use.
                                        if (!isValidSlot(row, bagPage, GameContext.getLocalPlayer().bodyItems)) {
                                            int index = slotIndexAfter(selectedRow, bagPage, GameContext.getLocalPlayer().bodyItems);
                                            if (index >= 0 && index < GameContext.getLocalPlayer().bagItems.length) {
                                                Font2 item = GameContext.getLocalPlayer().bagItems[index];
                                                if (item != null) {
                                                    selectedItem = item;
                                                }
                                            }
                                        } else {
                                            int index = slotIndex(selectedRow, bagPage);
                                            if (index >= 0 && index < GameContext.getLocalPlayer().bodyItems.length) {
                                                Font2 item = GameContext.getLocalPlayer().bodyItems[index];
                                                if (item != null) {
                                                    selectedItem = item;
                                                }
                                            }
                                        }
                                        // Only a found item gets the entry with code 3002.
                                        if (selectedItem != null) {
                                            options.addElement(new ActionHandler(LocalizedText.saleText, this, 3002, selectedItem));
                                        }
                                    }
                                } else {
                                    // Mode 17 always reads tab 4, while the other consignment
                                    // views read the current tab.
                                    if (mode == 17) {
                                        selectedItem = GameContext.getLocalPlayer().itemGroups[4][selectedRow];
                                    } else {
                                        selectedItem = GameContext.getLocalPlayer().itemGroups[selectedIndex][selectedRow];
                                    }
                                    Font2 item = selectedItem;
                                    byte status = item.consignStatus;
                                    // Consignment status 0 offers consigning for gems (10013) when
                                    // the item hasSpecialEntry, and for gold (10012) otherwise.
                                    if (status == 0) {
                                        if (item.hasSpecialEntry()) {
                                            options.addElement(new ActionHandler(LocalizedText.consignByGemText, this, 10013, selectedItem));
                                        } else {
                                            options.addElement(new ActionHandler(LocalizedText.consignByGoldText, this, 10012, selectedItem));
                                        }
                                    } else if (status == 1) {
                                        options.addElement(new ActionHandler(LocalizedText.cancelConsignText, this, 10014, selectedItem));
                                        options.addElement(new ActionHandler(LocalizedText.scrollUpText, this, 10018, selectedItem));
                                    } else if (status == 2) {
                                        options.addElement(new ActionHandler(LocalizedText.getMoneyText, this, 10015, selectedItem));
                                    }
                                }
                                // A selected item previews its head, body, leg and bag parts on
                                // the player before the popup and its info are shown.
                                if (selectedItem != null) {
                                    GameContext player = GameContext.getLocalPlayer();
                                    Font2 item = selectedItem;
                                    player.setPartPreview(item.headPart, item.bodyPart, item.legPart, item.bagPart);
                                    Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                    showItemInfo(selectedItem);
                                } else {
                                    infoDialog = null;
                                }
                            }
                            break;
                        case 2:
                            onItemSelected();
                            break;
                        case 3:
                            // Modes 3 and 14 do the same thing: any chosen row sets pendingRequest and
                            // resets the main menu state.
                            if (selectedRow != -1) {
                                Log.log("FIRE ZONE");
                                pendingRequest = true;
                                Config.primaryMenu.resetState();
                            }
                            break;
                        case 4: {
                            // The shared texture is released before the field is nulled, so the
                            // release still has the reference to free.
                            Backdrop sprite = MenuScreen.mapImage;
                            if (sprite != null) {
                                Backdrop.disposeImage(sprite);
                                MenuScreen.mapImage = null;
                            }
                            // The sprite cache id, garbage collection and resource clearing happen
                            // before the layout reset, so the new layout starts from emptied
                            // caches with zero offsets.
                            SpriteCache.currentId = -1;
                            System.gc();
                            IconDrawer.clearCache();
                            resetLayout();
                            this.slideTargetX = 0;
                            this.slideX = 0;
                            break;
                        }
                        case 7:
                            // When this screen is the side menu and the main menu is in mode 2,
                            // item options are built and the method returns, which skips the quest
                            // updates and update() for this frame.
                            if (equals(Config.secondaryMenu) && Config.primaryMenu.mode == 2) {
                                onItemSelected();
                                return;
                            }
                            fireInventory();
                            break;
                        case 8:
                            fireChatTab();
                            break;
                        case 9:
                            onAchievementSelected();
                            break;
                        case 10:
                            // Any chosen row turns on bounceEnabled and then resets state.
                            if (selectedRow != -1) {
                                this.bounceEnabled = true;
                                resetState();
                            }
                            break;
                        case 11:
                            showContextMenu();
                            break;
                        case 12:
                            handleSelect();
                            break;
                        case 13:
                            if (selectedRow != -1) {
                                handleClick();
                            }
                            break;
                        case 14:
                            if (selectedRow != -1) {
                                Log.log("FIRE ZONE");
                                pendingRequest = true;
                                Config.primaryMenu.resetState();
                            }
                            break;
                        case 15:
                            performSelection();
                            break;
                        case 16:
                            showHeaderMenu();
                            break;
                        case 18:
                            openTargetMenu();
                            break;
                        case 19:
                            fireOptions();
                            break;
                        case 20:
                            onFunctionSelected();
                            break;
                        case 22:
                            showEntryMenu();
                            break;
                        case 21:
                            // The pet's equipment tab checks the row against the equipped array
                            // first; an empty slot clears the info panel, and a filled one offers
                            // removal (2006).
                            if (tab == 0) {
                                if (selectedRow == -1 || selectedRow > GameContext.getPet().bodyItems.length - 1) {
                                    break;
                                }
                                SafeVector options = new SafeVector(0);
                                if ((selectedItem = GameContext.getPet().bodyItems[selectedRow]) != null) {
                                    options.addElement(new ActionHandler(LocalizedText.removeText, this, 2006, selectedItem));
                                    Config.popupMenu.show(options, panelX, (selectedRow + 1) * rowHeight - scrollY + originY);
                                    showItemInfo(selectedItem);
                                } else {
                                    infoDialog = null;
                                }
                            }
                            if (selectedIndex == 1) {
                                int row = selectedRow;
                                if (row != -1) {
                                    // Pet status row 5 asks to confirm with codes 888351 and 2001,
                                    // and these handlers get no callback.
                                    if (row == 5) {
                                        Config.showConfirm(LocalizedText.fusionWarningText,
                                                new ActionHandler(LocalizedText.yesText, 888351),
                                                new ActionHandler(LocalizedText.noText, 2001));
                                    } else {
                                        // Other status rows are sent to the server, and rows below
                                        // 4 also set the pet's status locally right away.
                                        GameClient.getInstance().sendPetStatus((byte) selectedRow);
                                        if (selectedRow < 4) {
                                            GameContext.getPet().petStatus = (byte) selectedRow;
                                        }
                                    }
                                }
                            }
                            if (selectedIndex == 2) {
                                fireInventory();
                            }
                            break;
                        case 23:
                            if (selectedRow != -1) {
                                lastZone = selectedRow;
                                Vector vector = notices;
                                ((ChoiceEntry) vector.elementAt(selectedRow)).read = true;
                                ResourceCache.writeByte(String.valueOf(((ChoiceEntry) vector.elementAt(lastZone)).id), 1);
                                String text = ((ChoiceEntry) vector.elementAt(lastZone)).text;
                                // The text is wrapped to the panel width minus 40 pixels; the line
                                // count becomes both itemCount and the length of textLines.
                                int lineCount = itemCount = (textLines = Font.normalFont.splitLines(text, panelWidth - 40)).length;
                                rowHeight = 16;
                                this.selectedRow = !Config.touchScreen ? 0 : -1;
                                // For example 30 lines at 16 pixels with viewHeight 200 give
                                // maxScrollY = 480 - 200 = 280, and text shorter than the view
                                // gives 0.
                                if ((this.maxScrollY = lineCount * 16 - viewHeight) < 0) {
                                    this.maxScrollY = 0;
                                }
                                if (this.maxScrollY < 0) {
                                    this.maxScrollY = 0;
                                }
                                // scrollY and targetScrollY are clamped together into 0..maxScrollY,
                                // so the view never starts outside the new text.
                                if (this.scrollY < 0) {
                                    this.targetScrollY = 0;
                                    this.scrollY = 0;
                                }
                                if (this.scrollY > this.maxScrollY) {
                                    this.targetScrollY = this.maxScrollY;
                                    this.scrollY = this.maxScrollY;
                                }
                                // Switching to mode 24 before initLayout(0) means the layout is
                                // built for the text view, not for the entry list.
                                mode = 24;
                                initLayout(0);
                            }
                            break;
                        case 26:
                            // Any chosen row only resets the main menu state.
                            if (selectedRow != -1) {
                                Config.primaryMenu.resetState();
                            }
                            break;
                        case 32:
                            openSelected();
                            break;
                        case 33:
                            onBossSelected();
                            break;
                        default:
                            break;
                    }
                }
                // Every QuestEntry is updated each list frame, whether or not a selection was
                // dispatched, and update() then runs last.
                for (int i = 0; i < QuestEntry.entries.size(); i++) {
                    ((QuestEntry) QuestEntry.entries.elementAt(i)).update();
                }
                update();
                return;
            }
            // Picker path: the shared ChoiceList scroller is animated before the picker
            // position is eased.
            ScrollController scroller = ChoiceList.scroller;
            if (scroller != null) {
                scroller.animate();
            }
            int position = picker.position;
            int target = picker.target;
            if (position != target) {
                // eases the position toward the target, keeping the fractional remainder
                int step = picker.remainder + (target - position << 2);
                picker.position = position + (step >> 3);
                picker.remainder = step & 0xf;
            }
            // Snapping within 10 pixels ends the easing; in the example above, 95 is 5 away and
            // jumps to 100.
            if (Math.abs(target - picker.position) < 10) {
                picker.position = picker.target;
            }
            int eased = picker.position;
            // Scrolling stops only when both the position and the target reach the bottom, 10
            // pixels above top + height; for example top 0 and height 200 give 190.
            int bottom = picker.top + picker.height - 10;
            if (eased >= bottom && picker.target >= bottom) {
                picker.scrolling = false;
            }
        }
    }

    public final void paintRows(Graphics g) {
        int maxIdx;
        RankEntry entry;
        int idx;
        FrameData piece;
        int rx, ry;

        g.setClip(originX, originY, panelWidth, viewHeight);
        // Everything after this is drawn in content coordinates, so a row at content y appears at
        // y - scrollY on screen.
        g.translate(0, -scrollY);

        g.setColor(0x0);
        if (itemCount == 0) {
            return;
        }

        // Rows to draw: at least one full page, at most itemCount
        int endRow = (scrollY + viewHeight) / 24 + 1;
        int minEndRow = viewHeight / 24 + 1;

        if (endRow < minEndRow) {
            endRow = minEndRow;
        }

        // Example: viewHeight 120 and scrollY 50 give endRow 170/24+1 = 8 and a minimum of 6, so
        // with 20 items maxIdx is 8 and drawing starts at row 50/24 = 2.
        maxIdx = endRow <= itemCount ? endRow : itemCount;
        idx = (scrollY / 24);
        // Clamping keeps idx within 0 to maxIdx-1, so at least the last row is drawn even when
        // scrollY points past the list.
        if (idx >= maxIdx) {
            idx = maxIdx - 1;
        }
        if (idx < 0) {
            idx = 0;
        }
        while (idx < maxIdx) {
            ry = originY + rowHeight * idx;
            // The first 24 pixels of each row hold the icon column, and the text starts after it.
            rx = originX + 24;

            // The row matching selectedRow gets the yellow pair of colors; all other rows get
            // the beige pair.
            g.setColor(idx == selectedRow ? 0xF9FF4A : 0xE7DFD2);
            g.fillRect(rx, ry, panelWidth - 24, rowHeight - 1);

            g.setColor(idx == selectedRow ? 0x919600 : 0x987B55);
            g.fillRect(originX, ry, 24, rowHeight - 1);

            entry = (RankEntry) rankList.elementAt(idx);

            if (entry.iconId != -1) {
                IconDrawer.drawIcon(entry.iconId, originX, ry, 0, 0, g);
            } else {
                // No icon: draw the entry's part image instead
                piece = Assets.partGroups[entry.head].FRAME_DATA[GameContext.characterFrames[0][0][0]];
                IconDrawer.drawIcon(piece.imageId, originX + piece.offsetX, rowHeight - 1 + ry - 1, 0, 36, g);
            }

            // Because of the earlier translate, adding scrollY to originY keeps this clip on the
            // same on-screen panel area for the text.
            g.setClip(originX, originY + scrollY, panelWidth, viewHeight);
            // The name uses the highlighted font when the entry's id equals the current
            // player's id.
            if (entry.id != GameContext.getLocalPlayer().charId) {
                Font.normalFont.drawString(g, entry.name, originX + 29, ry, 0);
            } else {
                Font.boldGreenFont.drawString(g, entry.name, originX + 29, ry, 0);
            }

            Font.normalFont.drawString(g, entry.info, rx + panelWidth - 24 - 5, ry + 11,
                    1);

            Font.fontBlue.drawString(g, LocalizedText.rankText + ": " + entry.rank, originX + 29,
                   ry + 11, 0);
            idx++;
        }
        paintScrollArrows(g);
    }

    public final void update() {
        // startDelay and stepPause count down by one per call and stop at zero; nothing else
        // happens while startDelay is still above zero.
        if (--startDelay < 0) {
            startDelay = 0;
        }
        if (--stepPause < 0) {
            stepPause = 0;
        }
        if (startDelay == 0) {
            if (!combineDone) {
                if (animSpeed > 0) {
                    if (combineState != -1) {
                        // Kind 3 skips the orbit: every tenth tick it emits one effect and uses up
                        // one unit of animSpeed.
                        if (kind == 3) {
                            if (Config.frameCounter % 10 == 0) {
                                EffectPlayer.addEffect(21, anchorX - 10, anchorY + 25,
                                        1);
                                animSpeed--;
                            }
                        } else {
                            // On even ticks amplitude ramps by 2 toward 40 while animating, or
                            // back toward 10 otherwise.
                            if (Config.frameCounter % 2 != 0) {
                            } else if (animating) {
                                if (amplitude < 40) {
                                    amplitude += 2;
                                }
                            } else if (amplitude > 10) {
                                amplitude -= 2;
                            }
                            // In one cycle, markerSize grows by 5 up to 90 and animating turns on;
                            // it then shrinks by 5 to zero or below, animating turns off,
                            // animSpeed drops by one and countdown is armed at 10. stepPause
                            // pauses the steps for 10 or 5 ticks.
                            if (stepPause == 0) {
                                if (animating) {
                                    if (markerSize > 0) {
                                        markerSize -= 5;
                                    } else if (Config.frameCounter % 10 == 0) {
                                        animating = false;
                                        animSpeed--;
                                        stepPause = 5;
                                        countdown = 10;
                                    }
                                } else if (markerSize < 90) {
                                    markerSize += 5;
                                } else if (Config.frameCounter % 10 == 0) {
                                    animating = true;
                                    stepPause = 10;
                                }
                            }
                            // Example: angle 20 with amplitude 30 gives -10, which wraps to 350.
                            angle -= amplitude;
                            if (angle >= 360) {
                                angle -= 360;
                            }
                            if (angle < 0) {
                                angle += 360;
                            }
                            frameCount = angle;
                            updateOrbit();
                        }
                    }
                } else if (Config.frameCounter % 20 == 0) {
                    combineDone = true;
                }
                // Every twentieth tick two popups are queued at the anchor; the first is only for
                // kinds other than 3.
                if (Config.frameCounter % 20 == 0) {
                    if (kind != 3) {
                        int ox = anchorX;
                        int oy = anchorY;
                        Popup popup = new Popup();
                        popup.image = Assets.images[123 + 8];
                        popup.x = ox;
                        popup.y = oy;
                        popup.layer = 2;
                        Sprite.popups.addElement(popup);
                    }
                    int ox = anchorX;
                    int oy = anchorY + 20;
                    Popup popup = new Popup();
                    popup.image = Assets.images[113];
                    popup.x = ox;
                    popup.y = oy;
                    popup.layer = 2;
                    Sprite.popups.addElement(popup);
                }
            } else if (combineDone) {
                if (combineState == 1) {
                    // countdown equals 10 only on the first tick after arming, because it is
                    // decremented just below, so this effect fires once.
                    if (countdown == 10) {
                        EffectPlayer.addEffect(22, anchorX - 3, anchorY + 25,
                                1);
                    }
                    if (--countdown < 0) {
                        countdown = 0;
                    }
                    // markerSize grows by 10 per tick up to 300, and a non-positive result is
                    // negated. The message is renamed on the tick it reaches 20, for example 0,
                    // 10, 20.
                    if (markerSize < 300) {
                        int next = markerSize + 10;
                        if (next <= 0) {
                            next = -next;
                        }
                        markerSize = next;
                        if (next == 20) {
                            showChat(LocalizedText.betterLuckText, npcTemplateId);
                        }
                    } else if (Config.frameCounter % 20 == 0) {
                        // Open a fresh menu once enough progress was made
                        if (Config.screenWidth > 2 * panelMaxWidth) {
                            // The new screen becomes Config.secondaryMenu before resetSelection runs, and
                            // its cells[7] is first given a single empty entry.
                            MenuScreen menu = new MenuScreen();
                            Config.secondaryMenu = menu;
                            menu.tabNamesByType[7] = new String[][]{{""}};
                            menu.resetSelection();
                            Config.secondaryMenu.openPanel();
                        }

                        // Setting combineState to -1 ends this sequence so it runs only once; orbitDone
                        // marks the screen as changed.
                        combineState = -1;
                        orbitDone = true;
                        if (kind == 4) {
                            Config.primaryMenu.reset();
                        }
                    }
                    updateOrbit();
                } else if (combineState == 0) {
                    if (countdown == 10) {
                        if (kind == 2) {
                            EffectPlayer.addEffect(20, anchorX - 3, anchorY
                                    + 15, 2);
                        } else {
                            EffectPlayer.addEffect(21, anchorX - 10, anchorY + 25,
                                    1);
                        }

                        showChat(LocalizedText.congratulationsText, npcTemplateId);
                        holding = false;
                    }
                    // From the arming tick at 10, countdown takes 61 decrements to fall below -50;
                    // it is then pinned at -50 while combineState -1 ends the sequence. While
                    // holding is true the countdown stays frozen.
                    if (!holding && --countdown < -50) {
                        countdown = -50;
                        // Unlike the combineState 1 branch, a fresh menu opens here only for kinds
                        // below 3.
                        if (kind < 3 && Config.screenWidth > 2 * panelMaxWidth) {
                            MenuScreen menu = new MenuScreen();
                            Config.secondaryMenu = menu;
                            menu.tabNamesByType[7] = new String[][]{{""}};
                            menu.resetSelection();
                            Config.secondaryMenu.openPanel();
                        }

                        combineState = -1;
                        orbitDone = true;
                        if (kind == 4) {
                            Config.primaryMenu.reset();
                        }
                    }
                }
            }
        }
    }

    public final void prepare() {
        int i;
        // askConfirm is cleared first, so every early return leaves it false.
        askConfirm = false;
        if (mode != 0) {
            return;
        }
        if (menuNames.length != 5) {
            return;
        }
        if (selectedIndex != 3) {
            return;
        }
        askConfirm = false;
        // For 0, all action labels are listed and confirmation is asked unless finished. For 1,
        // cellCounts is left as it is. For any other positive value with searchMode off, one cell
        // is listed and confirmation is asked.
        switch (selectedRow) {
            case 0:
                break;
            case 1:
                return;
            default:
                if (searchMode) {
                    return;
                }
                if (selectedRow > 0) {
                    cellCounts = new int[1];
                    for (i = 0; i < cellCounts.length; i++) {
                        cellCounts[i] = i;
                    }
                    askConfirm = true;
                }
                return;
        }
        // Example: three action labels give cellCounts {0, 1, 2}.
        cellCounts = new int[actionLabels.length];
        for (i = 0; i < cellCounts.length; i++) {
            cellCounts[i] = i;
        }
        if (!clanMemberView) {
            askConfirm = true;
        }
    }

    public final void paintHighScores(Graphics g) {
        int y, rx;
        g.setColor(0xff0000);

        g.setClip(originX, originY, panelWidth, viewHeight);

        g.translate(0, -scrollY);

        // scores and scoreTypes are parallel arrays indexed by row, along with the progress, goals
        // and name arrays read below.
        int[] scores = Assets.getInstance().scores;
        int[] scoreTypes = Assets.getInstance().scoreTypes;
        int w = panelWidth - 24 - 12;

        for (int i = 0; i < scoreTypes.length; i++) {
            rx = originX + 36;
            y = originY + (i * rowHeight);

            // y - scrollY is the row's screen position. Example: originY 40, rowHeight 20 and
            // scrollY 100 put row 2 at -20, above 40 - 20, so it is skipped; row 5 lands at 40 and
            // is drawn.
            if (y - scrollY > viewHeight + originY || y - scrollY < originY - rowHeight) {
                // Skip rows outside the visible area
                continue;
            }

            // Row background
            g.setColor(i == selectedRow ? 0xF9FF4A : 0xE7DFD2);
            g.fillRect(rx, y, panelWidth - 36, rowHeight - 1);

            // Category indicator
            g.setColor(rowColors[scoreTypes[i]]);
            g.fillRect(originX, y, 34, rowHeight - 1);

            // Score
            int score = scores[i];
            // A score of -1 means no score, so neither the number nor the progress/goal pair is
            // drawn; type 1 scores use the accent font.
            if (score != -1) {
                if (scoreTypes[i] != 1) {
                    Font.boldFont.drawString(g,
                        String.valueOf(score), originX + 17, y + 6, 2);
                } else {
                    Font.boldOrangeFont
                            .drawString(g, String.valueOf(score), originX + 17, y
                                    + 6, 2);
                }

                Font.fontBlue.drawString(g, Assets.getInstance().progress[i] + "/" + Assets.getInstance().goals[i],
                        originX + 41, y + 6, 0);
            }

            if (Assets.getInstance().leaderNames[i] != null) {
                String name = Assets.getInstance().leaderNames[i] + "(Top " + Assets.getInstance().leaderRanks[i] + ")";
                String place = Assets.getInstance().runnerNames[i] + "(Top " + Assets.getInstance().runnerRanks[i] + ")";

                Font.boldOrangeFont.drawString(g, name, rx + w - 2, y + 1, 1);
                Font.boldOrangeFont.drawString(g, place, rx + w - 2, y + 11, 1);
            }
        }

        paintScrollArrows(g);
    }

    /**
     * Runs once per frame. Any early return before the end skips the key clearing at the bottom,
     * so those paths either reset keys themselves or leave them for other readers.
     */
    public final void updateInput() {
        // An open session dialog takes all input: only its buttons are forwarded (flushPending).
        if (dialog != null && dialog.visible) {
            flushPending();
            return;
        }

        // Gated on the left panel's visibility, so a right panel stops accepting input too when the left
        // one is hidden.
        if (!Config.primaryMenu.visible) return;

        // While the wait dialog is shown, the method does nothing for the frame.
        boolean waiting = Config.currentDialog == Config.waitDialog;

        if (!waiting) {
            // A visible choice list has priority; it consumes keys and pointer and returns, so the
            // panel below never sees the same press.
            if (clanIconPicker != null && clanIconPicker.visible) {
                final ChoiceList picker = clanIconPicker;

                if (picker.leftButton != null) {
                    if (Config.keyPressed[12] || ButtonController.hitTest(picker.leftButton)) {
                        picker.leftButton.perform();
                    }
                }

                if (picker.rightButton != null) {
                    if (Config.keyPressed[13] || ButtonController.hitTest(picker.rightButton)) {
                        picker.rightButton.perform();
                    }
                }

                // Without the shared scroller the method returns here and the pressed keys are
                // left set.
                if (ChoiceList.scroller == null) return;

                // On touch screens a row that the scroller selects becomes the stored one before
                // keys are applied; it is taken once, so the keys move on from it.
                if (Config.touchScreen) {
                    ChoiceList.scroller.update();
                    if (ChoiceList.scroller.snapIndex != -1) {
                        picker.selected = ChoiceList.scroller.snapIndex;
                        ChoiceList.scroller.snapIndex = -1;
                    }
                }

                boolean[] keys = Config.keyPressed;

                // Key 2 steps back and wraps. With count 5 and selected 0 it becomes 4, and the
                // scroller moves to 4 * cellSize so the row is visible.
                if (keys[2]) {
                    keys[2] = false;
                    picker.selected--;

                    if (picker.selected < 0) {
                        picker.selected = picker.count - 1;
                    }

                    ChoiceList.scroller.centerOn(picker.selected * ChoiceList.scroller.cellSize);
                }

                // Key 8 steps forward and wraps from count - 1 back to 0. The flag is cleared at
                // once so one press moves one row.
                if (keys[8]) {
                    keys[8] = false;
                    picker.selected++;

                    if (picker.selected > picker.count - 1) {
                        picker.selected = 0;
                    }

                    ChoiceList.scroller.centerOn(picker.selected * ChoiceList.scroller.cellSize);
                }

                // lastSelected keeps the most recent valid row even when the scroller reports -1.
                if (picker.selected != -1) {
                    picker.lastSelected = picker.selected;
                }

                Config.clearKeyHold();
                Config.clearKeyPressed();
                return;
            }

            // Once closing is set the panel takes no further input.
            if (closing) return;

            if (!visible) {
                return;
            }

            if (closeButton.isTriggered()) {
                closeButton.perform();
                return;
            }

            boolean[] keys = Config.keyPressed;

            // Key 13 leaves the current view, one step a press (it is used up here). Mode 33 and
            // mode 32 return after their transition and other modes go through resetState, but
            // mode 4 re-enters the default view and then carries on with the rest of this frame.
            if (keys[13]) {
                keys[13] = false;
                if (mode == 33) {
                    enterView();
                    return;
                }

                if (mode == 32) {
                    resetLayout();
                    slideTargetX = 0;
                    slideX = 0;
                    return;
                }

                if (mode != 4) {
                    resetState();
                    return;
                }

                resetLayout();
                slideTargetX = 0;
                slideX = 0;
            }

            // Keys 12 and 5 act as back.
            if (keys[12] || keys[5]) {
                ActionHandler back = backButton;

                int backAction = back.actionId;

                if (backAction > 0) {
                    accept(backAction, back.argument);
                } else {
                    performDelay = 2;
                }
            }

            // A tap on the left menu outside this panel closes it.
            if (!this.equals(Config.primaryMenu)
                    || Config.secondaryMenu != null
                    || !Config.tapPending
                    || Config.isPointerInside(panelX, 0, width, height)
                    || pointerDragging) {

                // Tab and slot navigation run only when no confirmation is pending, the dialog is
                // not mid-scroll and no drag is active.
                if (!askConfirm
                        && (taskScroller == null || !taskScroller.dragging)
                        && !pointerDragging) {

                    // Saved so a tab change can be detected after key and pointer handling.
                    int savedSelectedIndex = selectedIndex;

                    // Tab-level keys apply when the tab has no slots; otherwise, with several tabs
                    // they apply unless the row is 0, and with one tab only when no row is
                    // selected.
                    if (pageCount <= 0
                            || (cellNames.length > 1 ? selectedRow != 0 : selectedRow < 0)) {

                        // In mode 0 tab 1 and mode 7 tab 0, key 6 moves between slots through
                        // moveBagPage instead of changing the tab, once a row is selected.
                        if (keys[6]) {
                            if (mode == 0
                                    && savedSelectedIndex == 1
                                    || mode == 7
                                    && savedSelectedIndex == 0) {

                                if (selectedRow >= 0) {
                                    moveBagPage();
                                } else {
                                    selectedIndex = savedSelectedIndex + 1;

                                    // Stepping past the last tab wraps to 0 when this panel is
                                    // alone. With a right panel it stays on the last tab and moves
                                    // focus right, so for 3 tabs index 2 goes to 3, is clamped
                                    // back to 2, and focusRight becomes true.
                                    if (selectedIndex >= cellNames.length) {
                                        if (Config.secondaryMenu != null) {
                                            selectedIndex = cellNames.length - 1;
                                            Config.focusRight = true;
                                        } else {
                                            selectedIndex = 0;
                                        }
                                    }

                                    selectedRow = lastRowByTab[selectedIndex];
                                    lastTabByType[mode] = selectedIndex;
                                }
                            } else {
                                selectedIndex = savedSelectedIndex + 1;

                                if (selectedIndex >= cellNames.length) {
                                    if (Config.secondaryMenu != null) {
                                        selectedIndex = cellNames.length - 1;
                                        Config.focusRight = true;
                                    } else {
                                        selectedIndex = 0;
                                    }
                                }

                                selectedRow = lastRowByTab[selectedIndex];
                                lastTabByType[mode] = selectedIndex;
                            }
                        }

                        // Key 4 steps back a tab, wraps from 0 to the last tab and takes focus
                        // back from the right panel.
                        if (keys[4]) {
                            selectedIndex--;

                            if (selectedIndex < 0) {
                                selectedIndex = cellNames.length - 1;
                            }

                            if (Config.focusRight) {
                                Config.focusRight = false;
                            }

                            selectedRow = lastRowByTab[selectedIndex];
                            lastTabByType[mode] = selectedIndex;
                        }
                    }

                    // Reset every frame so only a tab under the pointer stays highlighted.
                    hoverTab = -1;

                    // Tab bar hit test.
                    for (int tab = 0; tab < cellNames.length; tab++) {
                        // Tabs are cells laid side by side, one every tabWidth pixels from
                        // tabStartX; with tabWidth 40 and tabStartX 10, tab 2 starts at x 90.
                        if (Config.isPointerInside(
                                tab * tabWidth + tabStartX,
                                52,
                                tabWidth - 1,
                                25)) {

                            hoverTab = tab;

                            // Clearing tapPending consumes the press so later code in this frame
                            // does not act on it again.
                            if (Config.tapPending) {
                                selectedIndex = tab;
                                lastTabByType[mode] = tab;
                                Config.tapPending = false;

                                selectedRow = lastRowByTab[tab];

                                // Tapping the tab that is already selected, when there are no
                                // columns, resets the cursor; touch screens then show no selected
                                // row (-1) and key screens start at row 0.
                                if (savedSelectedIndex == tab && scrollSpeed == 0) {
                                    targetScrollY = 0;
                                    selectedRow = Config.touchScreen ? -1 : 0;
                                }

                                break;
                            }
                        }
                    }

                    // On a tab change the slot count is reset, the counter on AudioManager.playSound(0.5F,
                    // 11) is bumped, and the mode and tab decide which loader refills the content.
                    if (savedSelectedIndex != selectedIndex) {
                        pageCount = 0;
                        AudioManager.playSound(0.5F, 11).count++;

                        switch (mode) {
                            case 0: {
                                if (selectedIndex == 0) {
                                    taskScroll = 0;
                                }

                                if (selectedIndex == 1) {
                                    initTabCount(true);
                                }

                                if (selectedIndex == 2) {
                                    initSkillList();
                                }

                                // Tab 3 of mode 0 uses initSelection only when there are more than
                                // four menu names, and initOptions otherwise.
                                if (selectedIndex == 3) {
                                    if (menuNames.length > 4) {
                                        initSelection();
                                    } else {
                                        initOptions();
                                    }
                                }

                                if (selectedIndex == 4) {
                                    initOptions();
                                }

                                break;
                            }

                            case 1: {
                                initItemList();
                                break;
                            }

                            case 2: {
                                if (selectedIndex == 0) {
                                    resetListSize();
                                }

                                if (selectedIndex == 1) {
                                    initTabCount(true);
                                }

                                break;
                            }

                            case 3: {
                                reloadList();
                                break;
                            }

                            case 12: {
                                if (selectedIndex == 0) {
                                    resetListView();
                                }

                                if (selectedIndex == 1) {
                                    initTabCount(true);
                                }

                                break;
                            }

                            // In mode 13, tab 0 loads differently depending on whether this panel
                            // is the left or the right one.
                            case 13: {
                                if (selectedIndex == 0) {
                                    if (equals(Config.primaryMenu)) {
                                        initTabCount(true);
                                    } else if (equals(Config.secondaryMenu)) {
                                        initMainTabs(false);
                                    }
                                }

                                if (selectedIndex == 1) {
                                    initMainTabs(true);
                                }

                                if (selectedIndex == 2) {
                                    initMainTabs(false);
                                }

                                break;
                            }

                            case 21: {
                                if (selectedIndex == 0) {
                                    initProfileTab();
                                }

                                if (selectedIndex == 1) {
                                    initLabelScroll();
                                }

                                if (selectedIndex == 2) {
                                    initTabCount(true);
                                }

                                break;
                            }

                            case 25: {
                                initTabEntries();
                                break;
                            }
                        }

                        // Set again from lastRowByTab after the loader has run.
                        selectedRow = lastRowByTab[selectedIndex];
                    }
                }

                switch (mode) {
                    case 0: {
                        // Mode 0, tab 0 is scrolling text: held keys move it 5 pixels per frame.
                        // With lineCount 30 and viewHeight 200 the limit is 360 - 140 = 220; a
                        // negative result clamps the limit to 0.
                        if (selectedIndex == 0) {
                            boolean[] held = Config.keyHold;

                            if (held[2]) {
                                taskScroll -= 5;
                            }

                            if (held[8]) {
                                taskScroll += 5;
                            }

                            if (taskScroll < 0) {
                                taskScroll = 0;
                            }

                            int textMaxScroll = 0;
                            int newMaxScroll = lineCount * 12 - (viewHeight - 60);

                            if (newMaxScroll >= 0) {
                                textMaxScroll = newMaxScroll;
                            }

                            if (taskScroll > textMaxScroll) {
                                taskScroll = textMaxScroll;
                            }

                            // With keys, the dialog follows taskScroll; on touch the dialog
                            // keeps its own offset.
                            if (taskScroller != null) {
                                if (!Config.touchScreen) {
                                    taskScroller.offset = taskScroll;
                                }

                                taskScroller.update();
                            }

                            // The hint button is 70 pixels wide and centred on the content. With
                            // originY 40, viewHeight 200 and a screen taller than 300, hoverY2
                            // is 220, hoverY1 is 205, and presses from y 205 to 235 are accepted.
                            int viewCenter = panelWidth / 2 + originX;

                            int hoverX1 = viewCenter - 35;
                            int hoverX2 = viewCenter + 35;

                            int bottomPadding = Config.screenHeight > 300 ? 20 : 15;
                            int hoverY2 = originY + viewHeight - bottomPadding;
                            int hoverY1 = hoverY2 - 15;

                            int pointerX = Config.pointerX;
                            int pointerY = Config.pointerY;

                            hoveredIndex = -1;

                            if (hintsEnabled) {
                                Assets.getInstance();

                                // Maps 53 through 62 turn the hint button off.
                                int mapId = BossNameList.mapId;

                                boolean inside =
                                        (mapId < 53 || mapId > 62)
                                                && pointerX >= hoverX1
                                                && pointerX <= hoverX2
                                                && pointerY >= hoverY1
                                                && pointerY <= hoverY1 + 30;

                                if (inside
                                        && (taskScroller == null || !taskScroller.dragging)) {

                                    hoveredIndex = 1;

                                    // A press bumps the counter on AudioManager.playSound(0.5F, 8), sets
                                    // performDelay to 2 and releases the pointer.
                                    if (Config.tapPending) {
                                        AudioManager.playSound(0.5F, 8).count++;

                                        performDelay = 2;

                                        Config.clearPointer();
                                    }
                                }
                            }

                            // This path returns after resetting only the pointer, so the key
                            // arrays are not cleared at the end of the method here.
                            Config.clearKeyPressed();
                            return;
                        }

                        if (selectedIndex == 1) {
                            moveCursorUp();
                        }

                        if (selectedIndex == 2) {
                            updateScroll();
                        }

                        // Tab 3 with more than four names also cycles cursorOffset with keys 4 and
                        // 6. On row 0 it wraps over cellCounts; on rows above 1 with options
                        // enabled it wraps over the selected skill's options; row 1 has no
                        // wrapping.
                        if (selectedIndex == 3) {
                            if (menuNames.length == 4) {
                                updateScroll();
                            } else {
                                updateScroll();

                                if (cellCounts != null) {
                                    boolean[] pressed = Config.keyPressed;

                                    if (pressed[4]) {
                                        currentChoice = getSelectedClanMessage();
                                        cursorOffset--;

                                        if (selectedRow == 0 && cursorOffset < 0) {
                                            cursorOffset = cellCounts.length - 1;
                                        }

                                        if (selectedRow > 1
                                                && messageMode
                                                && currentChoice.options != null
                                                && cursorOffset < 0) {

                                            cursorOffset = currentChoice.options.length - 1;
                                        }
                                    } else if (pressed[6]) {
                                        currentChoice = getSelectedClanMessage();
                                        cursorOffset++;

                                        if (selectedRow == 0
                                                && cursorOffset > cellCounts.length - 1) {
                                            cursorOffset = 0;
                                        }

                                        if (selectedRow > 1
                                                && messageMode
                                                && currentChoice.options != null
                                                && cursorOffset > currentChoice.options.length - 1) {

                                            cursorOffset = 0;
                                        }
                                    }
                                }
                            }
                        }

                        if (selectedIndex == 4) {
                            updateScroll();
                        }

                        break;
                    }

                    case 20:
                    case 22: {
                        updateScroll();
                        break;
                    }

                    case 1:
                    case 17:
                    case 25: {
                        // In modes 1 and 25, tabs before the last one (all tabs when a right panel
                        // exists) only scroll. The last tab, and every tab in mode 17, use
                        // moveCursorUp when itemMode is 0 so slot movement is included.
                        if (selectedIndex < cellNames.length - (Config.secondaryMenu != null ? 0 : 1) && mode != 17) {
                            updateScroll();
                            break;
                        }

                        if (itemMode == 0) {
                            moveCursorUp();
                            break;
                        }

                        updateScroll();
                        break;
                    }

                    case 2:
                    case 7: {
                        moveCursorUp();
                        break;
                    }

                    // Mode 4 pans a map. Held keys move the marker 5 pixels and recentre the view
                    // on it; the marker is clamped after the view is computed.
                    case 4: {
                        boolean[] held = Config.keyHold;

                        if (held[2]) {
                            markerY -= 5;
                            mapViewY = markerY - (viewHeight / 2 + originY);

                            if (markerY < originY) {
                                markerY = originY;
                            }
                        }

                        if (held[8]) {
                            markerY += 5;
                            mapViewY = markerY - (viewHeight / 2 + originY);

                            if (markerY > originY + 200) {
                                markerY = originY + 200;
                            }
                        }

                        if (held[4]) {
                            markerX -= 5;
                            mapViewX = markerX - panelWidth / 2;

                            if (markerX < 16) {
                                markerX = 16;
                            }
                        }

                        if (held[6]) {
                            markerX += 5;
                            mapViewX = markerX - panelWidth / 2;

                            if (markerX > 250) {
                                markerX = 250;
                            }
                        }

                        // Dragging moves the view relative to where the drag started.
                        if (Config.pointerDragged) {
                            pointerDragging = true;

                            // The first drag frame records the view position, so later frames
                            // offset from it rather than adding up per-frame deltas.
                            if (!dragStarted) {
                                dragStartX = mapViewX;
                                dragStartY = mapViewY;
                                dragStarted = true;
                            }

                            // The view moves opposite to the finger. With dragOriginX 100, pointerX 80
                            // and dragStartX 30, mapViewX becomes 50.
                            mapViewX = Config.dragOriginX - Config.pointerX + dragStartX;
                            mapViewY = Config.dragOriginY - Config.pointerY + dragStartY;
                        }

                        // A new press restarts the drag baseline and records the pressed point in
                        // map coordinates.
                        if (Config.tapPending) {
                            dragStarted = false;
                            Config.dragOriginX = Config.pointerX;
                            Config.dragOriginY = Config.pointerY;
                            pointerMapX = Config.dragOriginX + mapViewX;
                            pointerMapY = Config.dragOriginY + mapViewY;
                        }

                        if (Config.pointerReleased) {
                            pointerDragging = false;
                        }

                        // Keyboard, drag and press changes are all clamped here to 0..mapMaxX and
                        // 0..mapMaxY.
                        if (mapViewX < 0) {
                            mapViewX = 0;
                        }

                        if (mapViewX > mapMaxX) {
                            mapViewX = mapMaxX;
                        }

                        if (mapViewY < 0) {
                            mapViewY = 0;
                        }

                        if (mapViewY > mapMaxY) {
                            mapViewY = mapMaxY;
                        }

                        // As after the other modes, a press moves once (the device repeats it while held).
                        Config.clearKeyHold();
                        Config.clearKeyPressed();
                        return;
                    }

                    case 12: {
                        if (selectedIndex == 0) {
                            updateScroll();
                            confirmState = -1;

                            // The row one past the last entry is a confirm row; releasing on it
                            // sets confirmState to 1 and consumes the release.
                            if (selectedRow == actionQueue.size() && Config.pointerReleased) {
                                Config.pointerReleased = false;
                                confirmState = 1;
                            }
                        }

                        if (selectedIndex == 1) {
                            updateScroll();
                        }

                        break;
                    }

                    case 13: {
                        if (selectedIndex == 0) {
                            if (equals(Config.primaryMenu)) {
                                moveCursorUp();
                            }

                            if (equals(Config.secondaryMenu)) {
                                updateScroll();
                            }
                        }

                        if (selectedIndex == 1 || selectedIndex == 2) {
                            updateScroll();
                        }

                        break;
                    }

                    case 21: {
                        if (selectedIndex == 0) {
                            updateScroll();
                        }

                        if (selectedIndex == 1) {
                            updateScroll();
                        }

                        if (selectedIndex == 2) {
                            updateScroll();
                        }

                        break;
                    }

                    case 3:
                    case 26:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 16:
                    case 14:
                    case 15:
                    case 18:
                    case 19:
                    case 23:
                    case 24:
                    case 32:
                    case 33: {
                        updateScroll();
                        break;
                    }

                    default:
                        break;
                }

                // After mode handling, all key state is cleared, including the first 15 pressed
                // flags, so one press acts only once.
                Config.clearKeyHold();

                for (int keyIndex = 0; keyIndex < 15; keyIndex++) {
                    Config.keyPressed[keyIndex] = false;
                }

                return;
            }

            // Reached only for a press by the left panel, with no right panel, outside the panel
            // and not during a drag: the menu closes.
            resetState();
        }
    }

    /**
     * Sizes and places a tooltip dialog 180 pixels wide, bottom-aligned to Config.popupMenu.y
     * and horizontally beside this panel.
     */
    public final void layoutTooltip(Dialog tooltip, String text) {
        tooltip.scrollable = false;
        tooltip.width = 180;
        int offset;
        // A panel at x 0 puts the tooltip at x 3. Otherwise the tooltip shifts left by the size
        // difference from 180 plus 8; with panelX 300 and width 160 the offset is 28 and x is
        // 275.
        if (this.panelX == 0) {
            offset = 0;
        } else {
            offset = 180 - this.width;
            if (offset <= 0) {
                offset = -offset;
            }
            offset += 8;
        }
        tooltip.x = this.panelX + 3 - offset;
        // Text is wrapped 10 pixels narrower than the box to leave room for padding.
        tooltip.lines = Font.normalFont.splitLines(text, 180 - 10);
        tooltip.timeout = 10000000;
        tooltip.owner = null;
        tooltip.padding = 7;
        // Height is 18 plus 12 per line with padding 7, so five lines give 78.
        tooltip.height = 15 - tooltip.padding + 10 + tooltip.lines.length * 12;
        // A tooltip taller than the screen less 80 is capped and made scrollable; the scroll range
        // is the text height minus the box height plus 17, never negative, and the shared scroll
        // position restarts at 0.
        if (tooltip.height > Config.screenHeight - 80) {
            tooltip.height = Config.screenHeight - 80;
            tooltip.maxScroll = tooltip.lines.length * 12 - tooltip.height + 17;
            if (tooltip.maxScroll < 0) {
                tooltip.maxScroll = 0;
            }
            Dialog.scrollPos = 0;
            tooltip.scrollable = true;
        }
        tooltip.y = Config.popupMenu.y - tooltip.height;
        // Keep the tooltip at least 10 pixels below the top edge.
        while (tooltip.y < 10) {
            tooltip.y++;
            // The shared origin moves down with the tooltip, so later placements from the same
            // origin start lower.
            Config.popupMenu.y++;
        }
        tooltip.margin = 10;
    }

    /**
     * Moves bagPage among the pageCount slots of the selected row with keys 4 and 6, passing
     * focus between the panels at the ends.
     */
    public final void moveBagPage() {
        if (selectedRow < 0) {
            return;
        }
        if (Config.keyPressed[4]) {
            bagPage--;
            // At slot 0, while the right panel has focus, key 4 hands focus back to the left panel
            // and selects its row 0.
            if (bagPage < 0) {
                bagPage = 0;
                if (Config.focusRight) {
                    Config.focusRight = false;
                    Config.primaryMenu.selectedRow = 0;
                    return;
                }
            }
        } else if (Config.keyPressed[6]) {
            bagPage++;
            // Past the last slot the index is clamped to it, and when a right panel exists focus
            // moves there and its row 0 is selected.
            if (bagPage > this.pageCount - 1) {
                bagPage = this.pageCount - 1;
                if (Config.secondaryMenu != null) {
                    Config.focusRight = true;
                    Config.secondaryMenu.selectedRow = 0;
                }
            }
        }
    }

    /**
     * Returns the position of an item in GameContext.boxItems (the box rows that 1000, 2010 and 2011 come from), or -1 when no context or item list
     * exists or nothing matches.
     */
    public final int findBoxSlot(final Object data) {
        final GameContext context = GameContext.getLocalPlayer();
        if (context == null || context.boxItems == null) {
            return -1;
        }
        final Font2 item = (data instanceof Font2) ? ((Font2) data) : this.selectedItem;
        // Looks for the exact object first, comparing references.
        if (item != null) {
            for (int i = 0; i < context.boxItems.length; ++i) {
                if (context.boxItems[i] == item) {
                    return i;
                }
            }
            // Fall back to the item's own slot if it still holds the same template.
            final int index = item.index;
            // The stored index counts when its slot is filled and either the given item has no
            // template or both templates share an id.
            if (index >= 0 && index < context.boxItems.length) {
                final Font2 stored = context.boxItems[index];
                if (stored != null) {
                    if (item.template == null) {
                        return index;
                    }
                    if (stored.template != null && stored.template.id == item.template.id) {
                        return index;
                    }
                }
            }
        }
        // As a last resort the selected row and slot are turned into an index by slotIndex, and
        // used only if that slot holds an item.
        if (this.selectedRow > 0) {
            final int slot = slotIndex(this.selectedRow, this.bagPage);
            if (slot >= 0 && slot < context.boxItems.length && context.boxItems[slot] != null) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Scrolls the view, then allows slot movement only when row 0 is selected.
     */
    public final void moveCursorUp() {
        updateScroll();
        if (this.selectedRow == 0) {
            moveBagPage();
        }
    }

    /**
     * Closes the menu's current state. Dialog focus is cleared before the dialog closes, server
     * notifications follow, and the mode then decides which screen comes next.
     */
    public final void resetState() {
        closeTimer = 0;
        infoDialog = null;

        // Editing, or map 45, cancels the pending game action first.
        if (this.isEditing() || BossNameList.mapId == 45) {
            GameContext.getLocalPlayer().clearSelection();
        }
        if (dialog != null && dialog.visible) {
            if (dialog.textField != null) {
                dialog.textField.focused = false;
                // Clears the global focused item only if it points to this dialog's item, so focus
                // held elsewhere is kept.
                if (dialog.textField == MenuItem.focusedItem) {
                    MenuItem.focusedItem = null;
                }
            }
            // In mode 13 the dialog is dropped without calling close.
            if (mode == 13) {
                dialog = null;
            } else {
                dialog.close();
            }
        }
        buyItem = null;
        buyPriceType = -1;
        pendingItem = null;
        lastKind = -1;
        // Mode 13 while inactive sends a menu action with code 3, and mode 15 sends a cancel; both
        // reach the server through GameClient.
        if (mode == 13 && !tradeAccepted) {
            GameClient.getInstance().sendTradeAction((byte) 3, -1, (byte) -1, -1);
        }
        if (mode == 15) {
            GameClient.getInstance().sendCancel(-1);
        }
        AudioManager.getInstance().playSkillSound();
        Assets.needsRepaint = true;
        BossNameList.selectedIndex = -1;
        // The shared image is disposed and the reference cleared before a collection is requested.
        if (MenuScreen.mapImage != null) {
            Backdrop.disposeImage(MenuScreen.mapImage);
            MenuScreen.mapImage = null;
        }
        System.gc();
        askConfirm = false;
        // Modes without a case simply close; the others return to a default view, page or item
        // list and reset scroll where listed.
        switch (mode) {
            default: {
                closing = true;
                break;
            }
            case 4: {
                resetLayout();
                this.slideTargetX = 0;
                slideX = 0;
                break;
            }
            case 18:
            case 19:
            case 20:
            case 21: {
                resetLayout();
                this.slideTargetX = 0;
                slideX = 0;
                break;
            }
            case 8:
            case 11:
            case 16: {
                initTabs();
                this.slideTargetX = 0;
                slideX = 0;
                break;
            }
            case 24: {
                openEntriesPanel();
                break;
            }
            case 23: {
                resetLayout();
                break;
            }
            case 3:
            case 14: {
                if (pendingRequest) {
                    closing = true;
                } else {
                    closing = true;
                }
                break;
            }
            // Mode 33 returns right after enterView, so the global cleanup below does not run for
            // it.
            case 33: {
                enterView();
                return;
            }
            case 32: {
                closing = true;
                break;
            }
        }
        // Shared panel state is reset: the right panel is removed, the pointer released, focus
        // returned left, and click timing restarted.
        GameUtils.reset();
        Config.secondaryMenu = null;
        Config.clearPointer();
        Config.clearKeyPressed();
        Config.focusRight = false;
        dragFrames = 0;
        dragAnchor = -1000;
        pointerDragging = false;
        // When the player is dead and the revive timer has run out, or status is 14 or 5, the
        // game screen's middle soft key offers the first death option and the timer is zeroed.
        if ((GameContext.getLocalPlayer().respawnTime <= 0L || GameContext.getLocalPlayer().statusId == 14 || GameContext.getLocalPlayer().statusId == 5) && GameContext.getLocalPlayer().isDead) {
            Assets.getInstance().middleSlot = new ActionHandler(LocalizedText.deathOptionsText[0], 11038, Assets.getInstance());
            GameContext.getLocalPlayer().respawnTime = 0L;
        }
    }

	/**
	 * Finds the slot of the given item (or of the selected item) in the player's two item lists.
	 * equipped[0] is set to true when the slot belongs to the second list, the body (worn items), as
	 * the bag tab lists them before the bag.
	 */
	public final int findSlot(final Object o, final boolean[] equipped) {
		// The lookup order is: identity in bagItems, then identity in bodyItems, then the item's
		// stored index when the template id matches, then the selected row. equipped[0] is written
		// only when the array has room. The method returns -1 when nothing matches or no context
		// exists.
		final GameContext context = GameContext.getLocalPlayer();
		if (context == null) {
			return -1;
		}
		Font2 item = (o instanceof Font2) ? (Font2) o : null;
		if (item == null) {
			item = this.selectedItem;
		}
		if (item != null) {
			if (context.bagItems != null) {
				for (int i = 0; i < context.bagItems.length; ++i) {
					if (context.bagItems[i] == item) {
						if (equipped.length > 0) {
							equipped[0] = false;
						}
						return i;
					}
				}
			}
			if (context.bodyItems != null) {
				for (int j = 0; j < context.bodyItems.length; ++j) {
					if (context.bodyItems[j] == item) {
						if (equipped.length > 0) {
							equipped[0] = true;
						}
						return j;
					}
				}
			}
			// Fallback for a copy of an item. For example, index 3 is accepted if bagItems[3] is
			// non-null and has the same template id, or if the item has no template at all.
			final int index = item.index;
			if (index >= 0 && context.bagItems != null && index < context.bagItems.length && context.bagItems[index] != null && (item.template == null || (context.bagItems[index].template != null && context.bagItems[index].template.id == item.template.id))) {
				if (equipped.length > 0) {
					equipped[0] = false;
				}
				return index;
			}
			if (index >= 0 && context.bodyItems != null && index < context.bodyItems.length && context.bodyItems[index] != null && (item.template == null || (context.bodyItems[index].template != null && context.bodyItems[index].template.id == item.template.id))) {
				if (equipped.length > 0) {
					equipped[0] = true;
				}
				return index;
			}
		}
		// Last resort is the highlighted row. Row 0 is skipped, and the helpers map the row and
		// bagPage to a list and an index within it.
		if (this.selectedRow > 0 && context.bodyItems != null && context.bagItems != null) {
			final boolean inBody = isValidSlot(this.selectedRow, this.bagPage, context.bodyItems);
			final int slot = inBody ? slotIndex(this.selectedRow, this.bagPage) : slotIndexAfter(this.selectedRow, this.bagPage, context.bodyItems);
			final Font2[] items = inBody ? context.bodyItems : context.bagItems;
			if (slot >= 0 && slot < items.length && items[slot] != null) {
				if (equipped.length > 0) {
					equipped[0] = inBody;
				}
				return slot;
			}
		}
		return -1;
	}

	/**
	 * Handles key navigation and pointer dragging of the list.
	 */
	public final void updateScroll() {
		// An empty list has nothing to select or scroll, so the method does no work at all.
		if (this.itemCount <= 0) return;

		if (this.maxScrollY < 0) {
			this.maxScrollY = 0;
		}
		// When the list fits in the view, any leftover offset snaps back to 0. This is skipped
		// while a drag is in progress.
		if (this.maxScrollY == 0 && this.scrollY != 0 && !this.pointerDragging) {
			this.targetScrollY = 0;
			this.scrollY = 0;
		}

		if (Config.keyPressed[2]) {
			this.selectedRow--;
			// In mode 24 one key press moves three rows in total, stopping at row 0 instead of
			// wrapping.
			if (this.mode == 24) {
				this.selectedRow -= 2;
				if (this.selectedRow < 0) {
					this.selectedRow = 0;
				}
			} else if (this.selectedRow < 0) {
				// Past the first row: request the previous page when the list is paged
				if (this.equals(Config.primaryMenu) && this.itemMode == 2 && this.selectedIndex <= 3 && this.pageCounts[this.selectedIndex] > 1) {
					WaitDialog.show();
					if (this.currentPages[this.selectedIndex] <= 0) {
						GameClient.getInstance().sendConsignAction((byte) 4, -1, (byte) this.selectedIndex, this.pageCounts[this.selectedIndex] - 1, -1);
					} else {
						GameClient.getInstance().sendConsignAction((byte) 4, -1, (byte) this.selectedIndex, this.currentPages[this.selectedIndex] - 1, -1);
					}
					return;
				}
				// Otherwise the selection wraps to the last row. It becomes -1 instead while
				// askConfirm or pageCount is set.
				this.selectedRow = this.itemCount - 1;
				if (this.askConfirm) this.selectedRow = -1;
				if (this.pageCount > 0) this.selectedRow = -1;
			}
			// The row is saved per tab so it survives a tab switch.
			this.lastRowByTab[this.selectedIndex] = this.selectedRow;
			this.cursorOffset = 0;
			this.prepare();
			if (this.maxScrollY > 0) {
				// Centres the selected row. For example, row 5 with rowHeight 30 and viewHeight
				// 120 gives 150-60=90, which is then clamped to 0..maxScrollY.
				this.targetScrollY = this.selectedRow * this.rowHeight - this.viewHeight / 2;
				if (this.targetScrollY > this.maxScrollY) this.targetScrollY = this.maxScrollY;
				if (this.targetScrollY < 0) this.targetScrollY = 0;
				this.scrollY = this.targetScrollY;
			} else {
				this.targetScrollY = 0;
				this.scrollY = 0;
			}
		} else if (Config.keyPressed[8]) {
			this.selectedRow++;
			if (this.mode == 24) {
				this.selectedRow += 2;
				if (this.selectedRow > this.itemCount - 1) {
					this.selectedRow = this.itemCount - 1;
				}
			} else if (this.selectedRow > this.itemCount - 1) {
				// Past the last row: request the next page when the list is paged
				if (this.equals(Config.primaryMenu) && this.itemMode == 2 && this.selectedIndex <= 3 && this.pageCounts[this.selectedIndex] > 1) {
					WaitDialog.show();
					// The next-page request wraps from the last page (currentPages >= pageCounts-1) back to
					// page 0.
					if (this.currentPages[this.selectedIndex] >= this.pageCounts[this.selectedIndex] - 1) {
						GameClient.getInstance().sendConsignAction((byte) 4, -1, (byte) this.selectedIndex, 0, -1);
					} else {
						GameClient.getInstance().sendConsignAction((byte) 4, -1, (byte) this.selectedIndex, this.currentPages[this.selectedIndex] + 1, -1);
					}
					return;
				}
				this.selectedRow = 0;
			}
			this.lastRowByTab[this.selectedIndex] = this.selectedRow;
			this.cursorOffset = 0;
			this.prepare();
			if (this.maxScrollY > 0) {
				this.targetScrollY = this.selectedRow * this.rowHeight - this.viewHeight / 2;
				if (this.targetScrollY > this.maxScrollY) this.targetScrollY = this.maxScrollY;
				if (this.targetScrollY < 0) this.targetScrollY = 0;
				this.scrollY = this.targetScrollY;
			} else {
				this.targetScrollY = 0;
				this.scrollY = 0;
			}
		}

		if (Config.pointerDown) {
			this.inputActive = false;
			// First touch inside the panel fills the whole history with the touch Y, so the first
			// delta is 0. expanded records that a fling was still running (scrollSpeed non-zero).
			// Such a touch only stops the fling and is not taken as a tap.
			if (!this.pointerDragging && Config.isPointerInside(this.originX, this.originY, this.panelWidth, this.viewHeight)) {
				for (int i = 0; i < this.pointerHistory.length; i++) {
					this.pointerHistory[i] = Config.pointerY;
				}
				this.dragAnchor = Config.pointerY;
				this.pointerDragging = true;
				this.expanded = this.scrollSpeed != 0;
				this.scrollSpeed = 0;
			} else if (this.pointerDragging) {
				++this.dragFrames;
				// Long press: more than 5 frames held within 5 px of the anchor selects the row
				// under the finger. Setting the anchor to -1000 makes it fire once.
				if (this.dragFrames > 5 && Math.abs(this.dragAnchor - Config.pointerY) < 5 && !this.expanded) {
					this.dragAnchor = -1000;
					// Content Y of the finger. For example, scrollY 60, pointerY 130 and originY
					// 100 give 90, which is row 3 when rowHeight is 30.
					int contentY = this.scrollY + Config.pointerY - this.originY;
					if (contentY >= 0 && contentY < this.itemCount * this.rowHeight) {
						this.selectedRow = contentY / this.rowHeight;
					} else {
						this.selectedRow = -1;
					}
					this.adjustCursorOffset();
				}
				// Movement since the previous frame. A move of 5 px or more drops the selection,
				// so a drag never ends up activating a row.
				int dragDelta = Config.pointerY - this.pointerHistory[0];
				if (Math.abs(dragDelta) >= 5 && this.selectedRow != -1) {
					this.selectedRow = -1;
					this.cursorOffset = -1;
				}
				for (int i = this.pointerHistory.length - 1; i > 0; i--) {
					this.pointerHistory[i] = this.pointerHistory[i - 1];
				}
				this.pointerHistory[0] = Config.pointerY;
				if (this.maxScrollY > 0) {
					this.targetScrollY -= dragDelta;
					if (this.targetScrollY < 0) this.targetScrollY = 0;
					if (this.targetScrollY > this.maxScrollY) this.targetScrollY = this.maxScrollY;
					// Past either end the shown position follows the finger at half speed, giving
					// a rubber-band overscroll. A list with no scroll range only ever moves at
					// half speed.
					this.scrollY = (this.scrollY < 0 || this.scrollY > this.maxScrollY) ? this.scrollY - dragDelta / 2 : this.scrollY - dragDelta;
				} else {
					this.targetScrollY -= dragDelta / 2;
					this.scrollY -= dragDelta / 2;
				}
			}
		}

		if (Config.pointerReleased && this.pointerDragging) {
			this.inputActive = true;
			final int dragDelta = Config.pointerY - this.pointerHistory[0];
			// A release within 20 px of both the last frame and the anchor counts as a tap, unless
			// the touch only stopped a fling.
			if (Math.abs(dragDelta) < 20 && Math.abs(Config.pointerY - this.dragAnchor) < 20 && !this.expanded) {
				// Treated as a tap on a row
				this.scrollSpeed = 0;
				if (this.maxScrollY <= 0) {
					this.scrollY = 0;
					this.targetScrollY = 0;
				} else {
					this.targetScrollY = this.scrollY;
				}
				this.dragAnchor = -1000;
				final int contentY = this.scrollY + Config.pointerY - this.originY;
				if (contentY >= 0 && contentY < this.itemCount * this.rowHeight) {
					this.selectedRow = contentY / this.rowHeight;
				} else {
					this.selectedRow = -1;
				}
				this.adjustCursorOffset();
				this.dragFrames = 0;
				if (this.selectedRow != -1) {
					// A tap sets performDelay 10 and a long-press release sets 1. Clearing
					// pointerReleased keeps other handlers from acting on the same release.
					this.performDelay = 10;
					AudioManager.playSound(0.5f, 11).count++;
					Config.pointerReleased = false;
				}
			} else if (this.selectedRow != -1 && this.dragFrames > 5) {
				this.dragFrames = 0;
				this.performDelay = 1;
				AudioManager.playSound(0.5f, 11).count++;
				Config.pointerReleased = false;
			} else if (this.selectedRow == -1 && !this.expanded) {
				if (this.maxScrollY <= 0) {
					this.scrollY = 0;
					this.targetScrollY = 0;
				} else if (this.scrollY < 0) {
					this.targetScrollY = 0;
				} else if (this.scrollY > this.maxScrollY) {
					this.targetScrollY = this.maxScrollY;
				} else {
					// Fling speed from the last recorded pointer positions
					final int velocity = this.pointerHistory[1] - this.pointerHistory[2] + (this.pointerHistory[0] - this.pointerHistory[1] + dragDelta);
					int flingStep;
					if (velocity > 10) {
						flingStep = 10;
					} else if (velocity < -10) {
						flingStep = -10;
					} else {
						flingStep = 0;
					}
					this.scrollSpeed = -flingStep * 100;
				}
			}
			// In these modes a release within 21 px of the list top selects row 0.
			if ((this.mode == 0 && this.selectedIndex == 1) || (this.mode == 7 && this.selectedIndex == 0) || this.mode == 13) {
				if (Config.pointerY < this.originY + 21) {
					this.selectedRow = 0;
					this.moveBagPage();
				}
			}
			this.pointerDragging = false;
			this.dragFrames = 0;
		}

		// With no touch at all the drag state is cleared, so a stale drag never continues into the
		// next touch.
		if (!Config.pointerDown && !Config.pointerReleased) {
			this.pointerDragging = false;
			this.dragFrames = 0;
		}
	}

	public final void reset() {
		// While closeTimer runs, the close is cancelled and nothing is torn down.
		if (this.closeTimer > 0) {
			this.closing = false;
			return;
		}
		this.infoDialog = null;
		if (this.isEditing() || BossNameList.mapId == 45) {
			GameContext.getLocalPlayer().clearSelection();
		}
		if (this.dialog != null && this.dialog.visible) {
			if (this.dialog.textField != null) {
				this.dialog.textField.focused = false;
				if (MenuItem.focusedItem == this.dialog.textField) {
					MenuItem.focusedItem = null;
				}
			}
			// In mode 13 the dialog reference is dropped without calling close on it.
			if (this.mode == 13) {
				this.dialog = null;
			} else {
				this.dialog.close();
			}
		}
		this.buyItem = null;
		this.buyPriceType = -1;
		this.pendingItem = null;
		this.lastKind = -1;
		if (this.mode == 13 && !this.tradeAccepted) {
			GameClient.getInstance().sendTradeAction((byte) 3, -1, (byte) (-1), -1);
		}
		AudioManager.getInstance().playSkillSound();
		Assets.needsRepaint = true;
		BossNameList.selectedIndex = -1;
		// The shared static image is disposed and nulled, and a garbage collection is requested to
		// free its memory.
		Backdrop.disposeImage(MenuScreen.mapImage);
		MenuScreen.mapImage = null;
		System.gc();
		this.askConfirm = false;
		this.closing = true;
		for (int i = 0; i < this.actionQueue.size(); ++i) {
			((Font2) this.actionQueue.elementAt(i)).marked = false;
		}
		this.actionQueue.removeAllElements();
		GameUtils.reset();
		Config.secondaryMenu = null;
		Config.clearKeyPressed();
		Config.clearPointer();
		this.dragAnchor = 0;
		this.dragFrames = 0;
		this.pointerDragging = false;
		this.visible = false;
		// A dead player gets the death-options action queued, and respawnTime is zeroed. This
		// happens unless a respawn countdown is running with statusId other than 14 or 5.
		if (!(GameContext.getLocalPlayer().respawnTime > 0L && GameContext.getLocalPlayer().statusId != 14 && GameContext.getLocalPlayer().statusId != 5) && GameContext.getLocalPlayer().isDead) {
			final ActionHandler deathAction = new ActionHandler(LocalizedText.deathOptionsText[0], 11038, Assets.getInstance());
			Assets.getInstance().middleSlot = deathAction;
			GameContext.getLocalPlayer().respawnTime = 0L;
		}
	}

	public final void showSaleConfirm(final byte type, final String prompt, final short slot) {
		// Logs the request, then wraps type and slot in a SlotRequest. The Yes handler (code 3003)
		// carries it, and the No handler (4005) carries null.
		DiagLogger.logEvent("SALE_CONFIRM_DLG", DiagLogger.lastRequestId, "CMD_7_SALE_ITEM", 200, "NONE", "NONE", "type=" + type + ",slot=" + slot);
		final SlotRequest request = new SlotRequest();
		request.mode = type;
		request.slot = slot;
		Config.showConfirm(prompt, new ActionHandler(LocalizedText.yesText, this, 3003, request), new ActionHandler(LocalizedText.noText, this, 4005, null));
	}

	public final void initScroll() {
		// One row is added to the entries. For example, 9 entries with rowHeight 30 and viewHeight
		// 200 give itemCount 10 and maxScrollY 100.
		this.itemCount = this.chatLog.size() + 1;
		this.maxScrollY = this.itemCount * this.rowHeight - this.viewHeight;
		if (this.maxScrollY < 0) {
			this.maxScrollY = 0;
		}
		// Restores the tab's saved offset, clamped into 0..maxScrollY.
		this.targetScrollY = this.tabScrollPositions[this.selectedIndex];
		this.scrollY = this.targetScrollY;
		if (this.scrollY < 0) {
			this.targetScrollY = 0;
			this.scrollY = 0;
		}
		if (this.scrollY > this.maxScrollY) {
			this.targetScrollY = this.maxScrollY;
			this.scrollY = this.maxScrollY;
		}
		this.slideTargetX = 0;
		this.slideX = 0;
	}

	public final void openSelected() {
		// Rejects rows outside the boss count, including the -1 no-selection value.
		if (this.selectedRow < 0 || this.selectedRow >= BossTracker.getInstance().getBossCount()) return;
		this.bossIndex = this.selectedRow;
		this.mode = 33;
		this.loadItemList();
	}

	public final void setupLayout() {
		if (this.searchMode) {
			// Each list gets two extra rows on top of its entries. The member list uses listA when
			// present and listB otherwise.
			this.itemCount = 2 + ((this.clans != null) ? this.clans.length : 0);
			this.titleText = LocalizedText.clanListText;
		} else if (this.clanMemberView) {
			this.subtitleText = "";
			this.itemCount = 2 + ((this.listA != null) ? this.listA : this.listB).size();
			this.titleText = Strings.concat(LocalizedText.memberText, " ", ((this.selectedClan != null) ? this.selectedClan : GameContext.getLocalPlayer().clan).name);
		} else if (this.messageMode) {
			this.itemCount = 2 + QuestEntry.entries.size();
			this.titleText = LocalizedText.messageLabelText;
			this.subtitleText = "";
		}
		// The action buttons depend on clan membership, the member list (listB having more than
		// one entry), and whether clanRole is above 0.
		if (GameContext.getLocalPlayer().clan == null) {
			this.actionLabels = new String[][] { LocalizedText.createClanParts, LocalizedText.findClanParts };
		} else if (!this.clanMemberView) {
			if (this.listB.size() > 1) {
				this.actionLabels = new String[][] { LocalizedText.chatClanParts, LocalizedText.requestBeanParts, LocalizedText.memberParts };
			} else {
				this.actionLabels = new String[][] { LocalizedText.memberParts };
			}
		} else if (GameContext.getLocalPlayer().clanRole > 0) {
			this.actionLabels = new String[][] { LocalizedText.messageTitleParts, LocalizedText.leaveClanParts };
		} else if (this.listB.size() > 1) {
			this.actionLabels = new String[][] { LocalizedText.messageTitleParts, LocalizedText.leaveClanParts, LocalizedText.sloganParts, LocalizedText.iconParts };
		} else {
			this.actionLabels = new String[][] { LocalizedText.messageTitleParts, LocalizedText.sloganParts, LocalizedText.iconParts };
		}
		this.maxScrollY = this.itemCount * this.rowHeight - this.viewHeight;
		if (this.maxScrollY < 0) {
			this.maxScrollY = 0;
		}
		this.targetScrollY = this.tabScrollPositions[this.selectedIndex];
		this.scrollY = this.targetScrollY;
		if (this.scrollY < 0) {
			this.targetScrollY = 0;
			this.scrollY = 0;
		}
		if (this.scrollY > this.maxScrollY) {
			this.targetScrollY = this.maxScrollY;
			this.scrollY = this.maxScrollY;
		}
	}

	/**
	 * Prepares the icon animation for the given kind (0 to 4) from the queued items.
	 */
	public final void setupMode(final int kind) {
		// Each kind sets the row count (orbitCount), the start frame and angle, the speed, and
		// which queued icons are drawn. The per-row arrays below are then sized to orbitCount.
		this.kind = kind;
		this.markerSize = 90;
		if (kind == 0) {
			this.orbitCount = 5;
			this.frameCount = 90;
			this.angle = 90;
			this.animSpeed = 2;
			// Items of template type 14 set selectedItemId and all others set backgroundIcon. When
			// several items match, the last one wins.
			for (int i = 0; i < this.actionQueue.size(); ++i) {
				final Font2 item = (Font2) this.actionQueue.elementAt(i);
				if (item != null) {
					if (item.template.type == 14) {
						this.selectedItemId = item.template.iconId;
					} else {
						this.backgroundIcon = item.template.iconId;
					}
				}
			}
		} else if (kind == 1) {
			this.orbitCount = 2;
			this.frameCount = 0;
			this.angle = 0;
			this.animSpeed = 1;
			for (int i = 0; i < this.actionQueue.size(); ++i) {
				final Font2 item = (Font2) this.actionQueue.elementAt(i);
				if (item != null) {
					// The first queued item gives the background icon, and later items give
					// selectedItemId.
					if (i == 0) {
						this.backgroundIcon = item.template.iconId;
					} else {
						this.selectedItemId = item.template.iconId;
					}
				}
			}
		} else if (kind == 2) {
			this.orbitCount = 7;
			this.frameCount = 25;
			this.angle = 25;
			this.animSpeed = 1;
			for (int i = 0; i < this.actionQueue.size(); ++i) {
				final Font2 item = (Font2) this.actionQueue.elementAt(i);
				if (item != null) {
					this.backgroundIcon = item.template.iconId;
				}
			}
		} else if (kind == 3) {
			// Kind 3 starts from the current touch point and clears npcTemplateId.
			this.anchorX = Config.pointerX;
			this.anchorY = Config.pointerY;
			this.npcTemplateId = -1;
			this.orbitCount = 1;
			this.frameCount = 1;
			this.angle = 1;
			this.animSpeed = 4;
			for (int i = 0; i < this.actionQueue.size(); ++i) {
				final Font2 item = (Font2) this.actionQueue.elementAt(i);
				if (item != null) {
					this.backgroundIcon = item.template.iconId;
				}
			}
		} else if (kind == 4) {
			// Kind 4 has one row per queued item, each with its own icon code.
			this.orbitCount = this.actionQueue.size();
			this.slotCodes = new short[this.orbitCount];
			this.frameCount = 25;
			this.angle = 25;
			this.animSpeed = 1;
			for (int i = 0; i < this.actionQueue.size(); ++i) {
				final Font2 item = (Font2) this.actionQueue.elementAt(i);
				if (item != null) {
					this.slotCodes[i] = item.template.iconId;
				}
			}
		}
		this.amplitude = 1;
		this.animating = true;
		this.orbitDone = false;
		this.combineDone = false;
		// The rows are spread evenly around a circle. For example, 5 rows give 72 degrees apart.
		this.angleStep = 360 / this.orbitCount;
		this.orbitOffsetX = new int[this.orbitCount];
		this.orbitOffsetY = new int[this.orbitCount];
		this.iconX = new int[this.orbitCount];
		this.iconY = new int[this.orbitCount];
		this.updateOrbit();
		this.holding = true;
		this.startDelay = 10;
		this.stepPause = 30;
		this.countdown = 10;
		this.showChat(LocalizedText.abracadabraText, this.npcTemplateId);
	}

    /**
     * Runs the first branch whose prompt title equals the dialog title, so that title alone
     * decides what the text means. The extra argument is not read here.
     */
    @Override
    public final void onMessage(String input, String extra) {
        GameSession gameSession = this.dialog;
        // Auto-buy prompt: the hovered item and price type are copied into locals before the
        // fields are cleared, so the purchase uses the values captured when the prompt opened.
        if (gameSession != null && "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng mu\u1ed1n mua".equals(gameSession.title)) {
            Font2 item = this.buyItem;
            byte priceType = this.buyPriceType;
            this.buyItem = null;
            this.buyPriceType = -1;
            this.dialog.visible = false;
            this.dialog.textField.setInputMode(0);
            MenuItem box = this.dialog.textField;
            box.focused = false;
            // Clears keyboard focus only if this box holds it, leaving another box's focus in
            // place.
            if (MenuItem.focusedItem == box) {
                MenuItem.focusedItem = null;
            }
            String trimmed = input != null ? input.trim() : "";
            if (trimmed.isEmpty()) {
                return;
            }
            boolean autoPlayEnabled = AutoPlay.autoUseOn;
            String digits = trimmed.trim();
            int quantity = -1;
            // Only ASCII digits pass, so signs, spaces and decimal points leave quantity at -1.
            // For example '12' becomes 12, while '-3' and '1.5' are rejected.
            boolean allDigits = !digits.isEmpty();
            for (int index = 0; allDigits && index < digits.length(); index++) {
                char c = digits.charAt(index);
                if (c < '0' || c > '9') {
                    allDigits = false;
                }
            }
            if (allDigits) {
                try {
                    long value = Long.parseLong(digits);
                    // Parsing as a long lets values above Integer.MAX_VALUE be rejected instead of
                    // wrapping. A digit string too long even for a long throws and is ignored,
                    // which leaves -1.
                    if (value > 0L && value <= Integer.MAX_VALUE) {
                        quantity = (int) value;
                    }
                }
                catch (NumberFormatException ignored) {
                }
            }
            if (quantity <= 0) {
                // Falls back to a built-in message when the localized text is empty.
                Config.showMessage(!LocalizedText.wrongQuantityText.isEmpty() ? LocalizedText.wrongQuantityText : "Nh\u1eadp sai s\u1ed1 l\u01b0\u1ee3ng, vui l\u00f2ng nh\u1eadp l\u1ea1i");
                return;
            }
            if (item == null) return;
            ItemTemplate info = item.template;
            if (info == null) return;
            if (quantity <= 0) return;
            if (priceType != 0 && priceType != 1 && priceType != 3) return;
            // Type 0 reads goldPrice, 1 reads gemPrice and 3 reads rubyPrice. A zero or negative price ends
            // the call without a message.
            long price = priceType == 0 ? item.goldPrice : (priceType == 1 ? item.gemPrice : (priceType == 3 ? item.rubyPrice : -1L));
            if (price <= 0L) return;
            String itemName = info.name;
            String displayName = itemName != null && !itemName.isEmpty() ? item.template.name : Strings.concat("ID ", item.template.id);
            // A non-null reason means the player cannot make this purchase; it is logged with the
            // item name and no job is started.
            String blockReason = AutoPlay.getBuyBlockReason(GameContext.getLocalPlayer(), priceType, price);
            if (blockReason != null) {
                AutoPlay.setStatus(null);
                AutoPlay.logMessage(blockReason + " \u0111\u1ec3 mua " + displayName + "!");
                return;
            } else {
                // Starts the auto-buy job: buyRemaining begins at the full quantity, buyBought at
                // 0, and lastBuyTime is reset to 0.
                AutoPlay.autoBuy = true;
                AutoPlay.buyType = priceType;
                AutoPlay.buyItemId = item.template.id;
                AutoPlay.buyName = displayName;
                AutoPlay.buyPrice = price;
                AutoPlay.buyTotal = quantity;
                AutoPlay.buyRemaining = quantity;
                AutoPlay.buyBought = 0;
                AutoPlay.lastBuyTime = 0L;
                AutoPlay.logMessage("Tự động mua: " + quantity + " " + displayName);
                return;
            }
        }
        gameSession = this.dialog;
        // Auto-use prompt: takes 'count' or 'count delay' separated by whitespace. For example '5
        // 2' sends parts[0] and parts[1] to AutoPlay's parsers, while a lone '5' uses a fixed 1000
        // ms delay.
        if (gameSession != null && "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng mu\u1ed1n d\u00f9ng".equals(gameSession.title)) {
            Font2 item = this.pendingItem;
            this.dialog.visible = false;
            this.dialog.textField.setInputMode(0);
            MenuItem box = this.dialog.textField;
            box.focused = false;
            if (MenuItem.focusedItem == box) {
                MenuItem.focusedItem = null;
            }
            String trimmed = input != null ? input.trim() : "";
            if (trimmed.isEmpty()) {
                this.pendingItem = null;
                this.lastKind = -1;
                return;
            }
            String[] parts = trimmed.split("\\s+");
            // With two or more tokens only the first two are read; any extra tokens are ignored.
            if (parts.length >= 2) {
                this.pendingItem = null;
                this.lastKind = -1;
                int count = AutoPlay.parseDigits(parts[0]);
                long delay = AutoPlay.parseDelayMs(parts[1]);
                if (count >= 0 && delay >= 0L) {
                    AutoPlay.startAutoUse(item, count, delay);
                } else {
                    Config.showMessage("Th\u00f4ng s\u1ed1 kh\u00f4ng h\u1ee3p l\u1ec7, vui l\u00f2ng th\u1eed l\u1ea1i!");
                }
                return;
            }
            int count = AutoPlay.parseDigits(parts[0]);
            if (count < 0) {
                this.pendingItem = null;
                this.lastKind = -1;
                Config.showMessage("S\u1ed1 l\u01b0\u1ee3ng kh\u00f4ng h\u1ee3p l\u1ec7, vui l\u00f2ng nh\u1eadp l\u1ea1i!");
                return;
            }
            this.pendingItem = null;
            this.lastKind = -1;
            AutoPlay.startAutoUse(item, count, 1000L);
            return;
        }
        gameSession = this.dialog;
        // Delay-only prompt: the count comes from lastKind, stored when the prompt opened, and
        // only the delay is parsed from the input.
        if (gameSession != null && "Nh\u1eadp th\u1eddi gian delay (gi\u00e2y)".equals(gameSession.title)) {
            Font2 item = this.pendingItem;
            int kind = this.lastKind;
            this.pendingItem = null;
            this.lastKind = -1;
            this.dialog.visible = false;
            this.dialog.textField.setInputMode(0);
            MenuItem box = this.dialog.textField;
            box.focused = false;
            if (MenuItem.focusedItem == box) {
                MenuItem.focusedItem = null;
            }
            long delay = AutoPlay.parseDelayMs(input != null ? input.trim() : "");
            if (delay < 0L) {
                Config.showMessage("Th\u1eddi gian delay kh\u00f4ng h\u1ee3p l\u1ec7!");
            } else {
                AutoPlay.startAutoUse(item, kind, delay);
            }
            return;
        }
        // From here on, null or empty text just stops editing. The branches below read this.dialog
        // directly, so it must be set.
        if (input == null || input.equals("")) {
            this.dialog.visible = false;
        } else if (this.dialog.title.equals(LocalizedText.enterClanNameInputText)) {
            WaitDialog.show();
            this.dialog.visible = false;
            GameClient.getInstance().requestClanList(input);
        } else if (this.dialog.title.equals(LocalizedText.clanChatText)) {
            WaitDialog.show();
            this.dialog.visible = false;
            GameClient.getInstance().sendClanRequest(0, -1, input);
        } else if (this.dialog.title.equals(LocalizedText.enterCreateClanNameText)) {
            if (input.equals("")) {
                Assets.notifier.show(LocalizedText.enterClanNameText, 0);
            } else {
                // The clan icon picker is built once and reused; only its name is replaced
                // before it is shown.
                if (this.clanIconPicker == null) {
                    this.clanIconPicker = new ChoiceList();
                }
                this.clanIconPicker.name = input;
                this.clanIconPicker.show();
                this.dialog.visible = false;
            }
        } else if (this.dialog.title.equals(LocalizedText.enterClanSloganPromptText)) {
            if (input.equals("")) {
                Assets.notifier.show(LocalizedText.enterClanSloganText, 0);
            } else {
                // Action code 4 with the current player's clan id carries the new slogan.
                GameClient.getInstance().updateClan((byte)4, GameContext.getLocalPlayer().clan.id, input);
                this.dialog.visible = false;
            }
        } else if (this.dialog.title.equals(LocalizedText.enterSecurityPasswordText)) {
            // Security password: the text must parse as an int and be exactly six characters.
            // '123456' is sent as an int in a message with command -104, '12345' shows the length
            // alert and 'abc' shows the number alert. The value goes out as a number, so leading
            // zeros are not kept.
            try {
                int password = Integer.parseInt(input);
                this.dialog.visible = false;
                this.dialog.textField.setInputMode(0);
                this.resetState();
                if (input.length() == 6 && !input.equals("")) {
                    GameClient client = GameClient.getInstance();
                    Message message = null;
                    try {
                        message = new Message((byte)-104);
                        message.writer.writeInt(password);
                        client.connection.sendMessage(message);
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    finally {
                        message.cleanup();
                    }
                    this.dialog.visible = false;
                    this.dialog.textField.setInputMode(0);
                    this.resetState();
                } else {
                    Config.showMessage(LocalizedText.securityPasswordLengthText);
                }
            }
            catch (Exception exception) {
                Config.showMessage(LocalizedText.privateNumberTextTwo);
            }
        } else if (this.dialog.title.equals(LocalizedText.worldChatCostText)) {
            if (!input.equals("")) {
                GameClient.getInstance().sendWorldChat(input);
                this.dialog.visible = false;
                this.resetState();
            }
        } else if (this.dialog.title.equals(LocalizedText.chatPlayerText)) {
            this.dialog.visible = false;
            Chat chat = null;
            // The chat being answered comes from chatLog in mode 8 (whose rows start at 1, under
            // the world chat row) or from friendList in mode 11, at selectedRow.
            if (this.mode == 8) {
                chat = (Chat)this.chatLog.elementAt(this.selectedRow - 1);
            } else if (this.mode == 11) {
                chat = (Chat)this.friendList.elementAt(this.selectedRow);
            }
            // No private message is sent when the chat's sender is the player's own character.
            if (chat.character.charId != GameContext.getLocalPlayer().charId) {
                GameClient.getInstance().sendPrivateChat(input, chat.character.charId);
            }
        } else if (this.dialog.title.equals(LocalizedText.enterTradeQuantityText)) {
            int amount;
            try {
                amount = Integer.parseInt(input);
            }
            catch (Exception exception) {
                Config.showMessage(LocalizedText.wrongQuantityText);
                this.dialog.visible = false;
                this.dialog.textField.setInputMode(0);
                return;
            }
            // The amount must be from 1 to the selected item's quantity. With quantity 10, '10' is
            // accepted and '11' is rejected.
            if (amount <= 0 || amount > this.selectedItem.quantity) {
                Config.showMessage(LocalizedText.wrongQuantityText);
                this.dialog.visible = false;
                this.dialog.textField.setInputMode(0);
                return;
            }
            // Sets marked on the source item, adds a new entry to the trade screen with the
            // chosen amount in quantity and the source's index, then reports it with trade action 2.
            this.selectedItem.marked = true;
            Font2 offer = new Font2();
            offer.template = this.selectedItem.template;
            offer.quantity = amount;
            offer.index = this.selectedItem.index;
            offer.options = this.selectedItem.options;
            Config.primaryMenu.ownItems.addElement(offer);
            GameClient.getInstance().sendTradeAction((byte)2, -1, (byte)offer.index, offer.quantity);
            this.dialog.visible = false;
            this.dialog.textField.setInputMode(0);
        } else if (this.dialog.title == LocalizedText.enterMoneyTradeText) {
            int amount;
            try {
                amount = Integer.parseInt(input);
            }
            catch (Exception exception) {
                Config.showMessage(LocalizedText.wrongAmountText);
                this.dialog.visible = false;
                this.dialog.textField.setInputMode(0);
                return;
            }
            // A money offer of nothing, or above the player's money, is refused. Otherwise it is
            // kept in tradeOwnMoney and sent with -1 where an item offer sends index.
            if (amount <= 0 || amount > GameContext.getLocalPlayer().gold) {
                Config.showMessage(amount <= 0 ? LocalizedText.wrongAmountText : LocalizedText.notEnoughMoneyText);
                this.dialog.visible = false;
                this.dialog.textField.setInputMode(0);
            } else {
                this.tradeOwnMoney = amount;
                GameClient.getInstance().sendTradeAction((byte)2, -1, (byte)-1, amount);
                this.dialog.visible = false;
                this.dialog.textField.setInputMode(0);
            }
        } else if (this.dialog.title.equals(LocalizedText.consignByGoldTwoText)) {
            try {
                GameClient.getInstance().sendConsignAction((byte)0, this.selectedItem.template.id, (byte)0, Integer.parseInt(input), 1);
            }
            catch (Exception exception) {
                Config.showMessage(LocalizedText.wrongAmountText);
            }
            this.dialog.visible = false;
        } else if (this.dialog.title.equals(LocalizedText.consignByGoldTwoText + " ")) {
            try {
                GameClient.getInstance().sendConsignAction((byte)0, this.selectedItem.template.id, (byte)0, Integer.parseInt(input), this.selectedItem.flagH);
            }
            catch (Exception exception) {
                Config.showMessage(LocalizedText.wrongAmountText);
            }
            this.dialog.visible = false;
        } else if (this.dialog.title.equals(LocalizedText.consignByGemTwoText)) {
            // The gem consign prompts are likewise told apart by two trailing spaces and pass
            // false or true to submitAmount.
            this.submitAmount(input, false);
            this.dialog.visible = false;
        } else if (this.dialog.title.equals(LocalizedText.consignByGemTwoText + "  ")) {
            this.submitAmount(input, true);
            this.dialog.visible = false;
        } else if (this.dialog.title.equals(LocalizedText.enterQuantityText.concat(" "))) {
            // Quantity prompts, told apart by one or two trailing spaces, store the count in
            // flagH (-1 for text that is no number). If it is from 1 to quantity, they set
            // consignGoldPending (one space) or consignGemPending (two spaces).
            this.selectedItem.flagH = AutoPlay.parseDigits(input);
            if (this.selectedItem.flagH <= 0 || this.selectedItem.flagH > this.selectedItem.quantity) {
                Config.showMessage(LocalizedText.wrongQuantityText);
            } else {
                this.consignGoldPending = true;
                this.dialog.visible = false;
            }
        } else if (this.dialog.title.equals(LocalizedText.enterQuantityText.concat("  "))) {
            this.selectedItem.flagH = AutoPlay.parseDigits(input);
            if (this.selectedItem.flagH <= 0 || this.selectedItem.flagH > this.selectedItem.quantity) {
                Config.showMessage(LocalizedText.wrongQuantityText);
            } else {
                this.consignGemPending = true;
                this.dialog.visible = false;
            }
        }
        // A prompt hidden above lets go of the text focus, as the prompts at the top do.
        if (this.dialog != null && !this.dialog.visible) {
            this.onDone();
        }
    }

    // Blocks the same action on the same slot when repeated within 250 ms.
    public final boolean isDuplicateAction(int action, int where, int slot) {
        long now = System.currentTimeMillis();
        // Puts the action in the high bits, with the low bytes of where and slot below it. For
        // example action 3, where 1 and slot 5 give 196608 + 256 + 5 = 196869. Only the low 8 bits
        // of where and slot count, so slots 5 and 261 share a key.
        int key = action << 16 ^ (where & 0xFF) << 8 ^ slot & 0xFF;
        if (key == this.lastActionKey) {
            long elapsed = now - this.lastActionTime;
            // A negative elapsed time, as from a clock set backwards, does not count as a repeat.
            if (elapsed >= 0L && elapsed < 250L) {
                DiagLogger.logEvent("DUPLICATE_ITEM_ACTION_BLOCKED", DiagLogger.lastRequestId, Strings.concat("PANEL_PERFORM_", action), 429, "ERR_DUPLICATE_REQ", "NONE", "action=" + action + ",where=" + where + ",slot=" + slot);
                return true;
            }
        }
        // Only accepted actions update the key and time, so a blocked repeat does not extend the
        // window. Clicks at 0, 200 and 300 ms block only the second one.
        this.lastActionKey = key;
        this.lastActionTime = now;
        return false;
    }

    // Places each orbit point around the anchor; the sine and cosine tables are scaled by 1024.
    public final void updateOrbit() {
        int index = 0;
        while (index < this.orbitOffsetY.length) {
            // Folds angle back into 0..359 by one turn in either direction. This keeps it in range
            // only while angleStep stays within one turn.
            if (this.angle >= 360) {
                this.angle -= 360;
            }
            if (this.angle < 0) {
                this.angle += 360;
            }
            // Offsets are stored as magnitudes, and the quadrant test below restores their signs.
            // For example, with markerSize 40 and a table value of 512, the offset is 512 * 40 /
            // 1024 = 20.
            int offsetY = Log.sin(this.angle) * this.markerSize / 1024;
            if (offsetY <= 0) {
                offsetY = -offsetY;
            }
            this.orbitOffsetY[index] = offsetY;
            int offsetX = Log.cos(this.angle) * this.markerSize / 1024;
            if (offsetX <= 0) {
                offsetX = -offsetX;
            }
            this.orbitOffsetX[index] = offsetX;
            int current = this.angle;
            // The quadrant decides the direction from the anchor: 0-89 is right and up (Y shrinks
            // upward), 90-179 left and up, 180-269 left and down, 270-359 right and down.
            if (current < 90) {
                this.iconX[index] = this.anchorX + this.orbitOffsetX[index];
                this.iconY[index] = this.anchorY - this.orbitOffsetY[index];
            } else if (current >= 90 && current < 180) {
                this.iconX[index] = this.anchorX - this.orbitOffsetX[index];
                this.iconY[index] = this.anchorY - this.orbitOffsetY[index];
            } else if (current >= 180 && current < 270) {
                this.iconX[index] = this.anchorX - this.orbitOffsetX[index];
                this.iconY[index] = this.anchorY + this.orbitOffsetY[index];
            } else {
                this.iconX[index] = this.anchorX + this.orbitOffsetX[index];
                this.iconY[index] = this.anchorY + this.orbitOffsetY[index];
            }
            // Each later point sits angleStep degrees further back. The field keeps the angle
            // after the last point, so the next call starts one step beyond it.
            this.angle = current - this.angleStep;
            ++index;
        }
    }

    // Handles the commands chosen in menus and input dialogs.
    @Override
    public final void accept(int action, Object data) {
      // Each code is tested by its own if rather than else-if. The codes are distinct, so at most
      // one branch matches per call, and any early return leaves the whole method.
      try {
        if(action == 9999) {
         RankEntry rank = (RankEntry)data;
         GameClient.getInstance().selectRank(rank.id);
        }

        // Clears the cache first and only then records whether Graphics.scale exceeds 1 under
        // "levelScreenKN". For example, scale 2 stores 1 and scale 1 stores 0. Writing before
        // clearAll would erase the value before ScreenConfig.apply runs.
        if(action == 170391) {
         ResourceCache.clearAll();
         if(Graphics.scale > 1) {
            ResourceCache.writeByte("levelScreenKN", 1);
         } else {
            ResourceCache.writeByte("levelScreenKN", 0);
         }

         ScreenConfig.apply();
        }

        // Clears marked, removes the item from the main screen's queue, and rebuilds the menu only
        // when tab 0 is the one showing.
        if(action == 6001) {
         Font2 item = (Font2)data;
         item.marked = false;
         Config.primaryMenu.actionQueue.removeElement(item);
         if(Config.primaryMenu.selectedIndex == 0) {
            Config.primaryMenu.resetListView();
         }
        }

        if(action == 6000) {
         Font2 item = (Font2)data;

         // A linear scan compares template.id against every queued item. A match shows a message and
         // returns before marked is set or anything is added.
         for (int index = 0; index < Config.primaryMenu.actionQueue.size(); ++index) {
            if (((Font2)Config.primaryMenu.actionQueue.elementAt(index)).template.id == item.template.id) {
               Config.showMessage(LocalizedText.alreadyHaveItemText);
               return;
            }
         }

         item.marked = true;
         Config.primaryMenu.actionQueue.addElement(item);
         if(Config.primaryMenu.selectedIndex == 0) {
            Config.primaryMenu.resetListView();
         }
        }

        if(action == 7000) {
            // The tradeLocked check comes before any cast or scan, so a set tradeLocked blocks every trade
            // add whatever the payload.
            if(tradeLocked) {
                Config.showMessage(LocalizedText.unlockBeforeTradeText);
                return;
            }

            Font2 item = (Font2)data;

            // Duplicates here are matched by index, not by template.id as in command 6000.
            for (int index = 0; index < Config.primaryMenu.ownItems.size(); ++index) {
               if(((Font2)Config.primaryMenu.ownItems.elementAt(index)).index == item.index) {
                  Config.showMessage(LocalizedText.alreadyHaveItemText);
                  return;
               }
            }

            // Items with quantity above 1 get a numeric quantity prompt (input mode 1) and return
            // without being queued or sent. Only items with quantity of at most 1 continue to the
            // send below.
            if(item.quantity > 1) {
               if(dialog == null) {
                  dialog = new GameSession();
                  // Places the input 35 pixels plus the current input height above the bottom of
                  // the screen. For example, screenHeight 320 and input height 30 give width 255.
                  dialog.textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.height;
                  dialog.init();
                  // Submitted text goes to the main screen, because it is set as the listener.
                  dialog.listener = Config.primaryMenu;
               }
               GameSession session = dialog;
               session.title = LocalizedText.enterTradeQuantityText;
               MenuItem field = session.textField;
               field.hint = LocalizedText.enterQuantityText;
               field.setText("");
               session.visible = true;
               field.setInputMode(1);
               if (Config.touchScreen) {
                   dialog.textField.openKeyboard();
                }
                return;
            }

            item.marked = true;
            // The queue receives a new wrapper that copies template, quantity, options and index, not the
            // payload object itself. The payload keeps marked set to true.
            Font2 wrapper = new Font2();
            wrapper.template = item.template;
            wrapper.quantity = item.quantity;
            wrapper.options = item.options;
            wrapper.index = item.index;

            Config.primaryMenu.ownItems.addElement(wrapper);
            // Sends trade action 2 with index narrowed to a byte and quantity as the amount.
            GameClient.getInstance().sendTradeAction((byte)2, -1, (byte)wrapper.index, wrapper.quantity);
        }

        // Removes the item and, if tab 1 is showing, rebuilds the tabs. It then sends trade action
        // 4 with -1 as the quantity.
        if(action == 7001) {
         Font2 item = (Font2)data;
         item.marked = false;
         Config.primaryMenu.ownItems.removeElement(item);
         if(Config.primaryMenu.selectedIndex == 1) {
            Config.primaryMenu.initMainTabs(true);
         }

         GameClient.getInstance().sendTradeAction((byte)4, -1, (byte)item.index, -1);
        }

        // Marks this screen active and closes the menu before sending trade action 7. resetState
        // runs last.
        if(action == 7002) {
            tradeAccepted = true;

            Config.closeDialog();

            GameClient.getInstance().sendTradeAction((byte)7, -1, (byte)-1, -1);
            resetState();
        }

        // Command 8003 sends invite type 1 and 8002 sends invite type 2, both for the chat's
        // player id.
        if(action == 8003) {
         Chat chat = (Chat)data;
         GameClient.getInstance().sendInvite((byte)1, chat.character.charId);
        }

        if(action == 8002) {
         Chat chat = (Chat)data;
         GameClient.getInstance().sendInvite((byte)2, chat.character.charId);
        }

        // Builds a type-18 Message whose body is the player id as an int. cleanup runs in finally
        // whether send succeeds or throws.
        if(action == 8004) {
         Chat chat = (Chat)data;
         GameClient client = GameClient.getInstance();
         int playerId = chat.character.charId;
         Message message = null;
         try {
            message = new Message((byte)18);
            message.writer.writeInt(playerId);
            client.connection.sendMessage(message);
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            message.cleanup();
         }
        }

        // chat to player
        if(action == 8001) {
         Log.log("chat player");
         Chat chat = (Chat)data;

         // Creates and positions the shared dialog only on first use. Later calls reuse it with
         // its existing position and listener.
         if(dialog == null) {
            dialog = new GameSession();
            dialog.textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.height;
            dialog.init();
            dialog.listener = Config.primaryMenu;
         }

         GameSession session = dialog;
         session.title = LocalizedText.chatPlayerText;
         dialog.textField.hint = Strings.concat(LocalizedText.chatWithText, " ", chat.character.name);
         dialog.textField.setText("");
         dialog.visible = true;
         session = dialog;
         // The input is focused in text mode 0, unlike the numeric mode 1 used by the quantity
         // prompts.
         session.textField.focused = true;
         MenuItem.focusedItem = session.textField;
         session.textField.setInputMode(0);
         if (Config.touchScreen) {
            dialog.textField.openKeyboard();
         }
        }

        if(action == 1000) {
            // A negative result means the payload matched no choice, and nothing is sent.
            final int choice = findBoxSlot(data);
            if(choice < 0) {
               return;
            }

            GameClient.getInstance().sendMenuAction((byte)0, (byte)choice);
        }

        if(action == 1001) {
            final boolean[] equipped = new boolean[1];
            // findSlot writes a second result into equipped[0]. Command 1001 proceeds only when it is
            // false and sends MODE_IDLE. Command 1002 proceeds only when it is true and sends
            // MODE_SHOP. So the same payload can trigger at most one of the two.
            final int slot = findSlot(data, equipped);
            if(slot < 0 || equipped[0]) {
               return;
            }

            GameClient.getInstance().sendMenuAction(MODE_IDLE, (byte)slot);
        }

        if(action == 1003) {
         resetState();
        }

        if(action == 1002) {
            final boolean[] equipped = new boolean[1];
            final int slot = findSlot(data, equipped);
            if(slot < 0 || !equipped[0]) {
            return;
            }

            GameClient.getInstance().sendMenuAction(MODE_SHOP, (byte)slot);
        }

        // Commands 2011 and 2010 differ only in the first byte sent, 1 versus 0. Both pass 2 as
        // the second byte and the choice index as the third.
        if (action == 2011) {
           final int choice = findBoxSlot(data);
           if (choice < 0) return;
           GameClient.getInstance().sendItemAction((byte) 1, (byte) 2, (byte) choice, (short) -1);
        }

        if (action == 2010) {
           final int choice = findBoxSlot(data);
           if (choice < 0) return;
           GameClient.getInstance().sendItemAction((byte) 0, (byte) 2, (byte) choice, (short) -1);
           // After the send, the main screen state is reset only for two specific item ids, and
           // only when the payload is a Font2 with a template.
           final Font2 item = data instanceof Font2 ? (Font2) data : null;
           if (item != null && item.template != null) {
              final short itemId = item.template.id;
              if (itemId == 193 || itemId == 194) {
                 Config.primaryMenu.resetState();
              }
           }
        }

        // Sends MODE_BAG only for a found slot whose findSlot flag is false.
        if(action == 2000) {
         final boolean[] equipped = new boolean[1];
         final int slot = findSlot(data, equipped);
         if(slot < 0 || equipped[0]) {
            return;
         }

         GameClient.getInstance().sendMenuAction(MODE_BAG, (byte)slot);
        }

        // use item
        if(action == 2001) {
         Log.log("use item");
         // Falls back to selectedItem when the payload is not a Font2, so both menu and
         // direct triggers resolve an item.
         Font2 item = data instanceof Font2 ? (Font2)data : selectedItem;
         final boolean[] equipped = new boolean[1];
         final int slot = findSlot(item, equipped);
         if (slot < 0) {
            // An unresolved slot only logs a diagnostic event carrying selectedRow and
            // bagPage. Nothing is sent.
            DiagLogger.logEvent("USE_ITEM_ABORTED_INVALID_SLOT", DiagLogger.newRequestId("USE"), "CMD_-43_USE_ITEM", 400, "ERR_INVALID_SLOT", "NONE", "selected=" + selectedRow + ",newSelected=" + bagPage);
         } else {
            // The byte sent is the inverted flag: a true flag sends 0 and a false flag sends 1.
            int equippedBit = equipped[0] ? 1 : 0;
            // The duplicate key is the action code, the inverted flag and the slot. A repeated
            // request skips both the send and the item-specific reset.
            if (!isDuplicateAction(2001, equippedBit ^ 1, slot)) {
               GameClient.getInstance().sendItemAction((byte) 0, (byte) (equippedBit ^ 1), (byte) slot, (short) -1);
               if (item != null && item.template != null) {
                  final short itemId = item.template.id;
                  if (itemId == 193 || itemId == 194) {
                     Config.primaryMenu.resetState();
                  }
               }
            }
         }
        }

        if (action == 2002) {
           final boolean[] equipped = new boolean[1];
           final int slot = findSlot(data, equipped);
           // Sends MODE_QUEST only when a slot is found and its findSlot flag is true.
           if (slot >= 0 && equipped[0]) {
              GameClient.getInstance().sendMenuAction(MODE_QUEST, (byte) slot);
           }
        }


        if (action == 2003) {
           Log.log("remove item");
           final boolean[] equipped = new boolean[1];
           final int slot = findSlot(data, equipped);
           // Sends item action 1 with the inverted flag. This branch has no duplicate check.
           if (slot >= 0) {
              GameClient.getInstance().sendItemAction((byte) 1, (byte) ((equipped[0] ? 1 : 0) ^ 1), (byte) slot, (short) -1);
           }
        }

        if(action == 2004) {
            // The menu closes before the payload is checked, so it closes even when no request
            // follows.
            Config.closeDialog();
            if(data instanceof SlotRequest) {
               SlotRequest req = (SlotRequest)data;
               final byte type = (byte)req.type;

                final byte slot = (byte)req.slot;
                // The byte cast means only slots 0 to 127 reach the send. Larger values wrap to
                // negative numbers and return here.
                if(slot<0) {
                return;
                }
                if (isDuplicateAction(2004, type, slot)) {
                    return;
                }
                // A request with mode 0 sends item action 3, and any other mode sends 2.
                GameClient.getInstance().sendItemAction((byte)(req.mode==0?3:2), type, slot, (short)-1);
            }
        }
        if(action == 2006) {
                      // Clears the selection before sending selectedRow, narrowed to a byte,
                      // with MODE_SETTINGS.
                      GameContext.clearSelection();
                      GameClient.getInstance().sendMenuAction(MODE_SETTINGS, (byte) selectedRow);
          }
        if(action == 2005) {
            boolean[] equipped = new boolean[1];
            // Sends MODE_MAP only for a found slot whose findSlot flag is false.
            final int slot = findSlot(data, equipped);
            if(slot < 0 || equipped[0]) {
            return;
         }
         GameClient.getInstance().sendMenuAction(MODE_MAP, (byte)slot);
          }
        // Commands 30001 to 30003 send shop actions 0, 1 and 2 for selectedRow.
        if (action == 30001) {
           Log.log("nhan do");
           GameClient.getInstance().sendShopAction((byte) 0, selectedRow);
        }
        if (action == 30002) {
           Log.log("xoa do");
           GameClient.getInstance().sendShopAction((byte) 1, selectedRow);
        }
        if (action == 30003) {
           Log.log("nhan tat");
           GameClient.getInstance().sendShopAction((byte) 2, selectedRow);
        }
        // buy item
        if(action==3000) {
         Log.log("mua do");
         Font2 item = (Font2)data;
         GameClient.getInstance().sendShopAction((byte)0, item.template.id);
        }

        // Shows the wait dialog with an expiry 5000 ms from now, then sends shop action 1 for the
        // item id.
        if(action == 3001) {
            Font2 item = (Font2)data;
            WaitDialog waitDialog = Config.waitDialog;
            waitDialog.show(LocalizedText.pleaseWaitText, null, null, null);
            Config.currentDialog = waitDialog;
            waitDialog.expireTime = System.currentTimeMillis() + 5000L;
            GameClient.getInstance().sendShopAction((byte)1, item.template.id);
        }

        // sell item
        if (action == 3002) {
           Config.closeDialog();
           final boolean[] equipped = new boolean[1];
           final int slot = findSlot(data, equipped);
           if (slot < 0) {
              DiagLogger.logEvent("SALE_REQUEST_ABORTED_INVALID_SLOT", DiagLogger.newRequestId("SALE"), "CMD_7_SALE_ITEM", 400, "ERR_INVALID_SLOT", "NONE", "selected=" + selectedRow + ",newSelected=" + bagPage);
           } else {
              // Uses the same flag inversion as item use: an equipped slot sends 0, otherwise 1.
              final int equippedBit = equipped[0] ? 1 : 0;
              if (!isDuplicateAction(3002, equippedBit ^ 1, slot)) {
                 GameClient.getInstance().sendSaleAction((byte) 0, (byte) (equippedBit ^ 1), (short) slot);
              }
           }
        }

        // confirm sell item
        if (action == 3003) {
           Config.closeDialog();
           if (data instanceof SlotRequest) {
              SlotRequest saleReq = (SlotRequest) data;
              final byte type = (byte) saleReq.mode;
              final short slot = (short) saleReq.slot;
              // Mode 0 selects bodyItems and any other mode selects bagItems.
              final int fromBody = type == 0 ? 1 : 0;
              GameContext context = GameContext.getLocalPlayer();
              Font2[] items = null;
              if (context != null && slot >= 0) {
                 items = fromBody != 0 ? context.bodyItems : context.bagItems;
                 // Sends only if the slot index is in range and still holds an item. The return
                 // after that check keeps the stale-slot event from being logged.
                 if (items != null && slot < items.length && items[slot] != null) {
                    if (!isDuplicateAction(3003, type, slot)) {
                       GameClient.getInstance().sendSaleAction((byte) 1, type, slot);
                    }
                    return;
                 }
              }
              DiagLogger.logEvent("SALE_CONFIRM_ABORTED_STALE_SLOT", DiagLogger.newRequestId("SALE"), "CMD_7_SALE_ITEM", 400, "ERR_STALE_OR_INVALID_SLOT", "NONE", "type=" + type + ",slot=" + slot);
           }
        }

        // Commands 3004 and 3005 both send shop action 3 for the item id.
        if (action == 3004) {
           Font2 item = (Font2) data;
           GameClient.getInstance().sendShopAction((byte) 3, item.template.id);
        }
        if (action == 3005) {
           Log.log("mua do");
           Font2 item = (Font2) data;
           GameClient.getInstance().sendShopAction((byte) 3, item.template.id);
        }
        // Commands 3006, 3007 and 3008 open the quantity dialog with modes 3, 0 and 1.
        if (action == 3006) {
           openQuantityDialog((Font2) data, (byte) 3);
        }
        if (action == 3007) {
           openQuantityDialog((Font2) data, (byte) 0);
        }
        if (action == 3008) {
           openQuantityDialog((Font2) data, (byte) 1);
        }
        if (action == 3009) {
           AutoPlay.stopAutoBuy("Đã dừng tự động mua!");
        }

        // load clan member
        if(action == 4001) {
         // A null entry returns before the panel closes or the wait message is set.
         final ItemEntry entry = (ItemEntry)data;
         if(entry == null) {
            return;
         }

         WaitDialog.show();
         titleText = LocalizedText.pleaseWaitText;
         GameClient client = GameClient.getInstance();
         int clanId = entry.id;
         Log.log("MEMBER CLAN " + clanId);
         Message message = null;
         try {
            // Builds a type -50 Message whose body is the clan id as an int.
            message = new Message((byte)-50);
            message.writer.writeInt(clanId);
            client.connection.sendMessage(message);
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            message.cleanup();
         }
        }

        if(action == 4005) {
         Config.closeDialog();
        }

        if(action == 4007) {
            Config.closeDialog();
        }
        if(action == 4000) {
         final ItemEntry entry = (ItemEntry)data;
         if(entry == null) {
            return;
         }
         Config.closeDialog();
         // Sends clan action 2 for the entry id after closing the menu.
         GameClient.getInstance().sendClanRequest(2, entry.id, null);
        }
        if(action == 4006) {
            GameClient.getInstance().sendQuestRequest(((QuestEntry)data).id);
        }

        // Commands 5001 to 5004 send entry actions 0, 1, 2 and -1 for the Entry id.
        if(action == 5001) {
            GameClient.getInstance().sendClanMemberAction((byte)0, ((Entry)data).charId);
        }

        if(action == 5002) {
            GameClient.getInstance().sendClanMemberAction((byte)1, ((Entry)data).charId);
        }

        if (action == 5003) {
            GameClient.getInstance().sendClanMemberAction((byte) 2, ((Entry) data).charId);
        }
        if(action == 5004) {
            GameClient.getInstance().sendClanMemberAction((byte)-1, ((Entry)data).charId);
        }
        
        if (action == 9000) {
           // Commands 9000, 9006 and 9007 send amounts 1, 10 and 100 for selectedRow, then
           // close both the menu and the panel.
           GameClient.getInstance().sendAddPoints(selectedRow, 1);
           Config.closeDialog();
           WaitDialog.show();
          }
        if (action == 9006) {
           GameClient.getInstance().sendAddPoints(selectedRow, 10);
           Config.closeDialog();
           WaitDialog.show();
          }
        if (action == 9007) {
           GameClient.getInstance().sendAddPoints(selectedRow, 100);
           Config.closeDialog();
           WaitDialog.show();
          }
        if(action == 9002) {
            Skill skill = (Skill)data;
            // Skills whose template type is 4 show a fixed text. Others get a message built from
            // the skill's requiredPower and upgradeCost.
            if(skill.template.type == 4) {
               Config.showMessage(LocalizedText.upgradeSkillAtWhisText);
            } else {
               Config.showMessage(LocalizedText.atPotentialText + skill.requiredPower + LocalizedText.freeUpgradePotentialText + skill.upgradeCost + LocalizedText.buyRecipesText);
            }
        }
        if (action == 9003) {
                  // In touch mode the loop bound evaluates to 10. Each option carries the quick
                  // slot and the index as a string under code 11120. The label number is the index
                  // plus one, so index 0 shows 1.
                  if (Config.touchScreen) {
                        Config.clearPointer();
                        SkillTemplate template = (SkillTemplate) data;
                        Log.log("DO SET ONSCREEN SKILL");
                        Skill skill = GameContext.getLocalPlayer().getSkill(template);
                        SafeVector options = new SafeVector();
                        ActionHandler option;
                        for (int index = 0; index < (Config.touchScreen ? 10 : 5); index++) {
                              Object[] args = new Object[] {skill , String.valueOf(index)};
                              option = new ActionHandler(LocalizedText.inPlaceText+(1 +index), 11120, args);
                              // An option is marked when an on-screen skill already occupies that
                              // place.
                              if (Assets.onScreenSkills[index] != null) {
                                    option.marked = true;
                                 }
                              options.addElement(option);
                           }
                        Config.popupMenu.show(options);
                     } else {
                        Config.clearPointer();
                        SkillTemplate template = (SkillTemplate) data;
                        Log.log("DO SET KEY SKILL");
                        Skill skill = GameContext.getLocalPlayer().getSkill(template);
                        String[] labels = LocalizedText.keyShortcutLabels;
                        SafeVector options = new SafeVector();
                        // Outside touch mode the bound evaluates to 5, giving options labelled
                        // from keyShortcutLabels under code 11121.
                        for(int index = 0; index < (Config.touchScreen ? 10 : 5); ++index) {
                           options.addElement(new ActionHandler(labels[index], 11121, new Object[]{skill , String.valueOf(index)}));
                        }
                        Config.popupMenu.show(options);
                     }
                  }
        
        if(action == 9004) {
            Skill skill = (Skill)data;
            if(skill.template.type == 4) {
               Config.showMessage(LocalizedText.goToWhisLearnSkillText);
            } else {
               Config.showMessage(LocalizedText.atPotentialText + skill.requiredPower + LocalizedText.freeUpgradePotentialText + skill.upgradeCost + LocalizedText.buyRecipesText);
            }
        }

        if (action == 10000) {
           Chat invite = (Chat) data;
           // Command 10000 sends player action 1 and resets the main screen. Command 10001 sends
           // action 2 and closes the panel.
           GameClient.getInstance().sendPlayerAction((byte) 1, invite.character.charId);
           Config.primaryMenu.reset();
        }

        if (action == 10001) {
           Chat invite = (Chat) data;
           GameClient.getInstance().sendPlayerAction((byte) 2, invite.character.charId);
           WaitDialog.show();
          }

        if(action == 10012) {
            if(dialog == null) {
                dialog = new GameSession();
                dialog.textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.height;
                dialog.init();
                // Here a new dialog reports to Config.secondaryMenu when one exists, otherwise to the
                // main screen.
                dialog.listener = Config.secondaryMenu != null ? Config.secondaryMenu : Config.primaryMenu;
            }

            dialog.textField.setInputMode(1);
            dialog.textField.setText("");
            // With quantity equal to 1 the prompt asks for money. Any other quantity asks for a
            // quantity.
            if(selectedItem.quantity == 1) {
            dialog.title = LocalizedText.consignByGoldTwoText;
            dialog.textField.hint = LocalizedText.enterMoneyText;
            } else {
                dialog.title = LocalizedText.enterQuantityText.concat(" ");
                dialog.textField.hint = LocalizedText.enterQuantityText;
            }

            // The input is capped at 10 characters in this prompt.
            dialog.textField.maxLength = 10;
            dialog.visible = true;
            dialog.textField.setInputMode(1);
            if(Config.touchScreen) {
            dialog.textField.openKeyboard();
            }
        }
        if(action == 10013) {
            if(dialog == null) {
                dialog = new GameSession();
                dialog.textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.height;
                dialog.init();
                dialog.listener = Config.secondaryMenu != null ? Config.secondaryMenu : Config.primaryMenu;
            }

            dialog.textField.setInputMode(1);
            dialog.textField.setText("");
            if(selectedItem.quantity == 1) {
            dialog.title = LocalizedText.consignByGemTwoText;
            dialog.textField.hint = LocalizedText.enterMoneyText;
            } else {
                dialog.title = LocalizedText.enterQuantityText.concat("  ");
                dialog.textField.hint = LocalizedText.enterQuantityText;
            }

            dialog.visible = true;
            dialog.textField.setInputMode(1);
            if(Config.touchScreen) {
            dialog.textField.openKeyboard();
            }
        }
        if(action == 10014) {
            Font2 item = (Font2)data;
            // Commands 10014, 10015 and 10018 send consign actions 1, 2 and 5 with the item's
            // template id and -1 placeholders.
            GameClient.getInstance().sendConsignAction((byte)1, item.template.id, (byte)-1, -1, -1);
            WaitDialog.show();
        }
        if(action == 10015) {
            Font2 item = (Font2)data;
            GameClient.getInstance().sendConsignAction((byte)2, item.template.id, (byte)-1, -1, -1);
            WaitDialog.show();
        }
        if(action == 10016) {
            Font2 item = (Font2)data;
            // Commands 10016 and 10017 both send consign action 3. The first passes 0 with goldPrice
            // and the second passes 1 with gemPrice.
            GameClient.getInstance().sendConsignAction((byte)3, item.template.id, (byte)0, item.goldPrice, -1);
            WaitDialog.show();
        }
        if(action == 10017) {
            Font2 item = (Font2)data;
            GameClient.getInstance().sendConsignAction((byte)3, item.template.id, (byte)1, item.gemPrice, -1);
            WaitDialog.show();
        }
        if(action == 10018) {
            Font2 item = (Font2)data;
            GameClient.getInstance().sendConsignAction((byte)5, item.template.id, (byte)-1, -1, -1);
            WaitDialog.show();
        }
        if (action == 10019) {
                      // The connection is closed and the saved credentials are blanked before the
                      // login fields are cleared and auto login is disabled. Nothing stored or
                      // prefilled can then log back into the old account.
                      DiagLogger.logLogoutRedirect("PANEL_10019_CHANGE_ACCOUNT", 200, "NONE", "USER_EXPLICIT_CHANGE_ACCOUNT", "User triggered account switch");
                      ConnectionSession.instance.closeSession();
                      ResourceCache.writeString("acc", "");
                      ResourceCache.writeString("pass", "");
                      Config.loginScreen.usernameField.setText("");
                      Config.loginScreen.passwordField.setText("");
                      Config.loginScreen.autoLogin = false;
                      ConnectionSession.instance.disconnect();
                      // lastIndex -1 is saved so no previous login entry stays selected.
                      LoginState.lastIndex = -1;
                      LoginState.save();
                      Config.closeDialog();
                      resetState();
                  }
        if (action == 10020) {
                      Config.closeDialog();
                  }
        if(action == 10030) {
            // Sends selection 1 with selectedRow narrowed to a byte, then resets the main
            // screen.
            GameClient.getInstance().sendSelection((byte)1, (byte)selectedRow);
            Config.primaryMenu.reset();
        }
        if(action == 10031) {
            Config.closeDialog();
            reset();
        }
        if (action == 11000) {
           // Commands 11000 and 11001 send the same consign request except for the last argument:
           // 11000 passes 1 and 11001 passes flagH.
           GameClient.getInstance().sendConsignAction((byte) 0, selectedItem.template.id, (byte) 1, selectedItem.gemPrice, 1);
           Config.closeDialog();
          }
        if (action == 11001) {
           GameClient.getInstance().sendConsignAction((byte) 0, selectedItem.template.id, (byte) 1, selectedItem.gemPrice, selectedItem.flagH);
           Config.closeDialog();
          }
        if (action == 11002) {
           dialog.visible = false;
           Config.closeDialog();
          }
        if (action == 2020) {
            Font2 item = (Font2) data;
            // Returns without closing the menu when the payload or its template is null.
            if (item == null || item.template == null) return;

            Config.closeDialog();

            // Input and key-repeat state are cleared so a held key from the menu does not carry
            // into the new dialog.
            Config.clearKeyHold();
            MenuItem.repeating = false;
            MenuItem.repeatStart = 0;
            MenuItem.repeatDelay = 0;

            pendingItem = item;
            lastKind = -1;

            if (dialog == null) {
               // Unlike the other prompts, this dialog is not repositioned when created. init runs
               // on every call and the listener is this instance.
               dialog = new GameSession();
            }
            dialog.init();

            dialog.listener = this;
            dialog.title = "Nhập số lượng muốn dùng";

            dialog.textField.hint = "Số lượng [delay]: vd 10 1 hoặc 10 0.5 (0 = hết)";
            dialog.textField.setInputMode(0);
            dialog.textField.maxLength = 24;
            // Prefills the item's quantity plus a delay of 1. For example, quantity 5 gives "5 1"
            // and quantity 0 gives "1 1".
            dialog.textField.setText((item.quantity > 0 ? item.quantity : 1) + " 1");
            dialog.textField.focused = true;
            MenuItem.focusedItem = dialog.textField;

            // Falls back to a fixed caption when closeText is empty.
            dialog.closeAction.caption = !LocalizedText.closeText.isEmpty() ? LocalizedText.closeText : "Đóng";
            dialog.visible = true;
            // The keyboard opens only in touch mode and only when Gdx.app is set.
            if (Config.touchScreen && Gdx.app != null) {
               dialog.textField.openKeyboard();
            }
        }
        if (action == 2021) {
            AutoPlay.stopAutoUse("Đã dừng tự dùng vật phẩm!");
        }
      } catch (Throwable thrown) {
         // Whatever sneakyThrow returns is thrown, so failures in any branch leave accept as
         // unchecked throwables.
         throw sneakyThrow(thrown);
      }
   }

    public final boolean isEditing() { return mode == 1; }

    public final void updatePage(int total, boolean keepOffset) {
        // pages of 20 entries each
        int pageCount = total / 20 + (total % 20 > 0 ? 1 : 0);
        // Example: with originX 10, pageButtonWidth 40 and pointerX 140, the page is 130 / 40 = 3, which
        // the next check clamps to 2 when there are 3 pages.
        bagPage = (Config.pointerX - originX) / pageButtonWidth;
        if (bagPage > pageCount - 1) {
            bagPage = pageCount - 1;
        }
        // Integer division rounds toward zero, so a pointer up to one cell left of originX already
        // gives 0. This check also covers pointers farther left, which would otherwise give a
        // negative page.
        if (Config.pointerX < originX) {
            bagPage = 0;
        }
        initTabCount(keepOffset);
    }

    @Override
    public final void onDone() {
        if (dialog != null) {
            // Puts the field back to input type 0 and removes focus. The global focus is cleared
            // only if it still points at this field, so focus that has moved elsewhere is left
            // alone.
            dialog.textField.setInputMode(0);
            MenuItem field = dialog.textField;
            field.focused = false;
            if (MenuItem.focusedItem == field) {
                MenuItem.focusedItem = null;
            }
        }
        // Drops the purchase state stored by openQuantityDialog, so a later input cannot buy the
        // old item.
        buyItem = null;
        buyPriceType = -1;
        pendingItem = null;
        lastKind = -1;
    }

    public final void showUseItemConfirm(byte type, String itemName, byte loc, byte sub) {
        Config.closeDialog();
        DiagLogger.logEvent("ITEM_USE_CONFIRM_DLG", DiagLogger.newRequestId("USE"), "CMD_-43_USE_ITEM", 200, "NONE", "NONE", "type=" + type + ",where=" + loc + ",index=" + sub);

        SlotRequest request = new SlotRequest();
        request.mode = type;
        request.slot = sub;
        request.type = loc;

        // The yes button carries the request under action 2004; the no button uses 4005 with no
        // payload. Both are reported back to this object as the Callback.
        Config.showConfirm(itemName, new ActionHandler(LocalizedText.yesText, this, 2004, request), new ActionHandler(LocalizedText.noText, this, 4005, null));
    }

    public final void updateLayout() {
        itemCount = BossTracker.getInstance().getBossCount();
        rowHeight = 28;
        selectedRow = Config.touchScreen ? -1 : 0;
        // Example: 10 bosses at 28 px in a 200 px view gives a maximum scroll of 80. A list
        // shorter than the view clamps to 0.
        maxScrollY = itemCount * 28 - viewHeight;
        if (maxScrollY < 0) {
            maxScrollY = 0;
        }
        if (scrollY < 0) {
            scrollY = 0;
            targetScrollY = 0;
        }
        if (scrollY > maxScrollY) {
            scrollY = maxScrollY;
            targetScrollY = maxScrollY;
        }
    }

    public final void drawItems(Graphics g) {
        g.setColor(0xFF0000);
        g.setClip(originX, originY, panelWidth, viewHeight);
        // Rows are drawn at content coordinates and the translation moves them up by scrollY. The
        // visibility test below therefore subtracts scrollY itself.
        g.translate(0, -scrollY);

        // Expects descriptions to have at least as many entries as items.
        for (int i = 0; i < menuEntries.length; i++) {
            int slotY = originY + i * rowHeight;
            int boxH = rowHeight - 1;
            int drawY = slotY - scrollY;
            // A row is drawn only if its top lies between one row above the view and the view's
            // bottom edge, so partly visible rows still show.
            if (drawY <= viewHeight + originY && drawY >= originY - rowHeight) {
                // Highlights the row equal to selectedRow; -1 (touch mode) matches no row.
                g.setColor(i == selectedRow ? 0xF9FF4A : 0xE7DFD2);
                g.fillRect(originX, slotY, panelWidth, boxH);
                Font.boldFont.drawString(g, menuEntries[i], 5, slotY + 1, 0);
                Font.normalFont.drawString(g, menuDescriptions[i], 5, slotY + 11, 0);
            }
        }

        paintScrollArrows(g);
    }

    /**
     * Opens the pet's first tab (type 21, tab 0): one row per equipment slot of the pet, with the
     * scroll kept as resetListSize keeps the bag's.
     */
    public final void initProfileTab() {
        fitList(GameContext.getPet().bodyItems.length);
    }

    /**
     * Opens the zone list (type 3): one row per zone of the current map, with the scroll kept as
     * resetListSize keeps the bag's.
     */
    public final void reloadList() {
        fitList(BossNameList.zonePlayers.length);
    }

    /**
     * Lays the list out as resetListSize does for the bag, for count rows instead.
     */
    private void fitList(int count) {
        resetListSize();
        itemCount = count;
        maxScrollY = Math.max(0, itemCount * rowHeight - viewHeight);
        if (scrollY > maxScrollY) {
            scrollY = targetScrollY = maxScrollY;
        }
    }

    /**
     * Shows this panel with the collection book's entries (ChatManager.messages) in the info popup
     * once they have come; entries that come while it is up are shown by calling it again.
     */
    public final void flush() {
        openPanel();
        if (ChatManager.messages != null) {
            layoutTooltip(infoDialog = new Dialog(), "|0|" + LocalizedText.collectionBookText + "\n" + String.join("\n", ChatManager.messages));
        }
    }

    /**
     * The task tab's perform (type 0, tab 0): the task's detail lines in the info popup.
     */
    public final void selectFirstTab() {
        GameContext.Task task = GameContext.getLocalPlayer().task;
        if (task != null && task.details != null) {
            infoDialog = new Dialog();
            layoutTooltip(infoDialog, String.join("\n", task.details));
        }
    }

    /**
     * Opens the prompt for the slogan of the player's clan (the member view's Slogan button); the
     * slogan typed goes out as updateClan action 4 (onMessage's enterClanSloganPromptText branch).
     */
    public final void showNamePrompt() {
        GameSession prompt = dialog;
        prompt.title = LocalizedText.enterClanSloganPromptText;
        prompt.textField.hint = LocalizedText.enterClanSloganText;
        prompt.textField.setText("");
        prompt.visible = true;
        prompt.textField.setInputMode(0);
        if (Config.touchScreen) {
            prompt.textField.openKeyboard();
        }
    }

    /** Opens the clan icon picker (the member view's Icon button), whose choice the player's clan takes. */
    public final void showIconPicker() {
        if (clanIconPicker == null) {
            clanIconPicker = new ChoiceList();
        }
        clanIconPicker.show();
    }

    /**
     * Whether opening the panel copies hp and mp into the saved fields: the player's own main
     * panel (type 0) does, so the stat rows can be compared with the values at opening.
     */
    public final boolean shouldBackup() {
        return mode == 0;
    }

    public final void resetListSize() {
        itemCount = rowCountFor(GameContext.getLocalPlayer().boxItems.length);
        rowHeight = 24;
        maxScrollY = itemCount * 24 - viewHeight;
        if (maxScrollY < 0) {
            maxScrollY = 0;
        }
        // Restores the scroll saved for the current selection, then clamps it, since the list may
        // have shrunk since it was saved.
        scrollY = targetScrollY = tabScrollPositions[selectedIndex];
        if (scrollY < 0) {
            scrollY = 0;
            targetScrollY = 0;
        }
        if (scrollY > maxScrollY) {
            scrollY = maxScrollY;
            targetScrollY = maxScrollY;
        }
        selectedRow = Config.touchScreen ? -1 : 0;
    }

    public final void drawTopUpList(Graphics g) {
        g.setColor(0xFF0000);
        g.setClip(originX, originY, panelWidth, viewHeight);
        g.translate(0, -scrollY);

        String[] labels = GameUtils.topUpLabels;
        String[] prices = GameUtils.topUpPrices;

        // Always draws five rows, so topUpLabels and topUpPrices each need at least five entries.
        for (int i = 0; i < 5; i++) {
            int slotX = originX;
            int slotY = originY + i * rowHeight;
            int slotW = panelWidth;
            int boxH = rowHeight - 1;
            int drawY = slotY - scrollY;
            if (drawY <= viewHeight + originY && drawY >= originY - rowHeight) {
                g.setColor(i == selectedRow ? 0xF9FF4A : 0xE7DFD2);
                g.fillRect(slotX, slotY, slotW, boxH);
                Font.normalFont.drawString(g, labels[i], slotX + 5, slotY + 6, 0);
                // The price is placed 2 px from the row's right edge, while the name sits 5 px in
                // from the left.
                Font.normalFont.drawString(g, prices[i], slotX + slotW - 2, slotY + 6, 1);
            }
        }

        paintScrollArrows(g);
    }

    public final void initSelection() {
        Assets.showPanelHint = false;
        rowHeight = 24;
        // A 0 stored in lastRowByTab[3] is replaced by -1.
        if (lastRowByTab != null && lastRowByTab[3] == 0) {
            lastRowByTab[3] = -1;
        }
        // Two fixed rows, plus one per clan member when the player has a clan.
        itemCount = 2;
        if (GameContext.getLocalPlayer().clan != null) {
            messageMode = true;
            clanMemberView = false;
            searchMode = false;
        } else {
            messageMode = false;
            clanMemberView = false;
            searchMode = true;
        }
        if (GameContext.getLocalPlayer().clan != null) {
            itemCount = ClanRegistry.members.size() + 2;
        }

        setupLayout();
        cursorOffset = -1;

        // The input session is created only once and is reused on later calls.
        if (dialog == null) {
            dialog = new GameSession();
            dialog.textField.posY = Config.screenHeight - 35 - GameSession.getInstance().textField.height;
            dialog.init();
            dialog.listener = Config.primaryMenu;
        }
        if (GameContext.getLocalPlayer().clan == null) {
            subtitleText = LocalizedText.notInClanText;
            GameClient.getInstance().requestClanList("");
        }
        // Unlike the lastRowByTab[3] write above, this line is not guarded against null, so lastRowByTab
        // must be set by the time this runs.
        selectedRow = lastRowByTab[selectedIndex];
        if (Config.touchScreen) {
            selectedRow = -1;
        }
    }

    public final void updateMotion() {
        try {
            if (closeTimer > 0) {
                closeTimer--;
            }
            // dragging past either end of a paged list turns the page
            if (inputActive && equals(Config.primaryMenu) && itemMode == 2 && pageCounts[selectedIndex] > 1) {
                if (scrollY < -50) {
                    WaitDialog.show();
                    inputActive = false;
                    if (currentPages[selectedIndex] <= 0) {
                        // Going back from the first page wraps around: with pageCounts 5 and currentPages 0,
                        // page 4 is requested.
                        GameClient.getInstance().sendConsignAction((byte) 4, -1, (byte) selectedIndex, pageCounts[selectedIndex] - 1, -1);
                    } else {
                        GameClient.getInstance().sendConsignAction((byte) 4, -1, (byte) selectedIndex, currentPages[selectedIndex] - 1, -1);
                    }
                } else if (scrollY > maxScrollY + 50) {
                    inputActive = false;
                    WaitDialog.show();
                    // Going forward from the last page wraps to 0: with pageCounts 5 and currentPages 4, page
                    // 0 is requested.
                    if (currentPages[selectedIndex] >= pageCounts[selectedIndex] - 1) {
                        GameClient.getInstance().sendConsignAction((byte) 4, -1, (byte) selectedIndex, 0, -1);
                    } else {
                        GameClient.getInstance().sendConsignAction((byte) 4, -1, (byte) selectedIndex, currentPages[selectedIndex] + 1, -1);
                    }
                }
            }

            if (closing) {
                closing = false;
                // A closing panel gets an off-screen target: panelWidth for a left panel, or the
                // screen width for a right panel.
                slideTargetX = (side == 0) ? panelWidth : Config.screenWidth;
                pointerDragging = false;
            }

            // slide the panel towards its target position
            if (slideX != slideTargetX && (!pointerDragging || slideTargetX >= panelWidth - 10 || slideTargetX == Config.screenWidth)) {
                // Moves half the remaining distance per frame and carries the low bits as a
                // remainder. Example: a gap of 100 with remainder 0 gives 400, a step of 50 and a
                // new remainder of 0.
                int slideStep = (slideTargetX - slideX) * 4 + slideRemainder;
                slideX += slideStep >> 3;
                slideRemainder = slideStep & 15;
            }
            // Snaps once within 10 px, so the slide ends instead of creeping forward.
            if (Math.abs(slideTargetX - slideX) < 10) {
                slideX = slideTargetX;
            }

            // panel fully slid out: close it and run pending actions
            if (side == 0 && slideTargetX >= panelWidth - 10 && slideX >= panelWidth - 10 || side == 1 && slideTargetX >= Config.screenWidth - 10 && slideX >= Config.screenWidth - 10) {
                visible = false;
                closing = false;
                pointerDragging = false;

                for (int i = 0; i < actionQueue.size(); ++i) {
                    ((Font2) actionQueue.elementAt(i)).marked = false;
                }
                actionQueue.removeAllElements();

                if (pendingRequest) {
                    pendingRequest = false;
                    // Nothing is sent unless the player has a positive character id and a status
                    // other than 14.
                    if (GameContext.getLocalPlayer().charId > 0L && GameContext.getLocalPlayer().statusId != 14) {
                        WaitDialog.show();
                        if (this.mode == 3) {
                            GameClient.getInstance().selectItem(this.selectedRow);
                        } else if (this.mode == 14) {
                            GameClient client = GameClient.getInstance();
                            Log.log("request magic tree");
                            Message msg = null;
                            try {
                                // Message -91 carries the selected row index as one byte.
                                msg = new Message((byte) -91);
                                msg.writer.writeByte(selectedRow);
                                client.connection.sendMessage(msg);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                msg.cleanup();
                            }
                        }
                    }
                }

                if (bounceEnabled) {
                    bounceEnabled = false;
                    // The first diff commands have no matching value, so their selection id is the
                    // row index itself. Example: 5 commands and 3 values give diff 2; row 1 sets
                    // id 1, while row 3 parses value 1.
                    int diff = menuCommands.size() - menuCommandValues.size();
                    if (GameContext.getLocalPlayer().selection != null) {
                        if (selectedRow - diff < 0) {
                            GameContext.getLocalPlayer().selection.selectedId = (short) selectedRow;
                        } else {
                            GameContext.getLocalPlayer().selection.selectedId = Short.parseShort((String) menuCommandValues.elementAt(selectedRow - diff));
                        }
                    }
                    ((ActionHandler) menuCommands.elementAt(selectedRow)).perform();
                }

                // Both command lists are emptied after any queued command has run, so the next
                // menu starts empty.
                menuCommands.removeAllElements();
                menuCommandValues.removeAllElements();
                selectedChar = null;
            }

            if (maxScrollY <= 0) {
                // A list that fits in the view eases back to 0 and snaps once it is within 4 px.
                if (scrollY != 0 && !pointerDragging && Math.abs(scrollY = Strings.approach(0, scrollY, 2, scrollY)) < 4) {
                    scrollY = 0;
                }
                targetScrollY = 0;
                scrollSpeed = 0;
            } else {
                if (scrollSpeed != 0 && !pointerDragging) {
                    // Fling inertia. Example: a speed of 1500 moves the target by 15 px, then
                    // decays by a tenth to 1350. The fling stops once the speed's magnitude drops
                    // below 100.
                    targetScrollY += scrollSpeed / 100;
                    // When the target hits an end it is clamped, and scrollY is left for the
                    // easing step below to pull in.
                    if (targetScrollY < 0) {
                        targetScrollY = 0;
                    } else if (targetScrollY > maxScrollY) {
                        targetScrollY = maxScrollY;
                    } else {
                        scrollY = targetScrollY;
                    }
                    scrollSpeed = scrollSpeed * 9 / 10;
                    if (scrollSpeed < 100 && scrollSpeed > -100) {
                        scrollSpeed = 0;
                    }
                }

                if (scrollY != targetScrollY && !pointerDragging) {
                    // Moves a quarter of the gap per frame and keeps the low 4 bits as a
                    // remainder. Example: a gap of 40 gives 160 >> 4 = 10 px.
                    int scrollStep = (targetScrollY - scrollY << 2) + scrollRemainder;
                    scrollY += scrollStep >> 4;
                    scrollRemainder = scrollStep & 15;
                }
            }
            // Stored per selection so the reset methods can restore it later.
            tabScrollPositions[selectedIndex] = scrollY;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public final void resetListView() {
        // One row per queued item plus one extra row.
        itemCount = actionQueue.size() + 1;
        rowHeight = 24;
        maxScrollY = itemCount * 24 - viewHeight;
        if (maxScrollY < 0) {
            maxScrollY = 0;
        }
        scrollY = targetScrollY = tabScrollPositions[selectedIndex];
        if (scrollY < 0) {
            scrollY = 0;
            targetScrollY = 0;
        }
        if (scrollY > maxScrollY) {
            scrollY = maxScrollY;
            targetScrollY = maxScrollY;
        }
        selectedRow = Config.touchScreen ? -1 : 0;
    }

    public final void layoutView() {
        // Example: with a 240 px panel, panelWidth is 236 and tabWidth is 47, or 52 when there are
        // fewer than five tabs.
        width = Math.min(panelMaxWidth, Config.screenWidth);
        height = Config.screenHeight;
        panelWidth = width - 4;
        viewHeight = Config.screenHeight - 96;
        if (side == 0) {
            originX = 2;
            panelX = 0;
            slideTargetX = 0;
            // The current slide position is kept while closing, so a slide-out in progress is not
            // jumped.
            if (!closing) {
                slideX = 0;
            }
        } else if (side == 1) {
            originX = Config.screenWidth - panelWidth;
            panelX = originX - 2;
            slideTargetX = Config.screenWidth - width;
            if (!closing) {
                slideX = slideTargetX;
            }
        }
        tabWidth = width / 5 - 1;
        if (cellNames != null) {
            if (cellNames.length < 5) {
                tabWidth = width / 5 + 4;
            }
            // Centres the row of tabs within the view.
            tabStartX = panelWidth / 2 + originX - cellNames.length * tabWidth / 2;
        }
        // Recomputed because the panel height depends on the screen size.
        maxScrollY = itemCount * rowHeight - viewHeight;
        if (maxScrollY < 0) {
            maxScrollY = 0;
        }
        if (scrollY > maxScrollY) {
            scrollY = maxScrollY;
            targetScrollY = maxScrollY;
        }

        if (closeButton != null) {
            if (Config.touchScreen) {
                // On touch screens the close button sits near the top; otherwise it sits at the
                // bottom-right corner.
                closeButton.x = 156;
                closeButton.y = 3;
            } else {
                closeButton.x = Config.screenWidth - 19;
                closeButton.y = Config.screenHeight - 19;
            }
        }
    }

    public final void resetToMain() {
        mode = 8;
        initLayout(0);
        rowHeight = 24;
        // initScroll runs before selectedIndex is reset to 0, so it still sees the previous
        // selection.
        initScroll();
        selectedRow = Config.touchScreen ? -1 : 0;
        selectedIndex = 0;
    }

    public final void openQuantityDialog(Font2 item, byte price) {
        if (item != null && item.template != null) {
            long amount;
            // Price type 0 reads gold, 1 gems and 3 rubies. Any other type yields -1, and a
            // non-positive price returns without opening anything.
            if (price == 0) {
                amount = item.goldPrice;
            } else if (price == 1) {
                amount = item.gemPrice;
            } else if (price != 3) {
                amount = -1L;
            } else {
                amount = item.rubyPrice;
            }
            if (amount <= 0L) {
                return;
            }
            String errMsg = AutoPlay.getBuyBlockReason(GameContext.getLocalPlayer(), price, amount);
            if (errMsg != null) {
                // Falls back to "ID " plus the template id when the name is null or empty.
                String itemName = item.template.name != null && !item.template.name.isEmpty() ? item.template.name : Strings.concat("ID ", item.template.id);
                Notifier box = Assets.notifier;
                if (box != null) {
                    box.show(errMsg + " \u0111\u1ec3 mua " + itemName + "!", 0);
                }
                return;
            }
            Config.closeDialog();
            // Clears held-key and repeat state so a key still pressed does not feed into the new
            // input field.
            Config.clearKeyPressed();
            MenuItem.repeating = false;
            MenuItem.repeatStart = 0L;
            MenuItem.repeatDelay = 0L;
            // Remembered for the quantity dialog's listener, which is this object; onDone clears
            // them again.
            buyItem = item;
            buyPriceType = price;
            if (dialog == null) {
                dialog = new GameSession();
            }
            dialog.init();
            dialog.listener = this;
            dialog.title = "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng mu\u1ed1n mua";
            dialog.textField.hint = !LocalizedText.enterQuantityText.isEmpty() ? LocalizedText.enterQuantityText : "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng";
            dialog.textField.setInputMode(1);
            // Numeric input of at most 6 characters.
            dialog.textField.maxLength = 6;
            dialog.textField.setText("");
            MenuItem field = dialog.textField;
            field.focused = true;
            MenuItem.focusedItem = field;
            dialog.closeAction.caption = !LocalizedText.closeText.isEmpty() ? LocalizedText.closeText : "\u0110\u00f3ng";
            dialog.visible = true;
            // The on-screen keyboard is opened only on touch devices and only when Gdx.input
            // is set.
            if (Config.touchScreen && Gdx.input != null) {
                dialog.textField.openKeyboard();
            }
        }
    }

    /**
     * Type 18 perform: the chosen flag is asked for (sendUseItem 1 with its row, where 0 with -1
     * asked for the list) and the panel closes.
     */
    public final void openTargetMenu() {
        if (selectedRow != -1) {
            GameClient.getInstance().sendUseItem((byte) 1, (byte) selectedRow);
            resetState();
        }
    }

    public final void enterListMode() {
        this.mode = 18;
        this.initLayout(0);
        this.rowHeight = 24;
        this.selectedRow = Config.touchScreen ? -1 : 0;
        // With an empty flagItems, itemCount is 0 and the clamp below sets selectedRow to -1.
        this.itemCount = flagItems.size();
        this.maxScrollY = this.rowHeight * this.itemCount - this.viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        this.scrollY = this.targetScrollY = this.tabScrollPositions[this.selectedIndex];
        if (this.scrollY < 0) {
            this.scrollY = 0;
            this.targetScrollY = 0;
        }
        if (this.scrollY > this.maxScrollY) {
            this.scrollY = this.maxScrollY;
            this.targetScrollY = this.maxScrollY;
        }
        if (this.selectedRow > this.itemCount - 1) {
            this.selectedRow = this.itemCount - 1;
        }
        // Both the target and current slide positions are set to 0, so the panel appears fully in
        // place with no slide.
        this.slideTargetX = 0;
        this.slideX = 0;
    }

    public final void paint(Graphics gr)
    {
        // Recompute positions before any drawing so a changed screen height never paints with
        // stale sizes.
        if (height != Config.screenHeight)
        {
            layoutView();
        }
        // Reset the translation to the origin first so offsets left from an earlier paint do not
        // add up, then apply the slide offset and the panel start.
        gr.translate(-gr.getOffsetX(), -gr.getOffsetY());
        gr.translate(-slideX, 0);
        gr.translate(panelX, 0);
        // Map mode: the whole branch ends in a return, so neither the frame, the footer, the tabs
        // nor the lists are drawn.
        if (Config.primaryMenu.combineState != -1)
        {
            // Map view: only the main panel draws it
            if (equals(Config.primaryMenu))
            {
                // Sets up the camera so the translation below puts world coordinates on screen.
                Assets.getInstance();
                if (!Config.lowGraphics)
                {
                    // Half-transparent fill with colour 0 over the world, skipped in low graphics
                    // mode.
                    gr.setColorWithAlpha(0.5F, 0);
                    gr.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
                }
                gr.translate(-Assets.cameraX, -Assets.cameraY);
                // Matching NPCs are redrawn above the fill with their chat bubbles; this is
                // skipped when no template is set or kind is 3 or more.
                if (kind < 3 && npcTemplateId != -1)
                {
                    for (int i = 0; i < Assets.npcs.size(); i++)
                    {
                        GameObject npc = (GameObject) Assets.npcs.elementAt(i);
                        if (npc.template.id == npcTemplateId)
                        {
                            // The body, its name and its chat line, which sits above the NPC's
                            // head, bodyHeight plus Config.nameOffsetY above its y.
                            npc.paint(gr);
                        }
                    }
                }
                TextBox.paintAll(gr);
                // The three arrows only appear on ticks divisible by 4, one frame in four, so they
                // blink; they sit 5 pixels apart around anchorX.
                if (Config.frameCounter % 4 == 0)
                {
                    Backdrop arrow = Assets.markerIcon;
                    gr.drawSprite(arrow, anchorX - 5, anchorY + 15, 33);
                    gr.drawSprite(arrow, anchorX + 5, anchorY + 15, 33);
                    gr.drawSprite(arrow, anchorX, anchorY + 15, 33);
                }
                // Effects are painted after the arrows, so they cover them where they overlap.
                for (int i = 0; i < Sprite.effects.size(); i++)
                {
                    ((Sprite) Sprite.effects.elementAt(i)).paint(gr);
                }
                // The centre arrow is drawn again on the same ticks so it stays above the effects.
                if (Config.frameCounter % 4 == 0)
                {
                    gr.drawSprite(Assets.markerIcon, anchorX, anchorY + 15, 33);
                }
                // Mode 0 draws the marker icon at the marker position and, with combineDone, the
                // target icon at each target. Everything is inside the loop, so an empty orbitOffsetY
                // draws nothing, not even the marker.
                if (kind == 0)
                {
                    for (int i = 0; i < orbitOffsetY.length; i++)
                    {
                        IconDrawer.drawIcon(backgroundIcon, anchorX, anchorY, 0, 3, gr);
                        if (combineDone)
                        {
                            IconDrawer.drawIcon(selectedItemId, iconX[i], this.iconY[i], 0, 3, gr);
                        }
                    }
                    return;
                }
                // Mode 1 with targets draws backgroundIcon at target 0 and selectedItemId at target 1 once
                // per orbitOffsetY entry, so iconX and iconY need at least two entries.
                if (kind == 1)
                {
                    if (!combineDone)
                    {
                        IconDrawer.drawIcon(singleIcon, anchorX, anchorY, 0, 3, gr);
                        return;
                    }
                    for (int i = 0; i < orbitOffsetY.length; i++)
                    {
                        IconDrawer.drawIcon(backgroundIcon, iconX[0], this.iconY[0], 0, 3, gr);
                        IconDrawer.drawIcon(selectedItemId, iconX[1], this.iconY[1], 0, 3, gr);
                    }
                    return;
                }
                // Mode 2 with targets puts backgroundIcon on every target position.
                if (kind == 2)
                {
                    if (!combineDone)
                    {
                        IconDrawer.drawIcon(singleIcon, anchorX, anchorY, 0, 3, gr);
                        return;
                    }
                    for (int i = 0; i < orbitOffsetY.length; i++)
                    {
                        IconDrawer.drawIcon(backgroundIcon, iconX[i], this.iconY[i], 0, 3, gr);
                    }
                    return;
                }
                // Mode 3 never uses the target positions; it only changes which icon goes at
                // anchorX and anchorY.
                if (kind == 3)
                {
                    if (!combineDone)
                    {
                        IconDrawer.drawIcon(singleIcon, anchorX, anchorY, 0, 3, gr);
                        return;
                    }
                    IconDrawer.drawIcon(backgroundIcon, anchorX, anchorY, 0, 3, gr);
                    return;
                }
                if (kind != 4)
                {
                    return;
                }
                // Mode 4 loops over slotCodes, not orbitOffsetY, and gives each target its own
                // icon.
                if (combineDone)
                {
                    for (int i = 0; i < slotCodes.length; i++)
                    {
                        IconDrawer.drawIcon(slotCodes[i], iconX[i], this.iconY[i], 0, 3, gr);
                    }
                    return;
                }
                if (singleIcon == -1)
                {
                    return;
                }
                IconDrawer.drawIcon(singleIcon, anchorX, anchorY, 0, 3, gr);
            }
            // Panels other than the main one draw nothing while the map is shown.
            return;
        }
        ButtonRenderer.drawFrame(panelX, 0, width, height, gr);
        // Header errors are caught by the empty catch below, so a header that throws part way is
        // left half drawn while the footer, tab bar and list are still painted.
        try
        {
            // The header is clipped inside the one-pixel frame border; the footer code later
            // resets the clip to the full screen.
            gr.setClip(panelX + 1, 0, width - 2, originY - 2);
            gr.setColor(0x987B55);
            gr.fillRect(panelX, 0, width - 2, 50);
            switch (mode)
            {
                case 0:
                    if (selectedIndex == 0)
                    {
                        IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        drawPanel(gr);
                    }
                    if (selectedIndex == 1)
                    {
                        IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        paintStats(gr);
                    }
                    if (selectedIndex == 2)
                    {
                        IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        // x is panelX plus 45 + (width - 50) / 2, the midpoint of the span from 45
                        // to width - 5, right of the avatar; for a width of 200 that is panelX +
                        // 120.
                        Font.boldGoldFont.drawString(gr, "Top " + GameContext.getLocalPlayer().topRank, panelX + 45 + (width - 50) / 2, 2, 2);
                        Font.lightFont.drawString(gr, LocalizedText.topLabel, panelX + 45 + (width - 50) / 2, 14, 2);
                        String points = TimeFormat.formatNumber(GameContext.getLocalPlayer().rankPoints);
                        // the numbers shake a little for half of every 20 ticks
                        int tick = Config.frameCounter;
                        // Worked: at tick 14, 14 % 20 = 14 > 10 and 14 % 4 / 2 = 1, so the text
                        // moves 1 pixel right; at tick 13 the offset is 0, and at ticks 0 to 10 it
                        // is always 0.
                        Font.boldGoldFont.drawString(gr, points, panelX + (tick % 20 > 10 ? tick % 4 / 2 : 0) + 45 + (width - 50) / 2, 26, 2);
                        String best = LocalizedText.bestLabel + ": " + TimeFormat.formatNumber(GameContext.getLocalPlayer().bestPoints);
                        int bestTick = Config.frameCounter;
                        Font.lightFont.drawString(gr, best, panelX + (bestTick % 20 > 10 ? bestTick % 4 / 2 : 0) + 45 + (width - 50) / 2, 38, 2);
                    }
                    if (selectedIndex == 3)
                    {
                        if (menuNames.length == 5)
                        {
                            if (GameContext.getLocalPlayer().clan == null)
                            {
                                // The clan lines use fixed x positions (25 and 60) with no panelX
                                // added, unlike most other tabs.
                                IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), 25, 50, 0, 33, gr);
                                Font.boldLightFont.drawString(gr, LocalizedText.notInClanText, (panelWidth - 50) / 2 + 50, 20, 2);
                            }
                            else if (!clanMemberView)
                            {
                                ItemEntry clan = GameContext.getLocalPlayer().clan;
                                if (clan != null)
                                {
                                    IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), 25, 50, 0, 33, gr);
                                    Font.boldLightFont.drawStringBordered(gr, clan.name, 60, 4, 0, Font.boldFont);
                                    Font.lightFont.drawStringBordered(gr, LocalizedText.clanLeaderText + ": " + clan.leaderName, 60, 16, 0, Font.normalFont);
                                    Font.lightFont.drawStringBordered(gr, LocalizedText.powerText + ": " + clan.power, 60, 27, 0, Font.normalFont);
                                    Font.lightFont.drawStringBordered(gr, LocalizedText.clanLevelText + ": " + clan.level, 60, 38, 0, Font.normalFont);
                                    // The description wraps at panelWidth - 70 pixels, starting
                                    // at x 60.
                                    TextPainter.paintWrapped(gr, clan.description, 60, 38, panelWidth - 70, rowHeight, Font.lightFont);
                                }
                            }
                            else
                            {
                                // If both selectedClan and the player's clan are null, reading
                                // clan.name throws, and the surrounding catch stops the header
                                // there.
                                ItemEntry clan = selectedClan == null ? GameContext.getLocalPlayer().clan : selectedClan;
                                IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), 25, 50, 0, 33, gr);
                                Font.boldLightFont.drawStringBordered(gr, clan.name, 60, 4, 0, Font.boldFont);
                                Font.lightFont.drawStringBordered(gr, LocalizedText.memberText + ": " + clan.memberCount + "/" + clan.maxMember, 60, 16, 0, Font.normalFont);
                                Font.lightFont.drawStringBordered(gr, LocalizedText.clanRoleLabel + ": " + GameContext.getLocalPlayer().clanRole, 60, 27, 0, Font.normalFont);
                                TextPainter.paintWrapped(gr, clan.description, 60, 38, panelWidth - 70, rowHeight, Font.lightFont);
                            }
                        }
                        else
                        {
                            IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                            drawVersionInfo(gr);
                        }
                    }
                    if (selectedIndex == 4)
                    {
                        IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        drawVersionInfo(gr);
                    }
                    break;

                case 1:
                {
                    // On the last tab, with no second panel open, the type 1 header shows the
                    // player's own info instead of a shop item.
                    if (selectedIndex == cellNames.length - 1 && Config.secondaryMenu == null)
                    {
                        IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                    }
                    else if (GameContext.getLocalPlayer().focusedObject != null)
                    {
                        IconDrawer.drawIcon(GameContext.getLocalPlayer().focusedObject.avatarId, panelX + 25, 50, 0, 33, gr);
                    }
                    if (selectedIndex == cellNames.length - 1 && Config.secondaryMenu == null)
                    {
                        drawPanel(gr);
                        break;
                    }
                    // With no selection, itemMode 2 moves the two lines up from y 14 and 26 to y 5
                    // and 17 so the page line fits at y 29.
                    if (selectedRow < 0)
                    {
                        if (itemMode != 2)
                        {
                            Font.boldGoldFont.drawString(gr, LocalizedText.selectItemText, panelX + 60, 14, 0);
                            Font.boldGoldFont.drawString(gr, hintText, panelX + 60, 26, 0);
                            break;
                        }
                        Font.boldGoldFont.drawString(gr, LocalizedText.selectItemText, panelX + 60, 5, 0);
                        Font.boldGoldFont.drawString(gr, hintText, panelX + 60, 17, 0);
                        Font.boldGoldFont.drawString(gr, LocalizedText.pageText + " " + (currentPages[selectedIndex] + 1) + "/" + pageCounts[selectedIndex], panelX + 60, 29, 0);
                        break;
                    }
                    // Both indexes are checked against itemGroups before use; out of range or a
                    // null item simply ends the header.
                    if (selectedIndex < 0 || selectedIndex > GameContext.getLocalPlayer().itemGroups.length - 1)
                    {
                        break;
                    }
                    if (selectedRow < 0 || selectedRow > GameContext.getLocalPlayer().itemGroups[selectedIndex].length - 1)
                    {
                        break;
                    }
                    Font2 item = GameContext.getLocalPlayer().itemGroups[selectedIndex][selectedRow];
                    if (item == null)
                    {
                        break;
                    }
                    if (equals(Config.primaryMenu))
                    {
                        // The page line is only shown on the main panel, for the first four tabs
                        // in itemMode 2.
                        if (selectedIndex <= 3 && itemMode == 2)
                        {
                            Font.boldLightFont.drawString(gr, LocalizedText.pageText + " " + (currentPages[selectedIndex] + 1) + "/" + pageCounts[selectedIndex], panelX + 55, 4, 0);
                        }
                    }
                    Font.boldLightFont.drawString(gr, item.template.name, panelX + 55, 24, 0);
                    String requirement = LocalizedText.powerRequiredText + " " + TimeFormat.formatShort(item.template.powerRequired);
                    // The requirement uses the normal font while the player's power is below it
                    // and the highlight font once it is met.
                    if (item.template.powerRequired > GameContext.getLocalPlayer().power)
                    {
                        Font.lightFont.drawString(gr, requirement, panelX + 55, 35, 0);
                    }
                    else
                    {
                        Font.fontGreen.drawString(gr, requirement, panelX + 55, 35, 0);
                    }
                    break;
                }

                case 2:
                    if (selectedIndex == 0)
                    {
                        IconDrawer.drawIcon(526, panelX + 25, 50, 0, 33, gr);
                        // Worked: collected 12 with 40 achievements gives "<collectedLabel>: 12/40
                        // <collectedSuffix>".
                        String pointText = LocalizedText.collectedLabel + ": " + animSpeed + "/" + GameContext.getLocalPlayer().achievements.length + " " + LocalizedText.collectedSuffix;
                        Font.boldLightFont.drawString(gr, LocalizedText.collectionBookText, 60, 4, 0);
                        Font.lightFont.drawString(gr, pointText, 60, 16, 0);
                    }
                    if (selectedIndex == 1)
                    {
                        IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        paintStats(gr);
                    }
                    break;

                case 3:
                    IconDrawer.drawIcon(561, panelX + 25, 50, 0, 33, gr);
                    Font.boldLightFont.drawStringBordered(gr, LocalizedText.zoneText + " " + BossNameList.zoneId, 60, 4, 0, Font.boldFont);
                    Font.lightFont.drawStringBordered(gr, BossNameList.mapName, 60, 16, 0, Font.normalFont);
                    Font.boldLightFont.drawString(gr, String.valueOf(BossNameList.zoneId), 25, 27, 2);
                    break;

                case 4:
                case 14:
                    IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                    drawServerInfo(gr);
                    break;

                case 7:
                case 8:
                case 9:
                case 11:
                case 15:
                case 16:
                case 17:
                case 18:
                case 23:
                case 24:
                case 25:
                case 32:
                case 33:
                    IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                    drawPanel(gr);
                    break;

                case 10:
                    if (selectedChar != null)
                    {
                        IconDrawer.drawIcon(selectedChar.getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        drawInfoPanel(gr, selectedChar);
                    }
                    break;

                case 12:
                    if (selectedIndex == 0)
                    {
                        // Icon 1410 is the default when no NPC matches; if several match, the last
                        // one in the list wins.
                        int npcIcon = 1410;
                        for (int i = 0; i < Assets.npcs.size(); i++)
                        {
                            GameObject npc = (GameObject) Assets.npcs.elementAt(i);
                            if (npc.template.id == npcTemplateId)
                            {
                                npcIcon = npc.avatarId;
                            }
                        }
                        IconDrawer.drawIcon(npcIcon, panelX + 25, 50, 0, 33, gr);
                        if (npcLines != null)
                        {
                            for (int i = 0; i < npcLines.length; i++)
                            {
                                Font.boldGoldFont.drawString(gr, npcLines[i], panelX + 45 + (width - 50) / 2, i * 14 + 5, 2);
                            }
                        }
                    }
                    if (selectedIndex == 1)
                    {
                        IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        drawPanel(gr);
                    }
                    break;

                case 13:
                    if (selectedIndex == 0 || selectedIndex == 1)
                    {
                        // In trade tabs 0 and 1, the main panel shows the trade instructions and
                        // the second panel shows the selected character.
                        if (equals(Config.primaryMenu))
                        {
                            IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                            Font.lightFont.drawStringBordered(gr, LocalizedText.tradeVerbText, 60, 4, 0, Font.normalFont);
                            Font.lightFont.drawStringBordered(gr, LocalizedText.tradeLineOne, 60, 16, 0, Font.normalFont);
                            Font.lightFont.drawStringBordered(gr, LocalizedText.tradeLineTwo, 60, 27, 0, Font.normalFont);
                            Font.lightFont.drawStringBordered(gr, LocalizedText.tradeLineThree, 60, 38, 0, Font.normalFont);
                        }
                        if (equals(Config.secondaryMenu))
                        {
                            if (selectedChar != null)
                            {
                                IconDrawer.drawIcon(selectedChar.getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                                drawInfoPanel(gr, selectedChar);
                            }
                        }
                    }
                    if (selectedIndex == 2)
                    {
                        if (selectedChar != null)
                        {
                            IconDrawer.drawIcon(selectedChar.getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                            drawInfoPanel(gr, selectedChar);
                        }
                    }
                    break;

                case 19:
                case 20:
                case 22:
                    IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                    drawVersionInfo(gr);
                    break;

                case 21:
                    if (selectedIndex == 0)
                    {
                        IconDrawer.drawIcon(GameContext.getPet().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        Font.lightFont.drawStringBordered(gr, LocalizedText.powerText + ": " + TimeFormat.formatNumber(GameContext.getPet().power), panelX + 60, 4, 0, Font.normalFont);
                        // Each pet line is only drawn when its value is positive, so a pet with
                        // zero power shows no strength line.
                        if (GameContext.getPet().power > 0L)
                        {
                            Font.lightFont.drawStringBordered(gr, GameContext.getPet().hasRankName ? GameContext.getPet().getRankName() : GameContext.getPet().title,
                                    panelX + 60, 16, 0, Font.normalFont);
                        }
                        if (GameContext.getPet().potential > 0L)
                        {
                            Font.lightFont.drawStringBordered(gr, LocalizedText.potentialText + " :" + GameContext.getPet().potential,
                                    panelX + 60, 27, 0, Font.normalFont);
                        }
                        if (GameContext.getPet().maxVitality > 0)
                        {
                            Font.lightFont.drawStringBordered(gr, LocalizedText.vitalityText, panelX + 60, 38, 0, Font.normalFont);
                            gr.drawSprite(Assets.barBackground, panelX + 100, 41, 0);
                            // the filled bar is clipped to the stamina share
                            int barWidth = GameContext.getPet().vitality * Graphics.widthOf(Assets.barFill) / GameContext.getPet().maxVitality;
                            gr.setClip(panelX + 100, 41, barWidth, 20);
                            gr.drawSprite(Assets.barFill, panelX + 100, 41, 0);
                        }
                        // Restores the full-screen clip after the bar's narrow clip, so later
                        // header drawing is not cut to the bar.
                        gr.setClip(0, 0, Config.screenWidth, Config.screenHeight);
                    }
                    if (selectedIndex == 1)
                    {
                        IconDrawer.drawIcon(GameContext.getPet().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        Font.boldLightFont.drawStringBordered(gr, "HP: " + GameContext.getPet().health + "/" + GameContext.getPet().maxHealth, panelX + 60, 4, 0, Font.boldFont);
                        Font.boldLightFont.drawStringBordered(gr, "MP: " + GameContext.getPet().energy + "/" + GameContext.getPet().maxEnergy,
                                panelX + 60, 16, 0, Font.boldFont);
                        String combat = LocalizedText.attackStatText + ": " + GameContext.getPet().damage + "   "
                                + LocalizedText.armorText + ": " + GameContext.getPet().defense;
                        Font.lightFont.drawStringBordered(gr, combat, panelX + 60, 27, 0, Font.normalFont);
                        // A petStatus outside petStatusLabels throws, and the surrounding catch ends the
                        // header there.
                        Font.lightFont.drawStringBordered(gr, LocalizedText.classLabel + ": " + petStatusLabels[GameContext.getPet().petStatus],
                                panelX + 60, 38, 0, Font.normalFont);
                    }
                    if (selectedIndex == 2)
                    {
                        IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                        paintStats(gr);
                    }
                    break;

                case 26:
                    // The player avatar is drawn at the same spot right after icon 561, so it
                    // covers it.
                    IconDrawer.drawIcon(561, panelX + 25, 50, 0, 33, gr);
                    IconDrawer.drawIcon(GameContext.getLocalPlayer().getAvatarIcon(), panelX + 25, 50, 0, 33, gr);
                    drawPanel(gr);
                    break;

                default:
                    break;
            }
        }
        catch (Exception ignored) { }
        // The footer is skipped only for type 13 when this is the second panel or selectedIndex is 2.
        // Worked: for type 13, tab 0 on the main panel, type != 13 is false,
        // selectedIndex != 2 is true and !equals(secondaryMenu) is true, so it is drawn.
        if (mode != 13 || selectedIndex != 2 && !equals(Config.secondaryMenu))
        {
            // Reset to the full screen first, because the footer lies outside the header clip.
            gr.setClip(0, 0, Config.screenWidth, Config.screenHeight);
            gr.setColor(0xB49F84);
            // A 14-pixel strip at the bottom of the panel, topped by a 1-pixel line of a second
            // colour.
            gr.fillRect(panelX + 1, height - 15, width - 2, 14);
            gr.setColor(0xCE5E0C);
            gr.fillRect(panelX + 1, height - 15, width - 2, 1);
            gr.drawSprite(MenuScreen.moneyTexture, panelX + 11, height - 7, 3);
            gr.drawSprite(diamondIconTexture, panelX + 75, height - 8, 3);
            Font.lightFont.drawStringBordered(gr, GameContext.getLocalPlayer().firstCurrencyText, panelX + 24, height - 13, 0, Font.normalFont);
            Font.lightFont.drawStringBordered(gr, GameContext.getLocalPlayer().secondCurrencyText, panelX + 85, height - 13, 0, Font.normalFont);
        }
        // The tab bar is painted after the footer and before the list body.
        drawContent(gr);
        // Body switch for the same type and tab as the header; types without a case (such as 22)
        // get a header and footer but no list.
        switch (mode)
        {
            case 0:
                if (selectedIndex == 0)
                    paintDetails(gr);
                if (selectedIndex == 1)
                    paintInventory(gr);
                if (selectedIndex == 2)
                    paintSkillTab(gr);
                // Here a length of 4 picks the bag list, while the header above uses a length of 5
                // to pick the clan view.
                if (selectedIndex == 3) {
                    if (menuNames.length == 4)
                        paintOptionRows(gr);
                    else
                        drawSelectionRows(gr);
                }
                if (selectedIndex == 4)
                    paintOptionRows(gr);
                break;

            case 1:
                paintList(gr);
                break;

            case 2:
                if (selectedIndex == 0)
                    drawItemGrid(gr);
                if (selectedIndex == 1)
                    paintInventory(gr);
                break;

            case 3:
                paintZoneList(gr);
                break;

            case 4:
                renderMap(gr);
                break;

            case 7:
                paintInventory(gr);
                break;

            case 8:
                renderList(gr);
                break;

            case 9:
                drawAchievementList(gr);
                break;

            case 10:
                paintMenuCommands(gr);
                break;

            case 11:
                paintFriendList(gr);
                break;

            case 12:
                if (selectedIndex == 0)
                    drawActionQueue(gr);
                if (selectedIndex == 1)
                    paintInventory(gr);
                break;

            case 13:
                // In trade tab 0, the main panel lists the player's items and the other panel
                // shows trade items with false.
                if (selectedIndex == 0) {
                    if (equals(Config.primaryMenu))
                        paintInventory(gr);
                    else
                        paintTradeItems(gr, false);
                }
                if (selectedIndex == 1)
                    paintTradeItems(gr, true);
                if (selectedIndex == 2)
                    paintTradeItems(gr, false);
                break;

            case 14:
                drawItems(gr);
                break;

            case 15:
                paintRows(gr);
                break;

            case 16:
                drawEnemyRows(gr);
                break;

            case 17:
                paintList(gr);
                break;

            case 18:
                paintItemList(gr);
                break;

            case 19:
                paintSettings(gr);
                break;

            case 20:
            case 22:
                drawEntryList(gr);
                break;

            case 21:
                if (selectedIndex == 0)
                    paintPetStatus(gr);
                if (selectedIndex == 1)
                    paintMenuLabels(gr);
                if (selectedIndex == 2)
                    paintInventory(gr);
                break;

            case 23:
                paintNotices(gr);
                break;

            case 24:
                paintTextLines(gr);
                break;

            case 25:
                paintInfoList(gr);
                break;

            case 26:
                drawTopUpList(gr);
                break;

            case 32:
                renderBosses(gr);
                break;

            case 33:
                drawHistory(gr);
                break;

            default:
                break;
        }
        // The top layer goes down before the popup menu, so the menu and its preview stay above
        // it.
        Assets.paintTopLayer(gr);
        if (infoDialog != null && infoDialog.lines != null)
        {
            infoDialog.paint(gr);
            int menuX = infoDialog.x;
            int menuY = infoDialog.y;
            // The preview anchor defaults to the menu origin plus (13, 11). Type 15 moves it to
            // (18, 37). On the type 0 clan tab, askConfirm shifts it 5 left; otherwise, when
            // there is an equipment or character preview, it moves to (21, 40).
            int iconX = menuX + 13;
            int iconY = menuY + 11;
            if (mode == 15) {
                iconX = menuX + 18;
                iconY = menuY + 37;
            }
            if (mode == 0 && selectedIndex == 3) {
                if (askConfirm) {
                    iconX -= 5;
                } else if (equipIndices != null || activeSelection != null) {
                    iconX = menuX + 21;
                    iconY = menuY + 40;
                }
            }
            // Each part uses partOffsets[0][k] for head, body and leg (k = 0, 1, 2). Entry 0 picks
            // the tile slot, entry 1 is added to x and entry 2 is subtracted from y, and the
            // frame's own slideX and offsetY follow. Worked: iconX 100 with an offset x of 3 and frame slideX 2
            // draws at x 105.
            if (equipIndices != null)
            {
                ResourceCache head = Assets.partGroups[equipIndices[0]];
                ResourceCache body = Assets.partGroups[equipIndices[1]];
                ResourceCache leg = Assets.partGroups[equipIndices[2]];
                int[][][] offsets = GameContext.characterFrames;
                FrameData headTile = head.FRAME_DATA[offsets[0][0][0]];
                IconDrawer.drawIcon(headTile.imageId, offsets[0][0][1] + iconX + headTile.offsetX, iconY - offsets[0][0][2] + headTile.offsetY, 0, 0, gr);
                FrameData bodyTile = body.FRAME_DATA[offsets[0][1][0]];
                IconDrawer.drawIcon(bodyTile.imageId, offsets[0][1][1] + iconX + bodyTile.offsetX, iconY - offsets[0][1][2] + bodyTile.offsetY, 0, 0, gr);
                FrameData legTile = leg.FRAME_DATA[offsets[0][2][0]];
                IconDrawer.drawIcon(legTile.imageId, offsets[0][2][1] + iconX + legTile.offsetX, iconY - offsets[0][2][2] + legTile.offsetY, 0, 0, gr);
            }
            else if (activeSelection != null)
            {
                activeSelection.paintPreview(gr, iconX + 5, iconY + 25, 1, 0, true);
            }
            else if (infoIconId != -1)
            {
                IconDrawer.drawIcon(infoIconId, menuX + 8, menuY + 2, 0, 20, gr);
            }
            if (selectedItem != null && selectedItem.template.type != 5)
            {
                // Worked: a bonus of -3 draws the minus icon and "3" in the negative font. A bonus
                // of 0 or exactly -1 draws nothing.
                int bonus = selectedItem.bonus;
                if (bonus > 0) {
                    gr.drawSprite(arrowUpTexture, iconX - 7, iconY + 13, 3);
                    Font.fontGreen.drawString(gr, String.valueOf(Math.abs(selectedItem.bonus)), iconX + 1, iconY + 8, 0);
                } else if (bonus < 0 && bonus != -1) {
                    gr.drawSprite(arrowDownTexture, iconX - 7, iconY + 13, 3);
                    Font.fontRed.drawString(gr, String.valueOf(Math.abs(selectedItem.bonus)), iconX + 1, iconY + 8, 0);
                }
            }
        }
        // The close button only appears once the slide has reached its target and no popup is
        // showing.
        if (slideX == slideTargetX && !Config.popupMenu.showing)
            closeButton.draw(gr);
        // The clan icon picker is painted last, so it covers everything else in the panel.
        if (clanIconPicker != null && clanIconPicker.visible)
        {
            clanIconPicker.paint(gr);
        }
    }

    public final void updateScrollLimits() {
        int rowCount;
        // rowCount counts the rows in friendList and becomes the new itemCount.
        this.itemCount = rowCount = this.friendList.size();
        // Example: 10 rows of 24 with viewHeight 200 gives 240 - 200 = 40; a list shorter than the
        // view goes negative and is floored to 0 next.
        this.maxScrollY = this.rowHeight * rowCount - this.viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        // The saved offset may be out of range for the new list, so the two checks that follow
        // pull it into 0..maxScrollY.
        this.targetScrollY = this.scrollY = this.tabScrollPositions[this.selectedIndex];
        if (this.scrollY < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScrollY) {
            this.targetScrollY = this.maxScrollY;
            this.scrollY = this.maxScrollY;
        }
        // rowCount is decremented here to the last valid row index; with an empty list it becomes -1, so
        // any selection above -1 is pulled down to -1.
        if (this.selectedRow > --rowCount) {
            this.selectedRow = rowCount;
        }
        this.slideTargetX = 0;
        this.slideX = 0;
    }

    public final void setProgress(int received, int total) {
        // infoDialog must already be set and its lines array non-empty, since the last line is
        // overwritten.
        String[] lines = this.infoDialog.lines;
        // Example: received = 3, total = 10 replaces the last line with receivedText followed by " 3/10".
        lines[lines.length - 1] = LocalizedText.receivedText + " " + received + "/" + total;
    }

    public final void drawEntryList(Graphics g) {
        g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
        // Rows are drawn in content coordinates; this shift makes scrollY pixels of content scroll
        // off the top.
        g.translate(0, -this.scrollY);
        // The loop length comes from the names (the account list's, or the guide's in mode 22), not
        // itemCount, so it draws every name whether or not the limits were computed for it.
        String[] names = mode == 22 ? singleTabNames : systemTabNames;
        for (int i = 0; i < names.length; ++i) {
            int slotX = this.originX;
            int listY = this.originY;
            int rowH = this.rowHeight;
            int slotY = i * rowH + listY;
            int slotW = this.panelWidth - 1;
            int boxH = rowH - 1;
            // A row is skipped when its on-screen top lies below the view or more than one row
            // above it. With originY 40, rowHeight 24 and scrollY 100, row 2 (top 88, on screen
            // -12) is still drawn because -12 is not less than 16 - 24.
            if (slotY - this.scrollY > listY + this.viewHeight || slotY - this.scrollY < listY - rowH) continue;
            g.setColor(i == this.selectedRow ? 16383818 : 15196114);
            g.fillRect(slotX, slotY, slotW, boxH);
            // The x coordinate is the horizontal centre of the panel, and the text sits 6 pixels
            // below the row top.
            Font.normalFont.drawString(g, names[i], slotX + this.panelWidth / 2, slotY + 6, 2);
        }
        this.paintScrollArrows(g);
    }

    public final void initMainTabs(boolean ownSide) {
        // The three extra rows are added to the size of the chosen queue: ownItems when ownSide is
        // true, partnerItems otherwise.
        this.itemCount = (ownSide ? this.ownItems : this.partnerItems).size() + 3;
        this.rowHeight = 24;
        this.selectedRow = Config.touchScreen ? -1 : 0;
        // Uses the fixed height 24 set just above.
        this.maxScrollY = this.itemCount * 24 - this.viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        this.targetScrollY = this.scrollY = this.tabScrollPositions[this.selectedIndex];
        if (this.scrollY < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScrollY) {
            this.targetScrollY = this.maxScrollY;
            this.scrollY = this.maxScrollY;
        }
    }

    public final Entry getSelectedEntry() {
        int row = this.selectedRow;
        // Rows 0 and 1 never map to an entry, so data element k sits at row k + 2.
        if (row < 2) {
            return null;
        }
        // The upper bound is the list size + 1. With 5 elements, rows 2 to 6 are valid and map to
        // elements 0 to 4.
        if (row > (this.listA == null ? this.listB : this.listA).size() + 1) {
            return null;
        }
        // listA takes priority whenever it is non-null; listB is used only when listA is null.
        return this.listA != null ? (Entry)this.listA.elementAt(row - 2) : (Entry)this.listB.elementAt(row - 2);
    }

    public final void drawAchievementList(Graphics g) {
        g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
        g.translate(0, -this.scrollY);
        g.setColor(0);
        // An empty list shows the no-quest message centred in the view and skips the scroll
        // arrows.
        if (this.itemCount == 0) {
            Font.normalFont.drawString(g, LocalizedText.noQuestText, this.originX + this.panelWidth / 2, this.originY + this.viewHeight / 2 - Font.boldFont.lineHeight / 2, 2);
            return;
        }
        // Nothing is drawn unless the quest slot array exists and has exactly itemCount entries,
        // so a stale itemCount cannot index past the array.
        if (GameContext.getLocalPlayer().achievements == null || GameContext.getLocalPlayer().achievements.length != this.itemCount) {
            return;
        }
        for (int i = 0; i < this.itemCount; ++i) {
            int slotX = this.originX;
            int listY = this.originY;
            int rowH = this.rowHeight;
            int slotY = i * rowH + listY;
            int slotW = this.panelWidth;
            int boxH = rowH - 1;
            Slot slot = GameContext.getLocalPlayer().achievements[i];
            // A selected row is highlighted only if it is unfinished and unclaimed, or finished
            // and claimed. A finished but unclaimed row keeps the plain colour even when selected,
            // because its claim label marks it instead.
            g.setColor(i == this.selectedRow ? (!slot.claimed && !slot.completed || slot.claimed && slot.completed ? 16383818 : 15196114) : 15196114);
            g.fillRect(slotX, slotY, slotW, boxH);
            if (slot == null) continue;
            if (!slot.completed) {
                Font.boldFont.drawString(g, slot.title, slotX + 5, slotY, 0);
                Font.boldGreenFont.drawString(g, slot.reward + " " + LocalizedText.gemText, slotX + slotW - 5, slotY, 1);
                Font.greyFont.drawString(g, slot.description, slotX + 5, slotY + 11, 0);
                continue;
            }
            // The claimed and finished case is drawn entirely in boldGreenFont; any other state
            // not handled above draws nothing more.
            if (!slot.completed || slot.claimed) {
                if (!slot.completed || !slot.claimed) continue;
                Font.boldGreenFont.drawString(g, slot.title, slotX + 5, slotY, 0);
                Font.boldGreenFont.drawString(g, slot.description, slotX + 5, slotY + 11, 0);
                continue;
            }
            // completed but not yet claimed: show the claim button
            Font.boldFont.drawString(g, slot.title, slotX + 5, slotY, 0);
            Font.fontBlue.drawString(g, LocalizedText.questRewardText + slot.reward + " " + LocalizedText.gemText, slotX + 5, slotY + 11, 0);
            // When selected, the claim label is drawn twice at the same point, shadow font first
            // and plain font over it; otherwise a check icon is drawn under the label.
            if (i == this.selectedRow) {
                Font.lightFont.drawString(g, LocalizedText.receiveShortText, slotX + slotW - 20, slotY + 6, 2);
                Font.normalFont.drawString(g, LocalizedText.receiveShortText, slotX + slotW - 20, slotY + 6, 2);
                continue;
            }
            g.drawSprite(Assets.checkIcon, slotX + slotW - 20, slotY + boxH / 2, 3);
            Font.normalFont.drawString(g, LocalizedText.receiveShortText, slotX + slotW - 20, slotY + 6, 2);
        }
        this.paintScrollArrows(g);
    }

    public final void loadItemList() {
        // The sightings for the current bossIndex; a null result is treated as an empty list.
        List<SpawnInfo> boss = BossTracker.getInstance().getSightings(this.bossIndex);
        this.itemCount = boss != null ? boss.size() : 0;
        // Boss rows are twice the usual 24-pixel height.
        this.rowHeight = 48;
        this.selectedRow = Config.touchScreen ? -1 : 0;
        this.maxScrollY = this.itemCount * 48 - this.viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        // Unlike the other init methods, scrollY is not restored from tabScrollPositions here; only its
        // current value is clamped.
        if (this.scrollY < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScrollY) {
            this.targetScrollY = this.maxScrollY;
            this.scrollY = this.maxScrollY;
        }
    }

    public final QuestEntry getSelectedClanMessage() {
        int row = this.selectedRow;
        // Same mapping as getSelectedEntry: row k + 2 holds QuestEntry.entries element k, and rows
        // below 2 return null.
        if (row >= 2) {
            if (row > QuestEntry.entries.size() + 1) {
                return null;
            }
            return (QuestEntry)QuestEntry.entries.elementAt(row - 2);
        }
        return null;
    }

    public final void drawItemGrid(Graphics canvas) {
        canvas.setColor(16711680);
        canvas.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
        canvas.translate(0, -this.scrollY);
        try {
            int lift;
            Font2[] items = GameContext.getLocalPlayer().boxItems;
            this.itemCount = this.rowCountFor(items.length);
            // one tab per 20 items
            int tabCount = items.length / 20 + (items.length % 20 > 0 ? 1 : 0);
            // Every tab button gets an equal share of the panel width.
            this.pageButtonWidth = this.panelWidth / tabCount;
            for (int i = 0; i < this.itemCount; ++i) {
                int slotX = this.originX;
                int textX = slotX + 36;
                int listY = this.originY;
                int rowH = this.rowHeight;
                int slotY = i * rowH + listY;
                int textW = this.panelWidth - 36;
                int boxH = rowH - 1;
                // Same visibility test as in drawEntryList.
                if (slotY - this.scrollY > listY + this.viewHeight || slotY - this.scrollY < listY - rowH) continue;
                // row 0 holds the tab buttons
                if (i == 0) {
                    for (int j = 0; j < tabCount; ++j) {
                        // The active tab shifts up one pixel on 7 of every 10 frames, but only
                        // while keyboard focus is on the tab row.
                        lift = j == this.bagPage && this.selectedRow == 0 && Config.frameCounter % 10 < 7 ? -1 : 0;
                        canvas.setColor(j == this.bagPage ? 16383818 : 15723751);
                        canvas.fillRect(this.originX + j * this.pageButtonWidth, slotY + 9 + lift, this.pageButtonWidth - 1, 14);
                        Font.normalFont.drawString(canvas, "" + j, this.originX + j * this.pageButtonWidth + this.pageButtonWidth / 2, this.originY + 11 + lift, 2);
                    }
                    continue;
                }
                // Rows from 1 on are items: a 34-pixel icon cell at originX and the text area from
                // originX + 36.
                int rowColor = i == this.selectedRow ? 16383818 : 15196114;
                canvas.setColor(rowColor);
                canvas.fillRect(textX, slotY, textW, boxH);
                canvas.setColor(i == this.selectedRow ? 9541120 : 9993045);
                // The item shown in row i depends on the active tab held in bagPage.
                Font2 baseItem = items[slotIndex(i, this.bagPage)];
                if (baseItem != null) {
                    for (int k = 0; k < baseItem.options.length; ++k) {
                        ItemOption effect = baseItem.options[k];
                        // The icon cell is tinted only by an option of template 72 with a positive
                        // param. If several match, the last one with a colour other than -1 wins;
                        // otherwise the default colour set above stays.
                        if (effect.template.id != 72 || effect.param <= 0) continue;
                        byte levelIdx = tableIndex(effect.param);
                        if (colorOf(levelIdx) == -1) continue;
                        canvas.setColor(colorOf(levelIdx));
                    }
                }
                canvas.fillRect(slotX, slotY, 34, boxH);
                if (baseItem != null) {
                    Font font = Font.normalFont;
                    String text = "";
                    if (baseItem.options != null) {
                        for (int k = 0; k < baseItem.options.length; ++k) {
                            // Option 72 appends its text as a " [+...]" suffix to the item name,
                            // and option 41 with param 1 to 4 picks the name's colour font. Later
                            // options overwrite earlier ones.
                            if (baseItem.options[k].template.id == 72) {
                                text = " [+" + baseItem.options[k].getText() + "]";
                            }
                            if (baseItem.options[k].template.id != 41) continue;
                            if (baseItem.options[k].param == 1) {
                                font = MenuScreen.fontFor(0);
                                continue;
                            }
                            if (baseItem.options[k].param == 2) {
                                font = MenuScreen.fontFor(2);
                                continue;
                            }
                            if (baseItem.options[k].param == 3) {
                                font = MenuScreen.fontFor(8);
                                continue;
                            }
                            if (baseItem.options[k].param != 4) continue;
                            font = MenuScreen.fontFor(7);
                        }
                    }
                    String name = baseItem.template.name + text;
                    font.drawString(canvas, name, slotX + 41, slotY + 1, 0);
                    String optionText = "";
                    if (baseItem.options != null) {
                        ItemOption effect;
                        if (baseItem.options.length > 0 && (effect = baseItem.options[0]) != null) {
                            optionText = "" + effect.getText();
                        }
                        Font optionFont = Font.fontBlue;
                        // Items with negative remaining are dimmed, except items whose template
                        // type is 5.
                        if (baseItem.remaining < 0 && baseItem.template.type != 5) {
                            optionFont = Font.greyFont;
                        }
                        if (baseItem.options.length > 1) {
                            for (int k = 1; k < baseItem.options.length; ++k) {
                                effect = baseItem.options[k];
                                // The second line joins the first option's text with the texts of
                                // the later options, separated by commas; templates 102 and 107
                                // are left out of the later ones.
                                if (effect == null || effect.template.id == 102 || effect.template.id == 107) continue;
                                optionText = optionText + "," + effect.getText();
                            }
                        }
                        optionFont.drawString(canvas, optionText, slotX + 41, slotY + 1 + 10, 0);
                    }
                    // The icon is centred in the 34-pixel cell, 19 pixels left of the text area.
                    IconDrawer.drawIcon(baseItem.template.iconId, textX - 19, slotY + boxH / 2, 0, 3, canvas);
                    if (baseItem.options != null) {
                        for (int k = 0; k < baseItem.options.length; ++k) {
                            this.drawOptionOverlay(baseItem.options[k].template.id, slotX, slotY, boxH, canvas);
                        }
                        for (int k = 0; k < baseItem.options.length; ++k) {
                            this.drawSlotRing(baseItem.options[k].template.id, baseItem.options[k].param, slotX, slotY, boxH, canvas);
                        }
                    }
                    // Stack counts are shown only above 1, right-aligned against the icon cell's
                    // right edge and bottom.
                    if (baseItem.quantity > 1) {
                        Font.lightFont.drawString(canvas, "" + baseItem.quantity, slotX + 34, slotY + boxH - Font.lightFont.lineHeight, 1);
                    }
                }
            }
        }
        catch (Exception e) {
        }
        // Scroll arrows are painted even when the try block ended early.
        this.paintScrollArrows(canvas);
    }

    public final void initTabCount(boolean resetSelection) {
        // One row count covers the bag and body items together, computed by rowCountFor.
        this.itemCount = this.rowCountFor(GameContext.getLocalPlayer().bagItems.length + GameContext.getLocalPlayer().bodyItems.length);
        this.rowHeight = 24;
        this.maxScrollY = this.itemCount * 24 - this.viewHeight;
        this.targetScrollY = this.scrollY = this.tabScrollPositions[this.selectedIndex];
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        if (this.scrollY < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        // Unlike the other init methods, an offset past the end resets to the top rather than to
        // maxScrollY.
        if (this.scrollY > this.maxScrollY) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        // The selection is reset only when resetSelection is true, so a refresh can keep the current
        // highlight.
        if (resetSelection) {
            this.selectedRow = Config.touchScreen ? -1 : 0;
        }
    }

    public final ItemEntry getSelectedClan() {
        int row = this.selectedRow;
        if (row < 2) {
            return null;
        }
        // Row k + 2 holds clans[k], so valid rows run from 2 to clans.length + 1.
        if (row > this.clans.length + 1) {
            return null;
        }
        return this.clans[row - 2];
    }

    public final void drawInfoPanel(Graphics canvas, GameContext character) {
        // In icon mode 1, seven spaces pad the name so the icon drawn at panelX + 55 does not
        // cover it.
        Font.boldLightFont.drawStringBordered(canvas, Strings.concat(Assets.iconMode != 1 ? "" : "       ", character.name), 4 + this.panelX + 56, 4, 0, Font.normalFont);
        if (Assets.iconMode == 1) {
            IconDrawer.drawIcon(5427, this.panelX + 55, 4, 0, 0, canvas);
        }
        if (character.maxVitality > 0) {
            Font.lightFont.drawStringBordered(canvas, LocalizedText.vitalityText, 4 + this.panelX + 56, 16, 0, Font.normalFont);
            canvas.drawSprite(Assets.barBackground, this.panelX + 95, 19, 0);
            int vitality = character.vitality;
            // The fill width is scaled from the barFill image's widthOf value. Example: a value
            // of 40 with vitality 30 of 60 clips the fill to 40 * 30 / 60 = 20 pixels.
            int barScale = Graphics.widthOf(Assets.barFill);
            canvas.setClip(95, this.panelX + 19, barScale * vitality / character.maxVitality, 20);
            canvas.drawSprite(Assets.barFill, this.panelX + 95, 19, 0);
        }
        // Restores the full-screen clip so the bar clip does not cut off the text drawn below.
        canvas.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        // The rank or title line appears only once power is positive; the power line after it is
        // always drawn.
        if (character.power > 0L) {
            Font.lightFont.drawStringBordered(canvas, character.hasRankName ? character.getRankName() : character.title, 4 + this.panelX + 56, 27, 0, Font.normalFont);
        }
        Font.lightFont.drawStringBordered(canvas, Strings.concat(LocalizedText.powerText, ": ", TimeFormat.formatNumber(character.power)), 4 + this.panelX + 56, 38, 0, Font.normalFont);
    }

    public final void initListFromArray() {
        this.rowHeight = 24;
        // itemCount is taken from itemGroups[4].
        this.maxScrollY = (this.itemCount = GameContext.getLocalPlayer().itemGroups[4].length) * this.rowHeight - this.viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        this.targetScrollY = this.scrollY = this.tabScrollPositions[this.selectedIndex];
        if (this.scrollY < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScrollY) {
            this.targetScrollY = this.maxScrollY;
            this.scrollY = this.maxScrollY;
        }
        // The selection is reset after the scroll clamp, unlike initMainTabs, where it is set
        // first.
        this.selectedRow = Config.touchScreen ? -1 : 0;
    }

    public final void addPurchaseOptions(SafeVector actions, Font2 item) {
        // No buy actions are added for a null item or when itemMode is 2, 4 or 8.
        if (item == null || this.itemMode == 2 || this.itemMode == 4 || this.itemMode == 8) {
            return;
        }
        boolean added = false;
        // Special-buy items get a single action (3006), and only with a positive specialPrice;
        // their gold and gem prices are not checked.
        if (item.isSpecialBuy) {
            if (item.specialPrice > 0) {
                actions.addElement(new ActionHandler("Mua nhiều", this, 3006, item));
                added = true;
            }
        } else {
            boolean hasGold = item.goldPrice > 0;
            boolean hasGem = item.gemPrice > 0;
            // When both gold and gem prices are set, each label gets its currency on a second line
            // so the two actions (3007 gold, 3008 gem) can be told apart.
            boolean both = hasGold && hasGem;
            if (hasGold) {
                String label = "Mua nhiều";
                if (both) {
                    label = label + "\n(" + LocalizedText.goldText + ")";
                }
                actions.addElement(new ActionHandler(label, this, 3007, item));
                added = true;
            }
            if (hasGem) {
                String label = "Mua nhiều";
                if (both) {
                    label = label + "\n(" + LocalizedText.gemText + ")";
                }
                actions.addElement(new ActionHandler(label, this, 3008, item));
                added = true;
            }
        }
        // Action 3009 is offered only when at least one buy action was added and auto-buy is on
        // with purchases remaining.
        if (added && AutoPlay.autoBuy && AutoPlay.buyRemaining > 0) {
            actions.addElement(new ActionHandler("Dừng\ntự mua", this, 3009, item));
        }
    }

	/**
	 * Row 0 holds action buttons, row 1 a title, and later rows come from clans, listB or
	 * QuestEntry.entries, depending on searchMode, clanMemberView and messageMode. The canvas is
	 * translated by both slideX and scrollY. Any exception is printed and swallowed, so the rows
	 * after the failing one are not drawn.
	 */
	public final void drawSelectionRows(Graphics g)
	{
		String shownName;
		try
		{
			g.setClip(originX, originY, panelWidth, viewHeight);
			g.translate(-slideX, -scrollY);
			g.setColor(0);
			// Centres a strip of tabWidth-wide buttons. For example, originX 0, panelWidth 160,
			// three labels and tabWidth 40 give 80 - 60 = 20, so the buttons span 20 to 140.
			int buttonsX = originX + (panelWidth / 2) - (actionLabels.length * tabWidth / 2);
			// When only the two fixed rows exist, subtitleText is drawn in the middle of the view.
			if (itemCount == 2)
			{
				Font.boldFont.drawString(g, subtitleText, originX + panelWidth / 2, originY + 24 + viewHeight / 2 - Font.normalFont.lineHeight / 2, 2);
				if (messageMode && listB.size() == 1)
				{
					// Lines are 12 px apart, and the block is centred on the same midpoint, 24 px
					// lower.
					for (int i = 0; i < LocalizedText.clanOnlyMemberParts.length; i++)
						Font.normalFont.drawString(g, LocalizedText.clanOnlyMemberParts[i], originX + panelWidth / 2, originY + 24 + viewHeight / 2 - LocalizedText.clanOnlyMemberParts.length * 12 / 2 + i * 12, 2);

				}
			}
			// This runs after the check above, so that check sees itemCount from before this call.
			// With quests there are two fixed rows plus one per quest entry.
			if (messageMode)
				itemCount = 2 + QuestEntry.entries.size();
			for (int row = 0; row < itemCount; row++)
			{
				int rowTop = originY + row * rowHeight;
				int rowH = rowHeight - 1;
				int contentX = originX + 24;
				int contentW = panelWidth - 24;
				// screenY is the row's position after scrolling. Rows that start below the view or
				// end above it are skipped. For example, with originY 0, rowHeight 30 and scrollY
				// 60, row 0 gives -60 < -30 and is skipped, while row 1 gives -30 and is drawn.
				int screenY = rowTop - scrollY;
				if (screenY > originY + viewHeight || screenY < originY - rowHeight)
					continue;
				// row 0 holds the action buttons, row 1 the title, the rest the list
				if (row == 0)
				{
					for (int col = 0; col < actionLabels.length; col++)
					{
						// A button is highlighted only when row 0 is the selected row and its
						// column equals cursorOffset.
						boolean selected = col == cursorOffset && row == selectedRow;
						g.setColor(selected ? 16383818 : 15723751);
						g.fillRect(buttonsX + col * tabWidth, rowTop, tabWidth - 1, 23);
						for (int line = 0; line < actionLabels[col].length; line++)
							Font.normalFont.drawString(g, actionLabels[col][line], buttonsX + col * tabWidth + tabWidth / 2, originY + line * 11, 2);

					}

				} else
				if (row == 1)
				{
					g.setColor(row != selectedRow ? 15196114 : 16383818);
					g.fillRect(originX, rowTop, panelWidth, rowH);
					if (titleText != null)
						Font.normalFont.drawString(g, titleText, originX + panelWidth / 2, rowTop + 6, 2);
				} else
				{
					if (searchMode)
					{
						if (clans != null && clans.length != 0)
						{
							g.setColor(row != selectedRow ? 15196114 : 16383818);
							g.fillRect(contentX, rowTop, contentW, rowH);
							g.setColor(row != selectedRow ? 9993045 : 9541120);
							g.fillRect(originX, rowTop, 24, rowH);
							// The two fixed rows come first, so list row 2 maps to slot 0.
							// clans must hold at least itemCount - 2 entries.
							int idx = row - 2;
							if (IconCache.isCached(clans[idx].iconId))
							{
								if (IconCache.get(clans[idx].iconId).iconIds != null)
									IconDrawer.drawIcon(IconCache.get(clans[idx].iconId).iconIds[0], 12 + originX, rowTop + rowH / 2, 0, 3, g);
							} else
							{
								// When the icon is not cached, a request is made with a new
								// IconCache carrying only the id, and this frame draws the row
								// without its icon.
								IconCache icon = new IconCache();
								icon.id = clans[idx].iconId;
								if (!IconCache.isCached(icon.id))
									IconCache.request(icon);
							}
							// Names longer than 17 characters are cut to 17 and followed by "...".
							// A 20-character name therefore shows as 17 characters plus the dots.
							shownName = clans[idx].name.length() <= 17 ? clans[idx].name : (
								clans[idx].name.substring(0, 17) + "...");
							Font.boldGreenFont.drawString(g, shownName, 29 + originX, rowTop, 0);
							Font.fontBlue.drawString(g, clans[idx].description, 29 + originX, rowTop + 11, 0);
							// Right-aligned (mode 1) at originX + panelWidth - 5, since contentW
							// is panelWidth - 24.
							Font.boldFont.drawString(g, (new StringBuilder()).append(clans[idx].memberCount).append("/").append(clans[idx].maxMember).toString(), originX + 24 + contentW - 5, rowTop, 1);
						}
					} else if (clanMemberView)
					{
						g.setColor(row != selectedRow ? 15196114 : 16383818);
						g.fillRect(contentX, rowTop, contentW, rowH);
						g.setColor(row != selectedRow ? 9993045 : 9541120);
						g.fillRect(originX, rowTop, 24, rowH);
						Entry member;
						// A non-null listA takes precedence over listB for the row
						// lookup.
						if (listA != null)
							member = (Entry)listA.elementAt(row - 2);
						else
							member = (Entry)listB.elementAt(row - 2);
						if (member.avatarIcon != -1)
						{
							IconDrawer.drawIcon(member.avatarIcon, originX, rowTop, 0, 0, g);
						} else
						{
							// Without an icon, the head part's frame is drawn using the index
							// stored in GameContext.characterFrames[0][0][0], shifted by that frame's own
							// offsets.
							FrameData headFrame = Assets.partGroups[member.headId].FRAME_DATA[GameContext.characterFrames[0][0][0]];
							IconDrawer.drawIcon(headFrame.imageId, originX + headFrame.offsetX, rowTop + 3 + headFrame.offsetY, 0, 0, g);
						}
						// The canvas is translated by -scrollY, so adding scrollY here keeps this
						// clip on the visible view for the text drawn next.
						g.setClip(originX, originY + scrollY, panelWidth, viewHeight);
						Font nameFont = Font.normalFont;
						// Tiers 0, 1 and 2 choose their own font, and any other tier keeps
						// normalFont.
						if (member.role == 0)
							nameFont = Font.boldRedFont;
						else
						if (member.role == 1)
							nameFont = Font.boldBlueFont;
						else
						if (member.role == 2)
							nameFont = Font.boldGreenFont;
						nameFont.drawString(g, member.name, originX + 29, rowTop, 0);
						Font.fontBlue.drawString(g, (new StringBuilder()).append(LocalizedText.powerText).append(": ").append(member.info).toString(), originX + 29, rowTop + 11, 0);
						IconDrawer.drawIcon(7223, originX + 24 + contentW - 7, rowTop + 12, 0, 3, g);
						Font.boldFont.drawString(g, (new StringBuilder()).append("").append(member.points).toString(), originX + 24 + contentW - 15, rowTop + 6, 1);
					} else if (messageMode && QuestEntry.entries.size() != 0)
					{
						// For a quest row that has options, the background highlight is suppressed
						// and the button under cursorOffset is highlighted instead.
						QuestEntry quest = (QuestEntry)QuestEntry.entries.elementAt(row - 2);
						g.setColor(row != selectedRow || quest.options != null ? 15196114 : 16383818);
						g.fillRect(originX, rowTop, panelWidth, rowH);
						quest.draw(originX, rowTop, g);
						if (quest.options != null)
						{
							// Option buttons are 40 px wide and sit against the right edge with a
							// 2 px margin. For example, originX 0, panelWidth 176 and two options
							// give 94, with buttons centred at 114 and 154.
							int optsX = (originX + panelWidth) - 2 - quest.options.length * 40;
							for (int i = 0; i < quest.options.length; i++)
								if (i == cursorOffset && row == selectedRow)
								{
									g.drawSprite(Assets.selectedButton, optsX + i * 40 + 20, rowH / 2 + rowTop, 3);
									Font.boldGreenFont.drawString(g, quest.options[i], optsX + i * 40 + 20, rowTop + 6, 2);
								} else
								{
									g.drawSprite(Assets.button, optsX + i * 40 + 20, rowH / 2 + rowTop, 3);
									Font.normalFont.drawString(g, quest.options[i], optsX + i * 40 + 20, rowTop + 6, 2);
								}

						}
					}
				}
			}

			paintScrollArrows(g);

		}

		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Sizes the list as items plus quick slots at 30 px per row. Unlike the other init methods, an
	 * offset beyond maxScrollY resets to 0 rather than clamping. For example, 10 rows of 30 px
	 * with viewHeight 120 give a maximum of 180, and a saved offset of 200 becomes 0.
	 */
	public final void initTabScroll()
	{
		rowHeight = 30;
		Font2 items[] = GameContext.getLocalPlayer().items;
		Skill skills[] = GameContext.getLocalPlayer().skills;
		itemCount = items.length + skills.length;
		// The maximum scroll is the content height minus the view height, floored at 0 below.
		maxScrollY = -viewHeight + itemCount * rowHeight;
		targetScrollY = tabScrollPositions[selectedIndex];
		scrollY = targetScrollY;
		if (maxScrollY < 0)
			maxScrollY = 0;
		if (targetScrollY < 0)
		{
			targetScrollY = 0;
			scrollY = 0;
		}
		if (scrollY > maxScrollY)
		{
			targetScrollY = 0;
			scrollY = 0;
		}
		// On touch screens no row starts highlighted (-1); otherwise the first row does.
		selectedRow = Config.touchScreen ? -1 : 0;
	}

	/**
	 * Wraps the description to panelWidth - 60 and adds the item's stats below a "--" line.
	 * infoIconId becomes the first icon id of the item's cached icon. Exceptions are printed and
	 * swallowed, so the steps after a failing one do not run.
	 */
	public final void showClanDetail(ItemEntry detail)
	{
		try
		{
			String text = "|0|" + detail.name;
			String lines[] = Font.normalFont.splitLines(detail.description, panelWidth - 60);
			for (int i = 0; i < lines.length; i++)
				text = text + "\n|2|" + lines[i];

			text = text + "\n--";
			text = text + "\n|7|" + LocalizedText.clanLeaderText + ": " + detail.leaderName;
			text = text + "\n|1|" + LocalizedText.powerText + ": " + detail.power;
			text = text + "\n|4|" + LocalizedText.memberText + ": " + detail.memberCount + "/" + detail.maxMember;
			text = text + "\n|4|" + LocalizedText.clanLevelText + ": " + detail.level;
			text = text + "\n|4|" + LocalizedText.clanBirthdayText + ": " + TimeFormat.formatDate(detail.date);
			infoDialog = new Dialog();
			layoutTooltip(infoDialog, text);
			infoIconId = IconCache.get(detail.iconId).iconIds[0];
			selectedItem = null;
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Only a vertical translation is applied here. An empty queue shows combineHintLines centred at 14
	 * px spacing. Otherwise there is one row per queue element plus a footer row.
	 */
	public final void drawActionQueue(Graphics g)
	{
		g.setColor(0xff0000);
		g.setClip(originX, originY, panelWidth, viewHeight);
		g.translate(0, -scrollY);
		SafeVector queue = actionQueue;
		if (queue.size() == 0)
		{
			if (combineHintLines != null)
			{
				for (int i = 0; i < combineHintLines.length; i++)
					Font.normalFont.drawString(g, combineHintLines[i], originX + panelWidth / 2, (originY + viewHeight / 2 - combineHintLines.length * 14 / 2) + i * 14 + 5, 2);

			}
		} else
		{
			// The loop runs one row past the last element so that the footer is reached.
			for (int row = 0; row < queue.size() + 1; row++)
			{
				int rowTop = originY + row * rowHeight;
				int textX = originX + 36;
				int iconY = rowTop;
				int contentW = panelWidth - 36;
				int rowH = rowHeight - 1;
				int screenY = rowTop - scrollY;
				if (screenY > originY + viewHeight || screenY < originY - rowHeight)
					continue;
				// the extra last row is the footer button
				if (row == queue.size())
				{
					if (queue.size() > 0)
					{
						// The highlight fill needs both a selected row and no touch screen. The
						// selected sprite is also shown on touch screens, but only when
						// itemMode is 1.
						if (!Config.touchScreen && row == selectedRow)
						{
							g.setColor(16383818);
							g.fillRect(originX, rowTop, panelWidth, rowHeight + 1);
						}
						if (row == selectedRow && itemMode == 1 || !Config.touchScreen && row == selectedRow)
						{
							g.drawSprite(Assets.selectedWideButton, panelWidth / 2 + originX, rowH / 2 + iconY + 1, 3);
							Font.boldGreenFont.drawString(g, LocalizedText.upgradeText, originX + panelWidth / 2, (rowH / 2 + iconY) - 4, 2);
						}
						else
						{
							g.drawSprite(Assets.wideButton, panelWidth / 2 + originX, rowH / 2 + iconY + 1, 3);
							Font.normalFont.drawString(g, LocalizedText.upgradeText, originX + panelWidth / 2, (rowH / 2 + iconY) - 4, 2);
						}
					}
					continue;
				}
				g.setColor(row != selectedRow ? 15196114 : 16383818);
				g.fillRect(textX, iconY, contentW, rowH);
				// This is the default icon-cell shade. An option with template id 72 and a
				// positive param may replace it with the color that colorOf returns for that
				// param's icon index, unless the result is -1. The last such option wins.
				g.setColor(row != selectedRow ? 9993045 : 9541120);
				Font2 item = (Font2)queue.elementAt(row);
				if (item != null)
				{
					for (int k = 0; k < item.options.length;k++)
					{
						if (item.options[k].template.id != 72 || item.options[k].param <= 0)
							continue;
						byte level = tableIndex(item.options[k].param);
						if (colorOf(level) != -1)
							g.setColor(colorOf(level));
					}

				}
				g.fillRect(originX, iconY, 34, rowH);
				if (item != null)
				{
					Font nameFont = Font.boldFont;
					String suffix = "";
					if (item.options != null)
					{
						// The name suffix comes from the last option with template id 72.
						for (int k = 0; k < item.options.length; k++)
							if (item.options[k].template.id == 72)
								suffix = Strings.concat(" [+", item.options[k].param, "]");

						// Options with template id 41 and param 1 to 4 pick the name font through
						// fontFor (0, 8, 2, 7). Any other param keeps boldFont.
						for (int k = 0; k < item.options.length; k++)
							if (item.options[k].template.id == 41)
								switch (item.options[k].param)
								{
								case 1:
									nameFont = fontFor(0);
									break;

								case 3:
									nameFont = fontFor(8);
									break;

								case 2:
									nameFont = fontFor(2);
									break;

								case 4:
									nameFont = fontFor(7);
									break;
								}

					}
					String optionText = "";
					byte warn = 0;
					// A negative remaining value switches the description line to fontRed,
					// except for template type 5.
					if (item.remaining < 0 && item.template.type != 5)
						warn = 1;
					Font optionFont = Font.fontBlue;
					if (warn == 1)
						optionFont = Font.fontRed;
					nameFont.drawString(g, Strings.concat(item.template.name, suffix), originX + 41, iconY + 1, 0);
					// The description joins the getText() of every option except those with
					// template ids 102 and 107, separated by commas.
					if (item.options != null)
					{
						if (item.options.length > 0)
							if (item.options[0] != null && item.options[0].template.id != 102 && item.options[0].template.id != 107)
								optionText = Strings.concat("", item.options[0].getText());
						if (item.options.length > 1)
						{
							for (int k = 1; k < item.options.length; k++)
								if (item.options[k] != null && item.options[k].template.id != 102 && item.options[k].template.id != 107)
									optionText = Strings.concat(optionText, ",", item.options[k].getText());

						}
						optionFont.drawString(g, optionText, originX + 41, iconY + 11, 0);
					}
					IconDrawer.drawIcon(item.template.iconId, originX + 17, rowH / 2 + iconY, 0, 3, g);
					if (item.options != null)
					{
						// All overlay icons are drawn first and the effect icons afterwards, so
						// effects paint on top.
						for (int k = 0; k < item.options.length; k++)
							drawOptionOverlay(item.options[k].template.id, originX, iconY, rowH, g);

						for (int k = 0; k < item.options.length; k++)
							drawSlotRing(item.options[k].template.id, item.options[k].param, originX, iconY, rowH, g);

					}
					// The count is shown only above 1, right-aligned at the icon cell's right edge
					// and bottom.
					if (item.quantity > 1)
						Font.lightFont.drawString(g, "" + item.quantity, originX + 34, (iconY + rowH) - Font.lightFont.lineHeight, 1);
				}
			}

			paintScrollArrows(g);
		}
	}

	/**
	 * Uses one 24 px row per label and clamps the offset into [0, maxScrollY]. For example, 8
	 * labels with viewHeight 120 give 192 - 120 = 72, so a saved offset of 100 becomes 72.
	 */
	public final void initLabelScroll()
	{
		itemCount = petStatusLabels.length;
		rowHeight = 24;
		selectedRow = Config.touchScreen ? -1 : 0;
		maxScrollY = itemCount * 24 - viewHeight;
		if (maxScrollY < 0)
			maxScrollY = 0;
		targetScrollY = tabScrollPositions[selectedIndex];
		scrollY = targetScrollY;
		if (targetScrollY < 0)
		{
			targetScrollY = 0;
			scrollY = 0;
		}
		if (scrollY > maxScrollY)
		{
			targetScrollY = maxScrollY;
			scrollY = maxScrollY;
		}
	}

	/**
	 * The tier picks both the prefix and the label of the second line: 2 gives memberText, 1
	 * clanCoLeaderText, 0 clanLeaderText, and anything else an empty label. The head, body and leg
	 * parts are stored in equipIndices, and both selectedItem and activeSelection are cleared.
	 */
	public final void showEntryDetail(Entry detail)
	{
		String text = Strings.concat("|0|1|", detail.name);
		text = Strings.concat(text, detail.role == 2 ? "\n|0|1|" : (detail.role == 1 ? "\n|1|1|" : (detail.role == 0 ? "\n|7|1|" : "\n|2|1|")), detail.role == 0 ? LocalizedText.clanLeaderText : (detail.role == 1 ? LocalizedText.clanCoLeaderText : ( detail.role == 2 ? LocalizedText.memberText : "")));
		text = Strings.concat(text, "\n|2|1|", LocalizedText.powerText, ": ", detail.info);
		text = Strings.concat(text, "\n--");
		text = text + "\n|5|" + LocalizedText.pointsLabel + ": " + detail.points;
		text = text + "\n|5|" + LocalizedText.receivedText + ": " + detail.count;
		text = text + "\n|4|" + LocalizedText.giveBeanText + ": " + detail.sent + LocalizedText.timeSuffixText;
		text = text + "\n|4|" + LocalizedText.receiveBeanText + ": " + detail.received + LocalizedText.timeSuffixText;
		text = Strings.concat(text, "\n|6|", LocalizedText.joinDateText, ": ", detail.joinDate);
		infoDialog = new Dialog();
		layoutTooltip(infoDialog, text);
		equipIndices = (new int[] {
			detail.headId, detail.bodyId, detail.legId
		});
		selectedItem = null;
		activeSelection = null;
	}

	/**
	 * With itemCount 0 only emptyListText is drawn and the method returns before the scroll
	 * arrows. Rows are read from enemyList while itemCount comes from
	 * friendList.size(), so enemyList must hold at least that many entries. Rows are
	 * not culled here, and active entries use boldBlueFont while inactive ones use normalFont.
	 */
	public final void drawEnemyRows(Graphics g)
	{
		g.setClip(originX, originY, panelWidth, viewHeight);
		g.translate(0, -scrollY);
		g.setColor(0);
		if (itemCount == 0)
		{
			Font.boldFont.drawString(g, LocalizedText.emptyListText, originX + panelWidth / 2, originY + viewHeight / 2 - Font.normalFont.lineHeight / 2, 2);
			return;
		}
		for (int i = 0; i < itemCount; i++)
		{
			int rowTop = originY + i * rowHeight;
			int rowH = rowHeight - 1;
			int contentX = originX + 24;
			int contentW = panelWidth - 24;
			g.setColor(i != selectedRow ? 15196114 : 16383818);
			g.fillRect(contentX, rowTop, contentW, rowH);
			g.setColor(i != selectedRow ? 9993045 : 9541120);
			g.fillRect(originX, rowTop, 24, rowH);
			Chat chat = (Chat)enemyList.elementAt(i);
			if (chat.character.avatarIcon != -1)
				IconDrawer.drawIcon(chat.character.avatarIcon, originX, rowTop, 0, 0, g);
			else
			{
				FrameData headFrame = Assets.partGroups[chat.character.headId].FRAME_DATA[GameContext.characterFrames[0][0][0]];
				IconDrawer.drawIcon(headFrame.imageId, originX + headFrame.offsetX, rowTop + 3 + headFrame.offsetY, 0, 0, g);
			}
			g.setClip(originX, originY + scrollY, panelWidth, viewHeight);
			if (chat.online)
			{
				Font.boldBlueFont.drawString(g, chat.character.name, originX + 29, rowTop, 0);
				Font.fontBlue.drawString(g, chat.message, originX + 29, rowTop + 11, 0);
			} else
			{
				Font.normalFont.drawString(g, chat.character.name, originX + 29, rowTop, 0);
				Font.normalFont.drawString(g, chat.message, originX + 29, rowTop + 11, 0);
			}
		}

		paintScrollArrows(g);
	}

	/**
	 * Sizes the list from friendList at 24 px per row and clamps the saved offset into [0,
	 * maxScrollY], as initLabelScroll does.
	 */
	public final void initSkillScroll()
	{
		rowHeight = 24;
		itemCount = friendList.size();
		maxScrollY = -viewHeight + itemCount * rowHeight;
		if (maxScrollY < 0)
			maxScrollY = 0;
		targetScrollY = tabScrollPositions[selectedIndex];
		scrollY = targetScrollY;
		if (targetScrollY < 0)
		{
			targetScrollY = 0;
			scrollY = 0;
		}
		if (scrollY > maxScrollY)
		{
			targetScrollY = maxScrollY;
			scrollY = maxScrollY;
		}
		selectedRow = Config.touchScreen ? -1 : 0;
	}

	/**
	 * The status line uses onlineText or offlineText according to active. The entry's character is
	 * kept in activeSelection after the dialog opens.
	 */
	public final void showChatDetail(Chat detail)
	{
		String text = Strings.concat(Strings.concat("|0|1|", detail.character.name), "\n");
		if (detail.online)
			text = Strings.concat(text, "|4|1|", LocalizedText.onlineText);
		else
			text = Strings.concat(text, "|3|1|", LocalizedText.offlineText);
		text = Strings.concat(text, "\n--");
		text = text + "\n|5|" + LocalizedText.powerText + ": " + detail.message;
		infoDialog = new Dialog();
		layoutTooltip(infoDialog, text);
		activeSelection = detail.character;
		selectedItem = null;
	}

	/**
	 * The info popup of a clan board line (type 0): its sender over the line's text.
	 */
	public final void showTaskDetail(QuestEntry detail)
	{
		String text = Strings.concat("|0|1|", detail.senderName, "\n--\n", detail.text);
		infoDialog = new Dialog();
		layoutTooltip(infoDialog, text);
		selectedItem = null;
		activeSelection = null;
	}

    public final void paintItemList(Graphics graphics) {
        // The clip is set before the translate, so it stays on the list rectangle in screen
        // coordinates.
        graphics.setClip(this.originX, this.originY, panelWidth, viewHeight);
        graphics.translate(0, -scrollY);
        graphics.setColor(0);
        for (int i = 0; i < itemCount; i++) {
            int listX = this.originX;
            int textX = listX + 26;
            int listY = this.originY;
            int rowHeight = this.rowHeight;
            // rowY is in content coordinates; with the -scrollY translate, row 0 sits at listY
            // when scrollY is 0.
            int rowY = i * rowHeight + listY;
            int textWidth = panelWidth - 26;
            int cellHeight = rowHeight - 1;
            // screenY is where the row lands on screen; with listY 40, rowHeight 24 and viewHeight
            // 200, rows with screenY from 16 to 240 pass the test below.
            int screenY = rowY - scrollY;
            // only rows that are inside the visible area are drawn
            if (screenY <= viewHeight + listY && screenY >= listY - rowHeight) {
                // The selected row takes the first colour of each pair, for both the text cell and
                // the 24 pixel icon column on its left.
                graphics.setColor(i == selectedRow ? 16383818 : 15196114);
                graphics.fillRect(textX, rowY, textWidth, cellHeight);
                graphics.setColor(i == selectedRow ? 9541120 : 9993045);
                graphics.fillRect(listX, rowY, 24, cellHeight);
                // Elements are cast to Font2; a null element leaves an empty coloured row.
                Font2 item = (Font2) flagItems.elementAt(i);
                if (item != null) {
                    ItemTemplate info = item.template;
                    if (info != null) {
                        Font.normalFont.drawString(graphics, info.name, listX + 31, rowY + 1, 0);
                    }
                    ItemOption[] options = item.options;
                    if (options != null && options.length > 0) {
                        ItemOption first = options[0];
                        ItemTemplate template;
                        int optionId;
                        String text;
                        // The second line shows the first entry's text, but is blank when that
                        // entry or its template is null or the template id is 102 or 107, ids that
                        // showItemInfo turns into slot counts instead of text.
                        if (first != null && (template = first.template) != null && (optionId = template.id) != 102 && optionId != 107) {
                            text = Strings.concat("", first.getText());
                        } else {
                            text = "";
                        }
                        Font.fontBlue.drawString(graphics, text, listX + 31, rowY + 11, 0);
                    }
                    ItemTemplate iconInfo = item.template;
                    if (iconInfo != null) {
                        // Centres the icon in the 24 pixel column: x is listX + 12, y is the
                        // middle of the cell, with anchor 3.
                        IconDrawer.drawIcon(iconInfo.iconId, listX + 12, cellHeight / 2 + rowY, 0, 3, graphics);
                    }
                }
            }
        }
        // Drawn while the -scrollY translation is still in effect.
        paintScrollArrows(graphics);
    }

    /**
     * Sizes the item list and restores the scroll offset saved for the current tab.
     */
    public final void initItemList() {
        rowHeight = 24;
        // On the last tab, with no Config.secondaryMenu and itemMode other than 2, the list covers
        // body and bag items together, passed through rowCountFor; otherwise it is the length of
        // the current tab's item array.
        if (selectedIndex == cellNames.length - 1 && Config.secondaryMenu == null && itemMode != 2) {
            itemCount = rowCountFor(GameContext.getLocalPlayer().bodyItems.length + GameContext.getLocalPlayer().bagItems.length);
        } else {
            itemCount = GameContext.getLocalPlayer().itemGroups[selectedIndex].length;
        }
        // Example: 30 rows of 24 in a 200 pixel list give 520; 5 rows give 120 - 200 = -80, which
        // the next check raises to 0.
        this.maxScrollY = itemCount * rowHeight - viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        // Clamping to 0 first and to the maximum second keeps the result within 0..maxScrollY,
        // since maxScrollY is already at least 0.
        int saved = tabScrollPositions[selectedIndex];
        this.targetScrollY = saved;
        this.scrollY = saved;
        if (saved < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        if (scrollY > maxScrollY) {
            this.targetScrollY = maxScrollY;
            this.scrollY = maxScrollY;
        }
        selectedRow = Config.touchScreen ? -1 : 0;
    }

    /**
     * Builds the item's dialog text in stages: a restriction line when the item's gender differs
     * from the player's, the coloured name with an upgrade suffix, an auto-play status line, one
     * line per entry, the power requirement, the description and the label. Along the way it fills
     * the dialog's slot fields from entries with ids 102, 107 and 228 and recomputes
     * selectedItem.value.
     */
    public final void showItemInfo(Font2 item) {
        infoDialog = new Dialog();
        String text;
        // Gender values 0, 1 and 2 each pick a localized restriction line; any other value, or a
        // match with the player, adds nothing.
        if (item.template.gender != GameContext.getLocalPlayer().gender) {
            byte gender = item.template.gender;
            if (gender == 0) {
                text = "\n|7|1|".concat(LocalizedText.earthOnlyText);
            } else if (gender == 1) {
                text = "\n|7|1|".concat(LocalizedText.namekianOnlyText);
            } else if (gender == 2) {
                text = "\n|7|1|".concat(LocalizedText.xaiyanOnlyText);
            } else {
                text = "";
            }
        } else {
            text = "";
        }
        ItemOption[] options = item.options;
        String upgradeSuffix = "";
        // The loop keeps the param of the last id 72 entry; param 5, for example, gives " [+5]",
        // which is appended after the name below.
        if (options != null) {
            int i = 0;
            while (true) {
                ItemOption[] entries = item.options;
                if (i >= entries.length) {
                    break;
                }
                ItemOption option = entries[i];
                if (option.template.id == 72) {
                    upgradeSuffix = Strings.concat(" [+", option.param, "]");
                }
                i++;
            }
        }
        // Set to 1 once an id 41 entry is seen; its params 1 to 4 pick the colour prefix written
        // before the name.
        int named;
        if (item.options != null) {
            int index = 0;
            named = 0;
            while (true) {
                ItemOption[] entries = item.options;
                if (index >= entries.length) {
                    break;
                }
                ItemOption option = entries[index];
                // option 41 picks the colour of the item name
                if (option.template.id == 41) {
                    if (option.param == 1) {
                        text = text + "|0|1|" + item.template.name + upgradeSuffix;
                    }
                    if (item.options[index].param == 2) {
                        text = text + "|2|1|" + item.template.name + upgradeSuffix;
                    }
                    if (item.options[index].param == 3) {
                        text = text + "|8|1|" + item.template.name + upgradeSuffix;
                    }
                    if (item.options[index].param == 4) {
                        text = text + "|7|1|" + item.template.name + upgradeSuffix;
                    }
                    named = 1;
                }
                index++;
            }
        } else {
            named = 0;
        }
        // Without any id 41 entry, the name is written with colour 0.
        if (named == 0) {
            text = text + "|0|1|" + item.template.name + upgradeSuffix;
        }
        ItemTemplate info = item.template;
        if (info != null) {
            short id = info.id;
            // The status line is added only while AutoPlay runs on this item's id; a positive
            // limitCount picks the form that shows usesLeft.
            if (AutoPlay.autoUseOn && AutoPlay.autoUseItemId == id) {
                if (AutoPlay.limitCount > 0) {
                    text = text + "\n|2|1|[\u0110ANG AUTO: C\u00d2N " + AutoPlay.usesLeft + " C\u00c1I, " + AutoPlay.perRunText() + "/L\u1ea6N]";
                } else {
                    text = text + "\n|2|1|[\u0110ANG AUTO: \u0110\u1ebeN KHI H\u1ebeT, " + AutoPlay.perRunText() + "/L\u1ea6N]";
                }
            }
        }
        if (item.options != null) {
            int index = 0;
            while (true) {
                ItemOption[] entries = item.options;
                if (index >= entries.length) {
                    break;
                }
                nextOption: {
                    // A template name starting with "$" is used as literal text with the "$"
                    // removed; param 1 or 0 picks colour 1 or 0, and any other param adds nothing.
                    if (entries[index].template.name.startsWith("$")) {
                        String line = TimeFormat.replaceAll(item.options[index].template.name, "$", "");
                        if (item.options[index].param == 1) {
                            text = Strings.concat(text, "\n|1|1|", line);
                        }
                        if (item.options[index].param == 0) {
                            text = Strings.concat(text, "\n|0|1|", line);
                        }
                    } else {
                        String line = item.options[index].getText();
                        if (!line.equals("")) {
                            ItemOption option = item.options[index];
                            ItemTemplate template = option.template;
                            int optionId = template.id;
                            // Id 72 went into the name suffix already; breaking out also skips the
                            // id 228 check below, which such an entry cannot match anyway.
                            if (optionId == 72) {
                                break nextOption;
                            }
                            // Ids 102 and 107 set filledSlots and slotCount on the dialog instead
                            // of adding text; the byte cast keeps only the low 8 bits of param.
                            if (optionId == 102) {
                                infoDialog.filledSlots = (byte) option.param;
                            } else if (optionId == 107) {
                                infoDialog.slotCount = (byte) option.param;
                            } else {
                                // A template type above 0 becomes the line's colour code;
                                // otherwise the line uses colour 1.
                                int color = template.type;
                                if (color > 0) {
                                    text = text + "\n|" + color + "|1|" + line;
                                } else {
                                    text = Strings.concat(text, "\n|1|1|", line);
                                }
                            }
                        }
                    }
                    ItemOption option = item.options[index];
                    ItemTemplate template = option.template;
                    // For id 228 with param above 7, slotFlags from index 7 up to param - 1 are
                    // set; param 9, for example, sets indexes 7 and 8.
                    if (template.id == 228) {
                        Log.log("========>>> " + template.name + "_" + option.param);
                        if (item.options[index].param > 7) {
                            for (int slot = 0; slot < item.options[index].param - 7; slot++) {
                                infoDialog.slotFlags[slot + 7] = true;
                            }
                        }
                    }
                }
                index++;
            }
        }
        // The requirement is read from selectedItem, not from the item argument, so selectedItem
        // must be set before this call.
        long power = selectedItem.template.powerRequired;
        String withPower;
        // A requirement above 1 is shown in colour 3, followed by the player's own power, when the
        // player falls short, and in colour 6 otherwise; a requirement of 1 or less only appends
        // an empty colour 6 prefix.
        if (power > 1) {
            String powerText = LocalizedText.powerRequiredText + ": " + power;
            withPower = selectedItem.template.powerRequired > GameContext.getLocalPlayer().power
                    ? Strings.concat(text, "\n|3|1|", powerText) + "\n|3|1|" + LocalizedText.yourPowerText + ": " + GameContext.getLocalPlayer().power
                    : Strings.concat(text, "\n|6|1|", powerText);
        } else {
            withPower = Strings.concat(text, "\n|6|1|");
        }
        selectedItem.bonus = firstOptionDelta(selectedItem);
        // A "\n--" separator comes before the description, which is written with the "|6|" prefix.
        String full = Strings.concat(Strings.concat(withPower, "\n--"), "\n|6|", item.template.description);
        // The label gets its own separator only when there is a description above it.
        if (!item.label.equals("")) {
            if (!item.template.description.equals("")) {
                full = Strings.concat(full, "\n--");
            }
            full = Strings.concat(full, "\n|2|", item.label);
        }
        // leaves room below the text for the slot row
        String dialogText = infoDialog.slotCount > 0 ? Strings.concat(full, "\n\n") : full;
        layoutTooltip(infoDialog, dialogText);
        // Only the icon id is kept; part ids and character left from earlier info are cleared.
        infoIconId = item.template.iconId;
        equipIndices = null;
        activeSelection = null;
    }

    /**
     * Draws one row per friend with an avatar or head frame, then the name and status in fonts
     * that depend on whether the friend is online.
     */
    public final void paintFriendList(Graphics graphics) {
        graphics.setClip(this.originX, this.originY, panelWidth, viewHeight);
        graphics.translate(0, -scrollY);
        graphics.setColor(0);
        // An empty list shows a message centred in the list (anchor 2) and skips
        // paintScrollArrows.
        if (itemCount == 0) {
            Font font = Font.normalFont;
            String emptyText = LocalizedText.emptyListText;
            int listX = this.originX;
            int centerX = panelWidth / 2 + listX;
            int listY = this.originY;
            font.drawString(graphics, emptyText, centerX, viewHeight / 2 + listY - Font.normalFont.lineHeight / 2, 2);
        } else {
            for (int i = 0; i < itemCount; i++) {
                int listX = this.originX;
                int listY = this.originY;
                int rowHeight = this.rowHeight;
                int rowY = i * rowHeight + listY;
                int cellHeight = rowHeight - 1;
                int textX = listX + 24;
                int textWidth = panelWidth - 24;
                graphics.setColor(i == selectedRow ? 16383818 : 15196114);
                graphics.fillRect(textX, rowY, textWidth, cellHeight);
                graphics.setColor(i == selectedRow ? 9541120 : 9993045);
                graphics.fillRect(listX, rowY, 24, cellHeight);
                Chat entry = (Chat) friendList.elementAt(i);
                GameContext character = entry.character;
                int avatarId = character.avatarIcon;
                if (avatarId != -1) {
                    IconDrawer.drawIcon(avatarId, listX, rowY, 0, 0, graphics);
                } else {
                    // Without an avatar, the head part's frame is picked by
                    // GameContext.characterFrames[0][0][0] and drawn at the frame offsets, 3
                    // pixels lower.
                    FrameData frame = Assets.partGroups[character.headId].FRAME_DATA[GameContext.characterFrames[0][0][0]];
                    IconDrawer.drawIcon(frame.imageId, frame.offsetX + listX, rowY + 3 + frame.offsetY, 0, 0, graphics);
                }
                // The Graphics is already translated by -scrollY, so adding scrollY to the clip's
                // y keeps the clip on the list rectangle on screen.
                graphics.setClip(this.originX, this.originY + scrollY, panelWidth, viewHeight);
                // Online friends get boldGreenFont for the name and fontBlue for the status;
                // offline friends get normalFont for both, with text 29 pixels right of the list
                // edge.
                if (entry.online) {
                    Font font = Font.boldGreenFont;
                    String name = entry.character.name;
                    listX += 29;
                    font.drawString(graphics, name, listX, rowY, 0);
                    Font.fontBlue.drawString(graphics, entry.message, listX, rowY + 11, 0);
                } else {
                    Font font = Font.normalFont;
                    String name = entry.character.name;
                    listX += 29;
                    font.drawString(graphics, name, listX, rowY, 0);
                    font.drawString(graphics, entry.message, listX, rowY + 11, 0);
                }
            }
            paintScrollArrows(graphics);
        }
    }

    /**
     * Sizes the skill list at 30 pixels per row, with six rows more than the player's class has
     * skill templates.
     */
    public final void initSkillList() {
        rowHeight = 30;
        // Example: 10 templates give 16 rows, 480 pixels, so a 300 pixel list gets maxScrollY 180.
        this.maxScrollY = (itemCount = GameContext.getLocalPlayer().classInfo.skillTemplates.length + 6) * rowHeight - viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        int saved = tabScrollPositions[selectedIndex];
        this.targetScrollY = saved;
        this.scrollY = saved;
        if (saved < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        if (scrollY > maxScrollY) {
            this.scrollY = maxScrollY;
        }
        selectedRow = Config.touchScreen ? -1 : 0;
    }

    /**
     * Builds the member's dialog text: name, a role line (0, 1, 2 pick leader, deputy or member
     * text, any other value an empty line), stats from the matching MemberData, the member's own
     * lines and, in state 1, a progress line.
     */
    public final void showMemberInfo(Entry member) {
        infoDialog = new Dialog();
        String text = Strings.concat("|0|", member.name);
        byte role = member.role;
        String withRole = Strings.concat(text, "\n|1|", role == 0 ? LocalizedText.clanLeaderText : role == 1 ? LocalizedText.clanCoLeaderText : role == 2 ? LocalizedText.memberText : "");
        int line = 0;
        int index = 0;
        // Linear search of the shown list (listA, or the own clan's listB) that stops at the first
        // entry whose id equals member.charId; without a match no stats are added and
        // equipIndices is left as it was.
        SafeVector shown = listA != null ? listA : listB;
        while (index < shown.size()) {
            Entry data = (Entry) shown.elementAt(index);
            if (member.charId != data.charId) {
                index++;
                continue;
            }
            String withPower = withRole + "\n|5|" + LocalizedText.powerText + ": " + data.power;
            String withPoints = withPower + "\n|5|" + LocalizedText.pointsLabel + ": " + data.points;
            String withSent = withPoints + "\n|4|" + LocalizedText.giveBeanText + ": " + data.sent + LocalizedText.timeSuffixText;
            withRole = withSent + "\n|4|" + LocalizedText.receiveBeanText + ": " + data.received + LocalizedText.timeSuffixText;
            // Head, body and leg ids for the member, kept for the info view.
            equipIndices = new int[]{data.headId, data.bodyId, data.legId};
            break;
        }
        // Each of member.lines follows the separator on its own line.
        String body = Strings.concat(withRole, "\n--");
        while (true) {
            String[] lines = member.lines;
            if (line >= lines.length) {
                break;
            }
            body = Strings.concat(body, "\n", lines[line]);
            line++;
        }
        // Progress is shown as "progress/progressMax", for example 3/10, only when member.state is
        // 1.
        String dialogText = member.state == 1 ? body + "\n|6|" + LocalizedText.progressLabel + " " + member.progress + "/" + member.progressMax : body;
        layoutTooltip(infoDialog, dialogText);
        activeSelection = null;
    }

    /**
     * Draws each notice as a full-width row with its text centred at anchor 2, skipping rows
     * outside the visible area.
     */
    public final void paintNotices(Graphics graphics) {
        graphics.setClip(this.originX, this.originY, panelWidth, viewHeight);
        int offset = -scrollY;
        int i = 0;
        graphics.translate(0, offset);
        while (true) {
            SafeVector list = notices;
            if (i >= list.size()) {
                break;
            }
            ChoiceEntry notice = (ChoiceEntry) list.elementAt(i);
            int listX = this.originX;
            int listY = this.originY;
            int rowHeight = this.rowHeight;
            int rowY = i * rowHeight + listY;
            int textLeft = panelWidth - 1;
            int cellHeight = rowHeight - 1;
            int screenY = rowY - scrollY;
            if (screenY <= viewHeight + listY && screenY >= listY - rowHeight) {
                graphics.setColor(i == selectedRow ? 16383818 : 15196114);
                graphics.fillRect(listX, rowY, textLeft, cellHeight);
                Font font = Font.normalFont;
                String title = notice.text;
                int left = this.originX;
                font.drawString(graphics, title, panelWidth / 2 + left, rowY + 6, 2);
                // unread notices get a blinking mark
                if (!notice.read && Config.frameCounter % 20 > 10) {
                    // The mark is drawn 10 pixels right of and below the row corner with anchor 3;
                    // frameCounter % 20 is 11 to 19 on 9 of every 20 frames.
                    listX += 10;
                    rowY += 10;
                    graphics.drawSprite(newBadgeTexture, listX, rowY, 3);
                }
            }
            i++;
        }
        paintScrollArrows(graphics);
    }

    /**
     * Sizes the list from the player's tabEntries for the current tab at 24 pixels per row, then
     * restores and clamps the saved offset.
     */
    public final void initTabEntries() {
        rowHeight = 24;
        String[][] tabEntries = GameContext.getLocalPlayer().tabEntries;
        int tab = selectedIndex;
        this.maxScrollY = (itemCount = tabEntries[tab].length) * rowHeight - viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        int saved = tabScrollPositions[tab];
        this.targetScrollY = saved;
        this.scrollY = saved;
        if (saved < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        if (scrollY > maxScrollY) {
            this.targetScrollY = maxScrollY;
            this.scrollY = maxScrollY;
        }
        selectedRow = Config.touchScreen ? -1 : 0;
    }

    /**
     * With current null the skill is shown as not learned: the learning cost, then next's damage,
     * power and cooldown. Otherwise it shows current's level, damage, power and cooldown, then the
     * max level text when current.level equals skill.maxLevel, or else the upgrade cost (left out
     * when the template type is 4) and next's damage. So next must be non-null unless current is
     * at max level.
     */
    public final void showSkillInfo(SkillTemplate skill, Skill current, Skill next) {
        String text = Strings.concat("|0|", skill.name);
        int i = 0;
        while (true) {
            String[] lines = skill.descriptions;
            if (i >= lines.length) {
                break;
            }
            text = Strings.concat(text, "\n|4|", lines[i]);
            i++;
        }
        String head = Strings.concat(text, "\n--");
        String result;
        if (current != null) {
            // Every "#" in damageInfo is replaced by the level's param; the power value gets a "%"
            // when valueType is 1.
            String body = Strings.concat(head + "\n|2|" + LocalizedText.skillLevelText + ": " + current.level, "\n|5|", TimeFormat.replaceAll(skill.damageInfo, "#", String.valueOf(current.param)))
                    + "\n|5|" + LocalizedText.powerValueLabel + current.power + (skill.valueType == 1 ? "%" : "");
            String withCooldown = Strings.concat(body + "\n|5|" + LocalizedText.cooldownText + ": " + current.getCooldown() + "s", "\n--");
            result = current.level == skill.maxLevel ? Strings.concat(withCooldown, "\n|0|", LocalizedText.maxLevelReachedText)
                    : Strings.concat(current.template.type != 4 ? withCooldown + "\n|1|" + LocalizedText.nextLevelRequiredText + TimeFormat.formatNumber(next.upgradeCost) + " " + LocalizedText.potentialText : withCooldown, "\n|4|",
                    TimeFormat.replaceAll(skill.damageInfo, "#", String.valueOf(next.param)));
        } else {
            String body = Strings.concat(Strings.concat(head, "\n|2|", LocalizedText.notLearntText) + "\n|1|" + LocalizedText.requireText + TimeFormat.formatNumber(next.upgradeCost) + " " + LocalizedText.potentialText, "\n|4|",
                    TimeFormat.replaceAll(skill.damageInfo, "#", String.valueOf(next.param))) + "\n|4|" + LocalizedText.powerValueLabel + next.power + (skill.valueType == 1 ? "%" : "");
            result = body + "\n|4|" + LocalizedText.cooldownText + ": " + next.getCooldown() + "s";
        }
        // Skill info uses no item, icon, parts or character, so all are reset and infoIconId is 0.
        selectedItem = null;
        equipIndices = null;
        activeSelection = null;
        layoutTooltip(infoDialog = new Dialog(), result);
        infoIconId = 0;
    }

    /**
     * Lines are 15 pixels apart, but the visibility test uses rowHeight from whichever list was
     * last initialised.
     */
    public final void paintTextLines(Graphics graphics) {
        graphics.setClip(originX, this.originY, panelWidth, viewHeight);
        int offset = -scrollY;
        int i = 0;
        graphics.translate(0, offset);
        for (; i < textLines.length; i++) {
            int listY = this.originY;
            int lineY = i * 15 + listY;
            int screenY = lineY - scrollY;
            if (screenY <= viewHeight + listY && screenY >= listY - rowHeight) {
                Font.normalFont.drawString(graphics, textLines[i], originX + 5, lineY + 6, 0);
            }
        }
        paintScrollArrows(graphics);
    }

    /**
     * Builds optionNames from the labels runSelectedAction tells apart: ten base entries, the
     * disciple entry after the fixed BOSS entry when the player has hasSpecialOption, the flag
     * change at the end when showExtraOption is on and the
     * clan level is at least 2, and a sound entry last when AudioManager.enabled is true.
     */
    public final void initOptions() {
        // Called before AudioManager.enabled is read below.
        AudioManager.getInstance();
        if (Config.showExtraOption && GameContext.getLocalPlayer().clan != null && GameContext.getLocalPlayer().clan.level >= 2) {
            optionNames = new String[]{LocalizedText.collectionBookText, LocalizedText.whoToChooseText, LocalizedText.notificationText, "Th\u00f4ng B\u00e1o BOSS", LocalizedText.changeZoneText, LocalizedText.worldChatText, LocalizedText.accountText, LocalizedText.mapText, LocalizedText.optionText, LocalizedText.registerProtectText, LocalizedText.selectAccountTextTwo,
                    LocalizedText.changeFlagText};
            if (GameContext.getLocalPlayer().hasSpecialOption) {
                optionNames = new String[]{LocalizedText.collectionBookText, LocalizedText.whoToChooseText, LocalizedText.notificationText, "Th\u00f4ng B\u00e1o BOSS", LocalizedText.discipleText, LocalizedText.changeZoneText, LocalizedText.worldChatText, LocalizedText.accountText, LocalizedText.mapText, LocalizedText.optionText,
                        LocalizedText.registerProtectText, LocalizedText.selectAccountTextTwo, LocalizedText.changeFlagText};
            }
        } else {
            optionNames = new String[]{LocalizedText.collectionBookText, LocalizedText.whoToChooseText, LocalizedText.notificationText, "Th\u00f4ng B\u00e1o BOSS", LocalizedText.changeZoneText, LocalizedText.worldChatText, LocalizedText.accountText, LocalizedText.mapText, LocalizedText.optionText, LocalizedText.registerProtectText, LocalizedText.selectAccountTextTwo};
            if (GameContext.getLocalPlayer().hasSpecialOption) {
                optionNames = new String[]{LocalizedText.collectionBookText, LocalizedText.whoToChooseText, LocalizedText.notificationText, "Th\u00f4ng B\u00e1o BOSS", LocalizedText.discipleText, LocalizedText.changeZoneText, LocalizedText.worldChatText, LocalizedText.accountText, LocalizedText.mapText, LocalizedText.optionText,
                        LocalizedText.registerProtectText, LocalizedText.selectAccountTextTwo};
            }
        }
        if (AudioManager.enabled) {
            // Copies into an array one longer and puts the sound entry in the last slot; 11 names
            // become 12.
            String[] extended = new String[optionNames.length + 1];
            int i = 0;
            String[] current;
            while (true) {
                current = optionNames;
                if (i >= current.length) {
                    break;
                }
                extended[i] = current[i];
                i++;
            }
            extended[current.length] = LocalizedText.soundText;
            optionNames = extended;
        }
        // Rows are fixed at 24 pixels; 12 options in a 200 pixel list give maxScrollY 88.
        itemCount = optionNames.length;
        rowHeight = 24;
        selectedRow = Config.touchScreen ? -1 : 0;
        this.maxScrollY = itemCount * 24 - viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        int saved = tabScrollPositions[selectedIndex];
        this.targetScrollY = saved;
        this.scrollY = saved;
        if (saved < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        if (scrollY > maxScrollY) {
            this.targetScrollY = maxScrollY;
            this.scrollY = maxScrollY;
        }
    }

    /**
     * The cost comes from chained ternaries, each falling back to the one before: selectedRow 0
     * gives baseHp + 1000, 1 gives baseMp + 1000, 2 gives baseDamage * damageMultiplier, 3 gives
     * baseDefense * 100000 + 500000 (baseDefense 3 gives 800000), and any other index gives 0. The
     * option argument then picks the hint line, and options outside 0..3 get only the cost line.
     */
    public final void showUpgradeInfo(int option) {
        // The sums are done in long and then cast to int.
        int hpCost = selectedRow == 0 ? (int) (GameContext.getLocalPlayer().baseHp + 1000L) : 0;
        int mpCost = selectedRow == 1 ? (int) (GameContext.getLocalPlayer().baseMp + 1000L) : hpCost;
        int damageCost = selectedRow == 2 ? GameContext.getLocalPlayer().baseDamage * GameContext.getLocalPlayer().damageCostFactor : mpCost;
        int cost = selectedRow == 3 ? GameContext.getLocalPlayer().baseDefense * 100000 + 500000 : damageCost;
        String text = "|5|2|" + LocalizedText.costLabel + " " + cost + " " + LocalizedText.potentialText;
        if (option == 0) {
            text = Strings.concat(text, "\n|5|2|", LocalizedText.gain20HpText);
        }
        if (option == 1) {
            text = Strings.concat(text, "\n|5|2|", LocalizedText.gain20MpText);
        }
        if (option == 2) {
            text = Strings.concat(text, "\n|5|2|", LocalizedText.gainPowerPointText);
        }
        String dialogText = option == 3 ? Strings.concat(text, "\n|5|2|", LocalizedText.gainPowerPointText) : text;
        selectedItem = null;
        equipIndices = null;
        activeSelection = null;
        // -1 marks no icon; parts, character and selectedItem are cleared as well, so no item data
        // stays attached to this dialog.
        infoIconId = -1;
        layoutTooltip(infoDialog = new Dialog(), dialogText);
    }

    
    /**
     * Draws one boxed row per tracked boss from BossTracker; row i sits at originY + i * rowHeight
     * and is shifted up by scrollY through translate. For example with rowHeight 24 and originY 80,
     * row 3 is at y 152; with scrollY 60 its screen y is 92.
     */
    public final void renderBosses(final Graphics g) {
        g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
        g.translate(0, -this.scrollY);
        final int bossCount = BossTracker.getInstance().getBossCount();
        // With no bosses a centered message replaces the list, and scroll arrows are still painted
        // before returning.
        if (bossCount == 0) {
            Font.normalFont.drawString(g, "Chưa có thông tin BOSS nào xuất hiện!", this.panelWidth / 2 + this.originX, this.viewHeight / 2 + this.originY - 8, 2);
            this.paintScrollArrows(g);
            return;
        }
        for (int i = 0; i < bossCount; ++i) {
            final int slotX = this.originX;
            final int originY = this.originY;
            final int boxHeight = this.rowHeight;
            final int slotY = i * boxHeight + originY;
            final int width = this.panelWidth - 1;
            final int height = boxHeight - 1;
            // A row is kept if its scrolled y lies from one row above the panel top down to the
            // panel bottom; with originY 80, rowHeight 24 and viewHeight 224 that is 56 to 304.
            final int screenY = slotY - this.scrollY;
            // only rows inside the visible area are drawn
            if (screenY <= this.viewHeight + originY && screenY >= originY - boxHeight) {
                g.setColor((i == this.selectedRow) ? 16383818 : 15196114);
                g.fillRect(slotX, slotY, width, height);
                g.setColor(13524492);
                g.drawBorder(slotX, slotY, width, height);
                final String bossName = BossTracker.getInstance().getBossName(i);
                final List<SpawnInfo> spawns = BossTracker.getInstance().getSightings(i);
                // Only the first spawn entry decides the row's status; a null or empty list falls
                // to the no-information branch.
                final SpawnInfo latest = (spawns != null && !spawns.isEmpty()) ? spawns.get(0) : null;
                // A living boss shows its name in the title font and its map with a relative time;
                // a known but dead boss shows a dim name and respawn text, plus the note in
                // brackets when the note is non-empty.
                if (latest != null && latest.isAvailable()) {
                    Font.boldFont.drawString(g, (i + 1) + ". " + bossName, slotX + 6, slotY + 2, 0);
                    Font.boldGreenFont.drawString(g, "● Sống: " + latest.getLocation() + " (" + latest.getLastSeenText() + ")", slotX + 6, slotY + 14, 0);
                }
                else if (latest != null) {
                    Font.greyFont.drawString(g, (i + 1) + ". " + bossName, slotX + 6, slotY + 2, 0);
                    final String note = latest.note;
                    final String noteSuffix = (note != null && !note.isEmpty()) ? (" [" + latest.note + "]") : "";
                    Font.fontRed.drawString(g, "✖ " + latest.getRespawnText() + noteSuffix, slotX + 6, slotY + 14, 0);
                }
                else {
                    Font.greyFont.drawString(g, (i + 1) + ". " + bossName, slotX + 6, slotY + 2, 0);
                    Font.normalFont.drawString(g, "Chưa có thông tin", slotX + 6, slotY + 14, 0);
                }
                Font.normalFont.drawString(g, ">>>", slotX + width - 6, slotY + 8, 1);
            }
        }
        this.paintScrollArrows(g);
    }
    
    /**
     * Sets the panel geometry for side 0 (left, x 2) or side 1 (flush with the right screen edge),
     * then the tab strip, per-tab arrays and the restored tab. Example with panelMaxWidth 200 and
     * screenHeight 320: panelWidth 196, viewHeight 224; on side 1 with screenWidth 480, originX
     * 284, panelX 282, slideTargetX 280, slideX -680. Any other side value keeps the previous panel
     * position and size.
     */
    public final void initLayout(final int side) {
        this.itemMode = -1;
        final int w = MenuScreen.panelMaxWidth;
        this.width = w;
        final int screenHeight = Config.screenHeight;
        this.height = screenHeight;
        this.panelX = 0;
        this.rowHeight = 24;
        this.side = side;
        if (side == 0) {
            this.originX = 2;
            this.originY = 80;
            this.panelWidth = w - 4;
            this.viewHeight = screenHeight - 96;
            this.slideX = this.panelWidth;
            this.slideTargetX = 0;
            this.panelX = 0;
        }
        else if (side == 1) {
            this.panelWidth = w - 4;
            final int screenWidth = Config.screenWidth;
            this.originX = screenWidth - this.panelWidth;
            this.originY = 80;
            this.viewHeight = screenHeight - 96;
            this.panelX = this.originX - 2;
            this.slideX = -(screenWidth + w);
            this.slideTargetX = screenWidth - w;
        }
        // With panelMaxWidth 200 a tab is 39 wide, or 44 when there are fewer than five labels.
        final int tabW = w / 5;
        this.tabWidth = tabW - 1;
        this.selectedIndex = 0;
        String[][] labels;
        // Both the range and the null entry are checked so an unknown mode still yields one usable
        // tab.
        if (mode >= 0 && mode < this.tabNamesByType.length && this.tabNamesByType[mode] != null) {
            labels = this.tabNamesByType[mode];
        }
        else {
            labels = new String[][] { { "" } };
        }
        this.cellNames = labels;
        if (labels.length < 5) {
            this.tabWidth = tabW + 4;
        }
        // Centers the tab strip on the panel: with originX 2, panelWidth 196 and three tabs of 44,
        // tabStartX is 98 + 2 - 66 = 34.
        this.tabStartX = this.panelWidth / 2 + this.originX - labels.length * this.tabWidth / 2;
        // Fresh arrays on every call, so any tab scroll saved before this call reads as 0
        // afterwards.
        this.lastRowByTab = new int[labels.length];
        this.tabScrollPositions = new int[labels.length];
        for (int i = 0; i < this.cellNames.length; ++i) {
            this.lastRowByTab[i] = (Config.touchScreen ? -1 : 0);
        }
        // lastTabByType must be non-null; a mode outside its range keeps tab 0.
        if (this.mode >= 0 && this.mode < this.lastTabByType.length) {
            final int lastTab = this.lastTabByType[this.mode];
            if (lastTab != -1) {
                this.selectedIndex = lastTab;
            }
        }
        // The restored tab is clamped to 0 .. cellNames.length - 1, so a stale index from a mode
        // with more tabs stays in range.
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
        if (this.selectedIndex > this.cellNames.length - 1) {
            this.selectedIndex = this.cellNames.length - 1;
        }
        this.taskScroller = null;
    }
    
    /**
     * Moves the dialog's input text into this screen's own clan icon picker (ChoiceList), created once and reused,
     * shows it and hides the dialog; dialog and its input must be non-null.
     */
    public final void syncDialog() {
        if (this.clanIconPicker == null) {
            this.clanIconPicker = new ChoiceList();
        }
        final ChoiceList input = this.clanIconPicker;
        input.name = this.dialog.textField.inputText;
        input.show();
        this.dialog.visible = false;
    }
    
    /**
     * Draws itemCount rows, not one per message: row 0 is the world chat toggle and row i shows
     * messages.elementAt(i - 1), so itemCount must not exceed messages.size() + 1.
     */
    public final void renderList(final Graphics g) {
        g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
        g.translate(0, -this.scrollY);
        g.setColor(0);
        final SafeVector messages = this.chatLog;
        // An empty message list draws a centered placeholder, but row 0 is still drawn by the loop
        // when itemCount is at least 1.
        if (messages.size() == 0) {
            Font.boldGreenFont.drawString(g, LocalizedText.noMessageText, this.panelWidth / 2 + this.originX, this.viewHeight / 2 + this.originY - Font.normalFont.lineHeight / 2 + 24, 2);
        }
        for (int i = 0; i < this.itemCount; ++i) {
            final int slotX = this.originX;
            final int slotY = i * this.rowHeight + this.originY;
            final int boxH = this.rowHeight - 1;
            int rowColor = 15196114;
            if (i == 0) {
                // first row toggles the world chat channel
                g.setColor(15196114);
                g.fillRect(slotX, slotY, this.panelWidth, boxH);
                // The cursor sprite and label font switch to their selected forms when row 0 is
                // the selected row.
                g.drawSprite((i == this.selectedRow) ? Assets.buttonPressedImage : Assets.buttonImage, this.originX + this.panelWidth - 5, slotY + 2, 24);
                final Font font = (i == this.selectedRow) ? Font.boldFont : Font.greyFont;
                font.drawString(g, this.worldChatOn ? LocalizedText.selectShortText : LocalizedText.selectShortTwoText, this.originX + this.panelWidth - 22, slotY + 7, 2);
                Font.normalFont.drawString(g, this.worldChatOn ? LocalizedText.disableWorldChannelText : LocalizedText.enableWorldChannelText, this.originX + 5, boxH / 2 + slotY - 4, 0);
            }
            else {
                if (i == this.selectedRow) {
                    rowColor = 16383818;
                }
                g.setColor(rowColor);
                // Message rows split into a 24-pixel avatar column with its own colors and a text
                // area to its right.
                g.fillRect(slotX + 24, slotY, this.panelWidth - 24, boxH);
                g.setColor((i == this.selectedRow) ? 9541120 : 9993045);
                g.fillRect(slotX, slotY, 24, boxH);
                final Chat chat = (Chat) messages.elementAt(i - 1);
                final GameContext player = chat.character;
                final int iconId = player.avatarIcon;
                // iconId -1 means no custom icon, so the first default frame of the player's icon
                // set is drawn with that frame's offsets.
                if (iconId != -1) {
                    IconDrawer.drawIcon(iconId, slotX, slotY, 0, 0, g);
                }
                else {
                    final FrameData frameData = Assets.partGroups[player.headId].FRAME_DATA[GameContext.characterFrames[0][0][0]];
                    IconDrawer.drawIcon(frameData.imageId, frameData.offsetX + slotX, slotY + frameData.offsetY, 0, 0, g);
                }
                // The clip is set again each row, with scrollY added to its y to match the
                // translate applied at the top.
                g.setClip(this.originX, this.originY + this.scrollY, this.panelWidth, this.viewHeight);
                final int textX = slotX + 29;
                Font.boldFont.drawString(g, chat.character.name, textX, slotY, 0);
                final boolean isSelf = chat.isSelf;
                final String message = chat.message;
                if (!isSelf) {
                    // The text shown is field 2 of the message split on "|", so a message needs at
                    // least three fields; own messages use the warn font and others the muted
                    // font.
                    Font.greyFont.drawString(g, Strings.split(message, 0, "|")[2], textX, slotY + 11, 0);
                }
                else {
                    Font.fontRed.drawString(g, Strings.split(message, 0, "|")[2], textX, slotY + 11, 0);
                }
            }
        }
        this.paintScrollArrows(g);
    }
    
    /**
     * Sets mode 20 before initLayout so its labels come from that mode, then picks the settings
     * items by platform and whether the auto function is enabled; platform 5 omits the forum item.
     */
    public final void initTabs() {
        this.mode = 20;
        this.initLayout(0);
        if (RenderLoop.platformId == 5) {
            MenuScreen.systemTabNames = new String[] { LocalizedText.inventoryPasswordText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.messageLabelText };
            if (Assets.autoEnabled) {
                MenuScreen.systemTabNames = new String[] { LocalizedText.inventoryPasswordText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.messageLabelText, LocalizedText.autoFunctionText };
            }
        }
        else {
            MenuScreen.systemTabNames = new String[] { LocalizedText.inventoryPasswordText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.messageLabelText, LocalizedText.forumAndBuyGemsText };
            if (Assets.autoEnabled) {
                MenuScreen.systemTabNames = new String[] { LocalizedText.inventoryPasswordText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.messageLabelText, LocalizedText.forumAndBuyGemsText, LocalizedText.autoFunctionText };
            }
            final int platformId = RenderLoop.platformId;
            if ((platformId == 2 || platformId == 7) && LocalizedText.localizedLanguageId != 2) {
                MenuScreen.systemTabNames = new String[] { LocalizedText.inventoryPasswordText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.messageLabelText, LocalizedText.forumAndBuyGemsText };
                if (Assets.autoEnabled) {
                    MenuScreen.systemTabNames = new String[] { LocalizedText.inventoryPasswordText, LocalizedText.friendText, LocalizedText.enemyText, LocalizedText.messageLabelText, LocalizedText.forumAndBuyGemsText, LocalizedText.autoFunctionText };
                }
            }
        }
        this.itemCount = MenuScreen.systemTabNames.length;
        this.rowHeight = 24;
        this.selectedRow = (Config.touchScreen ? -1 : 0);
        // With 6 items and viewHeight 224 this is 144 - 224 = -80, floored to 0 below.
        this.maxScrollY = this.itemCount * 24 - this.viewHeight;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        // The saved tab scroll is restored and clamped into 0 .. maxScrollY for both scroll values.
        final int scroll = this.tabScrollPositions[this.selectedIndex];
        this.targetScrollY = scroll;
        this.scrollY = scroll;
        if (scroll < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScrollY) {
            this.targetScrollY = this.maxScrollY;
            this.scrollY = this.maxScrollY;
        }
        // Zeroes the slide values that initLayout set for side 0.
        this.slideTargetX = 0;
        this.slideX = 0;
    }
    
    /**
     * Runs only while a dialog is visible: each of its three requests is sent when its
     * Config.keyPressed entry is set or ButtonController.hitTest reports it, in the order A, B, C.
     */
    public final void flushPending() {
        final GameSession dialog = this.dialog;
        if (dialog != null && dialog.visible) {
            final ActionHandler closeAction = dialog.closeAction;
            if (closeAction != null && (Config.keyPressed[12] || ButtonController.hitTest(closeAction))) {
                final ActionHandler request = this.dialog.closeAction;
                if (request != null) {
                    request.perform();
                }
            }
            final ActionHandler clearAction = this.dialog.clearAction;
            if (clearAction != null && (Config.keyPressed[13] || ButtonController.hitTest(clearAction))) {
                final ActionHandler request = this.dialog.clearAction;
                if (request != null) {
                    request.perform();
                }
            }
            final ActionHandler confirmAction = this.dialog.confirmAction;
            if (confirmAction != null && (Config.keyPressed[5] || ButtonController.hitTest(confirmAction))) {
                final ActionHandler request = this.dialog.confirmAction;
                if (request != null) {
                    request.perform();
                }
            }
            // Visibility is read again after the sends; the pending action reaches handleChoice
            // only if the dialog is still visible and the action is nonzero, and it is cleared
            // either way so it is handled at most once.
            final GameSession current = this.dialog;
            final int action = Config.pendingAction;
            if (current.visible && action != 0) {
                current.handleChoice(action);
                Config.pendingAction = 0;
            }
            else {
                Config.pendingAction = 0;
            }
            // The pressed and held keys are cleared on every call made while a dialog is visible.
            Config.clearKeyPressed();
            Config.clearKeyHold();
        }
    }
    
    /**
     * Draws the map translated by mapViewX/mapViewY, the player icon and title, a blinking
     * marker on the current place, and the name of the place under the key cursor or touch point;
     * arrows then point to the current place when it is scrolled off the panel.
     */
    public final void renderMap(final Graphics g) {
        g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
        g.translate(-this.mapViewX, -this.mapViewY);
        g.drawSprite(MenuScreen.mapImage, this.originX, this.originY, 0);
        final int headId = GameContext.getLocalPlayer().headId;
        IconDrawer.drawIcon(Assets.partGroups[headId].FRAME_DATA[GameContext.characterFrames[0][0][0]].imageId, this.playerMapX, this.playerMapY + 5, 0, 3, g);
        final int playerX = this.playerMapX;
        // Label alignment code: 1 at x 220 or more, 0 at x 40 or less, 2 between.
        final int align = (playerX >= 220) ? 1 : ((playerX <= 40) ? 0 : 2);
        Font.lightFont.drawStringBordered(g, BossNameList.mapName, playerX, this.playerMapY - 12, align, Font.normalFont);
        final int targetMapId = Assets.getTargetMapId();
        final int[][] ids = MenuScreen.planetMapIds;
        final int[][] ys = MenuScreen.planetMapY;
        final int[][] xs = MenuScreen.planetMapX;
        int placeIndex;
        // Scans the planetMapIds row of BossNameList.planetId for the target map id; on a
        // match placeIndex is that place's index, e.g. row {7, 3, 9} with map id 9 gives placeIndex = 2. A map id of
        // -1 sets placeIndex to -1, which skips both the marker and the arrows.
        if (targetMapId != -1) {
            placeIndex = 0;
            int fallback = -1;
            while (true) {
                final int[] row = ids[BossNameList.planetId];
                if (placeIndex < row.length) {
                    if (row[placeIndex] != Assets.getTargetMapId()) {
                        ++placeIndex;
                        fallback = 4;
                        continue;
                    }
                }
                else {
                    placeIndex = fallback;
                }
                // blink the marker of the current place
                if (Config.frameCounter % 4 > 0) {
                    final byte index = BossNameList.planetId;
                    // Drawn on three frames of every four, so frameCounter values 8 and 12 hide
                    // it.
                    g.drawSprite(Assets.markerIcon, this.originX + xs[index][placeIndex], this.originY + ys[index][placeIndex], 3);
                }
                break;
            }
        }
        else {
            placeIndex = -1;
        }
        final Backdrop marker = MenuScreen.bantayTexture;
        // In key mode the cursor sprite is drawn and the first place whose box reaches 15 pixels
        // on each side of its point contains the cursor gets its name label; a place at 100, 50
        // with originX 2 and originY 80 is picked for cursors in x 87..117, y 115..145.
        if (!Config.touchScreen) {
            g.drawSprite(marker, this.markerX, this.markerY, 24);
            for (int i = 0; ; ++i) {
                final byte index = BossNameList.planetId;
                final int[] row = xs[index];
                if (i >= row.length) {
                    break;
                }
                final int placeX = row[i] + this.originX;
                final int placeY = ys[index][i] + this.originY;
                if (Log.contains(placeX - 15, placeY - 15, 30, 30, this.markerX, this.markerY)) {
                    final int labelAlign = (placeX >= 220) ? 1 : ((placeX > 20) ? 2 : 0);
                    Font.lightFont.drawStringBordered(g, BossNameList.mapNames[ids[BossNameList.planetId][i]], placeX, placeY - 12, labelAlign, Font.normalFont);
                    break;
                }
            }
        }
        else if (!this.dragStarted) {
            for (int j = 0; ; ++j) {
                final byte index = BossNameList.planetId;
                final int[] row = xs[index];
                if (j >= row.length) {
                    break;
                }
                final int placeX = row[j] + this.originX;
                final int placeY = ys[index][j] + this.originY;
                if (Log.contains(placeX - 15, placeY - 15, 30, 30, this.pointerMapX, this.pointerMapY)) {
                    final int labelAlign = (placeX >= 220) ? 1 : ((placeX <= 30) ? 0 : 2);
                    g.drawSprite(marker, placeX, placeY, 24);
                    Font.lightFont.drawStringBordered(g, BossNameList.mapNames[ids[BossNameList.planetId][j]], placeX, placeY - 12, labelAlign, Font.normalFont);
                    break;
                }
            }
        }
        // Undoes the whole translation so the arrows are drawn at fixed panel positions.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        // arrows point to the current place when it is scrolled out of view
        if (placeIndex != -1) {
            // Horizontal tests compare the place x plus originX with the visible range mapViewX
            // .. mapViewX + panelWidth; vertical tests compare the place y alone with mapViewY
            // .. mapViewY + viewHeight.
            if (xs[BossNameList.planetId][placeIndex] + this.originX < this.mapViewX) {
                g.drawImageRegion(Assets.focusArrowImage, 0, 0, 9, 6, 5, this.originX + 5, this.viewHeight / 2 + this.originY - 4, 0);
            }
            if (this.mapViewX + this.panelWidth < xs[BossNameList.planetId][placeIndex] + this.originX) {
                g.drawImageRegion(Assets.focusArrowImage, 0, 0, 9, 6, 6, this.originX + this.panelWidth - 5, this.viewHeight / 2 + this.originY - 4, 24);
            }
            if (ys[BossNameList.planetId][placeIndex] < this.mapViewY) {
                g.drawImageRegion(Assets.focusArrowImage, 0, 0, 9, 6, 1, this.panelWidth / 2 + this.originX, this.originY + 5, 17);
            }
            if (ys[BossNameList.planetId][placeIndex] > this.mapViewY + this.viewHeight) {
                g.drawImageRegion(Assets.focusArrowImage, 0, 0, 9, 6, 0, this.panelWidth / 2 + this.originX, this.originY + this.viewHeight - 5, 33);
            }
        }
    }
    
    /**
     * Sets itemCount from the player's achievements before initLayout, so the layout runs with the
     * previous mode's labels and mode becomes 9 only afterwards.
     */
    public final void initAchievementList() {
        this.itemCount = GameContext.getLocalPlayer().achievements.length;
        this.initLayout(0);
        this.mode = 9;
        // Unlike initTabs, a restored scroll beyond maxScrollY resets to 0 rather than being
        // clamped to maxScrollY.
        this.maxScrollY = this.itemCount * this.rowHeight - this.viewHeight;
        final int scroll = this.tabScrollPositions[this.selectedIndex];
        this.targetScrollY = scroll;
        this.scrollY = scroll;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
        if (scroll < 0) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScrollY) {
            this.targetScrollY = 0;
            this.scrollY = 0;
        }
        this.selectedRow = (Config.touchScreen ? -1 : 0);
    }
    
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

   /**
    * Rows 0 to itemCount-4 are items, itemCount-3 is the amount row, itemCount-2 the lock row and
    * itemCount-1 the accept row. For example, with itemCount 5, rows 0 and 1 are items, row 2 is the
    * amount, row 3 is lock and row 4 is accept.
    */
   public final void paintTradeItems(Graphics g, boolean ownSide) {
      g.setColor(16711680);
      g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
      g.translate(0, -this.scrollY);
      SafeVector items = ownSide ? this.ownItems : this.partnerItems;

      for (int row = 0; row < this.itemCount; row++) {
         int rows = this.itemCount;
         int left = this.originX;
         int contentX = left + 36;
         int top = this.originY;
         int height = this.rowHeight;
         int rowY = row * height + top;
         int width = this.panelWidth;
         int contentWidth = width - 36;
         int cellHeight = height - 1;
         int screenRowY = rowY - this.scrollY;
         // Only rows near the view are drawn. With top 50, height 24 and viewHeight 200, a row is
         // painted when its scrolled y lies between 26 and 250.
         if (screenRowY <= this.viewHeight + top && screenRowY >= top - height) {
            int bgColor = 15196114;
            if (row == rows - 1) {
               if (ownSide) {
                  g.setColor(15196114);
                  g.fillRect(left, rowY, this.panelWidth, cellHeight);
                  // Before the own side locks, the accept row shows only centred status text and
                  // has no button.
                  if (!this.tradeLocked) {
                     if (!this.tradePartnerLocked) {
                        Font.normalFont.drawString(g, LocalizedText.acceptText.concat(LocalizedText.waitingSuffix), this.panelWidth / 2 + this.originX, cellHeight / 2 + rowY - 4, 2);
                     } else {
                        Font.normalFont.drawString(g, LocalizedText.acceptText.concat(LocalizedText.doneSuffix), this.panelWidth / 2 + this.originX, cellHeight / 2 + rowY - 4, 2);
                     }
                  } else if (this.tradePartnerLocked) {
                     g.setColor(15196114);
                     g.fillRect(left, rowY, this.panelWidth, cellHeight);
                     g.drawSprite(row == this.selectedRow ? Assets.buttonPressedImage : Assets.buttonImage, this.originX + this.panelWidth - 5, rowY + 2, 24);
                     (row == this.selectedRow ? Font.boldFont : Font.normalFont).drawString(g, LocalizedText.okText, this.originX + this.panelWidth - 22, rowY + 7, 2);
                     Font.normalFont.drawString(g, LocalizedText.acceptText.concat(LocalizedText.doneSuffix), this.originX + 5, cellHeight / 2 + rowY - 4, 0);
                  } else {
                     Font.normalFont.drawString(g, LocalizedText.acceptText.concat(LocalizedText.waitingSuffix), this.panelWidth / 2 + this.originX, cellHeight / 2 + rowY - 4, 2);
                  }
               }
            } else if (row == rows - 2) {
               if (ownSide) {
                  g.setColor(15196114);
                  g.fillRect(left, rowY, this.panelWidth, cellHeight);
                  // When finished, the bar is filled but no button and no text are drawn.
                  if (!this.tradeAccepted) {
                     // The same button slot toggles its label between lock and unlock, depending
                     // on the locked flag.
                     if (!this.tradeLocked) {
                        g.drawSprite(row == this.selectedRow ? Assets.buttonPressedImage : Assets.buttonImage, this.originX + this.panelWidth - 5, rowY + 2, 24);
                        (row == this.selectedRow ? Font.boldFont : Font.normalFont).drawString(g, LocalizedText.lockText, this.originX + this.panelWidth - 22, rowY + 7, 2);
                        Font.normalFont.drawString(g, LocalizedText.lockText.concat(LocalizedText.waitingSuffix), this.originX + 5, cellHeight / 2 + rowY - 4, 0);
                     } else {
                        g.drawSprite(row == this.selectedRow ? Assets.buttonPressedImage : Assets.buttonImage, this.originX + this.panelWidth - 5, rowY + 2, 24);
                        (row == this.selectedRow ? Font.boldFont : Font.normalFont).drawString(g, LocalizedText.unlockText, this.originX + this.panelWidth - 22, rowY + 7, 2);
                        Font.normalFont.drawString(g, LocalizedText.lockText.concat(LocalizedText.doneSuffix), this.originX + 5, cellHeight / 2 + rowY - 4, 0);
                     }
                  }
               } else if (!this.tradePartnerLocked) {
                  Font.normalFont.drawString(g, LocalizedText.transactionNotLockedText, width / 2 + left, cellHeight / 2 + rowY - 4, 2);
               } else {
                  Font.normalFont.drawString(g, LocalizedText.transactionLockedText, width / 2 + left, cellHeight / 2 + rowY - 4, 2);
               }
            } else {
               // After subtracting 3, rows equals the amount row index, so every lower row is an
               // item row.
               rows -= 3;
               if (row == rows) {
                  // amount row shown above the two button rows
                  if (this.tradeLocked) {
                     bgColor = 13748667;
                  } else if (row == this.selectedRow) {
                     bgColor = 16383818;
                  }

                  g.setColor(bgColor);
                  g.fillRect(contentX, rowY, contentWidth, cellHeight);
                  g.setColor(this.tradeLocked ? 13748667 : row == this.selectedRow ? 7300181 : 9993045);
                  g.fillRect(left, rowY, 34, cellHeight);
                  int centerY = cellHeight / 2 + rowY;
                  g.drawSprite(moneyTexture, left + 17, centerY, 3);
                  String amount = TimeFormat.formatNumber(ownSide ? this.tradeOwnMoney : this.tradePartnerMoney) + " " + LocalizedText.goldText;
                  int textX = left + 41;
                  Font.normalFont.drawString(g, amount, textX, rowY + 11, 0);
                  Font.boldFont.drawString(g, LocalizedText.transactionAmountText, textX, rowY, 0);
               } else {
                  // An empty item list makes the method return at the first item row, so no
                  // further rows are painted in that call.
                  if (items.size() == 0) {
                     return;
                  }

                  if (this.tradeLocked) {
                     bgColor = 13748667;
                  } else if (row == this.selectedRow) {
                     bgColor = 16383818;
                  }

                  g.setColor(bgColor);
                  g.fillRect(contentX, rowY, contentWidth, cellHeight);
                  g.setColor(this.tradeLocked ? 13748667 : row == this.selectedRow ? 9541120 : 9993045);
                  Font2 item = (Font2) items.elementAt(row);
                  if (item != null) {
                     // The icon column colour comes from the option with template id 72. A
                     // positive param is turned into a tier by tableIndex, and colorOf gives the
                     // colour unless it returns -1. If several options match, the last one sets
                     // the colour.
                     for (int k = 0; k < (item.options == null ? 0 : item.options.length); k++) {
                        ItemOption option = item.options[k];
                        if (option.template.id == 72) {
                           int param = option.param;
                           if (param > 0) {
                              byte level = tableIndex(param);
                              if (colorOf(level) != -1) {
                                 g.setColor(this.tradeLocked ? 13748667 : colorOf(level));
                              }
                           }
                        }
                     }
                  }

                  g.fillRect(left, rowY, 34, cellHeight);
                  if (item != null) {
                     Font font = Font.normalFont;
                     String optionText = "";
                     String suffix = "";
                     if (item.options != null) {
                        for (int k = 0; k < item.options.length; k++) {
                           ItemOption option = item.options[k];
                           // Option 72 adds a " [+param]" suffix to the name. For example, param 5
                           // gives " [+5]".
                           if (option.template.id == 72) {
                              suffix = " [+" + option.param + "]";
                           }

                           if (option.template.id == 41) {
                              // Grade 1 to 4 picks the name font through fontFor(0), fontFor(2),
                              // fontFor(8) or fontFor(7). Any other grade keeps normalFont.
                              int grade = option.param;
                              if (grade == 1) {
                                 font = fontFor(0);
                              } else if (grade == 2) {
                                 font = fontFor(2);
                              } else if (grade == 3) {
                                 font = fontFor(8);
                              } else if (grade == 4) {
                                 font = fontFor(7);
                              }
                           }
                        }
                     }

                     String title = item.template.name + suffix;
                     int textX = left + 41;
                     font.drawString(g, title, textX, rowY + 1, 0);
                     if (item.options != null) {
                        if (item.options.length > 0) {
                           ItemOption first = item.options[0];
                           if (first != null) {
                              // The subtitle always starts with the first option here, even one
                              // with id 102 or 107. Every later option is appended after a comma
                              // unless its id is 102 or 107.
                              optionText = "" + first.getText();
                           }
                        }

                        Font optionFont = Font.fontBlue;
                        // A negative remaining count switches the subtitle to the warning font,
                        // except for items whose template type is 5.
                        if (item.remaining < 0 && item.template.type != 5) {
                           optionFont = Font.fontRed;
                        }

                        if (item.options.length > 1) {
                           for (int k = 1; k < item.options.length; k++) {
                              ItemOption option = item.options[k];
                              if (option != null) {
                                 int optionId = option.template.id;
                                 if (optionId != 102 && optionId != 107) {
                                    optionText = optionText + "," + option.getText();
                                 }
                              }
                           }
                        }

                        optionFont.drawString(g, optionText, textX, rowY + 11, 0);
                     }

                     // The item icon is centred in the 34-pixel column, at left+17 and the
                     // vertical middle of the row.
                     IconDrawer.drawIcon(item.template.iconId, left + 17, cellHeight / 2 + rowY, 0, 3, g);
                     if (item.options != null) {
                        // Option icons are drawn for every option first. Option levels are drawn
                        // in a second pass, so they land on top of the icons.
                        for (int k = 0; k < item.options.length; k++) {
                           this.drawOptionOverlay(item.options[k].template.id, left, rowY, cellHeight, g);
                        }

                        for (int k = 0; k < item.options.length; k++) {
                           ItemOption option = item.options[k];
                           drawSlotRing(option.template.id, option.param, left, rowY, cellHeight, g);
                        }
                     }

                     int quantity = item.quantity;
                     // The quantity appears only for stacks above 1. It is drawn at the right edge
                     // of the icon column, one font height above the row bottom.
                     if (quantity > 1) {
                        Font small = Font.lightFont;
                        small.drawString(g, "" + quantity, left + 34, rowY + cellHeight - small.lineHeight, 1);
                     }
                  }
               }
            }
         }
      }

      // Runs after all rows, to close the list drawing that began with the clip and translate
      // above.
      this.paintScrollArrows(g);
   }

   /**
    * Screen position is the global base plus this panel's offsets. Every column selection starts
    * at -1, and the cells array must already be set because its length sizes the array.
    */
   public final void initColumns() {
      this.pointerMapX = Config.panelX + this.mapViewX;
      this.pointerMapY = Config.panelY + this.mapViewY;
      this.lastTabByType = new int[this.tabNamesByType.length];

      for (int i = 0; i < this.lastTabByType.length; i++) {
         this.lastTabByType[i] = -1;
      }
   }

   public final void showChat(String text, int actorId) {
      // Text is dropped when kind is 3 or more, or when actorId is -1. Every actor whose
      // profile id matches receives it, not just the first.
      if (this.kind < 3 && actorId != -1) {
         for (int i = 0; i < Assets.npcs.size(); i++) {
            GameObject actor = (GameObject) Assets.npcs.elementAt(i);
            if (actor.template.id == actorId) {
               actor.say(text);
            }
         }
      }
   }

   /**
    * Row 0 is covered by the tab strip; item rows start at 1, and which row shows which bag or box
    * slot depends on bagPage.
    */
   /**
    * Draws the zone list (type 3): a row per zone with its number and how many players are in it,
    * the zone the player is in marked in green.
    */
   public final void paintZoneList(Graphics g) {
      g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
      g.translate(0, -this.scrollY);
      for (int row = 0; row < this.itemCount; row++) {
         int rowY = this.originY + row * this.rowHeight;
         g.setColor(row == this.selectedRow ? 16383818 : 15196114);
         g.fillRect(this.originX, rowY, this.panelWidth, this.rowHeight - 1);
         Font font = row == BossNameList.zoneId ? Font.fontGreen : Font.normalFont;
         font.drawString(g, LocalizedText.zoneText + " " + row, this.originX + 5, rowY + 6, 0);
         Font.normalFont.drawString(g, "" + BossNameList.zonePlayers[row], this.originX + this.panelWidth - 5, rowY + 6, 1);
      }
      paintScrollArrows(g);
   }

   /**
    * Draws the pet's equipment (type 21, tab 0): a row per slot with the item's icon, name and
    * quantity; an empty slot shows only its row.
    */
   public final void paintPetStatus(Graphics g) {
      Font2[] items = GameContext.getPet().bodyItems;
      g.setClip(this.originX, this.originY, this.panelWidth, this.viewHeight);
      g.translate(0, -this.scrollY);
      for (int row = 0; row < items.length; row++) {
         int rowY = this.originY + row * this.rowHeight;
         g.setColor(row == this.selectedRow ? 16383818 : 15196114);
         g.fillRect(this.originX, rowY, this.panelWidth, this.rowHeight - 1);
         Font2 item = items[row];
         if (item != null) {
            IconDrawer.drawIcon(item.template.iconId, this.originX + 17, rowY + this.rowHeight / 2, 0, 3, g);
            Font.normalFont.drawString(g, item.template.name, this.originX + 36, rowY + 1, 0);
            Font.fontBlue.drawString(g, LocalizedText.quantityText + ": " + item.quantity, this.originX + 36, rowY + 12, 0);
         }
      }
      paintScrollArrows(g);
   }

   public final void paintInventory(Graphics g) {
      g.setColor(16711680);
      Font2[] body = GameContext.getLocalPlayer().bodyItems;
      Font2[] bag = GameContext.getLocalPlayer().bagItems;
      this.itemCount = this.rowCountFor(body.length + bag.length);
      // twenty items per tab
      int tabCount = (body.length + bag.length) / 20 + ((body.length + bag.length) % 20 > 0 ? 1 : 0);
      this.pageButtonWidth = this.panelWidth / tabCount;

      for (int tab = 0; tab < tabCount; tab++) {
         int lift = -1;
         int current = this.bagPage;
         // The current tab is lifted one pixel for 7 of every 10 ticks, but only while selectedRow
         // is 0. Otherwise the lift stays at zero.
         if (tab != current || this.selectedRow != 0 || Config.frameCounter % 10 >= 7) {
            lift = 0;
         }

         g.setColor(tab == current ? 16383818 : 15723751);
         g.fillRect(tab * this.pageButtonWidth + this.originX, lift + 79, this.pageButtonWidth - 1, 21);
         if (tab == this.bagPage) {
            g.setColor(13524492);
            g.fillRect(tab * this.pageButtonWidth + this.originX, lift + 97, this.pageButtonWidth - 1, 3);
         }

         Font.normalFont.drawString(g, "" + (tab + 1), this.pageButtonWidth / 2 + (tab * this.pageButtonWidth + this.originX), lift + 81, 2);
      }

      // The clip starts 21 pixels lower than the origin, so scrolled rows never draw over the tab
      // strip.
      g.setClip(this.originX, this.originY + 21, this.panelWidth, this.viewHeight - 21);
      g.translate(0, -this.scrollY);

      try {
         for (int row = 1; row < this.itemCount; row++) {
            int left = this.originX;
            int contentX = left + 36;
            int top = this.originY;
            int height = this.rowHeight;
            int rowY = row * height + top;
            int contentWidth = this.panelWidth - 36;
            int cellHeight = height - 1;
            int screenRowY = rowY - this.scrollY;
            if (screenRowY <= this.viewHeight + top && screenRowY >= top - height) {
               // isValidSlot decides whether this row shows a body slot (body) or a bag slot (bag), and the two
               // slot helpers give the index for the current tab. Body and bag rows use different
               // background colours.
               boolean onBody = isValidSlot(row, this.bagPage, GameContext.getLocalPlayer().bodyItems);
               int bodySlot = slotIndex(row, this.bagPage);
               int bagSlot = slotIndexAfter(row, this.bagPage, GameContext.getLocalPlayer().bodyItems);
               g.setColor(row == this.selectedRow ? 16383818 : onBody ? 15196114 : 15723751);
               g.fillRect(contentX, rowY, contentWidth, cellHeight);
               g.setColor(row == this.selectedRow ? 9541120 : onBody ? 9993045 : 11837316);
               Font2 item = onBody ? body[bodySlot] : bag[bagSlot];
               if (item != null) {
                  for (int k = 0; k < item.options.length; k++) {
                     ItemOption option = item.options[k];
                     if (option.template.id == 72) {
                        int param = option.param;
                        if (param > 0) {
                           byte level = tableIndex(param);
                           if (colorOf(level) != -1) {
                              g.setColor(colorOf(level));
                           }
                        }
                     }
                  }
               }

               g.fillRect(left, rowY, 34, cellHeight);
               // Marked items get a separate icon-column colour, but only while Config.primaryMenu.mode
               // is 12.
               if (item != null && item.marked && Config.primaryMenu.mode == 12) {
                  g.setColor(row == this.selectedRow ? 7040779 : 6047789);
                  g.fillRect(left, rowY, 34, cellHeight);
               }

               if (item != null) {
                  Font font = Font.normalFont;
                  String optionText = "";
                  String suffix = "";
                  if (item.options != null) {
                     for (int k = 0; k < item.options.length; k++) {
                        ItemOption option = item.options[k];
                        if (option.template.id == 72) {
                           suffix = " [+" + option.param + "]";
                        }

                        if (option.template.id == 41) {
                           int grade = option.param;
                           if (grade == 1) {
                              font = fontFor(0);
                           } else if (grade == 2) {
                              font = fontFor(2);
                           } else if (grade == 3) {
                              font = fontFor(8);
                           } else if (grade == 4) {
                              font = fontFor(7);
                           }
                        }
                     }
                  }

                  ItemTemplate template = item.template;
                  if (template != null) {
                     short templateId = template.id;
                     // The item chosen for auto use gets an " [AUTO]" suffix and fontGreen. If
                     // fontGreen is null, fontRed is used in its place.
                     if (AutoPlay.autoUseOn && AutoPlay.autoUseItemId == templateId) {
                        suffix = suffix + " [AUTO]";
                        font = Font.fontGreen;
                        if (font == null) {
                           font = Font.fontRed;
                        }
                     }
                  }

                  String title = item.template.name + suffix;
                  int textX = left + 41;
                  font.drawString(g, title, textX, rowY + 1, 0);
                  if (item.options != null) {
                     if (item.options.length > 0) {
                        ItemOption first = item.options[0];
                        if (first != null) {
                           int optionId = first.template.id;
                           // Unlike the trade view, the inventory omits the first option from the
                           // subtitle when its id is 102 or 107.
                           if (optionId != 102 && optionId != 107) {
                              optionText = "" + first.getText();
                           }
                        }
                     }

                     Font optionFont = Font.fontBlue;
                     if (item.remaining < 0 && item.template.type != 5) {
                        optionFont = Font.fontRed;
                     }

                     if (item.options.length > 1) {
                        // Only option index 1 is appended, so the subtitle shows at most two
                        // options.
                        for (int k = 1; k < 2; k++) {
                           ItemOption option = item.options[k];
                           if (option != null) {
                              int optionId = option.template.id;
                              if (optionId != 102 && optionId != 107) {
                                 optionText = optionText + "," + option.getText();
                              }
                           }
                        }
                     }

                     optionFont.drawString(g, optionText, textX, rowY + 11, 0);
                  }

                  IconDrawer.drawIcon(item.template.iconId, left + 17, cellHeight / 2 + rowY, 0, 3, g);
                  if (item.options != null) {
                     for (int k = 0; k < item.options.length; k++) {
                        this.drawOptionOverlay(item.options[k].template.id, left, rowY, cellHeight, g);
                     }

                     for (int k = 0; k < item.options.length; k++) {
                        ItemOption option = item.options[k];
                        drawSlotRing(option.template.id, option.param, left, rowY, cellHeight, g);
                     }
                  }

                  int quantity = item.quantity;
                  if (quantity > 1) {
                     Font small = Font.lightFont;
                     small.drawString(g, "" + quantity, left + 34, rowY + cellHeight - small.lineHeight, 1);
                  }
               }
            }
         }
      } catch (Exception ignored) {
      }

      this.paintScrollArrows(g);
   }

   /**
    * Record count sets itemCount. For example, 10 records times 24 is 240, so with viewHeight 200
    * maxScrollY is 40. Fewer rows than fit in the view give 0. Scrolling resets to the top.
    */
   public final void setupRows() {
      this.rowHeight = 24;
      this.itemCount = Assets.getInstance().records.length;
      this.maxScrollY = this.itemCount * this.rowHeight - this.viewHeight;
      if (this.maxScrollY < 0) {
         this.maxScrollY = 0;
      }

      this.targetScrollY = 0;
      this.scrollY = 0;
      this.selectedRow = Config.touchScreen ? -1 : 0;
   }

   public final void performSelection() {
      // Any row of -1 or above is accepted here.
      if (this.selectedRow >= -1) {
         if (this.requestMode) {
            // sends the chosen row to the server
            GameClient service = GameClient.getInstance();
            String name = this.listTitle;
            // The row is cast to a byte, so rows above 127 wrap to negative values.
            byte index = (byte) this.selectedRow;
            Message message = null;

            try {
               // Message -96 carries listTitle followed by the row index. A send failure is
               // printed, and cleanup runs in finally either way.
               message = new Message((byte) -96);
               message.writer.writeUTF(name);
               message.writer.writeByte(index);
               service.connection.sendMessage(message);
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               message.cleanup();
            }
         } else {
            SafeVector commands = new SafeVector();
            Vector entries = this.rankList;
            // Builds a one-item menu whose command uses id 9999, this panel as handler and the
            // selected ranking entry as its argument.
            commands.addElement(new ActionHandler(LocalizedText.challengeMenuItems[0], this, 9999, (RankEntry) entries.elementAt(this.selectedRow)));
            // The menu opens at the bottom of the selected row in screen space. For example, row
            // 2, rowHeight 24, scrollY 10 and originY 50 give 72 - 10 + 50 = 112.
            Config.popupMenu.show(commands, this.panelX, (this.selectedRow + 1) * this.rowHeight - this.scrollY + this.originY);
            RankEntry entry = (RankEntry) entries.elementAt(this.selectedRow);
            // Detail text is built from lines that each start with a |n| marker, holding the name,
            // the rank, info and detail.
            String text = "|0|1|" + entry.name + "\n|1|Top " + entry.rank + "\n|1|" + entry.info + "\n|2|" + entry.detail;
            this.layoutTooltip(this.infoDialog = new Dialog(), text);
            // Preview parts come from the entry's head, body and leg. The selected item and the
            // viewed player are cleared.
            this.equipIndices = new int[]{entry.head, entry.body, entry.leg};
            this.selectedItem = null;
            this.activeSelection = null;
         }
      }
   }

   /**
    * Four lines are drawn 12 pixels apart, at y 2, 14, 26 and 38, starting at panelX+60, in
    * lightFont bordered with normalFont.
    */
   public final void paintStats(Graphics g) {
      Font font = Font.lightFont;
      String text = LocalizedText.hpText + ": " + GameContext.getLocalPlayer().health + " / " + GameContext.getLocalPlayer().maxHealth;
      int textX = this.panelX + 60;
      Font border = Font.normalFont;
      font.drawStringBordered(g, text, textX, 2, 0, border);
      font.drawStringBordered(g, LocalizedText.kiText + ": " + GameContext.getLocalPlayer().energy + " / " + GameContext.getLocalPlayer().maxEnergy, this.panelX + 60, 14, 0, border);
      font.drawStringBordered(g, LocalizedText.attackStatText + ": " + GameContext.getLocalPlayer().damage + ", " + LocalizedText.armorText + ": " + GameContext.getLocalPlayer().defense + "%", this.panelX + 60, 26, 0, border);
      font.drawStringBordered(g, LocalizedText.criticalText + ": " + GameContext.getLocalPlayer().critRate + "%, " + LocalizedText.dodgeLabel + ": " + GameContext.getLocalPlayer().dodgeRate + "%", this.panelX + 60, 38, 0, border);
   }

   /**
    * The input title is also used as the field hint. The text is cleared, the dialog is shown and
    * the field is focused with input mode 0. On touch screens the keyboard is opened as well.
    */
   public final void openInput() {
      GameSession dialog = this.dialog;
      String title = dialog.title = LocalizedText.inputTitle;
      MenuItem field = dialog.textField;
      field.hint = title;
      field.setText("");
      dialog.visible = true;
      field.focused = true;
      field.setInputMode(0);
      if (Config.touchScreen) {
         this.dialog.textField.openKeyboard();
      }
   }
}
