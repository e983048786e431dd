/*
 * Drives a harvestable tree object that counts down once per second, asks the server for fresh
 * state when growth or ripening runs out, and shows its progress in a floating text box. update
 * moves the countdown, queues a delayed request, refreshes the label and steps the fruit-dropping
 * sequence before passing on to GameObject.update. paint draws the tree icon, the owner name or
 * focus arrow, each fruit and an optional frame animation.
 */
package game;

import nro.Graphics;

/**
 * Magic tree GameObject: grows fruit over time, can be harvested.
 */
public final class FruitTree extends GameObject implements Callback {
    public static final Backdrop treeImage = ImageLoader.loadImage("/mainImage/myTexture2dhatdau.png");
    /**
     * This is static, so one toggle shows or hides every tree's label on that tree's next update.
     */
    public static boolean showOverlays = true;

    public long lastTickMillis;
    public int requestTimer = 0;
    public boolean requestPending;
    public boolean showLabel;
    public int countdown;
    public int treeType;
    public int fruitCount;
    public int maxFruits;
    public int[] offsetsX;
    public int[] offsetsY;
    public boolean ripe;
    public boolean dropping;
    public int resetCount;
    public String ownerName;
    public final TextBox textBox;

    public FruitTree(int x, int y, int pointX, int pointY, int pointZ, int typeId) {
        super(x, y, pointX, pointY, pointZ, typeId);
        this.textBox = new TextBox("", 0, 0);
        this.textBox.action = new ActionHandler(null, this, 1, null);
        // The box joins the shared TextBox.instances list, and its handler carries code 1, the
        // code accept responds to.
        TextBox.instances.addElement(this.textBox);
    }

    @Override
    public final void update() {
        TextBox box = this.textBox;
        box.visible = showOverlays;

        long now = System.currentTimeMillis();
        // The countdown drops by at most one per update however long the gap. Because
        // lastTickMillis starts at 0, the first update decrements at once.
        if (now - this.lastTickMillis >= 1000) {
            this.countdown--;
            this.lastTickMillis = now;
            if (this.countdown < 0) {
                this.countdown = 0;
            }
        }

        // An unripe tree queues a request once the countdown is out and it still has room for
        // fruit; a ripe tree that reaches zero stops ripening and queues one.
        if (!this.ripe) {
            if (this.fruitCount < this.maxFruits && this.countdown == 0) {
                this.requestPending = true;
            }
        } else if (this.countdown == 0) {
            this.ripe = false;
            this.requestPending = true;
        }

        // requestTimer counts updates while a request is pending, so the message goes out on the
        // 20th. While the countdown stays at 0 the checks above queue it again, so requests repeat
        // every 20 updates until countdown, fruitCount or ripe change.
        if (this.requestPending && ++this.requestTimer == 20) {
            this.requestTimer = 0;
            this.requestPending = false;
            GameClient client = GameClient.getInstance();
            Log.log("request magic tree");

            Message pkt = null;
            try {
                pkt = new Message(GameClient.MAGIC_TREE);
                pkt.writer.writeByte(2);
                client.connection.sendMessage(pkt);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // cleanup runs whether sending succeeded or threw; pkt is null only if the Message
                // constructor itself threw.
                if (pkt != null) {
                    pkt.cleanup();
                }
            }
        }

        // showLabel is a one-shot flag that is cleared here, so the box is rebuilt only when
        // something sets it again, as the drop sequence below does.
        if (this.showLabel) {
            this.showLabel = false;
            // The box sits 20 pixels plus the icon's [4] entry above the tree. A full, unripe tree
            // gets the harvest prompt instead of the timer.
            if (this.countdown >= 0 && this.fruitCount < this.maxFruits
                    || this.countdown >= 0 && this.ripe
                    || this.dropping) {
                String status = this.ripe
                        ? LocalizedText.upgradingText
                        : this.fruitCount + "/" + this.maxFruits;
                String timeText = TimeFormat.formatDuration(this.countdown);
                box.show(new String[] { status, timeText }, this.posX, (posY - 20) - IconDrawer.iconInfo[this.treeType][4]);
            } else if (this.fruitCount == this.maxFruits && !this.ripe) {
               box.show(new String[] { LocalizedText.canHarvestText, this.fruitCount + "/" + this.maxFruits }, this.posX, (posY - 20) - IconDrawer.iconInfo[this.treeType][4]);
            }
        }

        // Rewriting only the last line each update keeps the timer current without rebuilding the
        // box; this needs lines to hold at least one entry.
        if (this.countdown >= 0 && this.fruitCount < this.maxFruits || this.countdown >= 0 && this.ripe) {
            String[] lines = box.lines;
            lines[lines.length - 1] = TimeFormat.formatDuration(this.countdown);
        }

        // One fruit drops per update, with an effect at that fruit's offset, until fruitCount
        // reaches resetCount. fruitCount must stay at least 1 and above resetCount because of the
        // fruitCount - 1 index; e.g. 5 fruits with resetCount 2 drop fruits 5, 4 and 3, then the
        // label returns.
        if (this.dropping) {
            this.textBox.visible = false;
            int drawX = this.posX + this.offsetsX[this.fruitCount - 1];
            int drawY = posY + this.offsetsY[this.fruitCount - 1];
            EffectPlayer.addEffect(98, drawX - IconDrawer.iconInfo[this.treeType][3] / 2, drawY - IconDrawer.iconInfo[this.treeType][4], 1);
            this.fruitCount--;
            if (Config.frameCounter % 2 == 0) {
                AudioManager.getInstance();
            }
            if (this.fruitCount == this.resetCount) {
                this.textBox.visible = true;
                this.showLabel = true;
                this.dropping = false;
            }
        }

        super.update();
    }

