/*
 * The game screen's shared state: the images and small UI pieces that the panel, the HUD and the
 * screens draw, the world lists and camera that they read, the quick-slot HUD geometry that
 * HotkeySettings lays its badges and tap areas on, the notice bar, and the one screen instance
 * (getInstance) that modal forms draw beneath and return to. loadImages reads every image once
 * through ImageLoader; layoutHud places the quick slots, the capsule and the earring button for the
 * current screen size.
 * As the game screen (Config.mainScreen, current after a login) it runs every tick the world
 * objects that the server's messages put in its lists (characters, NPCs and the magic tree,
 * their floating text boxes, effects, server timers) and the overlays' input (FPS button, hotkey editor, boss HUD), and
 * draws the world around the player, the quick-slot HUD, the timers and the notice bar. Its left
 * soft key opens the game menu (the panel's options list), its right one the panel's tabs; a tap
 * on an NPC focuses it and, like the fire key on the focused one, asks the server for its options.
 * While the panel is open it takes the ticks and draws over the world.
 */
package game;

import nro.BossManager;
import nro.Graphics;

public final class Assets extends ButtonController implements Callback {

    // ---- the screen ----
    /**
     * The game screen once getInstance has built it, null before. RenderLoop compares the current
     * screen with it; a form over it (MenuScreen3) activates it again when it closes.
     */
    public static Assets instance;
    /**
     * The screen must be drawn again (set when the panel closes).
     */
    public static boolean needsRepaint;

    // ---- rankings (the panel's rank list and score table) ----
    /**
     * Rows of the rank list; the panel sizes its list by their count.
     */
    public RankEntry[] records;
    /**
     * The score table, one entry per row in each array: score (-1 for none), its type (colour of
     * the row's marker, 1 drawn in the accent font), progress of goal, and the leader and runner-up
     * with their places (no leader name: neither is drawn).
     */
    public int[] scores;
    public int[] scoreTypes;
    public int[] progress;
    public int[] goals;
    public String[] leaderNames;
    public int[] leaderRanks;
    public String[] runnerNames;
    public int[] runnerRanks;

    // ---- world ----
    /**
     * World position of the screen's top-left corner; world x minus cameraX is screen x.
     */
    public static int cameraX, cameraY;
    /**
     * Characters in the current map (GameContext entries).
     */
    public static final SafeVector playerList = new SafeVector(10);
    /**
     * NPCs in the current map; each has its template and says text through its chat bubble.
     */
    public static final SafeVector npcs = new SafeVector(10);
    /**
     * Countdown timers that the server sent (TimedEvent with fromServer set).
     */
    public static final SafeVector savedEvents = new SafeVector(10);
    /**
     * Part table by part id: the head, body and leg frames that characters are drawn from.
     */
    public static ResourceCache[] partGroups;
    /**
     * Effect templates by effect id, each with its frames as partGroups' parts have them and the
     * tile map they are cut from (SocketEventHandler.EFFECTS); null for an effect played from its
     * sheet alone.
     */
    public static ResourceCache[] effects;
    /**
     * Homing-projectile templates by index (Missile.spawn).
     */
    public static Frames[] missileFrames;
    /**
     * Ids of the tile set, background, map and layer whose images are built; -1 makes the next
     * lookup load them again.
     */
    public static int cachedTileId = -1, cachedBgId = -1, cachedMapId = -1, cachedLayerId = -1;

    // ---- settings ----
    /**
     * Analog pad layout on touch controls: 0 the first one, otherwise the second.
     */
    public static int analogPadMode;
    /**
     * Server notices are shown.
     */
    public static boolean serverNoticeEnabled = true;
    /**
     * The auto function entry is offered in the tools list.
     */
    public static boolean autoEnabled;
    /**
     * 1 draws the special icon (5427) before the character name in the panel header.
     */
    public static int iconMode;
    /**
     * The hint over the panel's clan tab is still shown.
     */
    public static boolean showPanelHint = true;

