/*
 * A character in the world, and through getLocalPlayer() the player's own: where it stands, its
 * values (health, energy, power, potential, the base stats and what one point of potential adds
 * to each), its money, its items (body, bag, box and the shop's tabs), skills, task, clan and
 * achievements. getPet() is the player's pet. SocketEventHandler fills both from the server's
 * messages; both are null until the server has sent them.
 */
package game;

import nro.Graphics;

public final class GameContext {
    /** Local countdown timers (TimedEvent), shown while they run. */
    public static final SafeVector timedEvents = new SafeVector();
    /** Whether the special and the power aura are drawn (settings rows 0 and 1). */
    public static boolean specialAuraUnlocked;
    public static boolean powerAuraUnlocked;
    /**
     * The character's animation frames: per frame, per part (0 head, 1 body, 2 leg), the index into
     * the part's FRAME_DATA, the x offset and the y offset it is drawn at. Frame 0 is the standing
     * pose the panel draws avatars with.
     */
    public static int[][][] characterFrames;

    private static GameContext localPlayer;
    private static GameContext pet;

    public int charId;
    public String name;
    public byte gender;
    public int posX;
    public int posY;
    public int bodyHeight;
    /** The head part the avatar is drawn from when there is no avatar icon. */
    public short headId;
    /** The icon drawn as the character's avatar, or -1 to draw the head part instead. */
    public int avatarIcon = -1;
    /**
     * The head, body, leg and bag parts an item shows on this character while the panel previews
     * it (-1 keeps the character's own part), or null when nothing is previewed.
     */
    public int[] partPreview;
    /** 5 and 14 mark a character that is knocked out; 14 blocks stat and skill actions. */
    public byte statusId;
    public boolean isDead;
    /** Kind of character: 5 a boss, 0 and 4 ordinary players; BossManager counts any other kind as a boss too. */
    public byte type;
    /** A pet, or an NPC standing as a character: neither is offered as a target. */
    public boolean isPet;
    public boolean isNpc;
    /** When the character may be revived, in ms; 0 when it may not. */
    public long respawnTime;
    /** The character this one has targeted, or null. */
    public GameContext focusTarget;
    /** The world object this one has focused, or null. */
    public GameObject focusedObject;
    /** The pet's order: its row in the panel's pet status list (MenuScreen.petStatusLabels). */
    public byte petStatus;

    public long health;
    public long maxHealth;
    public long energy;
    public long maxEnergy;
    /** health, energy and their maxima as copied when a backup is due (shouldBackup). */
    public long savedHp;
    public long savedMp;
    public long savedMaxHp;
    public long savedMaxMp;
    /** Vitality and its maximum, drawn as a bar when the maximum is above 0. */
    public int vitality;
    public int maxVitality;
    public long damage;
    public int defense;
    public int critRate;
    public int dodgeRate;
    public long power;
    public long potential;
    /**
     * The line under the power in the panel's header: the rank name when hasRankName, else the
     * title.
     */
    public boolean hasRankName;
    public String rankName = "";
    public String title = "";
    /** The base stats that potential raises (GameClient.sendAddPoints 0-4). */
    public long baseHp;
    public long baseMp;
    public int baseDamage;
    public int baseDefense;
    public int baseCritical;
    /** What one point raises each base stat by. */
    public int hpPotential;
    public int mpPotential;
    public int damagePotential;
    public int defensePotential;
    public int criticalPotential;
    /** Raising baseDamage by one costs baseDamage times this much potential. */
    public int damageCostFactor;

    public long gold;
    public int gems;
    public int rubies;
    /** The two currency lines shown under the shop's list. */
    public String firstCurrencyText;
    public String secondCurrencyText;
    /** The player's place in the ranking, its points and its best points. */
    public int topRank;
    public long rankPoints;
    public long bestPoints;
    /** Whether the options menu shows the special entry. */
    public boolean hasSpecialOption;
    /** Whether a wearable item in the bag offers quick use besides use. */
    public boolean canQuickUse;

