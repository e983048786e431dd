/*
 * Hears the connection's events on the game thread: open, close and each message the server
 * sends, which onMessage routes by command. shuttingDown, once set, stops MessageDispatcher from
 * handing on further messages.
 */
package game;

import java.io.IOException;
import java.util.Hashtable;
import nro.BossManager;

public class SocketEventHandler {
    /**
     * Server message with changed player values: a byte count, then per value its name (writeUTF)
     * and an int. The server sends it with all values after the client's first message and with
     * the changed ones after each request. No present file names its number; it is chosen here.
     */
    public static final byte PLAYER_VALUES = -30;
    /**
     * Server message with one of the player's item lists: a byte for the list (BODY, BAG, BOX),
     * a short count, then per slot a short template id (-1 for an empty slot) and, for an item,
     * the template's name and description (writeUTF), type, gender, icon id and required power
     * (byte, byte, short, long), the quantity (int) and a byte count of options, each an option id
     * (short), its text with '#' (writeUTF) and its value (int). Its number is chosen here.
     */
    public static final byte PLAYER_ITEMS = -31;
    public static final byte BODY = 0;
    public static final byte BAG = 1;
    public static final byte BOX = 2;
    /** Server message with the map names: a short count, then each name (writeUTF), by map id. */
    public static final byte MAP_NAMES = -32;
    /**
     * The answer to the clan-members request (-50, int clan id): the clan id (int), a byte count,
     * then per member char id (int), name (writeUTF), role (byte), power (long), points (int),
     * head, body and leg (shorts), items received and sent (ints), then a byte count of the
     * member's own lines (writeUTF each) shown in its info. The player's own clan's members
     * are ClanRegistry.members, which the panel reads as listB; another clan's (listA) open the
     * member view.
     */
    public static final byte CLAN_MEMBERS = -50;
    /**
     * Server message with one line of the clan's board, put first: type (byte), id (int), sender
     * id (int), sender name and text (writeUTF), extra (int), then a byte count of choices, each
     * a writeUTF.
     */
    public static final byte CLAN_MESSAGE = -33;
    /**
     * A server announcement or world-chat line (writeUTF); BossTracker reads boss appearances and
     * kills from it.
     */
    public static final byte SERVER_CHAT = -25;
    /*
     * The answers to GameClient.CHANGE_ZONE (the zone list: a byte count, then the players in each
     * zone as ints), FRIEND_LIST and ENEMY_LIST (a byte count, then per player char id (int), name
     * (writeUTF), online (boolean), power (writeUTF) and avatar icon
     * (short)) come back under the request's number.
     */

    /**
     * The server asks for a form (MenuScreen3): its prompt (writeUTF) and number of fields (byte);
     * OK answers with the same command (GameClient.submitItems).
     */
    public static final byte FORM = GameClient.FORM_INPUT;
    /**
     * The server asks for one value in the message box (MessageScreen): its prompt (writeUTF) and
     * the field's input mode (byte); OK answers as a one-field FORM. Its number is chosen here.
     */
    public static final byte INPUT = 64;
    /**
     * Server message with the characters in the player's map (Assets.playerList): a short count,
     * then per character its id (int), name (writeUTF), type (byte, 5 a boss), x and y (shorts)
     * and health (long). Its number is chosen here.
     */
    public static final byte MAP_CHARACTERS = -37;

    /**
     * The pet (GameContext.getPet()), the answer to GameClient.RESET (the game menu's disciple
     * entry) and to its orders (PET_STATUS): name (writeUTF), avatar icon (short), power and
     * potential (longs), stamina and its maximum (ints), HP, max HP, MP, max MP and damage
     * (longs), defense (int), status (byte), then its worn items as PLAYER_ITEMS lists them (a
     * short count, then the slots). It opens the panel's pet tabs (type 21). Its number is chosen here.
     */
    public static final byte PET_INFO = -60;
    /**
     * The notices (MenuScreen.notices, the game menu's notification entry): a byte count, then per
     * notice its id (int) and text (writeUTF); a notice that ResourceCache keeps a byte for is read.
     * Sent after a login. Its number is chosen here.
     */
    public static final byte NOTICES = -61;
    /**
     * A ranking (panel type 15) under the number the panel sends its rows back with: its title
     * (writeUTF), a byte that turns request mode on, a byte count, then per row id (int), name
     * (writeUTF), rank (int), info and detail (writeUTF), head, body, leg and avatar icon (shorts).
     */
    public static final byte RANKINGS = -96;

