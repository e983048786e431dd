/*
 * One option of an item: its template (id and text) and its value. The text shows the value in
 * place of the template name's '#', e.g. "Sức đánh +#%" with param 5 gives "Sức đánh +5%".
 */
package game;

public final class ItemOption {
    /** The option's kind: template.id is the option id, template.name its text with a '#'. */
    public ItemTemplate template;
    /** The option's value. */
    public int param;

    public ItemOption(ItemTemplate template, int param) {
        this.template = template;
        this.param = param;
    }

    /** The option's text with param in place of '#'; a name without '#' is returned as it is. */
    public final String getText() {
        String name = this.template.name;
        int at = name.indexOf('#');
        return at < 0 ? name : name.substring(0, at) + this.param + name.substring(at + 1);
    }
}