    // ---- notice bar ----
    /**
     * The notice bar that short messages (text, 0) go to.
     */
    public static Notifier notifier = new Notifier();

    // ---- task ----
    /**
     * Map id where each task (by task id) is done, and the NPC template met there; -3 for a task
     * that is done anywhere.
     */
    public static int[] taskMapIds;
    public static byte[] taskNpcTemplates;
    /**
     * Item option templates by option id (ItemOption.template), as the server's game data
     * lists them.
     */
    public static ItemTemplate[] optionTemplates;

    // ---- images ----
    /**
     * "Select" button at the right end of a row: plain and for the selected row.
     */
    public static Backdrop buttonImage, buttonPressedImage;
    /**
     * 40-pixel option button in a row: plain and for the chosen option.
     */
    public static Backdrop button, selectedButton;
    /**
     * Row-wide button under a list: plain and selected.
     */
    public static Backdrop wideButton, selectedWideButton;
    /**
     * Check mark beside a reward that can be claimed.
     */
    public static Backdrop checkIcon;
    /**
     * Arrow over the world object the player has focused, and the panel's scroll and map-edge arrows
     * (its 9x6 top-left region is drawn, rotated).
     */
    public static Backdrop focusArrowImage;
    /**
     * Arrow that points at a tab the tutorial wants tapped.
     */
    public static Backdrop markerIcon;
    /**
     * The panel's map-hint button: plain and while pressed.
     */
    public static Backdrop hintIcon, hintIconActive;
    /**
     * Empty bar and its fill, clipped to the filled share (the pet's stamina).
     */
    public static Backdrop barBackground, barFill;
    /**
     * An empty item slot (drawn centred where a slot has no item), and the background of a stat
     * row.
     */
    public static Backdrop slotImage, slotBackground;
    /**
     * loadImages has read the images; clearImages and a change of zoom level mark them unread.
     */
    public static boolean imagesLoaded;
    /**
     * Popup images by index (113 and 131 rise over the combine animation).
     */
    public static final Backdrop[] images = new Backdrop[132];

    // ---- quick-slot HUD ----
    /**
     * Skills placed on the HUD's quick slots; null for an empty place. The touch HUD has ten
     * places, keys reach the first five.
     */
    public static final Skill[] onScreenSkills = new Skill[10];
    /**
     * The skill picked last from the quick slots; the HUD marks its slot.
     */
    public static Skill selectedSkill;
    /**
     * Quick slot i is at (slotBaseX + slotOffsetsX[i], slotOffsetsY[i]), getSlotSize() square.
     */
    public static int slotBaseX;
    public static int[] slotOffsetsX, slotOffsetsY;
    /**
     * Capsule button x: relative to slotBaseX, on the compact HUD from the screen edge.
     */
    public static int capsuleBaseX;
    /**
     * The earring item shown on the HUD, null when the player has none.
     */
    public static Font2 earringSlot;

    public static Assets getInstance() {
        if (instance == null) {
            instance = new Assets();
            Config.mainScreen = instance;
            layoutHud();
        }
        return instance;
    }

    public Assets() {
        this.leftSlot = new ActionHandler(LocalizedText.menuText, this, 1, null);
        this.rightSlot = new ActionHandler(LocalizedText.characterText, this, 3, null);
    }

    /**
     * The side panel, made on first use.
     */
    public static MenuScreen panel() {
        if (Config.primaryMenu == null) {
            Config.primaryMenu = new MenuScreen();
        }
        return Config.primaryMenu;
    }

