/*
 * One level of a skill: which SkillTemplate it belongs to, the level, its value and power, what
 * reaching it costs and how long the skill then needs before it can be used again.
 */
package game;

public final class Skill {
    public SkillTemplate template;
    /** The level, from 1 to template.maxLevel. */
    public int level;
    /** The level's value, put in place of '#' in template.damageInfo. */
    public int param;
    public int power;
    /** Potential the player needs before this level can be learned. */
    public long requiredPower;
    /** What the upgrade to this level costs. */
    public int upgradeCost;
    /** Progress towards the next level, out of 1000. */
    public short progress;
    /** Time in ms the skill needs before it can be used again. */
    public int cooldown;

    public final int getCooldown() {
        return this.cooldown;
    }
}