    /**
     * Server message with the player's task (GameContext.task, the panel's task tab): id (short),
     * a byte count of title lines, a byte count of steps each with its text (writeUTF) and the
     * count it needs (short, -1 for none), the step being done (byte), its progress (short), then
     * a byte count of detail lines, then the map (short) and NPC template (byte) the task leads to.
     * Its number is chosen here.
     */
    public static final byte TASK = -64;
    /**
     * Server message with the player's achievements (GameContext.achievements): a byte count, then
     * per achievement title and description (writeUTF), reward gems (int), completed and claimed
     * (booleans); it opens the achievements list (panel type 9). Its number is chosen here.
     */
    public static final byte ACHIEVEMENTS = -65;
    /**
     * Server message that opens a shop (panel type 1): a byte count of tabs, each its one-line name
     * (writeUTF) and a short count of items, each as a PLAYER_ITEMS slot has it followed by its gold
     * and gem price (ints); then the shop's itemMode (byte), 2 for the market, whose tabs' pages
     * come as CONSIGNMENT. Its number is chosen here.
     */
    public static final byte SHOP = -66;
    /** Server message that opens the storage box (panel type 2), with no body. Its number is chosen here. */
    public static final byte OPEN_BOX = -67;
    /**
     * Server message with one page of a market tab: the tab (byte; 0 to 3 others' items, 4 the
     * player's own), the page and page count (bytes), a short count of items, each as a PLAYER_ITEMS
     * slot has it followed by gold and gem price (ints), consignment status (byte, 0 not consigned,
     * 1 on sale, 2 sold) and stamp (long, non-zero once pushed up). In the open market it refills
     * that tab; outside it tab 4 opens as the listed-items view (panel type 17,
     * MenuScreen.enterSpecialMode). Its number is chosen here.
     */
    public static final byte CONSIGNMENT = -68;
    /**
     * Server message with the player's class and skills (GameContext.classInfo and skills, the
     * panel's skill rows): class id (byte), a byte count of skill templates, each its name
     * (writeUTF), type (byte), icon id (short), a byte count of description lines (writeUTF each),
     * damage text (writeUTF) and a byte count of levels, each its required power (long), upgrade
     * cost and param (ints); then per template the learned level (byte, 0 not learned). Its number
     * is chosen here.
     */
    public static final byte SKILLS = -69;
    /**
     * Server message with the character parts: a short count of parts by part id, per part its
     * kind (byte, as ResourceCache(kind); -1 for no part) and a byte count of frames, each an
     * image id (short) and x and y offsets (bytes); then a byte count of character frames, each
     * three times (head, body, leg) the frame index, x and y offsets (bytes). They fill
     * Assets.partGroups and GameContext.characterFrames. Its number is chosen here.
     */
    public static final byte PARTS = -36;
    /** Server message with the clan icons a new clan may take: a byte count, then shorts (ChoiceList.iconIds). */
    public static final byte CLAN_ICONS = -39;
    /**
     * The answer to REQUEST (1, id), an icon set (IconCache, a clan's emblem): its id (short), then a
     * byte count of the icon ids that draw it (shorts). Its number is chosen here.
     */
    public static final byte ICON_SET = -40;
    /**
     * Server message with an NPC's options (panel type 10): a byte count, then per option its
     * caption and the id it is chosen by (writeUTF each). Its number is chosen here.
     */
    public static final byte NPC_MENU = -38;

    // ---- The map's NPCs, the server's refusals and the panel views an NPC opens ----
    /**
     * Server message with the map's NPCs (Assets.npcs): a byte count of NPC templates, each its
     * name (writeUTF), by template id (GameObject.templates); then a byte count of NPCs, each its id
     * and status (bytes), x and y (shorts), template id (byte) and avatar icon (short). Its number
     * is chosen here.
     */
    public static final byte NPCS = -70;
    /**
     * What the server says to the player, such as why it refused a request (writeUTF): a message
     * box over the screen, in place of any "please wait". Its number is chosen here.
     */
    public static final byte MESSAGE = -71;
    /**
     * The places an NPC takes the player to (MenuScreen.enterMenuMode, mode 14): a byte count,
     * then per place its name and description (writeUTF each); a pick answers with -91. Its
     * number is chosen here.
     */
    public static final byte DESTINATIONS = -72;
    /*
     * Under the request's number: SALE_ACTION action 0, the question whether to sell: the sale
     * type (byte), the question (writeUTF) and the slot (short); PRIVATE_CHAT, a line of the chat
     * log: char id (int), name (writeUTF), avatar icon (short), text as "|colour|text" (writeUTF)
     * and whether the player wrote it (boolean); CLAN_SEARCH, the clans found: a byte count, each
     * id (int), name and slogan (writeUTF), icon (short), member count and maximum (bytes), leader
     * (writeUTF), power (long), level (byte) and founding date (int); ITEM_INFO, an item's
     * template id (short) and description (writeUTF); REQUEST (0, -1), the collection book's
     * entries: a byte count, each a writeUTF.
     */
    /*
     * Combine (-81, as the request): a byte, 0 opens the combine panel with what the NPC says in its
     * header (writeUTF, MenuScreen.npcLines) and the hint its empty queue shows (writeUTF,
     * combineHintLines), 2 a combine that worked,
     * 3 one that failed. Trade (GameClient.TRADE): a byte, 0 an invite (char id int, name
     * writeUTF), 1 the trade opened with that player (the same two), 6 the partner's offer
     * (gold int, locked boolean, then a short count of items as PLAYER_ITEMS). The answer to
     * GameClient.CLAN_UPDATE: the player's clan id (int, -1 for none), then its name (writeUTF),
     * icon (short), level (byte) and slogan (writeUTF). The answer to GameClient.USE_ITEM action 0:
     * the flags to choose from, a short count of items as PLAYER_ITEMS.
     */

    // ---- world objects and effects ----
    /*
     * The magic tree in the player's map (a FruitTree among Assets.npcs) comes under the number of
     * the tree's own request (GameClient.MAGIC_TREE), after a login and in answer to each such
     * request: its NPC template id (short; the panel's views match NPCs by it), its icon (short)
     * and that icon's layout row (five shorts, IconDrawer.iconInfo), x and y (shorts), the owner's
     * name (writeUTF), the fruit it bears and the most it can (bytes), the seconds until the next
     * fruit (int), whether it is being upgraded (boolean), then per fruit place the fruit's x and y
     * offsets (bytes).
     */
    /**
     * A timer the server starts (Assets.savedEvents): its type (byte), its seconds (int, -1 for
     * one without an end) and its label (writeUTF). Its number is chosen here.
     */
    public static final byte TIMER = -121;
    /**
     * A character's skill used on another: the user's and the target's char ids (ints), then the
     * missile template (byte, Assets.missileFrames) that flies at the target, with its damage
     * (long), or -1 for the user's chasing sprite (PathMover), with the ticks it may take (short)
     * and its icons (a byte count of shorts). Its number is chosen here.
     */
    public static final byte SKILL_HIT = -122;
    /**
     * The effects' data, sent after a login: a short count of effect sheet rows by effect id
     * (SpriteData.effectFrameInfo), each width, total height and frame count (shorts); a byte count
     * of effects cut from tiles (Effect.tileMaps), each its id (short) and the layout version (byte)
     * and layout (an int length and bytes) that TileMap.readMapBytes reads, cut from the effect's
     * sheet; a byte count of missile templates (Assets.missileFrames), each its initial speed
     * (short), steps per update and spark chance (bytes), its body frames and those under the trail
     * (a byte count of frames, each its icons as below), and its trail icons, those under the body
     * and the sparks on even and odd frames (each a byte count of shorts). Its number is chosen here.
     */
    public static final byte EFFECTS = -123;