    /**
     * Soft keys: 1 opens the game menu (collection book, ..., boss notices, ..., select account),
     * 3 the panel's tabs (bag, skills, ...). Handlers made without a listener come here too:
     * 11120 and 11121 put a skill on a quick slot, 11038 (the middle soft key that a knocked-out
     * player gets) offers the other death options (11039), 888351 confirms the pet's
     * fusion and 2001 declines it.
     */
    @Override
    public final void accept(int action, Object data) {
        MenuScreen menu = panel();
        if (action == 1) {
            // The game menu is the main panel's last tab (function); initLayout clamps 4 to it, and
            // the windows it opens go back to it. The Character view's tab is kept for the right
            // soft key.
            if (menu.lastTabByType[0] != 4) menu.characterTab = menu.lastTabByType[0];
            menu.lastTabByType[0] = 4;
            menu.resetLayout();
            menu.openPanel();
        } else if (action == 3) {
            if (menu.lastTabByType[0] == 4) menu.lastTabByType[0] = menu.characterTab;
            menu.resetLayout();
            menu.openPanel();
        } else if (action == 11120 || action == 11121) {
            Object[] skillAndPlace = (Object[]) data;
            onScreenSkills[Integer.parseInt((String) skillAndPlace[1])] = (Skill) skillAndPlace[0];
        } else if (action == 11038) {
            SafeVector options = new SafeVector();
            for (int i = 1; i < LocalizedText.deathOptionsText.length; i++) {
                options.addElement(new ActionHandler(LocalizedText.deathOptionsText[i], this, 11039, i));
            }
            Config.popupMenu.show(options);
        } else if (action == 11039 && (Integer) data > 1) {
            // Waiting keeps the option; going home (2) and reviving now (3) are the server's to do,
            // and the option goes when the server says the player is alive (the "dead" value).
            GameClient.getInstance().sendDeathOption(((Integer) data).byteValue());
        } else if (action == 888351) {
            GameClient.getInstance().sendPetStatus((byte) 5);
            Config.closeDialog();
        } else if (action == 2001) {
            Config.closeDialog();
        }
    }

    @Override
    public final void activate() {
        layoutHud();
        super.activate();
    }

    /**
     * Empties the world (register/protect account leaves it): characters, NPCs, effects, timers.
     */
    public final void reset() {
        playerList.removeAllElements();
        npcs.removeAllElements();
        savedEvents.removeAllElements();
        GameContext.timedEvents.removeAllElements();
        Sprite.effects.removeAllElements();
        Sprite.popups.removeAllElements();
        cameraX = cameraY = 0;
    }

