/*
 * Stands in for the game's server: a WebSocket listener on 127.0.0.1 (an ephemeral port unless
 * one is given) that speaks the framing StandardWebSocketBridge writes and reads (masked frames
 * from the client, unmasked ones to it, pings answered) and the project's Message format. It
 * holds the player's state, read from player.properties beside this file, sends all of it after
 * a login (GameClient.LOGIN) of an account of the accounts line with its password (any other is
 * refused with SocketEventHandler.MESSAGE) and answers each request by changing that state and
 * sending back the values that changed, as SocketEventHandler.PLAYER_VALUES. After a login it
 * also sends the map names, the map's NPCs (NPCS) and the player's body, bag and box items
 * (PLAYER_ITEMS, from the body/bag/box lines and the item.N templates), and it hands a
 * world-chat line, for 5 gems, back to the client as SERVER_CHAT. A zone change (CHANGE_ZONE)
 * is answered with the players in each zone (zones), a choice of one (SELECT_ITEM) moves the
 * player there; FRIEND_LIST and ENEMY_LIST (action 0) are answered with the friends or enemies
 * lines, each charId:name:online:power:avatar:map:x:y. An item
 * use or drop (GameClient.ITEM_ACTION) and a move between body and bag (GameClient.MENU_ACTION
 * modes 4 wear, 5 take off, 6 and 7 onto and off the pet) change the lists and send the changed
 * ones again; a stat point (ADD_POINTS) costs what the panel's stat rows show; a consignment
 * (GameClient.CONSIGN action 0) takes the bag's stack into "consigned", whose cancel, collection and
 * push-up change it, and a purchase takes an item on sale in the market line into the bag; each
 * request is answered with the market tab it changed (CONSIGNMENT). It also sends the characters in the
 * player's map (MAP_CHARACTERS, from the chars line) and announces each boss among them as the
 * game's server does ("Boss X vừa xuất hiện tại map khu vực zone"); a position request
 * (GameClient.POSITION) moves the player, answered with x and y. Requests whose change is not
 * known here are logged. Of its own accord it can ask the player for a form
 * (ask) or a value (askValue), as a server does; the answer (FORM_INPUT) is kept in formAnswer.
 * The pet (the pet line and its petBody items) is sent as PET_INFO in answer to GameClient.RESET and,
 * with its new status, to PET_STATUS; the notices lines go out after a login as NOTICES; a rank's
 * challenge (SELECT_RANK) is kept.
 * After a login it sends the task (SocketEventHandler.TASK, from the task line) and the class's skills
 * (SKILLS, from the skills and skillLevels lines). A claim of an achievement (GameClient.ACHIEVEMENT)
 * that is completed marks it claimed, adds its gems and sends the list again; a shop purchase
 * (GameClient.SHOP_ACTION 0 gold or 1 gems with the template id) takes the price and puts the item
 * in the bag. Menu actions 0, 1 and 3 move an item from box to bag, bag to box and body to box.
 * At login it also sends the character parts (PARTS, part.N and frames) and the clan icons
 * (clanIcons); a clan created (CLAN_UPDATE action 2) becomes the player's. A combine (-81 action
 * 1) uses up one of each queued bag item, puts combineResult in the bag and answers success;
 * a second player (tradePartner) stands by in a zone and invites the player who changes to it to
 * trade; its offer (tradeOffer) is sent when the trade opens and locked when the player locks, and
 * the player's accept swaps the offers.
 * USE_ITEM action 0 lists the flags, action 1 chooses one (flag); an accepted row of the guide
 * list (SELECTION action 1) is kept as guideChoice.
 * A tapped NPC (GameClient.NPC_MENU) gets its options (npcs.N), and the choice (SELECTION action
 * 0, kept as npcOption) opens the shop, the box, the market (a SHOP of itemMode 2, then each tab's
 * page as CONSIGNMENT), combine, the achievements, the rankings or the destinations
 * (DESTINATIONS; a pick, -91, changes the map). It also answers a sale, going to a friend (18) or
 * an enemy (revenge), striking either off, the extra stats, the clans (search, members, join,
 * board lines, beans, join replies, roles, leaving, slogan, icon; a founded clan has the level
 * clanLevel; an emblem's icon set from iconSets), a private chat (into the chat log), the
 * collection book, who to choose (its picks as NPC options), item info and the pet's items;
 * after a login the lines that other players wrote to the player (chats) go into the chat log;
 * what it refuses (too little gold, gems or potential, a full bag, an offline friend) it says in
 * a MESSAGE.
 * World objects and effects: after a login it sends the effects' data (SocketEventHandler.EFFECTS,
 * from the effect.N, tiles.N and missile.N lines), the magic tree (GameClient.MAGIC_TREE, from the
 * tree line and treeFruits) and the timers it starts (TIMER, from the timers line); the tree grows
 * a fruit each time it is asked (MAGIC_TREE action 2) once the fruit's seconds have passed, and a
 * harvest (action 1) puts its fruit into beans; either is answered with the tree. A position
 * request that brings the player within reach of a boss starts a fight (the fight line): the boss
 * keeps its place and the player stands off at the line's distance from it, on the side it came
 * from; the player's skill sends its chasing sprite at the boss and the boss's missile hits the player
 * (SKILL_HIT) and knocks it out (dead); a DEATH_OPTION brings it back, at home (the home line;
 * the map's NPCs and the tree come again) or, for a gem, where it is (with none it refuses in a
 * MESSAGE).
 * Run: java -cp target/classes:target/test-classes server.StubGameServer [port]
 */
package server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import game.GameClient;
import game.GrowableByteBuffer;
import game.Message;
import game.SocketEventHandler;

public final class StubGameServer {
    /** The player's state by name, as the requests have changed it. */
    public final Properties state = new Properties();
    private final ServerSocket listener;
    /** The connected client's stream, for what the server sends of its own accord. */
    private volatile OutputStream client;
    /** The texts of the last form the client answered (FORM_INPUT), or null. */
    public volatile List<String> formAnswer;
    /** The last login was of an account of the accounts line with its password; its account is the player's name. */
    private boolean loggedIn;
    private String playerName = "";

