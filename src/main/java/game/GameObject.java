/*
 * A world object that stands in the map: an NPC of Assets.npcs, and the magic tree (FruitTree),
 * which is one too. It has its id and status as the server sends them, stands at posX, posY, is of
 * a template (templates[templateId]: the NPC's name) and is drawn as its avatar icon with the name
 * above, the focus arrow over the name while the player has it focused. say puts a line in its
 * chat bubble, which update counts down; an object may also play a frame animation
 * (frameAnimation holds its FrameData[], frameIndex the frame, -1 for none, played while
 * animationMode is 0). The game screen runs update and paint on each once a frame.
 */
package game;

import nro.Graphics;

public class GameObject {
    /** Ticks a chat line stays over the object. */
    public static final int CHAT_TICKS = 180;
    /** The NPC templates by id, as the server sends them; empty until then. */
    public static Template[] templates = new Template[0];

    public int id;
    /** State the server gives the object. */
    public int status;
    /** World position of its feet. */
    public int posX, posY;
    public Template template;
    /** The icon it is drawn as. */
    public int avatarId;
    /** Height of the drawn object; the chat bubble and name sit above it. */
    public int bodyHeight = 40;
    /** An animation played over the object: constructor holds its FrameData[]. */
    public ConstructorInvoker frameAnimation;
    public int frameIndex = -1;
    /** 0 plays frameAnimation. */
    public int animationMode;
    /** What it says, and the ticks the line has left. */
    public String chatText;
    public int chatTimer;

    public GameObject(int id, int status, int posX, int posY, int templateId, int avatarId) {
        this.id = id;
        this.status = status;
        this.posX = posX;
        this.posY = posY;
        this.avatarId = avatarId;
        if (templateId >= 0 && templateId < templates.length) {
            this.template = templates[templateId];
        }
    }

    /** Shows text in the chat bubble for CHAT_TICKS ticks. */
    public final void say(String text) {
        this.chatText = text;
        this.chatTimer = CHAT_TICKS;
    }

    public void update() {
        if (this.chatTimer > 0 && --this.chatTimer == 0) {
            this.chatText = null;
        }
    }

    /** The object itself: its avatar icon standing on posX, posY. */
    public final void paintBody(Graphics g) {
        IconDrawer.drawIcon(this.avatarId, this.posX, this.posY, 0, 33, g);
    }

    /** The body, the template's name over it and the chat line over the name. */
    public void paint(Graphics g) {
        paintBody(g);
        int top = this.posY - this.bodyHeight;
        if (this.template != null && this.template.name != null) {
            Font.lightFont.drawStringBordered(g, this.template.name, this.posX, top - Font.LINE_HEIGHT, 2, Font.normalFont);
        }
        if (GameContext.getLocalPlayer() != null && GameContext.getLocalPlayer().focusedObject == this) {
            g.drawImageRegion(Assets.focusArrowImage, 0, 0, 9, 6, 0, this.posX, top - Font.LINE_HEIGHT - 1, 33);
        }
        if (this.chatText != null) {
            int width = Font.normalFont.measureWidth(this.chatText) + 10;
            int y = top - Font.LINE_HEIGHT - Config.nameOffsetY - Font.LINE_HEIGHT - 6;
            TextBox.drawBox(g, this.posX - width / 2, y, width, Font.LINE_HEIGHT + 4, -1, true);
            Font.normalFont.drawString(g, this.chatText, this.posX, y + 2, 2);
        }
    }

    /** What a kind of NPC is: its id and name. */
    public static final class Template {
        public int id;
        public String name;
    }
}