    @Override
    public final void update() {
        // Effects remove themselves when they end, so the lists are walked from the back. They play
        // on under the panel too, whose combine view draws them.
        for (int i = Sprite.effects.size() - 1; i >= 0; i--) {
            ((Sprite) Sprite.effects.elementAt(i)).update();
        }
        for (int i = Sprite.popups.size() - 1; i >= 0; i--) {
            ((Sprite) Sprite.popups.elementAt(i)).update();
        }
        MenuScreen menu = Config.primaryMenu;
        if (menu != null && menu.visible) {
            MenuScreen second = Config.secondaryMenu;
            boolean both = second != null && second.visible;
            // The panel that has the focus (Config.focusRight: the right one) takes the keys first and uses them up;
            // the right soft key (13) goes to the left one, which closes both.
            boolean right = both && Config.focusRight && !Config.keyPressed[13];
            if (right) second.updateInput();
            menu.updateInput();
            menu.updateFrame();
            if (both) {
                if (!right) second.updateInput();
                second.updateFrame();
            }
            return;
        }
        // The overlays take a tap first; HotkeySettings consumes any tap while its editor is up.
        if (!FpsSettings.handleTouch()) {
            HotkeySettings.handleTouch();
            BossManager.handleClick();
        }
        // A quick slot's key (Config.dispatchKey turns a bound key into the slot's digit) or a tap
        // on the slot picks its skill.
        for (int i = 0; i < slotOffsetsX.length; i++) {
            boolean tapped = Config.pointerPressed && Config.pointerReleased
                    && Config.isPointerInside(slotBaseX + slotOffsetsX[i], slotOffsetsY[i], getSlotSize(), getSlotSize());
            int key = HotkeyConfig.DEFAULT_KEYS[i] - '0';
            if (onScreenSkills[i] != null && (tapped || Config.keyPressed[key])) {
                selectedSkill = onScreenSkills[i];
                Config.keyPressed[key] = false;
                if (tapped) Config.clearPointer();
            }
        }
        // A tap on the capsule button, or the capsule key (slot 14), uses the bag's capsule as the
        // bag's Use does.
        boolean capsuleTapped = isCapsuleShown() && Config.pointerPressed && Config.pointerReleased
                && Config.isPointerInside(getCapsuleX(), getCapsuleY(), getSlotSize(), getSlotSize());
        if (capsuleTapped || Config.keyPressed[14]) {
            Config.keyPressed[14] = false;
            if (capsuleTapped) Config.clearPointer();
            Font2 capsule = getCapsule();
            if (capsule != null) panel().accept(2001, capsule);
        }
        BossManager.updateTargets();
        TextBox.updateAll();
        // A tap on an NPC focuses it; the fire key, or that tap, asks the server for the focused
        // NPC's options.
        GameContext me = GameContext.getLocalPlayer();
        for (int i = npcs.size() - 1; i >= 0; i--) {
            GameObject npc = (GameObject) npcs.elementAt(i);
            if (Config.pointerPressed && Config.pointerReleased
                    && Config.isPointerInside(npc.posX - 20 - cameraX, npc.posY - npc.bodyHeight - cameraY, 40, npc.bodyHeight)) {
                Config.clearPointer();
                me.focusTarget = null;
                me.focusedObject = npc;
                Config.keyPressed[5] = true;
            }
            npc.update();
        }
        if (Config.keyPressed[5] && npcs.contains(me.focusedObject)) {
            Config.keyPressed[5] = false;
            GameClient.getInstance().openNpcMenu(me.focusedObject.id);
        }
        for (int i = savedEvents.size() - 1; i >= 0; i--) {
            ((TimedEvent) savedEvents.elementAt(i)).tick();
        }
        for (int i = GameContext.timedEvents.size() - 1; i >= 0; i--) {
            ((TimedEvent) GameContext.timedEvents.elementAt(i)).tick();
        }
        super.update();
    }

    @Override
    public final void draw(Graphics g) {
        if (!imagesLoaded) {
            loadImages();
        }
        GameContext me = GameContext.getLocalPlayer();
        if (me != null) {
            cameraX = me.posX - Config.centerX;
            cameraY = me.posY - Config.centerY;
        }
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        g.setColor(0x6fb7e8);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        g.translate(-cameraX, -cameraY);
        for (int i = 0; i < npcs.size(); i++) {
            ((GameObject) npcs.elementAt(i)).paint(g);
        }
        TextBox.paintAll(g);
        for (int i = 0; i < playerList.size(); i++) {
            paintName(g, (GameContext) playerList.elementAt(i));
        }
        if (me != null && !playerList.contains(me)) {
            paintName(g, me);
        }
        for (int i = 0; i < Sprite.effects.size(); i++) {
            ((Sprite) Sprite.effects.elementAt(i)).paint(g);
        }
        g.translate(cameraX, cameraY);
        for (int i = 0; i < Sprite.popups.size(); i++) {
            ((Sprite) Sprite.popups.elementAt(i)).paint(g);
        }
        paintHud(g);
        paintTopLayer(g);
        MenuScreen menu = Config.primaryMenu;
        if (menu != null && menu.visible) {
            menu.paint(g);
            MenuScreen second = Config.secondaryMenu;
            if (second != null && second.visible) {
                second.paint(g);
            }
            return;
        }
        super.draw(g);
    }

    /**
     * A character's name over its position.
     */
    public static void paintName(Graphics g, GameContext c) {
        if (c.name != null) {
            Font.lightFont.drawStringBordered(g, c.name, c.posX, c.posY - Math.max(c.bodyHeight, 20), 2, Font.normalFont);
        }
    }