    public StubGameServer(File stateFile, int port) throws IOException {
        try (InputStream in = new FileInputStream(stateFile)) {
            state.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        listener = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        StubGameServer server = new StubGameServer(new File("stubs/server/player.properties"),
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StubGameServer on " + server.url());
        server.serve();
    }

    /** The address to give the client, e.g. through -Dnro.server.url. */
    public String url() {
        return "ws://127.0.0.1:" + listener.getLocalPort() + "/";
    }

    /** Serves clients one after another on a daemon thread. */
    public void start() {
        Thread t = new Thread(this::serve, "StubGameServer");
        t.setDaemon(true);
        t.start();
    }

    /** Stops listening and drops the connected client, as a server going down does. */
    public void stop() throws IOException {
        listener.close();
        if (client != null) {
            client.close();
        }
    }

    /** Asks the connected player to fill in a form of that many fields (SocketEventHandler.FORM). */
    public void ask(String prompt, int fields) throws IOException {
        Message m = new Message(SocketEventHandler.FORM);
        m.writer.writeUTF(prompt);
        m.writer.writeByte(fields);
        push(m.encode());
    }

    /** Asks the connected player for one value in the message box (SocketEventHandler.INPUT). */
    public void askValue(String prompt, int inputMode) throws IOException {
        Message m = new Message(SocketEventHandler.INPUT);
        m.writer.writeUTF(prompt);
        m.writer.writeByte(inputMode);
        push(m.encode());
    }

    private byte[] rankings(String title) throws IOException {
        String[] rows = state.getProperty("top", "").split(",");
        Message m = new Message(SocketEventHandler.RANKINGS);
        m.writer.writeUTF(title);
        m.writer.writeByte(0);
        m.writer.writeByte(rows.length);
        for (String row : rows) {
            String[] f = row.trim().split(":");
            m.writer.writeInt(Integer.parseInt(f[0]));
            m.writer.writeUTF(f[1]);
            m.writer.writeInt(Integer.parseInt(f[2]));
            m.writer.writeUTF(f[3]);
            m.writer.writeUTF(f[4]);
            for (int i = 5; i < 9; i++) {
                m.writer.writeShort(Integer.parseInt(f[i]));
            }
        }
        return m.encode();
    }

    private byte[] shop() throws IOException {
        Message m = new Message(SocketEventHandler.SHOP);
        String[] tabs = state.getProperty("shop").split(";");
        m.writer.writeByte(tabs.length);
        for (String tab : tabs) {
            String[] f = tab.split(":", -1);
            String[] items = f[1].isEmpty() ? new String[0] : f[1].split(",");
            m.writer.writeUTF(f[0]);
            m.writer.writeShort(items.length);
            for (String item : items) {
                String[] p = item.split("\\*");
                writeItem(m, p[0] + "*1");
                m.writer.writeInt(Integer.parseInt(p[1]));
                m.writer.writeInt(Integer.parseInt(p[2]));
            }
        }
        m.writer.writeByte(0);
        return m.encode();
    }

    private byte[] achievements() throws IOException {
        String[] rows = state.getProperty("achievements").split(";");
        Message m = new Message(SocketEventHandler.ACHIEVEMENTS);
        m.writer.writeByte(rows.length);
        for (String row : rows) {
            String[] f = row.split("\\|");
            m.writer.writeUTF(f[0]);
            m.writer.writeUTF(f[1]);
            m.writer.writeInt(Integer.parseInt(f[2]));
            m.writer.writeBoolean(f[3].equals("1"));
            m.writer.writeBoolean(f[4].equals("1"));
        }
        return m.encode();
    }

    private byte[] task() throws IOException {
        String[] f = state.getProperty("task").split("\\|");
        Message m = new Message(SocketEventHandler.TASK);
        m.writer.writeShort(Integer.parseInt(f[0]));
        m.writer.writeByte(1);
        m.writer.writeUTF(f[1]);
        String[] steps = f[2].split(";");
        m.writer.writeByte(steps.length);
        for (String step : steps) {
            m.writer.writeUTF(step.substring(0, step.lastIndexOf(':')));
            m.writer.writeShort(Integer.parseInt(step.substring(step.lastIndexOf(':') + 1)));
        }
        m.writer.writeByte(Integer.parseInt(f[3]));
        m.writer.writeShort(Integer.parseInt(f[4]));
        String[] details = f[5].split(";");
        m.writer.writeByte(details.length);
        for (String line : details) {
            m.writer.writeUTF(line);
        }
        m.writer.writeShort(Integer.parseInt(f[6]));
        m.writer.writeByte(Integer.parseInt(f[7]));
        return m.encode();
    }

    /**
     * Opens the combine panel (-81 action 0) with what the NPC says (combineText) and the hint of its
     * empty queue (combineHint), as the NPC that combines does.
     */
    private byte[] combine() throws IOException {
        Message m = new Message((byte) -81);
        m.writer.writeByte(0);
        m.writer.writeUTF(state.getProperty("combineText"));
        m.writer.writeUTF(state.getProperty("combineHint"));
        return m.encode();
    }

    private void push(byte[] message) throws IOException {
        OutputStream out = client;
        synchronized (out) {
            writeFrame(out, 0x82, message);
        }
    }

    private void serve() {
        while (!listener.isClosed()) {
            try (Socket client = listener.accept()) {
                talk(client);
            } catch (EOFException ex) {
                // The client went away without a close frame, as its close() does.
            } catch (IOException ex) {
                if (!listener.isClosed()) {
                    System.out.println("StubGameServer: " + ex);
                }
            }
        }
    }

    private void talk(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
        OutputStream out = client.getOutputStream();
        this.client = out;
        String key = null;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                key = line.substring(18).trim();
            }
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                    (key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception ex) {
            throw new IOException(ex);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        GrowableByteBuffer received = new GrowableByteBuffer();
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            long len = b1 & 0x7F;
            if (len == 126) {
                len = in.readUnsignedShort();
            } else if (len == 127) {
                len = in.readLong();
            }
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) len];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i & 3];
            }
            int opcode = b0 & 0x0F;
            if (opcode == 8) {
                return;
            } else if (opcode == 9) {
                writeFrame(out, 0x8A, payload);
            } else if (opcode == 2 || opcode == 0) {
                received.ensureCapacity(payload.length);
                System.arraycopy(payload, 0, (byte[]) received.buffer, received.writePos, payload.length);
                received.writePos += payload.length;
                Message m;
                while ((m = Message.read(received)) != null) synchronized (out) {
                    List<String> changed = answer(m);
                    List<String> values = new ArrayList<String>();
                    for (String name : changed) {
                        if (name.equals("body") || name.equals("bag") || name.equals("box")) {
                            writeFrame(out, 0x82, items(name.equals("body") ? SocketEventHandler.BODY
                                    : name.equals("bag") ? SocketEventHandler.BAG : SocketEventHandler.BOX, name));
                        } else if (name.equals("petBody")) {
                            writeFrame(out, 0x82, pet());
                        } else if (!values.contains(name)) {
                            values.add(name);
                        }
                    }
                    if (!values.isEmpty()) {
                        writeFrame(out, 0x82, playerValues(values));
                    }
                    if (m.command == GameClient.LOGIN && loggedIn) {
                        writeFrame(out, 0x82, mapNames());
                        writeFrame(out, 0x82, npcs());
                        if (state.getProperty("clan") != null) {
                            joinClan(state.getProperty("clan"), value("clanRole"), new ArrayList<String>());
                        }
                        writeFrame(out, 0x82, parts());
                        writeFrame(out, 0x82, clanIcons());
                        writeFrame(out, 0x82, items(SocketEventHandler.BODY, "body"));
                        writeFrame(out, 0x82, items(SocketEventHandler.BAG, "bag"));
                        writeFrame(out, 0x82, items(SocketEventHandler.BOX, "box"));
                        writeFrame(out, 0x82, characters(out));
                        writeFrame(out, 0x82, notices());
                        for (String chat : state.getProperty("chats").split(";")) {
                            String[] line = chat.split(":", 3);
                            writeFrame(out, 0x82, privateChat(Integer.parseInt(line[0]), line[1], line[2], false));
                        }
                        writeFrame(out, 0x82, task());
                        writeFrame(out, 0x82, skills());
                        writeFrame(out, 0x82, effects());
                        writeFrame(out, 0x82, tree());
                        for (String timer : m.command == GameClient.LOGIN ? state.getProperty("timers").split(",") : new String[0]) {
                            writeFrame(out, 0x82, timer(timer.split(":", 3)));
                        }
                    } else if (m.command == GameClient.RESET || m.command == GameClient.PET_STATUS) {
                        writeFrame(out, 0x82, pet());
                    } else if (m.command == GameClient.ACHIEVEMENT) {
                        writeFrame(out, 0x82, achievements());
                    } else if (m.command == GameClient.CHANGE_ZONE) {
                        writeFrame(out, 0x82, zones());
                    } else if ((m.command == GameClient.FRIEND_LIST || m.command == GameClient.ENEMY_LIST)
                            && m.input.readByte() == 0) {
                        writeFrame(out, 0x82, players(m.command, m.command == GameClient.FRIEND_LIST ? "friends" : "enemies"));
                    } else if (m.command == -81 && changed.contains("bag")) {
                        Message result = new Message((byte) -81);
                        result.writer.writeByte(2);
                        writeFrame(out, 0x82, result.encode());
                    } else if (m.command == GameClient.USE_ITEM && m.input.readByte() == 0) {
                        Message reply = new Message(GameClient.USE_ITEM);
                        writeItems(reply, state.getProperty("flags").replace(",", "*1,") + "*1");
                        writeFrame(out, 0x82, reply.encode());
                    } else if (m.command == GameClient.MAGIC_TREE) {
                        writeFrame(out, 0x82, tree());
                    } else if (m.command == GameClient.POSITION && reachedBoss != null) {
                        fight(out, reachedBoss);
                    }
                    for (byte[] reply : replies) {
                        writeFrame(out, 0x82, reply);
                    }
                    System.out.println("StubGameServer: request " + m.command + " answered" + (changed.isEmpty() ? "" : ", " + changed.size()
                            + " values changed") + (replies.isEmpty() ? "" : ", " + replies.size() + " messages"));
                    replies.clear();
                }
            }
        }
    }

    /** Applies one request to the state and returns the names of the values it changed. */
    private List<String> answer(Message m) throws IOException {
        List<String> changed = new ArrayList<String>();
        switch (m.command) {
            case GameClient.LOGIN: {
                // An account of the accounts line with its password gets the whole state; any other is refused.
                String account = m.input.readUTF();
                loggedIn = java.util.Arrays.asList(state.getProperty("accounts").split(",")).contains(account + ":" + m.input.readUTF());
                System.out.println("StubGameServer: login of account " + account + (loggedIn ? "" : " refused"));
                if (!loggedIn) {
                    replies.add(message("Sai tài khoản hoặc mật khẩu"));
                    break;
                }
                playerName = account;
                for (String name : state.stringPropertyNames()) {
                    if (state.getProperty(name).matches("-?\\d+")) {
                        changed.add(name);
                    }
                }
                break;
            }
            case -27: // the link is up; nothing is the player's before a login
            case GameClient.CHANGE_ZONE:
            case GameClient.FRIEND_LIST:
            case GameClient.ENEMY_LIST:
                break;
            case GameClient.FORM_INPUT: {
                List<String> texts = new ArrayList<String>();
                for (int n = m.input.readByte(); texts.size() < n; ) {
                    texts.add(m.input.readUTF());
                }
                formAnswer = texts;
                System.out.println("StubGameServer: form answered " + texts);
                break;
            }
            case GameClient.SELECT_ITEM: {
                int zone = m.input.readInt();
                if (zone >= 0 && zone < state.getProperty("zones", "").split(",").length) {
                    add("zone", zone - value("zone"), changed);
                    if (state.getProperty("tradePartner").endsWith(":" + zone)) { // the second player standing by there invites
                        replies.add(tradePartner(0));
                    }
                }
                break;
            }
            case GameClient.RESET:
                break;
            case GameClient.PET_STATUS: // rows 0-3 are orders, 4 fusion; 5 is confirmed first (MenuScreen.updateFrame)
                state.setProperty("petStatus", String.valueOf(m.input.readByte()));
                break;
            case GameClient.SELECT_RANK: // the ranking's challenge (MenuScreen.accept 9999)
                state.setProperty("rankChallenge", String.valueOf(m.input.readInt()));
                changed.add("rankChallenge");
                break;
            case -104: // the inventory password, six digits as an int (MenuScreen.onMessage)
                state.setProperty("inventoryPassword", String.valueOf(m.input.readInt()));
                changed.add("inventoryPassword");
                break;
            case GameClient.POSITION: {
                int x = m.input.readShort();
                int y = m.input.readShort();
                String[] boss = boss(x, y);
                reachedBoss = boss(value("x"), value("y")) == null ? boss : null;
                if (boss != null) { // the boss keeps its place: the player stands off at the fight's distance, on its side
                    int bossX = Integer.parseInt(boss[3]);
                    x = bossX + (value("x") < bossX ? -1 : 1) * Integer.parseInt(state.getProperty("fight").split("\\|")[2]);
                    y = Integer.parseInt(boss[4]);
                }
                System.out.println("StubGameServer: the player moves to " + x + "," + y);
                add("x", x - value("x"), changed);
                add("y", y - value("y"), changed);
                if (reachedBoss != null) {
                    add("dead", 1 - value("dead"), changed);
                }
                break;
            }
            case GameClient.ADD_POINTS: {
                // Each step costs what the panel's stat rows show (critical: the criticalCosts line) and raises
                // the stat by what one point adds to it; with too little potential the server says so.
                int stat = m.input.readInt();
                int amount = m.input.readInt();
                String[] adds = {"hpPotential", "mpPotential", "damagePotential", "defensePotential", "criticalPotential"};
                String[] critical = state.getProperty("criticalCosts").split(",");
                for (int i = 0; i < amount && stat >= 0 && stat < adds.length; i++) {
                    int base = value("stat" + stat);
                    long cost = stat < 2 ? base + 1000L : stat == 2 ? (long) base * value("damageCostFactor")
                            : stat == 3 ? (base + 5) * 100000L : Long.parseLong(critical[Math.min(base, critical.length - 1)]);
                    if (value("potential") < cost) {
                        break;
                    }
                    add("potential", (int) -cost, changed);
                    add("stat" + stat, value(adds[stat]), changed);
                }
                if (changed.isEmpty()) {
                    replies.add(message("Không đủ tiềm năng"));
                }
                break;
            }
            case GameClient.MAGIC_TREE: {
                byte action = m.input.readByte();
                String[] tree = state.getProperty("tree").split("\\|");
                if (action == 1) {
                    add("beans", value("treeFruits"), changed);
                    add("treeFruits", -value("treeFruits"), changed);
                    treeReadyAt = System.currentTimeMillis() + 1000L * Integer.parseInt(tree[5]);
                } else if (action == 2) {
                    if (value("treeFruits") < Integer.parseInt(tree[4]) && System.currentTimeMillis() >= treeReadyAt) {
                        add("treeFruits", 1, changed);
                        treeReadyAt = System.currentTimeMillis() + 1000L * Integer.parseInt(tree[5]);
                    }
                    changed.add("treeLevel");
                }
                break;
            }
            case GameClient.ITEM_ACTION: {
                // action 0 uses one of the stack, 1 drops it; where 0 is the body, 1 the bag.
                byte action = m.input.readByte();
                String list = m.input.readByte() == 0 ? "body" : "bag";
                String[] slots = state.getProperty(list).split(",");
                int slot = m.input.readByte();
                if (slot >= 0 && slot < slots.length && !slots[slot].equals("-") && action <= 1) {
                    String[] idAndCount = slots[slot].split("\\*");
                    int left = action == 0 ? Integer.parseInt(idAndCount[1]) - 1 : 0;
                    slots[slot] = left > 0 ? idAndCount[0] + "*" + left : "-";
                    state.setProperty(list, String.join(",", slots));
                    changed.add(list);
                }
                break;
            }
            case GameClient.ACHIEVEMENT: {
                String[] rows = state.getProperty("achievements").split(";");
                int i = m.input.readInt();
                if (i >= 0 && i < rows.length && rows[i].endsWith("|1|0")) {
                    rows[i] = rows[i].substring(0, rows[i].length() - 1) + "1";
                    state.setProperty("achievements", String.join(";", rows));
                    add("gems", Integer.parseInt(rows[i].split("\\|")[2]), changed);
                }
                break;
            }
            case GameClient.SHOP_ACTION: {
                // 0 buys with gold, 1 with gems: the item goes onto its stack in the bag, or into a free slot.
                byte action = m.input.readByte();
                int id = m.input.readInt();
                String money = action == 0 ? "gold" : "gems";
                java.util.regex.Matcher price = java.util.regex.Pattern.compile("[:,]" + id + "\\*(\\d+)\\*(\\d+)").matcher(state.getProperty("shop"));
                if (action <= 1 && price.find()) {
                    int cost = Integer.parseInt(price.group(action + 1));
                    String[] bag = state.getProperty("bag").split(",");
                    int slot = -1;
                    for (int i = 0; i < bag.length && slot < 0; i++) {
                        slot = bag[i].startsWith(id + "*") ? i : -1;
                    }
                    slot = slot < 0 ? java.util.Arrays.asList(bag).indexOf("-") : slot;
                    if (cost > 0 && value(money) >= cost && slot >= 0) {
                        bag[slot] = id + "*" + (bag[slot].equals("-") ? 1 : Integer.parseInt(bag[slot].split("\\*")[1]) + 1);
                        state.setProperty("bag", String.join(",", bag));
                        changed.add("bag");
                        add(money, -cost, changed);
                    } else if (cost > 0) {
                        replies.add(message(slot < 0 ? "Hành trang đã đầy" : action == 0 ? "Không đủ vàng" : "Không đủ ngọc"));
                    }
                }
                break;
            }
            case GameClient.CONSIGN: {
                // The market: 4 asks a page of a tab, 3 buys an item of that template on sale at that price in tabs
                // 0 to 3 into the bag. 0 lists the quantity of a bag stack among the consigned (status 1); on a consigned
                // item 1 cancels the sale (back into the bag), 2 collects a sold one's money, 5 pushes it up. The
                // tab it changed is sent again: the player's own (4) but for 3 and 4.
                byte action = m.input.readByte();
                int id = m.input.readInt();
                int currency = m.input.readByte();
                int price = m.input.readInt();
                int quantity = m.input.readInt();
                List<String> sales = new ArrayList<String>(java.util.Arrays.asList(state.getProperty("consigned", "").split(";")));
                sales.remove("");
                int tab = action == 4 ? currency : 4;
                if (action == 4) {
                    pages[tab] = price;
                } else if (action == 3) {
                    String market = state.getProperty("market");
                    java.util.regex.Matcher row = java.util.regex.Pattern.compile("[:,](" + id + "\\*(\\d+)\\*(\\d+)\\*(\\d+))").matcher(market);
                    String money = currency == 0 ? "gold" : "gems";
                    boolean found = false;
                    while (!found && row.find()) { // the row of that template at the price the player saw
                        found = Integer.parseInt(row.group(3 + currency)) == price;
                    }
                    if (found && price > 0) {
                        tab = market.substring(0, row.start()).split(";", -1).length - 1;
                        if (value(money) < Integer.parseInt(row.group(3 + currency))) {
                            replies.add(message(currency == 0 ? "Không đủ vàng" : "Không đủ ngọc"));
                        } else if (!putInBag(id + "*" + row.group(2), changed)) {
                            replies.add(message("Hành trang đã đầy"));
                        } else {
                            add(money, -Integer.parseInt(row.group(3 + currency)), changed);
                            state.setProperty("market", (market.substring(0, row.start() + 1) + market.substring(row.end()))
                                    .replace(":,", ":").replace(",,", ",").replaceAll(",(;|$)", "$1"));
                        }
                    }
                } else if (action == 0) {
                    String[] bag = state.getProperty("bag").split(",");
                    for (int i = 0; i < bag.length; i++) {
                        if (bag[i].startsWith(id + "*")) {
                            int has = Integer.parseInt(bag[i].split("\\*")[1]);
                            int n = Math.min(Math.max(quantity, 1), has);
                            bag[i] = has > n ? id + "*" + (has - n) : "-";
                            sales.add(id + "*" + n + "*" + (currency == 0 ? price : 0) + "*" + (currency == 1 ? price : 0) + "*1*0");
                            state.setProperty("bag", String.join(",", bag));
                            changed.add("bag");
                            break;
                        }
                    }
                } else {
                    for (String sale : sales) {
                        String[] f = sale.split("\\*");
                        if (!f[0].equals(String.valueOf(id))) {
                            continue;
                        }
                        if (action == 1 && f[4].equals("1") && putInBag(f[0] + "*" + f[1], changed)) {
                            sales.remove(sale);
                        } else if (action == 2 && f[4].equals("2")) {
                            add(f[2].equals("0") ? "gems" : "gold", Integer.parseInt(f[2].equals("0") ? f[3] : f[2]), changed);
                            sales.remove(sale);
                        } else if (action == 5 && f[4].equals("1")) {
                            sales.set(sales.indexOf(sale), sale.substring(0, sale.lastIndexOf('*') + 1) + System.currentTimeMillis());
                        }
                        break;
                    }
                }
                state.setProperty("consigned", String.join(";", sales));
                replies.add(marketPage(tab));
                if (tab != 4 && changed.contains("bag")) {
                    replies.add(marketPage(4));
                }
                break;
            }
            case GameClient.MENU_ACTION: {
                // Mode 4 wears a bag item, 5 takes a worn one off into the bag (MenuScreen.MODE_BAG, MODE_QUEST);
                // 0 takes a box item into the bag, 1 puts a bag item (MODE_IDLE), 3 a worn one (MODE_SHOP) into the box;
                // 6 puts a bag item on the pet (MODE_MAP), 7 takes one off the pet into the bag (MODE_SETTINGS).
                byte mode = m.input.readByte();
                int slot = m.input.readByte();
                if (mode >= 0 && mode <= 7 && mode != 2) {
                    String from = mode == 4 || mode == 1 || mode == 6 ? "bag" : mode == 0 ? "box" : mode == 7 ? "petBody" : "body";
                    String to = mode == 4 ? "body" : mode == 5 || mode == 0 || mode == 7 ? "bag" : mode == 6 ? "petBody" : "box";
                    String[] source = state.getProperty(from).split(","), target = state.getProperty(to).split(",");
                    int free = java.util.Arrays.asList(target).indexOf("-");
                    if (slot >= 0 && slot < source.length && !source[slot].equals("-") && free >= 0) {
                        target[free] = source[slot];
                        source[slot] = "-";
                        state.setProperty(from, String.join(",", source));
                        state.setProperty(to, String.join(",", target));
                        changed.add(from);
                        changed.add(to);
                    }
                }
                break;
            }
            case -81: { // combine: action 1, a count, the queued bag slots
                if (m.input.readByte() == 1) {
                    String[] slots = state.getProperty("bag").split(",");
                    for (int i = 0, n = m.input.readByte(); i < n; i++) {
                        int slot = m.input.readByte();
                        String[] idAndCount = slots[slot].split("\\*");
                        int left = Integer.parseInt(idAndCount[1]) - 1;
                        slots[slot] = left > 0 ? idAndCount[0] + "*" + left : "-";
                    }
                    int free = java.util.Arrays.asList(slots).indexOf("-");
                    if (free >= 0) {
                        slots[free] = state.getProperty("combineResult");
                    }
                    state.setProperty("bag", String.join(",", slots));
                    changed.add("bag");
                }
                break;
            }
            case GameClient.TRADE:
                trade(m, changed);
                break;
            case GameClient.CLAN_UPDATE: {
                // 2 founds a clan (icon, name) led by the player, whom its joiner asks to join; 3 sets the icon, 4 the slogan.
                byte action = m.input.readByte();
                int number = m.input.readInt();
                String text = m.input.readUTF();
                if (action == 2) {
                    int id = 1;
                    for (String c : state.getProperty("clans").split(",")) {
                        id = Math.max(id, Integer.parseInt(c.split("\\|")[0]) + 1);
                    }
                    state.setProperty("clans", state.getProperty("clans") + "," + id + "|" + text + "||" + number + "|10|" + value("clanLevel") + "|"
                            + System.currentTimeMillis() / 1000);
                    state.setProperty("clanMembers." + id, value("charId") + ":" + playerName + ":0:0:0:0:1:2:0:0");
                    String[] joiner = state.getProperty("joiner").split(":");
                    state.setProperty("clanBoard." + id, "2:1:" + joiner[0] + ":" + joiner[1] + ":Xin vào bang:0");
                    joinClan(String.valueOf(id), 0, changed);
                } else if ((action == 3 || action == 4) && clan(state.getProperty("clan", "")) != null) {
                    String[] c = clan(state.getProperty("clan"));
                    c[action == 3 ? 3 : 2] = text;
                    state.setProperty("clans", state.getProperty("clans").replace(String.join("|", clan(c[0])), String.join("|", c)));
                    replies.add(clanUpdate());
                }
                break;
            }

            case GameClient.USE_ITEM: {
                m.input.mark(2);
                if (m.input.readByte() == 1) {
                    int row = m.input.readByte();
                    state.setProperty("flag", state.getProperty("flags").split(",")[row]);
                    changed.add("flag");
                }
                m.input.reset();
                break;
            }
            case GameClient.SELECTION: { // action 0 an NPC's option (it opens its view), 1 a row of the guide list accepted
                boolean npc = m.input.readByte() == 0;
                int option = m.input.readByte();
                state.setProperty(npc ? "npcOption" : "guideChoice", String.valueOf(option));
                if (npc) {
                    npcView(option, changed);
                }
                break;
            }
            case GameClient.DEATH_OPTION: { // 2 return home (the home line's map and place), 3 revive now for a gem
                byte option = m.input.readByte();
                String[] home = state.getProperty("home").split(":");
                if (option == 3 && value("gems") <= 0) {
                    replies.add(message("Không đủ ngọc để hồi sinh"));
                    break;
                } else if (option == 2) {
                    add("map", Integer.parseInt(home[0]) - value("map"), changed);
                    add("x", Integer.parseInt(home[1]) - value("x"), changed);
                    add("y", Integer.parseInt(home[2]) - value("y"), changed);
                    replies.add(npcs());
                    replies.add(tree()); // the home map's load sends what the login sends of it
                } else {
                    add("gems", -1, changed);
                }
                add("dead", -value("dead"), changed);
                break;
            }
            // ---- The map's NPCs and the requests the panel's views send ----
            case GameClient.NPC_MENU: { // a tapped NPC of the player's map: its options
                String id = String.valueOf(m.input.readByte());
                for (String npc : state.getProperty("npcs." + value("map"), "").split(",")) {
                    if (npc.split("\\|")[0].equals(id)) {
                        replies.add(npcMenu(npc.split("\\|")[5]));
                    }
                }
                break;
            }
            case GameClient.COMMAND: // 54, who to choose: the mini game's picks, as an NPC's options
                if (m.input.readInt() == 54) {
                    replies.add(npcMenu(state.getProperty("miniGame")));
                }
                break;
            case -91: { // a destination's row (MenuScreen mode 14): the player goes to that map
                String[] places = state.getProperty("destinations").split(",");
                int row = m.input.readByte();
                if (row >= 0 && row < places.length) {
                    add("map", Integer.parseInt(places[row].split(":")[0]) - value("map"), changed);
                    replies.add(npcs());
                }
                break;
            }
            case GameClient.WORLD_CHAT: { // a line costs 5 gems, as the prompt says
                String text = m.input.readUTF();
                if (value("gems") < 5) {
                    replies.add(message("Cần 5 ngọc để chat thế giới"));
                } else {
                    add("gems", -5, changed);
                    Message chat = new Message(SocketEventHandler.SERVER_CHAT);
                    chat.writer.writeUTF(text);
                    replies.add(chat.encode());
                }
                break;
            }
            case GameClient.SALE_ACTION: { // 0 asks whether to sell the slot's stack (a gold a piece), 1 sells it
                byte action = m.input.readByte();
                byte type = m.input.readByte();
                short slot = m.input.readShort();
                String list = type == 0 ? "body" : "bag";
                String[] slots = state.getProperty(list).split(",");
                if (slot >= 0 && slot < slots.length && !slots[slot].equals("-")) {
                    String[] idAndCount = slots[slot].split("\\*");
                    if (action == 0) {
                        Message ask = new Message(GameClient.SALE_ACTION);
                        ask.writer.writeByte(type);
                        ask.writer.writeUTF("Bán x" + idAndCount[1] + " " + state.getProperty("item." + idAndCount[0]).split("\\|")[0]
                                + " được " + idAndCount[1] + " vàng?");
                        ask.writer.writeShort(slot);
                        replies.add(ask.encode());
                    } else {
                        slots[slot] = "-";
                        state.setProperty(list, String.join(",", slots));
                        changed.add(list);
                        add("gold", Integer.parseInt(idAndCount[1]), changed);
                    }
                }
                break;
            }
            case 18: // go to a friend (MenuScreen 8004)
                goTo("friends", m.input.readInt(), changed);
                break;
            case GameClient.PLAYER_ACTION: { // 1 revenge: go to the enemy; 2 strike it off the enemies
                byte action = m.input.readByte();
                int id = m.input.readInt();
                if (action == 1) {
                    goTo("enemies", id, changed);
                } else {
                    strikeOff("enemies", id);
                    replies.add(players(GameClient.ENEMY_LIST, "enemies"));
                }
                break;
            }
            case GameClient.INVITE: { // 1 makes an enemy a friend, 2 strikes a friend off
                byte action = m.input.readByte();
                int id = m.input.readInt();
                if (action == 2) {
                    strikeOff("friends", id);
                    replies.add(players(GameClient.FRIEND_LIST, "friends"));
                } else {
                    String found = null;
                    for (String row : state.getProperty("enemies", "").split(",")) {
                        found = row.startsWith(id + ":") ? row : found;
                    }
                    if (found != null) {
                        strikeOff("enemies", id);
                        state.setProperty("friends", state.getProperty("friends") + "," + found);
                    }
                    replies.add(message(found == null ? "Không thể kết bạn" : "Đã kết bạn với " + found.split(":")[1]));
                }
                break;
            }
            case GameClient.PRIVATE_CHAT: { // the line goes to that player and into the chat log
                String text = m.input.readUTF();
                state.setProperty("lastChat", m.input.readInt() + ":" + text);
                System.out.println("StubGameServer: private chat " + state.getProperty("lastChat"));
                replies.add(privateChat(value("charId"), playerName, text, true));
                break;
            }
            case GameClient.EXTRA_STATS:
                replies.add(message(state.getProperty("extraStats")));
                break;
            case GameClient.REQUEST: { // (0, -1): the collection book; (1, id): the icon set of that id (iconSets)
                if (m.input.readInt() == 1) {
                    int id = m.input.readInt();
                    for (String set : state.getProperty("iconSets").split(",")) {
                        if (set.startsWith(id + ":")) { // an unknown id is not answered
                            Message icons = new Message(SocketEventHandler.ICON_SET);
                            icons.writer.writeShort(id);
                            shorts(icons, set.substring(set.indexOf(':') + 1).split("/"));
                            replies.add(icons.encode());
                        }
                    }
                    break;
                }
                Message book = new Message(GameClient.REQUEST);
                String[] entries = state.getProperty("collection").split(",");
                book.writer.writeByte(entries.length);
                for (String entry : entries) {
                    book.writer.writeUTF(entry);
                }
                replies.add(book.encode());
                break;
            }
            case GameClient.ITEM_INFO: { // list kind, slot, template id, owner: the template's description
                m.input.readByte();
                m.input.readShort();
                short id = m.input.readShort();
                Message info = new Message(GameClient.ITEM_INFO);
                info.writer.writeShort(id);
                info.writer.writeUTF(state.getProperty("item." + id, "||||||").split("\\|", -1)[6]);
                replies.add(info.encode());
                break;
            }
            case GameClient.CANCEL: // the ranking closed: its challenge is dropped
                state.remove("rankChallenge");
                break;
            case GameClient.CLAN_SEARCH: // clans whose name holds the text, all for ""
                replies.add(clans(m.input.readUTF().toLowerCase()));
                break;
            case -50: // a clan's members
                replies.add(clanMembers(String.valueOf(m.input.readInt())));
                break;
            case GameClient.CLAN_REQUEST: {
                // 0 a chat line and 1 a request for beans go on the clan's board; 2 joins clan id as a member; 3 leaves.
                int action = m.input.readInt();
                int id = m.input.readInt();
                String text = m.input.readUTF();
                String clan = state.getProperty("clan", "");
                if (action == 2 && clan.isEmpty()) {
                    String members = state.getProperty("clanMembers." + id);
                    state.setProperty("clanMembers." + id, members + "," + value("charId") + ":" + playerName + ":2:0:0:0:1:2:0:0");
                    joinClan(String.valueOf(id), 2, changed);
                } else if (action == 3 && !clan.isEmpty()) {
                    strikeOff("clanMembers." + clan, value("charId"));
                    state.remove("clan");
                    replies.add(clanUpdate());
                } else if (action == 1 && clan.isEmpty()) { // the clans to look among
                    replies.add(clans(""));
                } else if (action < 2 && !clan.isEmpty()) {
                    String board = state.getProperty("clanBoard." + clan, "");
                    String line = action + ":" + (board.split(";").length + 1) + ":" + value("charId") + ":" + playerName + ":"
                            + (action == 0 ? text : "Xin đậu thần") + ":" + (action == 0 ? 0 : 5);
                    state.setProperty("clanBoard." + clan, board.isEmpty() ? line : line + ";" + board);
                    replies.add(clanLine(line));
                }
                break;
            }
            case GameClient.CLAN_DONATE: { // a bean for a board line asking for beans
                String line = boardLine(m.input.readInt());
                if (line == null || value("beans") <= 0) {
                    replies.add(message("Bạn không có đậu thần để cho"));
                } else {
                    add("beans", -1, changed);
                    replies.add(message("Đã cho " + line.split(":")[3] + " 1 hạt đậu thần"));
                }
                break;
            }
            case GameClient.CLAN_JOIN_REPLY: { // 1 takes the one asking to join into the clan, 0 refuses; the line goes
                byte accept = m.input.readByte();
                String line = boardLine(m.input.readInt());
                String clan = state.getProperty("clan");
                if (line != null) {
                    String board = ";" + state.getProperty("clanBoard." + clan) + ";";
                    state.setProperty("clanBoard." + clan, board.replace(";" + line + ";", ";").replaceAll("^;|;$", ""));
                    if (accept == 1) {
                        String[] joiner = state.getProperty("joiner").split(":", 3);
                        String row = line.split(":")[2] + ":" + line.split(":")[3] + ":" + (joiner[0].equals(line.split(":")[2]) ? joiner[2] : "2:0:0:0:1:2:0:0");
                        state.setProperty("clanMembers." + clan, state.getProperty("clanMembers." + clan) + "," + row);
                        replies.add(clanMembers(clan));
                    } else {
                        replies.add(message("Đã từ chối " + line.split(":")[3]));
                    }
                }
                break;
            }
            case GameClient.CLAN_MEMBER_ACTION: { // 0 hands the lead over, 1 makes a deputy, 2 a member again, -1 kicks out
                byte action = m.input.readByte();
                int id = m.input.readInt();
                String clan = state.getProperty("clan");
                String[] rows = state.getProperty("clanMembers." + clan).split(",");
                for (int i = 0; i < rows.length; i++) {
                    String[] f = rows[i].split(":", 4);
                    if (f[0].equals(String.valueOf(id)) && action >= 0) {
                        rows[i] = f[0] + ":" + f[1] + ":" + action + ":" + f[3];
                    } else if (f[0].equals(String.valueOf(value("charId"))) && action == 0) {
                        rows[i] = f[0] + ":" + f[1] + ":2:" + f[3];
                        add("clanRole", 2 - value("clanRole"), changed);
                    }
                }
                state.setProperty("clanMembers." + clan, String.join(",", rows));
                if (action < 0) {
                    strikeOff("clanMembers." + clan, id);
                }
                replies.add(clanMembers(clan));
                break;
            }
            default:
                System.out.println("StubGameServer: no state change known for command " + m.command);
        }
        return changed;
    }

    // ---- The map's NPCs and what their options open ----

    /** What the server says to the player (SocketEventHandler.MESSAGE), such as why it refused a request. */
    private static byte[] message(String text) throws IOException {
        Message m = new Message(SocketEventHandler.MESSAGE);
        m.writer.writeUTF(text);
        return m.encode();
    }

    /** The NPC templates and the NPCs of the player's map (npcs.N lines: id|template|x|y|avatar icon|options). */
    private byte[] npcs() throws IOException {
        String[] templates = state.getProperty("npcTemplates").split(",");
        String line = state.getProperty("npcs." + value("map"), "");
        String[] npcs = line.isEmpty() ? new String[0] : line.split(",");
        Message m = new Message(SocketEventHandler.NPCS);
        m.writer.writeByte(templates.length);
        for (String name : templates) {
            m.writer.writeUTF(name);
        }
        m.writer.writeByte(npcs.length);
        for (String npc : npcs) {
            String[] f = npc.split("\\|");
            m.writer.writeByte(Integer.parseInt(f[0]));
            m.writer.writeByte(0);
            m.writer.writeShort(Integer.parseInt(f[2]));
            m.writer.writeShort(Integer.parseInt(f[3]));
            m.writer.writeByte(Integer.parseInt(f[1]));
            m.writer.writeShort(Integer.parseInt(f[4]));
        }
        return m.encode();
    }

    /** Options (caption:id separated by ;) in the panel's NPC list (SocketEventHandler.NPC_MENU). */
    private static byte[] npcMenu(String options) throws IOException {
        String[] rows = options.split(";");
        Message m = new Message(SocketEventHandler.NPC_MENU);
        m.writer.writeByte(rows.length);
        for (String row : rows) {
            m.writer.writeUTF(row.split(":")[0]);
            m.writer.writeUTF(row.split(":")[1]);
        }
        return m.encode();
    }

    /**
     * What an NPC's option opens: 1 the shop, 2 the box, 3 the market, 4 combine, 5 the achievements,
     * 6 the rankings, 7 the destinations; 10 and up are the mini game's picks, miniGameWin winning a gem.
     */
    private void npcView(int option, List<String> changed) throws IOException {
        if (option == 1) {
            replies.add(shop());
        } else if (option == 2) {
            replies.add(new Message(SocketEventHandler.OPEN_BOX).encode());
        } else if (option == 3) {
            String[] tabs = state.getProperty("market").split(";", -1);
            Message m = new Message(SocketEventHandler.SHOP);
            m.writer.writeByte(tabs.length);
            for (String tab : tabs) {
                m.writer.writeUTF(tab.substring(0, tab.indexOf(':')));
                m.writer.writeShort(0);
            }
            m.writer.writeByte(2);
            replies.add(m.encode());
            for (int t = 0; t < tabs.length; t++) {
                pages[t] = 0;
                replies.add(marketPage(t));
            }
        } else if (option == 4) {
            replies.add(combine());
        } else if (option == 5) {
            replies.add(achievements());
        } else if (option == 6) {
            replies.add(rankings(state.getProperty("rankingTitle")));
        } else if (option == 7) {
            String[] places = state.getProperty("destinations").split(",");
            Message m = new Message(SocketEventHandler.DESTINATIONS);
            m.writer.writeByte(places.length);
            for (String place : places) {
                m.writer.writeUTF(state.getProperty("maps").split(",")[Integer.parseInt(place.split(":")[0])]);
                m.writer.writeUTF(place.split(":", 2)[1]);
            }
            replies.add(m.encode());
        } else if (option >= 10) {
            boolean won = option == value("miniGameWin");
            if (won) {
                add("gems", 1, changed);
            }
            replies.add(message(won ? "Chúc mừng, bạn chọn đúng và được 1 ngọc" : "Chúc bạn may mắn lần sau"));
        }
    }

    /** Last page asked for of each market tab. */
    private final int[] pages = new int[5];

    /**
     * A page of a market tab (SocketEventHandler.CONSIGNMENT), marketPage items a page: tabs 0 to 3 the
     * market line's items on sale, tab 4 the player's bag stacks and consigned items on one page.
     */
    private byte[] marketPage(int tab) throws IOException {
        String[] tabs = state.getProperty("market").split(";", -1);
        List<String> rows = new ArrayList<String>();
        String items = tabs[tab].substring(tabs[tab].indexOf(':') + 1);
        if (tab < 4 && !items.isEmpty()) {
            for (String row : items.split(",")) {
                rows.add(row + "*1*0");
            }
        } else if (tab == 4) {
            for (String slot : state.getProperty("bag").split(",")) {
                if (!slot.equals("-")) {
                    rows.add(slot + "*0*0*0*0");
                }
            }
            for (String sale : state.getProperty("consigned", "").split(";")) {
                if (!sale.isEmpty()) {
                    rows.add(sale);
                }
            }
        }
        int size = tab < 4 ? value("marketPage") : Math.max(1, rows.size());
        int count = Math.max(1, (rows.size() + size - 1) / size);
        int page = Math.min(pages[tab], count - 1);
        List<String> shown = rows.subList(Math.min(rows.size(), page * size), Math.min(rows.size(), page * size + size));
        Message m = new Message(SocketEventHandler.CONSIGNMENT);
        m.writer.writeByte(tab);
        m.writer.writeByte(page);
        m.writer.writeByte(count);
        m.writer.writeShort(shown.size());
        for (String row : shown) {
            String[] f = row.split("\\*");
            writeItem(m, f[0] + "*" + f[1]);
            for (int i = 2; i < 4; i++) { // the market's price 0: not sold for that money (-1)
                m.writer.writeInt(tab < 4 && f[i].equals("0") ? -1 : Integer.parseInt(f[i]));
            }
            m.writer.writeByte(Integer.parseInt(f[4]));
            m.writer.writeLong(Long.parseLong(f[5]));
        }
        return m.encode();
    }

    /** Puts templateId*quantity onto its stack in the bag, or into a free slot; false when the bag is full. */
    private boolean putInBag(String item, List<String> changed) {
        String[] bag = state.getProperty("bag").split(","), f = item.split("\\*");
        int slot = -1;
        for (int i = 0; i < bag.length && slot < 0; i++) {
            slot = bag[i].startsWith(f[0] + "*") ? i : -1;
        }
        slot = slot < 0 ? java.util.Arrays.asList(bag).indexOf("-") : slot;
        if (slot < 0) {
            return false;
        }
        bag[slot] = f[0] + "*" + (Integer.parseInt(f[1]) + (bag[slot].equals("-") ? 0 : Integer.parseInt(bag[slot].split("\\*")[1])));
        state.setProperty("bag", String.join(",", bag));
        changed.add("bag");
        return true;
    }

    /** Moves the player to the map and place of the list's character (charId:name:online:power:avatar:map:x:y), if online. */
    private void goTo(String list, int id, List<String> changed) throws IOException {
        for (String row : state.getProperty(list, "").split(",")) {
            String[] f = row.split(":");
            if (!f[0].equals(String.valueOf(id))) {
                continue;
            }
            if (!f[2].equals("1")) {
                replies.add(message(f[1] + " không online"));
                return;
            }
            add("map", Integer.parseInt(f[5]) - value("map"), changed);
            add("x", Integer.parseInt(f[6]) - value("x"), changed);
            add("y", Integer.parseInt(f[7]) - value("y"), changed);
            replies.add(npcs());
        }
    }

    /** Drops the rows of a comma-separated line that are about that char id. */
    private void strikeOff(String name, int id) {
        List<String> rows = new ArrayList<String>(java.util.Arrays.asList(state.getProperty(name, "").split(",")));
        rows.removeIf(row -> row.startsWith(id + ":"));
        state.setProperty(name, String.join(",", rows));
    }

    /** The clans line's clan of that id, split at |, or null. */
    private String[] clan(String id) {
        for (String clan : state.getProperty("clans").split(",")) {
            if (clan.startsWith(id + "|")) {
                return clan.split("\\|");
            }
        }
        return null;
    }

    /** The player is in clan id with that role (clanRole): the clan, its members and its board go to the client. */
    private void joinClan(String id, int role, List<String> changed) throws IOException {
        state.setProperty("clan", id);
        add("clanRole", role - value("clanRole"), changed);
        replies.add(clanUpdate());
        replies.add(clanMembers(id));
        String[] board = state.getProperty("clanBoard." + id, "").split(";");
        for (int i = board.length - 1; i >= 0; i--) {
            if (!board[i].isEmpty()) {
                replies.add(clanLine(board[i]));
            }
        }
    }

    /** GameClient.CLAN_UPDATE: the player's clan (-1 for none), its name, icon, level and slogan. */
    private byte[] clanUpdate() throws IOException {
        String[] clan = clan(state.getProperty("clan", ""));
        Message m = new Message(GameClient.CLAN_UPDATE);
        m.writer.writeInt(clan == null ? -1 : Integer.parseInt(clan[0]));
        if (clan != null) {
            m.writer.writeUTF(clan[1]);
            m.writer.writeShort(Integer.parseInt(clan[3]));
            m.writer.writeByte(Integer.parseInt(clan[5]));
            m.writer.writeUTF(clan[2]);
        }
        return m.encode();
    }

    /** SocketEventHandler.CLAN_MEMBERS from the clanMembers.N line. */
    private byte[] clanMembers(String id) throws IOException {
        String line = state.getProperty("clanMembers." + id, "");
        String[] rows = line.isEmpty() ? new String[0] : line.split(",");
        Message m = new Message(SocketEventHandler.CLAN_MEMBERS);
        m.writer.writeInt(Integer.parseInt(id));
        m.writer.writeByte(rows.length);
        for (String row : rows) {
            String[] f = row.split(":");
            m.writer.writeInt(Integer.parseInt(f[0]));
            m.writer.writeUTF(f[1]);
            m.writer.writeByte(Integer.parseInt(f[2]));
            m.writer.writeLong(Long.parseLong(f[3]));
            m.writer.writeInt(Integer.parseInt(f[4]));
            for (int i = 5; i < 8; i++) {
                m.writer.writeShort(Integer.parseInt(f[i]));
            }
            m.writer.writeInt(Integer.parseInt(f[8]));
            m.writer.writeInt(Integer.parseInt(f[9]));
            String[] lines = f.length > 10 ? f[10].split("\\|") : new String[0];
            m.writer.writeByte(lines.length);
            for (String text : lines) {
                m.writer.writeUTF(text);
            }
        }
        return m.encode();
    }

    /** The clans found (GameClient.CLAN_SEARCH), with their leader, member count and power from their members. */
    private byte[] clans(String text) throws IOException {
        List<String[]> found = new ArrayList<String[]>();
        for (String clan : state.getProperty("clans").split(",")) {
            if (clan.split("\\|")[1].toLowerCase().contains(text)) {
                found.add(clan.split("\\|"));
            }
        }
        Message m = new Message(GameClient.CLAN_SEARCH);
        m.writer.writeByte(found.size());
        for (String[] f : found) {
            String[] members = state.getProperty("clanMembers." + f[0]).split(",");
            String leader = "";
            long power = 0;
            for (String member : members) {
                power += Long.parseLong(member.split(":")[3]);
                leader = member.split(":")[2].equals("0") ? member.split(":")[1] : leader;
            }
            m.writer.writeInt(Integer.parseInt(f[0]));
            m.writer.writeUTF(f[1]);
            m.writer.writeUTF(f[2]);
            m.writer.writeShort(Integer.parseInt(f[3]));
            m.writer.writeByte(members.length);
            m.writer.writeByte(Integer.parseInt(f[4]));
            m.writer.writeUTF(leader);
            m.writer.writeLong(power);
            m.writer.writeByte(Integer.parseInt(f[5]));
            m.writer.writeInt(Integer.parseInt(f[6]));
        }
        return m.encode();
    }

    /** A board line (type:id:sender id:sender:text:extra) as SocketEventHandler.CLAN_MESSAGE: a request for beans offers to give, one to join two answers. */
    private static byte[] clanLine(String line) throws IOException {
        String[] f = line.split(":");
        Message m = new Message(SocketEventHandler.CLAN_MESSAGE);
        m.writer.writeByte(Integer.parseInt(f[0]));
        m.writer.writeInt(Integer.parseInt(f[1]));
        m.writer.writeInt(Integer.parseInt(f[2]));
        m.writer.writeUTF(f[3]);
        m.writer.writeUTF(f[4]);
        m.writer.writeInt(Integer.parseInt(f[5]));
        m.writer.writeByte(f[0].equals("0") ? 0 : Integer.parseInt(f[0]));
        if (f[0].equals("1")) {
            m.writer.writeUTF("Cho");
        } else if (f[0].equals("2")) {
            m.writer.writeUTF("Đồng ý");
            m.writer.writeUTF("Từ chối");
        }
        return m.encode();
    }

    /** A line of the chat log (GameClient.PRIVATE_CHAT) from that player, the player's own when self. */
    private static byte[] privateChat(int charId, String name, String text, boolean self) throws IOException {
        Message line = new Message(GameClient.PRIVATE_CHAT);
        line.writer.writeInt(charId);
        line.writer.writeUTF(name);
        line.writer.writeShort(-1);
        line.writer.writeUTF("|5|" + text);
        line.writer.writeBoolean(self);
        return line.encode();
    }

    /** The line of that id on the player's clan's board, or null. */
    private String boardLine(int id) {
        for (String line : state.getProperty("clanBoard." + state.getProperty("clan"), "").split(";")) {
            if (line.split(":").length > 1 && line.split(":")[1].equals(String.valueOf(id))) {
                return line;
            }
        }
        return null;
    }

    private int value(String name) {
        return Integer.parseInt(state.getProperty(name, "0"));
    }

    private void add(String name, int amount, List<String> changed) {
        state.setProperty(name, String.valueOf(value(name) + amount));
        changed.add(name);
    }

    private byte[] playerValues(List<String> names) throws IOException {
        Message m = new Message(SocketEventHandler.PLAYER_VALUES);
        m.writer.writeByte(names.size());
        for (String name : names) {
            m.writer.writeUTF(name);
            m.writer.writeInt(value(name));
        }
        return m.encode();
    }

    /** A PLAYER_ITEMS message for one list, e.g. bag=457*3,- gives slot 0 with 3 of item 457 and an empty slot 1. */
    private byte[] items(byte list, String name) throws IOException {
        Message m = new Message(SocketEventHandler.PLAYER_ITEMS);
        m.writer.writeByte(list);
        writeItems(m, state.getProperty(name, ""));
        return m.encode();
    }

    /** A short count of slots, then each as PLAYER_ITEMS has it, from a line such as 457*3,-. */
    private void writeItems(Message m, String line) throws IOException {
        String[] slots = line.split(",");
        m.writer.writeShort(slots.length);
        for (String slot : slots) {
            writeItem(m, slot);
        }
    }

    /** One slot as PLAYER_ITEMS has it, from templateId*quantity (- for an empty slot). */
    private void writeItem(Message m, String slot) throws IOException {
        String[] idAndCount = slot.trim().split("\\*");
        String template = state.getProperty("item." + idAndCount[0]);
        if (template == null) {
            m.writer.writeShort(-1);
        } else {
            String[] f = template.split("\\|", -1);
            m.writer.writeShort(Integer.parseInt(idAndCount[0]));
            m.writer.writeUTF(f[0]);
            m.writer.writeUTF(f[6]);
            m.writer.writeByte(Integer.parseInt(f[1]));
            m.writer.writeByte(Integer.parseInt(f[2]));
            m.writer.writeShort(Integer.parseInt(f[3]));
            m.writer.writeLong(Long.parseLong(f[4]));
            m.writer.writeInt(Integer.parseInt(idAndCount[1]));
            String[] options = f[5].isEmpty() ? new String[0] : f[5].split(";");
            m.writer.writeByte(options.length);
            for (String option : options) {
                String[] o = option.split(":");
                m.writer.writeShort(Integer.parseInt(o[0]));
                m.writer.writeUTF(o[1]);
                m.writer.writeInt(Integer.parseInt(o[2]));
            }
        }
    }

    /** The pet from the pet line (name|icon|power|potential|stamina|max|hp|max|mp|max|damage|defense), petStatus and petBody. */
    private byte[] pet() throws IOException {
        String[] f = state.getProperty("pet").split("\\|");
        Message m = new Message(SocketEventHandler.PET_INFO);
        m.writer.writeUTF(f[0]);
        m.writer.writeShort(Integer.parseInt(f[1]));
        m.writer.writeLong(Long.parseLong(f[2]));
        m.writer.writeLong(Long.parseLong(f[3]));
        m.writer.writeInt(Integer.parseInt(f[4]));
        m.writer.writeInt(Integer.parseInt(f[5]));
        for (int i = 6; i < 11; i++) {
            m.writer.writeLong(Long.parseLong(f[i]));
        }
        m.writer.writeInt(Integer.parseInt(f[11]));
        m.writer.writeByte(value("petStatus"));
        byte[] body = items((byte) 0, "petBody");
        m.writer.write(body, 6, body.length - 6); // a PLAYER_ITEMS list after its header and list byte
        return m.encode();
    }

    /** The notices from a line of id:text entries. */
    private byte[] notices() throws IOException {
        String[] rows = state.getProperty("notices", "").split(",");
        Message m = new Message(SocketEventHandler.NOTICES);
        m.writer.writeByte(rows.length);
        for (String row : rows) {
            String[] f = row.trim().split(":", 2);
            m.writer.writeInt(Integer.parseInt(f[0]));
            m.writer.writeUTF(f[1]);
        }
        return m.encode();
    }

    /** The zone list: how many players are in each zone of the map. */
    private byte[] zones() throws IOException {
        String[] counts = state.getProperty("zones", "").split(",");
        Message m = new Message(GameClient.CHANGE_ZONE);
        m.writer.writeByte(counts.length);
        for (String count : counts) {
            m.writer.writeInt(Integer.parseInt(count.trim()));
        }
        return m.encode();
    }

    /** A friend or enemy list from a line of charId:name:online:power:avatar entries. */
    private byte[] players(byte command, String name) throws IOException {
        String line = state.getProperty(name, "");
        String[] rows = line.isEmpty() ? new String[0] : line.split(",");
        Message m = new Message(command);
        m.writer.writeByte(rows.length);
        for (String row : rows) {
            String[] f = row.trim().split(":");
            m.writer.writeInt(Integer.parseInt(f[0]));
            m.writer.writeUTF(f[1]);
            m.writer.writeBoolean(f[2].equals("1"));
            m.writer.writeUTF(f[3]);
            m.writer.writeShort(Integer.parseInt(f[4]));
        }
        return m.encode();
    }

    /**
     * A MAP_CHARACTERS message from the chars line (id|name|type|x|y|health, separated by commas);
     * each boss (type 5) is first announced in a SERVER_CHAT line written to out.
     */
    private byte[] characters(OutputStream out) throws IOException {
        String[] chars = state.getProperty("chars", "").split(",");
        Message m = new Message(SocketEventHandler.MAP_CHARACTERS);
        m.writer.writeShort(chars.length);
        for (String c : chars) {
            String[] f = c.trim().split("\\|");
            m.writer.writeInt(Integer.parseInt(f[0]));
            m.writer.writeUTF(f[1]);
            m.writer.writeByte(Integer.parseInt(f[2]));
            m.writer.writeShort(Integer.parseInt(f[3]));
            m.writer.writeShort(Integer.parseInt(f[4]));
            m.writer.writeLong(Long.parseLong(f[5]));
            if (f[2].equals("5")) {
                Message chat = new Message(SocketEventHandler.SERVER_CHAT);
                chat.writer.writeUTF("Boss " + f[1] + " vừa xuất hiện tại "
                        + state.getProperty("maps").split(",")[value("map")] + " khu vực " + value("zone"));
                writeFrame(out, 0x82, chat.encode());
            }
        }
        return m.encode();
    }

    /** Answers to the last request that answer() put together, sent after the changed values. */
    private final List<byte[]> replies = new ArrayList<byte[]>();
    /** The player's offer in the open trade: bag slot -> quantity, slot -1 for gold. */
    private final java.util.Map<Integer, Integer> offered = new java.util.HashMap<Integer, Integer>();

    /**
     * The trade as the second player plays it: 1 (the player accepts the invite) opens it and the
     * partner offers tradeOffer; 2 and 4 add and take back an offer; 5 (lock) locks the partner's
     * offer too; 3 cancels; 7 (accept) swaps the offers: the player's items and gold go, the
     * partner's come into the bag's free slots.
     */
    private void trade(Message m, List<String> changed) throws IOException {
        byte action = m.input.readByte();
        m.input.readInt();
        int slot = m.input.readByte();
        int amount = m.input.readInt();
        String[] offer = state.getProperty("tradeOffer").split("\\|");
        if (action == 1) {
            offered.clear();
            replies.add(tradePartner(1));
            replies.add(partnerOffer(offer, false));
        } else if (action == 2) {
            offered.put(slot, amount);
        } else if (action == 4) {
            offered.remove(slot);
        } else if (action == 5) {
            replies.add(partnerOffer(offer, true));
        } else if (action == 3) {
            offered.clear();
        } else if (action == 7) {
            String[] bag = state.getProperty("bag").split(",");
            for (java.util.Map.Entry<Integer, Integer> e : offered.entrySet()) {
                if (e.getKey() >= 0) {
                    String[] idAndCount = bag[e.getKey()].split("\\*");
                    int left = Integer.parseInt(idAndCount[1]) - e.getValue();
                    bag[e.getKey()] = left > 0 ? idAndCount[0] + "*" + left : "-";
                }
            }
            for (String item : offer[1].split(",")) {
                int free = java.util.Arrays.asList(bag).indexOf("-");
                if (free >= 0) {
                    bag[free] = item;
                }
            }
            state.setProperty("bag", String.join(",", bag));
            changed.add("bag");
            add("gold", Integer.parseInt(offer[0]) - offered.getOrDefault(-1, 0), changed);
            offered.clear();
        }
    }

    /** TRADE action 0 (invite) or 1 (open) with the second player's id and name. */
    private byte[] tradePartner(int action) throws IOException {
        String[] partner = state.getProperty("tradePartner").split(":");
        Message m = new Message(GameClient.TRADE);
        m.writer.writeByte(action);
        m.writer.writeInt(Integer.parseInt(partner[0]));
        m.writer.writeUTF(partner[1]);
        return m.encode();
    }

    /** TRADE action 6: the second player's gold and items, and whether it has locked them. */
    private byte[] partnerOffer(String[] offer, boolean locked) throws IOException {
        Message m = new Message(GameClient.TRADE);
        m.writer.writeByte(6);
        m.writer.writeInt(Integer.parseInt(offer[0]));
        m.writer.writeBoolean(locked);
        writeItems(m, offer[1]);
        return m.encode();
    }

    /** The character parts (part.N lines) and frames, as SocketEventHandler.PARTS reads them. */
    private byte[] parts() throws IOException {
        int count = 0;
        while (state.getProperty("part." + count) != null) {
            count++;
        }
        Message m = new Message(SocketEventHandler.PARTS);
        m.writer.writeShort(count);
        for (int i = 0; i < count; i++) {
            String[] kindAndFrames = state.getProperty("part." + i).split("\\|");
            String[] frames = kindAndFrames[1].split(",");
            m.writer.writeByte(Integer.parseInt(kindAndFrames[0]));
            m.writer.writeByte(frames.length);
            for (String frame : frames) {
                String[] f = frame.split(":");
                m.writer.writeShort(Integer.parseInt(f[0]));
                m.writer.writeByte(Integer.parseInt(f[1]));
                m.writer.writeByte(Integer.parseInt(f[2]));
            }
        }
        String[] parts = state.getProperty("frames").split(",");
        m.writer.writeByte(parts.length / 3);
        for (String part : parts) {
            for (String value : part.split(":")) {
                m.writer.writeByte(Integer.parseInt(value));
            }
        }
        return m.encode();
    }

    private byte[] skills() throws IOException {
        String[] skills = state.getProperty("skills").split(";"), levels = state.getProperty("skillLevels").split(",");
        Message m = new Message(SocketEventHandler.SKILLS);
        m.writer.writeByte(Integer.parseInt(skills[0]));
        m.writer.writeByte(skills.length - 1);
        for (int i = 1; i < skills.length; i++) {
            String[] f = skills[i].split(":");
            m.writer.writeUTF(f[0]);
            m.writer.writeByte(Integer.parseInt(f[1]));
            m.writer.writeShort(Integer.parseInt(f[2]));
            m.writer.writeByte(1);
            m.writer.writeUTF(f[3]);
            m.writer.writeUTF(f[4]);
            String[] steps = f[5].split("/");
            m.writer.writeByte(steps.length);
            for (String step : steps) {
                String[] v = step.split("\\*");
                m.writer.writeLong(Long.parseLong(v[0]));
                m.writer.writeInt(Integer.parseInt(v[1]));
                m.writer.writeInt(Integer.parseInt(v[2]));
            }
        }
        for (String level : levels) {
            m.writer.writeByte(Integer.parseInt(level));
        }
        return m.encode();
    }

    private byte[] clanIcons() throws IOException {
        String[] icons = state.getProperty("clanIcons").split(",");
        Message m = new Message(SocketEventHandler.CLAN_ICONS);
        m.writer.writeByte(icons.length);
        for (String icon : icons) {
            m.writer.writeShort(Integer.parseInt(icon));
        }
        return m.encode();
    }

    private byte[] mapNames() throws IOException {
        String[] names = state.getProperty("maps", "").split(",");
        Message m = new Message(SocketEventHandler.MAP_NAMES);
        m.writer.writeShort(names.length);
        for (String name : names) {
            m.writer.writeUTF(name.trim());
        }
        return m.encode();
    }

    // ---- world objects and effects ----
    /** When the tree's next fruit is ready, in ms; 0 until the tree is first sent. */
    private long treeReadyAt;
    /** The boss (its chars fields) that the last position request brought the player to, or null. */
    private String[] reachedBoss;

    /** The magic tree (tree line: icon|layout row a:b:c:d:e|x|y|most fruit|seconds a fruit grows|owner|offsets x:y,...|NPC template). */
    private byte[] tree() throws IOException {
        String[] f = state.getProperty("tree").split("\\|");
        if (treeReadyAt == 0) {
            treeReadyAt = System.currentTimeMillis() + 1000L * Integer.parseInt(f[5]);
        }
        Message m = new Message(GameClient.MAGIC_TREE);
        m.writer.writeShort(Integer.parseInt(f[8]));
        m.writer.writeShort(Integer.parseInt(f[0]));
        for (String v : f[1].split(":")) {
            m.writer.writeShort(Integer.parseInt(v));
        }
        m.writer.writeShort(Integer.parseInt(f[2]));
        m.writer.writeShort(Integer.parseInt(f[3]));
        m.writer.writeUTF(f[6]);
        m.writer.writeByte(value("treeFruits"));
        m.writer.writeByte(Integer.parseInt(f[4]));
        m.writer.writeInt(value("treeFruits") < Integer.parseInt(f[4])
                ? (int) Math.max(0, (treeReadyAt - System.currentTimeMillis() + 999) / 1000) : 0);
        m.writer.writeBoolean(false);
        for (String place : f[7].split(",")) {
            m.writer.writeByte(Integer.parseInt(place.split(":")[0]));
            m.writer.writeByte(Integer.parseInt(place.split(":")[1]));
        }
        return m.encode();
    }

    /** A timer from its type, seconds and label. */
    private static byte[] timer(String[] f) throws IOException {
        Message m = new Message(SocketEventHandler.TIMER);
        m.writer.writeByte(Integer.parseInt(f[0]));
        m.writer.writeInt(Integer.parseInt(f[1]));
        m.writer.writeUTF(f[2]);
        return m.encode();
    }

    /** The boss (type 5 in the chars line) within 100 of x, y, as its fields; null for none. */
    private String[] boss(int x, int y) {
        for (String c : state.getProperty("chars", "").split(",")) {
            String[] f = c.trim().split("\\|");
            if (f[2].equals("5") && Math.hypot(Integer.parseInt(f[3]) - x, Integer.parseInt(f[4]) - y) <= 100) {
                return f;
            }
        }
        return null;
    }

    /**
     * The fight line (ticks:icons a/b/c of the player's chasing sprite|the boss's missile template:damage):
     * the player's skill at the boss, then the boss's at the player.
     */
    private void fight(OutputStream out, String[] boss) throws IOException {
        String[] f = state.getProperty("fight").split("\\|");
        Message sprite = new Message(SocketEventHandler.SKILL_HIT);
        sprite.writer.writeInt(value("charId"));
        sprite.writer.writeInt(Integer.parseInt(boss[0]));
        sprite.writer.writeByte(-1);
        sprite.writer.writeShort(Integer.parseInt(f[0].split(":")[0]));
        shorts(sprite, f[0].split(":")[1].split("/"));
        writeFrame(out, 0x82, sprite.encode());
        Message missile = new Message(SocketEventHandler.SKILL_HIT);
        missile.writer.writeInt(Integer.parseInt(boss[0]));
        missile.writer.writeInt(value("charId"));
        missile.writer.writeByte(Integer.parseInt(f[1].split(":")[0]));
        missile.writer.writeLong(Long.parseLong(f[1].split(":")[1]));
        writeFrame(out, 0x82, missile.encode());
        System.out.println("StubGameServer: the player fights boss " + boss[1]);
    }

    /** The effects' data from the effect.N (width:height:frames), tiles.N and missile.N lines. */
    private byte[] effects() throws IOException {
        Message m = new Message(SocketEventHandler.EFFECTS);
        int rows = 0;
        for (String name : state.stringPropertyNames()) {
            if (name.startsWith("effect.")) {
                rows = Math.max(rows, Integer.parseInt(name.substring(7)) + 1);
            }
        }
        m.writer.writeShort(rows);
        for (int i = 0; i < rows; i++) {
            for (String v : state.getProperty("effect." + i, "0:0:0").split(":")) {
                m.writer.writeShort(Integer.parseInt(v));
            }
        }
        List<String> tiled = new ArrayList<String>();
        for (String name : state.stringPropertyNames()) {
            if (name.startsWith("tiles.")) {
                tiled.add(name);
            }
        }
        m.writer.writeByte(tiled.size());
        for (String name : tiled) {
            // Tile layout version 1: tiles id:x:y:w:h separated by ;|frames, each pieces x:y:tile separated by ; (TileMap.readMapBytes).
            String[] f = state.getProperty(name).split("\\|");
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream layout = new java.io.DataOutputStream(bytes);
            String[] tiles = f[0].split(";");
            layout.writeByte(tiles.length);
            for (String tile : tiles) {
                for (String v : tile.split(":")) {
                    layout.writeByte(Integer.parseInt(v));
                }
            }
            String[] frames = f[1].split(",");
            layout.writeShort(frames.length);
            for (String frame : frames) {
                String[] pieces = frame.split(";");
                layout.writeByte(pieces.length);
                for (String piece : pieces) {
                    String[] v = piece.split(":");
                    layout.writeShort(Integer.parseInt(v[0]));
                    layout.writeShort(Integer.parseInt(v[1]));
                    layout.writeByte(Integer.parseInt(v[2]));
                }
            }
            layout.writeShort(0);
            m.writer.writeShort(Integer.parseInt(name.substring(6)));
            m.writer.writeByte(1);
            m.writer.writeInt(bytes.size());
            m.writer.write(bytes.toByteArray());
        }
        int missiles = 0;
        while (state.getProperty("missile." + missiles) != null) {
            missiles++;
        }
        m.writer.writeByte(missiles);
        for (int i = 0; i < missiles; i++) {
            // speed|steps|spark chance|body frames a:b:c,...|under the trail|trail,...|under the body|even sparks|odd sparks
            String[] f = state.getProperty("missile." + i).split("\\|");
            m.writer.writeShort(Integer.parseInt(f[0]));
            m.writer.writeByte(Integer.parseInt(f[1]));
            m.writer.writeByte(Integer.parseInt(f[2]));
            for (int k = 3; k < 5; k++) {
                String[] frames = f[k].split(",");
                m.writer.writeByte(frames.length);
                for (String frame : frames) {
                    shorts(m, frame.split(":"));
                }
            }
            for (int k = 5; k < 9; k++) {
                shorts(m, f[k].split(","));
            }
        }
        return m.encode();
    }

    /** A byte count, then the values as shorts. */
    private static void shorts(Message m, String[] values) throws IOException {
        m.writer.writeByte(values.length);
        for (String v : values) {
            m.writer.writeShort(Integer.parseInt(v));
        }
    }

    /** One unmasked final frame, with a 7-, 16- or 64-bit length as the payload needs. */
    private static void writeFrame(OutputStream out, int first, byte[] payload) throws IOException {
        out.write(first);
        if (payload.length <= 125) {
            out.write(payload.length);
        } else if (payload.length <= 0xFFFF) {
            out.write(126);
            out.write(payload.length >>> 8);
            out.write(payload.length);
        } else {
            out.write(127);
            for (int i = 7; i >= 0; i--) {
                out.write(i > 3 ? 0 : payload.length >>> (i * 8));
            }
        }
        out.write(payload);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                throw new IOException("connection closed during the upgrade");
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