    /** Set while the game shuts down; MessageDispatcher then stops dispatching. */
    public static volatile boolean shuttingDown;

    /** True between onOpen and the next close. */
    public boolean connected;
    /** The player's values as the server last sent them, by name, e.g. "gold" -> 1200. */
    public final Hashtable<String, Integer> playerValues = new Hashtable<String, Integer>();

    public void onOpen(boolean handle) {
        this.connected = true;
        Log.log("[Session_ME] connected");
    }

    /** The connection failed or closed soon after opening. */
    public void onClose(boolean handle) {
        this.connected = false;
        Log.log("[Session_ME] connection closed");
        backToLogin();
    }

    /** A connection that had been up for a while was lost. */
    public void onCloseDelayed(boolean handle) {
        this.connected = false;
        Log.log("[Session_ME] connection lost");
        backToLogin();
    }

    /**
     * Without a link the game world cannot go on: a player in it is taken back to the login screen;
     * a login that waits for the server ends its wait with the connection-lost message.
     */
    private static void backToLogin() {
        if (Config.inGame) {
            MapMenu.openMenu();
        } else if (Config.loginScreen != null && Config.loginScreen.waiting) {
            Config.loginScreen.waiting = false;
            Config.showMessage(LocalizedText.connectionLostText);
        }
    }

