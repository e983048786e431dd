/*
 * One skill of a character class as the panel's skill list shows it: its name and icon, the text
 * lines that describe it, the damage text with '#' for a level's value, and one Skill per level
 * (skills[0] is level 1, so skills[level] is the next level up).
 */
package game;

public final class SkillTemplate {
    public int id;
    public String name;
    /** Kind of skill; kind 4 is learned through potential rather than bought. */
    public byte type;
    public short iconId;
    /** The highest level; a skill at this level has no upgrade left. */
    public int maxLevel;
    /** 1 when the level's power is a percentage. */
    public byte valueType;
    /** Lines that describe the skill. */
    public String[] descriptions;
    /** Damage text with '#' where a level's param goes. */
    public String damageInfo;
    /** The levels, first to last. */
    public Skill[] skills;
}