    /**
     * Quick slots with their skills' icons and the capsule button with the bag's capsule, then the
     * timers the server and the game started, one line each down the left edge.
     */
    public static void paintHud(Graphics g) {
        int size = Config.compactHud ? 28 : getSlotSize();
        for (int i = 0; i < slotOffsetsX.length; i++) {
            Skill slot = onScreenSkills[i];
            paintSlot(g, slotBaseX + slotOffsetsX[i], slotOffsetsY[i], size,
                    slot != null && slot.template != null ? slot.template.iconId : -1, slot != null && slot == selectedSkill);
        }
        if (isCapsuleShown()) {
            Font2 capsule = getCapsule();
            paintSlot(g, getCapsuleX(), getCapsuleY(), size, capsule != null ? capsule.template.iconId : -1, false);
        }
        int y = 40;
        for (int i = 0; i < savedEvents.size(); i++, y += Font.normalFont.lineHeight) {
            ((TimedEvent) savedEvents.elementAt(i)).render(5, y, g);
        }
        for (int i = 0; i < GameContext.timedEvents.size(); i++, y += Font.normalFont.lineHeight) {
            ((TimedEvent) GameContext.timedEvents.elementAt(i)).render(5, y, g);
        }
    }

    /** A HUD button: a dark square, its border (yellow while selected) and the icon (none for -1) in its middle. */
    private static void paintSlot(Graphics g, int x, int y, int size, int iconId, boolean selected) {
        g.setColor(0x202020);
        g.fillRect(x, y, size, size);
        g.setColor(selected ? 0xffff00 : 0xd8c890);
        g.drawBorder(x, y, size - 1, size - 1);
        if (iconId >= 0) {
            IconDrawer.drawIcon(iconId, x + size / 2, y + size / 2, 0, 3, g);
        }
    }

    /**
     * Reads every image through ImageLoader (null where a file is missing).
     */
    public static void loadImages() {
        buttonImage = ImageLoader.loadImage("/mainImage/myTexture2dbuttonImage.png");
        buttonPressedImage = ImageLoader.loadImage("/mainImage/myTexture2dbuttonPressedImage.png");
        button = ImageLoader.loadImage("/mainImage/myTexture2dbutton.png");
        selectedButton = ImageLoader.loadImage("/mainImage/myTexture2dselectedButton.png");
        wideButton = ImageLoader.loadImage("/mainImage/myTexture2dwideButton.png");
        selectedWideButton = ImageLoader.loadImage("/mainImage/myTexture2dselectedWideButton.png");
        checkIcon = ImageLoader.loadImage("/mainImage/myTexture2dcheckIcon.png");
        markerIcon = ImageLoader.loadImage("/mainImage/myTexture2dmarkerIcon.png");
        focusArrowImage = ImageLoader.loadImage("/mainImage/myTexture2dfocusArrowImage.png");
        hintIcon = ImageLoader.loadImage("/mainImage/myTexture2dhintIcon.png");
        hintIconActive = ImageLoader.loadImage("/mainImage/myTexture2dhintIconActive.png");
        barBackground = ImageLoader.loadImage("/mainImage/myTexture2dbarBackground.png");
        barFill = ImageLoader.loadImage("/mainImage/myTexture2dbarFill.png");
        images[113] = ImageLoader.loadImage("/mainImage/myTexture2dimages113.png");
        images[131] = ImageLoader.loadImage("/mainImage/myTexture2dimages131.png");
        slotImage = ImageLoader.loadImage("/mainImage/myTexture2dslotImage.png");
        slotBackground = ImageLoader.loadImage("/mainImage/myTexture2dslotBackground.png");
        imagesLoaded = true;
    }