    public void onMessage(Message msg) {
        try {
            switch (msg.command) {
                case PLAYER_VALUES:
                    int count = msg.input.readByte();
                    for (int i = 0; i < count; i++) {
                        String name = msg.input.readUTF();
                        int value = msg.input.readInt();
                        this.playerValues.put(name, value);
                        setPlayerValue(player(), name, value);
                    }
                    closeWait();
                    return;
                case PLAYER_ITEMS: {
                    byte list = msg.input.readByte();
                    Font2[] items = new Font2[msg.input.readShort()];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = readItem(msg, i);
                    }
                    if (list == BODY) {
                        player().bodyItems = items;
                    } else if (list == BAG) {
                        player().bagItems = items;
                    } else if (list == BOX) {
                        player().boxItems = items;
                    }
                    return;
                }
                case MAP_NAMES: {
                    String[] names = new String[msg.input.readShort()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = msg.input.readUTF();
                    }
                    BossNameList.mapNames = names;
                    BossNameList.mapName = names[BossNameList.mapId];
                    return;
                }
                case CLAN_MEMBERS: {
                    int clanId = msg.input.readInt();
                    int n = msg.input.readByte();
                    boolean own = player().clan != null && player().clan.id == clanId;
                    SafeVector members = own ? ClanRegistry.members : new SafeVector();
                    members.removeAllElements();
                    for (int i = 0; i < n; i++) {
                        Entry member = new Entry();
                        member.charId = msg.input.readInt();
                        member.name = msg.input.readUTF();
                        member.role = msg.input.readByte();
                        member.power = msg.input.readLong();
                        member.points = msg.input.readInt();
                        member.headId = msg.input.readShort();
                        member.bodyId = msg.input.readShort();
                        member.legId = msg.input.readShort();
                        member.received = msg.input.readInt();
                        member.sent = msg.input.readInt();
                        member.lines = new String[msg.input.readByte()];
                        for (int k = 0; k < member.lines.length; k++) {
                            member.lines[k] = msg.input.readUTF();
                        }
                        member.info = String.valueOf(member.power);
                        members.addElement(member);
                    }
                    MenuScreen panel = Assets.panel();
                    closeWait();
                    if (own) {
                        panel.listB = members;
                        if (panel.visible && panel.mode == 0 && panel.selectedIndex == 3) {
                            panel.setupLayout();
                        }
                    } else {
                        panel.listA = members;
                        panel.searchMode = panel.messageMode = false;
                        panel.clanMemberView = true;
                        panel.setupLayout();
                    }
                    return;
                }
                case CLAN_MESSAGE: {
                    QuestEntry line = new QuestEntry();
                    line.type = msg.input.readByte();
                    line.id = msg.input.readInt();
                    line.senderId = msg.input.readInt();
                    line.senderName = msg.input.readUTF();
                    line.text = msg.input.readUTF();
                    line.extra = msg.input.readInt();
                    int n = msg.input.readByte();
                    if (n > 0) {
                        line.options = new String[n];
                        for (int i = 0; i < n; i++) {
                            line.options[i] = msg.input.readUTF();
                        }
                    }
                    QuestEntry.entries.insertElementAt(line, 0);
                    closeWait();
                    return;
                }
                case SERVER_CHAT: {
                    String text = msg.input.readUTF();
                    BossTracker tracker = BossTracker.getInstance();
                    tracker.recordAppearance(text);
                    tracker.recordKilled(text);
                    Config.showNotice(text);
                    // The tracker keeps the line it took as lastMessage.
                    if (tracker.lastMessage == text) {
                        showBoss(tracker);
                    }
                    return;
                }
                case MAP_CHARACTERS: {
                    Assets.playerList.removeAllElements();
                    int n = msg.input.readShort();
                    for (int i = 0; i < n; i++) {
                        GameContext c = new GameContext();
                        c.charId = msg.input.readInt();
                        c.name = msg.input.readUTF();
                        c.type = msg.input.readByte();
                        c.posX = msg.input.readShort();
                        c.posY = msg.input.readShort();
                        c.health = msg.input.readLong();
                        Assets.playerList.addElement(c);
                    }
                    return;
                }
                case FORM:
                    MenuScreen3.getInstance().setTitle(msg.input.readUTF(), msg.input.readByte());
                    return;
                case INPUT: {
                    MessageScreen box = new MessageScreen();
                    box.showMessage(msg.input.readUTF(), new ActionHandler(LocalizedText.okText, GameRenderer.config, 8883, box), msg.input.readByte());
                    return;
                }
                case GameClient.CHANGE_ZONE: {
                    int[] players = new int[msg.input.readByte()];
                    for (int i = 0; i < players.length; i++) {
                        players[i] = msg.input.readInt();
                    }
                    BossNameList.zonePlayers = players;
                    closeWait();
                    MenuScreen panel = Assets.panel();
                    panel.mode = 3;
                    panel.initLayout(0);
                    panel.reloadList();
                    panel.openPanel();
                    return;
                }
                case GameClient.FRIEND_LIST:
                case GameClient.ENEMY_LIST: {
                    MenuScreen panel = Assets.panel();
                    SafeVector list = msg.command == GameClient.FRIEND_LIST ? panel.friendList : panel.enemyList;
                    list.removeAllElements();
                    int n = msg.input.readByte();
                    for (int i = 0; i < n; i++) {
                        Chat row = new Chat();
                        row.character = new GameContext();
                        row.character.charId = msg.input.readInt();
                        row.character.name = msg.input.readUTF();
                        row.online = msg.input.readBoolean();
                        row.message = msg.input.readUTF();
                        row.character.avatarIcon = msg.input.readShort();
                        list.addElement(row);
                    }
                    closeWait();
                    if (msg.command == GameClient.FRIEND_LIST) {
                        panel.openOptionsPanel();
                    } else {
                        panel.openListPanel();
                    }
                    panel.openPanel();
                    return;
                }
                case PET_INFO: {
                    GameContext pet = new GameContext();
                    pet.name = msg.input.readUTF();
                    pet.avatarIcon = msg.input.readShort();
                    pet.power = msg.input.readLong();
                    pet.potential = msg.input.readLong();
                    pet.vitality = msg.input.readInt();
                    pet.maxVitality = msg.input.readInt();
                    pet.health = msg.input.readLong();
                    pet.maxHealth = msg.input.readLong();
                    pet.energy = msg.input.readLong();
                    pet.maxEnergy = msg.input.readLong();
                    pet.damage = msg.input.readLong();
                    pet.defense = msg.input.readInt();
                    pet.petStatus = msg.input.readByte();
                    pet.bodyItems = new Font2[msg.input.readShort()];
                    for (int i = 0; i < pet.bodyItems.length; i++) {
                        pet.bodyItems[i] = readItem(msg, i);
                    }
                    GameContext.setPet(pet);
                    closeWait();
                    MenuScreen panel = Assets.panel();
                    if (panel.mode != 21) {
                        panel.initMainTab();
                        panel.openPanel();
                    }
                    return;
                }
                case NOTICES: {
                    MenuScreen.notices.removeAllElements();
                    int n = msg.input.readByte();
                    for (int i = 0; i < n; i++) {
                        ChoiceEntry notice = new ChoiceEntry();
                        notice.id = msg.input.readInt();
                        notice.text = msg.input.readUTF();
                        notice.read = ResourceCache.readByte(String.valueOf(notice.id)) != -1;
                        MenuScreen.notices.addElement(notice);
                    }
                    return;
                }
                case RANKINGS: {
                    MenuScreen panel = Assets.panel();
                    panel.listTitle = msg.input.readUTF();
                    byte flag = msg.input.readByte();
                    panel.rankList.removeAllElements();
                    int n = msg.input.readByte();
                    for (int i = 0; i < n; i++) {
                        RankEntry row = new RankEntry();
                        row.id = msg.input.readInt();
                        row.name = msg.input.readUTF();
                        row.rank = msg.input.readInt();
                        row.info = msg.input.readUTF();
                        row.detail = msg.input.readUTF();
                        row.head = msg.input.readShort();
                        row.body = msg.input.readShort();
                        row.leg = msg.input.readShort();
                        row.iconId = msg.input.readShort();
                        panel.rankList.addElement(row);
                    }
                    closeWait();
                    panel.setupList(flag);
                    panel.openPanel();
                    return;
                }
                case TASK: {
                    GameContext.Task task = new GameContext.Task();
                    task.id = msg.input.readShort();
                    task.titleLines = new String[msg.input.readByte()];
                    for (int i = 0; i < task.titleLines.length; i++) {
                        task.titleLines[i] = msg.input.readUTF();
                    }
                    int n = msg.input.readByte();
                    task.steps = new String[n];
                    task.stepCounts = new short[n];
                    for (int i = 0; i < n; i++) {
                        task.steps[i] = msg.input.readUTF();
                        task.stepCounts[i] = msg.input.readShort();
                    }
                    task.stepIndex = msg.input.readByte();
                    task.progress = msg.input.readShort();
                    task.details = new String[msg.input.readByte()];
                    for (int i = 0; i < task.details.length; i++) {
                        task.details[i] = msg.input.readUTF();
                    }
                    // Where the task leads: its map (short) and NPC template (byte), by task id.
                    if (Assets.taskMapIds == null || Assets.taskMapIds.length <= task.id) {
                        Assets.taskMapIds = java.util.Arrays.copyOf(Assets.taskMapIds == null ? new int[0] : Assets.taskMapIds, task.id + 1);
                        Assets.taskNpcTemplates = java.util.Arrays.copyOf(Assets.taskNpcTemplates == null ? new byte[0] : Assets.taskNpcTemplates, task.id + 1);
                    }
                    Assets.taskMapIds[task.id] = msg.input.readShort();
                    Assets.taskNpcTemplates[task.id] = msg.input.readByte();
                    player().task = task;
                    return;
                }
                case SKILLS: {
                    GameContext.ClassInfo info = new GameContext.ClassInfo();
                    info.id = msg.input.readByte();
                    info.skillTemplates = new SkillTemplate[msg.input.readByte()];
                    for (int i = 0; i < info.skillTemplates.length; i++) {
                        SkillTemplate t = info.skillTemplates[i] = new SkillTemplate();
                        t.id = i;
                        t.name = msg.input.readUTF();
                        t.type = msg.input.readByte();
                        t.iconId = msg.input.readShort();
                        t.descriptions = new String[msg.input.readByte()];
                        for (int j = 0; j < t.descriptions.length; j++) {
                            t.descriptions[j] = msg.input.readUTF();
                        }
                        t.damageInfo = msg.input.readUTF();
                        t.skills = new Skill[t.maxLevel = msg.input.readByte()];
                        for (int j = 0; j < t.maxLevel; j++) {
                            Skill level = t.skills[j] = new Skill();
                            level.template = t;
                            level.level = j + 1;
                            level.requiredPower = msg.input.readLong();
                            level.upgradeCost = msg.input.readInt();
                            level.param = msg.input.readInt();
                        }
                    }
                    java.util.ArrayList<Skill> learned = new java.util.ArrayList<>();
                    for (SkillTemplate t : info.skillTemplates) {
                        int level = msg.input.readByte();
                        if (level > 0) {
                            learned.add(t.skills[level - 1]);
                        }
                    }
                    player().classInfo = info;
                    player().skills = learned.toArray(new Skill[0]);
                    return;
                }
                case ACHIEVEMENTS: {
                    Slot[] slots = new Slot[msg.input.readByte()];
                    for (int i = 0; i < slots.length; i++) {
                        slots[i] = new Slot();
                        slots[i].title = msg.input.readUTF();
                        slots[i].description = msg.input.readUTF();
                        slots[i].reward = msg.input.readInt();
                        slots[i].completed = msg.input.readBoolean();
                        slots[i].claimed = msg.input.readBoolean();
                    }
                    player().achievements = slots;
                    MenuScreen panel = Assets.panel();
                    // A claim's answer refreshes the open list; otherwise the list is opened.
                    if (!panel.visible || panel.mode != 9) {
                        panel.initAchievementList();
                        panel.openPanel();
                    }
                    return;
                }
                case SHOP: {
                    int tabs = msg.input.readByte();
                    String[][] names = new String[tabs][];
                    Font2[][] groups = new Font2[tabs][];
                    for (int t = 0; t < tabs; t++) {
                        names[t] = new String[] {msg.input.readUTF(), ""};
                        groups[t] = new Font2[msg.input.readShort()];
                        for (int i = 0; i < groups[t].length; i++) {
                            Font2 item = groups[t][i] = readItem(msg, i);
                            item.goldPrice = msg.input.readInt();
                            item.gemPrice = msg.input.readInt();
                        }
                    }
                    player().itemGroups = groups;
                    MenuScreen panel = Assets.panel();
                    panel.tabNamesByType[1] = names;
                    panel.openPage(msg.input.readByte());
                    panel.currentPages = new int[tabs];
                    panel.pageCounts = new int[tabs];
                    panel.openPanel();
                    return;
                }
                case CONSIGNMENT: {
                    MenuScreen panel = Assets.panel();
                    int tab = msg.input.readByte();
                    // Outside the open market the list comes alone: the market's tabs 0 to 3 stay empty.
                    boolean open = panel.visible && panel.itemMode == 2;
                    if (!open) {
                        panel.currentPages = new int[5];
                        panel.pageCounts = new int[5];
                        player().itemGroups = new Font2[][] {new Font2[0], new Font2[0], new Font2[0], new Font2[0], new Font2[0]};
                    }
                    panel.currentPages[tab] = msg.input.readByte();
                    panel.pageCounts[tab] = msg.input.readByte();
                    Font2[] items = new Font2[msg.input.readShort()];
                    for (int i = 0; i < items.length; i++) {
                        Font2 item = items[i] = readItem(msg, i);
                        item.goldPrice = msg.input.readInt();
                        item.gemPrice = msg.input.readInt();
                        item.consignStatus = msg.input.readByte();
                        item.stamp = msg.input.readLong();
                    }
                    player().itemGroups[tab] = items;
                    closeWait();
                    if (!open && tab == 4) {
                        panel.enterSpecialMode();
                        panel.openPanel();
                    } else if (open && panel.mode == 17) {
                        panel.initListFromArray();
                    } else if (open) {
                        panel.initItemList();
                    }
                    return;
                }
                case OPEN_BOX: {
                    MenuScreen panel = Assets.panel();
                    panel.openInventoryPanel();
                    panel.openPanel();
                    return;
                }
                case PARTS: {
                    ResourceCache[] parts = new ResourceCache[msg.input.readShort()];
                    for (int i = 0; i < parts.length; i++) {
                        byte kind = msg.input.readByte();
                        int n = msg.input.readByte();
                        parts[i] = kind < 0 ? null : new ResourceCache(kind);
                        for (int j = 0; j < n; j++) {
                            FrameData frame = new FrameData();
                            frame.imageId = msg.input.readShort();
                            frame.offsetX = msg.input.readByte();
                            frame.offsetY = msg.input.readByte();
                            parts[i].FRAME_DATA[j] = frame;
                        }
                    }
                    int[][][] frames = new int[msg.input.readByte()][3][3];
                    for (int[][] frame : frames) {
                        for (int[] part : frame) {
                            for (int k = 0; k < 3; k++) {
                                part[k] = msg.input.readByte();
                            }
                        }
                    }
                    Assets.partGroups = parts;
                    GameContext.characterFrames = frames;
                    return;
                }
                case CLAN_ICONS: {
                    int[] icons = new int[msg.input.readByte()];
                    for (int i = 0; i < icons.length; i++) {
                        icons[i] = msg.input.readShort();
                    }
                    ChoiceList.iconIds = icons;
                    return;
                }
                case ICON_SET: {
                    IconCache set = IconCache.get(msg.input.readShort());
                    set.iconIds = new short[msg.input.readByte()];
                    for (int i = 0; i < set.iconIds.length; i++) {
                        set.iconIds[i] = msg.input.readShort();
                    }
                    return;
                }
                // ---- world objects and effects ----
                case GameClient.MAGIC_TREE: {
                    FruitTree tree = null;
                    for (int i = 0; i < Assets.npcs.size(); i++) {
                        if (Assets.npcs.elementAt(i) instanceof FruitTree) {
                            tree = (FruitTree) Assets.npcs.elementAt(i);
                        }
                    }
                    if (tree == null) {
                        Assets.npcs.addElement(tree = new FruitTree(-1, 0, 0, 0, -1, 0));
                        tree.template = new GameObject.Template();
                    }
                    tree.template.id = msg.input.readShort();
                    tree.treeType = msg.input.readShort();
                    if (IconDrawer.iconInfo.length <= tree.treeType) {
                        IconDrawer.iconInfo = java.util.Arrays.copyOf(IconDrawer.iconInfo, tree.treeType + 1);
                    }
                    IconDrawer.iconInfo[tree.treeType] = readShorts(msg, 5);
                    tree.posX = msg.input.readShort();
                    tree.posY = msg.input.readShort();
                    tree.ownerName = msg.input.readUTF();
                    int fruits = msg.input.readByte();
                    tree.maxFruits = msg.input.readByte();
                    tree.countdown = msg.input.readInt();
                    tree.ripe = msg.input.readBoolean();
                    tree.offsetsX = new int[tree.maxFruits];
                    tree.offsetsY = new int[tree.maxFruits];
                    for (int i = 0; i < tree.maxFruits; i++) {
                        tree.offsetsX[i] = msg.input.readByte();
                        tree.offsetsY[i] = msg.input.readByte();
                    }
                    // A harvest drops the fruit picked down to what is left; else the label shows the new state.
                    if (fruits < tree.fruitCount) {
                        tree.resetCount = fruits;
                        tree.dropping = true;
                    } else {
                        tree.fruitCount = fruits;
                        tree.showLabel = true;
                    }
                    return;
                }
                case TIMER: {
                    TimedEvent timer = new TimedEvent();
                    timer.initFromServer(msg.input.readByte(), msg.input.readInt(), msg.input.readUTF());
                    Assets.savedEvents.addElement(timer);
                    return;
                }
                case SKILL_HIT: {
                    GameContext user = character(msg.input.readInt());
                    GameContext target = character(msg.input.readInt());
                    byte missile = msg.input.readByte();
                    if (missile >= 0) {
                        long damage = msg.input.readLong();
                        Missile.spawn(user.posX, user.posY, damage, damage, target, missile);
                    } else {
                        PathMover mover = new PathMover();
                        mover.owner = user;
                        mover.x = user.posX;
                        mover.y = user.posY;
                        mover.delay = msg.input.readShort();
                        mover.sprite = new ConstructorInvoker();
                        mover.sprite.constructor = readShorts(msg, msg.input.readByte());
                        user.focusedObject = null;
                        user.focusTarget = target;
                        Sprite.effects.addElement(mover);
                    }
                    return;
                }
                case EFFECTS: {
                    short[][] rows = new short[msg.input.readShort()][3];
                    for (short[] row : rows) {
                        for (int k = 0; k < 3; k++) {
                            row[k] = msg.input.readShort();
                        }
                    }
                    SpriteData.effectFrameInfo = rows;
                    Assets.effects = new ResourceCache[rows.length];
                    for (int i = 0, n = msg.input.readByte(); i < n; i++) {
                        short id = msg.input.readShort();
                        byte version = msg.input.readByte();
                        byte[] layout = TimeFormat.readBytes(msg);
                        TileMap tiles = new TileMap();
                        tiles.image = ImageLoader.loadImage(Strings.concat("/e/e_", id, ".png"));
                        if (TileMap.validateMapData(layout, version, tiles.image)) {
                            tiles.readMapBytes(version, layout);
                            Effect.tileMaps.addElement(tiles);
                            (Assets.effects[id] = new ResourceCache(-1)).tileMap = tiles;
                        }
                    }
                    Frames[] missiles = new Frames[msg.input.readByte()];
                    for (int i = 0; i < missiles.length; i++) {
                        Frames m = missiles[i] = new Frames();
                        m.initialSpeed = msg.input.readShort();
                        m.stepsPerUpdate = msg.input.readByte();
                        m.sparkChance = msg.input.readByte();
                        m.bodyFrames = new int[msg.input.readByte()][];
                        for (int j = 0; j < m.bodyFrames.length; j++) {
                            m.bodyFrames[j] = readShorts(msg, msg.input.readByte());
                        }
                        m.bodyBackFrames = new int[msg.input.readByte()][];
                        for (int j = 0; j < m.bodyBackFrames.length; j++) {
                            m.bodyBackFrames[j] = readShorts(msg, msg.input.readByte());
                        }
                        m.trailFrames = readShorts(msg, msg.input.readByte());
                        m.trailBackFrames = readShorts(msg, msg.input.readByte());
                        m.sparkFramesEven = readShorts(msg, msg.input.readByte());
                        m.sparkFramesOdd = readShorts(msg, msg.input.readByte());
                    }
                    Assets.missileFrames = missiles;
                    return;
                }
                case GameClient.CLAN_UPDATE: {
                    ItemEntry clan = new ItemEntry();
                    clan.id = msg.input.readInt();
                    MenuScreen panel = Assets.panel();
                    // joined or left with the clan tab open: the tab is laid out again as its opening does
                    boolean joinedOrLeft = (player().clan == null) == (clan.id >= 0)
                            && panel.visible && panel.mode == 0 && panel.selectedIndex == 3;
                    player().clan = clan.id < 0 ? null : clan;
                    if (clan.id >= 0) {
                        clan.name = msg.input.readUTF();
                        clan.iconId = msg.input.readShort();
                        clan.level = msg.input.readByte();
                        clan.description = msg.input.readUTF();
                    }
                    if (joinedOrLeft) {
                        panel.listB = ClanRegistry.members;
                        panel.initSelection();
                    }
                    return;
                }
                case -81: {
                    byte action = msg.input.readByte();
                    MenuScreen panel = Assets.panel();
                    if (action == 0) {
                        GameObject npc = player().focusedObject; // the NPC whose option opened combine: it is picked out, the result plays at it
                        if (Assets.npcs.contains(npc)) {
                            panel.npcTemplateId = npc.template.id;
                            panel.anchorX = npc.posX;
                            panel.anchorY = npc.posY;
                        }
                        panel.openStoragePanel();
                        panel.npcLines = Font.boldGoldFont.splitLines(msg.input.readUTF(), panel.width - 50);
                        panel.combineHintLines = Font.normalFont.splitLines(msg.input.readUTF(), panel.panelWidth - 10);
                        panel.openPanel();
                    } else if (action == 2 || action == 3) {
                        panel.combineState = (byte) (action - 2);
                        panel.setupMode(0);
                        panel.actionQueue.removeAllElements(); // the items went into the result
                    }
                    return;
                }
                case GameClient.TRADE: {
                    byte action = msg.input.readByte();
                    MenuScreen panel = Assets.panel();
                    if (action == 0 || action == 1) {
                        GameContext partner = new GameContext();
                        partner.charId = msg.input.readInt();
                        partner.name = msg.input.readUTF();
                        if (action == 0) {
                            Config.showConfirm(partner.name + LocalizedText.tradeRequestText,
                                    new ActionHandler(LocalizedText.yesText, GameRenderer.config, 8886, partner),
                                    new ActionHandler(LocalizedText.noText, GameRenderer.config, 8882, null));
                        } else {
                            panel.openScreen(partner);
                            panel.openPanel();
                        }
                    } else if (action == 6) {
                        panel.tradePartnerMoney = msg.input.readInt();
                        panel.tradePartnerLocked = msg.input.readBoolean();
                        panel.partnerItems.removeAllElements();
                        for (int i = 0, n = msg.input.readShort(); i < n; i++) {
                            panel.partnerItems.addElement(readItem(msg, i));
                        }
                    }
                    return;
                }
                case GameClient.USE_ITEM: {
                    MenuScreen panel = Assets.panel();
                    panel.flagItems.removeAllElements();
                    for (int i = 0, n = msg.input.readShort(); i < n; i++) {
                        panel.flagItems.addElement(readItem(msg, i));
                    }
                    closeWait();
                    panel.enterListMode();
                    panel.openPanel();
                    return;
                }
                case NPC_MENU: {
                    MenuScreen panel = Assets.panel();
                    panel.menuCommands.removeAllElements();
                    panel.menuCommandValues.removeAllElements();
                    for (int i = 0, n = msg.input.readByte(); i < n; i++) {
                        panel.menuCommands.addElement(new ActionHandler(msg.input.readUTF(), GameRenderer.config, 8884, null));
                        panel.menuCommandValues.addElement(msg.input.readUTF());
                    }
                    player().selection = new GameContext.Selection();
                    panel.mode = 10;
                    panel.initLayout(0);
                    panel.itemCount = panel.menuCommands.size();
                    panel.openPanel();
                    return;
                }
                // ---- The map's NPCs, the server's refusals and the panel views an NPC opens ----
                case NPCS: {
                    GameObject.templates = new GameObject.Template[msg.input.readByte()];
                    for (int i = 0; i < GameObject.templates.length; i++) {
                        GameObject.templates[i] = new GameObject.Template();
                        GameObject.templates[i].id = i;
                        GameObject.templates[i].name = msg.input.readUTF();
                    }
                    Assets.npcs.removeAllElements();
                    TextBox.instances.removeAllElements(); // the labels of the NPCs gone (an earlier login's tree) go with them
                    for (int i = 0, n = msg.input.readByte(); i < n; i++) {
                        Assets.npcs.addElement(new GameObject(msg.input.readByte(), msg.input.readByte(), msg.input.readShort(),
                                msg.input.readShort(), msg.input.readByte(), msg.input.readShort()));
                    }
                    return;
                }
                case MESSAGE:
                    Config.showMessage(msg.input.readUTF());
                    return;
                case DESTINATIONS: {
                    MenuScreen panel = Assets.panel();
                    panel.menuEntries = new String[msg.input.readByte()];
                    panel.menuDescriptions = new String[panel.menuEntries.length];
                    for (int i = 0; i < panel.menuEntries.length; i++) {
                        panel.menuEntries[i] = msg.input.readUTF();
                        panel.menuDescriptions[i] = msg.input.readUTF();
                    }
                    panel.enterMenuMode();
                    panel.openPanel();
                    return;
                }
                case GameClient.SALE_ACTION:
                    Assets.panel().showSaleConfirm(msg.input.readByte(), msg.input.readUTF(), msg.input.readShort());
                    return;
                case GameClient.PRIVATE_CHAT: {
                    Chat line = new Chat();
                    line.character = new GameContext();
                    line.character.charId = msg.input.readInt();
                    line.character.name = msg.input.readUTF();
                    line.character.avatarIcon = msg.input.readShort();
                    line.message = msg.input.readUTF();
                    line.isSelf = msg.input.readBoolean();
                    MenuScreen panel = Assets.panel();
                    panel.chatLog.insertElementAt(line, 0);
                    if (panel.mode == 8) {
                        panel.initScroll();
                    }
                    return;
                }
                case GameClient.CLAN_SEARCH: {
                    MenuScreen panel = Assets.panel();
                    panel.clans = new ItemEntry[msg.input.readByte()];
                    for (int i = 0; i < panel.clans.length; i++) {
                        ItemEntry clan = panel.clans[i] = new ItemEntry();
                        clan.id = msg.input.readInt();
                        clan.name = msg.input.readUTF();
                        clan.description = msg.input.readUTF();
                        clan.iconId = msg.input.readShort();
                        clan.memberCount = msg.input.readByte();
                        clan.maxMember = msg.input.readByte();
                        clan.leaderName = msg.input.readUTF();
                        clan.power = msg.input.readLong();
                        clan.level = msg.input.readByte();
                        clan.date = msg.input.readInt();
                    }
                    closeWait();
                    panel.messageMode = panel.clanMemberView = false;
                    panel.searchMode = true;
                    panel.setupLayout();
                    return;
                }
                case GameClient.ITEM_INFO: {
                    MenuScreen panel = Assets.panel();
                    short id = msg.input.readShort();
                    String description = msg.input.readUTF();
                    if (panel.selectedItem != null && panel.selectedItem.template.id == id) {
                        panel.selectedItem.template.description = description;
                        panel.showItemInfo(panel.selectedItem);
                    }
                    return;
                }
                case GameClient.REQUEST: {
                    ChatManager.messages = new SafeVector();
                    for (int i = 0, n = msg.input.readByte(); i < n; i++) {
                        ChatManager.messages.addElement(msg.input.readUTF());
                    }
                    if (ChatManager.panel().visible) { // the book opened before its entries came
                        ChatManager.panel().flush();
                    }
                    return;
                }
                default:
                    Log.log("[Session_ME] unhandled command " + msg.command);
                    return;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            msg.cleanup();
        }
    }

