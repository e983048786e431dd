/*
 * The clan icon picker (MenuScreen.clanIconPicker) that creating a clan opens once its name is typed,
 * and the clan member view's Icon button: a framed column of the clan icons the server offers
 * (iconIds), one per row, moved through with the up and down keys or the shared scroller. The left
 * button creates the clan with the chosen icon (GameClient.updateClan action 2 with the icon id
 * and the name) or, for a player in a clan, gives that clan the icon (action 3 with the clan's id
 * and the icon id), the right one closes the picker. The panel runs its keys and eases position
 * toward target while it is scrolling.
 */
package game;

import nro.Graphics;

public final class ChoiceList implements Callback {
    /** Scroller of the open picker's rows. */
    public static ScrollController scroller;
    /** Icon ids of the clan icons a new clan may take, as the server sent them. */
    public static int[] iconIds = new int[0];
    /** Row height of one icon. */
    public static final int ROW_HEIGHT = 30;

    /** Name of the clan to create. */
    public String name;
    public boolean visible;
    /** Create (left soft key) and close (right soft key). */
    public ActionHandler leftButton, rightButton;
    /** Focused row, -1 for none; lastSelected is the last row that was focused. */
    public int selected, lastSelected;
    /** Number of rows. */
    public int count;
    /** The frame is sliding in: position eases toward target, with remainder carried over. */
    public boolean scrolling;
    public int position, target, remainder;
    /** Top and height of the frame. */
    public int top, height;
    public int x, width;

    /** Opens the picker for name: lays the rows out and slides the frame up from the bottom. */
    public void show() {
        count = iconIds.length;
        width = 170;
        height = Math.min(count * ROW_HEIGHT, Config.screenHeight - 80) + 10;
        x = (Config.screenWidth - width) / 2;
        top = (Config.screenHeight - height) / 2;
        selected = Config.touchScreen ? -1 : 0;
        lastSelected = 0;
        scroller = new ScrollController();
        scroller.configure(count, ROW_HEIGHT, x, top + 5, width, height - 10);
        leftButton = new ActionHandler(LocalizedText.acceptText, this, 1, null);
        rightButton = new ActionHandler(LocalizedText.closeText, this, 2, null);
        position = Config.screenHeight;
        target = top + height;
        remainder = 0;
        scrolling = true;
        visible = true;
    }

    /** 1 creates the clan with the last focused icon, or gives it to the player's clan; 2 closes the picker. */
    @Override
    public void accept(int action, Object data) {
        if (action == 1 && lastSelected >= 0 && lastSelected < count) {
            ItemEntry clan = GameContext.getLocalPlayer().clan;
            if (clan == null) {
                GameClient.getInstance().updateClan((byte) 2, iconIds[lastSelected], name);
            } else {
                GameClient.getInstance().updateClan((byte) 3, clan.id, String.valueOf(iconIds[lastSelected]));
            }
        }
        visible = false;
    }

    /** Draws the frame, the icons of the rows in view (the focused one framed) and the buttons. */
    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        int y = scrolling ? position - height : top;
        ButtonRenderer.drawFrame(x, y, width, height, g);
        g.setClip(x, y + 5, width, height - 10);
        int offset = scroller == null ? 0 : scroller.offset;
        for (int i = 0; i < count; i++) {
            int rowY = y + 5 + i * ROW_HEIGHT - offset;
            if (i == selected) {
                g.setColor(ButtonRenderer.BUTTON_FOCUS);
                g.fillRect(x + 5, rowY, width - 10, ROW_HEIGHT - 2);
            }
            IconDrawer.drawIcon(iconIds[i], x + width / 2, rowY + ROW_HEIGHT / 2, 0, 3, g);
        }
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        ButtonRenderer.drawButtons(g, leftButton, null, rightButton);
    }
}
