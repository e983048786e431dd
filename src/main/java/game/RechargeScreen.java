/*
 * The top-up offer: opens the panel on its top-up list (type 26), five rows of a label and a price
 * (GameUtils.topUpLabels, topUpPrices) under the player's header. Made once, on the first use.
 */
package game;

public final class RechargeScreen {
    public static RechargeScreen instance;

    public final void show() {
        MenuScreen menu = Config.primaryMenu;
        menu.mode = 26;
        menu.initLayout(0);
        menu.rowHeight = 24;
        menu.itemCount = 5;
        menu.selectedRow = Config.touchScreen ? -1 : 0;
        menu.maxScrollY = menu.itemCount * menu.rowHeight - menu.viewHeight;
        if (menu.maxScrollY < 0) {
            menu.maxScrollY = 0;
        }
        menu.scrollY = menu.targetScrollY = 0;
        menu.openPanel();
    }
}