    public Font2[] bodyItems;
    public Font2[] bagItems;
    public Font2[] boxItems;
    /** The shop's items, one array per tab, and the tab names. */
    public Font2[][] itemGroups;
    public String[][] tabEntries;
    /** A shop of text rows (MenuScreen.paintInfoList): per tab, each row's icon and text. */
    public short[][] infoIcons;
    public String[][] infoTexts;
    /** The items of the list being picked from, such as the items to combine. */
    public Font2[] items;
    /** Where a shop choice is noted before its command runs, or null. */
    public Selection selection;

    public ClassInfo classInfo;
    /** The skills learned, one level entry each. */
    public Skill[] skills;
    public Task task;
    /**
     * The task reached while no task is held; 9 there, before a class is joined
     * (classInfo.id 0), makes the task tab say to join a class first.
     */
    public int taskIndex;
    public ItemEntry clan;
    /** 0 leader, 1 deputy, 2 member. */
    public byte clanRole;
    public Slot[] achievements;

    public static GameContext getLocalPlayer() {
        return localPlayer;
    }

    public static void setLocalPlayer(GameContext player) {
        localPlayer = player;
    }

    public static GameContext getPet() {
        return pet;
    }

    public static void setPet(GameContext character) {
        pet = character;
    }

    /** The avatar icon, or without one the image of the head part's standing frame. */
    public final int getAvatarIcon() {
        if (this.avatarIcon != -1) {
            return this.avatarIcon;
        }
        return Assets.partGroups[this.headId].FRAME_DATA[characterFrames[0][0][0]].imageId;
    }

    /** The rank name shown under the power (see hasRankName). */
    public final String getRankName() {
        return this.rankName;
    }

    /**
     * Draws the character standing at x, y (its feet) for a preview: the head part of frame frame
     * of characterFrames, mirrored unless direction is 1; withPreview draws the previewed head
     * (partPreview) when one is set.
     */
    public final void paintPreview(Graphics g, int x, int y, int direction, int frame, boolean withPreview) {
        int head = withPreview && this.partPreview != null && this.partPreview[0] != -1 ? this.partPreview[0] : this.headId;
        int[] part = characterFrames[frame][0];
        FrameData tile = Assets.partGroups[head].FRAME_DATA[part[0]];
        int dx = part[1] + tile.offsetX;
        IconDrawer.drawIcon(tile.imageId, direction == 1 ? x + dx : x - dx, y - part[2] + tile.offsetY, direction == 1 ? 0 : 2, 0, g);
    }

    /**
     * A hit that reaches the character (a Missile passes on the two values it was spawned with):
     * damage comes off health, which does not fall below 0.
     */
    public final void onHit(long damage, long shownDamage, boolean critical, boolean fromMissile) {
        this.health = Math.max(0L, this.health - damage);
    }

    /** Forgets what the character has targeted: the character and the world object. */
    public final void clearTarget() {
        this.focusTarget = null;
        this.focusedObject = null;
    }

    /** Shows the item's parts on this character until the preview is set again. */
    public final void setPartPreview(int head, int body, int leg, int bag) {
        this.partPreview = new int[] {head, body, leg, bag};
    }

    /** The learned level of template, or null while it is not learned. */
    public final Skill getSkill(SkillTemplate template) {
        if (this.skills != null) {
            for (int i = 0; i < this.skills.length; i++) {
                if (this.skills[i] != null && this.skills[i].template == template) {
                    return this.skills[i];
                }
            }
        }
        return null;
    }

    /** Forgets the local player's pending shop choice. */
    public static void clearSelection() {
        if (localPlayer != null) {
            localPlayer.selection = null;
        }
    }

    /** A character class: the skills it can learn. */
    public static final class ClassInfo {
        /** 0 before the character has joined a class. */
        public int id;
        public SkillTemplate[] skillTemplates;
    }

    /** The id of the row chosen in a shop menu. */
    public static final class Selection {
        public int selectedId;
    }

    /**
     * The player's task: its id, title, its steps with the count each needs (-1 for a step
     * without one), the step being done, its progress and the detail lines.
     */
    public static final class Task {
        public int id;
        public String[] titleLines;
        public String[] steps;
        public short[] stepCounts;
        public byte stepIndex;
        public short progress;
        public String[] details;
    }
}
