/*
 * Sends the client's requests to the game's server: one method per request, each building its
 * own Message from the arguments in the order given and queueing it on the connection. The
 * server in stubs/ reads the command numbers from these constants.
 */
package game;

import java.io.DataOutputStream;
import java.io.IOException;

import lib.network.ConnectionSession;

public final class GameClient {
    public static final byte TRADE = 30;
    public static final byte CONSIGN = 31;
    public static final byte ITEM_ACTION = -43;
    public static final byte MENU_ACTION = 32;
    public static final byte SALE_ACTION = 7;
    public static final byte USE_ITEM = 33;
    public static final byte SELECT_ITEM = 34;
    public static final byte SHOP_ACTION = 35;
    public static final byte ADD_POINTS = 36;
    public static final byte EXTRA_STATS = 37;
    public static final byte PET_STATUS = 38;
    public static final byte CLAN_REQUEST = 39;
    public static final byte CLAN_SEARCH = 40;
    public static final byte CLAN_UPDATE = 41;
    public static final byte CLAN_DONATE = 42;
    public static final byte CLAN_JOIN_REPLY = 43;
    public static final byte CLAN_MEMBER_ACTION = 44;
    public static final byte WORLD_CHAT = 45;
    public static final byte PRIVATE_CHAT = 46;
    public static final byte INVITE = 47;
    public static final byte PLAYER_ACTION = 48;
    public static final byte SELECT_RANK = 49;
    public static final byte QUEST_REQUEST = 50;
    public static final byte SELECTION = 51;
    public static final byte REQUEST = 52;
    public static final byte COMMAND = 53;
    public static final byte RESET = 54;
    public static final byte CHANGE_ZONE = 55;
    public static final byte CANCEL = 56;
    public static final byte MAGIC_TREE = -34;
    public static final byte FRIEND_LIST = 57;
    public static final byte ENEMY_LIST = 58;
    public static final byte ACHIEVEMENT = 59;
    public static final byte LOGIN = 60;
    public static final byte POSITION = 61;
    public static final byte FORM_INPUT = 62;
    public static final byte ITEM_INFO = 63;
    public static final byte DEATH_OPTION = 64;
    /** Asks an NPC's options; they come back under the same number (SocketEventHandler.NPC_MENU). */
    public static final byte NPC_MENU = SocketEventHandler.NPC_MENU;

    private static final GameClient instance = new GameClient();

    /** Where the requests are queued. */
    public final ConnectionSession connection = ConnectionSession.instance;

    /** The one client. */
    public static GameClient getInstance() {
        return instance;
    }

    /**
     * Builds a message of command whose body holds the fields in order: a Byte as one byte, a
     * Short as two, an Integer as four, a String (null as "") in writeUTF form; then queues it.
     */
    private void send(byte command, Object... fields) {
        Message m = new Message(command);
        try {
            DataOutputStream w = m.writer;
            for (Object f : fields) {
                if (f instanceof Byte) {
                    w.writeByte((Byte) f);
                } else if (f instanceof Short) {
                    w.writeShort((Short) f);
                } else if (f instanceof Integer) {
                    w.writeInt((Integer) f);
                } else {
                    w.writeUTF(f == null ? "" : (String) f);
                }
            }
            this.connection.sendMessage(m);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            m.cleanup();
        }
    }

    /**
     * Trade: 2 add an item (index, amount) or money (index -1), 3 unlock, 4 remove, 5 lock, 7
     * confirm.
     */
    public final void sendTradeAction(byte action, int playerId, byte itemIndex, int amount) {
        send(TRADE, action, playerId, itemIndex, amount);
    }

    /**
     * Consignment: 0 put up an item at a price, 1/2/3/5 act on a listed one, 4 ask a page of a tab.
     */
    public final void sendConsignAction(byte action, int itemId, byte moneyType, int price, int quantity) {
        send(CONSIGN, action, itemId, moneyType, price, quantity);
    }

    /** Item use and removal (CMD_-43_USE_ITEM): action, where the item is, slot, amount. */
    public final void sendItemAction(byte action, byte where, byte slot, short amount) {
        send(ITEM_ACTION, action, where, slot, amount);
    }

    /** A menu's choice in one of the MenuScreen MODE_* menus. */
    public final void sendMenuAction(byte mode, byte slot) {
        send(MENU_ACTION, mode, slot);
    }

    /** Selling (CMD_7_SALE_ITEM): 0 ask, 1 confirm; then the item's type and slot. */
    public final void sendSaleAction(byte action, byte type, short slot) {
        send(SALE_ACTION, action, type, slot);
    }

    /** Uses an item by kind, e.g. (0, -1) changes the flag. */
    public final void sendUseItem(byte action, byte slot) {
        send(USE_ITEM, action, slot);
    }

    public final void selectItem(int index) {
        send(SELECT_ITEM, index);
    }