    @Override
    public final void accept(int action, Object data) {
        if (action == 1) {
            GameClient.getInstance().sendMagicTreeAction((byte) 1);
        }
    }

    @Override
    public final void paint(Graphics g) {
        // A treeType of 0 draws nothing at all.
        if (this.treeType != 0) {
            IconDrawer.drawIcon(this.treeType, this.posX, posY, 0, 33, g);
            // An unfocused tree shows its owner name 17 pixels above the icon's [4] offset; the
            // focused tree instead gets the arrow, with the name raised to 20 pixels.
            if (GameContext.getLocalPlayer().focusedObject == null
                    || !GameContext.getLocalPlayer().focusedObject.equals(this)) {
                if (this.ownerName != null) {
                    Font.lightFont.drawStringBordered(g, this.ownerName, this.posX,
                            posY - IconDrawer.iconInfo[this.treeType][4] - 17, 2, Font.normalFont);
                }
            } else {
                g.drawImageRegion(Assets.focusArrowImage, 0, 0, 9, 6, 0, this.posX,
                        (posY - IconDrawer.iconInfo[this.treeType][4]) - 1, 33);
                if (this.ownerName != null) {
                    Font.lightFont.drawStringBordered(g, this.ownerName, this.posX,
                            posY - IconDrawer.iconInfo[this.treeType][4] - 20, 2, Font.normalFont);
                }
            }
            // An exception here, e.g. from offset arrays shorter than fruitCount, is swallowed so
            // the frame animation below still draws.
            try {
                for (int i = 0; i < this.fruitCount; i++) {
                    g.drawSprite(treeImage, this.posX + this.offsetsX[i] - IconDrawer.iconInfo[this.treeType][3] / 2,
                            (posY + this.offsetsY[i]) - IconDrawer.iconInfo[this.treeType][4], 0);
                }
            } catch (Exception e) {
            }
            if (this.frameIndex >= 0 && this.frameAnimation != null && animationMode == 0) {
                FrameData frame = ((FrameData[]) this.frameAnimation.constructor)[this.frameIndex];
                IconDrawer.drawIcon(frame.imageId, this.posX + frame.offsetX, posY + frame.offsetY - 15, 0, 3, g);
                // paint advances the frame only on even game ticks and wraps to 0 after the last
                // frame, so the animation speed follows how often paint runs.
                if (Config.frameCounter % 2 == 0 && ++this.frameIndex >= ((FrameData[]) this.frameAnimation.constructor).length) {
                    this.frameIndex = 0;
                }
            }
        }
    }
}