    /**
     * Frees every image loadImages read (a change of graphics mode reads them again).
     */
    public static void clearImages() {
        Backdrop[] all = {buttonImage, buttonPressedImage, button, selectedButton, wideButton, selectedWideButton,
                checkIcon, markerIcon, focusArrowImage, hintIcon, hintIconActive, barBackground, barFill,
                images[113], images[131], slotImage, slotBackground};
        for (int i = 0; i < all.length; i++) {
            Backdrop.disposeImage(all[i]);
        }
        buttonImage = buttonPressedImage = button = selectedButton = wideButton = selectedWideButton = null;
        checkIcon = markerIcon = focusArrowImage = hintIcon = hintIconActive = barBackground = barFill = null;
        images[113] = images[131] = slotImage = slotBackground = null;
        imagesLoaded = false;
    }

    /**
     * Places the HUD for the current screen size: quick slots in rows of five at the bottom
     * right above the soft keys' touch strips, ten on a touch screen (two rows) and five otherwise;
     * the capsule button left of the bottom row; the earring button left of the capsule.
     */
    public static void layoutHud() {
        int size = getSlotSize() + 2;
        int count = getQuickSlotCount();
        slotBaseX = Config.screenWidth - 5 * size - 2;
        slotOffsetsX = new int[count];
        slotOffsetsY = new int[count];
        for (int i = 0; i < count; i++) {
            slotOffsetsX[i] = i % 5 * size;
            slotOffsetsY[i] = Config.screenHeight - ButtonController.buttonHeight - 5 - (i / 5 + 1) * size;
        }
        capsuleBaseX = Config.compactHud ? slotBaseX - 36 : -size;
    }

    public static int getQuickSlotCount() {
        return Config.touchScreen ? 10 : 5;
    }

    public static Skill getQuickSlot(int index) {
        return onScreenSkills[index];
    }

    /**
     * Side of a quick slot; the compact HUD (Config.compactHud) uses 28 instead.
     */
    public static int getSlotSize() {
        return 32;
    }

    /**
     * The capsule button is on the HUD while the player is in the world.
     */
    public static boolean isCapsuleShown() {
        return Config.inGame;
    }

    /**
     * The capsule button's x, where HotkeySettings draws its key badge.
     */
    public static int getCapsuleX() {
        return Config.compactHud ? capsuleBaseX + 6 : slotBaseX + capsuleBaseX - 1;
    }

    public static int getCapsuleY() {
        return slotOffsetsY[0];
    }

    /**
     * The capsule that the capsule button uses: the bag's first item 193 or 194 (the items whose
     * Use, MenuScreen.accept 2001, closes the panel after it), null when the bag has none.
     */
    public static Font2 getCapsule() {
        Font2[] bag = GameContext.getLocalPlayer() == null ? null : GameContext.getLocalPlayer().bagItems;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && bag[i].template != null && (bag[i].template.id == 193 || bag[i].template.id == 194)) {
                return bag[i];
            }
        }
        return null;
    }

    public static Font2 getEarringSlot() {
        return earringSlot;
    }

    public static int getEarringX() {
        return getCapsuleX() - getSlotSize() - 4;
    }

    public static int getEarringY() {
        return getCapsuleY();
    }

    /**
     * Map where the current task is done (-3 when anywhere), -1 with no task.
     */
    public static int getTargetMapId() {
        if (GameContext.getLocalPlayer().task == null) return -1;
        return taskMapIds[GameContext.getLocalPlayer().task.id];
    }

    /**
     * NPC template that the current task is done with (-3 when any), -1 with no task.
     */
    public static byte getTargetTemplateIndex() {
        if (GameContext.getLocalPlayer().task == null) return -1;
        return taskNpcTemplates[GameContext.getLocalPlayer().task.id];
    }

    /**
     * Draws what lies over the world and under the panel's popup: the notice bar.
     */
    public static void paintTopLayer(Graphics g) {
        if (notifier != null) notifier.paint(g);
    }
}