    /** Shop: 0 buy or receive, 1 the second action on an item, 2 receive all, 3 the item's third action. */
    public final void sendShopAction(byte action, int id) {
        send(SHOP_ACTION, action, id);
    }

    /** Raises one stat by amount (1, 10 or 100) out of the player's potential points. */
    public final void sendAddPoints(int stat, int amount) {
        send(ADD_POINTS, stat, amount);
    }

    public final void openExtraStats() {
        send(EXTRA_STATS);
    }

    /** Sets the pet's status. */
    public final void sendPetStatus(byte status) {
        send(PET_STATUS, status);
    }

    /**
     * Clan message: 0 chat text, 1 ask for help, 2 join clan id, 3 the clan menu's action.
     */
    public final void sendClanRequest(int action, int id, String text) {
        send(CLAN_REQUEST, action, id, text);
    }

    /** Looks clans up by name; "" lists them all. */
    public final void requestClanList(String name) {
        send(CLAN_SEARCH, name);
    }

    /** Asks for an item's details: its list kind, slot, template id and owner. */
    public final void requestItemInfo(int kind, int slot, int itemId, int ownerId) {
        send(ITEM_INFO, (byte) kind, (short) slot, (short) itemId, ownerId);
    }

    /** Changes a clan's data, e.g. (4, clanId, slogan). */
    public final void updateClan(byte action, int clanId, String text) {
        send(CLAN_UPDATE, action, clanId, text);
    }

    public final void sendDonate(int id) {
        send(CLAN_DONATE, id);
    }

    /** Answers a join request: 1 accept, 0 refuse. */
    public final void replyJoinRequest(byte accept, int id) {
        send(CLAN_JOIN_REPLY, accept, id);
    }

    /** Clan member: 0 make leader, 1 make member, 2 dismiss, -1 kick. */
    public final void sendClanMemberAction(byte action, int memberId) {
        send(CLAN_MEMBER_ACTION, action, memberId);
    }

    public final void sendWorldChat(String text) {
        send(WORLD_CHAT, text);
    }

    public final void sendPrivateChat(String text, int charId) {
        send(PRIVATE_CHAT, text, charId);
    }

    /** 1 invites a player to trade, 2 to the party. */
    public final void sendInvite(byte action, int playerId) {
        send(INVITE, action, playerId);
    }

    /** 1 takes revenge on an enemy, 2 clears them from the list. */
    public final void sendPlayerAction(byte action, int playerId) {
        send(PLAYER_ACTION, action, playerId);
    }

    public final void selectRank(int id) {
        send(SELECT_RANK, id);
    }

    public final void sendQuestRequest(int id) {
        send(QUEST_REQUEST, id);
    }

    public final void sendSelection(byte action, byte index) {
        send(SELECTION, action, index);
    }

    /** e.g. (0, -1) asks for the collection book. */
    public final void sendRequest(int action, int id) {
        send(REQUEST, action, id);
    }

    /** A plain command number, e.g. 54 asks who to choose. */
    public final void sendCommand(int command) {
        send(COMMAND, command);
    }

    /** A dead player's choice (LocalizedText.deathOptionsText): 2 return home, 3 revive now for a gem. */
    public final void sendDeathOption(byte option) {
        send(DEATH_OPTION, option);
    }

    /** Resets the disciple. */
    public final void sendReset() {
        send(RESET);
    }

    /** Changes zone. */
    public final void sendChangeZone() {
        send(CHANGE_ZONE);
    }

    public final void sendCancel(int id) {
        send(CANCEL, id);
    }

    /**
     * The local player's position as it stands now (x, y as shorts); BossManager moves the player
     * onto a boss and sends this.
     */
    public final void sendPosition() {
        GameContext me = GameContext.getLocalPlayer();
        if (me != null) {
            send(POSITION, (short) me.posX, (short) me.posY);
        }
    }

    /** A form's answers (MenuScreen3): how many fields, then each field's text. */
    public final void submitItems(MenuItem[] items) {
        Object[] fields = new Object[items.length + 1];
        fields[0] = (byte) items.length;
        for (int i = 0; i < items.length; i++) {
            fields[i + 1] = items[i].inputText;
        }
        send(FORM_INPUT, fields);
    }

    /** Magic tree: 1 harvests the fruit, 2 (FruitTree's refresh) asks its state. */
    public final void sendMagicTreeAction(byte action) {
        send(MAGIC_TREE, action);
    }

    public final void requestFriendList(byte action, int id) {
        send(FRIEND_LIST, action, id);
    }

    public final void requestEnemyList(byte action, int id) {
        send(ENEMY_LIST, action, id);
    }

    public final void claimAchievement(int id) {
        send(ACHIEVEMENT, id);
    }

    /** Asks the options of the NPC the player has tapped or focused. */
    public final void openNpcMenu(int npcId) {
        send(NPC_MENU, (byte) npcId);
    }

    /** Logs in with the login screen's account and password; the server answers with the player's state. */
    public final void login(String username, String password) {
        send(LOGIN, username, password);
    }
}