    /** The server's answer takes down the "please wait" dialog its request put up. */
    private static void closeWait() {
        if (Config.currentDialog == Config.waitDialog) {
            Config.closeDialog();
        }
    }

    /**
     * Hands the boss that BossTracker took from an announcement to BossManager's overlay: its
     * newest entry becomes the boss's one sighting while it lives, else a kill notice.
     */
    private static void showBoss(BossTracker tracker) {
        String name = tracker.getBossName(0);
        SpawnInfo newest = tracker.getSightings(0).get(0);
        for (int i = BossManager.sightings.size() - 1; i >= 0; i--) {
            if (name.equals(BossManager.sightings.elementAt(i).name)) {
                BossManager.sightings.removeElementAt(i);
            }
        }
        if (newest.isAvailable()) {
            BossManager.BossSighting sighting = new BossManager.BossSighting();
            sighting.name = name;
            sighting.map = newest.location;
            sighting.time = newest.lastSeen;
            BossManager.sightings.insertElementAt(sighting, 0);
        } else {
            BossManager.BossKillNotice notice = new BossManager.BossKillNotice();
            notice.name = name;
            notice.killer = newest.note;
            notice.time = newest.deathTime;
            BossManager.killNotices.addElement(notice);
        }
    }

    /** n shorts of a message, as ints. */
    private static int[] readShorts(Message msg, int n) throws IOException {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = msg.input.readShort();
        }
        return values;
    }

    /** The local player or the character in the map (Assets.playerList) with that char id; null for none. */
    private static GameContext character(int charId) {
        if (player().charId == charId) {
            return player();
        }
        for (int i = 0; i < Assets.playerList.size(); i++) {
            if (((GameContext) Assets.playerList.elementAt(i)).charId == charId) {
                return (GameContext) Assets.playerList.elementAt(i);
            }
        }
        return null;
    }

    /** The local player, made on the server's first message about it. */
    private static GameContext player() {
        if (GameContext.getLocalPlayer() == null) {
            GameContext.setLocalPlayer(new GameContext());
        }
        return GameContext.getLocalPlayer();
    }

    /** One slot of a PLAYER_ITEMS list; null for an empty slot. */
    private static Font2 readItem(Message msg, int slot) throws IOException {
        short id = msg.input.readShort();
        if (id < 0) {
            return null;
        }
        Font2 item = new Font2();
        item.index = slot;
        item.template = new ItemTemplate();
        item.template.id = id;
        item.template.name = msg.input.readUTF();
        item.template.description = msg.input.readUTF();
        item.template.type = msg.input.readByte();
        item.template.gender = msg.input.readByte();
        item.template.iconId = msg.input.readShort();
        item.template.powerRequired = msg.input.readLong();
        item.quantity = msg.input.readInt();
        item.options = new ItemOption[msg.input.readByte()];
        for (int i = 0; i < item.options.length; i++) {
            ItemTemplate option = new ItemTemplate();
            option.id = msg.input.readShort();
            option.name = msg.input.readUTF();
            item.options[i] = new ItemOption(option, msg.input.readInt());
        }
        return item;
    }

    /** Puts one PLAYER_VALUES value into the player's field of that name; others stay in playerValues. */
    private static void setPlayerValue(GameContext p, String name, int value) {
        if (name.equals("gold")) {
            p.gold = value;
        } else if (name.equals("gems")) {
            p.gems = value;
        } else if (name.equals("rubies")) {
            p.rubies = value;
        } else if (name.equals("potential")) {
            p.potential = value;
        } else if (name.equals("stat0")) {
            p.baseHp = value;
        } else if (name.equals("stat1")) {
            p.baseMp = value;
        } else if (name.equals("stat2")) {
            p.baseDamage = value;
        } else if (name.equals("stat3")) {
            p.baseDefense = value;
        } else if (name.equals("stat4")) {
            p.baseCritical = value;
        } else if (name.equals("zone")) {
            BossNameList.zoneId = value;
        } else if (name.equals("map")) {
            // The map the player is in; its name is known once MAP_NAMES has come.
            BossNameList.mapId = value;
            if (BossNameList.mapNames != null) {
                BossNameList.mapName = BossNameList.mapNames[value];
            }
        } else if (name.equals("x")) {
            p.posX = value;
        } else if (name.equals("y")) {
            p.posY = value;
        } else if (name.equals("charId")) {
            p.charId = value;
        } else if (name.equals("specialOption")) {
            p.hasSpecialOption = value != 0;
        } else if (name.equals("autoEnabled")) {
            Assets.autoEnabled = value != 0;
        } else if (name.equals("extraOption")) {
            Config.showExtraOption = value != 0;
        } else if (name.equals("dead")) {
            // The knocked-out player is offered the death options (11038) at once, until alive again.
            p.isDead = value != 0;
            Assets.getInstance().middleSlot = p.isDead ? new ActionHandler(LocalizedText.deathOptionsText[0], 11038, Assets.getInstance()) : null;
        } else if (name.equals("clanRole")) {
            p.clanRole = (byte) value;
        } else if (name.equals("hpPotential")) {
            p.hpPotential = value;
        } else if (name.equals("mpPotential")) {
            p.mpPotential = value;
        } else if (name.equals("damagePotential")) {
            p.damagePotential = value;
        } else if (name.equals("defensePotential")) {
            p.defensePotential = value;
        } else if (name.equals("criticalPotential")) {
            p.criticalPotential = value;
        } else if (name.equals("damageCostFactor")) {
            p.damageCostFactor = value;
        }
    }
}
